package com.huawei.videocloud.ui.content.secondary.vod.detail;

import android.os.Message;

/**
 * The detail page as the play right checks see it (MultipleViewControl.vodSeriesCallback): it
 * receives the right check's answer.
 */
public interface VodDetailCallback {

    /**
     * @param msg the right check's answer, read with DownloadRightVod.parseRightResult
     */
    void downloadRightResult(Message msg);
}
