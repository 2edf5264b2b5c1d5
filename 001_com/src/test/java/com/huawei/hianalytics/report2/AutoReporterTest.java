/*
 * Tests how AutoReporter sends cached events: a full cache triggers a report at most once per
 * interval, a failed report leaves events cached, and overdue events are dropped. setUp gives the
 * reporter a new SdkConfig aimed at a TestCollector, empties the cache and resets the last report
 * time on the shared instance. sendEvents posts events through EventReporter and drains first the
 * event executor, then the report executor. That order means any report a full cache started has
 * been sent before the test checks the collector.
 */
package com.huawei.hianalytics.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.huawei.hianalytics.TestCollector;
import com.huawei.hianalytics.executor.TaskExecutor;
import com.huawei.hianalytics.global.SdkConfig;
import com.huawei.hianalytics.report.EventReporter;
import com.huawei.hianalytics.report.event.core.ReportEvent;
import com.huawei.hianalytics.util.ReportDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoReporterTest {
    private Application app;
    private TestCollector collector;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        collector = new TestCollector(null);
        AutoReporter.appContext = app;
        AutoReporter.sdkConfig = new SdkConfig();
        AutoReporter.sdkConfig.applyUrls(Collections.<Object, String>singletonMap("oper", collector.url()));
        ReportDispatcher.takeEvents(app);
        // The shared reporter may have reported within the last 30 s in an earlier test.
        Field last = AutoReporter.class.getDeclaredField("lastReportTime");
        last.setAccessible(true);
        last.setLong(AutoReporter.getInstance(), 0L);
    }

    @After
    public void tearDown() {
        collector.close();
    }

    private void sendEvents(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("C1", String.valueOf(i));
            EventReporter.onEvent2("search", map);
        }
        TestCollector.drain(TaskExecutor.getEventInstance());
        TestCollector.drain(TaskExecutor.getReportInstance());
    }

    @Test
    public void fullCacheIsReportedAtMostOncePerInterval() throws Exception {
        // One short of REPORT_THRESHOLD: caching alone sends nothing, and next(1) waits 1 s in
        // vain.
        sendEvents(ReportDispatcher.REPORT_THRESHOLD - 1);
        assertNull("reported before the cache was full", collector.next(1));

        // The event that fills the cache triggers one report, which holds all REPORT_THRESHOLD
        // events.
        sendEvents(1);
        TestCollector.Request request = collector.next(20);
        assertNotNull("a full cache was not reported", request);
        JSONObject body = new JSONObject(new String(request.body, StandardCharsets.UTF_8));
        assertEquals(ReportDispatcher.REPORT_THRESHOLD, body.getJSONArray("events").length());

        // Full again within 30 s: the events wait in the cache.
        sendEvents(ReportDispatcher.REPORT_THRESHOLD);
        // A second full cache within the interval is not sent, so exactly REPORT_THRESHOLD events
        // remain cached.
        assertNull("reported twice within the interval", collector.next(1));
        assertEquals(ReportDispatcher.REPORT_THRESHOLD, ReportDispatcher.takeEvents(app).length);
    }

    @Test
    public void failedReportKeepsEventsAndOverdueOnesAreDropped() throws Exception {
        sendEvents(1);
        // OVERDUE_MILLIS plus one day (86400000 ms) before now, so the record is a day past the
        // limit.
        long eightDaysAgo = System.currentTimeMillis() - ReportDispatcher.OVERDUE_MILLIS - 86400000L;
        // A ReportEvent with an explicit creation time is put into the cache through dispatch.
        ReportDispatcher.dispatch(new ReportEvent(app, "old", "{}", eightDaysAgo));
        TestCollector.drain(TaskExecutor.getEventInstance());

        // No collector listening: both events stay cached.
        AutoReporter.sdkConfig.applyUrls(Collections.<Object, String>singletonMap("oper", "http://127.0.0.1:1"));
        AutoReporter.reportNow();
        TestCollector.drain(TaskExecutor.getReportInstance());
        // Nothing reached the collector while the URL was unreachable.
        assertNull(collector.next(1));

        AutoReporter.sdkConfig.applyUrls(Collections.<Object, String>singletonMap("oper", collector.url()));
        AutoReporter.reportNow();
        TestCollector.Request request = collector.next(20);
        assertNotNull(request);
        JSONObject body = new JSONObject(new String(request.body, StandardCharsets.UTF_8));
        // The report holds only the "search" event; the overdue one is not sent.
        assertEquals(1, body.getJSONArray("events").length());
        assertEquals("search", body.getJSONArray("events").getJSONObject(0).getString("event"));
        // Draining lets the work after the upload finish, so the check that the cache is empty
        // holds.
        TestCollector.drain(TaskExecutor.getReportInstance());
        assertEquals(0, ReportDispatcher.takeEvents(app).length);
    }
}
