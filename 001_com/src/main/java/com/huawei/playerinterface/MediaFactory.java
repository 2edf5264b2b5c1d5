package com.huawei.playerinterface;

import android.content.Context;

import com.huawei.clientplayer.DmpClient;

/**
 * Creates the app's players: each is a DmpClient driving its own player in the player service.
 */
public final class MediaFactory {

    private MediaFactory() {
    }

    /**
     * @param codec DmpFactory.PLAYER_CODEC_AUTO, PLAYER_CODEC_PE or PLAYER_CODEC_MEDIACODE
     * @param url the play URL, which the service logs with the new player
     */
    public static DmpPlayer create(Context context, int codec, String url) {
        // Every call makes a separate client, and so a separate player in the service; nothing is
        // shared between calls.
        return new DmpClient(context, codec, url);
    }
}
