/*
 * Runs a real download from a media source that is held back until released, and reads the
 * notification service's output at two points. While the record is in state "0", the latest
 * notification carries the content's title and the downloading text. After release and state "3",
 * it carries the completed text, and the receiver's list shows a "com.huawei.downloadsuccess"
 * broadcast.
 */
package com.huawei.vc.telenor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv.SlowMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The download notification: the running download's name and progress, then "download complete"
 * and the app's "download success" broadcast once it has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationServiceTest {

    @Test
    public void showsTheRunningDownloadThenItsEnd() throws Exception {
        DownloadTestEnv.start();
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> successes = new ArrayList<>();
        // Registered before the download starts, so the receiver can collect every matching intent
        // into successes.
        BroadcastManagerUtil.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                successes.add(intent);
            }
        }, new IntentFilter("com.huawei.downloadsuccess"));
        // Try-with-resources closes the media source even when an assertion fails.
        try (SlowMedia media = new SlowMedia()) {
            Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
            DownloadRecord record = DownloadTestEnv.startDownload(detail, DownloadTestEnv.vod("m5"), media.url());
            // Because the media is still held back, the download cannot finish while the service
            // is created and reads it.
            DownloadTestEnv.awaitState(record.contentId, "0");

            // Flags 0, start id 1. The idle that follows runs the posted work, so the notification
            // exists before it is read.
            Robolectric.buildService(DownloadNotificationService.class).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            Notification running = latest(app);
            assertEquals("Winter Garden", running.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(app.getString(R.string.m_download_downloading), running.extras.getString(Notification.EXTRA_TEXT));

            // Drops anything received so far, so the later check proves a broadcast arrived after
            // release.
            successes.clear();
            media.release();
            DownloadTestEnv.awaitState(record.contentId, "3");
            // Advances the main looper's clock by five seconds, so delayed posts also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Notification done = latest(app);
            assertEquals(app.getString(R.string.m_download_downloaded_title), done.extras.getString(Notification.EXTRA_TEXT));
            assertFalse(successes.isEmpty());
        }
    }

    private static Notification latest(Context context) {
        List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The last entry is the most recently posted notification. If none were posted, get(-1)
        // throws IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }
}
