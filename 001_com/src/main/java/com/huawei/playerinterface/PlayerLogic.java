/*
 * Provides the shared control layer for a player: a looper-backed logic thread that turns internal
 * messages into listener callbacks, plus a 100 ms scheduled tick that drives periodic checks and
 * trace reports. Subclasses post work through sendMessage, sendMessageObject and
 * sendMessageAtPeriod. processMessage then runs each message on the logic thread and calls the
 * notify methods inherited from PlayerBase. Errors go through handleError, which sets playerPara's
 * volume value to 1 after reporting, and processMessage then drops every later message except the
 * quit message. A lifecycle calls startLogicThread before anything that needs eventHandler, then
 * startTimer, and finally releasePlayer, which stops the tick and ends the looper.
 */
package com.huawei.playerinterface;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PECdnInfo;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.DmpLock;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.outputblocking.MediaRouterCallback;
import com.huawei.playerinterface.outputblocking.PowerCheck;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.LicenseType;
import com.huawei.playerinterface.parameter.PlayerPara;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class PlayerLogic extends PlayerBase {
    /**
     * Unknown type.
     */
    public static final int UNKNOWN_DECODE = -1;
    /**
     * Software type.
     */
    public static final int SOFTWARE_DECODE = 0;
    /**
     * HARDWARE type.
     */
    public static final int HARDWARE_DECODE = 1;
    /**
     * Auto decode type.
     */
    public static final int AUTO_DECODE = 2;

    private static final String TAG = "HAPlayer_PlayerLogic";

    /**
     * Period and initial delay of the tick in milliseconds; getPlayerSysTick also returns it, so
     * 10 ticks make about one second.
     */
    private static final int TICK = 100;

    /**
     * Static counter shared by all instances, used only to number logic thread names.
     */
    private static int threadId = 0;

    private Surface surface;

    protected Rect displayRect = null;
    protected NetMedia netMediaType = NetMedia.HLS;

    protected TimeShiftTimer timeShiftTimer = null;

    protected String uuid = null;
    protected TraceReporter traceReporter = null;

    protected PlayerPara playerPara = new PlayerPara();

    protected PlayerProxy playerProxy = null;
    /**
     * Returned by getStateCode only while playerPara holds a URL; otherwise 0 is reported.
     */
    private int stateCode = 0;

    private MediaRouterCallback mediaRouterCallback = null;
    private PowerCheck powerCheck = null;

    protected boolean started = false;
    protected boolean outputDisplay = false;
    protected boolean active = false;
    /**
     * Guards only the started flag through isStarted and setStarted.
     */
    private DmpLock lock = new DmpLock();

    /**
     * Starts true and is cleared only by releasePlayer; resetState does not turn it back on.
     */
    private boolean debugCheckEnabled = true;

    /**
     * Starts at 100 so the first tick's increment reaches the threshold and runs the debug check
     * at once, then every 100 ticks (about 10 s).
     */
    private int debugTickCount = 100;

    /**
     * Created on the logic thread in startLogicThread; until then it is null and the send methods
     * log and drop their messages.
     */
    private Handler eventHandler = null;

    /**
     * Non-null only while a tick is scheduled; startTimeTick creates it and stopTimeTick shuts it
     * down and clears it.
     */
    private ScheduledExecutorService tickExecutor = null;

    private boolean statusReportEnabled = false;
    private boolean bitrateCheckEnabled = false;
    private boolean segmentCheckEnabled = false;
    private boolean blackOutReportEnabled = false;

    /**
     * Counts ticks up to 10, so the buffer and CPU/memory trace reports go out about once per
     * second.
     */
    private int traceTickCount = 0;

    /**
     * Buffer level of the pending timeout message 16, or -1 when none is pending.
     */
    private int bufferCheckPosition = -1;

    protected int sequenceId = 0;

    protected static final String MEDIA_INTERRUPTION_ERROR = "Media Interruption";

    protected static final String MEDIA_START_ERROR = "Media Start Error";

    protected static final String DRM_ERROR = "DRM Error";

    protected PECdnInfo cdnInfo = null;

    private Context context = null;

    /**
     * Constructor.
     */
    public PlayerLogic() {
        // Marks the instance usable; releasePlayer clears this and both the tick and
        // processMessage check it.
        active = true;
        // A random id per instance, handed to the TraceReporter with the shared playerPara so its
        // reports can be matched to this player.
        uuid = UUID.randomUUID().toString();
        traceReporter = new TraceReporter(this, playerPara, uuid);
    }

    /**
     * rest the state.
     */
    protected void resetState() {
        // Clears per-playback state only; active, outputDisplay, playerPara, stateCode and
        // debugCheckEnabled keep their values.
        surface = null;
        displayRect = null;
        netMediaType = NetMedia.HLS;
        sequenceId = 0;

        // Unregisters the battery receiver before the field is dropped, so the next
        // startPowerCheck builds and registers a new PowerCheck.
        stopPowerCheck();
        powerCheck = null;

        if (mediaRouterCallback != null) {
            mediaRouterCallback.release();
        }
        mediaRouterCallback = null;
        started = false;

        debugTickCount = 100;

        statusReportEnabled = false;
        bitrateCheckEnabled = false;
        segmentCheckEnabled = false;
        blackOutReportEnabled = false;

        traceTickCount = 0;
        cdnInfo = null;

        bufferCheckPosition = -1;

        // Stops the scheduled tick; startTimeTick must be called again to resume periodic work.
        stopTimeTick();
    }

    /**
     * get player state.
     * @return return player state active.
     */
    public boolean isActive() {
        return this.active;
    }

    /**
     * get surface.
     * @return return surface.
     */
    public Surface getSurface() {
        return surface;
    }

    /**
     * set surface.
     * @param surface C surface
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * is output display.
     * @return display is true, not display is false.
     */
    public boolean isOutputDisplay() {
        return outputDisplay;
    }

    /**
     * set output display.
     * @param outputDisplay C output is display.
     */
    public void setOutputDisplay(boolean outputDisplay) {
        this.outputDisplay = outputDisplay;
    }

    /**
     * is started play.
     * @return is start play.
     */
    protected boolean isStarted() {
        synchronized (lock) {
            return started;
        }
    }

    /**
     * start status.
     * @param started C boolean
     */
    protected void setStarted(boolean started) {
        synchronized (lock) {
            this.started = started;
        }
    }

    /**
     * strip url.
     * @param url C url link.
     * @return return destUrl or url.
     */
    protected String stripUrl(String url) {
        String destUrl = url;
        if (destUrl.indexOf('|') != -1) {
            destUrl = destUrl.substring(0, destUrl.indexOf('|'));
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " deal url_src:" + url + " dest_url:" + destUrl);
        }
        return destUrl;
    }

    /**
     * check state.
     * @param method C called method.
     * @param action C action.
     * @return is active true or false.
     */
    protected boolean logIfActive(String method, String action) {
        // Always logs the action, then returns false with an error log once releasePlayer has
        // cleared active, so callers can return early.
        PlayerLog.d(method, action);
        if (!this.active) {
            PlayerLog.e(method, action + " : PlayerLogic is released");
            return false;
        } else {
            return true;
        }
    }

    /**
     * set the player's properties.
     * @param key HASetParam
     * @param value Object
     * @return success
     */
    @Override
    public int setProperties(HASetParam key, Object value) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " super setProperties() : " + "key = " + key + ","
            + "value :" + value);

        // Only logs; subclasses override this to apply settings.
        return 0;
    }

    /**
     * check videoOutput front or back.
     * @return videoOutput front or back.
     */
    public boolean hasRouterOutput() {
        boolean isVideoOutFront;
        // Without a callback (for example below API 17, where initRouterCallback creates none)
        // playback is treated as having no external display.
        if (mediaRouterCallback != null) {
            isVideoOutFront = mediaRouterCallback.hasExternalDisplay();
        } else {
            PlayerLog.i(TAG, "outputCtrl no routerCallback, nomal play,hasOutputDisplay");
            //The second case:normal play
            isVideoOutFront = false;
        }

        return isVideoOutFront;
    }

    /**
     * construct PowerCheck.
     */
    public void startPowerCheck() {
        // Creates and registers at most once. Because stopPowerCheck leaves the field set, only
        // resetState clearing it allows a new registration.
        if (powerCheck == null) {
            powerCheck = new PowerCheck(getContext(), eventHandler);
            powerCheck.registerBatteryReceiver();
        }
    }

    /**
     * destruct PowerCheck.
     */
    protected void stopPowerCheck() {
        // Only unregisters; the object stays in powerCheck.
        if (powerCheck != null) {
            powerCheck.unregisterBatteryReceiver();
        }
    }

    /**
     * init MediaRouter Callback.
     * @param context C context
     * @param eventHandler C handler
     */
    protected void initMediaRouter(Context context, Handler eventHandler) {
        // A second call keeps the existing callback and only logs.
        if (mediaRouterCallback == null) {
            mediaRouterCallback = new MediaRouterCallback(context, eventHandler);
        } else {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " the  MediaRouterCallback dont is null");
        }
    }

    /**
     * get thread id.
     * @return * threadId
     */
    private static int getThreadId() {
        // Post-increment, so threads are named "LogicThread :0", ":1" and so on in creation order.
        return threadId++;
    }

    /**
     * new thread.
     */
    protected void startLogicThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare must run before the Handler is built, because the no-argument
                // Handler binds to the current thread's looper. As a result every message is
                // handled on this new thread.
                Looper.prepare();
                eventHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        processMessage(msg);
                    }
                };
                // Blocks here until processMessage receives message -100 and quits the looper,
                // after which the thread logs and ends.
                Looper.loop();
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " logicInit thread to exit");
            }
        }, "LogicThread :" + getThreadId()).start();
    }

    /**
     * start timer.
     */
    protected void startTimer() {
        startTimeTick();
    }

    /**
     * stop caching buffer.
     */
    protected void stopBuffering() {
        // Cancels the pending buffer timeout (message 16) so it cannot fire as an error.
        endBufferCheck();
    }

    /**
     * before stop.
     */
    protected void onBeforeStop() {
    }

    /**
     * stop handler.
     */
    protected void onHandlerStop() {
    }

    /**
     * apply setting.
     * @param key HASetParam
     * @param value Object
     * @return success
     */
    public int applySetting(HASetParam key, final Object value) {
        return 0;
    }

    /**
     * release player logic.
     */
    protected void releasePlayer() {
        // Cleared first so that ticks and messages arriving during teardown are ignored.
        this.active = false;

        bitrateCheckEnabled = false;
        statusReportEnabled = false;
        segmentCheckEnabled = false;
        blackOutReportEnabled = false;
        // Disables the debug check for good; resetState does not restore it.
        debugCheckEnabled = false;

        super.release();

        // resetState also stops the tick executor, so no tick can post more messages after this
        // point.
        resetState();

        // ends the logic thread's looper
        sendMessage(-100, 0, 0, null);
    }

    /**
     * inti route callback.
     * @param context C context
     */
    protected void initRouterCallback(Context context) {
        // Router callbacks are only set up from API level 17; below that, hasRouterOutput always
        // returns false.
        if (Build.VERSION.SDK_INT >= 17) {
            initMediaRouter(context, eventHandler);
        } else {
            PlayerLog.i(TAG, "InstanceId:" + instanceId
                + " the sdk version small to 17,the sdk version code is :" + Build.VERSION.SDK_INT);
        }
    }

    /**
     * get player's tick.
     * @return TICK
     */
    public static int getPlayerSysTick() {
        return TICK;
    }

    /**
     * periodic Check.
     */
    protected void onPeriodicCheck() {
    }

    /**
     * set bitrate check state.
     * @param enabled C enable
     */
    protected void setBitrateCheckEnabled(boolean enabled) {
        this.bitrateCheckEnabled = enabled;
    }

    /**
     * set black out report enable state.
     * @param enabled C enable
     */
    protected void setBlackOutReportEnabled(boolean enabled) {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " set report black out switch stat is :" + enabled);
        this.blackOutReportEnabled = enabled;
    }

    protected abstract int getPlayerPosition();

    protected abstract void onTick();

    protected abstract void onRootCheckFailed();

    /**
     * segment Check.
     */
    protected void onSegmentCheck() {
    }

    /**
     * start time tick.
     */
    protected void startTimeTick() {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " player start time tick");

        // At most one executor exists; a second call while one is running does nothing.
        if (tickExecutor == null) {
            PlayerLog.d("PlayerPara", "startPlayTime:0");
            tickExecutor = Executors.newSingleThreadScheduledExecutor();
            tickExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Every exception is caught and logged, because a scheduled task that throws
                    // would have its later runs suppressed and the tick would stop.
                    try {
                        // The checks below run on the executor thread, not the logic thread; those
                        // that post messages hand their results to the logic thread through
                        // eventHandler.
                        if (active) {
                            onTick();
                        }

                        // updateProxyCode disables this flag itself when there is no playerProxy,
                        // so the check stops once it finds none.
                        if (bitrateCheckEnabled) {
                            sendBufferStatus();
                        }

                        if (statusReportEnabled) {
                            onPeriodicCheck();
                        }

                        if (segmentCheckEnabled) {
                            onSegmentCheck();
                        }

                        if (blackOutReportEnabled) {
                            onRunInParent();
                        }

                        if (debugCheckEnabled) {
                            checkDebugMode();
                        }
                        traceTickCount = traceTickCount + 1;
                        if (traceTickCount >= 10) {
                            traceTickCount = 0;
                            traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_BUFFER, new Object[]{});
                            traceReporter.report(TraceEventType.TRACE_EVENT_CPU_MEM, new Object[]{});
                        }
                    } catch (Exception e) {
                        PlayerLog.e(TAG, e);
                    }
                }
            }, TICK, TICK, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * check Debug Mode.
     */
    private void checkDebugMode() {
        // Counter starts at 100 after construction or resetState, so the first call fires, then
        // one call in every 100.
        debugTickCount++;

        if (debugTickCount >= 100) {
            debugTickCount = 0;

            // Only encrypted content under a debugger triggers error 111; handleError then stops
            // playback if the ROOT_CHECK license flag is set.
            if (DmpBase.isUnderDebug() && playerPara.isEncrypted()) {
                PlayerLog.i(TAG, "InstanceId:" + instanceId
                    + " DmpBase.isUnderDebug():" + DmpBase.isUnderDebug());

                sendMessage(100, 111, 0, null);
            }
        }
    }

    /**
     * stop play time.
     */
    protected void stopTimeTick() {
        if (tickExecutor != null) {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " stop time tick");
            // shutdown lets a running tick finish but schedules no more; clearing the field lets
            // startTimeTick create a fresh executor.
            tickExecutor.shutdown();
            tickExecutor = null;
            PlayerLog.d("PlayerPara", "stopPlayTime:0");
        }
    }

    /**
     * send message at period.
     * @param what C what message for play
     * @param arg1 C extra
     * @param arg2 C extra
     * @param obj C extra
     * @param timeout C time out
     */
    protected void sendMessageAtPeriod(int what, int arg1, int arg2, Object obj, int timeout) {
        if (eventHandler == null) {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " sendMessageAtPeriod fail eventHandler is null");
            return;
        }

        // For error messages with arg1 107, the object is replaced by the DRM error text whatever
        // the caller passed.
        Message msg = eventHandler.obtainMessage(what, arg1, arg2, obj);
        if (msg.arg1 == 107) {
            msg.obj = DRM_ERROR;
        }

        // Skips sending while a message with the same what is still queued, so repeated calls do
        // not stack up; the new message is dropped, not the old one.
        if (!eventHandler.hasMessages(what)) {
            eventHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * send message.
     * @param what C what message for play
     * @param arg1 C extra
     * @param arg2 C extra
     * @param obj C extra
     */
    protected void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (eventHandler == null) {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " handleSendMessage fail eventHandler is null");
            return;
        }

        // Same 107 to DRM text substitution as sendMessageAtPeriod, but this message is always
        // queued and sent without delay.
        Message msg = eventHandler.obtainMessage(what, arg1, arg2, obj);
        if (msg.arg1 == 107) {
            msg.obj = DRM_ERROR;
        }

        eventHandler.sendMessage(msg);
    }

    /**
     * send message object.
     * @param what C what message for play
     * @param obj C extra
     */
    protected void sendMessageObject(int what, Object obj) {
        if (eventHandler == null) {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " handleSendMessage fail eventHandler is null");
            return;
        }

        // Sets only what and obj; arg1 and arg2 stay at their defaults and no DRM text
        // substitution is done.
        Message msg = eventHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;

        eventHandler.sendMessage(msg);
    }

    /**
     * info event.
     * @param infoType C info type
     * @param infoCode C info code
     * @param infoExtra C extra
     */
    protected void handleInfoEvent(int infoType, int infoCode, Object infoExtra) {
        if (eventHandler != null) {
            // Info type 1102 cancels the pending buffer timeout and removes queued buffering
            // updates (message 3), which would otherwise re-arm the timeout. The info itself is
            // still forwarded below.
            if (1102 == infoType) {
                endBufferCheck();
                eventHandler.removeMessages(3);
            }
        }

        // Forwarded as message 200, which processMessage turns into notifyInfo on the logic
        // thread.
        sendMessage(200, infoType, infoCode, infoExtra);
    }

    /**
     * Arms a 30 s timeout (message 16) carrying the buffer level in arg1. If one is already
     * pending, it is replaced only when the new level is lower: pending 40 then 20 gives a new
     * timer at 20, while pending 40 then 60 keeps the old timer. Needs eventHandler to exist,
     * since it is used without a null check.
     */
    public void startBufferCheck(int bufferPoint) {
        if (!eventHandler.hasMessages(16)) {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " startBufferCheck has no message send:" + bufferPoint);

            bufferCheckPosition = bufferPoint;
            Message msg = eventHandler.obtainMessage(16, bufferPoint, 0);
            eventHandler.sendMessageDelayed(msg, 30000L);
        } else {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " startBufferCheck has message last:"
                + bufferCheckPosition + " current:" + bufferPoint);
            if (bufferCheckPosition > bufferPoint) {
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " startBufferCheck has message:"
                    + bufferCheckPosition + " and resend:" + bufferPoint);

                eventHandler.removeMessages(16);

                bufferCheckPosition = bufferPoint;
                Message msg = eventHandler.obtainMessage(16, bufferPoint, 0);
                eventHandler.sendMessageDelayed(msg, 30000L);
            }
        }
    }

    public void endBufferCheck() {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " endBufferCheck");

        // Resets to -1 so the next startBufferCheck arms a new timer.
        bufferCheckPosition = -1;
        eventHandler.removeMessages(16);
    }

    protected void onBufferingUpdate(int percent) {
        // Any level below 100 arms or lowers the timeout; 100 or more cancels it. Listeners are
        // notified either way.
        if (percent < 100) {
            startBufferCheck(percent);
        } else if (percent >= 100) {
            endBufferCheck();
        }

        super.notifyBufferingUpdate(PlayerLogic.this, percent);
    }

    private void processMessage(Message msg) {
        // The quit message is checked before the error latch and the active flag, so releasePlayer
        // can still end the looper after both are set.
        if (msg.what == -100) {
            Looper looper = Looper.myLooper();
            looper.quit();
            return;
        }

        // Once handleError has set the volume value to 1, every later message is dropped here, so
        // no callback follows the first reported error until that value is cleared.
        if (playerPara != null && playerPara.getVolume() > 0) {
            PlayerLog.i(TAG, "handleMessage but errcnt > 0 so needn't send msg."
                + "what:" + msg.what
                + " arg1:" + msg.arg1
                + "arg2: " + msg.arg2);
            return;
        }

        if (!active) {
            return;
        }

        switch (msg.what) {
            case 2:
                notifyCompletion(PlayerLogic.this);
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage"
                    + " HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE");
                break;
            case 100: {
                handleError(msg);
                break;
            }
            case 200: {
                PlayerLog.d(TAG, "handleMessage" + " HAInternalMessage.HA_MESSAGE_INFO,"
                    + " InfoType = " + msg.arg1 + ", InfoCode = " + msg.arg2);
                notifyInfo(PlayerLogic.this, msg.arg1, msg.arg2, msg.obj);
                break;
            }
            case 1:
                // isLive acts as a "prepared already sent" marker here: it is set to true right
                // after notifyPrepared, so later prepared messages are skipped.
                if (playerPara == null || playerPara.isLive()) {
                    PlayerLog.d(TAG, "handleMessage"
                        + " HAInternalMessage.HA_MESSAGE_PREPARED"
                        + " but internal state, needn't send msg");
                    break;
                }

                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage"
                    + " HAInternalMessage.HA_MESSAGE_PREPARED");
                notifyPrepared(PlayerLogic.this);

                playerPara.setLive(true);
                break;
            case 5:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " videoSizeChange"
                    + " width = " + msg.arg1 + ", height = " + msg.arg2);
                notifyVideoSizeChanged(PlayerLogic.this, msg.arg1, msg.arg2);
                break;
            case 3:
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " handleMessage"
                    + " HAInternalMessage.HA_MESSAGE_BUFFERING_UPDATE,"
                    + " buffering:" + msg.arg1);

                onBufferingUpdate(msg.arg1);
                break;
            case -101:
                onHandlerStop();
                break;
            case 4:
                notifySeekComplete(PlayerLogic.this);
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage"
                    + " seek complete");
                break;
            case 15:
                notifyStartPlaying(PlayerLogic.this);
                break;
            case -102:
                applySetting(HASetParam.valueOf(msg.arg1), msg.obj);
                break;
            case 6:
                if (active) {
                    // A positive result of getPlayerPosition is stored as the subtitle track; zero
                    // or negative values are ignored.
                    int subidx = getPlayerPosition();
                    if (subidx > 0) {
                        playerPara.setSubtitleTrack(subidx);
                    }
                }
                break;
            case 16:
                // buffer check timed out: reported as an error
                sendMessage(100, 200, msg.arg2, null);
                break;
            case 14:
                // Re-emitted as info type 805 with the same object, through the normal info path.
                sendMessage(200, 805, 0, msg.obj);
                break;
            case 13:
                processPlayerEvent(msg.arg1);
                break;
            case 8:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage"
                    + " HAInternalMessage.HA_MESSAGE_BWSWITCH_INFO before");
                // The first argument is the fixed code 810 and the object must be a
                // PEBWSwitchInfo, or the cast throws on the logic thread.
                notifyBWSwitchInfo(PlayerLogic.this, 810,
                    msg.arg2, (PEBWSwitchInfo) msg.obj);
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage"
                    + " HAInternalMessage.HA_MESSAGE_BWSWITCH_INFO end");
                break;
            case 9:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage"
                    + " HAInternalMessage.HA_MESSAGE_SEGMENT_DOWN_INFO before");
                // Fixed code 809; the object must be a PESegDownInfo.
                notifySegDownInfo(PlayerLogic.this, 809,
                    msg.arg2, (PESegDownInfo) msg.obj);
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage"
                    + " HAInternalMessage.HA_MESSAGE_SEGMENT_DOWN_INFO end");
                break;
            case 7:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage"
                    + " HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE before");
                // Fixed code 808; the object must be a PEHttpDownInfo.
                notifyHttpDownInfo(PlayerLogic.this, 808,
                    msg.arg2, (PEHttpDownInfo) msg.obj);
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " handleMessage"
                    + " HAInternalMessage.HA_MESSAGE_PLAYBACK_COMPLETE end");
                break;
            default:
                break;
        }
    }

    private void handleError(Message msg) {
        // Only the first error is reported; each case that calls notifyError first sets the value
        // to 1, which also blocks later messages in processMessage.
        if (playerPara.getVolume() == 0) {
            String errType;
            // The cause text depends on whether playback had started: an interruption after start,
            // a start error before.
            if (this.isStarted()) {
                errType = MEDIA_INTERRUPTION_ERROR;
            } else {
                errType = MEDIA_START_ERROR;
            }
            // The trace report is written before the error code is examined, so suppressed cases
            // such as 128 during a time-shift pause are still traced.
            traceReporter.report(TraceEventType.TRACE_EVENT_ON_EERROR, new Object[]{msg.arg1, msg.arg2});
            printErrorReason(msg.arg1, msg.arg2, playerPara.getVolume(), errType);
            switch (msg.arg1) {
                case 107:
                    playerPara.setVolume(1);
                    notifyError(PlayerLogic.this, msg.arg1, msg.arg2, DRM_ERROR);
                    break;
                case 111:
                    // When the ROOT_CHECK license flag is false, nothing is stopped or reported
                    // and the latch stays unset.
                    if (DmpBase.getLicenseBool(LicenseType.ROOT_CHECK.getValue(), true)) {
                        stop();
                        this.onRootCheckFailed();
                        playerPara.setVolume(1);
                        notifyError(PlayerLogic.this, msg.arg1, msg.arg2, errType);
                    }
                    break;
                case 128:
                    // While time-shift is paused this error is ignored and the latch stays 0, so
                    // later errors can still be reported. Uses playerProxy without a null check.
                    if (playerProxy.isTimeShiftPaused()) {
                        PlayerLog.i(TAG, "InstanceId:" + instanceId + " onError: "
                            + "INVALID_STREAM_PLAYLIST_NOT_UPDATE is canceld by TSTV pause");
                    } else {
                        playerPara.setVolume(1);
                        notifyError(PlayerLogic.this, msg.arg1, msg.arg2, errType);
                    }
                    break;
                case 132:
                    playerPara.setVolume(1);
                    notifyError(PlayerLogic.this, msg.arg1, msg.arg2, errType);
                    break;
                case 200:
                    playerPara.setVolume(1);
                    notifyError(PlayerLogic.this, msg.arg1, msg.arg2, (Object) null);
                    break;
                default:
                    PlayerLog.d(TAG, "InstanceId:" + instanceId + " onError:" + msg.arg1);
                    playerPara.setVolume(1);
                    // Only this default branch also polls the proxy code, which can emit a KPI
                    // info message before the error notification.
                    sendBufferStatus();
                    notifyError(PlayerLogic.this, msg.arg1, msg.arg2, errType);
                    break;
            }
        }
    }

    private void sendBufferStatus() {
        // Polls the proxy with the fixed code 20; the result is mapped in updateProxyCode.
        updateProxyCode(20);
    }

    /**
     * process PEPlayerEvent.
     * @param key C key
     */
    protected void processPlayerEvent(int key) {
        PlayerLog.e(TAG, "InstanceId:" + instanceId + " processPEPlayerEvent: it should not go to here");
    }


    /**
     * Update proxy code.
     * @param gotDataCode gotDataCode
     */
    protected void updateProxyCode(int gotDataCode) {
        if (playerProxy == null) {
            // With no proxy, bitrate checking is switched off so the tick stops calling this.
            setBitrateCheckEnabled(false);
            return;
        }

        int code = (int) playerProxy.getProxyCode(gotDataCode);
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " updateProxyCode begin:" + code);

        // Proxy codes 200, 201 and 202 become info types 901, 902 and 903 sent through message
        // 200; any other code emits nothing.
        switch (code) {
            case 200:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " KPI Info : = CONNECTION_DNS_OK");
                sendMessage(200, 901, 0, null);
                break;
            case 201:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " KPI Info : = CONNECTION_REDIRECT_OK");
                sendMessage(200, 902, 0, null);
                break;
            case 202:
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " KPI Info : = CONNECTION_RECEIVED_HMS_DATA_OK");
                sendMessage(200, 903, 0, null);
                break;
            default:
                break;
        }
    }

    public int getStateCode() {
        return (playerPara.getUrl() == null) ? 0 : stateCode;
    }

    /**
     * set state code.
     * @param code state code
     */
    public void setStateCode(int code) {
        stateCode = code;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * run in parent.
     */
    protected void onRunInParent() {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " run int parent");
    }

    /**
     * print Error Reason.
     * @param errType C errType
     * @param errCode C errCode
     * @param repotTime C repotTime number.
     * @param errCause C errCause
     * @return errorResult String
     */
    public static String printErrorReason(int errType, int errCode, int repotTime, Object errCause) {
        String errorResult = "unsupported error";
        String reason = "Error type is:" + errType
            + ", error code is:" + errCode
            + " ,report number is:" + repotTime
            + " ,The cause of the error is :";
        // Every mapping is compared, so if several share the type the last one in declaration
        // order wins; with no match "unsupported error" is logged and returned.
        for (ErrorCodeMapping errorCodeMapping : ErrorCodeMapping.values()) {
            if (errorCodeMapping.getErrorCode() == errType) {
                errorResult = errorCodeMapping.getErrorString();
            }
        }

        if (errorResult.equals("")) {
            PlayerLog.e(TAG, "Unknown error");
        } else {
            PlayerLog.e(TAG, reason + errorResult + ",error type is :" + errCause);
        }

        return errorResult;
    }
}
