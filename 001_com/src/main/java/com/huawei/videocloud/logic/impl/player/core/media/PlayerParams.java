package com.huawei.videocloud.logic.impl.player.core.media;

/**
 * Time-shift settings PlayerCore passes to the player for time-shifted TV.
 */
public final class PlayerParams {
    /**
     * length of the time-shift window in milliseconds
     */
    public int tstvLength;
}
