// Stand-in for the maker's download engine SDK (com.huawei.download.DownloadParameter), not served:
// the option keys of DownloadManager.getOption and setOption.
package com.huawei.download;

public final class DownloadParameter {
    /**
     * getOption: a task's engine state, "0" downloading, "1" paused, "2" waiting, "3" finished,
     * "4" failed, or "" when the engine has no such task.
     */
    public static final int EOP_DOWNLOAD_STATE = 1;

    /**
     * setOption: "LEVEL:CONTENTID", a task's priority level; waiting tasks start lowest level
     * first (new tasks have level 1), and a running task keeps running until it is paused.
     */
    public static final int EOP_DOWNLOAD_PRIORITY_LEVEL = 2;

    private DownloadParameter() {
    }
}
