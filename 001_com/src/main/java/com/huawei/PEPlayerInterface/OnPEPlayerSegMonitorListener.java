package com.huawei.PEPlayerInterface;

/**
 * Receives one record per downloaded segment once the segment monitor is switched on.
 */
public interface OnPEPlayerSegMonitorListener {
    /**
     * Fires once per segment, so handling cost grows with the number of segments.
     */
    void onPEPlayerSegMonitor(PESegDownInfo info);
}
