/*
 * Drives the login page end to end from the "my" tab of the main screen. MyTabTestEnv starts a
 * guest, and EpgServer holds a fresh account with password "secret". setUp enables password login
 * and sets the pattern the SMS code is read with, then opens the main screen on the "my" tab.
 * openFromMyTab taps "Log in", checks the started intent and opens LoginActivity from it. The
 * tests switch between password and SMS-code modes by tapping their texts and wait with
 * MyTabTestEnv.await for the EPG's answers.
 */
package com.huawei.odin.plugable.usermgr.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.ui.mine.MyTabTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.EpgServer;

/**
 * The login page as a guest opens it from the "my" tab: the SMS code login, and the EPG's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The main screen on the "my" tab; the login page is started from it, and the first test
     * checks it again after login.
     */
    private Activity main;

    /**
     * A fresh number from MyTabTestEnv, registered with EpgServer in setUp.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        // null starts the environment with no logged-in user, so the tab shows a guest.
        MyTabTestEnv.start(null);
        BootGlobalConfigWrapper config = BootGlobalConfigWrapper.getInstance();
        config.putString("cfg_top_passwd_login_enable", "1");
        // The code is the six digits after "code is " in the SMS text, which is why the wait below
        // expects a six-digit code field.
        config.putString("cfg_top_sms_code_pattern", "code is (\\d{6})");
        user = MyTabTestEnv.newUser();
        EpgServer.running().addAccount(user, "secret");
        main = MyTabTestEnv.startMainOnMyTab();
    }

    @After
    public void tearDown() {
        MyTabTestEnv.closeAll();
    }

    @Test
    public void aGuestLogsInFromTheMyTabWithTheCodeTheSmsBrings() throws Exception {
        final Activity login = openFromMyTab();
        type(login, R.id.usermgr_mobile, user);
        tap(login, "Log in with an SMS code");
        tap(login, "Get code");
        // Each poll delivers pending SMS and checks whether the page filled in a six-digit code
        // from one.
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AppRunner.deliverSms();
                return text(login, R.id.usermgr_code).matches("\\d{6}");
            }
        });
        assertEquals("A code is on its way to your phone.", text(login, R.id.usermgr_message));

        login.findViewById(R.id.usermgr_login).performClick();
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done when the page is finishing and the main screen no longer offers "Log in".
                return login.isFinishing() && !AppRunner.visibleTexts(main).contains("Log in");
            }
        });
        assertTrue(LoginTool.getInstance().checkLogin());
        assertEquals("the occasion the tab gave", "my", LoginConfig.getInstance().getLoginOccasion());
        // After login the tab shows the account with "****" in it.
        assertTrue(text(main, R.id.name_mailbox).contains("****"));
    }

    @Test
    public void aWrongPasswordOrCodeIsRefusedAndTheUserStaysAGuest() throws Exception {
        final Activity login = openFromMyTab();
        // With no mobile number entered, the page shows its own prompt.
        tap(login, "Log in");
        assertEquals("Enter your mobile number.", text(login, R.id.usermgr_message));
        type(login, R.id.usermgr_mobile, user);
        type(login, R.id.usermgr_password, "wrong");
        // A wrong password and then a wrong code: each refusal keeps the page open and the user a
        // guest.
        refused(login);

        tap(login, "Log in with an SMS code");
        type(login, R.id.usermgr_code, "123456");
        refused(login);

        tap(login, "Log in with password");
        type(login, R.id.usermgr_password, "secret");
        // The right password this time, so the page finishes.
        login.findViewById(R.id.usermgr_login).performClick();
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertTrue(LoginTool.getInstance().checkLogin());
    }

    /** A tap on "Log in" shows the EPG's refusal, and the guest is logged in again. */
    private static void refused(final Activity login) throws Exception {
        login.findViewById(R.id.usermgr_login).performClick();
        // Waits for both the refusal text and a successful session, since the guest is logged in
        // again after the failed attempt.
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "wrong user or password".equals(text(login, R.id.usermgr_message))
                        && SessionService.getInstance().getSession().isLoginSuccess();
            }
        });
        assertFalse(LoginTool.getInstance().checkLogin());
        assertFalse(login.isFinishing());
    }

    private Activity openFromMyTab() {
        Intent next;
        // Drains activities started earlier, so the next one read is the page the tap starts.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            continue;
        }
        assertTrue(AppRunner.tap(main, "Log in"));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The page is told it came from the "my" tab, which the first test later finds as the
        // login occasion.
        assertEquals("my", next.getStringExtra(LoginActivity.EXTRA_TYPE));
        return MyTabTestEnv.open(LoginActivity.class, next);
    }

    /** A user's tap on a shown text; the screen is laid out again before the next. */
    private static void tap(Activity activity, String text) {
        assertTrue(text, AppRunner.tap(activity, text));
        // Idling runs the layout and other posted work the tap caused.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView or subclass, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
