/*
 * Keeps one player view and its control at a time, inside the layout last passed to
 * playShortVideo, and current names the short video they play. Each public method is synchronized,
 * so the view, control, current and bookmarks change together. Whenever the current video is left
 * (another play, a pause, a clear) its position is saved to bookmarks, and the next playShortVideo
 * for that id starts there. cacheVodBookmark stores a position given from outside and seeks to it
 * when the video is current. Only positive positions short of the end are stored; any other
 * position removes the entry.
 */
package com.huawei.odin.plugable.player;

import android.view.ViewGroup;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.player.data.MediaInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.player.MultipleViewControl;
import com.huawei.videocloud.ui.player.MultipleViewControlCallback;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类功能描述: 播放服务实现类. The short video page's playback: the current short video plays in the
 * page through the app's player (a PlayerMultipleView in the page's player layout, driven by a
 * MultipleViewControl: play right check, play URL, PlayerCore), which gives its position and
 * pauses and resumes it; the bookmarks of the short videos left are kept in memory for the app's
 * run.
 */
public class PlayerService implements IServicePlayer {

    private static final String TAG = "PlayerService";

    /**
     * Content id to saved position; an id with no entry starts from 0.
     */
    private final Map<String, Integer> bookmarks = new HashMap<String, Integer>();

    /**
     * Non-null only while control is set, which getShortVideoPosition and cacheVodBookmark rely
     * on.
     */
    private PlayerInfo current;

    private PlayerMultipleView playerView;

    private MultipleViewControl control;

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
    public synchronized void playShortVideo(PlayerInfo playerInfo, ViewGroup playerLayout) {
        // Null input changes nothing, so the previous video keeps playing.
        if (playerInfo == null || playerLayout == null) {
            Logger.w(TAG, "playShortVideo, no short video or no layout, ignore it.");
            return;
        }
        // Saves the position of the video being left before the player is switched.
        keepCurrentBookmark();
        // The view is reused when it already sits in this layout; otherwise the old one is torn
        // down and a new one is built in the given layout.
        if (playerView == null || playerView.getParent() != playerLayout) {
            clearCurrentShortVideoView();
            playerView = new PlayerMultipleView(playerLayout.getContext());
            playerLayout.addView(playerView);
            control = new MultipleViewControl(playerView, (MultipleViewControlCallback) null);
        }
        current = playerInfo;
        Integer bookmark = bookmarks.get(playerInfo.getContentId());
        // A saved bookmark, e.g. 12000, becomes the start time; with none the video starts at 0.
        control.setShortVideoPlayTime(bookmark == null ? 0 : bookmark);
        control.play(vodOf(playerInfo));
    }

    @Override
    public synchronized void startShortVideoPlay() {
        // Does nothing before the first playShortVideo.
        if (control != null) {
            control.onResume();
        }
    }

    @Override
    public synchronized void pauseShortVideoPlay() {
        if (control != null) {
            control.onPause();
            // Saved after pausing so the bookmark holds the pause point.
            keepCurrentBookmark();
        }
    }

    @Override
    public synchronized void clearCurrentShortVideoView() {
        // Must come before the release, while the control can still report its position.
        keepCurrentBookmark();
        if (control != null) {
            control.release();
            playerView.release();
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        // Afterwards getCurrentShortVideo returns null and isShortVideoPlaying returns false.
        current = null;
        control = null;
        playerView = null;
    }

    @Override
    public synchronized PlayerInfo getCurrentShortVideo() {
        return current;
    }

    @Override
    public synchronized boolean isShortVideoPlaying() {
        // Playing means a control exists and it is neither in the background, in error, nor
        // paused.
        return control != null && !control.isInBackground && !control.isError && !control.mainPlayer.paused;
    }

    @Override
    public synchronized int getShortVideoPosition(String vodId) {
        // The current video reports its live position; any other id reports its bookmark, or 0.
        if (current != null && current.getContentId().equals(vodId)) {
            return control.getCurrentPosition();
        }
        Integer bookmark = bookmarks.get(vodId);
        return bookmark == null ? 0 : bookmark;
    }

    @Override
    public synchronized void cacheVodBookmark(String vodId, int position, int duration) {
        if (vodId == null) {
            return;
        }
        // If the id is the current video, the player seeks to the stored value, which is 0 when
        // the bookmark was removed.
        int kept = keep(vodId, position, duration);
        if (current != null && current.getContentId().equals(vodId)) {
            control.onSeek(kept);
        }
    }

    private int keep(String vodId, int position, int duration) {
        // E.g. position 30000 of duration 30000 gives 0 and drops the bookmark; 12000 of 30000 is
        // kept; -5 gives 0; with duration 0 any positive position is kept.
        int kept = duration > 0 && position >= duration ? 0 : Math.max(0, position);
        if (kept == 0) {
            bookmarks.remove(vodId);
        } else {
            bookmarks.put(vodId, kept);
        }
        return kept;
    }

    private void keepCurrentBookmark() {
        // Only reads a position once the player core and its player exist; otherwise the saved
        // bookmark stays as it was.
        if (current != null && control.mainPlayer.playerCore != null && control.mainPlayer.playerCore.hAPlayer != null) {
            keep(current.getContentId(), control.getCurrentPosition(), control.getDuration());
        }
    }

    /**
     * The title of a short video as the right check asks for it: its id, a film, its media files.
     */
    private static Vod vodOf(PlayerInfo playerInfo) {
        Vod vod = new Vod();
        vod.setId(playerInfo.getContentId());
        vod.setVodtype(0);
        vod.setType("VIDEO_VOD");
        List<VodMediaFile> files = new ArrayList<VodMediaFile>();
        // One media file per MediaInfo, in list order, each carrying only the media id.
        for (MediaInfo media : playerInfo.getMediaInfoList()) {
            VodMediaFile file = new VodMediaFile();
            file.setId(media.getMediaId());
            files.add(file);
        }
        vod.setMediaFiles(files);
        return vod;
    }
}
