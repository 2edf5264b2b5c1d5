package com.huawei.videocloud.logic.impl.player.right.data;

/**
 * What the play right check is run for.
 */
public enum UIPlayType {
    /**
     * Bare constants with no fields; nothing shown here depends on their order.
     */
    VOD,
    SERIES,
    TRAILER,
    CHANNEL,
    TVOD,
    NPVR
}
