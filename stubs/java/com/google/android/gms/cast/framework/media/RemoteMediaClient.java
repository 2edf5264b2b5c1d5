/*
 * Stand-in for Google Cast's RemoteMediaClient (not served): loads and controls the media of a
 * session with the stand-in receiver (no real device, nothing is decoded). It keeps the player
 * state and the position the receiver would have (advancing with the clock while playing) and
 * answers each request later on the main thread, as a receiver's status update would arrive.
 */
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteMediaClient {
    /** the shortest period between progress updates, ms */
    private static final long MIN_PERIOD_MS = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();

    private final Map<ProgressListener, Runnable> progressTickers =
            new ConcurrentHashMap<ProgressListener, Runnable>();

    /** null while nothing is loaded */
    private MediaInfo mediaInfo;

    private int playerState = MediaStatus.PLAYER_STATE_IDLE;

    /** position in ms at positionTime (elapsed realtime) */
    private long position;

    private long positionTime;

    public RemoteMediaClient() {
    }

    public void registerCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Adds a listener told the position every periodMs while it is registered and the media plays
     * (as a receiver's client, none while paused, buffering or idle); a period of 0 or less asks
     * for updates as often as the main thread turns, which here, as for any shorter period, is every
     * MIN_PERIOD_MS.
     */
    public boolean addProgressListener(final ProgressListener listener, long periodMs) {
        if (listener == null || progressTickers.containsKey(listener)) {
            return false;
        }
        final long period = Math.max(periodMs, MIN_PERIOD_MS);
        Runnable ticker = new Runnable() {
            @Override
            public void run() {
                if (progressTickers.get(listener) != this) {
                    return;
                }
                if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                    listener.onProgressUpdated(currentPosition(), duration());
                }
                mainHandler.postDelayed(this, period);
            }
        };
        progressTickers.put(listener, ticker);
        mainHandler.postDelayed(ticker, period);
        return true;
    }

    public void removeProgressListener(ProgressListener listener) {
        Runnable ticker = progressTickers.remove(listener);
        if (ticker != null) {
            mainHandler.removeCallbacks(ticker);
        }
    }

    public int getPlayerState() {
        return playerState;
    }

    /**
     * @return the media loaded on the receiver, null while nothing is loaded
     */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public PendingResult<MediaChannelResult> load(MediaInfo info, boolean autoplay, long playPosition) {
        notifySending();
        mediaInfo = info;
        moveTo(playPosition, autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : callbacks) {
                    callback.onMetadataUpdated();
                }
                for (Callback callback : callbacks) {
                    callback.onQueueStatusUpdated();
                }
                for (Callback callback : callbacks) {
                    callback.onStatusUpdated();
                }
            }
        });
        // The result is complete at once; in Cast it completes only when the receiver answers.
        return answer(CommonStatusCodes.SUCCESS);
    }

    public PendingResult<MediaChannelResult> play() {
        return changeTo(MediaStatus.PLAYER_STATE_PLAYING, -1);
    }

    public PendingResult<MediaChannelResult> pause() {
        return changeTo(MediaStatus.PLAYER_STATE_PAUSED, -1);
    }

    public PendingResult<MediaChannelResult> seek(long positionMs) {
        return changeTo(playerState, positionMs);
    }

    /**
     * Stops the media: the receiver goes idle with nothing loaded.
     */
    public PendingResult<MediaChannelResult> stop() {
        if (mediaInfo == null) {
            return answer(CommonStatusCodes.ERROR);
        }
        notifySending();
        mediaInfo = null;
        moveTo(0, MediaStatus.PLAYER_STATE_IDLE);
        postStatusUpdated();
        return answer(CommonStatusCodes.SUCCESS);
    }

    /**
     * A state and/or position change of the loaded media (newPosition < 0 keeps the position);
     * without media the request fails and nothing changes.
     */
    private PendingResult<MediaChannelResult> changeTo(int state, long newPosition) {
        if (mediaInfo == null) {
            return answer(CommonStatusCodes.ERROR);
        }
        notifySending();
        moveTo(newPosition < 0 ? currentPosition() : newPosition, state);
        postStatusUpdated();
        return answer(CommonStatusCodes.SUCCESS);
    }

    private void moveTo(long newPosition, int state) {
        long length = duration();
        position = length > 0 ? Math.min(newPosition, length) : newPosition;
        positionTime = SystemClock.elapsedRealtime();
        playerState = state;
    }

    private long currentPosition() {
        long now = position;
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            now += SystemClock.elapsedRealtime() - positionTime;
        }
        long length = duration();
        return length > 0 ? Math.min(now, length) : now;
    }

    private long duration() {
        return mediaInfo == null ? 0 : mediaInfo.getStreamDuration();
    }

    private void notifySending() {
        for (Callback callback : callbacks) {
            callback.onSendingRemoteMediaRequest();
        }
    }

    private void postStatusUpdated() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : callbacks) {
                    callback.onStatusUpdated();
                }
            }
        });
    }

    private static PendingResult<MediaChannelResult> answer(int statusCode) {
        final Status status = new Status(statusCode);
        MediaChannelResult result = new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        };
        return PendingResults.immediatePendingResult(result);
    }

    /**
     * The answer of a media request.
     */
    public interface MediaChannelResult extends Result {
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    /**
     * Receiver updates, delivered on the main thread; override the ones of interest.
     */
    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onMetadataUpdated() {
        }

        public void onQueueStatusUpdated() {
        }

        public void onPreloadStatusUpdated() {
        }

        public void onSendingRemoteMediaRequest() {
        }

        public void onAdBreakStatusUpdated() {
        }
    }
}
