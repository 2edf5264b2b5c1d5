package com.huawei.videocloud.ui.content.secondary.vod.callback;

import com.huawei.videocloud.ui.content.secondary.vod.detail.VodDetailCallback;

/**
 * Receives the answer of a download/play right check (DownloadRightVod.checkDownloadRight): the
 * same answer the play right checks give the detail page, so a detail page that implements this
 * is their VodDetailCallback too.
 */
public interface DownloadRightCallback extends VodDetailCallback {
}
