/*
 * Schedules uploads of log archives. init saves the files directory and application context,
 * starts a background HandlerThread with a PolicyHandler once, configures the crash handler and
 * the shared UploadConfig from AnalyticsConfig, then posts message 6. On that message the handler
 * checks isPolicyOver and that the archive directory exists, then runs an UploadTask with freshly
 * built log data on the event executor. isPolicyOver compares the stored start time against a
 * policy in days kept in shared preferences. isInvalid is a separate check on the lengths of the
 * package name and app id.
 */
package com.huawei.hianalytics.uplogload;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.hianalytics.config.FileConfig;
import com.huawei.hianalytics.executor.TaskExecutor;
import com.huawei.hianalytics.log.Logger2;
import com.huawei.hianalytics.global.AnalyticsConfig;
import com.huawei.hianalytics.uplogload.crash.CrashHandler;
import com.huawei.hianalytics.uplogload.crash.UploadConfig;
import com.huawei.hianalytics.uplogload.task.UploadTask;
import com.huawei.hianalytics.util.FileUtil2;
import com.huawei.hianalytics.util.LogDataUtil;
import com.huawei.hianalytics.util.PreferenceUtil;

public final class LogUploadManager {

    public static PolicyHandler handler;

    public static String filesDir;

    public static Context appContext;

    /**
     * Holds AnalyticsConfig.uploadCount as read, without the cap of 10 that is applied to
     * UploadConfig below.
     */
    public static int maxUploadCount;

    /**
     * Repeated calls refresh filesDir, appContext and the configuration, but they reuse the
     * existing handler and its thread.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public synchronized static void init(Context context) {
        filesDir = context.getFilesDir().getPath();
        appContext = context.getApplicationContext();
        if (handler == null) {
            HandlerThread thread = new HandlerThread(
                    UploadConfig.class.getCanonicalName(),
                    Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            Looper looper = thread.getLooper();
            if (looper != null) {
                handler = new PolicyHandler(looper);
            } else {
                Logger2.error("AppLogAoiImpl",
                        "handler thread looper is null,send data over!");
                // quitSafely needs API level 18, which the TargetApi annotation covers. Returning
                // here leaves handler null and skips the crash and upload configuration.
                thread.quitSafely();
                return;
            }
        }
        AnalyticsConfig analyticsConfig = AnalyticsConfig.getInstance();
        maxUploadCount = analyticsConfig.uploadCount;
        String[] crashHosts = analyticsConfig.getTags();
        // Crash reporting is enabled only when uploadPolicy is 1; any other value marks the crash
        // handler disabled.
        if (1 == analyticsConfig.uploadPolicy) {
            CrashHandler.getInstance().init(appContext, crashHosts);
        } else {
            CrashHandler crashHandler = CrashHandler.getInstance();
            Logger2.warn("CrashHandler", "crash server unInit!");
            crashHandler.enabled = false;
        }
        // 初始化检测上报的配置
        UploadConfig uploadConfig = UploadConfig.getInstance();
        uploadConfig.uploadUrl = "";
        uploadConfig.serverAddress = analyticsConfig.logUrl;
        // Shadows the static maxUploadCount, so only UploadConfig receives the capped value.
        int maxUploadCount = analyticsConfig.uploadCount;
        // For example, 25 becomes 10 and 4 stays 4. Zero or a negative count leaves
        // UploadConfig.maxUploadCount untouched.
        if (maxUploadCount > 0) {
            if (maxUploadCount > 10) {
                maxUploadCount = 10;
            }
            uploadConfig.maxUploadCount = maxUploadCount;
        }
        // Archives left by an earlier run (a crash ends the process before its upload) go out
        // once the policy interval has passed.
        handler.sendEmptyMessage(6);
    }

    /**
     * True when either value is null or empty, when packageName exceeds 256 characters or when
     * appId exceeds 20480. length() is reached only after both emptiness checks pass.
     */
    public static boolean isInvalid(String packageName, String appId) {
        return !((!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appId))
        && (packageName.length() <= 256 && appId.length() <= 20480));
    }

    public static final class PolicyHandler extends Handler {

        PolicyHandler(Looper looper) {
            super(looper);
        }

        /**
         * Messages other than 6 are ignored. isPolicyOver runs before the directory check, so it
         * may store a default policy even when no archive exists. The upload runs on the event
         * executor, not on this handler thread.
         */
        @Override
        public final void handleMessage(Message message) {
            // 消息6：策略到期且有待上传的文件时执行上传
            if (6 == message.what
                    && isPolicyOver(appContext)
                    && FileUtil2.exists(filesDir + FileConfig.Paths.zipDir)) {
                TaskExecutor taskExecutor = TaskExecutor.getEventInstance();
                String logsJson = LogDataUtil.buildLogData(appContext, true,
                        false);
                UploadTask uploadTask = new UploadTask(appContext,
                        logsJson, filesDir);
                taskExecutor.execute(uploadTask);
            }
        }
    }

    /**
     * 检查策略是否到期
     * 
     * @param context
     *            应用Context
     * @return boolean 判断结果
     */
    private static boolean isPolicyOver(Context context) {
        boolean canCheckPolicy = false;
        long intervalLength;
        // 获取当前时间
        long currentMillis = System.currentTimeMillis();
        // 从保存成功时间的文件中，获取上次上传的成功时间
        long beforeTimeMillis;
        float policy;

        // Without a context no preference can be read, so the check fails and nothing is uploaded.
        if (null == context) {
            Logger2.warn("AppLogApi/LogUtil", "No init of logServer!");
            return canCheckPolicy;
        }

        SharedPreferences preferences = PreferenceUtil.getPreferences(context);
        beforeTimeMillis = (Long) PreferenceUtil.getValue(preferences,
                "autocheck_starttime", -1L);

        Logger2.debug("AppLogApi/LogUtil",
                "checkPolicyOver beforeTimeMillis : " + beforeTimeMillis);

        // 没有获取到，认为第一次
        if ((-1L) == beforeTimeMillis) {
            // -1 is the default for a missing start time, so the first check passes without
            // reading or storing a policy.
            canCheckPolicy = true;
            Logger2.warn("AppLogApi/LogUtil",
                    "checkPolicyOver beforeTimeMillis is first!");
        } else {
            // 获取存储的到期策略
            policy = (Float) PreferenceUtil.getValue(preferences, "autocheck_policy",
                    -1.0F);
            // 策略单位为天，一天为86400000毫秒
            intervalLength = (long) (86400000.0F * policy);

            // The policy is in days: 0.5 gives 43200000 ms, so an upload is due once more than 12
            // hours have passed since autocheck_starttime.
            Logger2.debug("AppLogApi/LogUtil", "checkPolicyOver policy : " + policy);

            // 如果未获取到
            if (-1.0F == policy) {
                // 设置当前策略为默认策略
                PreferenceUtil.putValue(preferences, "autocheck_policy",
                        1.0F);
                // A missing policy is saved as one day and this check passes; later checks then
                // use 86400000 ms. Only autocheck_policy is written here, never
                // autocheck_starttime.
                canCheckPolicy = true;
            } else if (currentMillis - beforeTimeMillis > intervalLength) {
                // 如果当前时间 - 上次上传成功时间 > 上传频率，则上传
                canCheckPolicy = true;
            }
        }
        Logger2.debug("AppLogApi/LogUtil",
                "checkPolicyOver() No upload cycle :  " + canCheckPolicy);
        return canCheckPolicy;
    }
}
