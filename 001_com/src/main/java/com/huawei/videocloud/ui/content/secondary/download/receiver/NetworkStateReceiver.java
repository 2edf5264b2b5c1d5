package com.huawei.videocloud.ui.content.secondary.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.elrotec.framework.plugable.Logger;

/**
 * Keeps automatic downloads to their conditions (charging, on Wi-Fi; see AutoDownloader): when
 * the charger is unplugged or the network is no longer Wi-Fi, the automatic tasks are paused.
 * The main screen registers it for CONNECTIVITY_ACTION and ACTION_POWER_DISCONNECTED.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean powerDisconnected = Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction());
        // A connectivity change that leaves the phone on Wi-Fi does nothing. Unplugging the
        // charger pauses even on Wi-Fi.
        if (!powerDisconnected && NetStateUtils.NETWORK_WIFI == NetStateUtils.getNetWorkState(context)) {
            return;
        }
        Logger.d(TAG, "onReceive: " + intent.getAction() + ", pausing automatic downloads");
        // Only the automatic tasks are paused; this receiver never resumes them.
        for (DownloadTask task : DownloadTaskManager.getInstance().getAllTasks(true)) {
            DownloadTaskManager.getDownloadManager().pauseDownload(task.mContentId);
        }
    }
}
