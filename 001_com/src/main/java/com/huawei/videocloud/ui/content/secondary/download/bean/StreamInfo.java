package com.huawei.videocloud.ui.content.secondary.download.bean;

/**
 * One stream of a download URL as the download engine describes it (getDownloadInfo's
 * "MediaInfo" entries): its bitrate, duration, size and resolution.
 */
public final class StreamInfo {
    /**
     * Bits per second.
     */
    public int bitrate;

    /**
     * Seconds.
     */
    public long duration;

    /**
     * Bytes.
     */
    public long size;

    /**
     * "WIDTHxHEIGHT", e.g. "1280x720".
     */
    public String resolution;
}
