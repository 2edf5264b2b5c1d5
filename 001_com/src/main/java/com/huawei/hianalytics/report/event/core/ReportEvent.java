package com.huawei.hianalytics.report.event.core;

import android.content.Context;

import com.huawei.hianalytics.executor.Task2;
import com.huawei.hianalytics.report.event.source.EventRecord;
import com.huawei.hianalytics.report2.AutoReporter;
import com.huawei.hianalytics.util.CacheCodec;
import com.huawei.hianalytics.util.ReportDispatcher;

/**
 * Puts one event into the event cache; once the cache holds
 * {@link ReportDispatcher#REPORT_THRESHOLD} events it asks for a report, which AutoReporter
 * sends at most once per report interval.
 */
public final class ReportEvent implements Task2 {
    private final Context context;

    private final String eventId;

    private final String content;

    private final long eventTime;

    /**
     * @param content   the event's fields as JSON text
     * @param eventTime when the event happened, in milliseconds
     */
    public ReportEvent(Context context, String eventId, String content, long eventTime) {
        this.context = context;
        this.eventId = eventId;
        this.content = content;
        this.eventTime = eventTime;
    }

    @Override
    public void run() {
        EventRecord record = new EventRecord();
        record.setEventName(eventId);
        // Content is encoded with the context before it enters the cache.
        record.setContent(CacheCodec.encode(content, context));
        record.setEventTime(String.valueOf(eventTime));
        // Every event from this task has type "oper", so it goes to the "oper" collector URL.
        record.setType("oper");
        int cached = ReportDispatcher.cacheEvent(context, record);
        // Uses >= rather than ==, so a report is still asked for when the count has passed the
        // threshold, as after a report that failed.
        if (cached >= ReportDispatcher.REPORT_THRESHOLD) {
            AutoReporter.getInstance().autoReport();
        }
    }
}
