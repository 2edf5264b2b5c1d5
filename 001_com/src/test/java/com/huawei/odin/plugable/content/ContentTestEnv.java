package com.huawei.odin.plugable.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.startup.impl.LoadConfigStartUp;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.logic.impl.login.LoginConfig;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * What the start does before the home tabs show, for the content tests: the stand-in server, the
 * framework and config center, and the login parameters of the stand-in's EPG for its catalogue
 * (tabs, discover tab, column layouts, the home tab's banner, the playlet tab).
 */
public final class ContentTestEnv {

    private ContentTestEnv() {
    }

    public static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EnvironmentEx.registAppContext(app);
        SessionService.setAppContext(app);
        // the device's network, as a device reports it
        new AppRunner().connectWifi();
        StandInServer.start();
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_server_base_url", StandInServer.baseUrl());
        // what the login answer gives
        BootGlobalConfigWrapper.getInstance().putString("cfg_epg_http_url", StandInServer.baseUrl());
        Framework.getInstance().init(app, new Framework.OnInitListener() {
            @Override
            public void onInit(boolean success) {
            }
        });
        // Init completes asynchronously and the listener does nothing, so the wait polls
        // isInitialized instead.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Framework.getInstance().isInitialized();
            }
        });
        // The config startup runs only after the framework is initialized.
        LoadConfigStartUp.getInstance().startUp();
        Map<String, Object> login = new HashMap<>();
        login.put("firstCategorys", "HomeMix,Discover,Live,My");
        // This discover id is the tab the content tests fetch; its second page is
        // "FEATUREDMOBNEW@2".
        login.put("discoverId", "FEATUREDMOBNEW");
        // Layouts for c1 to c6. Only c6 has refresh set to 1.
        login.put("allCategoryLayout", "[{\"categoryid\":\"c1\",\"layout\":1,\"refresh\":0},"
                + "{\"categoryid\":\"c2\",\"layout\":2,\"refresh\":0},{\"categoryid\":\"c3\",\"layout\":3,\"refresh\":0},"
                + "{\"categoryid\":\"c4\",\"layout\":4,\"refresh\":0},{\"categoryid\":\"c5\",\"layout\":6,\"refresh\":0},"
                + "{\"categoryid\":\"c6\",\"layout\":1,\"refresh\":1}]");
        // The discover tab is shown, and its banner category is "banner", which the tests read as
        // the last category of the first page.
        login.put("categories", "{\"FEATUREDMOBNEW\":{\"show\":true,\"bannerId\":\"banner\"},"
                + "\"banner\":{\"banner\":true},\"playlet\":{\"playlet\":true}}");
        LoginConfig.getInstance().setLoginParameter(login);
    }

    /** The guest login of the start (usermgr plug-in), which the app's own EPG requests need. */
    public static void login() throws Exception {
        new AppRunner().giveDeviceId();
        ConfigCenterWrapper.getInstance().set("cfg_eds_server_login_url", StandInServer.baseUrl());
        final IServiceUserMgr userMgr = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        userMgr.tryLogin();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return userMgr.isAuthenticated();
            }
        });
    }

    /** Runs the main looper (with real time for the app's threads) until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Deadline of 10 s of wall time. Each round advances the main looper by 20 ms and sleeps
        // 10 ms of real time, so the app's threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so the state at the deadline decides the result.
        assertTrue("not in time", condition.call());
    }

    /** Runs the main looper for a while, so late answers would arrive. */
    public static void idle(long millis) throws InterruptedException {
        // No condition here: this always runs for the full duration, giving late answers a chance
        // to arrive.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
