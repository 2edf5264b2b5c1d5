/*
 * Registers the device with Google Cloud Messaging and reports the registration id to the server,
 * retrying on a timer until the report succeeds. checkAndRegister reads the project id from config
 * and, once per session, starts a Timer that ticks every two minutes. Each tick reads the cached
 * id: with none, or a stale one, it registers in the background and caches the result; otherwise
 * it submits the id. pushHandler receives the submit result: success stops the timer, and failure
 * clears hasReported so the next tick submits again.
 */
package com.huawei.videocloud.logic.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.adapter.clock.TimeSource;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.ui.App;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo.SubmitDeviceInfoResponse;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于向GCM注册并上报设备信息的类。<br>
 */

public final class GcmRegistration {

    /**
     * 本类的Logger的TAG。
     */
    private static final String TAG = "GcmRegistration";

    /**
     * 同步锁对象。<br>
     */
    private static final Object LOCK = new Object();

    /**
     * 用于保存SINGLETON的对象<br>
     */
    private static volatile GcmRegistration instance = null;

    /**
     * 此应用的Gcm项目号。<br>
     */
    private String gcmProjectId;

    /**
     * Set by checkAndRegister and cleared only by resetHasRegistered. It blocks a second timer
     * from being started within one session.
     */
    private boolean hasRegistered = false;

    /**
     * The single retry Timer. stopRegisterLooper cancels it and sets it to null, so a non-null
     * value means ticks are still scheduled.
     */
    private Timer timer = null;

    /**
     * Stops the id from being submitted again while a report is outstanding. It is set right after
     * submitDeviceInfo and cleared by the failure message or by resetHasRegistered.
     */
    private boolean hasReported = false;

    /**
     * Built on the main Looper, so its messages are handled on the main thread. submitDeviceInfo
     * registers it with HandlerManager, and the success case unregisters it.
     */
    Handler pushHandler = new Handler(App.getContext().getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 70000001:
                ResultData data = null;
                try {
                    data = (ResultData) msg.obj;
                } catch (ClassCastException e) {
                    Logger.e(TAG, "parse ResultData exception:" + e.toString());
                }
                if (null != data) {
                    // 上报设备信息成功，停止Timer
                    stopRegisterLooper();
                    HandlerManager.getInstance().unRegister(pushHandler);
                    Logger.i(TAG,
                            "submit device info success!,retcode: " + ((SubmitDeviceInfoResponse) data.getData()).getRetcode()
                                    + " ,retmsg: " + ((SubmitDeviceInfoResponse) data.getData()).getRetmsg());
                }
                break;
            // On failure the timer keeps running, and clearing hasReported lets the next tick call
            // submitDeviceInfo again.
            case 60000001:
                // 上报设备信息失败，待下次Timer触发后，重新上报
                hasReported = false;
                Logger.i(TAG, "submit device info failed!");
                break;
            default:
                // 默认其他消息，内容不变
                Logger.i(TAG, "submit device info other");
                break;
            }
        }

    };

    /**
     * 私有构造函数<br>
     */
    private GcmRegistration() {

    }

    /**
     * 得到GcmRegistration的唯一实例<br>
     * 
     * @return GcmRegistration的唯一实例
     */
    public static GcmRegistration getInstance() {
        // Double-checked locking on the class. Because instance is volatile, a second thread sees
        // a fully built object.
        if (instance == null) {
            synchronized (GcmRegistration.class) {
                if (instance == null) {
                    instance = new GcmRegistration();
                }
            }
        }
        return instance;
    }

    /**
     * <span>注册设备(设备注册包括: 1.向GCM注册; 2. 上报设备信息)</span> <br>
     * 若此设备已经注册过, 则不注册<br>
     * 
     * @return 开始注册时返回true
     */
    public final boolean checkAndRegister(Activity activity) {

        // Serialises concurrent callers so that only one of them sets hasRegistered and starts the
        // timer. An empty or missing project id returns false without touching the flag, so a
        // later call can still register once the config is present.
        synchronized (LOCK) {
            gcmProjectId = (String) ConfigCenterWrapper.getInstance().get(
                    "cfg_top_gcm_project_id");
            Logger.i(TAG, "Device registering, project id=" + gcmProjectId);

            if (TextUtils.isEmpty(gcmProjectId)) {
                return false;
            }

            // 如果在同一次登陆中已经开始注册，则无需再次注册
            Logger.i(TAG, "checkAndRegister hasRegistered=" + hasRegistered);
            if (hasRegistered) {
                return false;
            }
            hasRegistered = true;

            startRegisterLooper(activity);
            return true;
        }
    }

    /**
     * 重置是否已经注册成功的标识位
     */
    public final synchronized void resetHasRegistered() {
        hasRegistered = false;
        hasReported = false;
    }

    /**
     * <p/>
     * 每2分钟验证并注册。
     */
    private void startRegisterLooper(final Activity activity) {

        // 先取消Timer
        stopRegisterLooper();

        Logger.d(TAG, "startRegisterLooper ....");
        // Fires immediately (delay 0) and then every 120,000 ms on the Timer's own thread, so
        // startRegisterAndReport runs on that thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startRegisterAndReport(activity);
            }

        }, 0, 2 * 60 * 1000);

    }

    /**
     * <p/>
     * 关闭设备注册Timer。
     */
    private void stopRegisterLooper() {
        if (null != timer) {
            Logger.d(TAG, "stopRegisterLooper ....");
            // cancel stops future ticks, but a tick that is already running still finishes.
            timer.cancel();
            timer = null;
        }
    }

    private void startRegisterAndReport(final Activity activity) {
        String regId = getRegistrationId(activity);
        Logger.i(TAG, "getRegistrationId:" + regId);

        // An empty id covers three cases: never registered, app version changed, and registration
        // expired. Any of these re-registers with GCM; otherwise the cached id is reported.
        if (0 == regId.length()) {
            // 先到GCM注册
            registerGcmBackground(activity);
        } else {
            // 上报Regid
            reportToCateWayBackground(activity, regId);
        }
    }

    private void registerGcmBackground(final Activity activity) {

        // register runs inside AsyncLoadTask.call, and the id is saved there before onSuccess. On
        // an IOException, call returns the empty string, so onSuccess skips the report and the
        // next timer tick retries.
        new AsyncLoadTask<String>(activity) {
            @Override
            public String call() throws java.io.IOException {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                String regid = "";

                try {
                    regid = gcm.register(gcmProjectId);
                    String log = "GCM registering, registration id=" + regid;
                    Logger.i(TAG, log);

                    // Persist the regID - no need to register again.
                    setRegistrationId(activity, regid);
                } catch (IOException e) {
                    // 注册失败时返回空字符串，等待下次Timer重试
                    Logger.e(TAG, "registerGcmBackground, exception:" + e.getMessage());
                }
                return regid;
            }

            @Override
            protected void onSuccess(String result) {
                if (!StringUtils.isEmpty(result)) {
                    String log = "GCM registered, onSuccess" + result;
                    Logger.i(TAG, log);
                    // 上报设备信息
                    reportToCateWayBackground(activity, result);
                }

            }

            @Override
            protected void handleOnException(Exception e) {
                Logger.e(TAG, "handleOnException: " + e.toString());
            }
        }.execute();

    }

    private void reportToCateWayBackground(final Activity activity, String result) {
        // 已上报时不再上报
        if (hasReported) {
            Logger.d(TAG, "device info has reported, return.");
            return;
        }

        submitDeviceInfo(result);
        hasReported = true;

    }

    /**
     * <span>上报设备信息</span><br>
     * 
     * @param regId 设备的RegId
     * @return 始终返回0
     */
    public final int submitDeviceInfo(String regId) {
        // 通知后台上报regID
        com.huawei.videocloud.logic.MainLogicCenter.getDefault().getMessageLogic().handle(regId);
        // Registering pushHandler here is how the submit result codes handled in handleMessage
        // reach it.
        HandlerManager.getInstance().register(pushHandler);
        return 0;
    }

    /**
     * <span>从本地存储中获取在RegId。</span><br>
     * 若App有升级, 或此前的注册已过期,<br>
     * 则返回空字符串
     * 
     * @param activity 安卓的主activity
     * @return 本地RegId, 若无则为空字符串
     */
    private String getRegistrationId(final Activity activity) {
        final SharedPreferences prefs = getGCMPreferences(activity);
        String regId = prefs.getString(GcmConstant.PROPERTY_REG_ID, "");
        // An empty stored id returns at once, without the version or expiry checks.
        if (0 == regId.length()) {
            Logger.w(TAG, "Registration not found in Preference.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(GcmConstant.PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = AppUtils.getVersionCode();
        // The stored id stays in preferences but is reported as empty, and the next successful
        // register overwrites it.
        if (registeredVersion != currentVersion || isRegistrationExpired(activity)) {
            Logger.w(TAG, "App version changed or registration expired or profile changed.");
            regId = "";
        }
        return regId;
    }

    /**
     * <p/>
     * 保存regid和真实有效期到手机设置。
     * 
     * @param activity android mane activity
     * @param regId registration id
     */
    private void setRegistrationId(final Activity activity, final String regId) {
        final SharedPreferences prefs = getGCMPreferences(activity);
        int appVersion = AppUtils.getVersionCode();
        Logger.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(GcmConstant.PROPERTY_REG_ID, regId);
        editor.putInt(GcmConstant.PROPERTY_APP_VERSION, appVersion);

        // Set expiration time to current time + a week.
        long expirationTime = TimeSource.getCurrentTime() + GcmConstant.REGISTRATION_EXPIRY_TIME_MS;

        String log =
                "Setting registration expiry time to " + new Timestamp(expirationTime);
        Logger.i(TAG, log);
        editor.putLong(GcmConstant.PROPERTY_ON_SERVER_EXPIRATION_TIME,
                expirationTime);
        // The id, version and expiry go into one editor, so they are written together.
        editor.commit();
    }

    /**
     * <p/>
     * 获取本地的注册信息。
     * 
     * @param activity android base activity
     * @return android shared preferences
     */
    private SharedPreferences getGCMPreferences(final Activity activity) {
        // Preferences are named after the class's simple name and kept private to the app. Every
        // read and write of the registration record goes through here.
        return activity.getSharedPreferences(GcmRegistration.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * <p/>
     * 判断GCM的注册是否已经过期。
     * 
     * @param activity android base activity
     * @return true if expired, false otherwise
     */
    private boolean isRegistrationExpired(final Activity activity) {
        // checks if the information is not stale
        final SharedPreferences prefs = getGCMPreferences(activity);
        // A missing expiry defaults to -1, so any current time counts as expired.
        long expirationTime = prefs.getLong(
                GcmConstant.PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);
        long now = TimeSource.getCurrentTime();
        // The comparison is strictly greater, so the registration is still valid at the exact
        // expiry millisecond.
        return now > expirationTime;
    }

}
