package com.huawei.videocloud.logic.impl.player.core.media;

import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;

/**
 * Maps what is played to the player's VIDEO_TYPE: 0 on demand, 1 live, 2 time-shifted live.
 */
public final class PlayerTypeHelper {
    private static PlayerTypeHelper instance;

    private PlayerTypeHelper() {
    }

    /**
     * The instance is created lazily under the class lock. It holds no state, and getVideoType is
     * static anyway.
     */
    public static synchronized PlayerTypeHelper getInstance() {
        if (instance == null) {
            instance = new PlayerTypeHelper();
        }
        return instance;
    }

    /**
     * A live channel is 1 and time-shifted live TV 2; films, episodes, trailers, catch-up and
     * recordings (and an unknown type) play on demand, 0.
     */
    public static int getVideoType(VideoEnum type) {
        if (type == VideoEnum.TV) {
            return 1;
        }
        if (type == VideoEnum.TSTV) {
            return 2;
        }
        // A null type also falls through to 0, because the == checks above are false for null.
        return 0;
    }
}
