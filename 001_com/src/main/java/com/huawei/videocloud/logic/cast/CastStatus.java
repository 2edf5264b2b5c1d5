package com.huawei.videocloud.logic.cast;

/**
 * The state of the cast session as CastHelper sees it: no session, a session being made, a
 * session, media being loaded on the receiver, and media playing there.
 */
public enum CastStatus {
    /**
     * Listed in the order a session goes through them, from none to playing.
     */
    Disconnect,
    Connecting,
    Connected,
    CastLoading,
    Cast
}
