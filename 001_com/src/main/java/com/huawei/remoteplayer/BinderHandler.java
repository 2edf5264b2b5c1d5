/*
 * Forwards player events to a remote process through an IMediaPlayCallBack. Each listener method
 * acts only after setMediaCallback has supplied a callback. It logs the event and calls callBack
 * with this handler's id, a fixed event code and a RemoteParameter wrapping the event data.
 * onError and onInfo instead call the matching remote methods and return their boolean answer. A
 * RemoteException from the remote side is logged and not rethrown. The handler also owns a
 * DmpPlayer reference through setPlayer, getPlayer and releasePlayer, separately from
 * getDmpPlayer.
 */
package com.huawei.remoteplayer;

import android.graphics.Rect;
import android.os.RemoteException;

import com.huawei.clientplayer.DmpListener;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.DmpPlayer;

/**
 * BinderHandler is called to process the callbacks from the player.
 *
 */
public class BinderHandler implements DmpListener
{
    private static final String TAG = "BinderHandler";

    /**
     * Playback callback
     */
    private IMediaPlayCallBack callback = null;

    /**
     * Passed as the first argument of every remote call and included in each log line, so events
     * from different handlers can be told apart.
     */
    private int id = 0;

    /**
     * Play class
     */
    private DmpPlayer player = null;

    /**
     * Constructor method
     *
     * @param id id
     */
    public BinderHandler(int id)
    {
        this.id = id;
    }

    /**
     * Set the play class
     *
     * @param player play class
     */
    public void setPlayer(DmpPlayer player)
    {
        this.player = player;
    }

    /**
     * Get the play class
     *
     * @return player
     */
    public DmpPlayer getPlayer()
    {
        return player;
    }

    /**
     * Release the play class and drop the reference
     */
    public void releasePlayer()
    {
        if (null != player)
        {
            player.release();
            // Clearing the reference makes a second releasePlayer call do nothing, instead of
            // releasing the same player twice.
            player = null;
        }
    }

    /**
     * Set the callback
     *
     * @param callback callback
     */
    public void setMediaCallback(IMediaPlayCallBack callback)
    {
        PlayerLog.i(TAG, "setMediaCallback id:" + this.id);
        this.callback = callback;
    }

    @Override
    public DmpPlayer getDmpPlayer()
    {

        // Returns null whatever player was set through setPlayer; the held player is reachable
        // only through getPlayer.
        return null;
    }


    @Override
    public void onPrepared(DmpPlayer mp)
    {
        if (null != callback)
        {
            try
            {
                PlayerLog.i(TAG, "onPrepared :" + this.id);
                // Each event has its own code: 1006 for prepared, then 1007 for completion and so
                // on up to 1012 for a video size change. The remote side receives no method name,
                // so it can tell events apart only by this code.
                callback.callBack(id, 1006, new RemoteParameter(""));
            }
            catch (RemoteException e)
            {
                PlayerLog.e(TAG, e);
            }
        }
    }

    @Override
    public void onCompletion(DmpPlayer mp)
    {
        if (null != callback)
        {
            try
            {
                PlayerLog.i(TAG, "onCompletion:" + this.id);

                callback.callBack(id, 1007, new RemoteParameter(""));
            }
            catch (RemoteException e)
            {
                PlayerLog.e(TAG, e);
            }
        }
    }

    @Override
    public void onBufferingUpdate(DmpPlayer mp, int percent)
    {
        if (null != callback)
        {
            try
            {
                PlayerLog.i(TAG, "onBufferingUpdate:" + this.id);
                // The buffering percentage goes across as an int payload; the events without data
                // send either an empty string (prepared, completion) or 0 (start playing, seek
                // start, seek complete).
                callback.callBack(id, 1008,
                        new RemoteParameter(percent));
            }
            catch (RemoteException e)
            {
                PlayerLog.e(TAG, e);
            }
        }
    }

    @Override
    public void onStartPlaying(DmpPlayer mp)
    {
        if (null != callback)
        {
            try
            {
                PlayerLog.i(TAG, "onStartPlaying:" + this.id);
                callback.callBack(id, 1009, new RemoteParameter(0));
            }
            catch (RemoteException e)
            {
                PlayerLog.e(TAG, e);
            }
        }
    }

    @Override
    public void onSeekComplete(DmpPlayer mp)
    {
        if (null != callback)
        {
            try
            {
                PlayerLog.i(TAG, "onSeekComplete:" + this.id);
                callback.callBack(id, 1010, new RemoteParameter(0));
            }
            catch (RemoteException e)
            {
                PlayerLog.e(TAG, e);
            }
        }
    }

    @Override
    public void onSeekStart(DmpPlayer mp)
    {
        if (null != callback)
        {
            try
            {
                PlayerLog.i(TAG, "onSeekStart:" + this.id);
                callback.callBack(id, 1011, new RemoteParameter(0));
            }
            catch (RemoteException e)
            {
                PlayerLog.e(TAG, e);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(DmpPlayer mp, int width, int height)
    {
        if (null != callback)
        {
            try
            {
                // The size is sent as a rectangle anchored at the origin. For example, 1920 by
                // 1080 becomes Rect(0, 0, 1920, 1080), so right and bottom carry width and height.
                Rect rect = new Rect(0, 0, width, height);
                PlayerLog.i(TAG, "onVideoSizeChanged:" + this.id);
                callback.callBack(id, 1012,
                        new RemoteParameter(rect));
            }
            catch (RemoteException e)
            {
                PlayerLog.e(TAG, e);
            }
        }
    }

    @Override
    public boolean onError(DmpPlayer mp, int what, int extra, Object obj)
    {
        if (null != callback)
        {
            try
            {
                PlayerLog.i(TAG, "onError:" + this.id);
                // The remote answer is returned as the listener's result, and obj is wrapped
                // unchanged.
                return callback.onError(id, what, extra, new RemoteParameter(obj));
            }
            catch (RemoteException e)
            {
                PlayerLog.e(TAG, e);
            }
        }
        // False is the result both when no callback is set and when the remote call threw.
        return false;
    }

    @Override
    public boolean onInfo(DmpPlayer mp, int what, int extra, Object obj)
    {
        if (null != callback)
        {
            try
            {
                PlayerLog.i(TAG, "onInfo id:" + this.id + " what:" + what + " extra:" + extra);
                return callback.onInfo(id, what, extra, new RemoteParameter(obj));
            }
            catch (RemoteException e)
            {
                PlayerLog.e(TAG, e);
            }
        }
        // As in onError, false covers both a missing callback and a failed remote call.
        return false;
    }
}
