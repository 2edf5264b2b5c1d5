package com.huawei.PEPlayerInterface;

/**
 * All the engine's callbacks in one type, for a player that handles every one of them.
 */
public interface PEPlayerListener extends OnPEPlayerEventListener, OnPEPlayerSubtitleListener,
        OnPEPlayerHttpMonitorListener, OnPEPlayerSegMonitorListener, OnPEPlayerBWSwitchMonitorListener {
}
