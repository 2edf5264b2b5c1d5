/*
 * Manages the fingerprint and subtitle popups drawn over a player view, and reports playback
 * statistics to SQM, for one DmpClient. The constructor starts a single-thread scheduler that
 * ticks every 100 ms. Ticks do nothing until createWindow marks the windows shown; after that each
 * tick updates the SQM counters, and every tenth tick posts a message to a main-thread handler
 * that moves the fingerprint and refreshes or clears the subtitle text. The enable flags decide
 * which windows createWindow builds, pause and resume toggle existing windows, and release stops
 * the scheduler, drops any pending refresh and stops the subtitle window.
 */
package com.huawei.clientplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.dmpbase.DmpLog;
import com.huawei.playerinterface.DmpFactory;
import com.huawei.playerinterface.PlayerLogic;
import com.huawei.playerinterface.fingerprint.FingerPrintPara;
import com.huawei.playerinterface.fingerprint.HAFingerPrint;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.popupwindow.HAMessageStyle;
import com.huawei.playerinterface.popupwindow.SubtitlePopupWindow;
import com.huawei.sqm.SQMManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DisPlayController
{

    private static final String TAG = "DisPlayController";
    /**
     * Scheduler period in milliseconds; ten periods make one window refresh.
     */
    private static final int DISPLAY_INTERVAL = 100;
    /**
     * A control for subtitle window
     */
    private SubtitlePopupWindow subtitleWindow;

    /**
     * A control for FingerPrintWindow
     */
    private HAFingerPrint fingerPrintWindow = null;
    private FingerPrintPara fingerPrintPara;
    private HAMessageStyle messageStyle;

    /**
     * Read by createWindow and by each window refresh; changing it after createWindow does not
     * create or destroy a window.
     */
    private boolean fingerPrintEnabled = false;

    private boolean subtitleEnabled = false;

    // whether the subtitle text is hidden
    private boolean subtitleHidden = false;
    /**
     * Set by createWindow and cleared by release. Ticks are skipped while it is false, so no SQM
     * report or window refresh happens before a window is created.
     */
    private boolean windowShown = false;
    /**
     * cycle for reporting SQM parameters, in milliseconds
     */
    private static final int mSQMParaCycle = 1000;
    private DmpClient client = null;

    /**
     * Fingerprint settings pushed to the client in debug and prerelease builds.
     */
    private static int FINGER_PRINT_ENABLE_IN_DEBUG_VERSION = 1;
    private static int FINGER_PRINT_DURATION_IN_DEBUG_VERSION = 5;
    private static int FINGER_PRINT_INTERVAL_IN_DEBUG_VERSION = 0;
    private static String DEBUG_VERSION_FINGER_PRINT_CONTENT = "This version is only for debugging!";
    // time related
    private int sqmElapsed = 0;
    /**
     * playingTime sums engine ticks spent playing within the current SQM cycle and resets along
     * with sqmElapsed; totalElapsed keeps growing.
     */
    private int playingTime = 0;
    private int totalElapsed = 0;

    public DisPlayController(DmpClient dmpClient)
    {
        client = dmpClient;
        applyDebugFingerPrint();
        // The timer starts here but stays idle until createWindow sets windowShown.
        startTimer();
    }

    // for debug version: enable the fingerprint by default
    private void applyDebugFingerPrint()
    {
        if (isDebugVersion())
        {
            // Debug and prerelease builds turn the fingerprint on and push its settings through
            // the client; setWindowEnabled can still change the flag later.
            fingerPrintEnabled = true;
            client.setProperties(HASetParam.FINGER_PRINT,
                                 FINGER_PRINT_ENABLE_IN_DEBUG_VERSION);
            client.setProperties(HASetParam.FINGER_PRINT_DURATION,
                                 FINGER_PRINT_DURATION_IN_DEBUG_VERSION);
            client.setProperties(HASetParam.FINGER_PRINT_INTERVAL,
                                 FINGER_PRINT_INTERVAL_IN_DEBUG_VERSION);
            client.setProperties(HASetParam.FINGER_PRINT_CONTENT,
                                 DEBUG_VERSION_FINGER_PRINT_CONTENT);
        }
    }

    private boolean isDebugVersion()
    {
        String ha = DmpFactory.getHAPlayerVersion();
        // Matched by substring, so any engine version string containing "debug" or "prerelease"
        // counts.
        if (ha.contains("debug") || ha.contains("prerelease"))
        {
            return true;
        }
        return false;
    }

    /**
     * whether the subtitle hidden or not
     * 
     * @param subtitleHidden
     */
    public void setSubtitleHidden(boolean subtitleHidden)
    {
        this.subtitleHidden = subtitleHidden;
    }

    public void setWindowEnabled(WindowType wType, boolean isEnabled)
    {
        switch (wType)
        {
            case FINGER_PRINT:
                fingerPrintEnabled = isEnabled;
                break;
            case SUBTITLE:
                subtitleEnabled = isEnabled;
                break;
            default:
                break;
        }
    }

    public void setProperty(HASetParam param, Object parameter)
    {

        // Properties reach only an existing fingerprint window; any set before
        // showFingerPrintWindow runs are not kept.
        if (fingerPrintWindow != null)
        {
            fingerPrintWindow.setProperty(param, parameter);
        }
    }

    protected void showSubtitleWindow(View playerView)
    {

        // destroy SubtitleWindow
        if (null != subtitleWindow)
        {
            // The old window is stopped before it is replaced, so only one subtitle window is
            // live.
            subtitleWindow.stop();
            subtitleWindow = null;
        }
        subtitleWindow = new SubtitlePopupWindow(playerView.getContext(),
                playerView);
        // Also resumes the fingerprint window if one exists.
        resumeWindows();
    }

    /**
     * show fingerprint
     * @param playerView
     */
    protected void showFingerPrintWindow(View playerView)
    {

        // destroy FingerPrintWindow
        if (null != fingerPrintWindow)
        {
            // The previous fingerprint window is paused and dropped; the style and parameters are
            // created once and reused by every new window.
            fingerPrintWindow.pause();
            fingerPrintWindow = null;
        }
        if (messageStyle == null)
        {
            messageStyle = new HAMessageStyle(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        if (fingerPrintPara == null)
        {
            fingerPrintPara = new FingerPrintPara();
        }
        fingerPrintWindow = new HAFingerPrint(playerView.getContext(),
                playerView, messageStyle, fingerPrintPara);
        fingerPrintWindow.show();
    }

    /**
     * resume when window is initialized
     * after popup another view
     */
    public void resumeWindows()
    {
        if (fingerPrintWindow != null)
        {
            fingerPrintWindow.resume();
        }
        if (subtitleWindow != null)
        {
            subtitleWindow.enable();
        }
    }

    /**
     * pause windows
     * after popup another view
     */
    public void pauseWindows()
    {

        // suspend or pause fingerPrintWindow
        if (fingerPrintWindow != null)
        {
            fingerPrintWindow.pause();
        }
        if (subtitleWindow != null)
        {
            subtitleWindow.disable();
        }
    }

    public void release()
    {
        DmpLog.i(TAG, "release");
        windowShown = false;
        stopTimer();
        // Removing a queued MSG_LOOP keeps a refresh posted by the last tick from running after
        // release.
        timerHandler.removeMessages(MSG_LOOP);
        if (subtitleWindow != null)
        {
            subtitleWindow.stop();
        }
    }

    public void createWindow(View playerView)
    {

        if (playerView == null)
        {
            DmpLog.e(TAG, "createWindow failed .because view is null");
            return;
        }

        // choose the alignment of the message by the view orientation
        int width = playerView.getWidth();
        int height = playerView.getHeight();
        HAMessageStyle msgStyle = new HAMessageStyle(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        if (width < height)
        {
            msgStyle.setAlignment(9);
        }
        else
        {
            msgStyle.setAlignment(15);
        }
        DmpLog.i(TAG, "createWindowwidth:" + width + "height" + height);
        windowShown = true;
        // Windows are built only for the flags set before this call.
        if (fingerPrintEnabled)
        {
            showFingerPrintWindow(playerView);
        }
        if (subtitleEnabled)
        {
            showSubtitleWindow(playerView);
        }
    }

    public void onPlayerSubtitles(Parcelable[] subtitles)
    {
        // process all the subtitles
        if (subtitleWindow != null)
        {
            // Each element must be a PESubtitle; the copy into a typed array is made only when a
            // subtitle window exists.
            PESubtitle[] subtitleArgs = new PESubtitle[subtitles.length];
            for (int i = 0; i < subtitles.length; i++)
            {
                subtitleArgs[i] = (PESubtitle) subtitles[i];
            }

            if (subtitleArgs.length > 0)
            {
                PESubtitle subtitle = subtitleArgs[0]; // only process 1 subtitle
                // A positive start flag clears the window instead of adding text: a subtitle with
                // start flag 1 resets the window, while one with 0 is added.
                if (subtitle.getStartFlag() > 0)
                {
                    subtitleWindow.reset();
                }
                else
                {
                    subtitleWindow.addSubtitle(subtitle);
                }
            }
            else
            {
                DmpLog.i(TAG, "onPEPlayerSubtitle: 0 ");
            }
        }
        else
        {
            DmpLog.i(TAG, "onPEPlayerSubtitle: subtitlewindow is null ");
        }

    }

    public void updateWindowPositions()
    {

        if (fingerPrintEnabled)
        {
            fingerPrintWindow.updatePosition();
        }
        if (subtitleEnabled)
        {
            subtitleWindow.updatePosition();
        }
    }

    protected void hideSubtitle()
    {
        DmpLog.d(TAG, "hideSubtitle!");
        // Clearing removes only the displayed text; the window stays and can show text again on a
        // later refresh.
        if (subtitleWindow != null && client != null)
        {
            subtitleWindow.clearMessage();
        }

    }

    protected void updateSubtitle()
    {
        DmpLog.d(TAG, "updateSubtitle!");
        if (subtitleWindow != null && client != null)
        {
            Long playingTime = 0L;
            Integer mediaType = (Integer) client.getProperties(HAGetParam.PLAY_TYPE);
            // Without a play type nothing is refreshed this tick; a missing playing time falls
            // back to 0.
            if (mediaType == null)
            {
                DmpLog.e(TAG, "get PLAY_TYPE failed ,got param object is null");
                return;
            }
            Integer timeResult = (Integer) client.getProperties(HAGetParam.GET_PLAYING_TIME);
            if (timeResult != null)
            {
                playingTime = Long.valueOf(timeResult.longValue());
            }

            // The window picks the text that matches the current playing time.
            subtitleWindow.updateForTime(playingTime);
        }
    }

    protected void updateSQMPara()
    {
        DmpLog.dLogcat(TAG, "updateSQMPara ");
        // Both counters grow by the engine tick on each call; sqmElapsed is reset every cycle,
        // totalElapsed is not.
        sqmElapsed += PlayerLogic.getPlayerSysTick();
        totalElapsed += PlayerLogic.getPlayerSysTick();

        Integer status = (Integer) client.getProperties(HAGetParam.PRESENT_STATE);
        if (status != null)
        {
            // 4: playing state (the engine's states as PowerPlayer reads them)
            if ((4 == status)
                    && client.isPlayRequested())
            {
                playingTime += PlayerLogic.getPlayerSysTick();
            }

            // If each call adds 100, sqmElapsed reaches 1000 on the tenth call and that cycle is
            // reported; a playingTime of 1000 then gives 1 whole second. The counters reset even
            // when no valid bitrate is found.
            if (sqmElapsed >= mSQMParaCycle)
            {
                Integer bitrate = (Integer) client.getProperties(HAGetParam.PLAY_BITRATE);
                DmpLog.dLogcat(TAG, "use index bitrate:" + bitrate);

                // A null or zero indexed bitrate falls back to the real-time bitrate; the report
                // is skipped if that one is also missing or not positive.
                if (bitrate == null || bitrate == 0)
                {
                    bitrate = (Integer) client.getProperties(HAGetParam.REAL_TIME_BITRATE);
                    DmpLog.dLogcat(TAG, "use real time bitrate:" + bitrate);
                }

                if (bitrate != null && bitrate > 0)
                {
                    // the whole seconds played this cycle, as notifyPlayStatus takes them; no
                    // buffering time is measured here
                    SQMManager.notifyPlayStatus(
                                                bitrate,
                                                playingTime / 1000, 0);
                }

                sqmElapsed = 0;
                playingTime = 0;

            }
        }
    }

    //===================timer========================
    private ScheduledExecutorService scheduler = null;
    /**
     * Message code posted by the scheduler on every tenth tick.
     */
    private static final int MSG_LOOP = 4587001;
    int tickCount = 0;
    /**
     * Runs on the main looper, so the popup windows are touched only on the UI thread, while the
     * scheduler thread only posts messages to it.
     */
    Handler timerHandler = new Handler(Looper.getMainLooper())
    {

        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case MSG_LOOP:
                {
                    // The fingerprint moves once per refresh, that is, on every tenth tick.
                    if (fingerPrintEnabled && fingerPrintWindow != null)
                    {
                        // just move the window
                        fingerPrintWindow.move();
                    }
 					if (subtitleEnabled)
					{
						// if hidden subtitle, remove text.
                  		if (subtitleHidden)
						{
							hideSubtitle();
						}
						else
						{
							// if not dismiss, update the text to show;
							updateSubtitle();
						}
					}
                    DmpLog.iLogcat(TAG, "Loop 1");
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void stopTimer()
    {
        if (null != scheduler)
        {
            DmpLog.i(TAG, "stop displayController time tick");
            // shutdown stops further ticks from being scheduled; clearing the field lets
            // startTimer create a new scheduler.
            scheduler.shutdown();
            scheduler = null;
        }
    }

    private void startTimer()
    {
        // The guard keeps each controller to a single scheduler.
        if (scheduler == null)
        {
            DmpLog.iLogcat(TAG, "startTimer ");
            scheduler = Executors.newSingleThreadScheduledExecutor();
            Runnable task = new Runnable()
            {
                public void run()
                {
                    if (windowShown)
                    {
                    	//如果SQM模块已经准备好接接，上报SQM统计数据
                        if (SQMManager.isSQMInitedOK())
                        {
                            updateSQMPara();
                        }
                        tickCount += 1;
                        // With the 100 ms period, this posts one refresh about every second while
                        // the windows are shown.
                        if (tickCount >= 10)
                        {
                            tickCount = 0;
                            timerHandler.sendEmptyMessage(MSG_LOOP);
                        }
                    }
                }
            };
            // The first tick runs one period after scheduling, and fixed rate keeps later ticks on
            // a 100 ms grid.
            scheduler.scheduleAtFixedRate(task, DISPLAY_INTERVAL,
                                          DISPLAY_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

}
