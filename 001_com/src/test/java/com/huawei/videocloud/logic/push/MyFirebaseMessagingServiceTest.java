package com.huawei.videocloud.logic.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.ui.main.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * A Firebase push message shows its notification, whose tap opens the app with the message's
 * data (the splash screen hands it to the main screen, which opens the title).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyFirebaseMessagingServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EnvironmentEx.registAppContext(app);
    }

    private List<Notification> deliver(Intent message) {
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent message(String dataKey, String dataValue) {
        Intent message = new Intent();
        message.putExtra("from", "standin-push");
        message.putExtra("gcm.notification.title", "New episode");
        message.putExtra("gcm.notification.body", "Coastline goes on");
        message.putExtra(dataKey, dataValue);
        return message;
    }

    @Test
    public void aMessageShowsItsNotificationWhoseTapOpensTheTitle() {
        List<Notification> shown = deliver(message("vodId", "s1"));

        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New episode", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Coastline goes on", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("s1", ((Map<?, ?>) tap.getSerializableExtra("fcm")).get("vodId"));
    }

    @Test
    public void aPassThroughMessageShowsNothing() {
        assertTrue(deliver(message("lark_notify", "1")).isEmpty());
    }
}
