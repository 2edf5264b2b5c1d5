/*
 * Runs the app from a fresh start through boot to the main screen, tapping "Agree" wherever it is
 * shown. It then logs a new user into the EPG server, opens the "Harbour Run" poster and downloads
 * that movie from the detail's download sheet. await polls a condition while the AppRunner
 * advances time in 100 ms steps. poster searches the visible view tree for a home row entry by its
 * title text. The download passes when record m2 reaches state "3" and its file is 60 * 1024 =
 * 61440 bytes.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.clientplayer.PlayerHost;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.logic2.BootLogicCenter;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

import standin.EpgServer;
import standin.StandInServer;

/**
 * A user opens a free movie from the home tab, taps its download icon and
 * "Download" in the sheet; the movie's file is written.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVodDetailViewDownloadTest {

    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.endTask();
    }

    @Test
    public void aFreeMovieDownloadsFromItsDetail() throws Exception {
        // a new process: no main screen yet and a boot logic of its own
        ViewUtil.getInstance().setHasPhoneMain(false);
        // These static fields keep their values across tests in the same JVM, so they are reset
        // here to give this run a fresh boot logic and click time.
        ReflectionHelpers.setStaticField(BootLogicCenter.class, "instance", null);
        ReflectionHelpers.setStaticField(StaticClass.class, "sLastClickTime", 0L);
        StandInServer.start().setSubscribed(false);
        PlayerHost.newProcess(RuntimeEnvironment.getApplication());
        runner.launch();
        // Each poll taps "Agree" on whatever is shown. Until the main screen is current, it moves
        // the runner on to the next started activity and returns false; after that it waits for
        // the "Harbour Run" poster to appear.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Activity shown = runner.current();
                if (shown != null) {
                    AppRunner.tap(shown, "Agree");
                }
                if (!(shown instanceof PhoneMainActivity)) {
                    runner.followNext();
                    return false;
                }
                return poster(shown.getWindow().getDecorView(), "Harbour Run") != null;
            }
        });
        final PhoneMainActivity main = (PhoneMainActivity) runner.current();
        // The download environment is started only once the main screen is up, and before the
        // login.
        DownloadTestEnv.start();
        logIn();

        poster(main.getWindow().getDecorView(), "Harbour Run").performClick();
        final View detail = main.findViewById(R.id.tag_view_phone_vod_detail);
        final View icon = detail.findViewById(R.id.activity_vod_detail_iv_download);
        // The icon is clicked only after the detail view is shown and the icon has become enabled.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isShown() && icon.isEnabled();
            }
        });
        icon.performClick();
        // Gives the sheet 500 ms of run time to appear before it is asserted as shown.
        runner.run(500);
        View sheet = detail.findViewById(R.id.downloadmovie_view);
        assertTrue(sheet.isShown());
        sheet.findViewById(R.id.tv_download).performClick();

        // The record's contentId serves both as the key for the state wait and as the path of the
        // written file.
        DownloadRecord record = DownloadTestEnv.awaitStarted("m2");
        DownloadTestEnv.awaitState(record.contentId, "3");
        assertEquals(60 * 1024, new File(record.contentId).length());
    }

    /** A user of the stand-in EPG logs in (this build has no login page: the session is given the account). */
    private void logIn() throws Exception {
        // The name is "47" followed by nanoTime modulo 100000000; for example, 123456789012 gives
        // "4756789012". Each run therefore adds a new account to the EPG server.
        final String user = "47" + (System.nanoTime() % 100000000L);
        EpgServer.running().addAccount(user, "secret");
        Session session = SessionService.getInstance().getSession();
        session.setLoginName(user);
        session.setPassWordValue("secret");
        ((IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr")).tryLogin();
        // The login counts as done once the config center's cfg_top_user_id holds this user's
        // name.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.equals(ConfigCenterWrapper.getInstance().get("cfg_top_user_id"));
            }
        });
    }

    /** The poster of a home tab row's entry that shows the given name, or null. */
    private static View poster(View view, String name) {
        // Hidden views and their whole subtrees are skipped, so entries that are not on screen are
        // never matched.
        if (!view.isShown()) {
            return null;
        }
        // The title text itself is not what gets clicked: the match is a TextView whose trimmed
        // text equals the name, and the result is the item_poster_image_view found through its
        // parent.
        if (view instanceof TextView && name.equals(String.valueOf(((TextView) view).getText()).trim())
                && ((View) view.getParent()).findViewById(R.id.item_poster_image_view) != null) {
            return ((View) view.getParent()).findViewById(R.id.item_poster_image_view);
        }
        // The search is depth-first in child order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = poster(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // Runs up to 300 rounds of 100 ms, or 30 s of run time, and stops as soon as the condition
        // holds. The final call is asserted, so a timeout fails with "in time".
        for (int i = 0; i < 300 && !condition.call(); i++) {
            runner.run(100);
        }
        assertTrue("in time", condition.call());
    }
}
