/*
 * Wraps one remote media player behind the DmpPlayer interface and manages the local views that
 * show its output. The constructor asks the shared ClientBinder for a new player id, and every
 * playback call is forwarded to the binder's media service with that id. Events come back through
 * the DmpListener callbacks; these adjust the view background, subtitles and SQM reporting, then
 * pass the event on to any listener the app has set. Beside the remote player it holds a
 * DisPlayController for overlay windows, an optional OneKeyPopWindow and an optional RotateHelper
 * for gyroscope input. The usual order is construct, set a display view, setDataSource, prepare,
 * start, and finally release, which tears down the local helpers before the remote player.
 */
package com.huawei.clientplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcelable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.huawei.dmpbase.DmpLog;
import com.huawei.oneKey.OneKeyPopWindow;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.remoteplayer.RemoteParameter;
import com.huawei.sqm.SQMManager;
import com.huawei.vr.VRPosition;

public class DmpClient implements DmpListener, RotateHelper.RotateCallback, DmpPlayer
{
    private static final String TAG = "Haplayer_DmpClient";
    protected OneKeyPopWindow oneKeyPopWindow;
    /**
     * -1 means no one-key popup is wanted; ONE_KEY_SWITCH stores 0 or 1 here, and resetOneKeyPop
     * reads it to rebuild the popup when the display view changes.
     */
    private int oneKeyState = -1;
    /**
     * Id returned by createDmpPlayer and passed with every media service call; it stays 0 if
     * creation throws.
     */
    private int playerId = 0;
    private ClientBinder clientBinder = null;

    private SurfaceView surfaceView = null;
    private TextureView textureView = null;
    private SurfaceHolder surfaceHolder = null;
    private DisPlayController displayController = null;
    private Context context = null;
    /**
     * True from suspend until resume; while set, onOrientionChange drops gyroscope updates.
     */
    private boolean suspended = false;
    
    private RotateHelper rotateHelper = null;
    
    /**
     * App listeners, null until set; each callback checks for null before relaying, so unset
     * events are only logged.
     */
    DmpPlayer.OnInfoListener infoListener = null;
    DmpPlayer.OnErrorListener errorListener = null;
    DmpPlayer.OnVideoSizeChangedListener videoSizeChangedListener = null;
    DmpPlayer.OnSeekListener seekListener = null;
    DmpPlayer.OnBufferingUpdateListener bufferingUpdateListener = null;
    DmpPlayer.OnCompletionListener completionListener = null;
    DmpPlayer.OnPreparedListener  preparedListener = null;
    
    /**
     * Playback the app has asked for, not the remote state: start and resume set it, pause and
     * suspend clear it, and stop leaves it unchanged. It gates SQM buffer reports and is what
     * isPlayRequested returns.
     */
    boolean playing = false;
    /**
     * Set by onStartPlaying and cleared by prepare, pause, seekTo and suspend, so SQM buffer start
     * and finish are reported only after playback has actually begun.
     */
    private boolean bufferingStarted = false; 

    /**
     * Player creation, the SQM create notice and the display controller all sit in one try block,
     * so if createDmpPlayer throws, playerId stays 0 and displayController stays null, and later
     * display work is skipped.
     */
    public DmpClient(final Context context, final int type, final String clientName)
    {
        clientBinder = ClientBinder.getInstance(context);
        this.context = context;
        
        try
        {
            playerId = clientBinder.createDmpPlayer(this, type, clientName);
            SQMManager.notifyCreate();
           
            displayController = new DisPlayController(this);
            displayController.resumeWindows();
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "DmpClient new Instance error");
        }

        DmpLog.iLogcat(TAG, "DmpClient new Instance:" + playerId);
    }

    /**
     * Static commands take the binder from getInstance(null) and send a numeric command code
     * through dmpExecute2; this is the only one of them that catches and logs its exception, so
     * the others pass failures on to the caller.
     */
    public static void registVeriMatrix(final DRMInfo drmInfo)
    {        
        ClientBinder clientBinder = ClientBinder.getInstance(null);
        try
        {
            clientBinder.dmpExecute2(1102, new RemoteParameter(drmInfo));
        }
        catch (Exception e)
        {
            DmpLog.eLogcat(TAG, "registVeriMatrix");
        }
    }

    public static void loadDmpLibrary()
    {
        ClientBinder clientBinder = ClientBinder.getInstance(null);
        
        clientBinder.dmpExecute2(1106, null);
    }
    public static void startDebugAgent(final String uri)
    {
        ClientBinder clientBinder = ClientBinder.getInstance(null);
        clientBinder.dmpExecute2(1103, new RemoteParameter(uri));
    }

    public static void stopDebugAgent()
    {
        ClientBinder clientBinder = ClientBinder.getInstance(null);
        clientBinder.dmpExecute2(1104, null);
    }

    /**
     * The command returns a string; Integer.parseInt throws NumberFormatException if it is null or
     * not a number, and nothing here catches it.
     */
    public static int getPlayerCPU()
    {
        ClientBinder clientBinder = ClientBinder.getInstance(null);
        String num = clientBinder.dmpExecute2(1105, null);
        
        return Integer.parseInt(num);
    }

    /**
     * The SurfaceView wins whenever one has been set, because neither setter clears the other
     * field; the TextureView is returned only when no SurfaceView was ever set.
     */
    private View getDisplayView()
    {
        return (surfaceView!=null)?(surfaceView):(textureView);

    }

    /**
     * Order matters: the view is stored and its overlay window created before the popup is rebuilt
     * on it, and only then is the surface size sent to the service. A null view throws
     * RuntimeException, but by then the field and the controller have already been given null.
     */
    @Override
    public void setDisplay(SurfaceView surfaceView)
    {
        DmpLog.iLogcat(TAG, "setDisplay:" + surfaceView);
        this.surfaceView = surfaceView;
        
        if(displayController != null)
        {
            displayController.createWindow(surfaceView);
            displayController.resumeWindows();
        }

        // Rebuilds the one-key popup so that it is tied to the view now in use.
        resetOneKeyPop(textureView, surfaceView);
        
        if (null != surfaceView)
        {
            this.surfaceHolder = surfaceView.getHolder();
            // The holder's surface frame is the rectangle sent to the service as the display size.
            setSurfaceSize(surfaceHolder.getSurface(),surfaceHolder.getSurfaceFrame());
        }
        else
        {
            throw new RuntimeException("setDisplay  surfaceView is null!!!");
        }
        
    }

    @Override
    public void setTextureView(TextureView textureView,Surface surface)
    {
        DmpLog.iLogcat(TAG, "setTextureView:" + textureView);
        this.textureView = textureView;
        
        if(displayController != null)
        {
            displayController.createWindow(textureView);
            displayController.resumeWindows();
        }
        
        resetOneKeyPop(surfaceView, textureView);

        if (null != surface && null != textureView)
        {
            // The rectangle is the view's current size; before layout, getWidth and getHeight
            // return 0, which sends a 0 by 0 rectangle.
            Rect rect = new Rect(0, 0, textureView.getWidth(), textureView.getHeight());
            setSurfaceSize(surface,rect);
        }
        else
        {
            throw new RuntimeException("setTextureView  textureView  or surface is null!!!");
        }
        
    }

    /**
     * Forwards the surface and rectangle for this player; a failure is only logged, so callers get
     * no sign of it.
     */
    @Override
    public void setSurfaceSize(Surface  surface, Rect rect)
    {
        try
        {
           DmpLog.iLogcat(TAG, "setSurfaceSize surface:" + surface + " rect:" + rect);
           clientBinder.getMediaService().setSurfaceSize(playerId, surface, rect);
        }
        catch(Exception e)
        {
            DmpLog.eLogcat(TAG, "setSurfaceSize error");
        }
    }
    /**
     * Returns the service value as is, or null when the service returns no parameter or the call
     * throws; a null name also ends in the catch and gives null.
     */
    @Override
    public Object getProperties(HAGetParam name)
    {
        Object obj = null;
        try
        {
            RemoteParameter parameter = clientBinder.getMediaService().getParameter(playerId, name.getValue());
            if(parameter != null)
            {
                obj = parameter.getValue();
                DmpLog.dLogcat(TAG, "getProperties:" + name + " value:" + obj);
            }
        }
        catch(Exception e)
        {
            DmpLog.eLogcat(TAG, "getProperties error");
        }
        
        return obj;
    }

    /**
     * Local handling runs only when displayController exists; without it every name goes straight
     * to the service. The result is 0 on every path. SET_SHOW_HARD_SUBTITLE, FINGER_PRINT and a
     * non-Integer ONE_KEY_SWITCH return early and are never forwarded; the other cases fall
     * through to setParameter.
     */
    @Override
    public int setProperties(HASetParam name, Object value)
    {
        int ret = 0;
        DmpLog.dLogcat(TAG, "setProperties:" + name + " value:" + value);
        RemoteParameter parameter = new RemoteParameter(value);
        
        if(displayController != null)
        {
            displayController.setProperty(name, value);
            
            switch(name)
            {
                case SET_SHOW_HARD_SUBTITLE:
                {
                    // Only an Integer 1 enables the window: Integer 1 gives true, while Integer 0
                    // or Long 1L give false, because Long.equals rejects an Integer. A null value
                    // throws NullPointerException here.
                    displayController.setWindowEnabled(WindowType.SUBTITLE, value.equals(Integer.valueOf(1)));
                    return ret;
                }
                
                case SET_BLACK_SWITCH:
                {
                    // Hides subtitles when the value is Integer 1; unlike the subtitle switch, the
                    // value is still forwarded to the service.
                    displayController.setSubtitleHidden(value.equals(Integer.valueOf(1)));
                    
                    break;
                }
                
                case FINGER_PRINT:
                {
                    displayController.setWindowEnabled(WindowType.FINGER_PRINT, value.equals(Integer.valueOf(1)));
                    DmpLog.dLogcat(TAG, "set FingerPrint switch");
                    return ret;
                }
                
                case SET_SURFACE_SIZE:
                {
                    // Windows are repositioned locally and the new size is then forwarded as well.
                    displayController.updateWindowPositions();
                    break;
                }
                
                case ONE_KEY_SWITCH:
                {
                    
                    if (value instanceof Integer)
                    {
                        oneKeyState = (int) value;
                   
                        // only 0 and 1 are valid one-key states
                        if(oneKeyState == 0 || oneKeyState == 1)
                        {
                            // createOneKeyPop reuses an existing popup, so the state passed here
                            // is used only when no popup exists yet; switching from 0 to 1 while
                            // one is open keeps the old popup.
                            createOneKeyPop(oneKeyState);
                            if(oneKeyPopWindow!=null && oneKeyPopWindow.isTypeValid())
                            {
                                oneKeyPopWindow.start();
                            }
                        }
                        else
                        {
                            // Any other integer turns the feature off and closes the popup, but
                            // the value is still forwarded.
                            oneKeyState = -1;
                            releaseOneKeyPop();
                        }
                    }
                    else
                    {
                        DmpLog.eLogcat(TAG, "value not instance of Integer");
                        return 0;
                    }
                    break;
                }
                case SET_VR_USE_GYROSCOPE:
                {
                    if(value instanceof Integer)
                    {
                        final int value1 = (Integer) value;
                        if (value1 >= 0)
                        {
                            // A negative value leaves the current helper in place; each
                            // non-negative value builds a new helper, which replaces the field.
                            rotateHelper = new RotateHelper(context, value1, this);
                        }
                    }
                    
                }
                break;
                case SWITCH_VR_ROTATION:
                {
                    if (value instanceof Integer)
                    {
                        View view = getDisplayView();
                        final int orient = (Integer) value;
                         
                        // Rotation is applied only when a display view is set and the gyroscope
                        // helper exists.
                        if(view!=null && rotateHelper!=null)
                        {
                            rotateHelper.setOrientation(orient);
                        }
                    }
                    break;
                }
                default:
                    break;
           }
        }

        try
        {
            clientBinder.getMediaService().setParameter(playerId, name.getValue(), parameter);
        }
        catch(Exception e)
        {
            DmpLog.eLogcat(TAG, "setParameter error");
        }
        return ret;
    }

    /**
     * Stops the popup before closing it, then clears the field so that createOneKeyPop will build
     * a fresh one.
     */
    private void releaseOneKeyPop()
    {
        if(oneKeyPopWindow != null)
        {
            oneKeyPopWindow.stop();
            oneKeyPopWindow.close();
            oneKeyPopWindow = null;
        }
    }

    /**
     * Builds the popup lazily, anchored on the SurfaceView if one is set, else on the TextureView;
     * if neither is set, textureView.getContext() throws NullPointerException.
     */
    public OneKeyPopWindow createOneKeyPop(int oneKeyState)
    {
        DmpLog.dLogcat(TAG, "createOneKeyPop 1");
        if(oneKeyPopWindow == null)
        {
            if(surfaceView != null)
            {
                oneKeyPopWindow = new OneKeyPopWindow(surfaceView.getContext(), surfaceView, clientBinder, playerId, oneKeyState);
            }
            else
            {
                oneKeyPopWindow = new OneKeyPopWindow(textureView.getContext(), textureView, clientBinder, playerId, oneKeyState);
            }
        }
        
        return oneKeyPopWindow;
    }

    @Override
    public void prepare()
    {
        try
        {
            DmpLog.iLogcat(TAG, "prepare:");
            // Cleared so that SQM buffer reports for the new session wait for onStartPlaying.
            bufferingStarted = false;
            SQMManager.notifyPrepare();
            clientBinder.getMediaService().prepare(playerId);
        }
        catch(Exception e)
        {
            DmpLog.eLogcat(TAG, "prepare error");
        }
     }

    @Override
    public void start()
    {
        // Set before the remote call, so it stays true even when the call fails.
        playing = true;
        if(displayController != null)
        {
            displayController.resumeWindows();
        }
        
        try
        {
            DmpLog.iLogcat(TAG, "start:");
            clientBinder.getMediaService().start(playerId);    
        }
        catch(Exception e)
        {
            DmpLog.eLogcat(TAG, "start error");
        }
    } 

    @Override
    public void pause()
    {
        playing = false;
        bufferingStarted = false;
        if(displayController != null)
        {
            displayController.pauseWindows();
        }

        try
        {
            DmpLog.iLogcat(TAG, "pause:");
            clientBinder.getMediaService().pause(playerId);    
        }
        catch(Exception e)
        {
            DmpLog.eLogcat(TAG, "pause error");
        }
    }
    
    @Override
    public void seekTo(int msec, int flag)
    {
         try
         {
            DmpLog.iLogcat(TAG, "seekTo:");
            // Clearing this keeps the rebuffering caused by a seek out of SQM buffer reports until
            // onStartPlaying fires again.
            bufferingStarted = false;
            clientBinder.getMediaService().seek(playerId, msec, flag);
         }
         catch (Exception e)
         {
            DmpLog.eLogcat(TAG, "seekTo error");
         }
     }

    @Override
    public void suspend()
    {
         playing = false;
         // The suspended flag stops gyroscope rotation updates until resume.
         suspended = true;
         bufferingStarted = false;
         if(displayController != null)
         {
             displayController.pauseWindows();
         }
         
         try
         {
            DmpLog.iLogcat(TAG, "suspend:");
            clientBinder.getMediaService().suspend(playerId);
         }
         catch (Exception e)
         {
            DmpLog.eLogcat(TAG, "suspend error");
         }
     }

    @Override
    public void resume(int msec)
    {
         // bufferingStarted is not restored here; SQM buffer reports resume only after the next
         // onStartPlaying.
         playing = true;
         suspended = false;
         if(displayController != null)
         {
             displayController.resumeWindows();
         }
         
         try
         {
            DmpLog.iLogcat(TAG, "resume:");
            clientBinder.getMediaService().resume(playerId, msec);
         }
         catch (Exception e)
         {
            DmpLog.eLogcat(TAG, "resume error");
         }
     }

    @Override
    public void stop()
    {
         // Only the windows are paused; the playing and bufferingStarted flags are left as they
         // are.
         if(displayController != null)
         {
            displayController.pauseWindows();
         }

         try
         {
            DmpLog.iLogcat(TAG, "stop:");
            clientBinder.getMediaService().stop(playerId);
         }
         catch (Exception e)
         {
            DmpLog.eLogcat(TAG, "stop error");
         }
     }

    @Override
    public void release()
    {
         // SQM is told first. Local helpers are torn down before the remote player is released,
         // and if any step in the try throws, the steps after it are skipped; for example, a throw
         // in displayController.release leaves rotateHelper and the remote player unreleased.
         SQMManager.notifyRelease();
         
         try
         {
             DmpLog.iLogcat(TAG, "_release_ begin");
             
             if (surfaceHolder != null)
             {
                 surfaceHolder = null;
             }
             
             if (displayController != null)
             {
                 displayController.release();
                 // Clearing the controller makes every later display branch in this class a no-op.
                 displayController = null;
             }
             
             if (rotateHelper != null)
             {
                 DmpLog.dLogcat(TAG, "release unregisterListener sensor");
                 rotateHelper.release();
                 rotateHelper = null;
             }
             
             releaseOneKeyPop();
             clientBinder.releaseDmpPlayer(playerId);
             DmpLog.iLogcat(TAG, "_release_ end");
         }
         catch (Exception e)
         {
            DmpLog.eLogcat(TAG, "_release_  error");
         }    
     }

    @Override
    public int getVideoHeight()
    {
         
         // A value that is not an Integer throws ClassCastException, which is caught, so the
         // result is 0; a missing parameter also gives 0. The width, duration and position getters
         // below work the same way.
         int height = 0;
         
         try
         {
             DmpLog.dLogcat(TAG, "getVideoHeight:");
             RemoteParameter parameter =  clientBinder.getMediaService().getParameter(playerId, HAGetParam.MEDIA_HEIGHT.getValue());
             if(parameter!=null)
             {
                height =  (Integer)parameter.getValue();
             }
         }
         catch(Exception e)
         {
            DmpLog.eLogcat(TAG, "getVideoHeight error");
         }
         
         return  height;
     }

    @Override
    public int getVideoWidth()
    {
        int width = 0;
        
        try
        {
            DmpLog.dLogcat(TAG, "getVideoWidth:");
            RemoteParameter parameter =  clientBinder.getMediaService().getParameter(playerId, HAGetParam.MEDIA_WIDTH.getValue());
            if(parameter!=null)
            {
                width =  (Integer)parameter.getValue();
            }
        }
        catch(Exception e)
        {
            DmpLog.eLogcat(TAG, "getVideoWidth error");
        }

        return  width;
     }

    @Override
    public int getDuration()
    {
         int duration = 0;
         try
         {
             RemoteParameter parameter =  clientBinder.getMediaService().getParameter(playerId, HAGetParam.MEDIA_DURATION.getValue());
             if(parameter!=null)
             {
                 duration =  (Integer)parameter.getValue();
                 DmpLog.dLogcat(TAG, "getDuration:" + duration);
             }
         }
         catch(Exception e)
         {
             DmpLog.eLogcat(TAG, "getDuration error");
         }
         
         return duration;
     }
    
    @Override
    public int getCurrentPosition()
    {
        int currpos = 0;
        try
        {
            RemoteParameter parameter =  clientBinder.getMediaService().getParameter(playerId, HAGetParam.CURRENT_POSITION.getValue());
            if(parameter!=null)
            {
                currpos =  (Integer)parameter.getValue();
                DmpLog.dLogcat(TAG, "getCurrentPosition:" + currpos);
            }
        }
        catch(Exception e)
        {
            DmpLog.eLogcat(TAG, "getCurrentPosition error");
        }
        return currpos;
     }

    @Override
    public boolean isPlaying()
    {
         // A null or non-Boolean value fails the cast or unboxing and is caught, so the result is
         // false.
         boolean isPlaying = false;
         
         try
         {
             DmpLog.dLogcat(TAG, "isPlaying:");
             RemoteParameter parameter = clientBinder.getMediaService().getParameter(playerId, HAGetParam.IS_PLAYING.getValue());
             if (parameter != null)
             {
                isPlaying = (Boolean) parameter.getValue();
             }
         }
         catch (Exception e)
         {
             DmpLog.eLogcat(TAG, "isPlaying error");
         }
         
         return isPlaying;
    }

    @Override
    public void setOnPreparedListener(final DmpPlayer.OnPreparedListener listener)
    {
        this.preparedListener = listener;
    }
    @Override
    public void setOnCompletionListener(final DmpPlayer.OnCompletionListener listener)
    {
        this.completionListener = listener;
    }
    @Override
    public void setOnBufferingUpdateListener(final DmpPlayer.OnBufferingUpdateListener listener)
    {
        this.bufferingUpdateListener = listener;
    }
    @Override
    public void setOnSeekListener(final DmpPlayer.OnSeekListener listener)
    {
        this.seekListener = listener;
    }
    @Override
    public void setOnVideoSizeChangedListener(final DmpPlayer.OnVideoSizeChangedListener listener)
    {
        this.videoSizeChangedListener = listener;
    }
    @Override
    public void setOnErrorListener(final DmpPlayer.OnErrorListener listener)
    {
        this.errorListener = listener;
    }
    @Override
    public void setOnInfoListener(final DmpPlayer.OnInfoListener listener)
    {
        this.infoListener = listener;
    }
    
    @Override
    public int getVideoHeightByBitrate(int bitrate)
    {
         // The service computes the height for the given bitrate; 0 means the call failed.
         int height = 0;
         
         try
         {
             DmpLog.dLogcat(TAG, "getVideoHeightByBitrate:");
             height =  clientBinder.getMediaService().getVideoHeightByBitrate(playerId, bitrate);
         }
         catch(Exception e)
         {
            DmpLog.eLogcat(TAG, "getVideoHeightByBitrate error");
         }
         
         return  height;
     }

    @Override
    public int getVideoWidthByBitrate(int bitrate)
    {
        int width = 0;
        
        try
        {
            DmpLog.dLogcat(TAG, "getVideoWidthByBitrate:");
            width =  clientBinder.getMediaService().getVideoWidthByBitrate(playerId, bitrate);
        }
        catch(Exception e)
        {
            DmpLog.eLogcat(TAG, "getVideoWidthByBitrate error");
        }

        return  width;
     }

    @Override
    public void setDataSource(String path)
    {
        try
        {
            // The path goes to the service as the media URL; a failure is only logged.
            clientBinder.getMediaService().setMediaUrl(playerId, path);
        }
        catch(Exception e)
        {
            DmpLog.eLogcat(TAG, "setDataSource error");
        }
    }

    /**
     * Events 803, 804 and 805 are handled here only and return false without reaching the app
     * listener; 820 is handled and then relayed, and every other code is relayed as is. Example:
     * 820 with extra 1 paints the view black, extra 0 makes it transparent, and any other extra
     * changes nothing but is still relayed.
     */
    @Override
    public boolean onInfo(DmpPlayer player,int what, int extra, Object obj)
    {
        boolean result = false;

        DmpLog.iLogcat(TAG, "onInfo what:" + what + " extra:" + extra + " obj:" + obj);
        
        switch (what)
        {
            case 820:
            {   
               
                if (extra == 1)
                {
                    DmpLog.dLogcat(TAG, "handleMessage black out ");
                    setViewBlackOut(false);
                }
                else if (extra == 0)
                {
                    DmpLog.dLogcat(TAG, "handleMessage black in ");
                    setViewBlackOut(true);
                }
                
                if(infoListener != null)
                {
                    result = infoListener.onInfo(player, what, extra, obj);
                }
                
                break;
            }
            
            case 803:
            {
                setViewBlackOut(false);
                break;
            }

            case 804:
            {
                setViewBlackOut(true);
                break;
            }
            
            // An 805 event is dropped when displayController is not set, and obj must be a
            // Parcelable[] or the cast throws.
            case 805:
            {
                if (displayController != null)
                {
                    displayController.onPlayerSubtitles((Parcelable[])obj);
                }
                break;
            }
            default:
            {
                if(infoListener != null)
                {
                    result = infoListener.onInfo(player, what, extra, obj);
                }
            
                break;
            }
        }
            
        return result;
    }

    /**
     * A hide value of true sets colour 0, which is fully transparent ARGB, so content behind shows
     * through; false paints it Color.BLACK. Nothing happens when no display view is set.
     */
    private void setViewBlackOut(boolean hide)
    {
        View view = getDisplayView();
        
        if (view != null)
        {   
            if (hide)
            {
                view.setBackgroundColor(0);
            }
            else
            {
                view.setBackgroundColor(Color.BLACK);
            }                    
        }
    }

    @Override
    public boolean onError(DmpPlayer player, int framework_err, int impl_err, Object obj)
    {
        boolean result = false;
        
        DmpLog.dLogcat(TAG, "onError:" + framework_err + " extra:" + impl_err);

        // SQM records the error whether or not a listener is set; the result is the listener's
        // answer, or false when there is none.
        SQMManager.notifyError();

        if(errorListener != null)
        {
            result = errorListener.onError(player, framework_err, impl_err, obj);
        }
        
        return result;
    }

    @Override
    public void onVideoSizeChanged(DmpPlayer player, int width, int height)
    {
        DmpLog.dLogcat(TAG, "onVideoSizeChanged:" );
        
        if(videoSizeChangedListener != null)
        {
             videoSizeChangedListener.onVideoSizeChanged(player, width, height);
        }
    }

    @Override
    public void onSeekComplete(DmpPlayer player)
    {
        DmpLog.dLogcat(TAG, "onSeekComplete:" );
        
        if(seekListener != null)
        {
            seekListener.onSeekComplete(player);
        }
    }

    @Override
    public void onSeekStart(DmpPlayer player)
    {
        DmpLog.dLogcat(TAG, "onSeekStart:" );
        
        if(seekListener != null)
        {
            seekListener.onSeekStart(player);
        }
    }
    
    public boolean isPlayRequested()
    {
            return playing;
    }

    /**
     * Below 100 it reports a buffer start, and at 100 or more a buffer finish, but only while
     * playing and bufferingStarted are both true; notifyPlay is sent for every value of 100 or
     * more. Example: 40 while paused sends nothing, and 100 while paused sends only notifyPlay.
     */
    public void notifySqmBufferUpdate(int percent)
    {
        DmpLog.dLogcat(TAG, "onSQMBufferUpdate:" + percent + "  isPlayStatus:" + playing);

        if (percent < 100)
        {
            if (playing && bufferingStarted)
            {
                SQMManager.notifyStartBuffer();
            }
        }
        else if(percent >= 100)
        {
            if (playing && bufferingStarted)
            {
                SQMManager.notifyBufferFinish();
            }
        
            SQMManager.notifyPlay();
        }
    }

    @Override
    public void onBufferingUpdate(DmpPlayer player, int percent)
    {
        DmpLog.dLogcat(TAG, "_onBufferingUpdate_:" + percent + "  isPlayStatus:" + playing);
        
        // Only relays to the app; SQM reporting happens separately through notifySqmBufferUpdate.
        if(bufferingUpdateListener != null)
        {
            bufferingUpdateListener.onBufferingUpdate(player, percent);
        }
    }

    @Override
    public void onStartPlaying(DmpPlayer player)
    {

        DmpLog.dLogcat(TAG, "onStartPlaying:");
        // Turns on SQM buffer reporting for the current session.
        bufferingStarted = true;
        if(bufferingUpdateListener != null)
        {
            bufferingUpdateListener.onStartPlaying(player);
        }
    }

    @Override
    public void onCompletion(DmpPlayer player)
    {
        DmpLog.dLogcat(TAG, "onCompletion:" );

        SQMManager.notifyComplete();
        
        if(completionListener != null)
        {
            completionListener.onCompletion(player);
        }
    }

    @Override
    public void onPrepared(DmpPlayer player)
    {
        DmpLog.dLogcat(TAG, "onPrepared:" );
        
        if(preparedListener != null)
        {
            preparedListener.onPrepared(player);
        }    
    }

    @Override
    public DmpPlayer getDmpPlayer()
    {
        DmpLog.dLogcat(TAG, "getDmpPlayer:");
        return this;
    }
    
    /**
     * If a popup exists, it is closed and not rebuilt in this call. Only when none exists and the
     * state is 0 or 1 is a new one built on the current view and started if its type is valid.
     */
    private void resetOneKeyPop(View oldView, View curView)
    {
        DmpLog.dLogcat(TAG, "resetOnekeyPop 1");
        if(oneKeyPopWindow != null)
        {
            releaseOneKeyPop();
        }
        else if(oneKeyState==0 || oneKeyState==1 ) 
        {
            OneKeyPopWindow window = null;
            
            window = createOneKeyPop(oneKeyState);
            if(window.isTypeValid())
            {
                window.start(); 
            }
        }
        
    }
    /**
     * Sensor values are wrapped in a VRPosition and sent through setProperties as SET_VR_ROTATE,
     * so they reach both the display controller and the service. They are dropped when values is
     * null or the player is suspended.
     */
    @Override
    public void onOrientionChange(final float[] values)
    {
        if (values != null && !suspended)
        {
            final VRPosition vrPostion = new VRPosition(values);
            setProperties(HASetParam.SET_VR_ROTATE, vrPostion);
        }

    }
}
