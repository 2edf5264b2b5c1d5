package com.huawei.videocloud.logic.impl.player.core.constant;

/**
 * The player callbacks PlayerCore records as its last event.
 */
public enum EnumDmpPlayerEventId {
    /**
     * Each callback is a bare constant with no payload; nothing here depends on their order.
     */
    PREPARED_PLAY_EVENT,
    START_BUFFERING_EVENT,
    END_BUFFERING_EVENT,
    SEEK_COMPLETE,
    PLAY_INFO_EVENT,
    PLAY_ERROR_EVENT,
    END_PLAY_EVENT
}
