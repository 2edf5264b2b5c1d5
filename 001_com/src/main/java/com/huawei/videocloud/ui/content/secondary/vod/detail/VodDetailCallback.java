package com.huawei.videocloud.ui.content.secondary.vod.detail;

import com.huawei.videocloud.ui.content.secondary.vod.callback.DownloadRightCallback;

/**
 * The detail page as the play right checks see it: it receives their answers like a
 * download right check's.
 */
public interface VodDetailCallback extends DownloadRightCallback {
}
