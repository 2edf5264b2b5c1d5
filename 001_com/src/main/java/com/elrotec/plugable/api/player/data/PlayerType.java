package com.elrotec.plugable.api.player.data;

/**
 * 播放内容的类型.
 */
public enum PlayerType {
    /**
     * 点播
     */
    VOD
}
