package com.huawei.videocloud.ui.mine.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elrotec.framework.foundation.Framework;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.startup.impl.LoadConfigStartUp;
import com.huawei.videocloud.logic.impl.login.LoginTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.EpgServer;
import standin.StandInServer;

/**
 * What the start has done when the "my" tab opens the settings: the stand-in server, the framework
 * and config center, the server addresses as the boot keeps them, and a user logged in to the
 * stand-in EPG. The screens are named by class name.
 */
final class SettingsTestEnv {

    /**
     * Screens are named as strings and loaded with Class.forName in open(), so a renamed class
     * fails only when a test runs.
     */
    static final String SETTINGS = "com.huawei.videocloud.ui.mine.setting.MySettingNewActivity";
    static final String LANGUAGE = "com.huawei.videocloud.ui.mine.setting.LanguageActivity";
    static final String ABOUT = "com.huawei.videocloud.ui.mine.setting.AboutActivity";
    static final String UPGRADE_DIALOG = "com.huawei.videocloud.ui.mine.setting.UpgradeActivityDialog";
    static final String UPGRADE_SERVICE = "com.huawei.vc.telenor.service.UpgradeServiceNew1";
    static final String AGREEMENT = "com.huawei.videocloud.ui.mine.AgreementActivity";
    static final String MAIN = "com.huawei.videocloud.ui.main.PhoneMainActivity";

    /**
     * Used both as the session's login name and as the EPG account.
     */
    static final String USER = "4790000042";

    /**
     * Static, so it spans tests: each test's tearDown must call closeAll or its screens carry
     * over.
     */
    private static final List<ActivityController<Activity>> OPENED = new ArrayList<>();

    private SettingsTestEnv() {
    }

    /** The start's part, with the user logged in when asked. */
    static void start(boolean user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner runner = new AppRunner();
        runner.connectWifi();
        runner.giveDeviceId();
        StandInServer.start();
        BootGlobalConfigWrapper config = BootGlobalConfigWrapper.getInstance();
        // Both the top server and the login point at StandInServer before the framework and config
        // load.
        config.putString("cfg_top_server_base_url", StandInServer.baseUrl());
        config.putString("cfg_eds_server_login_url", StandInServer.baseUrl());
        // The listener's result is ignored; the wait below asserts the framework did initialize.
        Framework.getInstance().init(app, new Framework.OnInitListener() {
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
        LoadConfigStartUp.getInstance().startUp();
        Session session = SessionService.getInstance().getSession();
        // The EPG account and the session hold the same password, so the login below can succeed.
        if (user) {
            EpgServer.running().addAccount(USER, "secret");
            session.setLoginName(USER);
            session.setPassWordValue("secret");
        } else {
            session.setLoginName(null);
        }
        // Both branches wait for isLoginSuccess, so a start without a user still needs the login
        // to succeed.
        LoginTool.getInstance().tryLogin();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SessionService.getInstance().getSession().isLoginSuccess();
            }
        });
    }

    @SuppressWarnings("unchecked")
    static Activity open(String className, Intent extras) throws ClassNotFoundException {
        Class<Activity> type = (Class<Activity>) Class.forName(className);
        // Copying the given intent keeps its extras and action; setClass replaces its component,
        // so a recorded start can be opened as is.
        Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        // Runs what the screen posted while it came up, so its views are filled when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Ends the screens a test opened, as the system does when their task goes away. */
    static void closeAll() {
        for (ActivityController<Activity> controller : OPENED) {
            // Pause, stop and destroy in order, as for a resumed screen; the list is cleared for
            // the next test.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** A user's tap, after the screens' fast-click guard has let time pass. */
    static void tap(Activity activity, int id) {
        // One second of looper time passes first, so a tap right after another isn't dropped by
        // the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View view = activity.getWindow().getDecorView().findViewById(id);
        // Hidden or absent views fail here rather than taking a click no user could make.
        assertTrue("view shown", view != null && view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, in real time for the app's own threads, until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of 10 ms looper time plus 10 ms sleep, at least 10 s of real time,
        // then the final assert fails.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("in time", condition.call());
    }

    /** The next activity the app started, waiting for the app's own threads. */
    static Intent nextStarted() throws Exception {
        return next("getNextStartedActivity");
    }

    /** The next service the app started. */
    static Intent nextService() throws Exception {
        return next("getNextStartedService");
    }

    /**
     * The app's starts are kept by the Instrumentation that Robolectric installed (the plug-in
     * framework wraps it for the activities it creates, as on a device).
     */
    private static Intent next(final String records) throws Exception {
        // The record method is called by name on the instrumentation's shadow.
        final Object shadow = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Asked only until found, since each getNext call takes the entry off the record.
                if (next[0] == null) {
                    next[0] = ReflectionHelpers.callInstanceMethod(shadow, records);
                }
                return next[0] != null;
            }
        });
        return next[0];
    }
}
