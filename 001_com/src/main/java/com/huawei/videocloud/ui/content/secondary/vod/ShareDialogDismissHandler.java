/*
 * Handler that dismisses the activity's share dialog for any message it receives, and does nothing
 * while no dialog is set.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.os.Handler;
import android.os.Message;

final class ShareDialogDismissHandler extends Handler {

    private final PhoneVodDetailActivity activity;

    ShareDialogDismissHandler(PhoneVodDetailActivity phoneVodDetailActivity) {
        this.activity = phoneVodDetailActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.activity.shareDialog != null) {
            this.activity.shareDialog.dismiss();
        }

    }

}
