/*
 * Sends one search stat event and checks that two copies reach the collector: one from the stat
 * plug-in and one from the analytics library. Setup runs in order. The app context, network and
 * server come first. The boot settings (server base URL, edata access key, be id) are written
 * before the framework and StatManager initialise, so both sinks start with them. After sending,
 * the test drains the analytics event executor, forces a report and drains the report executor.
 * This way both copies are in the collector before its events are scanned.
 */
package com.huawei.videocloud.framework.component.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.elrotec.framework.foundation.Framework;
import com.google.gson.JsonObject;
import com.huawei.hianalytics.TestCollector;
import com.huawei.hianalytics.executor.TaskExecutor;
import com.huawei.hianalytics.report.SdkState;
import com.huawei.hianalytics.report2.AutoReporter;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.component.stat.events.SearchKeywordsEvent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Collector;
import standin.StandInServer;

/**
 * A stat event goes to both sinks, the edata stat plug-in and the analytics library, and both
 * reach the stand-in collector, with the settings the boot leaves (server address, edata key).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatManagerTest {

    @Test
    public void aSearchEventReachesTheCollectorThroughBothSinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EnvironmentEx.registAppContext(app);
        AppRunner.connectMobile(app);
        StandInServer.start();
        ConfigCenterWrapper.getInstance().setWrappedFetcher(new ConfigCenter());
        // The edata key written here reappears as app_key in the plug-in's copy checked below.
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_server_base_url", StandInServer.baseUrl());
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_edata_aceess_key", "standin-edata");
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_be_id", "1");
        Framework framework = Framework.getInstance();
        AppRunner.initFramework(app);
        StatManager stat = StatManager.getInstance();
        // The stat plug-in is initialised before the analytics library, and both are set up before
        // any event is sent.
        stat.initStatLogic();
        stat.initHiAnalytics();
        // The analytics library starts once per process: when another test started it first, it
        // is given the collector that StatManager configured.
        AutoReporter.appContext = app;
        AutoReporter.sdkConfig.applyUrls(SdkState.config.extras);

        SearchKeywordsEvent event = new SearchKeywordsEvent();
        event.setTableName("coast");
        event.setUserType("guest");
        event.setSearchResults("2");
        event.setKeywordSource("hot");
        stat.sendEvent(event);
        // The event executor is drained first so the event is queued before reportNow. The report
        // executor is drained after it so the upload has finished.
        TestCollector.drain(TaskExecutor.getEventInstance());
        AutoReporter.reportNow();
        TestCollector.drain(TaskExecutor.getReportInstance());

        JsonObject edata = null;
        JsonObject library = null;
        // The copies are told apart by shape. Both are search events with a C4 field, but only the
        // plug-in's content has a table field. Any other event is skipped.
        for (JsonObject received : Collector.running().events()) {
            JsonObject content = received.getAsJsonObject("content");
            if ("search".equals(received.get("event").getAsString()) && content.has("C4")) {
                if (content.has("table")) {
                    edata = content;
                } else {
                    library = content;
                }
            }
        }
        assertNotNull("the stat plug-in's copy did not arrive", edata);
        assertNotNull("the analytics library's copy did not arrive", library);
        // Each sink names the same data differently. The table name is table in the plug-in's copy
        // and EL in the library's, and the library's C3 holds the search result count "2".
        assertEquals("standin-edata", edata.get("app_key").getAsString());
        assertEquals("coast", edata.get("table").getAsString());
        assertEquals("hot", edata.get("C4").getAsString());
        assertEquals("coast", library.get("EL").getAsString());
        assertEquals("2", library.get("C3").getAsString());
    }
}
