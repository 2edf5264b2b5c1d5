/*
 * Tests EventReporter.onEvent2 from the call, through the event cache, to an upload that a
 * TestCollector receives. setUp points the process-wide SDK state at this test's app and
 * collector: it sets the "oper" URL in the config, initializes through SdkInitializer, configures
 * AutoReporter and empties the cache with takeEvents. Events are cached by TaskExecutor's event
 * executor, which each test drains before checking; reportNow then sends the cache. One test
 * follows a single event to the collector, and the other checks which oversized events are dropped
 * and which are kept with empty content.
 */
package com.huawei.hianalytics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.huawei.hianalytics.TestCollector;
import com.huawei.hianalytics.executor.TaskExecutor;
import com.huawei.hianalytics.report.event.source.EventRecord;
import com.huawei.hianalytics.report.impl.init.SdkInitializer;
import com.huawei.hianalytics.report2.AutoReporter;
import com.huawei.hianalytics.util.ReportDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReporterTest {
    private Application app;
    private TestCollector collector;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        collector = new TestCollector(null);
        // As StatManager.initHiAnalytics does. The SDK starts once per process, so the started
        // SDK is pointed at this test's app and collector as well.
        SdkState.Initializer builder = new SdkState.Initializer(app);
        // The "oper" extra carries the collector's URL into the SDK config.
        SdkState.config.extras.put("oper", collector.url());
        // The same config object is also set as switchConfig.
        SdkState.configHolder.switchConfig = SdkState.config;
        SdkInitializer.init(SdkState.configHolder, builder.context);
        AutoReporter.appContext = app;
        // AutoReporter holds its own sdkConfig, so it gets the collector URL under the same "oper"
        // key.
        AutoReporter.sdkConfig.applyUrls(Collections.<Object, String>singletonMap("oper", collector.url()));
        // The result is discarded: the call only empties events left by earlier tests.
        ReportDispatcher.takeEvents(app);
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port; the next test's collector starts on a new one.
        collector.close();
    }

    @Test
    public void eventReachesTheCollector() throws Exception {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", "p1");
        map.put("C3", "Movie A");
        // The event is cached on the event executor, and draining it first ensures reportNow finds
        // the event in the cache.
        EventReporter.onEvent2("play", map);
        TestCollector.drain(TaskExecutor.getEventInstance());
        AutoReporter.reportNow();

        // Waits up to 20 s for the upload.
        TestCollector.Request request = collector.next(20);
        assertNotNull("no report reached the collector", request);
        // Uploads go to /hianalytics/report under the collector's base URL.
        assertEquals("/hianalytics/report", request.path);
        JSONObject body = new JSONObject(new String(request.body, StandardCharsets.UTF_8));
        // The report header names the app by its package name.
        assertEquals(app.getPackageName(), body.getJSONObject("header").getString("packagename"));
        JSONObject event = body.getJSONArray("events").getJSONObject(0);
        assertEquals("play", event.getString("event"));
        assertEquals("Movie A", event.getJSONObject("content").getString("C3"));
        // After a successful report, the cache is empty.
        assertEquals(0, ReportDispatcher.takeEvents(app).length);
    }

    @Test
    public void sizeLimits() throws Exception {
        LinkedHashMap<String, String> small = new LinkedHashMap<String, String>();
        small.put("C1", "x");
        StringBuilder longId = new StringBuilder();
        // 257 characters, one more than 256.
        for (int i = 0; i < 257; i++) {
            longId.append('e');
        }
        // An event id over 256 characters drops the event.
        EventReporter.onEvent2(longId.toString(), small);
        // More than 2048 fields: the event goes, with empty content.
        LinkedHashMap<String, String> big = new LinkedHashMap<String, String>();
        // i runs from 0 through 2048, giving 2049 fields, one over 2048.
        for (int i = 0; i <= 2048; i++) {
            big.put("k" + i, "v");
        }
        EventReporter.onEvent2("big", big);
        // More than 204800 characters: the same.
        LinkedHashMap<String, String> longMap = new LinkedHashMap<String, String>();
        // The NUL characters of a fresh 204800-character array are replaced with 'a' to make the
        // long value.
        longMap.put("text", new String(new char[204800]).replace('\0', 'a'));
        EventReporter.onEvent2("long", longMap);
        EventReporter.onEvent2("small", small);
        TestCollector.drain(TaskExecutor.getEventInstance());

        // Three events are cached in call order: the long-id event is missing, the two oversized
        // ones hold "{}", and the small one keeps its field.
        EventRecord[] cached = ReportDispatcher.takeEvents(app);
        assertEquals(3, cached.length);
        assertEquals("big", cached[0].getEventName());
        assertEquals("{}", cached[0].getContent());
        assertEquals("long", cached[1].getEventName());
        assertEquals("{}", cached[1].getContent());
        assertEquals("{\"C1\":\"x\"}", cached[2].getContent());
    }
}
