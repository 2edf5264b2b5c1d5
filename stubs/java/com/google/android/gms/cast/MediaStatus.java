/*
 * Stand-in for Google Cast's MediaStatus (not served): the player states a cast receiver reports.
 */
package com.google.android.gms.cast;

public class MediaStatus {
    public static final int PLAYER_STATE_IDLE = 1;

    public static final int PLAYER_STATE_PLAYING = 2;

    public static final int PLAYER_STATE_PAUSED = 3;

    public static final int PLAYER_STATE_BUFFERING = 4;

    private MediaStatus() {
    }
}
