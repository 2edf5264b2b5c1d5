package com.huawei.playerinterface;

import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;

/**
 * A media player: the app's side (DmpClient) and the engine's side (PowerPlayer) both take this
 * shape, so the player service can forward every call one to one. Callbacks go to the listeners
 * declared here.
 */
public interface DmpPlayer {

    /**
     * Each listener receives the player that raised the event, so one listener can serve several
     * players.
     */
    interface OnPreparedListener {
        void onPrepared(DmpPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(DmpPlayer player);
    }

    /**
     * Buffering progress in percent, and the moment playing (re)starts.
     */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(DmpPlayer player, int percent);

        void onStartPlaying(DmpPlayer player);
    }

    interface OnSeekListener {
        void onSeekComplete(DmpPlayer player);

        void onSeekStart(DmpPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(DmpPlayer player, int width, int height);
    }

    /**
     * what is a player error code (see ErrorCodeMapping), extra its detail.
     */
    interface OnErrorListener {
        /**
         * obj carries any further payload.
         */
        boolean onError(DmpPlayer player, int what, int extra, Object obj);
    }

    interface OnInfoListener {
        boolean onInfo(DmpPlayer player, int what, int extra, Object obj);
    }

    void setDataSource(String path);

    void setDisplay(SurfaceView surfaceView);

    /**
     * A TextureView is given together with the Surface to render into.
     */
    void setTextureView(TextureView textureView, Surface surface);

    void setSurfaceSize(Surface surface, Rect rect);

    /**
     * Queries and settings are keyed by HAGetParam and HASetParam, and the value's type depends on
     * the key.
     */
    Object getProperties(HAGetParam key);

    int setProperties(HASetParam key, Object value);

    void prepare();

    void start();

    void pause();

    /**
     * @param playFlag 1 plays on after the seek, 0 stays paused, -1 keeps the current choice
     */
    void seekTo(int msec, int playFlag);

    /**
     * Pair this with resume(playFlag), where playFlag decides whether play goes on.
     */
    void suspend();

    /**
     * @param playFlag as for seekTo
     */
    void resume(int playFlag);

    void stop();

    void release();

    int getVideoHeight();

    int getVideoWidth();

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();

    /**
     * This gives the picture size the stream has at one of its bitrates, not the size now playing.
     */
    int getVideoHeightByBitrate(int bitrate);

    int getVideoWidthByBitrate(int bitrate);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekListener(OnSeekListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);
}
