package com.huawei.hianalytics.util;

import android.content.Context;
import android.os.Build;

import com.huawei.hianalytics.global.AnalyticsConfig;
import com.huawei.hianalytics.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The description sent with a log upload: app, device, log server region and what started the
 * upload.
 */
public abstract class LogDataUtil {

    /**
     * @param autoCheck true when the upload policy started the upload
     * @param crash     true when a crash started it
     * @return a JSON object as text; "manual" when neither flag is set
     */
    public static String buildLogData(Context context, boolean autoCheck, boolean crash) {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", DeviceInfo.getPackageName(context));
            json.put("versionName", DeviceInfo.getVersionName(context));
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("mcc", AnalyticsConfig.getInstance().mcc);
            // autoCheck takes precedence over crash: with both set, the type is "auto".
            json.put("uploadType", autoCheck ? "auto" : (crash ? "crash" : "manual"));
            // Milliseconds since the epoch, sent as text.
            json.put("time", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            // The fields put before a failure are kept, and the JSON text is still returned.
            Logger2.warn("LogDataUtil", "buildLogData() Exception,The Exception Code is %d !", Integer.valueOf(980300023));
        }
        return json.toString();
    }
}
