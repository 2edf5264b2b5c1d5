/*
 * Touch listener for the download control: each touch event first lets the activity prepare the
 * download. When the network is available it then fetches the received Vod's detail and checks
 * download rights for it; otherwise it shows a network-error toast.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.ToastUtil;

final class DownloadTouchListener implements View.OnTouchListener {

    private final PhoneVodDetailActivity activity;

    DownloadTouchListener(PhoneVodDetailActivity phoneVodDetailActivity) {
        this.activity = phoneVodDetailActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        PhoneVodDetailActivity vodDetailActivity = this.activity;
        vodDetailActivity.prepareDownload();
        if (NetWorkUtils.isNetworkAvailable(this.activity)) {
            this.activity.getDetailVod(this.activity.receivedVod);
            this.activity.downloadRightVod.checkRight(this.activity.receivedVod);
        } else {
            ToastUtil.showToast(this.activity,
                    this.activity.getString(R.string.m_network_error));
        }
        // Returning true consumes every event, and onTouch runs for each event of a gesture, so
        // the sequence can repeat within one tap.
        return true;
    }

}
