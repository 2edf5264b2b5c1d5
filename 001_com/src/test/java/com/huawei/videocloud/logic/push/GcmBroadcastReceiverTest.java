/*
 * Tests GcmBroadcastReceiver by calling its onReceive directly with a RECEIVE intent whose
 * "content" extra holds a JSON message, then reading back what the Robolectric NotificationManager
 * shadow recorded. The first test checks the notification text and the saved PendingIntent. That
 * intent must target SplashScreenActivity and carry the vodID and title in the VODID and
 * NOTIFY_TITLE extras. The second test checks that JSON without vodID posts nothing.
 */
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A GCM message (its JSON in the "content" extra) shows its notification, whose tap opens the
 * app on the title; a message without a title id shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GcmBroadcastReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The receiver gets its application context through EnvironmentEx, so the context is
        // registered before any message is sent.
        EnvironmentEx.registAppContext(app);
    }

    /**
     * Delivers one message on the calling thread and returns all notifications the shadow
     * NotificationManager has recorded, which the callers check by count and content.
     */
    private List<Notification> receive(String content) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.putExtra("content", content);
        new GcmBroadcastReceiver().onReceive(app, message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aMessageShowsItsNotificationWhoseTapOpensTheTitle() {
        List<Notification> shown = receive("{\"title\": \"New film\", \"body\": \"Harbour lights\", \"vodID\": \"m1\"}");

        assertEquals(1, shown.size());
        assertEquals("Harbour lights", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // getSavedIntent unwraps the PendingIntent, so its target and extras can be checked
        // without firing it.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("m1", tap.getStringExtra(GcmBroadcastReceiver.VODID));
        assertEquals("New film", tap.getStringExtra(GcmBroadcastReceiver.NOTIFY_TITLE));
    }

    @Test
    public void aMessageWithoutATitleIdShowsNothing() {
        // The title and body match the first test but the vodID key is missing, so the empty list
        // ties the missing id, not the text, to nothing being posted.
        assertTrue(receive("{\"title\": \"New film\", \"body\": \"Harbour lights\"}").isEmpty());
    }
}
