package com.huawei.videocloud.ui.content.secondary.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.elrotec.framework.foundation.Framework;
import com.huawei.videocloud.AppRunner;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.startup.impl.LoadConfigStartUp;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * What the start does before the search screen opens: the stand-in server, the framework and the
 * config center, a guest login through the usermgr plug-in with its login parameters, and the top
 * server's search landing categories.
 */
public final class SearchTestEnv {

    private SearchTestEnv() {
    }

    public static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app context is registered before the session and framework that use it.
        EnvironmentEx.registAppContext(app);
        AppRunner device = new AppRunner();
        device.connectWifi();
        device.giveDeviceId();
        SessionService.setAppContext(app);
        // Cleared so that a login from an earlier test does not carry over.
        SessionService.getInstance().clearSession();
        Framework framework = Framework.getInstance();
        // The listener is empty; readiness is waited for through isInitialized below.
        framework.init(app, new Framework.OnInitListener() {
            @Override
            public void onInit(boolean success) {
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Framework.getInstance().isInitialized();
            }
        });
        // The config is loaded first, and the server addresses below are then set over it.
        LoadConfigStartUp.getInstance().startUp();
        ConfigCenterWrapper.getInstance().set("cfg_eds_server_login_url", StandInServer.baseUrl());
        // what the boot keeps of the top server's address
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_server_base_url", StandInServer.baseUrl());
        // The key is spelled as the app reads it. The list holds the search screen's landing
        // categories.
        ConfigCenterWrapper.getInstance().set("cgf_top_search_category", "{youMakeLike,watchNext,c1,c2}");
        StandInServer.start();
        final IServiceUserMgr userMgr = (IServiceUserMgr) framework.findService("usermgr.IServiceUserMgr");
        // The login runs asynchronously, so the method waits for authentication.
        userMgr.tryLogin();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return userMgr.isAuthenticated();
            }
        });
        // Called for what it loads; its result is not used here.
        LoginTool.getInstance().getLoginParameters();
    }

    public static SearchActivityNow launch() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivityNow.class));
    }

    /** Starts the search screen with the intent that opened it. */
    public static SearchActivityNow launch(Intent intent) throws Exception {
        final SearchActivityNow activity = Robolectric.buildActivity(SearchActivityNow.class, intent).setup().get();
        // The hot words come first: the search box's hint is the first of them.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getEtSearch().getHint() != null;
            }
        });
        return activity;
    }

    /** Types the word and presses the keyboard's search key. */
    public static void search(SearchActivityNow activity, String word) {
        activity.getEtSearch().setText(word);
        // The text is set first, because the search key searches whatever the box holds.
        activity.getEtSearch().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The names of the titles a result list shows. */
    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not titles are left out, so only title names are compared.
            if (item instanceof Vod) {
                names.add(((Vod) item).getName());
            }
        }
        return names;
    }

    /** Runs the main looper (with real time for the app's threads) until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // There is a 10 second limit. The final check turns a late condition into a "not in time"
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Each round moves the main looper's clock 20 ms and sleeps 10 ms of real time, so the
            // app's threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("not in time", condition.call());
    }

    /** Runs the main looper for a while, so late answers would arrive. */
    public static void idle(long millis) throws InterruptedException {
        // Same loop as await, but without a condition: it simply runs for the given time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
