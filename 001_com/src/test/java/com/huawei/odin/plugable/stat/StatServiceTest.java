/*
 * Checks that an event sent through the "edata" logic of StatService ends up in the analytics
 * library's event cache. The event's JSON content must also carry the parameters given at create
 * time and those set later. The test sets AutoReporter's static context and config by hand and
 * reads the dispatcher's cache once. It then creates a logic instance, sends one event, drains the
 * event executor so the write completes, and reads the cache again.
 */
package com.huawei.odin.plugable.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.elrotec.plugable.api.IstatLogic;
import com.huawei.hianalytics.TestCollector;
import com.huawei.hianalytics.executor.TaskExecutor;
import com.huawei.hianalytics.global.SdkConfig;
import com.huawei.hianalytics.report.event.source.EventRecord;
import com.huawei.hianalytics.report2.AutoReporter;
import com.huawei.hianalytics.util.ReportDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatServiceTest {

    @Test
    public void edataEventsGoToTheAnalyticsLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AutoReporter.appContext = app;
        AutoReporter.sdkConfig = new SdkConfig();
        AutoReporter.sdkConfig.applyUrls(Collections.<Object, String>singletonMap("oper", "http://127.0.0.1:1"));
        // This first read comes before anything is sent, so the later read is expected to hold
        // only this test's event.
        ReportDispatcher.takeEvents(app);

        StatService service = new StatService();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", "key1");
        params.put("app_intervals", "120");
        String instanceId = service.create(app, "edata", params);
        // Ids are not simply the name plus an index: "edata_0" resolves to no logic, and only the
        // id that create returned does.
        assertNull(service.getStatLogic("edata_0"));
        IstatLogic logic = service.getStatLogic(instanceId);
        logic.setParams("app_uid", "user1");
        logic.onEvent("share", "vod42", Collections.singletonMap("C3", "facebook"));
        // onEvent goes through the event executor, and draining it makes the cache write finish
        // before the cache is read.
        TestCollector.drain(TaskExecutor.getEventInstance());

        // The record's name is the event name and "vod42" is stored under "table". The map entry
        // keeps its own key, and the create-time app_key and the later app_uid are merged into the
        // same content.
        EventRecord[] cached = ReportDispatcher.takeEvents(app);
        assertEquals(1, cached.length);
        assertEquals("share", cached[0].getEventName());
        JSONObject content = new JSONObject(cached[0].getContent());
        assertEquals("key1", content.getString("app_key"));
        assertEquals("user1", content.getString("app_uid"));
        assertEquals("vod42", content.getString("table"));
        assertEquals("facebook", content.getString("C3"));
    }
}
