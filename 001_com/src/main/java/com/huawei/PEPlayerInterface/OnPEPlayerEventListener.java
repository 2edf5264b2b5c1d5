package com.huawei.PEPlayerInterface;

/**
 * Receives the engine's notify codes (prepared, ticks, buffering, end of stream, errors...). The
 * engine calls it from its own thread.
 */
public interface OnPEPlayerEventListener {
    /**
     * Runs on the engine's thread, so post to the main thread before touching views.
     */
    void onPEPlayerEvent(int event);
}
