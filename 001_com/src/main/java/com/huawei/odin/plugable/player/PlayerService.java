package com.huawei.odin.plugable.player;

import android.os.SystemClock;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.huawei.videocloud.framework.center.IConfigFetcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 类功能描述: 播放服务实现类. The short video page's playback: one current short video whose
 * position runs with the clock while it plays, and the bookmarks of the short videos left
 * (kept in memory for the app's run).
 */
public class PlayerService implements IServicePlayer {

    private static final String TAG = "PlayerService";

    private final Map<String, Integer> bookmarks = new HashMap<String, Integer>();

    private PlayerInfo current;

    private boolean playing;

    /**
     * The current short video's position when it last started or stopped, in milliseconds.
     */
    private int startPosition;

    /**
     * When it last started (uptime milliseconds).
     */
    private long startedAt;

    private volatile IConfigFetcher configFetcher;

    public PlayerService() {
    }

    @Override
    public void addProperty(String propertyName, Object property) {
        if (propertyName == null) {
            Logger.w(TAG, "addProperty, invalid key, ignore it.");
        }
    }

    @Override
    public void setConfigFetcher(IConfigFetcher fetcher) {
        configFetcher = fetcher;
    }

    @Override
    public String[] registerReadableConfig() {
        return new String[0];
    }

    @Override
    public String[] registerWritableConfig() {
        return new String[0];
    }

    @Override
    public void onConfigChange(String key, Object value) {
    }

    @Override
    public synchronized void playShortVideo(PlayerInfo playerInfo) {
        if (playerInfo == null) {
            Logger.w(TAG, "playShortVideo, no short video, ignore it.");
            return;
        }
        keepCurrentBookmark();
        current = playerInfo;
        Integer bookmark = bookmarks.get(playerInfo.getContentId());
        startPosition = bookmark == null ? 0 : bookmark;
        start();
    }

    @Override
    public synchronized void startShortVideoPlay() {
        if (current != null && !playing) {
            start();
        }
    }

    @Override
    public synchronized void pauseShortVideoPlay() {
        if (current != null && playing) {
            startPosition = position();
            playing = false;
            bookmarks.put(current.getContentId(), startPosition);
        }
    }

    @Override
    public synchronized void clearCurrentShortVideoView() {
        keepCurrentBookmark();
        current = null;
        playing = false;
    }

    @Override
    public synchronized PlayerInfo getCurrentShortVideo() {
        return current;
    }

    @Override
    public synchronized boolean isShortVideoPlaying() {
        return playing;
    }

    @Override
    public synchronized int getShortVideoPosition(String vodId) {
        if (current != null && current.getContentId().equals(vodId)) {
            return position();
        }
        Integer bookmark = bookmarks.get(vodId);
        return bookmark == null ? 0 : bookmark;
    }

    @Override
    public synchronized void cacheVodBookmark(String vodId, int position, int duration) {
        if (vodId == null) {
            return;
        }
        int kept = duration > 0 && position >= duration ? 0 : Math.max(0, position);
        if (kept == 0) {
            bookmarks.remove(vodId);
        } else {
            bookmarks.put(vodId, kept);
        }
        if (current != null && current.getContentId().equals(vodId)) {
            startPosition = kept;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    private void start() {
        startedAt = SystemClock.uptimeMillis();
        playing = true;
    }

    private int position() {
        return playing ? startPosition + (int) (SystemClock.uptimeMillis() - startedAt) : startPosition;
    }

    private void keepCurrentBookmark() {
        if (current != null) {
            bookmarks.put(current.getContentId(), position());
        }
    }
}
