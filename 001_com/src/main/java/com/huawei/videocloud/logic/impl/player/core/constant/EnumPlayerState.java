package com.huawei.videocloud.logic.impl.player.core.constant;

/**
 * The state PlayerCore keeps of its player: playing, paused by the user, or suspended because the
 * surface went away.
 */
public enum EnumPlayerState {
    /**
     * Plain constants without fields; compare them with == rather than relying on their ordinal.
     */
    PLAYING_PLAYERSTATE,
    PAUSEING_PLAYERSTATE,
    SUSPEND_PLAYERSTATE
}
