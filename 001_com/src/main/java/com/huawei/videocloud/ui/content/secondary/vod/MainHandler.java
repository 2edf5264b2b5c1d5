/*
 * Handler that dispatches messages to the detail activity by code. Code 2 passes msg.obj, which
 * must be a Long, to updateWatchedCount, and code 3 caches the short-view bookmark. Any other code
 * hides the buffer view and sets the download button state to true.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

    private final PhoneVodDetailActivity activity;

    MainHandler(PhoneVodDetailActivity phoneVodDetailActivity) {
        this.activity = phoneVodDetailActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                this.activity.updateWatchedCount((Long) msg.obj);
                break;
            case 3:
                this.activity.cacheShortViewBookmark();
                break;
            default:
                this.activity.hideBufferView();
                this.activity.setDownloadButtonState(true);
                break;
        }
    }

}
