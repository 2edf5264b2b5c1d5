package com.huawei.videocloud.ui.content.secondary.vod.callback;

import android.os.Message;

/**
 * Receives the answer of a download/play right check (DownloadRightVod.checkDownloadRight).
 */
public interface DownloadRightCallback {

    /**
     * @param msg the right check's answer, read with DownloadRightVod.parseRightResult
     */
    void downloadRightResult(Message msg);
}
