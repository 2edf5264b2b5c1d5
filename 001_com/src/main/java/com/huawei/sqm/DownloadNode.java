package com.huawei.sqm;

/**
 * A point of a download-speed measurement: the bytes received so far and when (elapsed realtime,
 * ms).
 */
public class DownloadNode {
    public long bytes;
    /**
     * Public and non-final, so a node can be changed after it is created.
     */
    public long time;

    public DownloadNode(long bytes, long time) {
        this.bytes = bytes;
        this.time = time;
    }
}
