/*
 * Abstract base for DmpPlayer implementations that stores one listener per event kind and offers
 * notify methods subclasses call to forward engine events. Every notify method checks its listener
 * for null first, so an event with no listener is dropped and the boolean ones return false.
 * Static counters shared by all instances hand out the ids that tag log lines and track live
 * players: the constructor increments the count and release() decrements it.
 */
package com.huawei.playerinterface;

import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HAGetParam;

public abstract class PlayerBase implements DmpPlayer {
    private static final String TAG = "HAPlayer_PlayerBase";

    /**
     * Live-player count shared by all instances; calling release() twice on one player lowers it
     * twice.
     */
    private static int playerRef = 0;

    /**
     * Next id to hand out; the first player gets 1000, the next 1001, and ids are not reused after
     * release.
     */
    private static long globalInstance = 1000;

    protected long instanceId = 0;
    /**
     * Last code passed to notifyError, recorded even when no error listener is set.
     */
    protected int errorCode = 0;

    /**
     * Protected, unlike the other listeners, so subclasses can reach it directly; the private ones
     * are reached only through the notify methods.
     */
    protected OnPreparedListener preparedListener;

    protected OnCompletionListener completionListener;

    private OnBufferingUpdateListener bufferingUpdateListener;

    private OnSeekListener seekListener;

    private OnVideoSizeChangedListener videoSizeChangedListener;

    private OnErrorListener errorListener;

    private OnInfoListener infoListener;

    public PlayerBase() {
        instanceId = getInstanceId();
        increaseRef();
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " PlayerBase create playerRef:" + playerRef);
    }

    private static long getInstanceId() {
        // Post-increment: returns the current value, then advances it.
        return globalInstance++;
    }

    public static void increaseRef() {
        playerRef++;
    }

    public static void decreaseRef() {
        playerRef--;
    }

    protected int getErrorCode() {
        return errorCode;
    }

    /**
     * The switch has only a default branch, so every key is logged as unsupported and null is
     * returned; an override is needed to answer any key.
     */
    @Override
    public Object getProperties(HAGetParam key) {
        Object ret = null;
        switch (key) {
            default:
                PlayerLog.e(TAG, "InstanceId:" + instanceId + " getProperties fail no item:" + key);
                break;
        }
        return ret;

    }

    @Override
    public void release() {
        decreaseRef();

        PlayerLog.i(TAG, "InstanceId:" + instanceId + " PlayerBase release playerRef:" + playerRef);
    }

    /**
     * Each setter replaces any earlier listener; passing null stops delivery of that event kind.
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {

        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnPreparedListener()");
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {

        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnCompletionListener()");
        completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {

        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnBufferingUpdateListener()");
        bufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekListener(OnSeekListener listener) {

        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnSeekCompleteListener()");
        seekListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {

        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnVideoSizeChangedListener()");
        videoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnErrorListener() :" + listener);

        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {

        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setOnInfoListener()");
        infoListener = listener;
    }

    public void notifyPrepared(DmpPlayer player) {
        if (preparedListener != null) {
            preparedListener.onPrepared(player);
        }

    }

    public void notifyCompletion(DmpPlayer player) {
        if (completionListener != null) {
            completionListener.onCompletion(player);
        }

    }

    public void notifyBufferingUpdate(DmpPlayer player, int percent) {
        if (bufferingUpdateListener != null) {
            bufferingUpdateListener.onBufferingUpdate(player, percent);
        }
    }

    /**
     * Playback start is delivered through the buffering listener, so it is only heard if
     * setOnBufferingUpdateListener was called.
     */
    public void notifyStartPlaying(DmpPlayer player) {
        if (bufferingUpdateListener != null) {
            bufferingUpdateListener.onStartPlaying(player);
        }
    }

    public void notifySeekComplete(DmpPlayer player) {
        if (seekListener != null) {
            seekListener.onSeekComplete(player);
        }

    }

    public void notifySeekStart(DmpPlayer player) {
        if (seekListener != null) {
            seekListener.onSeekStart(player);
        }
    }

    public void notifyVideoSizeChanged(DmpPlayer player, int width, int height) {

        if (videoSizeChangedListener != null) {
            videoSizeChangedListener.onVideoSizeChanged(player, width, height);
        }

    }

    /**
     * The code is saved before the listener check, so getErrorCode reflects it even when nobody
     * listens; the listener's return value becomes the result.
     */
    public boolean notifyError(DmpPlayer player, int what, int extra, Object object) {
        boolean ret = false;
        errorCode = what;
        if (errorListener != null) {
            ret = errorListener.onError(player, what, extra, object);
        }

        return ret;
    }

    public boolean notifyInfo(DmpPlayer player, int what, int extra, Object object) {
        boolean ret = false;
        // Only events that reach a listener are logged.
        if (infoListener != null) {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " notifyInfo  what:" + what + " extra:" + extra);
            ret = infoListener.onInfo(player, what, extra, object);
        }
        return ret;
    }

    /**
     * The PE error code goes into onInfo's what slot and what into its extra slot; the listener's
     * return value is ignored. The two methods below follow the same pattern with other info
     * objects.
     */
    public void notifyHttpDownInfo(DmpPlayer player, int peErrCode, int what, PEHttpDownInfo info) {
        if (infoListener != null) {
            infoListener.onInfo(player, peErrCode, what, info);
        }
    }

    public void notifyBWSwitchInfo(DmpPlayer player, int peErrCode, int what, PEBWSwitchInfo info) {
        if (infoListener != null) {
            infoListener.onInfo(player, peErrCode, what, info);
        }
    }

    public void notifySegDownInfo(DmpPlayer player, int peErrCode, int what, PESegDownInfo info) {
        if (infoListener != null) {
            infoListener.onInfo(player, peErrCode, what, info);
        }
    }
}
