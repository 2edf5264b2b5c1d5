package com.huawei.odin.plugable.stat;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.IstatLogic;
import com.huawei.hianalytics.report.EventReporter;
import com.huawei.hianalytics.report2.AutoReporter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The events of one stat instance. Each event goes to the analytics library with the instance's
 * parameters (app_key, app_version, app_uid...), its table name and its own fields, in that order;
 * once "app_intervals" seconds have passed since the last report, a report is asked for.
 */
class StatLogic implements IstatLogic {

    private static final String TAG = "StatLogic";

    /**
     * Report interval used when the instance gives none or no number: 120 s.
     */
    private static final long DEFAULT_INTERVAL_MILLIS = 120000L;

    /**
     * Instance parameters in insertion order. They are sent ahead of each event's own fields.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    private final long intervalMillis;

    private long lastReportTime;

    StatLogic(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        // For example, "30" gives 30000 ms. "0", "-5", "abc" or a missing value all give 120000
        // ms, since parsing null also throws NumberFormatException.
        this.intervalMillis = parseInterval(this.params.get("app_intervals"));
        // The first interval counts from creation, so the first event does not force a report.
        this.lastReportTime = System.currentTimeMillis();
    }

    private static long parseInterval(String seconds) {
        try {
            long value = Long.parseLong(seconds);
            return value > 0 ? value * 1000L : DEFAULT_INTERVAL_MILLIS;
        } catch (NumberFormatException e) {
            return DEFAULT_INTERVAL_MILLIS;
        }
    }

    @Override
    public synchronized void setParams(String key, String value) {
        // Null keys are dropped; a null value is stored as it is.
        if (key == null) {
            return;
        }
        params.put(key, value);
    }

    @Override
    public void onEvent(String eventId, String tableName, Map<String, String> values) {
        LinkedHashMap<String, String> event = new LinkedHashMap<String, String>();
        boolean report;
        // Parameters are copied and the report decided under the lock, so only one event per
        // interval asks for a report. The analytics calls run outside the lock.
        synchronized (this) {
            event.putAll(params);
            long now = System.currentTimeMillis();
            report = now - lastReportTime >= intervalMillis;
            if (report) {
                lastReportTime = now;
            }
        }
        // Table and values go in after the parameters, so a parameter named "table" or one
        // repeated in values is overwritten.
        event.put("table", tableName);
        if (values != null) {
            event.putAll(values);
        }
        Logger.d(TAG, "onEvent, " + eventId);
        EventReporter.onEvent2(eventId, event);
        if (report) {
            AutoReporter.reportNow();
        }
    }
}
