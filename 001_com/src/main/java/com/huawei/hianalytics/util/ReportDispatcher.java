package com.huawei.hianalytics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hianalytics.executor.Task2;
import com.huawei.hianalytics.executor.TaskExecutor;
import com.huawei.hianalytics.global.SdkConfig;
import com.huawei.hianalytics.log.Logger2;
import com.huawei.hianalytics.report.event.core.ReportEvent;
import com.huawei.hianalytics.report.event.source.EventRecord;
import com.huawei.hianalytics.report2.ReportTaskFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Hands events and reports to their executors, keeps the event cache (the events waiting for a
 * report, in the library's private preferences) and sends data to the collectors over HTTP.
 */
public abstract class ReportDispatcher {
    private static final String TAG = "ReportDispatcher";

    /**
     * Preference file of the event cache.
     */
    public static final String EVENT_CACHE = "stat_v2_1";

    /**
     * Number of cached events at which a report is asked for.
     */
    public static final int REPORT_THRESHOLD = 10;

    /**
     * Most events the cache holds; further events are dropped until a report empties it.
     */
    public static final int MAX_CACHED_EVENTS = 1000;

    /**
     * Age after which a cached event is no longer sent: 7 days.
     */
    public static final long OVERDUE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    /**
     * One lock guards counting, adding, taking and restoring, so a count and the write after it
     * see the same cache.
     */
    private static final Object CACHE_LOCK = new Object();

    /**
     * Entries with a null key are left out.
     */
    public static JSONObject toJson(Map<String, String> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Entries with a null key are skipped so that the other entries are still written.
            if (entry.getKey() == null) {
                continue;
            }
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // A failing entry is only logged, and the loop goes on with the next one.
                Logger2.warn(TAG, "toJson() Exception,The Exception Code is %d !", Integer.valueOf(980300023));
            }
        }
        return json;
    }

    /**
     * Events are cached one after another on the event executor, in the order they came.
     */
    public static void dispatch(ReportEvent event) {
        TaskExecutor.getEventInstance().execute(event);
    }

    /**
     * Reports run on the report executor, so a slow collector never holds up the events.
     */
    public static void dispatch(Task2 task) {
        TaskExecutor.getReportInstance().execute(task);
    }

    /**
     * Sends the cached events now with the given settings; nothing happens before the SDK was
     * initialised.
     */
    public static void dispatch(SdkConfig config, Context context) {
        if (config == null || context == null) {
            Logger2.warn(TAG, "dispatch() SDK was not init.");
            return;
        }
        dispatch(ReportTaskFactory.create(context, config));
    }

    /**
     * An event time that is not a number counts as overdue.
     */
    public static boolean isOverdue(String eventTime, long now) {
        try {
            // For example, an event at 1,000 and now = 604,801,001 differ by 604,800,001, which is
            // over 604,800,000, so the event is overdue. Exactly 7 days is not overdue, and a time
            // in the future never is.
            return now - Long.parseLong(eventTime) > OVERDUE_MILLIS;
        } catch (NumberFormatException e) {
            // Long.parseLong throws NumberFormatException for null as well, so a missing time is
            // overdue too.
            return true;
        }
    }

    /**
     * Adds an event (its content already encoded) to the cache.
     *
     * @return the number of cached events afterwards; -1 when the cache was full and the event
     *         was dropped
     */
    public static int cacheEvent(Context context, EventRecord record) {
        synchronized (CACHE_LOCK) {
            SharedPreferences preferences = PreferenceUtil.getSharedPreferences(context, EVENT_CACHE);
            // Counting and saving happen under one lock, so two callers at 999 events cannot both
            // add.
            int count = countEvents(preferences);
            if (count >= MAX_CACHED_EVENTS) {
                Logger2.warn(TAG, "cacheEvent() the cache is full, event dropped. size: %d", Integer.valueOf(count));
                return -1;
            }
            record.saveToPreferences(preferences);
            // The count is taken again from the stored array rather than computed as count + 1.
            return countEvents(preferences);
        }
    }

    /**
     * Takes every cached event out of the cache, with its content decoded.
     */
    public static EventRecord[] takeEvents(Context context) {
        synchronized (CACHE_LOCK) {
            SharedPreferences preferences = PreferenceUtil.getSharedPreferences(context, EVENT_CACHE);
            // Loading and removing happen under one lock. Otherwise an event cached between them
            // would be removed without being sent. commit writes before returning.
            EventRecord[] records = EventRecord.loadEvents(preferences, context);
            preferences.edit().remove("events").commit();
            return records;
        }
    }

    /**
     * Puts events that could not be sent back into the cache, encoding their content again.
     */
    public static void restoreEvents(Context context, List<EventRecord> records) {
        synchronized (CACHE_LOCK) {
            SharedPreferences preferences = PreferenceUtil.getSharedPreferences(context, EVENT_CACHE);
            for (EventRecord record : records) {
                // The cap is checked for each record, so restoring stops at 1000 events, counting
                // any cached in the meantime, and the remaining records are dropped.
                if (countEvents(preferences) >= MAX_CACHED_EVENTS) {
                    Logger2.warn(TAG, "restoreEvents() the cache is full, events dropped.");
                    return;
                }
                // takeEvents gave decoded content, so it is encoded again here. This changes the
                // record that was passed in.
                record.setContent(CacheCodec.encode(record.getContent(), context));
                record.saveToPreferences(preferences);
            }
        }
    }

    private static int countEvents(SharedPreferences preferences) {
        // The count is the length of the JSON array under "events"; missing or unreadable text
        // counts as 0.
        String events = (String) PreferenceUtil.getValue(preferences, "events", "");
        if (TextUtils.isEmpty(events)) {
            return 0;
        }
        try {
            return new JSONArray(events).length();
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * POSTs the body; true when the server answers 2xx. Must not run on the main thread.
     */
    public static boolean post(String url, String contentType, byte[] body, Map<String, String> headers) {
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Each limit is 10 s, one to connect and one between reads; there is no limit on the
            // request's total time.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", contentType);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A fixed length sends the body without chunking. A null body throws
            // NullPointerException here, which ends as false below.
            connection.setFixedLengthStreamingMode(body.length);
            out = connection.getOutputStream();
            out.write(body);
            out.flush();
            int code = connection.getResponseCode();
            in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                    // The answer is read to its end so the connection can be reused.
                }
            }
            Logger2.info(TAG, "post() response code: %d", Integer.valueOf(code));
            // Only 2xx is success, so 1xx, 3xx and every other code give false.
            return code >= 200 && code < 300;
        } catch (IOException | RuntimeException e) {
            Logger2.warn(TAG, "post() failed: %s", e.getClass().getSimpleName());
            return false;
        } finally {
            // The streams are closed and the connection is dropped whether the request succeeded
            // or failed.
            CacheCodec.release(0, out);
            CacheCodec.release(1, in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
