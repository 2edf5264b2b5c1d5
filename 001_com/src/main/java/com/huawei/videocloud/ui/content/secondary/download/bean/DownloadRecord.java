package com.huawei.videocloud.ui.content.secondary.download.bean;

/**
 * Plain record of a download's fields, with no behaviour of its own.
 */
public final class DownloadRecord {
    public String url;
    public String rentPeriod;
    public String name;
    public String title;
    public String posterUri;
    public long sourceType;
    public int vodName;
    public int priority = 1;
    public boolean paused = false;
    public int retryCount = 0;
    public String vodId;
    public int contentId;
    public long state;
    public long taskData;
    public boolean definition;
    public String type = "0";
    public boolean isGone;
    public String fatherVodId = "";
    public int offtime;
    public DownloadTask downloadTask;
}
