package com.huawei.videocloud.logic.cast;

/**
 * What CastHelper tells of the cast session.
 */
public interface CastListener {
    /**
     * The session's state changed (only real changes are told).
     *
     * @param status the new state
     * @param preStatus the state before
     */
    void onCastStatusChanged(CastStatus status, CastStatus preStatus);

    /**
     * The receiver's play position.
     *
     * @param progress position in milliseconds
     * @param mediaDuration the media's duration in milliseconds
     */
    void onProgressUpdated(long progress, long mediaDuration);
}
