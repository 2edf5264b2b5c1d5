/*
 * Throttles report requests. autoReport on the shared instance goes through only when more than 30
 * seconds have passed since the last accepted call, and reportNow hands a task built from the
 * static appContext to ReportDispatcher. No code here assigns appContext, sdkConfig or
 * sdkInitialized; reportNow only requires appContext to be non-null.
 */
package com.huawei.hianalytics.report2;

import android.content.Context;

import com.huawei.hianalytics.log.Logger2;
import com.huawei.hianalytics.global.SdkConfig;
import com.huawei.hianalytics.util.ReportDispatcher;

public final class AutoReporter {

    /**
     * 上次上报的时间
     */
    private long lastReportTime = 0;

    public static Context appContext;

    public static SdkConfig sdkConfig;

    public static boolean sdkInitialized;

    private static AutoReporter instance;

    /**
     * 立即上报
     */
    public static void reportNow() {
        if (null == appContext) {
            Logger2.warn("HiAnalytics/Server", "onReport() null context or SDK was not init.");
            return;
        }

        ReportDispatcher.dispatch(ReportTaskFactory.create(appContext));
    }

    public static synchronized AutoReporter getInstance() {
        if (instance == null) {
            instance = new AutoReporter();
        }
        return instance;
    }

    public final void autoReport() {
        long autoReportTime = System.currentTimeMillis();

        // 两次上报的间隔需超过30秒
        if (autoReportTime - lastReportTime > 30000L) {
            Logger2.info("HiAnalytics/Server", "begin to call onReport!");
            // The time is recorded before reportNow runs, so a call that then stops on a null
            // context still starts a new 30-second window.
            lastReportTime = autoReportTime;
            reportNow();
        } else {
            Logger2.warn("HiAnalytics/Server", "autoReport timeout. interval >30s ");
        }
    }
}
