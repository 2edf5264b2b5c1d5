package com.huawei.PEPlayerInterface;

/**
 * Receives one record per HTTP download once the HTTP monitor is switched on.
 */
public interface OnPEPlayerHttpMonitorListener {
    /**
     * Fires once per HTTP download, so handling cost grows with the number of downloads.
     */
    void onPEPlayerHttpMonitor(PEHttpDownInfo info);
}
