/*
 * Installs itself as the process-wide default uncaught-exception handler when constructed, and
 * remembers whichever handler was set before. It acts only when such an earlier handler exists,
 * and it always forwards the crash to that handler at the end. Between those steps, and only after
 * init has stored a context and set enabled, it collects the package name and version. It then
 * builds an error text from the exception class name and its cause's stack frames, wraps it in
 * CrashMetaData inside a Bundle, and queues a log write, an event write and, when a server address
 * is configured, an upload on the shared TaskExecutor. getInstance hands out one lazily created
 * instance; creating it installs the handler, but reporting waits for init.
 */
package com.huawei.hianalytics.uplogload.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hianalytics.config.FileConfig;
import com.huawei.hianalytics.executor.TaskExecutor;
import com.huawei.hianalytics.global.AnalyticsConfig;
import com.huawei.hianalytics.global.SdkConfig;
import com.huawei.hianalytics.log.Logger2;
import com.huawei.hianalytics.model.LogEntry;
import com.huawei.hianalytics.uplogload.LogUploadManager;
import com.huawei.hianalytics.uplogload.task.EventWriteTask;
import com.huawei.hianalytics.uplogload.task.UploadTask;
import com.huawei.hianalytics.uplogload.task.WriteLogTask;
import com.huawei.hianalytics.util.LogDataUtil;
import com.huawei.hianalytics.util.ReportDispatcher;
import com.huawei.hianalytics.util.StringUtil2;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {
    /**
     * Created on first getInstance call under the class lock and reused after that.
     */
    private static CrashHandler sInstance = null;
    /**
     * Only init sets this to true; while it is false, crashes go straight to the earlier handler
     * with no report.
     */
    public boolean enabled;
    private Context mContext;
    /**
     * Class names copied in init and matched exactly against the crashing throwable's class name,
     * so a subclass of a listed type does not match.
     */
    private String[] mIgnoredExceptions;
    /**
     * Evaluated during field initialization, before the constructor installs this object, so it
     * holds the handler that was in place earlier rather than this one.
     */
    private UncaughtExceptionHandler mOldUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Shared across crashes: keys are overwritten on each crash, and entries that a failed lookup
     * skips keep their earlier value or stay absent.
     */
    private Map<String, String> sPackageInfo = new HashMap<>();

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        // With no earlier handler the method does nothing at all: no report and no forwarding.
        if (this.mOldUncaughtExceptionHandler != null) {
            if (this.mContext != null && this.enabled) {
                ReportDispatcher.dispatch(SdkConfig.getInstance(), this.mContext);
                Logger2.error("CrashHandler", "uncaughtException.");
                // i is 1 for a non-null throwable and 0 otherwise; a null throwable skips all
                // reporting but is still forwarded at the end.
                int i = th == null ? 0 : 1;
                String str = "";
                if (i != 0) {
                    String name;
                    String name2;
                    Context context = this.mContext;
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
                        // If getPackageInfo throws, this put is skipped, so the lookup at the
                        // metadata step returns an earlier crash's name or null.
                        this.sPackageInfo.put("packageName", context.getPackageName());
                        if (packageInfo != null) {
                            // A missing version name is stored as the text "null" instead of a
                            // null value.
                            name = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                            this.sPackageInfo.put("versionName", name);
                        }
                    } catch (NameNotFoundException e) {
                        Logger2.error("CrashHandler", "an error occured when collect package info!The Exception Code is %d !", Integer.valueOf(980300034));
                    }
                    name = th.getClass().getName();
                    Logger2.info("HiAnalytics", "crash error is Grey list");
                    // Example: with {"java.lang.IllegalStateException"} passed to init, that crash
                    // yields just "An exception occurred", while a NullPointerException yields its
                    // class name, a newline, then its cause's frames.
                    if (this.mIgnoredExceptions.length != 0) {
                        // Exceptions listed at init are reported without their details.
                        boolean ignored = false;
                        for (String ignoredName : this.mIgnoredExceptions) {
                            if (name.equals(ignoredName)) {
                                ignored = true;
                                break;
                            }
                        }
                        if (!ignored && isReportable(name)) {
                            // Only the cause's frames are added; with no cause the text is just
                            // the class name followed by a newline.
                            str = name + "\n" + causeStackTrace(th);
                        } else {
                            str = "An exception occurred";
                        }
                    } else {
                        Logger2.info("HiAnalytics", "throwable info is empty or null");
                        if (isReportable(name)) {
                            str = name + "\n" + causeStackTrace(th);
                        } else {
                            str = "An exception occurred";
                        }
                    }
                    name2 = this.sPackageInfo.get("packageName");
                    String versionName = this.sPackageInfo.get("versionName");
                    CrashMetaData metaData = new CrashMetaData(name2, versionName);
                    metaData.put("errStack", str);
                    metaData.put("osVersion", VERSION.RELEASE);
                    Bundle bundle = new Bundle();
                    bundle.putString("MetaData", metaData.toString());
                    Logger2.info("HiAnalytics", "AppLogApi.collectErrorLog() is execute.");
                    // Each guard in this chain logs a warning and skips all writing and uploading,
                    // but the crash is still forwarded below.
                    if (LogUploadManager.appContext == null) {
                        Logger2.warn("AppLogAoiImpl", "No init of SDK logServer");
                    } else if (StringUtil2.sanitize("errorCode", "907121999", 256).equals("")) {
                        Logger2.warn("AppLogAoiImpl", "This method is stopped from execution due to a parameter error");
                    } else if (LogUploadManager.isInvalid("CrashHandler", "CrashMsg")) {
                        Logger2.warn("AppLogAoiImpl", "This method is stopped from execution due to a parameter error");
                    } else {
                        // The metadata text is passed through sanitize with a limit of 20480
                        // before being queued.
                        bundle.putString("MetaData", StringUtil2.sanitize("metaData", bundle.getString("MetaData"), 20480));
                        if (LogUploadManager.appContext == null) {
                            Logger2.error("AppLogAoiImpl", "No init of logServer");
                        } else if (LogUploadManager.isInvalid("CrashHandler", "CrashMsg")) {
                            Logger2.error("AppLogAoiImpl", "tag or msg Parameter error!");
                        } else if (6 >= AnalyticsConfig.getInstance().logLevel) {
                            TaskExecutor.getDefaultInstance().execute(new WriteLogTask(new LogEntry("E", "CrashHandler", "CrashMsg"), LogUploadManager.filesDir));
                        } else {
                            Logger2.warn("AppLogAoiImpl", "levelInt < Specified level for write log");
                        }
                        ReportDispatcher.dispatch(SdkConfig.getInstance(), LogUploadManager.appContext);
                        bundle.putString("Eventid", "907121999");
                        // The event, tagged with id 907121999, goes to eventinfo.log under
                        // filesDir plus the configured event directory.
                        EventWriteTask eventTask = new EventWriteTask(bundle, "eventinfo.log", LogUploadManager.filesDir + FileConfig.Paths.eventDir);
                        TaskExecutor executor = TaskExecutor.getDefaultInstance();
                        executor.execute(eventTask);
                        String report = LogDataUtil.buildLogData(LogUploadManager.appContext, false, "CrashHandler".equals("CrashHandler"));
                        // The event is still written locally when no log server address is set;
                        // only the upload is skipped.
                        if (!TextUtils.isEmpty(UploadConfig.getInstance().serverAddress)) {
                            executor.execute(new UploadTask(LogUploadManager.appContext, report, LogUploadManager.filesDir));
                        }
                    }
                }
                if (i != 0) {
                    Logger2.error("CrashHandler", "Throwable is doing.");
                }
            }
            // Reached whenever an earlier handler exists, whether reporting ran, was disabled or
            // stopped at a guard.
            this.mOldUncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }

    /**
     * Walks only the direct cause, one level deep, and joins its trimmed frames with a newline
     * after each; returns an empty string when there is no cause.
     */
    private static String causeStackTrace(Throwable th) {
        StringBuffer stringBuffer = new StringBuffer();
        Throwable cause = th.getCause();
        if (cause != null) {
            for (StackTraceElement stackTraceElement : cause.getStackTrace()) {
                stringBuffer.append(stackTraceElement.toString().trim()).append("\n");
            }
        }
        return stringBuffer.toString();
    }

    // Returns false for exception types whose details are never reported.
    private static boolean isReportable(String str) {
        // Matching is exact on the class name, so subclasses of these types are still reported
        // with their details.
        String[] sDKGrey = {"java.io.FileNotFoundException", "java.sql.SQLException", "java.net.BindException",
                "java.util.ConcurrentModificationException", "javax.naming.InsufficientResourcesException",
                "java.util.MissingResourceException", "java.util.jar.JarException", "java.lang.OutOfMemoryError",
                "java.lang.StackOverflowError", "java.security.acl.NotOwnerException"};
        for (String equals : sDKGrey) {
            if (str.equals(equals)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reporting stays off until this runs; a null array throws from clone before enabled is set,
     * and the context is kept for the instance's lifetime.
     */
    public final void init(Context context, String[] strArr) {
        Logger2.info("CrashHandler", "Crash server init");
        this.mContext = context;
        this.mIgnoredExceptions = (String[]) strArr.clone();
        this.enabled = true;
    }

    /**
     * The class lock ensures only one instance is ever created here, and that first creation also
     * installs the handler through the constructor.
     */
    public static CrashHandler getInstance() {
        CrashHandler crashHandler;
        synchronized (CrashHandler.class) {
            if (sInstance == null) {
                sInstance = new CrashHandler();
            }
            crashHandler = sInstance;
        }
        return crashHandler;
    }

    public CrashHandler() {
        // Every construction replaces the default handler again; the previous one was already
        // captured by the field initializer.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
