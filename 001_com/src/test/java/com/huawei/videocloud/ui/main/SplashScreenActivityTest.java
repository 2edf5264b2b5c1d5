/*
 * Drives SplashScreenActivity through AppRunner against StandInServer and checks which screen each
 * launch ends on. setUp clears the policy and guide flags, drops the BootLogicCenter singleton and
 * starts the server, so every test begins as a first launch. Tests then seed the cached top
 * config, the stored agreed version, the login state or the server's availability before
 * runner.launch(). Results are observed by polling: waitForShown runs the app until a view is
 * displayed, and waitForNextActivity runs it until Robolectric records a started activity.
 */
package com.huawei.videocloud.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.elrotec.plugable.api.videosdk.request.project.getprojectparameter.GetProjectParameterResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.boot.BootLogicImpl;
import com.huawei.videocloud.bootconfig.BootConfig;
import com.huawei.videocloud.framework.component.startup.BootStartUp;
import com.huawei.videocloud.logic2.BootLogicCenter;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.util.ViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The start from the launcher activity against the stand-in server: the first start reaches the
 * main screen once the policy is agreed; a newer policy version asks again; a top server that is
 * down with nothing cached shows "no data", and its retry goes on; a failed login shows the login
 * error, and its retry logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * SharedPreferences file that holds the last agreed policy version under the int key
     * "versionPre". agreedVersion writes it, and the newer-version test reads it back.
     */
    private static final String AGREEMENT = "agreeVersionpre";

    /**
     * Boot config key of the cached top config. Removing it from both stores leaves the boot with
     * no fallback for that config when the server is unreachable.
     */
    private static final String TOP_CONFIG = "key_boot_top_config_item";

    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        // BootConfig reads its stores through this context, so it must be set before any flag
        // below is cleared or read.
        BootConfig.getInstance().context = App.getContext();
        // a new process: no main screen yet and a boot logic of its own
        ViewUtil.getInstance().setHasPhoneMain(false);
        // Nulling the static instance makes the next BootLogicCenter lookup build a new one,
        // instead of reusing the boot state an earlier test left behind.
        ReflectionHelpers.setStaticField(BootLogicCenter.class, "instance", null);
        // a first start: policy and guide not yet shown
        forget("key_boot_is_show_policy_view");
        forget("key_boot_is_show_guide_view");
        // Started before AppRunner is built, so the boot's requests reach a running server; tests
        // that need a failure stop it afterwards.
        StandInServer.start();
        runner = new AppRunner();
    }

    @After
    public void tearDown() throws Exception {
        runner.endTask();
        // Started again so that a test ending with the server stopped does not leave it down for
        // later tests.
        StandInServer.start();
    }

    @Test
    public void firstStartAgreesThePolicyAndReachesTheMainScreen() throws Exception {
        SplashScreenActivity splash = (SplashScreenActivity) runner.launch();
        // The policy view appears only because setUp cleared its shown flag; the tap on agree is
        // what lets the boot go on.
        View agree = waitForShown(splash, R.id.tv_boot_policyagree);
        agree.performClick();

        Intent next = waitForNextActivity();
        assertEquals(PhoneMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Agreeing persisted the shown flag, so a later start would not treat itself as a first
        // start.
        assertTrue(BootConfig.getInstance().isShowPolicyView());
    }

    @Test
    public void newerPolicyVersionAsksAgainAndAgreeingSavesIt() throws Exception {
        // The cached config carries a higher agreement version than the one stored as agreed
        // below; that mismatch is the only reason left to ask again.
        cacheTopConfigWithAgreementVersion("20240101");
        // With the flag already set, the version mismatch is the only thing that can bring the
        // policy view back.
        BootConfig.getInstance().markPolicyViewShown();
        agreedVersion(20230101);

        SplashScreenActivity splash = (SplashScreenActivity) runner.launch();
        waitForShown(splash, R.id.tv_boot_policyagree).performClick();

        assertEquals(PhoneMainActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
        // The stored version now equals the cached config's agreementVersion; the default 0 would
        // mean nothing was saved.
        assertEquals(20240101, App.getContext().getSharedPreferences(AGREEMENT, Context.MODE_PRIVATE)
                .getInt("versionPre", 0));
    }

    @Test
    public void agreedPolicyVersionGoesStraightToTheMainScreen() throws Exception {
        cacheTopConfigWithAgreementVersion("20240101");
        BootConfig.getInstance().markPolicyViewShown();
        // Same version as the cached config, so no prompt is expected.
        agreedVersion(20240101);

        SplashScreenActivity splash = (SplashScreenActivity) runner.launch();

        assertEquals(PhoneMainActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
        // policyView stays null because the activity never built the policy view.
        assertNull("no policy view", splash.policyView);
    }

    @Test
    public void failedLoginShowsTheLoginErrorAndRetryLogsIn() throws Exception {
        cacheTopConfigWithAgreementVersion("20240101");
        BootConfig.getInstance().markPolicyViewShown();
        agreedVersion(20240101);
        forgetLogin();
        // The server is stopped only after the config is cached, so the boot takes the top config
        // from the cache and only the login fails.
        StandInServer.stop();

        SplashScreenActivity splash = (SplashScreenActivity) runner.launch();
        View loginError = waitForShown(splash, R.id.boot_login_error);
        // While the login error is shown, nothing has been started.
        assertNull(shadowOf(App.getContext()).getNextStartedActivity());

        StandInServer.start();
        // The retry control is ll_no_data_view inside the error layout; the server is back before
        // the click, so the retried login succeeds.
        loginError.findViewById(R.id.ll_no_data_view).performClick();
        assertEquals(PhoneMainActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void topServerDownWithNothingCachedShowsNoDataAndRetryGoesOn() throws Exception {
        forget(TOP_CONFIG);
        StandInServer.stop();

        SplashScreenActivity splash = (SplashScreenActivity) runner.launch();
        View noData = waitForShown(splash, R.id.boot_nodata);

        StandInServer.start();
        noData.findViewById(R.id.ll_no_data_view).performClick();
        // After the retry the boot fetches the config and continues to the first-start policy
        // prompt.
        waitForShown(splash, R.id.tv_boot_policyagree);
    }

    /** The top config of an earlier start, with another policy version than the server's. */
    private void cacheTopConfigWithAgreementVersion(String version) throws Exception {
        // A config cached by an earlier test in this process is reused; otherwise the boot is run
        // once, without the splash, to fetch one.
        GetProjectParameterResponse cached = BootConfig.getInstance().getTopConfigItem();
        if (cached == null) {
            // an earlier start's boot, which keeps the server's top config
            final boolean[] ready = new boolean[1];
            Framework.getInstance().init(App.getContext(), new Framework.OnInitListener() {
                @Override
                public void onInit(boolean ok) {
                    ready[0] = ok;
                }
            });
            // Polls up to 100 rounds of 50 ms; if init reports failure, ready stays false and the
            // loop runs all rounds.
            for (int i = 0; i < 100 && !ready[0]; i++) {
                runner.run(50);
            }
            new BootStartUp().startUp();
            BootLogicImpl boot = new BootLogicImpl();
            boot.init();
            boot.prepare();
            // Polls until BootConfig holds the server's top config; the assertNotNull below fails
            // if it never arrives.
            for (int i = 0; i < 100 && BootConfig.getInstance().getTopConfigItem() == null; i++) {
                runner.run(50);
            }
            cached = BootConfig.getInstance().getTopConfigItem();
        }
        assertNotNull(cached);
        Gson gson = new Gson();
        // The response is turned into a Gson tree so a single customInfos entry can be edited
        // without setters. Every entry whose key is agreementVersion gets the new value; if none
        // matches, the config is written back unchanged.
        JsonObject json = gson.toJsonTree(cached).getAsJsonObject();
        for (JsonElement info : json.getAsJsonArray("customInfos")) {
            if ("agreementVersion".equals(info.getAsJsonObject().get("key").getAsString())) {
                info.getAsJsonObject().addProperty("value", version);
            }
        }
        BootConfig.getInstance().setTopConfigItem(gson.fromJson(json, GetProjectParameterResponse.class));
    }

    private static void forget(String bootConfigKey) {
        // Removes the key from both the memory store and the "BootConfig" preference store, so
        // neither copy survives into the launch.
        AbilityServiceFactory.getInstance().getMemStoreService().remove(bootConfigKey);
        AbilityServiceFactory.getInstance().getSPStoreService().remove("BootConfig", bootConfigKey);
    }

    private static void agreedVersion(int version) {
        // commit writes synchronously, so the value is on disk before the activity reads it.
        App.getContext().getSharedPreferences(AGREEMENT, Context.MODE_PRIVATE).edit()
                .putInt("versionPre", version).commit();
    }

    /** A device that has never logged in: no login parameters kept. */
    private static void forgetLogin() {
        IServiceUserMgr userMgr = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        userMgr.resetLoginStatus();
        // The parameters field is nulled by reflection after the status reset, leaving the user
        // manager with no kept login parameters.
        ReflectionHelpers.setField(userMgr, "parameters", null);
    }

    private View waitForShown(Activity activity, int id) {
        // Up to 200 rounds of 100 ms of app time. isShown requires the view and all its ancestors
        // to be visible and attached.
        for (int i = 0; i < 200; i++) {
            View view = activity.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
            runner.run(100);
        }
        throw new AssertionError("view " + activity.getResources().getResourceEntryName(id) + " not shown");
    }

    private Intent waitForNextActivity() {
        for (int i = 0; i < 200; i++) {
            // getNextStartedActivity consumes the recorded intent, so each call returns a later
            // start or null.
            Intent next = shadowOf(App.getContext()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            runner.run(100);
        }
        throw new AssertionError("no activity started");
    }
}
