package com.huawei.clientplayer;

import com.huawei.playerinterface.DmpPlayer;

/**
 * Takes every callback of a player, and names the DmpPlayer that callbacks passed on from it
 * should carry.
 */
public interface DmpListener extends DmpPlayer.OnPreparedListener, DmpPlayer.OnCompletionListener,
        DmpPlayer.OnBufferingUpdateListener, DmpPlayer.OnSeekListener, DmpPlayer.OnVideoSizeChangedListener,
        DmpPlayer.OnErrorListener, DmpPlayer.OnInfoListener {

    /**
     * The player that callbacks forwarded from this listener carry as their source.
     */
    DmpPlayer getDmpPlayer();
}
