/*
 * Tests the upgrade flow with no user logged in. The upgrade service's first start offers the
 * dialog, the dialog's OK starts the service again to download, and the download ends with an
 * install intent. startService builds the class named by UPGRADE_SERVICE with Robolectric and runs
 * one start command, so both the check and the download go through it. The second test installs
 * AppRunner.ExitTrap as the security manager to catch the exit of a refused forced upgrade;
 * tearDown removes it before closing the screens.
 */
package com.huawei.videocloud.ui.mine.setting;

import static com.huawei.videocloud.ui.mine.setting.SettingsTestEnv.UPGRADE_DIALOG;
import static com.huawei.videocloud.ui.mine.setting.SettingsTestEnv.UPGRADE_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import standin.StandInServer;

/**
 * The upgrade: the start's version check finding a higher version on the top server, the dialog,
 * the package downloaded from the stand-in server in the background with its notification and
 * handed to the installer through the FileProvider; a forced upgrade that is refused ends the app.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityDialogTest {

    /**
     * Id of the download's progress notification, looked up after the download to check it is
     * gone.
     */
    private static final int DOWNLOAD_NOTIFICATION = 20181022;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SettingsTestEnv.start(false);
    }

    @After
    public void tearDown() {
        // The security manager is reset first, so a trap left by a failed test cannot catch exits
        // in later tests.
        System.setSecurityManager(null);
        SettingsTestEnv.closeAll();
    }

    @Test
    public void aHigherVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Installed code 0 is below the server's version, so the check offers the upgrade.
        AboutActivityTest.installedVersionCode(0);
        // An empty intent runs the service as a version check; the dialog it starts is picked up
        // by nextStarted.
        startService(new Intent());
        Intent offer = SettingsTestEnv.nextStarted();
        assertEquals(UPGRADE_DIALOG, offer.getComponent().getClassName());
        Activity dialog = SettingsTestEnv.open(UPGRADE_DIALOG, offer);
        assertEquals(app.getString(R.string.d_up_update),
                ((TextView) dialog.findViewById(R.id.upgrade_msg)).getText().toString());

        SettingsTestEnv.tap(dialog, R.id.ok_btn);
        // OK closes the dialog and starts the service again, this time for the download.
        assertTrue(dialog.isFinishing());
        Intent download = SettingsTestEnv.nextService();
        assertEquals(UPGRADE_SERVICE, download.getComponent().getClassName());
        // Running that start downloads the package, and the next activity it starts is the
        // installer.
        Service downloader = startService(download);

        Intent install = SettingsTestEnv.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI under the app's FileProvider authority, with
        // read permission granted.
        assertEquals(Uri.parse("content://com.huawei.vc.telenor.FileProvider/upgrade/viedoCloud.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The downloaded file under filesDir/selfupdate must be non-empty.
        assertTrue(new File(app.getFilesDir(), "selfupdate/viedoCloud.apk").length() > 0);
        // progress is a private field of the service, read by reflection; it must stand at 100
        // when the download ends.
        assertEquals("the notification's progress", 100, (int) ReflectionHelpers.getField(downloader, "progress"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull("the notification ends", shadowOf(notifications).getNotification(DOWNLOAD_NOTIFICATION));
    }

    @Test
    public void refusingAForcedUpgradeEndsTheAppAndAnOptionalOneOnlyTheDialog() throws Exception {
        // Both cases use the same URL; only need_upgrade differs, "0" for optional and "1" for
        // forced.
        Intent optional = new Intent().putExtra("upgrade_download_url", StandInServer.baseUrl() + "/top/apk/x.apk")
                .putExtra("need_upgrade", "0");
        Activity dialog = SettingsTestEnv.open(UPGRADE_DIALOG, optional);
        // The trap is set before the optional refusal too, so an exit there would be recorded; its
        // status staying null shows none happened.
        AppRunner.ExitTrap exit = new AppRunner.ExitTrap();
        System.setSecurityManager(exit);
        SettingsTestEnv.tap(dialog, R.id.cancle_btn);
        assertTrue(dialog.isFinishing());
        assertNull(exit.status);

        dialog = SettingsTestEnv.open(UPGRADE_DIALOG, new Intent(optional).putExtra("need_upgrade", "1"));
        // The trapped exit surfaces as a SecurityException thrown through the tap; reaching fail
        // means no exit was attempted.
        try {
            SettingsTestEnv.tap(dialog, R.id.cancle_btn);
            fail("a refused forced upgrade ends the app");
        } catch (SecurityException expected) {
            assertEquals(Integer.valueOf(0), exit.status);
        }
        // Neither refusal starts a download, so no package file exists.
        assertFalse("no download", new File(app.getFilesDir(), "selfupdate/viedoCloud.apk").exists());
    }

    @SuppressWarnings("unchecked")
    private static Service startService(Intent intent) throws Exception {
        Class<Service> type = (Class<Service>) Class.forName(UPGRADE_SERVICE);
        // create and startCommand(0, 1) run onCreate and one onStartCommand with flags 0 and start
        // id 1, then return the service instance.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }
}
