package com.huawei.videocloud.ui.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.ability.config.AbilityConfig;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.startup.impl.LoadConfigStartUp;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.BookmarkType;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.util.DealSecondClickUtil;
import com.huawei.videocloud.util.JsonUtil;
import com.huawei.videocloud.util.StaticClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.EpgServer;
import standin.StandInServer;

/**
 * What the start has done when the "my" tab is used: the stand-in server, the framework and config
 * center, the server addresses as the boot keeps them, and a user of the stand-in EPG logged in (a
 * new one per test, so the server's bookmarks start empty) or a guest.
 */
public final class MyTabTestEnv {

    /**
     * Every controller that open() starts, kept until closeAll() ends it. The list is static, so
     * it survives from one test to the next unless closeAll() runs.
     */
    private static final List<ActivityController<? extends Activity>> OPENED =
            new ArrayList<ActivityController<? extends Activity>>();

    private MyTabTestEnv() {
    }

    /**
     * The start's part.
     *
     * @param user the user to log in, null for a guest
     */
    public static void start(String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh process: no tap of an earlier test counts as the last one
        ReflectionHelpers.setStaticField(StaticClass.class, "sLastClickTime", 0L);
        ReflectionHelpers.setStaticField(DealSecondClickUtil.class, "sLastDoubleClickTime", 0L);
        EnvironmentEx.registAppContext(app);
        AbilityConfig.getInstance().setAppContext(app);
        AppRunner runner = new AppRunner();
        runner.connectWifi();
        runner.giveDeviceId();
        StandInServer.start().setSubscribed(false);
        BootGlobalConfigWrapper config = BootGlobalConfigWrapper.getInstance();
        config.putString("cfg_top_server_base_url", StandInServer.baseUrl());
        config.putString("cfg_eds_server_login_url", StandInServer.baseUrl());
        // what the boot keeps of the stand-in's top config (TopServer's project parameters)
        String base = StandInServer.baseUrl();
        config.putString("cfg_miniboss_url1", base);
        config.putString("cfg_mobile_web_base_url", base + "/web");
        // Only the base goes on the sensitive white list. MyTabWebPagesTest expects the points
        // mall to get the app bridge and the FAQ not, though both are served under this base.
        config.putString("cgf_top_sensitive_white_url_list", base);
        config.putString("cfg_top_integral_info",
                "{\"integralUrl\":\"" + base + "/web/points.html\",\"birthdayUrl\":\"" + base + "/web/profile.html\"}");
        // MyTabWebPagesTest asserts this phone number and mail address on the dial and mail
        // intents.
        config.putString("cfg_top_contact_Us", "{\"Phone\":\"+4700000000\",\"Email\":\"support@example.com\","
                + "\"Twitter\":\"" + base + "/web/contact/twitter.html\",\"Facebook\":\"" + base + "/web/contact/facebook.html\"}");
        // The listener's result is ignored; the wait below polls isInitialized() instead.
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
        // The config start-up runs only once the framework reports itself initialised.
        LoadConfigStartUp.getInstance().startUp();
        // the previous test's user is logged out: the login below is this test's own
        SessionService.getInstance().clearSession();
        Session session = SessionService.getInstance().getSession();
        if (user != null) {
            // The account is added with the same password the session then carries.
            EpgServer.running().addAccount(user, "secret");
            session.setLoginName(user);
            session.setPassWordValue("secret");
        } else {
            session.setLoginName(null);
        }
        // the login's end is its event: the next test's login is not taken for this one still running
        final List<String> ended = new CopyOnWriteArrayList<String>();
        // The subscriber is registered before tryLogin(), so an event posted at once is still
        // heard.
        Subscriber subscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new IEventListener() {
            @Override
            public void handlerMessage(EventMessage data) {
                ended.add(data.getType());
            }
        });
        subscriber.register();
        try {
            LoginTool.getInstance().tryLogin();
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ended.contains("event_login_success");
                }
            });
        } finally {
            // Unregistered even when the wait fails, so this listener hears no later test.
            subscriber.unregister();
        }
        // what else heard the login (screens an earlier test left open) has done its part
        long settled = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < settled) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // History rows written before this point, by an earlier test or during the login, are
        // removed. Each test starts with an empty local history.
        HistoryDatabase.getInstance(app).database.delete("history", null, null);
    }

    /**
     * The main screen as the boot hands over to it, with the login's tabs, showing the "my" tab as
     * the user's tap on it does.
     */
    public static Activity startMainOnMyTab() throws Exception {
        LoginTool.getInstance().getLoginParameters();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneMainActivity.class);
        // Opened as the boot hands over, with isFromBoot set.
        intent.putExtra("isFromBoot", true);
        Activity main = open(PhoneMainActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_bottom_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i).findViewById(R.id.menu_main);
            // The tab is found by its English label, so this needs the English strings. Every tab
            // labelled "My" gets the click.
            if ("My".equals(((TextView) tab.findViewById(R.id.menu_name)).getText().toString())) {
                tab.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Starts a screen as the system does; {@link #closeAll} ends it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, as a launch does.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Ends the screens a test opened, as the system does when their task goes away, so that what
     * they registered (event bus, receivers) hears no later test.
     */
    public static void closeAll() {
        // Newest first, so a screen ends before the one that opened it.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** A user of the stand-in EPG that no other test used. */
    public static String newUser() {
        // "47" plus nanoTime modulo 10^8, at most 8 more digits. For example, nanoTime
        // 123456789012 gives "4756789012".
        return "47" + (System.nanoTime() % 100000000L);
    }

    /**
     * A row of the local history as playing writes it: the entry (a movie of the catalogue) as
     * JSON, watched 30 s in, at the given update time (yyyyMMddHHmmss).
     */
    public static BookmarkRecord putHistory(String vodId, String updateTime, String hasLogin, String hasDelete) {
        Vod vod = new Vod();
        vod.setId(vodId);
        vod.setName("title " + vodId);
        Bookmark bookmark = new Bookmark();
        bookmark.setBookmarkId(vodId);
        // 30 s watched; progressTime below says the same as a string.
        bookmark.setTime(30);
        bookmark.setBookmarkType(BookmarkType.VOD_BOOKMARK);
        bookmark.setUpdateTime(updateTime);
        ComboBookmark combo = new ComboBookmark();
        combo.bookmark = bookmark;
        combo.myself = vod;
        BookmarkRecord record = new BookmarkRecord();
        record.vodId = vodId;
        record.contentId = vodId;
        record.bookmarkJson = JsonUtil.toJson(combo);
        record.progressTime = "30";
        record.bookmarkType = "0";
        record.hasLogin = hasLogin;
        record.hasDelete = hasDelete;
        // Every row gets the guest's user id, whatever hasLogin is.
        record.userId = HistoryDatabase.getGuestUserId();
        HistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).insertHistory(record);
        return record;
    }

    /** The local time of days ago as the history keeps it (yyyyMMddHHmmss). */
    public static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        // Locale.ROOT keeps the digits ASCII whatever the default locale. daysAgo(0) is the
        // current time.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(calendar.getTime());
    }

    /** Runs the main looper, in real time for the app's own threads, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of 10 ms, about 10 s of looper time and at least 10 s of wall time.
        // The condition is checked once more afterwards, so a success in the last round still
        // passes.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("in time", condition.call());
    }
}
