package com.huawei.PEPlayerInterface;

/**
 * Receives one record per bitrate switch once the bandwidth-switch monitor is switched on.
 */
public interface OnPEPlayerBWSwitchMonitorListener {
    /**
     * Rates in info are bits per second, e.g. 2000000 for 2 Mbit/s.
     */
    void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo info);
}
