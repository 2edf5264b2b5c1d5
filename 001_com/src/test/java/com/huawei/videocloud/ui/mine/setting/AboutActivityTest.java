/*
 * Tests AboutActivity through SettingsTestEnv with no user logged in and the agreement address
 * pointed at StandInServer. Each test opens the about screen and waits until its version check has
 * stored a download address. It then reads the version text, the new-version badge and what a tap
 * on the version row starts. installedVersionCode rewrites the package info Robolectric reports,
 * so this test and UpgradeActivityDialogTest can act as if an older build were installed.
 */
package com.huawei.videocloud.ui.mine.setting;

import static com.huawei.videocloud.ui.mine.setting.SettingsTestEnv.ABOUT;
import static com.huawei.videocloud.ui.mine.setting.SettingsTestEnv.AGREEMENT;
import static com.huawei.videocloud.ui.mine.setting.SettingsTestEnv.SETTINGS;
import static com.huawei.videocloud.ui.mine.setting.SettingsTestEnv.UPGRADE_DIALOG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The about page: the installed version, the version check against the top server (the stand-in
 * offers version code 1, the manifest's own) and the open source licences page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() throws Exception {
        // start(false) sets up the framework, config and server addresses with no logged-in user;
        // the agreement key is filled before any screen opens.
        SettingsTestEnv.start(false);
        BootGlobalConfigWrapper.getInstance().putString("cfg_agreement_url",
                StandInServer.baseUrl() + "/web/agreement.html?lang=en");
    }

    @After
    public void tearDown() {
        SettingsTestEnv.closeAll();
    }

    @Test
    public void aboutShowsTheVersionUpToDateAndOpensTheLicences() throws Exception {
        Activity settings = SettingsTestEnv.open(SETTINGS, new Intent());
        SettingsTestEnv.tap(settings, R.id.setting_about);
        // The intent the settings row started is used to open the about screen, so it carries
        // exactly the extras the settings screen put in.
        Activity about = openAboutAndAwaitTheCheck(SettingsTestEnv.nextStarted());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_current_version)).getText().toString());
        assertEquals("up to date: no badge", View.GONE, about.findViewById(R.id.new_version).getVisibility());
        SettingsTestEnv.tap(about, R.id.version_layout);
        // With equal versions a tap on the version row starts nothing, so no recorded start is
        // left.
        assertNull("up to date: no upgrade", shadowOf(about).getNextStartedActivity());

        SettingsTestEnv.tap(about, R.id.about_open_source_licences);
        Intent licences = SettingsTestEnv.nextStarted();
        assertEquals(AGREEMENT, licences.getComponent().getClassName());
        // The licences address is baseUrl plus a fixed page name, unlike the agreement address
        // from setUp, which has a /web path and a lang query.
        assertEquals(StandInServer.baseUrl() + "/openlicenseard.html", licences.getStringExtra("url"));
        Activity page = SettingsTestEnv.open(AGREEMENT, licences);
        assertEquals("Open source licences",
                ((TextView) page.findViewById(R.id.common_title_center_tv)).getText().toString());
        // Robolectric's WebView shadow records the last URL loaded, showing the page loaded the
        // url extra it was given.
        assertEquals(StandInServer.baseUrl() + "/openlicenseard.html",
                shadowOf((WebView) page.findViewById(R.id.agreement_content)).getLastLoadedUrl());
    }

    @Test
    public void onlyAHigherServerVersionShowsTheBadgeAndOpensTheUpgrade() throws Exception {
        // Installed code 0 against the server's 1 makes the server's version the higher one.
        installedVersionCode(0);
        Activity about = openAboutAndAwaitTheCheck(new Intent().putExtra("version", "0.9"));
        assertEquals(View.VISIBLE, about.findViewById(R.id.new_version).getVisibility());
        SettingsTestEnv.tap(about, R.id.version_layout);
        Intent upgrade = SettingsTestEnv.nextStarted();
        assertEquals(UPGRADE_DIALOG, upgrade.getComponent().getClassName());
        assertEquals(StandInServer.baseUrl() + "/top/apk/com.huawei.vc.telenor-1.apk",
                upgrade.getStringExtra("upgrade_download_url"));
        // need_upgrade "0" marks the offer as optional; UpgradeActivityDialogTest shows that
        // refusing a "1" offer ends the app.
        assertEquals("0", upgrade.getStringExtra("need_upgrade"));
    }

    /** The version code of the installed package, as if an older build were installed. */
    static void installedVersionCode(int code) {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package info Robolectric's package manager keeps for the app, so later reads
        // see the new code; both the int and the long version code are set.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = code;
        info.setLongVersionCode(code);
    }

    private static Activity openAboutAndAwaitTheCheck(Intent intent) throws Exception {
        final Activity about = SettingsTestEnv.open(ABOUT, intent);
        // the answer sets the download address
        SettingsTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // downloadUrl is a private field of the screen, read by reflection; null means the
                // check's answer has not arrived yet.
                return ReflectionHelpers.getField(about, "downloadUrl") != null;
            }
        });
        // One more idle runs UI updates posted along with the answer, such as the badge's
        // visibility, before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }
}
