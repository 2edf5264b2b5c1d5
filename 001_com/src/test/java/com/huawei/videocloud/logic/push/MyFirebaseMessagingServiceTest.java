/*
 * Drives MyFirebaseMessagingService through Robolectric's service controller with an Intent whose
 * gcm.notification extras give the title and body, plus one data pair. The main test first brings
 * the app to PhoneMainActivity with AppRunner and delivers a message with vodId. It checks the
 * notification and that the tap intent targets SplashScreenActivity with the data map under "fcm".
 * It then sends the PendingIntent, follows activities until the title's detail page shows, and
 * finally checks that Back returns to the same main activity instance. The second test uses
 * another data key and expects no notification.
 */
package com.huawei.videocloud.logic.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.logic2.BootLogicCenter;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.main.SplashScreenActivity;
import com.huawei.videocloud.util.ViewUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * A Firebase push message shows its notification, whose tap opens the app with the message's
 * data (the splash screen hands it to the main screen, which opens the title).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EnvironmentEx.registAppContext(app);
    }

    private List<Notification> deliver(Intent message) {
        // create() then startCommand(0, 1) passes the message Intent to the service's
        // onStartCommand. The posted notifications are then read from the NotificationManager
        // shadow.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent message(String dataKey, String dataValue) {
        Intent message = new Intent();
        // The caller's key-value pair is the only extra besides "from" and the two
        // gcm.notification keys, so it is the one thing the two tests vary.
        message.putExtra("from", "standin-push");
        message.putExtra("gcm.notification.title", "New episode");
        message.putExtra("gcm.notification.body", "Coastline goes on");
        message.putExtra(dataKey, dataValue);
        return message;
    }

    @Test
    public void aMessageShowsItsNotificationWhoseTapOpensTheTitleInTheRunningApp() throws Exception {
        // the app runs on its main screen (a new process: no main screen yet, a first start)
        ViewUtil.getInstance().setHasPhoneMain(false);
        // Clearing the main-screen flag and BootLogicCenter's static instance makes the launch
        // behave like a first start in a new process.
        ReflectionHelpers.setStaticField(BootLogicCenter.class, "instance", null);
        StandInServer.start();
        AppRunner runner = new AppRunner();
        runner.launch();
        // Up to 600 rounds: tap "Agree" wherever it is shown, run 100 ms, follow the next started
        // activity, until PhoneMainActivity is in front.
        for (int i = 0; i < 600 && !(runner.current() instanceof PhoneMainActivity); i++) {
            AppRunner.tap(runner.current(), "Agree");
            runner.run(100);
            runner.followNext();
        }
        // Kept so that the end of the test can check that Back returns to this same instance
        // rather than a new main screen.
        Activity main = runner.current();

        List<Notification> shown = deliver(message("vodId", "m5"));

        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New episode", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Coastline goes on", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        // The whole data map travels in the tap intent as the Serializable "fcm" extra, so vodId
        // is read back from that map.
        assertEquals("m5", ((Map<?, ?>) tap.getSerializableExtra("fcm")).get("vodId"));

        // the tap: the splash hands the message to the one main screen, which opens the title
        notification.contentIntent.send();
        // Loops until the detail activity is in front and also shows "Winter Garden". Its class
        // alone is not enough, since its content may still be loading.
        for (int i = 0; i < 600 && !(runner.current() instanceof PhoneVodDetailActivity
                && AppRunner.visibleTexts(runner.current()).contains("Winter Garden")); i++) {
            runner.followNext();
            runner.run(100);
        }
        assertTrue(AppRunner.visibleTexts(runner.current()).contains("Winter Garden"));
        assertEquals(PhoneVodDetailActivity.class, runner.current().getClass());
        // Back from a pushed title goes to the one main screen (past a pop-up the app started meanwhile)
        runner.back();
        // Follows every activity started after Back, running 100 ms each time, until none is left
        // or the main instance comes back.
        for (Activity next = runner.followNext(); next != null && next != main; next = runner.followNext()) {
            runner.run(100);
        }
        assertSame(main, runner.current());
    }

    @Test
    public void aPassThroughMessageShowsNothing() {
        // Same title and body as the first test, but the data key is "lark_notify" instead of
        // vodId, and no notification may appear.
        assertTrue(deliver(message("lark_notify", "1")).isEmpty());
    }
}
