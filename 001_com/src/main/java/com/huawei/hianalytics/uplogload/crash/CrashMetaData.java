package com.huawei.hianalytics.uplogload.crash;

import com.huawei.hianalytics.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of one crash record: the app's package and version and the values put in, written as
 * one JSON object by {@link #toString()}.
 */
public final class CrashMetaData {
    private final JSONObject json = new JSONObject();

    /**
     * A null package name or version is kept as an empty value.
     */
    public CrashMetaData(String packageName, String versionName) {
        // Put first, so every record carries them.
        put("packageName", packageName);
        put("versionName", versionName);
    }

    public void put(String key, String value) {
        try {
            // Null becomes "" because JSONObject.put with null would remove the key.
            json.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            // A failed put is logged and skipped; the record keeps its other values.
            Logger2.warn("CrashHandler", "CrashMetaData put() Exception,The Exception Code is %d !",
                    Integer.valueOf(980300023));
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
