/*
 * Handler that plays the exit animation of the activity's download movie view when a message with
 * code 1001 arrives. Every other message code is ignored.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.os.Handler;
import android.os.Message;

import com.huawei.videocloud.util.ViewUtil;

final class AnimationHandler extends Handler {

    private final PhoneVodDetailActivity activity;

    AnimationHandler(PhoneVodDetailActivity phoneVodDetailActivity) {
        this.activity = phoneVodDetailActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1001) {
            ViewUtil.getInstance().outAnimation(this.activity,
                    this.activity.downloadMovieView);
        }

    }

}
