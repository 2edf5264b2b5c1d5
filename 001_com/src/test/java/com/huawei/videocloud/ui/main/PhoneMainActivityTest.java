/*
 * Starts PhoneMainActivity through Robolectric as the boot hands over to it, with isFromBoot set.
 * Before that, StandInServer, the framework and the configuration are started, and LoginConfig is
 * given the tab list and names. The tests read the bottom tab titles, press back twice under a
 * SecurityManager that traps System.exit, and open the app with a live deep link. startMain keeps
 * the controller so that tearDown can pause, stop and destroy the activity.
 */
package com.huawei.videocloud.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.odin.plugable.livevideo.view.search.SearchProgramActivity;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.framework.component.startup.impl.LoadConfigStartUp;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.ui.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The main screen as the boot hands over to it (isFromBoot), with the framework, the config center
 * and the login's tab parameters set up as the start sets them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneMainActivityTest {

    private Application app;

    private ActivityController<PhoneMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        AppRunner.initFramework(app);
        LoadConfigStartUp.getInstance().startUp();
        Map<String, Object> login = new HashMap<>();
        // Four tabs are listed, but categoryNames names only three of them; the tab test still
        // expects "My" as the fourth title.
        login.put("firstCategorys", "HomeMix,Discover,Live,My");
        login.put("categoryNames", "{\"HomeMix\":\"Home\",\"Discover\":\"Discover\",\"Live\":\"Live\"}");
        LoginConfig.getInstance().setLoginParameter(login);
    }

    @After
    public void tearDown() {
        // The exit trap is removed before teardown so that it does not stay installed for later
        // tests in the same JVM.
        System.setSecurityManager(null);
        // the main screen goes away with the test, as with its process
        controller.pause().stop().destroy();
    }

    @Test
    public void theMainScreenShowsItsTabTitles() throws Exception {
        PhoneMainActivity main = startMain();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_bottom_container);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.menu_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "Discover", "Live", "My"), titles);
    }

    @Test
    public void backOnceOnlyHintsBackTwiceWithinThreeSecondsEndsTheApp() throws Exception {
        PhoneMainActivity main = startMain();
        AppRunner.ExitTrap exit = new AppRunner.ExitTrap();
        System.setSecurityManager(exit);
        // A single press must leave the trapped exit status unset.
        main.onBackPressed();
        assertNull("one back press does not end the app", exit.status);
        try {
            // The second press comes right after the first, well within three seconds. The trap
            // turns the exit into a SecurityException and keeps the status, which must be 0.
            main.onBackPressed();
            fail("the second back press ends the app");
        } catch (SecurityException expected) {
            assertEquals(Integer.valueOf(0), exit.status);
        }
    }

    @Test
    public void aLiveDeepLinkOpensTheChannelsProgrammePage() throws Exception {
        ((App) app).setDeepLink(Uri.parse("videocloud://live?channelId=c2&mediaId=p7"));
        startMain();
        // The programme page is looked for only after the window has been given focus.
        controller.windowFocusChanged(true);
        Intent started;
        // Drains the started intents one by one, skipping any that are not the programme page.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (SearchProgramActivity.class.getName().equals(started.getComponent().getClassName())) {
                assertEquals("c2", started.getStringExtra(SearchProgramActivity.EXTRA_CHANNEL_ID));
                assertEquals("p7", started.getStringExtra(SearchProgramActivity.EXTRA_MEDIA_ID));
                return;
            }
        }
        fail("the live link opened no programme page");
    }

    private PhoneMainActivity startMain() {
        Intent intent = new Intent(app, PhoneMainActivity.class);
        intent.putExtra("isFromBoot", true);
        controller = Robolectric.buildActivity(PhoneMainActivity.class, intent).setup();
        // Idles the main looper so the work posted during setup runs before a test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
