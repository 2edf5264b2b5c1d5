package com.huawei.videocloud.ui.content.secondary.download.bean;

/**
 * Plain record of a download as the download lists show it (VodUtil.updateDownloadData fills it
 * from a task and the engine's figures), with no behaviour of its own. A series group is a
 * record whose name is its episodes' fatherVodName.
 */
public final class DownloadRecord {
    public String vodId;
    public String contentId;
    public String url;
    public String name;
    public String posterUri;
    public String fatherVodId;
    public String fatherVodName;
    /**
     * "0" a movie, "1" or "2" an episode of a series.
     */
    public String taskType;
    public int sitcomNumber;
    public int coefficient;
    /**
     * Bytes of the whole file (for a series group, of all its episodes).
     */
    public long totalSize;
    public long taskSize;
    public long downloadedSize;
    /**
     * Bytes per second.
     */
    public int speed;
    /**
     * Percent.
     */
    public int progress;
    /**
     * Engine state (0 downloading, 1 paused, 2 waiting, 3 finished, 4 failed), or 5 for a task
     * the engine does not know.
     */
    public int status;
    public boolean isError;
    public boolean isDeleted;
    public boolean isSizeUnknown;
    public DownloadTask downloadTask;
}
