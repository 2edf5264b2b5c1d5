/*
 * Tests the settings screen of a logged-in user, opened and tapped through SettingsTestEnv. setUp
 * turns on password login and the agreement row, points the agreement and birthday pages at
 * StandInServer, and marks in LoginConfig that no password is set. The first test follows each row
 * to the activity it starts. The second seeds one history row, listens for the logout broadcast
 * and confirms the logout. It then checks the login state, the history, the analytics ids and the
 * broadcasts received.
 */
package com.huawei.videocloud.ui.mine.setting;

import static com.huawei.videocloud.ui.mine.setting.SettingsTestEnv.AGREEMENT;
import static com.huawei.videocloud.ui.mine.setting.SettingsTestEnv.SETTINGS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.odin.plugable.usermgr.view.ModifyPwdActivity;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The settings page of a logged-in user: the password row, the profile and agreement pages, the
 * analytics switch, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class MySettingNewActivityTest {

    @Before
    public void setUp() throws Exception {
        // start(true) adds the account to EpgServer and waits until the login succeeds, so the
        // screen opens as that user.
        SettingsTestEnv.start(true);
        BootGlobalConfigWrapper config = BootGlobalConfigWrapper.getInstance();
        config.putString("cfg_top_passwd_login_enable", "1");
        config.putString("cfg_top_support_agreement", "1");
        config.putString("cfg_agreement_url", StandInServer.baseUrl() + "/web/agreement.html?lang=en");
        // cfg_top_integral_info holds a JSON object; its birthdayUrl is the address the profile
        // row is expected to open.
        config.putString("cfg_top_integral_info", "{\"birthdayUrl\":\"" + StandInServer.baseUrl() + "/web/birthday.html\"}");
        LoginConfig.getInstance().setPassword(false);
    }

    @After
    public void tearDown() {
        SettingsTestEnv.closeAll();
    }

    @Test
    public void passwordProfileAndAgreementRows() throws Exception {
        Activity settings = SettingsTestEnv.open(SETTINGS, new Intent());
        // With setPassword(false) in setUp, the row is expected to offer setting a password.
        assertEquals("Set password", text(settings, R.id.modify_pwd_view));
        SettingsTestEnv.tap(settings, R.id.setting_modify_pwd);
        // the usermgr plug-in's password page (ModifyPwdActivityTest)
        assertEquals(ModifyPwdActivity.class.getName(), SettingsTestEnv.nextStarted().getComponent().getClassName());
        assertEquals("no analytics switch in this package", View.GONE, settings.findViewById(R.id.setting_ga).getVisibility());

        SettingsTestEnv.tap(settings, R.id.setting_my_profile);
        Intent profile = SettingsTestEnv.nextStarted();
        assertEquals(AGREEMENT, profile.getComponent().getClassName());
        // The profile row opens the agreement screen with the birthday address as its url extra.
        assertEquals(StandInServer.baseUrl() + "/web/birthday.html", profile.getStringExtra("url"));

        SettingsTestEnv.tap(settings, R.id.setting_agreement);
        Activity agreement = SettingsTestEnv.open(AGREEMENT, SettingsTestEnv.nextStarted());
        // The agreement screen shows "User agreement" here, while AboutActivityTest sees it titled
        // "Open source licences", so the title depends on how it was opened.
        assertEquals("User agreement", text(agreement, R.id.common_title_center_tv));
        assertEquals(StandInServer.baseUrl() + "/web/agreement.html?lang=en",
                shadowOf((WebView) agreement.findViewById(R.id.agreement_content)).getLastLoadedUrl());
    }

    @Test
    public void logoutAfterConfirmingClearsTheUsersDataAndLeavesTheSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BookmarkRecord record = new BookmarkRecord();
        record.vodId = "m1";
        // The row is filed under the guest user id; after logout queryHistory must return an empty
        // list.
        record.userId = HistoryDatabase.getGuestUserId();
        HistoryDatabase.getInstance(app).insertHistory(record);
        assertFalse(HistoryDatabase.getInstance(app).queryHistory().isEmpty());
        final List<String> broadcasts = new ArrayList<>();
        // The filter lets only user_logout_success through, so the list records just that action,
        // once per broadcast.
        BroadcastManagerUtil.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("user_logout_success"));
        final Activity settings = SettingsTestEnv.open(SETTINGS, new Intent());

        SettingsTestEnv.tap(settings, R.id.logout_btn);
        // The logout tap only opens a confirmation; the logout happens after its OK button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The message view sits in the dialog's window, so it is found from the dialog's decor
        // view.
        assertEquals("Log out of your account?", text(confirm.getWindow().getDecorView(), R.id.message));
        confirm.findViewById(R.id.delete_btn_ok).performClick();
        // Logout completes asynchronously; once the settings screen is finishing, the state checks
        // can run.
        SettingsTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.isFinishing();
            }
        });
        assertFalse(LoginTool.getInstance().checkLogin());
        assertFalse(SessionService.getInstance().getSession().isLoginSuccess());
        assertTrue("history cleared", HistoryDatabase.getInstance(app).queryHistory().isEmpty());
        // After logout, the analytics user id and user type both read "guest".
        assertEquals("guest", AnalyticsManager.getInstance().getUserId());
        assertEquals("guest", AnalyticsManager.getInstance().getUserType());
        // The list's text shows exactly one logout broadcast.
        assertEquals("[user_logout_success]", broadcasts.toString());
    }

    private static String text(Activity activity, int id) {
        // Searches from the activity's decor view through the View overload that the dialog check
        // also uses.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
