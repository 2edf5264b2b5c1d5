/*
 * Collects playback-quality measurements and forwards them, along with log, error, alarm and MOS
 * reports, to a native engine through the shared ClientBinder's sqmExecute2 call; most calls carry
 * the handle string g_hanlder obtained in sqmInit. sqmInit resets all state, gets the handle,
 * pushes credentials and session values, sends the registration, then starts a polling thread that
 * calls checkInitResult every 100 ms until the engine answers 1 or 2. Only state 1 sets
 * mSqmIsWorking, and almost every report, setter and query is skipped while that flag is false.
 * The player calls the notify methods in lifecycle order (notifyCreate, notifyPrepare, notifyPlay,
 * buffer start and finish, notifyRelease) to build startup time, stall records and a bitmask play
 * state. getParamThroughSQM then reads native values or local counters; paired "once" and "cycle"
 * counters each reset when read and pass the unread delta to the other. All state is static and
 * shared, and only a few methods are synchronized.
 */
package com.huawei.sqm;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;
import com.huawei.download.DownloadManager;
import com.huawei.remoteplayer.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything here is static, so one set of counters and one native handle serve the whole process.
 */
public class SQMManager {
    public static final int KARDUN_EVENT_CODE = 1000;
    private static final String TAG = "SQM_MANAGER";

    /**
     * Receives the state code 1 or 2 from checkInitResult, on whatever thread ran that check. That
     * is normally the polling thread started by getInitState, not the caller of sqmInit.
     */
    public static interface OnInitStateCallBack {
        void initCallBack(int stateCode);
    }

    /**
     * Read once by sqmInit. Null string fields are not sent, the three flags are sent as 1 or 0,
     * and registration happens only when initData is non-empty. serverUrl and initData are joined
     * with the separator "&_&".
     */
    public static class SQMInitParam {
        private String initData;
        private String serverUrl;
        private String caFile;
        private String userName;
        private String password;
        private boolean useHttps;
        private boolean useHttpsCert;
        private boolean useDigestAuthenticate;
        
        private String sessionId;//会话
        private String token;//令牌
        private String deviceId;//设备ID
        private String subscribeId;//订阅者ID
        private String dispatchInfo;//DISPATCH信息
        

        public String getDispatchInfo() {
            return dispatchInfo;
        }

        public void setDispatchInfo(String dispatchInfo) {
            this.dispatchInfo = dispatchInfo;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getSubscribeId() {
            return subscribeId;
        }

        public void setSubscribeId(String subscribeId) {
            this.subscribeId = subscribeId;
        }

        public String getInitData() {
            return initData;
        }

        public void setInitData(String initData) {
            this.initData = initData;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public void setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public String getCaFile() {
            return caFile;
        }

        public void setCaFile(String caFile) {
            this.caFile = caFile;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public boolean isUseHttps() {
            return useHttps;
        }

        public void setUseHttps(boolean useHttps) {
            this.useHttps = useHttps;
        }

        public boolean isUseHttpsCert() {
            return useHttpsCert;
        }

        public void setUseHttpsCert(boolean useHttpsCert) {
            this.useHttpsCert = useHttpsCert;
        }

        public boolean isUseDigestAuthenticate() {
            return useDigestAuthenticate;
        }

        public void setUseDigestAuthenticate(boolean useDigestAuthenticate) {
            this.useDigestAuthenticate = useDigestAuthenticate;
        }
    }

    // 播放器状态
    private static final int UN_INIT = 0; // 未初始化
    /**
     * The play states are separate bits, so mPlayerState can hold several at once; UN_INIT is the
     * empty mask. getResult uses the PLAYING and ERROR bits together to tell an error during play
     * from a failed start.
     */
    private static final int INIT = 1; // 初始化成功
    private static final int PLAYING = 2; // 播放中
    private static final int ERROR = 4; // 播放中止
    private static final int COMPLETE = 8; // 播放完成
    private static final int SEEKING = 16; // seek

    /**
     * Set by sqmInit before the polling thread starts, so the first state that polling finds can
     * reach it.
     */
    private static OnInitStateCallBack mCallBack;

    /**
     * Milliseconds from notifyPrepare to the first notifyPlay. Reading SQM_GET_STARTUP_TIME
     * returns it and sets it back to 0.
     */
    private static long startUpTime;
    /**
     * elapsedRealtime when the current stall began; 0 means no stall is being timed.
     * notifyPrepare, notifyActionMayBuffer and notifyBufferFinish set it back to 0.
     */
    private static long bufferStartTime; // 卡顿开始时间
    /**
     * Bitmask of the play-state bits. notifyCreate and notifyRelease overwrite it; the other
     * notify methods OR bits in, and notifyPlay also clears SEEKING.
     */
    private static int mPlayerState = UN_INIT;
    /**
     * Counts stalls reported since the last cycle read. reportFrozenPictureEvent adds to it and
     * getStallingCountCycle clears it.
     */
    private static int mStallingCountCycle = 0;
    /**
     * While true, notifyStartBuffer ignores buffering, because a user action was announced as the
     * likely cause. The next notifyPlay or notifyRelease clears it.
     */
    private static boolean actionCauseBuffer = false;

    /**
     * Partial redirect totals for the once and cycle readers. Each native redirect value is added
     * to both, as traced in getRedirectTimes.
     */
    private static int mRedirectTimesCycle = 0;
    private static int mRedirectTimes = 0;

    /**
     * Partial bitrate up/down switch totals for the once and cycle readers. They follow the same
     * hand-over scheme as the redirect counters.
     */
    private static int mProfileSwitchUp = 0;
    private static int mProfileSwitchDown = 0;
    private static int mProfileSwitchUpCycle = 0;
    private static int mProfileSwitchDownCycle = 0;

    /**
     * Stall milliseconds added by reportEveryBufferTime. The once and cycle totals are cleared
     * independently when read.
     */
    private static int mStallingDurationCycle = 0;
    private static int mStallingDuration = 0;

    /**
     * Gates setParamThroughSQM. sqmInit sets it to true, then back to false if no native handle
     * was returned.
     */
    private static boolean isLoaded = false;

    /**
     * Handle string returned by command 201 and passed on most later commands. It is null before
     * sqmInit and after sqmRelease.
     */
    private static String g_hanlder;
    /**
     * True only after checkInitResult reads state 1. Nearly every report, setter and query checks
     * it and does nothing when it is false.
     */
    private static boolean mSqmIsWorking = false;

    /**
     * Time of the first notifyPlay since notifyCreate; 0 means play has not started yet.
     * notifyPlay uses it to measure startup only once.
     */
    private static long firstFrameTime = 0;
    /**
     * Cached reply of command 235 with sub-index 49, taken at first play or at the first query.
     * notifyCreate empties it.
     */
    private static String startUpEvent = "";

    static {
        // The static block sets binder before first use. Because the later declaration has no
        // initializer, this value survives class setup.
        binder = ClientBinder.getInstance(null);
    }

    /**
     * Replaced again in clearAllData, so each sqmInit and sqmRelease gets the instance from
     * ClientBinder.getInstance once more.
     */
    private static ClientBinder binder;

    /**
     * One entry per reported stall, written as "secondsSincePrepare,stallMillis". getStallingCount
     * uses its size, and getStallingTrack joins at most the first 20 entries.
     */
    private static List<String> stallingTrack = new ArrayList<String>();

    /**
     * 初始化性能采样计数器
     * 
     */
    private static Histogram sQualityHistogram;
    /**
     * The histograms are built by sqmInit from the binder, the current handle and a numeric id,
     * and set to null by clearAllData. Query paths that dereference them rely on sqmInit having
     * run first.
     */
    private static Histogram sViewHistogram;
    private static Histogram sInteractionHistogram;

    private static Histogram sDownloadSpeedHistogram;

    private static Histogram sMosHistogram;

    private static Histogram sStallingHistogram;

    private static Histogram sPlayDurationHistogram;

    /**
     * Loop condition of the polling thread. sqmRelease and sqmClear set it to false so the thread
     * exits at its next check.
     */
    private static boolean needQuery = false;
    /**
     * The most recent polling thread. Each getInitState call replaces this reference with a new
     * thread.
     */
    static Thread mThread;
    /**
     * True once polling sees state 1 or 2, which means the engine answered, not that it succeeded.
     * It is read through isSQMInitedOK.
     */
    private static boolean hasInited = false;

    /**
     * Resets the play, stall, redirect and switch counters, drops the histograms and the working
     * flag, and clears the stall track. It leaves g_hanlder, needQuery, hasInited, the bitrate
     * counters, the MOS sums, the download nodes, firstFrameTime and startUpEvent as they were.
     */
    private static void clearAllData() {
        mSqmIsWorking = false;
        mSwitchChannelTime = 0;
        startUpTime = 0;
        bufferStartTime = 0;
        mPlayerState = UN_INIT;
        mStallingCountCycle = 0;
        mRedirectTimes = 0;
        mRedirectTimesCycle = 0;
        mProfileSwitchDown = 0;
        mProfileSwitchDownCycle = 0;
        mProfileSwitchUp = 0;
        mProfileSwitchUpCycle = 0;
        mStallingDuration = 0;
        mStallingDurationCycle = 0;
        isLoaded = false;

        sQualityHistogram = null;
        sViewHistogram = null;
        sInteractionHistogram = null;
        sDownloadSpeedHistogram = null;
        sMosHistogram = null;
        sStallingHistogram = null;
        sPlayDurationHistogram = null;

        // Cleared in place, so the list object itself stays the same.
        stallingTrack.clear();

        // EPP init EPPDMPAPI
        binder = ClientBinder.getInstance(null);

    }

    /**
     * 加载SQM基础信息
     * 
     */
    public static void sqmInit(SQMInitParam sqmParam, OnInitStateCallBack callBack) {

        // 清空状态
        clearAllData();
        // Set before the parameter pushes below because setParamThroughSQM refuses every call
        // while isLoaded is false. It is reverted two lines later if command 201 gives no handle.
        isLoaded = true;

        // only init g_handler, but not sqm register; registration happens below
        // after setting the params
        g_hanlder = binder.sqmExecute2(201, 0, "", "");
        DmpLog.i(TAG, "sqm init -g_hanlder :" + g_hanlder);
        // Without a handle, the parameter pushes below only log, registration is skipped and no
        // polling starts. The histograms are still built, with a null handle.
        if (g_hanlder == null) {
            isLoaded = false;
        }

        // Credentials and session values are pushed only when non-null, and all of them are sent
        // before the registration command below.
        if (sqmParam.getCaFile() != null) {
            setParamThroughSQM(SQMSetParam.SQM_HTTPS_CERT_FULLPATH, sqmParam.getCaFile());
        }

        if (sqmParam.getUserName() != null) {
            setParamThroughSQM(SQMSetParam.SQM_USER_NAME, sqmParam.getUserName());
        }

        if (sqmParam.getPassword() != null) {
            setParamThroughSQM(SQMSetParam.SQM_USER_PASSWORD, sqmParam.getPassword());
        }
        
        // The three flags are always passed as 1 or 0, whatever the other fields hold.
        setParamThroughSQM(SQMSetParam.SQM_USE_HTTPS, sqmParam.isUseHttps() ? 1 : 0);
        setParamThroughSQM(SQMSetParam.SQM_USE_HTTPS_CERT, sqmParam.isUseHttpsCert() ? 1 : 0);
        setParamThroughSQM(SQMSetParam.SQM_USE_DIGEST_AUTH, sqmParam.isUseDigestAuthenticate() ? 1
                : 0);

        if (sqmParam.getSessionId() != null) {
            setParamThroughSQM(SQMSetParam.SQM_SESSIONID, sqmParam.getSessionId());
        }
        if (sqmParam.getToken() != null) {
            setParamThroughSQM(SQMSetParam.SQM_TOKEN, sqmParam.getToken());
        }
        if (sqmParam.getDeviceId() != null) {
            setParamThroughSQM(SQMSetParam.SQM_DEVICEID, sqmParam.getDeviceId());
        }
        
        if (sqmParam.getSubscribeId() != null) {
            setParamThroughSQM(SQMSetParam.SQM_SUBSCRIBEID, sqmParam.getSubscribeId());
        }
        
        if (sqmParam.getDispatchInfo() != null) {
            setParamThroughSQM(SQMSetParam.SQM_DISPATCHINFO, sqmParam.getDispatchInfo());
        }
        
        // Stored before getInitState starts polling, so the callback is already in place when the
        // first answer arrives.
        SQMManager.mCallBack = callBack;
        // Registration needs non-empty initData and a handle. serverUrl "srv" with initData "abc"
        // sends "srv&_&abc"; a null serverUrl would send "null&_&abc".
        if (!TextUtils.isEmpty(sqmParam.getInitData()) && isLoaded) {
            binder.sqmExecute2(233, 0, g_hanlder, sqmParam.getServerUrl() + "&_&"
                    + sqmParam.getInitData());
            DmpLog.i(TAG, "registerSQM");
            // Returns without waiting. mSqmIsWorking becomes true later on the polling thread, so
            // reports made right after sqmInit are still skipped.
            getInitState();
            DmpLog.i(TAG, "init the sqm");
        } else {
            // No polling is started on this path, so mSqmIsWorking stays false and the reporting
            // methods do nothing until the next sqmInit.
            DmpLog.i(TAG, "init the sqm failed");
        }

        // 初始化

        sQualityHistogram = new Histogram(binder, g_hanlder, 31);

        // Built whatever the registration outcome; each histogram is bound to the handle that
        // exists at this moment.
        sViewHistogram = new Histogram(binder, g_hanlder, 32);

        sInteractionHistogram = new Histogram(binder, g_hanlder, 33);

        sDownloadSpeedHistogram = new Histogram(binder, g_hanlder, 14);

        sMosHistogram = new Histogram(binder, g_hanlder, 10);

        sStallingHistogram = new Histogram(binder, g_hanlder, 8);

        sPlayDurationHistogram = new Histogram(binder, g_hanlder, 15);
    }

    /**
     * Both stall totals grow even when the engine is not working. The compound += casts the long
     * sum down to int.
     */
    private static void reportEveryBufferTime(long bufferTime) {
        mStallingDurationCycle += bufferTime;
        mStallingDuration += bufferTime;
        DmpLog.i(TAG, "mStallingDurationCycle==" + mStallingDurationCycle
                + ";  mStallingDuration==" + mStallingDuration);
          
        // Only positive durations are sent, as command 209 with sub-index 8.
        if (mSqmIsWorking && bufferTime > 0) {
            binder.sqmExecute2(209, 8,
                    g_hanlder, String.valueOf(bufferTime));
            DmpLog.i(TAG, "reportEveryBufferTime");
        } else {
            DmpLog.i(TAG, "report bufferTime failed reportEveryBufferTime");
        }
    }

    /**
     * Sends a positive switch time as command 212 with sub-index 9; zero, negative values or a
     * non-working engine only log.
     */
    public static void reportSwitchStreamTime(long switchTime) {
        if (mSqmIsWorking && switchTime > 0) {
            DmpLog.i(TAG, "report switch channel time length is :" + switchTime);
            binder.sqmExecute2(212, 9, g_hanlder,
                    String.valueOf(switchTime));
            DmpLog.i(TAG, "reportSwitchStreamTime");
        } else {
            DmpLog.i(TAG, "The sqm dont working,because sqm init failed or loaded epp failed ");
        }
    }

    /**
     * 上报特殊日志接口
     * 
     */
    public static int sqmReport(String reportDataStr) {
        // -1 is returned for empty input or a non-working engine. Otherwise the reply to command
        // 205 with sub-kind 1 is parsed, and a non-numeric reply makes Integer.parseInt throw
        // NumberFormatException to the caller.
        int sqmReport = -1;
        if (!TextUtils.isEmpty(reportDataStr) && mSqmIsWorking) {

            DmpLog.i(TAG, "report error log befo");
            String sqmReportStr = binder.sqmExecute2(205, 1, g_hanlder, reportDataStr);

            DmpLog.i(TAG, "sqmReport");
            sqmReport = Integer.parseInt(sqmReportStr);
        } else {
            DmpLog.i(TAG, "report Log data  failed");
        }
        return sqmReport;

    }

    /**
     * Sends the text as command 216 with sub-index 26. No reply is read, so the caller cannot
     * learn the result.
     */
    public static void reportVmosInfo(String vMosInfo) {
        DmpLog.i(TAG, "reportVmosInfo");
        if (!TextUtils.isEmpty(vMosInfo) && mSqmIsWorking) {
            binder.sqmExecute2(216, 26, g_hanlder, vMosInfo);
           
        } else {
            DmpLog.i(TAG, "reportVmosInfo  failed");
        }
    }

    /**
     * Same flow as sqmReport but with sub-kind 0. It returns -1 when skipped and the parsed reply
     * otherwise.
     */
    public static int registerReport(String reportDataStr) {
        int registerReport = -1;
        if (!TextUtils.isEmpty(reportDataStr) && mSqmIsWorking) {
            DmpLog.i(TAG, "register report log befo");
            String sqmReportStr = binder.sqmExecute2(205, 0, g_hanlder, reportDataStr);
            DmpLog.i(TAG, "registersqmReport");
            registerReport = Integer.parseInt(sqmReportStr);
        } else {

            DmpLog.i(TAG, "report Log data  failed");
        }
        return registerReport;

    }

    /**
     * 上报错误
     * 
     */
    public static int sqmErrorReport(String reportDataStr) {
        // Command 205 with sub-kind 2. It returns -1 when skipped.
        int sqmReport = -1;
        if (!TextUtils.isEmpty(reportDataStr) && mSqmIsWorking) {
            String sqmReportStr = binder.sqmExecute2(205, 2, g_hanlder, reportDataStr);

            DmpLog.i(TAG, "sqmErrorReport");
            sqmReport = Integer.parseInt(sqmReportStr);
        } else {

            DmpLog.i(TAG, "report error data  failed");
        }

        return sqmReport;

    }

    /**
     * 上报崩溃日志
     * 
     */
    public static int sqmCrashReport(String reportDataStr) {
        // Command 205 with sub-kind 3. It returns -1 when skipped.
        int sqmReport = -1;
        if (!TextUtils.isEmpty(reportDataStr) && mSqmIsWorking) {
            String sqmReportStr = binder.sqmExecute2(205, 3, g_hanlder, reportDataStr);

            DmpLog.i(TAG, "sqmCrashReport");

            sqmReport = Integer.parseInt(sqmReportStr);
        } else {
            DmpLog.i(TAG, "report error data  failed ");
        }
        return sqmReport;

    }

    /**
     * 实时事件上报
     * 
     */
    public static int sqmRealtimeReport(String reportDataStr) {
        // Command 205 with sub-kind 4. It returns -1 when skipped.
        int sqmReport = -1;
        if (!TextUtils.isEmpty(reportDataStr) && mSqmIsWorking) {
            DmpLog.i(TAG, "report realtime data befo");
            String sqmReportStr = binder.sqmExecute2(205, 4, g_hanlder, reportDataStr);
            DmpLog.i(TAG, "sqmRealtimeReport");
            sqmReport = Integer.parseInt(sqmReportStr);
        } else {
            DmpLog.i(TAG, "report realtime data failed");
        }
        return sqmReport;
    }

    /**
     * 告警上报接口
     * 
     */
    public static int sqmAlarmReport(String reportDataStr) {
        // Command 205 with sub-kind 5. It returns -1 when skipped.
        int reporterror = -1;
        if (!TextUtils.isEmpty(reportDataStr) && mSqmIsWorking) {
            DmpLog.i(TAG, "report alarm data befo");
            String sqmReportStr = binder.sqmExecute2(205, 5, g_hanlder, reportDataStr);

            DmpLog.i(TAG, "sqmAlarmReport");
            reporterror = Integer.parseInt(sqmReportStr);
        } else {
            DmpLog.i(TAG, "report alarm data failed");
        }
        return reporterror;
    }

    /**
     * 告警清除事件上报
     * 
     */
    public static int sqmAlarmClear(String reportDataStr) {
        // Command 205 with sub-kind 6. It returns -1 when skipped.
        int sqmReport = -1;
        if (!TextUtils.isEmpty(reportDataStr) && mSqmIsWorking) {
            String sqmReportStr = binder.sqmExecute2(205, 6, g_hanlder, reportDataStr);

            DmpLog.i(TAG, "sqmAlarmReportClear");

            sqmReport = Integer.parseInt(sqmReportStr);
        } else {
            DmpLog.i(TAG, "alarm report clear failed");
        }
        return sqmReport;
    }

    /**
     * Also true when the engine answered state 2, so callers that need a working engine must rely
     * on the init callback's code instead.
     */
    public static synchronized boolean isSQMInitedOK() {
        return hasInited;
    }

    /**
     * SQM释放资源
     * 
     */
    public static synchronized void sqmRelease() {

        DmpLog.i(TAG, "release sqm");
        // clearAllData runs first and drops mSqmIsWorking, so reporting stops before the native
        // release. Setting needQuery to false ends any polling thread at its next loop check.
        clearAllData();
        needQuery = false;
        hasInited = false;
        // With a handle, commands 204 and then 203 are sent. The handle is then set to null, so
        // later setParamThroughSQM calls only log.
        if (g_hanlder != null) {
            DmpLog.i(TAG, "ACTION_RELEASE");
            // translate the action label to the SQM, make the SQM to release
            // the source.
            binder.sqmExecute2(204, 0, g_hanlder, "");
            binder.sqmExecute2(203, 0, g_hanlder, "");
            g_hanlder = null;
        }

        DmpLog.i(TAG, "release sqm after");
    }

    /**
     * Stops polling and reporting but keeps the native handle and all counters, so sqmRelease can
     * still release the handle later.
     */
    public static synchronized void sqmClear() {

        DmpLog.i(TAG, "release sqm");
        needQuery = false;
        mSqmIsWorking = false;
        hasInited = false;
    }

    /**
     * 获取SQM基础信息
     * 
     */
    public static Object getParamThroughSQM(SQMGetParam key) {
        // -2 is the result when the engine is not working, for keys with no case, and whenever a
        // branch produces null.
        Object value = -2;
        if (!mSqmIsWorking) {
            DmpLog.i(TAG, " load EPP.so failed or The registration function sqmInit() does not call sqm");

        } else {
            switch (key) {
                // These four keys return the raw reply string of command 218, using the key's own
                // code as the sub-index.
                case SQM_REPORT_PARAM: {
                    value = binder.sqmExecute2(218, key.getKey(), g_hanlder,
                            "");
                    break;
                }
                case SQM_ERROR_EVENT_PARA: {
                    value = binder.sqmExecute2(218, key.getKey(),
                            g_hanlder, "");
                    break;
                }
                case SQM_ERROR_EVENT_TYPE: {
                    value = binder.sqmExecute2(218, key.getKey(),
                            g_hanlder, "");
                    break;
                }
                case SQM_REG_RESPONSE_PARA: {
                    value = binder.sqmExecute2(218, key.getKey(),
                            g_hanlder, "");
                    break;
                }

                // These keys return the reply of command 217 parsed as an int; a non-numeric reply
                // throws NumberFormatException.
                case SQM_SUBSCIBER_SWITCH: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                case SQM_DEVICE_SWITCH: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                case SQM_MOS_TRIGER: {
                    value = Integer.parseInt(binder.sqmExecute2(217, key.getKey(),
                            g_hanlder, ""));
                    break;
                }
                case SQM_REALTIME_SWITCH: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                case SQM_ALARM_SWITCH: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                case SQM_STATISTICS_CYCLE: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                case SQM_REPORT_LOG_SWITCH: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                case SQM_CRASH_LOG_SWITCH: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                case SQM_ERROR_LOG_SWITCH: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                case SQM_FROZEN_PIC_TRIGER: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                case SQM_ARTEFACT_TRIGER: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                case SQM_LIPSYNC_TRIGER: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                case SQM_THRESHOLD_PROGRAMDURATION: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }

                case SQM_ERROR_INTERVAL: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                case SQM_ERROR_CACHE_NUM: {
                    value = Integer.parseInt(binder.sqmExecute2(217,
                            key.getKey(), g_hanlder, ""));
                    break;
                }
                // The startup event is fetched at most once per play. notifyPlay or the first
                // query fills the cache, and notifyCreate empties it.
                case SQM_GET_STARTUP_EVENT:
                    if(TextUtils.isEmpty(startUpEvent))
                    {
                        startUpEvent =binder.sqmExecute2(235, 49, g_hanlder, "0");
                    }
                    value = startUpEvent;
                    break;
                case SQM_GET_STARTUP_TIME: {
                    // Startup time is read once: it is zeroed after each read, and the first play
                    // after notifyPrepare sets it again.
                    value = startUpTime;
                    startUpTime = 0;
                    break;
                }
                // Joins up to 20 stall records; the list itself is not cleared by this read.
                case SQM_GET_STALLING_TRACK:
                    value = getStallingTrack();
                    break;
                // These keys return the raw string reply of command 235, with the key's code as
                // sub-index and "0" as data.
                case UP_BAND_WIDTH_HISTOGRAM:
                case KEY_INDEX_DELAY:
                case SQM_OFFLINE_CHUNCK_NONE_AVAILABLE_HISTOGRAM:
                case SQM_OFFLINE_CHUNCK_ABORTED_HISTOGRAM:
                case SQM_OFFLINE_CHUNCK_EXPECTED_HISTOGRAM:
                case SQM_OFFLINE_CHUNCK_RECEIVED_HISTOGRAM:
                case DOWNLOADED_SLICE_NUMBER:
                case DOWNLOAD_INTERRUPT_SLICE_NUMBER:
                case DON_NOT_DOWNLOAD_SLICE_NUMBER:
                case EXPECTED_DOWNLOAD_SLICE_NUMBER:
                case MEDIA_CHANGED_DELAY_HISTOGRAM:
                case DOWN_BAND_WIDTH_HISTOGRAM:
                case KEY_SEARCH_DELAY_HISTOGRAM:
                case KEY_HOMEPAGE_DELAY_HISTOGRAM:
                case KEY_TVGUIDE_DElAY_HISTOGRAM:
                case KEY_VODLIST_DELAY_HISTOGRAM:
                case KEY_VODDETAIL_DELAY_HISTOGRAM:
                case SQM_CPUUSAGR_HISTOGRAGE:
                case SQM_RAMUSAGE_HISTOGRAM:
                case SQM_SIGNALSTRENGTH_HISTOGRAM:
                case RECEIVER_IP:
                case RECDATION_DELAY_HISTOGRAM:
                case KEY_CHUNK_DELAY:
                case LAST_SLICE_IP_ADDRESS:
                case REALTIME_HAS_INFO:
                    value = binder.sqmExecute2(235, key.getKey(), g_hanlder, "0");
                    break;

                // These keys return command 234's reply parsed as an int.
                case KEY_CHUNK_REQUEST:
                case KEY_CHUNK_REQUEST_SUCCESSED:
                case KEY_CHUNK_AVG_DELAY:
                case KEY_INDEX_REQUEST:
                case KEY_INDEX_REQUEST_SUCCESSED:
                case KEY_INDEX_AVG_DELAY:
                case KEY_AVERAGE_DOWNLOAD_SPEED_VALUE:
                case SECONDS_WITHOUT_ERROR:
                case RECEIVER_PORT:
                case ERROR_CHUNCK_PORT:
                    value = Integer.parseInt(binder.sqmExecute2(234, key.getKey(), g_hanlder, "0"));
                    break;
                    
                // Reads the play-duration histogram. A cycle read and a once read are separate
                // Histogram calls with their own type id.
                case PROFILE_STREAN_NUMBER:
                    value = sPlayDurationHistogram.fetchHistogram(HistogramTypeId.TYPE_CYCLE);
                    break;
                case PROFILE_STREAN_NUMBER_ONCE:
                    value = sPlayDurationHistogram.fetchHistogram(HistogramTypeId.TYPE_ONCE);
                    break;
                    
                // Each switch-count read resets its own total and credits the other, as traced in
                // getProfileSwitchDown.
                case BITRATE_REDUCE_NUMBER:
                    value = getProfileSwitchDownCycle();
                    break;

                case BITRATE_REDUCE_NUMBER_ONCE:
                    value = getProfileSwitchDown();
                    break;

                case BITRATE_INCREASE_NUMBER:
                    value = getProfileSwitchUpCycle();
                    break;

                case BITRATE_INCREASE_NUMBER_ONCE:
                    value = getProfileSwitchUp();
                    break;

                case SQM_NODATA_HISTOGRAM:
                    value = sStallingHistogram.fetchHistogram(HistogramTypeId.TYPE_CYCLE);
                    break;

                case SQM_NODATA_HISTOGRAM_ONCE:
                    value = sStallingHistogram.fetchHistogram(HistogramTypeId.TYPE_ONCE);
                    break;

                case SQM_MOS_HISTOGRAM:
                    value = sMosHistogram.fetchHistogram(HistogramTypeId.TYPE_CYCLE);
                    break;

                case SQM_MOS_HISTOGRAM_ONCE:
                    value = sMosHistogram.fetchHistogram(HistogramTypeId.TYPE_ONCE);
                    break;

                // Both MOS averages first add the current native MOS reading, then reset only the
                // accumulator that was read.
                case SQM_MOS_AVERAGE:
                    value = getMosAvg(true);
                    break;

                case SQM_MOS_AVERAGE_ONCE:
                    value = getMosAvg(false);
                    break;

                // Each redirect read pulls a fresh native value and credits it to both totals, as
                // traced in getRedirectTimes.
                case SQM_REDIRECTIMES:
                    value = getRedirectTimesCycle();
                    break;

                case SQM_REDIRECTIOMES_ONCE:
                    value = getRedirectTimes();
                    break;

                case SQM_PLAYDURATION:
                    value = getPlayDurationCycle();
                    break;

                case SQM_PLAYDURATION_ONCE:
                    value = getPlayDuration();
                    break;

                case SQM_CDN_SWITCH_PLAYDURATION:
                    value = getPlayDurationCDNChange();
                    break;

                // Speed in kbps from the change in the native running total since this reader's
                // previous call. -1 means the native total was negative.
                case SQM_DOWNLOAD_SPEED_AVG:
                    value = getDownloadSpeedCycleAVG();
                    break;

                case SQM_DOWNLOAD_SPEED_AVG_ONCE:
                    value = getDownloadSpeedAVG();
                    break;

                case SQM_DOWNLOAD_SPEED_HISTOGRAM:
                    value = sDownloadSpeedHistogram.fetchHistogram(HistogramTypeId.TYPE_CYCLE);
                    break;

                case SQM_DOWNLOAD_SPEED_HISTOGRAM_ONCE:
                    value = sDownloadSpeedHistogram.fetchHistogram(HistogramTypeId.TYPE_ONCE);
                    break;

                case SQM_STALLINGCOUNT_NUMBER:
                    value = getStallingCountCycle();
                    break;

                case SQM_STALLINGCOUNT_NUMBER_ONCE:
                    value = getStallingCount();
                    break;

                case SQM_STALLINGDURATION_TIME:
                    value = getmStallingDurationCycle();
                    break;

                case SQM_STALLINGDURATION_TIME_ONCE:
                    value = getmStallingDuration();
                    break;
                // Reads DownloadManager's info string, pushes its chunk maps to the engine and
                // returns the rebuilt string. Empty info or a JSON error gives null, which becomes
                // -2 below.
                case EOP_GET_SQM_INFO:

                    String eopSqmInfo = DownloadManager.getEopSqmInfo();
                    DmpLog.i(TAG, "EOP sqm info is:" + eopSqmInfo);
                    if (TextUtils.isEmpty(eopSqmInfo)) {
                        value = null;
                        break;
                    }

                    String parseEopSqmInfo = parseAndJointEopSqm(eopSqmInfo);
                    value = parseEopSqmInfo;
                    break;
                // Both result keys give the same mapping of the play-state bits to a result code.
                case SQM_GET_RESULT_CYCLE:
                    value = getResult(true);
                    break;

                case SQM_GET_RESULT:
                    value = getResult(false);
                    break;
                
                case SQM_GET_DOWNLOAD_BUFFER:
                    value = getDownloadBuffer();
                    break;

                // Keys with no case leave value at -2.
                default: {
                    break;
                }
            }

            DmpLog.d(TAG, "getParamThroughSQM() key is " + key + ",return value is:" + value);

            // Only this working branch replaces null, so a caller never receives null from this
            // method.
            if (value == null) {
                value = -2;
            }
        }
        return value;
    }

    /**
     * Returns 0 before notifyCreate or after notifyRelease. Otherwise it reads command 224 without
     * a handle and parses the reply as a long.
     */
    private static Long getDownloadBuffer() {
        Long buffer = 0l;

        if (mPlayerState == UN_INIT) {
            buffer = 0l;
        } else {
            String response = binder
                    .sqmExecute2(224, 0, "", "");
            buffer = Long.parseLong(response);
        }

        return buffer;
    }

    /**
     * 轮询SQM初始化状态
     * 
     */
    private static synchronized void getInitState() {
        // Each call starts a new thread. The loop polls every 100 ms until the engine answers 1 or
        // 2 or needQuery is cleared; an interrupt is logged and polling continues.
        needQuery = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (needQuery) {
                    // 查询状态
                    int code = checkInitResult();
                    if (code == 2 || code == 1) break;
                    // 休眠
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        DmpLog.e(TAG, e);
                    }
                }
            }
        });
        mThread.start();
    }

    /**
     * State 1 marks the engine as working and inited; state 2 marks it inited only. Any other
     * value changes nothing, so the poller tries again. The callback fires each time 1 or 2 is
     * seen, including on later direct calls.
     */
    public static int checkInitResult() {
        String sqminitState = binder.sqmExecute2(232, 0, g_hanlder, "");
        int state = Integer.parseInt(sqminitState);
        DmpLog.d(TAG, "sqm state is :" + state);

        if (state == 1) {
            mSqmIsWorking = true;
        }

        if (state == 2 || state == 1) {
            hasInited = true;
            if (mCallBack != null) {
                mCallBack.initCallBack(state);
                DmpLog.i(TAG, "call back the init state code is :" + state);
            } else {
                DmpLog.i(TAG, "OnInitStateCallBack is null");
            }
        }
        return state;
    }

    /**
     * 映射SQM基础信息
     * 
     */
    public static void setParamThroughSQM(SQMSetParam setparam, Object value) {
        DmpLog.i(TAG, "setParamThroughSQM begin:" + setparam);
        // Checks run in this order: isLoaded, then the handle, then a null value. Each failure
        // only logs, so setters never throw for these cases.
        if (!isLoaded) {
            DmpLog.e(TAG, " load EPP.so failed setParamThroughSQM");
        } else if (g_hanlder == null) {
            DmpLog.e(TAG, " g_hanlder is null");
        } else {
            if (value == null) {
                DmpLog.e(TAG, "setParamThroughSQM value is null key:" + setparam);
            } else {
                // Credentials and session values go to command 211, the subscriber switch and
                // download value to 210, and CPU and RAM to 236, each with a fixed sub-index. Keys
                // with no case send nothing.
                switch (setparam) {
                    case SQM_USER_NAME: {
                        binder.sqmExecute2(211, 0, g_hanlder, String.valueOf(value));
                        DmpLog.i(TAG, "SQM_USER_NAME----  g_hanlder:" + g_hanlder);
                        break;
                    }
                    case SQM_USER_PASSWORD: {
                        binder.sqmExecute2(211, 1, g_hanlder, String.valueOf(value));
                        DmpLog.i(TAG, "SQM_USER_PASSWORD------  g_hanlder:" + g_hanlder);
                        break;
                    }
                    case SQM_HTTPS_CERT_FULLPATH: {
                        // The value is cast, not converted, so a non-String value here throws
                        // ClassCastException.
                        binder.sqmExecute2(211, 2, g_hanlder, (String) value);
                        DmpLog.i(TAG, "-----设置证书类型------  g_hanlder:" + g_hanlder);
                        break;
                    }
                    case SQM_SUBSCIBER_SWITCH: {
                        binder.sqmExecute2(210, 113, g_hanlder, String.valueOf(value));
                        DmpLog.i(TAG, "-----设置用户级别开关状态------  g_hanlder:" + g_hanlder);
                        break;
                    }
                    case SQM_UPDATE_DOWNLOAD_VALUE: {
                        // Of the keys in this switch, only this one also needs a working engine;
                        // the others go through as soon as a handle exists, which is what lets
                        // sqmInit push them before registration.
                        if (!mSqmIsWorking) {
                            DmpLog.i(TAG, "sqm not in working state");
                            return;
                        }
                        binder.sqmExecute2(210, 14,
                                g_hanlder, (String) value);
                        break;
                    }
                    case SQM_SET_CPUUSAGR: {
                        binder.sqmExecute2(236, 11, g_hanlder,
                                String.valueOf(value));
                        break;
                    }
                    case SQM_SET_RAMUSAGE: {
                        binder.sqmExecute2(236, 12, g_hanlder,
                                String.valueOf(value));
                        break;
                    }

                    case SQM_SESSIONID: {
                        binder.sqmExecute2(211, 5, g_hanlder, String.valueOf(value));
                        break;
                    }
                    case SQM_TOKEN: {
                        binder.sqmExecute2(211, 6, g_hanlder, String.valueOf(value));
                        break;
                    }
                    case SQM_DEVICEID: {
                        binder.sqmExecute2(211, 7, g_hanlder, String.valueOf(value));
                        break;
                    }
                    case SQM_SUBSCRIBEID: {
                        binder.sqmExecute2(211, 8, g_hanlder, String.valueOf(value));
                        break;
                    }
                    case SQM_DISPATCHINFO: {
                        binder.sqmExecute2(211, 9, g_hanlder, String.valueOf(value));
                        break;
                    }
                    default: {
                        break;
                    }
                }

                DmpLog.i(TAG, "setParamThroughSQM end:" + setparam);
            }

        }
    }

    /**
     * Like the delay and bandwidth setters below, this sends the value's decimal text as command
     * 236 with its own sub-index, here 42, and only logs when the engine is not working.
     */
    public static void setRecommendDelayTime(long value) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 42, g_hanlder,
                    String.valueOf(value));
            DmpLog.i(TAG, "setRecommendDelayTime");
        } else {
            DmpLog.i(TAG, "set RecommendDelayTime failed ,because SQM init is failed");
        }
    }

    public static void setSearchDelayTime(long value) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 35, g_hanlder,
                    String.valueOf(value));
            DmpLog.i(TAG, "setSearchDelayTime");
        } else {
            DmpLog.i(TAG, "set SearchDelayTime failed ,because SQM init is failed");
        }
    }

    /**
     * Sub-index 36. The log texts here are the same as in setSearchDelayTime, so log lines alone
     * cannot tell these two calls apart.
     */
    public static void setHomepageDelayTime(long value) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 36, g_hanlder,
                    String.valueOf(value));
            DmpLog.i(TAG, "setSearchDelayTime");
        } else {
            DmpLog.i(TAG, "set SearchDelayTime failed ,because SQM init is failed");
        }
    }

    public static void setTVGuideDelayTime(long value) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 37, g_hanlder,
                    String.valueOf(value));
            DmpLog.i(TAG, "setTVGuideDelayTime");
        } else {
            DmpLog.i(TAG, "set TVGuideDelayTime failed ,because SQM init is failed");
        }
    }

    public static void setVODListDelayTime(long value) {

        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 38, g_hanlder,
                    String.valueOf(value));
            DmpLog.i(TAG, "setVODListDelayTime");
        } else {
            DmpLog.i(TAG, "set VODListDelayTime failed ,because SQM init is failed");
        }
    }

    public static void setVODDetailDelayTime(long value) {

        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 39, g_hanlder,
                    String.valueOf(value));
            DmpLog.i(TAG, "setVODDetailDelayTime");
        } else {
            DmpLog.i(TAG, "set VODDetailDelayTime failed ,because SQM init is failed");
        }
    }

    public static void setUpBandWidthHistogram(int value) {
        DmpLog.i(TAG, "setUpBandWidthHistogram :" + value);
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 16, g_hanlder,
                    String.valueOf(value));
            DmpLog.i(TAG, "setUpBandWidthHistogram");
        } else {
            DmpLog.i(TAG, "set UpBandWidthHistogram failed ,because SQM init is failed");
        }
    }

    public static void setDownBandWidthHistogram(int value) {
        DmpLog.i(TAG, "setDownBandWidthHistogram :" + value);
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 17, g_hanlder,
                    String.valueOf(value));
            DmpLog.i(TAG, "setDownBandWidthHistogram");
        } else {
            DmpLog.i(TAG, "set DownBandWidthHistogram failed ,because SQM init is failed");
        }
    }

    /**
     * The double is sent as its String.valueOf text under sub-index 13.
     */
    public static void setWiFiSignal(double value) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(236, 13, g_hanlder,
                    String.valueOf(value));
            DmpLog.i(TAG, "setWiFiSignal");
        } else {
            DmpLog.i(TAG, "set setWiFiSignal failed ,because SQM init is failed");
        }
    }

    /**
     * Unlike most commands, the two data values go in the handle and data slots, and type is the
     * sub-index. setDownloadSqmWithJson sends command 213 in the same layout.
     */
    public static void setDownloadSqmInfo(long time, long bitrte, int type) {
        if (mSqmIsWorking) {
            binder.sqmExecute2(213, type, String.valueOf(time), String.valueOf(bitrte));
            DmpLog.i(TAG, "setDownloadSqmInfo");
        } else {
            DmpLog.i(TAG, "set Sqm Infor failed ,because SQM init is failed");
        }

    }

    /**
     * Command 202 is sent with neither handle nor data.
     */
    public static void initDownloadSqm() {
        if (mSqmIsWorking) {
            binder.sqmExecute2(202, 0, "", "");

        } else {
            DmpLog.i(TAG, "initDownloadSqm failed ,because SQM init is failed");
        }
    }

    /**
     * Command 205 with sub-kind 9. There is no empty-input check here, unlike the other report
     * methods.
     */
    public static int reportSqmParam(String json) {
        int response = -1;
        if (mSqmIsWorking) {
            String report = binder.sqmExecute2(205, 9, g_hanlder,
                    json);
            DmpLog.i(TAG, "reportSqmParam");
            response = Integer.parseInt(report);
        } else {
            DmpLog.i(TAG, "reportSqmParam failed ,because SQM init is failed");
        }
        return response;

    }

    // ------------------------------参数上报-------------------------------//
    public static void notifyPrepare() {
        // Drops any stall being timed and marks the start time used for startup time and stall
        // offsets.
        bufferStartTime = 0;
        mSwitchChannelTime = SystemClock.elapsedRealtime();
        DmpLog.i(TAG, "mSwitchChannelTime：" + mSwitchChannelTime);
    }

    public static void notifyCreate() {
        // Also sets mSwitchChannelTime to 0, so notifyPrepare must come after notifyCreate;
        // otherwise notifyPlay computes no startup time and notifyBufferFinish records no stall.
        mPlayerState = INIT;
        startUpTime = 0;
        firstFrameTime = 0;
        startUpEvent = "";
        mSwitchChannelTime = 0;
        // download nodes that are already initialized need no re-init

        if (downloadNodeCycle == null || downloadNodeOnce == null) {
            // Existing nodes keep their baseline, so speed readings carry over from one session to
            // the next until notifyRelease re-bases them.
            initDownloadNode(0);
        }

        DmpLog.i(TAG, "notifyCreate:" + mPlayerState);
    }

    public static void notifyActionMayBuffer() {
        DmpLog.i(TAG, "notifyActionMayBuffer");
        // Any stall already being timed is dropped, and later buffer starts are ignored until
        // notifyPlay.
        actionCauseBuffer = true;
        bufferStartTime = 0;
    }

    public static void notifyPlay() {
        // OR keeps earlier bits such as ERROR, and the AND with the inverse of SEEKING clears only
        // that bit.
        mPlayerState |= PLAYING;
        mPlayerState &= (~SEEKING);
        actionCauseBuffer = false;

        DmpLog.i(TAG, "notifyCreate firstTime:" + firstFrameTime + " isSqmWorking:" + mSqmIsWorking);
        // Runs only on the first play after notifyCreate. For example, prepare at 10,000 ms and
        // first play at 11,500 ms give startUpTime 1,500.
        if (firstFrameTime <= 0) {
            firstFrameTime = SystemClock.elapsedRealtime();
            if (mSwitchChannelTime > 0) {
                startUpTime = firstFrameTime - mSwitchChannelTime;
            }
            // The startup event is cached now, so a later SQM_GET_STARTUP_EVENT query needs no
            // native call.
            if (mSqmIsWorking) {
                startUpEvent = binder
                        .sqmExecute2(235, 49, g_hanlder, "0");
            }
        }

        DmpLog.i(TAG, "notifyPlay:" + mPlayerState);

    }
    public static void notifyStartBuffer() {
        DmpLog.i(TAG, "_notifyStartBuffer_:" + mPlayerState + " bufferStartTime:" + bufferStartTime
                + " actionCauseBuffer:" + actionCauseBuffer);
        // Only the first start is recorded, so repeated start calls keep the earliest time until
        // notifyBufferFinish resets it.
        if (bufferStartTime == 0 && !actionCauseBuffer) {
            bufferStartTime = SystemClock.elapsedRealtime();
            DmpLog.i(TAG, "notifyStartBuffer recordBufferTime:" + bufferStartTime);
        }
    }

    public static void notifyBufferFinish() {
        DmpLog.i(TAG, "notifyBufferFinish startUpTime" + startUpTime + " bufferStartTime:"
                + bufferStartTime);
        // A stall counts only when both notifyPrepare and notifyStartBuffer were seen. Otherwise
        // nothing is done and bufferStartTime is left as it is.
        if (mSwitchChannelTime > 0 && bufferStartTime > 0) {
            long bufferFinishTime = SystemClock.elapsedRealtime();

            long bufferedTime = (bufferFinishTime - bufferStartTime);

            // Stalls of 200 ms or less, or any stall while the engine is not working, are dropped.
            // bufferStartTime is still reset below.
            if (bufferedTime > 200 && mSqmIsWorking) {
                // Whole seconds since prepare. For example, prepare at 10,000 ms, stall start at
                // 25,500 and finish at 26,300 record "15,800".
                long timeFromStart = (bufferStartTime - mSwitchChannelTime) / 1000;
                DmpLog.i(TAG, "notifyBufferFinish:" + mPlayerState + ",timeFromStart:"
                        + timeFromStart + ",mSwitchChannelTime：" + mSwitchChannelTime
                        + ",currentTime:" + bufferFinishTime + ",bufferStartTime:" + bufferStartTime
                        + ",bufferedTime:" + bufferedTime);
                stallingTrack.add(timeFromStart + "," + bufferedTime);
                reportEveryBufferTime(bufferedTime);
                reportFrozenPictureEvent(bufferedTime);
            }
            // Reset whether or not the stall was reported, so the next notifyStartBuffer can start
            // a new measurement.
            bufferStartTime = 0;
        }
    }

    public static void notifyError() {
        // ERROR stays set until notifyCreate or notifyRelease, so later play calls cannot clear
        // it.
        mPlayerState |= ERROR;

        DmpLog.i(TAG, "notifyError:" + mPlayerState);
    }

    public static void notifyComplete() {
        // COMPLETE is sticky in the same way; getResult checks ERROR before COMPLETE.
        mPlayerState |= COMPLETE;

        DmpLog.i(TAG, "notifyComplete:" + mPlayerState);
    }

    public static void notifySeek() {
        // SEEKING stays set until notifyPlay clears it.
        mPlayerState |= SEEKING;
        DmpLog.i(TAG, "notifySeek:" + mPlayerState);
    }

    public static void notifyRelease() {
        actionCauseBuffer = false;
        // The bitrate up/down counters are not cleared, but lastBitrate 0 means the next bitrate
        // only sets a new baseline. The download nodes are re-based at zero bytes.
        mPlayerState = UN_INIT;
        lastBitrate = 0;
        stallingTrack.clear();
        initDownloadNode(0);
        DmpLog.i(TAG, "notifyRelease:" + mPlayerState);
    }

    /**
     * Switch counts since the last read, filled by notifyBitrateUpdate and drained by
     * getBitrateProfileTimes.
     */
    private static int bitrateUpTimes = 0;
    private static int bitrateDownTimes = 0;
    private static int lastBitrate = 0;

    /**
     * A value of zero or less resets everything. Otherwise each change from a non-zero previous
     * value counts: 1000 then 2000 is one up, 2000 then 1500 is one down, and an equal value
     * counts nothing.
     */
    public static void notifyBitrateUpdate(int newBitrate) {
        DmpLog.i(TAG, "notifyStartBuffer new bitrate:" + newBitrate);
        // step1: clear
        if (newBitrate <= 0) {
            bitrateUpTimes = 0;
            bitrateDownTimes = 0;
            lastBitrate = 0;
        } else {
            // step2: check up or down
            if (lastBitrate != 0) {
                if (newBitrate > lastBitrate) {
                    bitrateUpTimes++;
                } else if (newBitrate < lastBitrate) {
                    bitrateDownTimes++;
                }
            }
            lastBitrate = newBitrate;
        }
    }

    /**
     * Read-and-clear, shared by the once and cycle getters; whichever reads first takes the raw
     * count and passes it on to the other total.
     */
    private static int getBitrateProfileTimes(boolean bSwitchUp) {
        int isBitrateUpOrDown = 0;
        if (bSwitchUp) {
            isBitrateUpOrDown = bitrateUpTimes;
            bitrateUpTimes = 0;
        } else {
            isBitrateUpOrDown = bitrateDownTimes;
            bitrateDownTimes = 0;
        }
        return isBitrateUpOrDown;
    }

    /**
     * With the engine working this only counts the stall, and the caller has already checked the
     * flag.
     */
    private static void reportFrozenPictureEvent(long bufferTime) {
        if (!mSqmIsWorking) {
            DmpLog.i(TAG, "reportKartunEvent failed because sqm init failed");
            return;
        }

        // 卡顿信息
        ++mStallingCountCycle;

    }

    /**
     * The bitrate is divided by 1024 with integer division, so 2,097,152 becomes 2048.
     * bufferingTimeMs is only logged.
     */
    public static void notifyPlayStatus(int bitrate, int playTimeSec, int bufferingTimeMs) {
        DmpLog.i(TAG, "playing bitrate is :" + bitrate / 1024 + ",playTimeSec is:" + playTimeSec
                + ",bufferingTimeMs is:" + bufferingTimeMs);
        reportBitrateAndPlayTime(bitrate / 1024, playTimeSec);
    }

    /**
     * Sends "bitrate,playtime", for example "2048,30", as command 215 with sub-index 15, then the
     * play time alone as command 236 with sub-index 24.
     */
    private static void reportBitrateAndPlayTime(int bitrate, int playtime) {

        if (mSqmIsWorking) {
            binder.sqmExecute2(215, 15, g_hanlder,
                    String.valueOf(bitrate) + "," + String.valueOf(playtime));

            binder.sqmExecute2(236, 24, g_hanlder,
                    String.valueOf(playtime));
        }
    }

    /**
     * Expects an object whose keys and values are numeric strings. {"1000":"5"} sends command 213
     * with type as sub-index, "1000" and "5". A non-empty prefixKey selects that nested object
     * first.
     */
    private static void setDownloadSqmWithJson(String jsonData, String prefixKey, int type) {

        if (TextUtils.isEmpty(jsonData)) {
            DmpLog.i(TAG, "EOP sqm param is null");

        } else {
            try {

                DmpLog.i(TAG, "will parse json data is:" + jsonData);

                JSONObject jobject = null;
                if (TextUtils.isEmpty(prefixKey)) {
                    jobject = new JSONObject(jsonData);
                } else {
                    JSONObject tempObjcet = new JSONObject(jsonData);
                    jobject = (JSONObject) tempObjcet.get(prefixKey);
                }

                Iterator iterator = jobject.keys();
                while (iterator.hasNext()) {
                    DmpLog.i(TAG, "eop ts value is:" + jsonData);
                    String key = (String) iterator.next();
                    DmpLog.i(TAG, "eop ts key is:" + key);
                    // Only JSONException is caught, so a non-numeric key or value throws
                    // NumberFormatException out of this method.
                    long value = Long.parseLong(jobject.getString(key));

                    long time = Long.parseLong(key);

                    binder.sqmExecute2(213, type, String.valueOf(time), String.valueOf(value));
                    DmpLog.i(TAG, "set eop ts info is:bitrate:" + time + ";number" + value
                            + ";state:" + type);
                }

            } catch (JSONException exp) {
                DmpLog.i(TAG, "parse eop ts histrogram failed,because is:" + exp.toString());
            }
        }
    }

    private static String parseAndJointEopSqm(String eopSQInfo) {

        String valuedata = null;

        if (TextUtils.isEmpty(eopSQInfo)) {
            return valuedata;
        }

        try {

            // The four chunk fields must all exist under "DownloadPlay"; a missing one makes
            // getString throw JSONException, which gives a null result.
            JSONObject jobject = new JSONObject(eopSQInfo);

            JSONObject rootObjet = jobject.getJSONObject("DownloadPlay");

            // The copy starts one character before "DownloadAborted", at its opening quote, and
            // stops before the last two characters of the input.
            int index = eopSQInfo.indexOf("DownloadAborted");
            // 不要结尾的"}}"
            String chileString = eopSQInfo.substring(index - 1, eopSQInfo.length() - 2);
            DmpLog.i(TAG, "get chilen String is:" + chileString);

            // The raw maps are sent with types 2, 1, 3 and 0 before the four native histograms are
            // read back below.
            String noAvailable = rootObjet.getString("ChunkNonavailable");
            setDownloadSqmWithJson(noAvailable, null, 2);
            String finishedString = rootObjet.getString("ChunksAborted");
            setDownloadSqmWithJson(finishedString, null, 1);
            String expectedString = rootObjet.getString("ChunksExpected");
            setDownloadSqmWithJson(expectedString, null, 3);
            String receiveString = rootObjet.getString("ChunksReceived");
            setDownloadSqmWithJson(receiveString, null, 0);

            // create EOP JsonObject
            // {"DownloadAborted":"8","DownloadPlay":{"ChunkNonavailable":"5","ChunksAborted":"0","ChunksExpected":"6","ChunksReceived":"8"}}

            String chunkReceivedHis = (String) getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_RECEIVED_HISTOGRAM);
            String chunkNonavailableHis = (String) getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_NONE_AVAILABLE_HISTOGRAM);
            String chunkAbortedHis = (String) getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_ABORTED_HISTOGRAM);
            String chunkExpectedHis = (String) getParamThroughSQM(SQMGetParam.SQM_OFFLINE_CHUNCK_EXPECTED_HISTOGRAM);

            // The rebuilt text is the copied part followed by the four histogram strings, each
            // wrapped as a quoted JSON string value.
            valuedata = "{" + chileString + ",\"ChunkNonavailable\":\"" + chunkNonavailableHis
                    + "\"," + "\"ChunksAborted\":\"" + chunkAbortedHis + "\","
                    + "\"ChunksExpected\":\"" + chunkExpectedHis + "\"," + "\"ChunksReceived\":\""
                    + chunkReceivedHis + "\"}";

            DmpLog.i(TAG, "Joint eop sqm data is:" + valuedata);
        } catch (JSONException jsonexp) {
            DmpLog.i(TAG, "parse json data failed ,because :" + jsonexp.toString());

        }

        return valuedata;

    }

    // ------------------------------AGM类--------------------------------//
    public static Object getAgmThroughSQM(SQMGetParam param) {
        Object value = -2;
        switch (param) {
            case AGM_PLAYLIST_CONTENT: {
                value = binder.sqmExecute2(219, 0, "", "");
                break;
            }
            case AGM_FRIST_TS_URI: {
                value = binder.sqmExecute2(220, 0, "", "");
                break;
            }
            case AGM_REQUEST_TS_ALL_NUMBER: {
                value = Integer.parseInt(binder.sqmExecute2(221, 0, "", ""));
                break;
            }
            case AGM_RECEIVED_TS_NUMBER: {
                value = Integer.parseInt(binder.sqmExecute2(222, 0, "", ""));
                break;
            }
            case AGM_HTTP_REQUEST_FAILED_NUMBER: {
                value = Integer.parseInt(binder.sqmExecute2(223, 0, "", ""));
                break;
            }
            case AGM_RECEIVED_BYTE_NUMBER: {
                value = Long.parseLong(binder.sqmExecute2(224, 0, "", ""));
                break;
            }
            default: {
                break;
            }
        }
        return value;
    }

    // ------------------------------AGM类--------------------------------//

    // ------------------------------计算类-------------------------------//
    private static int getStallingCountCycle() {
        int v = mStallingCountCycle;
        mStallingCountCycle = 0;
        return v;
    }

    /**
     * The count of recorded stalls since the last notifyRelease or sqmInit; reading it does not
     * reset it.
     */
    private static int getStallingCount() {
        return stallingTrack.size();
    }

    /**
     * Each native value is credited to both totals exactly once. With once total 2, cycle total 0
     * and a native reply of 3, this returns 5, sets once to 0 and cycle to 3. An empty reply
     * counts as 0.
     */
    private static int getRedirectTimes() {
        String value = binder.sqmExecute2(225, 0, "", "");
        int times = TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        int sum = mRedirectTimes + times;

        DmpLog.i(TAG, "mRedirectTimes ==" + mRedirectTimes + ";once==" + times);
        mRedirectTimes = 0;
        mRedirectTimesCycle += times;
        return sum;
    }

    /**
     * Mirror of getRedirectTimes. It returns the cycle total plus the fresh native value, zeroes
     * the cycle total and credits the value to the once total.
     */
    private static int getRedirectTimesCycle() {
        String value = binder.sqmExecute2(225, 0, "", "");
        int times = TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        int sum = mRedirectTimesCycle + times;

        DmpLog.i(TAG, "mRedirectTimesCycle ==" + mRedirectTimesCycle + ";once==" + times);
        mRedirectTimes += times;
        mRedirectTimesCycle = 0;

        return sum;
    }

    /**
     * The three play-duration reads take the view histogram's consumed count for the type once,
     * cycle or other.
     */
    private static int getPlayDuration() {
        return sViewHistogram.takeConsumedCount(HistogramTypeId.TYPE_ONCE);
    }

    private static int getPlayDurationCycle() {
        return sViewHistogram.takeConsumedCount(HistogramTypeId.TYPE_CYCLE);
    }

    private static int getPlayDurationCDNChange() {
        return sViewHistogram.takeConsumedCount(HistogramTypeId.TYPE_OTHER);
    }

    /**
     * Same hand-over scheme. With once total 1, cycle total 4 and 2 new downs, this returns 3,
     * leaves cycle at 6 and zeroes once.
     */
    private static int getProfileSwitchDown() {
        int isBitrateSwitchDown = getBitrateProfileTimes(false);
        DmpLog.i(TAG, "mProfileSwitchDown ==" + mProfileSwitchDown + ";once==" + isBitrateSwitchDown);
        int switchDown = mProfileSwitchDown += isBitrateSwitchDown;
        mProfileSwitchDownCycle += isBitrateSwitchDown;
        mProfileSwitchDown = 0;
        return switchDown;
    }

    /**
     * Returns the cycle total plus new downs, credits the new downs to the once total and zeroes
     * the cycle total.
     */
    private static int getProfileSwitchDownCycle() {
        int isBitrateSwitchDown = getBitrateProfileTimes(false);
        DmpLog.i(TAG, "getProfileSwitchDownCycle == " + mProfileSwitchDownCycle + ";once ==" + isBitrateSwitchDown);
        int switchDownCycle = mProfileSwitchDownCycle += isBitrateSwitchDown;
        mProfileSwitchDown += isBitrateSwitchDown;
        mProfileSwitchDownCycle = 0;
        return switchDownCycle;
    }

    /**
     * Up-switch version of getProfileSwitchDown, using the same hand-over between the once and
     * cycle totals.
     */
    private static int getProfileSwitchUp() {
        int isBitrateSwitchUp = getBitrateProfileTimes(true);
        DmpLog.i(TAG, "mProfileSwitchUp ==" + mProfileSwitchUp + ";once==" + isBitrateSwitchUp);
        int switchUp = mProfileSwitchUp += isBitrateSwitchUp;
        mProfileSwitchUpCycle += isBitrateSwitchUp;
        mProfileSwitchUp = 0;
        return switchUp;
    }

    /**
     * Up-switch version of getProfileSwitchDownCycle.
     */
    private static int getProfileSwitchUpCycle() {
        int isBitrateSwitchUp = getBitrateProfileTimes(true);
        DmpLog.i(TAG, "mProfileSwitchUpCycle ==" + mProfileSwitchUpCycle + ";once==" + isBitrateSwitchUp);
        int switchUpCycle = mProfileSwitchUpCycle += isBitrateSwitchUp;
        mProfileSwitchUp += isBitrateSwitchUp;
        mProfileSwitchUpCycle = 0;
        return switchUpCycle;
    }

    /**
     * Byte and time baselines for the once and cycle speed readers. They are null until the first
     * notifyCreate or speed read.
     */
    static DownloadNode downloadNodeCycle = null;
    static DownloadNode downloadNodeOnce = null;

    /**
     * Both nodes get the same time and byte baseline, so re-basing for one reader also re-bases
     * the other.
     */
    private static void initDownloadNode(long iniValue) {
        long curTime = SystemClock.elapsedRealtime();
        downloadNodeCycle = new DownloadNode(iniValue, curTime);
        downloadNodeOnce = new DownloadNode(iniValue, curTime);
    }

    /**
     * The native running total comes from command 224. A negative total gives -1. Missing nodes or
     * a total lower than the baseline re-base both nodes at zero bytes and give 0 this time.
     */
    private static int getDownloadSpeedAVG() {
        int downloadSpeed = 0;
        DmpLog.i(TAG, "getDownloadSpeedOnceAVG==");

        String downloadBytesStr = binder.sqmExecute2(224, 0, "", "");
        long time = Long.parseLong(downloadBytesStr);

        if (time < 0) {
            downloadSpeed = -1;
        } else {
            long timeDiff = 0;
            long bytesDiff = 0;

            if (downloadNodeCycle == null || downloadNodeOnce == null) {
                DmpLog.i(TAG, "getDownloadSpeedOnceAVG== init");
                // initial down node
                initDownloadNode(0);
            } else if (time < downloadNodeOnce.bytes) {
                // initial down node
                DmpLog.i(TAG, "getDownloadSpeedOnceAVG== init 1");
                initDownloadNode(0);
            } else {
                // update
                long curTime = SystemClock.elapsedRealtime();

                timeDiff = curTime - downloadNodeOnce.time;
                bytesDiff = time - downloadNodeOnce.bytes;

                if (timeDiff > 0) {
                    // The byte difference is scaled to bytes per second before division. 250,000
                    // bytes over 2,000 ms gives 125,000 B/s, which becomes 1,000 kbps below.
                    downloadSpeed = (int) (1000 * (time - downloadNodeOnce.bytes) / timeDiff);
                }

                // Moving the baseline forward means the next call measures only the interval since
                // this one.
                downloadNodeOnce.time = curTime;
                downloadNodeOnce.bytes = time;
            }

            // kbps
            downloadSpeed = (downloadSpeed * 8) / 1000;

            // Any progress reports at least 1. For example, 100 bytes in 2,000 ms is 50 B/s, which
            // rounds down to 0 kbps and is raised to 1.
            if ((downloadSpeed <= 0) && (bytesDiff > 0)) {
                downloadSpeed = 1;
            }
        }

        return downloadSpeed;
    }

    /**
     * Same calculation as getDownloadSpeedAVG but against the cycle baseline. Re-basing still
     * resets both nodes.
     */
    private static int getDownloadSpeedCycleAVG() {
        int downloadSpeed = 0;
        DmpLog.i(TAG, "getDownloadSpeedCycleAVG==");
        String downloadBytesStr = binder.sqmExecute2(224, 0, "", "");
        long time = Long.parseLong(downloadBytesStr);

        if (time < 0) {
            downloadSpeed = -1;
        } else {
            long timeDiff = 0;
            long bytesDiff = 0;

            if (downloadNodeCycle == null || downloadNodeOnce == null) {
                DmpLog.i(TAG, "getDownloadSpeedCycleAVG== init");
                // initial down node
                initDownloadNode(0);
            } else if (time < downloadNodeCycle.bytes) {
                // initial down node
                DmpLog.i(TAG, "getDownloadSpeedCycleAVG== init1");
                initDownloadNode(0);
            } else {
                // update
                long curTime = SystemClock.elapsedRealtime();

                timeDiff = curTime - downloadNodeCycle.time;
                bytesDiff = time - downloadNodeCycle.bytes;

                if (timeDiff > 0) {
                    downloadSpeed = (int) (1000 * (time - downloadNodeCycle.bytes) / timeDiff);
                }

                downloadNodeCycle.time = curTime;
                downloadNodeCycle.bytes = time;
            }

            // kbps
            downloadSpeed = (downloadSpeed * 8) / 1000;

            if ((downloadSpeed <= 0) && (bytesDiff > 0)) {
                downloadSpeed = 1;
            }
        }

        return downloadSpeed;
    }

    /**
     * Read-and-clear for the once total only; the cycle total keeps its own sum.
     */
    private static int getmStallingDuration() {
        int value = mStallingDuration;
        mStallingDuration = 0;
        return value;
    }

    /**
     * Read-and-clear for the cycle total only.
     */
    private static int getmStallingDurationCycle() {
        int value = mStallingDurationCycle;
        mStallingDurationCycle = 0;
        return value;
    }

    /**
     * The subList is a view, so nothing is removed. Two records give "15,800;40,1200" with the
     * trailing semicolon cut, and an empty track gives "".
     */
    private static String getStallingTrack() {
        List<String> tracks;
        if (stallingTrack.size() > 20) {
            tracks = stallingTrack.subList(0, 20);
        } else {
            tracks = stallingTrack;
        }

        StringBuilder builder = new StringBuilder();
        for (String i : tracks) {
            builder.append(i + ";");
        }

        return builder.length() > 1 ? builder.substring(0, builder.length() - 1) : "";
    }

    /**
     * elapsedRealtime at notifyPrepare; 0 turns off startup and stall measurement until the next
     * notifyPrepare.
     */
    private static long mSwitchChannelTime = 0;

    // ------------------------------计算类-------------------------------//

    // ------------------------------单条数据上报-------------------------------//

    public static long registerUvMos(String media_info_jstr) {
        long uvmos_service = 0;
        if(!mSqmIsWorking){
            DmpLog.i(TAG, " load EPP.so failed or The registerUvMos function sqmInit() does not call sqm");
        } else {
            String temp = binder.sqmExecute2(228, 0, media_info_jstr, "");
            DmpLog.i(TAG, "media_info_jstr ==" + media_info_jstr + " retString:" + temp);
            uvmos_service = Long.parseLong(temp);
        }
        
        return uvmos_service;
    }

    /**
     * Sends the service id as text in the handle slot. The reply is only logged.
     */
    public static void unregisterUvMos(long uvmos_service) {
        if(!mSqmIsWorking){
            DmpLog.i(TAG, " load EPP.so failed or The unregisterUvMos function sqmInit() does not call sqm");
        } else{
            String temp = binder.sqmExecute2(229, 0, String.valueOf(uvmos_service), "");
            DmpLog.i(TAG, "uvmos_service ==" + uvmos_service + " retString:" + temp);
        }
    }

    /**
     * Returns "" when the engine is not working; otherwise it returns the raw reply of command
     * 230.
     */
    public static String calcSegment(long uvmos_service, String uvmos_statistics_info_jstr) {
        String uvmos_result = "";
        if(!mSqmIsWorking){
            DmpLog.i(TAG, " load EPP.so failed or The calcSegment function sqmInit() does not call sqm");
        } else {
            uvmos_result = binder.sqmExecute2(230, 0, Long.toString(uvmos_service),
                    uvmos_statistics_info_jstr);
            DmpLog.i(TAG, "uvmos_result:" + uvmos_result);
        }
        
        return uvmos_result;
    }

    /**
     * Returns "" when the engine is not working; otherwise it returns the raw reply of command 231
     * for the two JSON inputs.
     */
    public static String calcNetworkPlan(String media_info_jstr, String uvmos_statistics_info_jstr) {
        String uvmos_result = "";
        if(!mSqmIsWorking){
            DmpLog.i(TAG, " load EPP.so failed or The calcNetworkPlan function sqmInit() does not call sqm");
        } else {
            uvmos_result = binder.sqmExecute2(231, 0, media_info_jstr,
                    uvmos_statistics_info_jstr);
            DmpLog.i(TAG, "media_info_jstr ==" + media_info_jstr + "uvmos_statistics_info_jstr ==" + uvmos_statistics_info_jstr + " uvmos_result:"
                    + uvmos_result);
        }
        
        return uvmos_result;
    }

    // ------------------------------单条数据上报-------------------------------//
    public static void resetStun() {
        if(!mSqmIsWorking){
            DmpLog.i(TAG, " load EPP.so failed or The resetStun function sqmInit() does not call sqm");
        } else {
            binder.sqmExecute2(237, 0, g_hanlder, "");
            DmpLog.i(TAG, "resetStun");
        }
    }

    /**
     * Result codes returned by getResult for the SQM_GET_RESULT keys.
     */
    private static int PLAY_RESULT_NOT_INITED = 0;
    private static int PLAY_RESULT_INPLAY = 1;
    private static int PLAY_RESULT_FAIL_START = 2;
    private static int PLAY_RESULT_ERROR_INPLAY = 3;
    private static int PLAY_RESULT_SUCCEED_END = 4;

    /**
     * Each call adds a positive native MOS reading to both sums, then averages and resets only the
     * requested one. A cycle sum of (7.0, 2) plus a reading of 4.0 becomes (11.0, 3) and returns
     * about 3.67.
     */
    private static double getMosAvg(boolean needClearCycle) {
        String rateString = binder.sqmExecute2(235, 26, g_hanlder, "0");

        DmpLog.i(TAG, "getMosAvg isCycle:" + needClearCycle + " value:" + rateString);
        
        if (!TextUtils.isEmpty(rateString)) {
            double mos = Double.parseDouble(rateString);
            if(mos > 0){
                mosAverage = new Pair<Double, Integer>(mosAverage.first + mos, mosAverage.second + 1);
                mosAverageCycle = new Pair<Double, Integer>(mosAverageCycle.first + mos, mosAverageCycle.second + 1);
            }
        } else {
            // With an empty reply nothing is added, but the average of the readings already stored
            // is still returned and reset.
            DmpLog.e(TAG, "getMosAvg ACTION_GET_DATA_STRING is NULL!!");
        }
        
        double ret = 0.0;

        if (needClearCycle) {
            if (mosAverageCycle.second > 0) {
                ret = mosAverageCycle.first / mosAverageCycle.second;
            }
            
            mosAverageCycle = new Pair<Double, Integer>(0.0,0);
        } else {
            if (mosAverage.second > 0) {
                ret = mosAverage.first / mosAverage.second;
            }
            mosAverage = new Pair<Double, Integer>(0.0,0);
        }
        DmpLog.i(TAG, "getMosAvg isCycle:" + needClearCycle + " ret:" + ret);
        return ret;
    }

    /**
     * Running sum and sample count for MOS readings; each update stores a new Pair rather than
     * changing the old one.
     */
    private static Pair<Double, Integer> mosAverage = new Pair<Double, Integer>(0d, 0);
    private static Pair<Double, Integer> mosAverageCycle = new Pair<Double, Integer>(0d, 0);

    /**
     * ERROR with PLAYING gives 3, ERROR alone gives 2, COMPLETE or PLAYING gives 4, and anything
     * else, including INIT alone, gives 0. For example, a state of 6 (PLAYING and ERROR) gives 3.
     */
    private static int getResult(boolean isCycle) {
        int value = PLAY_RESULT_INPLAY;
        DmpLog.i(TAG, "getResult mPlayerState==" + mPlayerState);
        if ((mPlayerState & ERROR) != 0) {
            if ((mPlayerState & PLAYING) != 0) {
                value = PLAY_RESULT_ERROR_INPLAY;
            } else {
                value = PLAY_RESULT_FAIL_START;
            }
        } else if ((mPlayerState & COMPLETE) != 0) {
            value = PLAY_RESULT_SUCCEED_END;
        } else if ((mPlayerState & PLAYING) != 0) {
            value = PLAY_RESULT_SUCCEED_END;

        } else {
            value = PLAY_RESULT_NOT_INITED;
        }

        DmpLog.i(TAG, "value is:" + value + " status:" + mPlayerState);
        return value;
    }

    /**
     * Returns "" when the engine is not working; otherwise it fetches the quality histogram for
     * the cycle or once type.
     */
    public static String getQualityHistogram(boolean isCycle) {
        String result = "";
        if(!mSqmIsWorking){
            DmpLog.i(TAG, " load EPP.so failed or The getQualityHistogram function sqmInit() does not call sqm");
        } else {
            result = sQualityHistogram.fetchHistogram(isCycle ? HistogramTypeId.TYPE_CYCLE
                    : HistogramTypeId.TYPE_ONCE);
        }
        return result;
    }

    /**
     * Unlike getViewHistogram, this takes any type id, including TYPE_OTHER.
     */
    public static String getViewHistogramByType(HistogramTypeId id) {
        
        String result = "";
        if(!mSqmIsWorking){
            DmpLog.i(TAG, " load EPP.so failed or The getViewHistogramByType function sqmInit() does not call sqm");
        } else {
            result = sViewHistogram.fetchHistogram(id);
        }
        
        return result;
    }

    public static String getViewHistogram(boolean isCycle) {
        
        String result = "";
        
        if(!mSqmIsWorking){
            DmpLog.i(TAG, " load EPP.so failed or The getViewHistogram function sqmInit() does not call sqm");
        } else {
            result = sViewHistogram.fetchHistogram(isCycle ? HistogramTypeId.TYPE_CYCLE
                    : HistogramTypeId.TYPE_ONCE);
        }
        
        return result;
    }

    /**
     * Returns "" when the engine is not working; otherwise it fetches the interaction histogram
     * for the chosen type.
     */
    public static String getInteractionHistogram(boolean isCycle) {
        
        String result = "";
        
        if(!mSqmIsWorking){
            DmpLog.i(TAG, " load EPP.so failed or The getInteractionHistogram function sqmInit() does not call sqm");
        } else {
            result = sInteractionHistogram.fetchHistogram(isCycle ? HistogramTypeId.TYPE_CYCLE
                    : HistogramTypeId.TYPE_ONCE);
        }
        
        return result;
    }

}
