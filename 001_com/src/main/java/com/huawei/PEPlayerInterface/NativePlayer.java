/*
 * Wraps one Android MediaPlayer behind integer-returning calls (0 on success, -1 when refused) and
 * reports playback to an OnPEPlayerEventListener through numeric event codes. init creates the
 * player and registers this object as each of the seven MediaPlayer listeners it implements.
 * setDataSource, then start (asynchronous prepare), then play or an automatic start drive
 * playback, and release ends it. playerState mirrors MediaPlayer's state machine so that each call
 * is issued only in the states the checks allow. A Handler loop started in init posts a progress
 * event every second until release.
 */
package com.huawei.PEPlayerInterface;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.huawei.dmpbase.PlayerLog;

import java.io.IOException;

/**
 * Player backed by the Android MediaPlayer API.
 */
public class NativePlayer implements OnBufferingUpdateListener, OnCompletionListener, OnErrorListener, OnInfoListener,
        OnPreparedListener, OnSeekCompleteListener, OnVideoSizeChangedListener {

    /**
     * Null before init and after release; every public method checks it first and then returns -1,
     * 0, null or a cached value.
     */
    private MediaPlayer mediaPlayer = null;
    private OnPEPlayerEventListener eventListener = null;
    /**
     * A single error object reused for every failure; onError overwrites its code and spec instead
     * of creating a new one.
     */
    private PEError lastError = new PEError();
    private String dataSource = null;

    /**
     * Seek target held while the player cannot seek yet, for example while preparing; onPrepared
     * applies it. Zero means nothing is pending, so a request to seek to 0 before preparation is
     * not replayed.
     */
    private int pendingSeekPosition = 0;
    /**
     * Cached on the first non-zero read in getDuration and set back to 0 for each new data source.
     */
    private int duration = 0;
    private int position = 0;
    private int bufferTime = 0;

    /**
     * The last what value from onInfo; onBufferingUpdate compares it with the buffering start and
     * end codes.
     */
    private int infoCode = 0;

    /**
     * One of the MEDIA_STATUS_ values, set by this class next to each MediaPlayer call and never
     * read back from MediaPlayer.
     */
    private int playerState;
    /**
     * Set by pause and cleared by play; while true, onSeekComplete and onBufferingUpdate do not
     * restart playback.
     */
    private boolean pausedByUser = false;

    private static final int MEDIA_STATUS_IDLE = 0;
    private static final int MEDIA_STATUS_INITIALIZED = 1;
    private static final int MEDIA_STATUS_PREPAREING = 2;
    private static final int MEDIA_STATUS_PREPARED = 3;
    private static final int MEDIA_STATUS_STARTED = 4;
    private static final int MEDIA_STATUS_PAUSED = 5;
    private static final int MEDIA_STATUS_STOPPED = 6;
    private static final int MEDIA_STATUS_ERROR = 7;
    private static final int MEDIA_STATUS_COMPLETED = 8;

    /**
     * Same values as MediaPlayer.MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END.
     */
    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs NativePlayer; that thread needs a Looper, and both messages and the poller run on
     * it.
     */
    @SuppressLint("HandlerLeak")
    private Handler eventHandler = new Handler() {

        @Override
        public void handleMessage(Message mes) {
            // Stops progress events after release, even if a queued message is still delivered.
            if (null != mediaPlayer) {
                // periodic progress event
                eventListener.onPEPlayerEvent(443864209);
            }
        }

    };

    /**
     * Must be called before any other method; creates a fresh player in IDLE, stores the listener
     * and starts the one-second poll. Always returns 0.
     */
    public int init(OnPEPlayerEventListener listener) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        playerState = MEDIA_STATUS_IDLE;

        mediaPlayer.setOnBufferingUpdateListener(this);///自定义缓冲回调函数
        mediaPlayer.setOnPreparedListener(this);///异步prepare之后的回调接口
        mediaPlayer.setOnCompletionListener(this);///自定义回调接口播放完成时，
        mediaPlayer.setOnErrorListener(this);///自定义错误回调监听
        mediaPlayer.setOnSeekCompleteListener(this);///自定义回调监听
        mediaPlayer.setOnVideoSizeChangedListener(this);///视频大小改变时，回调
        mediaPlayer.setOnInfoListener(this);///接口一些消息，会通过onInfo来进行回调
        eventListener = listener;
        // progress poll
        eventHandler.postDelayed(progressPoller, 1000);
        return 0;

    }

    /**
     * Returns -1 if there is no player, checkDataSource rejects the URI, or MediaPlayer throws;
     * the first two cases also stop the progress poll. In STOPPED or COMPLETED it resets first; in
     * any state other than IDLE after that it changes nothing and still returns 0.
     */
    public int setDataSource(String URI) {
        if (null == mediaPlayer) {
            eventHandler.removeCallbacks(progressPoller);
            return -1;
        }
        // Only a result of 1 is accepted; checkDataSource returns -1 for null.
        if (1 != checkDataSource(URI)) {
            eventHandler.removeCallbacks(progressPoller);
            return -1;
        }
        //if the state is stopped or completed, the player must have the reset first
        if (MEDIA_STATUS_STOPPED == playerState
                || MEDIA_STATUS_COMPLETED == playerState) {
            mediaPlayer.reset();
            playerState = MEDIA_STATUS_IDLE;
        }
        if (MEDIA_STATUS_IDLE == playerState) {
            try {
                mediaPlayer.setDataSource(URI);
            } catch (IllegalArgumentException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            } catch (SecurityException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            } catch (IllegalStateException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            } catch (IOException e) {
                PlayerLog.e("NativePlayer", e);
                return -1;
            }
            playerState = MEDIA_STATUS_INITIALIZED;
            dataSource = URI;
            duration = 0;
        }
        return 0;
    }

    /**
     * Begins asynchronous preparation; playback starts later from onPrepared, onBufferingUpdate or
     * an explicit play. In any state other than INITIALIZED it resets and re-applies dataSource
     * first, so calling start again restarts the same source.
     */
    public int start() {
        if (null == mediaPlayer) {
            return -1;
        }

        if (MEDIA_STATUS_INITIALIZED == playerState) {
            mediaPlayer.prepareAsync();///准备
        } else {
            mediaPlayer.reset();
            playerState = MEDIA_STATUS_IDLE;
            if (0 != setDataSource(dataSource)) {
                return -1;
            }
            mediaPlayer.prepareAsync();
        }
        // onPrepared later moves the state on to PREPARED.
        playerState = MEDIA_STATUS_PREPAREING;
        return 0;
    }

    /**
     * Accepted only in STARTED or PAUSED; setting pausedByUser stops buffering and seek callbacks
     * from resuming playback.
     */
    public int pause() {
        if (null == mediaPlayer) {
            return -1;
        }
        if (MEDIA_STATUS_STARTED == playerState
                || MEDIA_STATUS_PAUSED == playerState) {
            mediaPlayer.pause();
            playerState = MEDIA_STATUS_PAUSED;
            pausedByUser = true;
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Accepted in PREPARED, PAUSED, STARTED or COMPLETED; clearing pausedByUser lets the automatic
     * restarts work again.
     */
    public int play() {
        if (null == mediaPlayer) {
            return -1;
        }
        if (MEDIA_STATUS_PREPARED == playerState
                || MEDIA_STATUS_PAUSED == playerState
                || MEDIA_STATUS_STARTED == playerState
                || MEDIA_STATUS_COMPLETED == playerState) {
            mediaPlayer.start();///start()在prepare或prepareasync()之后 在start()之前可调用的方法：getCurrentPosition(),getDuration(),getVideoHeight(),getVideoWidth(),setAudioStreamType(int),setLooping(boolean),setVolume(float,float),pause()
            playerState = MEDIA_STATUS_STARTED;
            pausedByUser = false;
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Seeks at once in STARTED, PAUSED, PREPARED or COMPLETED and marks the state PREPARED, so
     * onSeekComplete restarts playback unless the user paused. In other states it only stores pos
     * for onPrepared. Returns 0 in both cases.
     */
    public int seekTo(int pos) {
        if (null == mediaPlayer) {
            return -1;
        }
        if (MEDIA_STATUS_STARTED == playerState
                || MEDIA_STATUS_PAUSED == playerState
                || MEDIA_STATUS_PREPARED == playerState
                || MEDIA_STATUS_COMPLETED == playerState) {
            mediaPlayer.seekTo(pos);
            playerState = MEDIA_STATUS_PREPARED;
            pendingSeekPosition = 0;
        } else {
            pendingSeekPosition = pos;
        }
        return 0;
    }

    public int setWindow(SurfaceHolder holder) {
        if (null == mediaPlayer) {
            return -1;
        }
        // holder must not be null; it is the surface MediaPlayer draws video into.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);///设置缓冲区类型SurfaceView
        mediaPlayer.setDisplay(holder);
        return 0;
    }

    /**
     * Queries MediaPlayer only in PREPARED, STARTED, PAUSED or COMPLETED, and only while the cache
     * is 0; otherwise it returns the cached value, which is 0 before preparation.
     */
    public int getDuration() {
        if (null == mediaPlayer) {
            return duration;
        }
        if (MEDIA_STATUS_IDLE != playerState
                && MEDIA_STATUS_INITIALIZED != playerState
                && MEDIA_STATUS_ERROR != playerState
                && MEDIA_STATUS_PREPAREING != playerState
                && MEDIA_STATUS_STOPPED != playerState) {
            if (0 == duration) {
                duration = mediaPlayer.getDuration();
            }
        }
        return duration;
    }

    /**
     * Reads the live position except in ERROR, PREPAREING or STOPPED, where the last value read is
     * returned; onBufferingUpdate uses this cached value.
     */
    public int getCurrentPosition() {
        if (null == mediaPlayer) {
            return position;
        }
        if (MEDIA_STATUS_ERROR != playerState
                && MEDIA_STATUS_PREPAREING != playerState
                && MEDIA_STATUS_STOPPED != playerState) {
            position = mediaPlayer.getCurrentPosition();
        }
        return position;
    }

    /**
     * Returns the value last computed in onBufferingUpdate, or 0 after release.
     */
    public int getBufferTime() {
        if (null == mediaPlayer) {
            return 0;
        }
        return bufferTime;
    }

    public PEError getLastError() {
        if (null == mediaPlayer) {
            return null;
        }
        return lastError;
    }

    /**
     * Refused in IDLE, INITIALIZED, ERROR and PREPAREING; in STOPPED it calls stop again.
     */
    public int stop() {
        if (null == mediaPlayer) {
            return -1;
        }
        if (MEDIA_STATUS_IDLE != playerState
                && MEDIA_STATUS_INITIALIZED != playerState
                && MEDIA_STATUS_ERROR != playerState
                && MEDIA_STATUS_PREPAREING != playerState) {
            mediaPlayer.stop();
            playerState = MEDIA_STATUS_STOPPED;
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Frees the native player, stops the progress poll and clears the cached values; playerState
     * is left as it was, and init is needed before the player can be used again.
     */
    public int release() {
        if (null == mediaPlayer) {
            return -1;
        }
        mediaPlayer.release();
        mediaPlayer = null;
        eventHandler.removeCallbacks(progressPoller);
        pendingSeekPosition = 0;
        duration = 0;
        position = 0;
        pausedByUser = true;
        return 0;
    }

    /**
     * Refused while preparing; otherwise it returns the player to IDLE, and setDataSource is
     * needed again before start.
     */
    public int reset() {
        if (null == mediaPlayer) {
            return -1;
        }
        if (MEDIA_STATUS_PREPAREING != playerState) {
            mediaPlayer.reset();
            playerState = MEDIA_STATUS_IDLE;
        } else {
            return -1;
        }
        return 0;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        return;
    }

    /**
     * Each run queues one empty message for eventHandler and posts itself again after 1000 ms, so
     * the loop goes on until removeCallbacks in release or setDataSource.
     */
    private Runnable progressPoller = new Runnable() {

        public void run() {
            Message msg = new Message();
            eventHandler.sendMessage(msg);
            // Wait for a second and send event again to continue the loop
            eventHandler.postDelayed(progressPoller, 1000);
        }
    };

    private int checkDataSource(String uri) {
        if (null == uri) {
            return -1;
        }
        if (uri.startsWith("file://")) {
            return 1;
        }
        if (uri.contains("")
                || uri.contains("")
                || uri.contains(".Manifest") 
                || uri.contains("")
                || uri.contains("")
                || uri.contains("pems")) {
            return 0;
        }
        return 1;
    }

    /**
     * Resumes playback after a seek unless the user paused; this covers both direct seekTo calls
     * and the pending seek replayed from onPrepared.
     */
    public void onSeekComplete(MediaPlayer mp) {
        if ((MEDIA_STATUS_PREPARED == playerState
                || MEDIA_STATUS_PAUSED == playerState
                || MEDIA_STATUS_STARTED == playerState
                || MEDIA_STATUS_COMPLETED == playerState) && false == pausedByUser) {
            mediaPlayer.start();
            pausedByUser = false;
            playerState = MEDIA_STATUS_STARTED;
        }
    }

    /**
     * Returning false tells MediaPlayer the info was not handled here.
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        infoCode = what;
        return false;
    }

    /**
     * The listener is notified while playerState still holds the state from before completion.
     */
    public void onCompletion(MediaPlayer mp) {
        // end of stream event
        eventListener.onPEPlayerEvent(442041560);
        playerState = MEDIA_STATUS_COMPLETED;
    }

    /**
     * Records the error as PE_ERROR_UNKNOWN with MediaPlayer's what code as spec (extra is
     * dropped), notifies the listener, then resets. Returning true marks the error as handled, so
     * MediaPlayer does not also call onCompletion.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.lastError.setCode(PEErrorCode.PE_ERROR_UNKNOWN.getPeErroCode());
        this.lastError.setSpec(what);
        // error event
        this.eventListener.onPEPlayerEvent(259114588);
        this.reset();
        return true;
    }

    public void onPrepared(MediaPlayer mp) {
        playerState = MEDIA_STATUS_PREPARED;
        // prepared event
        eventListener.onPEPlayerEvent(443610766);
        if (0 < pendingSeekPosition) {
            seekTo(pendingSeekPosition);
        } else if (dataSource.startsWith("file://")
                && (MEDIA_STATUS_PREPARED == playerState
                || MEDIA_STATUS_PAUSED == playerState || MEDIA_STATUS_STARTED == playerState)) {
            mediaPlayer.start();
            playerState = MEDIA_STATUS_STARTED;
            pausedByUser = false;
        }
    }

    /**
     * Turns percent into a buffered position in the same units as duration and position. Example:
     * duration 60000 and percent 50 give 30000; with position 10000 the gap is 20000, which meets
     * the 2000 threshold, and during buffering start bufferTime becomes 20000 * 1000 / 2000 =
     * 10000.
     */
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        int mPercent = percent * duration / 100;
        boolean enoughBuffered = Math.abs(mPercent - position) >= 2000;
        if (MEDIA_INFO_BUFFERING_START == infoCode) {
            bufferTime = Math.abs(mPercent - position) * 1000 / 2000;
        } else if (MEDIA_INFO_BUFFERING_END == infoCode) {
            bufferTime = mPercent;
        }
        // No buffering event is sent once playback has completed.
        if (MEDIA_STATUS_COMPLETED != playerState) {
            if (MEDIA_INFO_BUFFERING_START == infoCode) {
                // buffering event
                eventListener.onPEPlayerEvent(205649550);
            }
        }
        if (true == enoughBuffered && false == pausedByUser
                && (MEDIA_STATUS_PREPARED == playerState
                || MEDIA_STATUS_PAUSED == playerState || MEDIA_STATUS_STARTED == playerState)) {
            mediaPlayer.start();
            playerState = MEDIA_STATUS_STARTED;
            pausedByUser = false;
        }
    }

}
