/*
 * Sends the cached analytics events to their collectors. create binds a ReportTask to a context
 * and an SdkConfig. When run, the task takes every event out of the cache through
 * ReportDispatcher, drops the overdue ones and groups the rest by type in first-seen order. Each
 * group is posted as one JSON body, made of a header and the events, to that type's collector URL
 * plus REPORT_PATH. A group whose type has no URL, or whose request fails, is put back into the
 * cache.
 */
package com.huawei.hianalytics.report2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hianalytics.executor.Task2;
import com.huawei.hianalytics.global.ConfigManager;
import com.huawei.hianalytics.global.SdkConfig;
import com.huawei.hianalytics.log.Logger2;
import com.huawei.hianalytics.report.event.base.info.EventInfo;
import com.huawei.hianalytics.report.event.source.EventRecord;
import com.huawei.hianalytics.report.event.source.EventSource;
import com.huawei.hianalytics.report.event.source.EventSourceAdapter;
import com.huawei.hianalytics.util.ReportDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the tasks that send the cached events to the collectors.
 */
public final class ReportTaskFactory {

    /**
     * Path of the report on a collector; the collector URLs of the settings are server addresses.
     */
    static final String REPORT_PATH = "/hianalytics/report";

    private ReportTaskFactory() {
    }

    /**
     * A report with the settings the SDK was initialised with.
     */
    public static Task2 create(Context context) {
        // AutoReporter.sdkConfig may still be null; the task is made anyway, and run then only
        // logs a warning.
        return create(context, AutoReporter.sdkConfig);
    }

    public static Task2 create(Context context, SdkConfig config) {
        return new ReportTask(context, config);
    }

    /**
     * Takes the cached events, leaves out the overdue ones and sends the rest, one request per
     * event type, to the collector of that type. Events of a failed request, or of a type without
     * a collector, go back into the cache.
     */
    static final class ReportTask implements Task2 {
        private final Context context;

        private final SdkConfig config;

        ReportTask(Context context, SdkConfig config) {
            this.context = context;
            this.config = config;
        }

        @Override
        public void run() {
            // This check comes before takeEvents, so a task without settings never takes events
            // out of the cache.
            if (context == null || config == null) {
                Logger2.warn("HiAnalytics/Server", "onReport() null context or SDK was not init.");
                return;
            }
            // From here the events are out of the cache: each group must either be sent or
            // restored by the loop below.
            EventRecord[] records = ReportDispatcher.takeEvents(context);
            if (records.length == 0) {
                Logger2.info("HiAnalytics/Server", "onReport() no cached events.");
                return;
            }
            // One timestamp for all records, so every record is checked for being overdue against
            // the same moment.
            long now = System.currentTimeMillis();
            // LinkedHashMap keeps the types in the order they first appear. For example, records
            // of type oper, maint, oper give two requests: oper with two events, then maint with
            // one.
            Map<String, List<EventRecord>> byType = new LinkedHashMap<String, List<EventRecord>>();
            for (EventRecord record : records) {
                EventSource source = new EventSourceAdapter(record);
                // Overdue records are neither sent nor restored, so they leave the cache for good.
                if (source.isOverdue(now)) {
                    continue;
                }
                List<EventRecord> list = byType.get(record.getType());
                if (list == null) {
                    list = new ArrayList<EventRecord>();
                    byType.put(record.getType(), list);
                }
                list.add(record);
            }
            // A copy taken under the settings' lock, so applyUrls calls during this run do not
            // change it.
            Map<Object, String> urls = config.getCollectParams();
            for (Map.Entry<String, List<EventRecord>> entry : byType.entrySet()) {
                String url = urls.get(entry.getKey());
                // An empty URL skips send through the short-circuit. A failure puts back only that
                // type's group; the loop goes on with the other types.
                if (TextUtils.isEmpty(url) || !send(url, entry.getKey(), entry.getValue())) {
                    Logger2.warn("HiAnalytics/Server", "onReport() events of type " + entry.getKey() + " wait.");
                    ReportDispatcher.restoreEvents(context, entry.getValue());
                }
            }
        }

        /**
         * Returns false when the JSON body cannot be built or when ReportDispatcher.post reports
         * failure.
         */
        private boolean send(String url, String type, List<EventRecord> records) {
            JSONObject body = new JSONObject();
            try {
                JSONArray events = new JSONArray();
                for (EventRecord record : records) {
                    // Each record is turned into an EventInfo, whose content is sent as a JSON
                    // object when it parses as one.
                    EventInfo event = new EventSourceAdapter(record).getEvent();
                    events.put(event.toJson());
                }
                body.put("header", header(type));
                body.put("events", events);
            } catch (JSONException e) {
                // One bad event fails the whole group, and run then restores all of it.
                Logger2.warn("HiAnalytics/Server", "onReport() Exception,The Exception Code is %d !", Integer.valueOf(980300023));
                return false;
            }
            // Drops one trailing slash, so "host/" and "host" both become
            // "host/hianalytics/report".
            String address = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
            return ReportDispatcher.post(address + REPORT_PATH, "application/json; charset=UTF-8",
                    body.toString().getBytes(Charset.forName("UTF-8")), null);
        }

        /**
         * The Android ID and the IMEI go along only where the start-up switches allow them.
         */
        private JSONObject header(String type) throws JSONException {
            // Values are read when the request is built, not when the task was made.
            ConfigManager manager = ConfigManager.getInstance();
            JSONObject header = new JSONObject();
            header.put("servicetag", type);
            header.put("appid", manager.appId);
            header.put("packagename", manager.packageName);
            header.put("appversion", manager.versionName);
            header.put("uuid", config.uuid);
            header.put("channel", config.channel);
            header.put("mcc", config.mcc);
            header.put("mnc", config.mnc);
            header.put("model", Build.MODEL);
            header.put("osversion", Build.VERSION.RELEASE);
            header.put("emuiversion", manager.emuiVersion);
            // The udid has no switch: it goes along whenever it is not empty.
            if (!TextUtils.isEmpty(manager.udid)) {
                header.put("udid", manager.udid);
            }
            if (config.enabled && !TextUtils.isEmpty(config.androidId)) {
                header.put("androidid", config.androidId);
            }
            if (manager.reportEnabled && !TextUtils.isEmpty(manager.imei)) {
                header.put("imei", manager.imei);
            }
            return header;
        }
    }
}
