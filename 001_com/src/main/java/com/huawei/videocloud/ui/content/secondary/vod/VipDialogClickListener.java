/*
 * Dialog button listener that dismisses the dialog, starts the VIP subscription flow with the
 * source "play" through SubscribeHelper, and then finishes the detail activity.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.DialogInterface;

import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;

final class VipDialogClickListener implements DialogInterface.OnClickListener {

    private final PhoneVodDetailActivity activity;

    VipDialogClickListener(PhoneVodDetailActivity phoneVodDetailActivity) {
        this.activity = phoneVodDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SubscribeHelper.getInstance();
        SubscribeHelper.startVip("play");
        this.activity.finish();
    }

}
