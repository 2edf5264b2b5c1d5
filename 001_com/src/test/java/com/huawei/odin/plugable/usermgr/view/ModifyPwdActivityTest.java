/*
 * Walks a logged-in user from the "my" tab to the settings page and on to the password page, in
 * both of its modes. openSettings and openPasswordPage each click a view, read the started intent
 * from the shadow and open the activity with it. The settings row's text selects the mode, and the
 * page's title repeats it. save enters the new password, waits for the page to finish and hands
 * its result code to settings with receiveResult, after which settings shows "Change password".
 * The first test also logs in again through the usermgr plug-in to check that the EPG kept the new
 * password.
 */
package com.huawei.odin.plugable.usermgr.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.ui.mine.MyTabTestEnv;
import com.huawei.videocloud.ui.mine.setting.MySettingNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.EpgServer;

/**
 * The password page as a user opens it from the settings of the "my" tab: changing a password
 * asks the old one, setting the first one does not; the EPG checks and keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    /**
     * Created before start, so that number is the logged-in user.
     */
    private String user;

    private Activity main;

    @Before
    public void setUp() throws Exception {
        user = MyTabTestEnv.newUser();
        MyTabTestEnv.start(user);
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_passwd_login_enable", "1");
    }

    @After
    public void tearDown() {
        MyTabTestEnv.closeAll();
    }

    @Test
    public void changingThePasswordAsksTheOldOneThatTheEpgChecks() throws Exception {
        // Each test starts the main screen itself; the second test first gives the account an
        // empty password.
        main = MyTabTestEnv.startMainOnMyTab();
        Activity settings = openSettings();
        final Activity page = openPasswordPage(settings, "Change password");
        // In change mode the old-password field is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.usermgr_old_password).getVisibility());
        type(page, R.id.usermgr_old_password, "wrong");
        type(page, R.id.usermgr_new_password, "newer");
        page.findViewById(R.id.usermgr_save).performClick();
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The EPG rejects the old password, and the page shows its message and stays open.
                return "wrong password".equals(text(page, R.id.usermgr_message));
            }
        });
        assertFalse(page.isFinishing());

        // Only the old password is corrected; save enters the new one again.
        type(page, R.id.usermgr_old_password, "secret");
        save(settings, page);
        // the EPG keeps it: the next login takes the new password
        IServiceUserMgr userMgr = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        // Drops the current session first, so tryLogin performs a fresh login against the EPG.
        userMgr.resetLoginStatus();
        userMgr.tryLogin();
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return userMgr.isLogin();
            }
        });
    }

    @Test
    public void aFirstPasswordIsSetWithoutAnOldOne() throws Exception {
        // a user who logged in with an SMS code and has no password yet
        EpgServer.running().addAccount(user, "");
        main = MyTabTestEnv.startMainOnMyTab();
        // Marks the login as having no password, so settings offers "Set password".
        LoginConfig.getInstance().setPassword(false);
        Activity settings = openSettings();
        Activity page = openPasswordPage(settings, "Set password");
        // Setting a first password hides the old-password field.
        assertEquals(View.GONE, page.findViewById(R.id.usermgr_old_password).getVisibility());
        save(settings, page);
    }

    /** Saves "newer" as the new password; settings hears the page's result. */
    private static void save(final Activity settings, final Activity page) throws Exception {
        type(page, R.id.usermgr_new_password, "newer");
        page.findViewById(R.id.usermgr_save).performClick();
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        });
        // The page finishes with RESULT_PASSWORD_SET. Settings receives it through receiveResult
        // with the page's own intent and no data.
        assertEquals(ModifyPwdActivity.RESULT_PASSWORD_SET, shadowOf(page).getResultCode());
        shadowOf(settings).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
        // After the result the settings row switches to "Change password", and the login config
        // records a password.
        assertEquals("Change password", text(settings, R.id.modify_pwd_view));
        assertTrue(LoginConfig.getInstance().isSetPassword());
    }

    private Activity openSettings() {
        // Drains earlier starts, so the next read is the settings page the click starts.
        nextStarted();
        main.findViewById(R.id.setting_layout).performClick();
        Intent intent = nextStarted();
        assertEquals(MySettingNewActivity.class.getName(), intent.getComponent().getClassName());
        return MyTabTestEnv.open(MySettingNewActivity.class, intent);
    }

    private static Activity openPasswordPage(Activity settings, String row) {
        assertEquals(row, text(settings, R.id.modify_pwd_view));
        // Lets one second of queued main-thread work run before the row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.setting_modify_pwd).performClick();
        // Settings starts the page for a result, so the intent is read from the activity's shadow,
        // not the application's.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ModifyPwdActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = MyTabTestEnv.open(ModifyPwdActivity.class, intent);
        // The page's title repeats the row it was opened from, which shows its mode.
        assertEquals(row, text(page, R.id.usermgr_title));
        return page;
    }

    /** The last activity started, none left waiting. */
    private static Intent nextStarted() {
        // Keeps reading until none is left and returns the last, or null if nothing was started.
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
