package com.elrotec.plugable.api.player;

import android.view.ViewGroup;

import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.huawei.videocloud.framework.pluginbase.service.IVideoBaseService;

/**
 * 播放服务接口：短视频页的播放（当前短视频的播放、暂停、清除）和短视频的书签.
 * <p>
 * One short video is current at a time; it plays through the app's player, shown in the page's
 * player layout, which gives its position. A bookmark cached for a short video (e.g. by the detail
 * page it was opened in) is where it starts the next time it is played.
 */
@ExposedService(impl = "com.huawei.odin.plugable.player.PlayerService")
public interface IServicePlayer extends IVideoBaseService {

    /**
     * Makes the short video current and plays it from its cached bookmark (or the start).
     *
     * @param playerInfo the short video
     * @param playerLayout where in the page the player shows
     */
    void playShortVideo(PlayerInfo playerInfo, ViewGroup playerLayout);

    /**
     * Plays the current short video on from where it is; nothing without one.
     */
    void startShortVideoPlay();

    /**
     * Pauses the current short video, keeping its position as its bookmark.
     */
    void pauseShortVideoPlay();

    /**
     * Stops the current short video, keeping its position as its bookmark, and takes its player
     * out of the page; none is current afterwards.
     */
    void clearCurrentShortVideoView();

    /**
     * @return the current short video, null when none
     */
    PlayerInfo getCurrentShortVideo();

    /**
     * @return whether the current short video plays (or is on its way to): not paused, no error
     */
    boolean isShortVideoPlaying();

    /**
     * @param vodId a short video
     * @return its position in milliseconds: the player's position of the current one, the cached
     *         bookmark of another, 0 when none
     */
    int getShortVideoPosition(String vodId);

    /**
     * Keeps where a short video was left, for its next play. A position at or past the end keeps
     * none (the next play starts over).
     *
     * @param vodId the short video
     * @param position position in milliseconds, as the player gives it
     * @param duration duration in milliseconds
     */
    void cacheVodBookmark(String vodId, int position, int duration);
}
