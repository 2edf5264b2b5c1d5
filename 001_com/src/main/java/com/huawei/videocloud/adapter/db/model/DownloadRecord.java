package com.huawei.videocloud.adapter.db.model;

/**
 * A row of the download tasks (TaskDBHelper's "taskdb" table): the VOD being downloaded, its file
 * URL, size and definition, and whether it has finished or was started automatically.
 */
public class DownloadRecord {
    public String vodId;
    public String contentId;
    public String serializableStr;
    /**
     * isDownloaded and downloadIsAuto are int flags and start at 0; downloadSize stays text.
     */
    public int isDownloaded;
    public String downloadSize;
    public String downloadUrl;
    public int downloadDefinition;
    public int downloadIsAuto;
}
