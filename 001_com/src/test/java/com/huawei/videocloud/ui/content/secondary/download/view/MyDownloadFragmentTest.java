/*
 * Drives DownloadActivity against a SlowMedia source whose download can only end after release(),
 * so the task is still running while the list is tapped. The first test starts a download from a
 * bare Activity, opens the list and expands the downloading group. It then checks the record's
 * state after each row tap and after the pause-all and start-all buttons, and finally checks that
 * the file reaches SlowMedia.SIZE bytes. The second test sends the update broadcast from a Timer
 * thread while a download starts, and checks that the downloading group still appears. Both tests
 * begin with DownloadTestEnv.start.
 */
package com.huawei.videocloud.ui.content.secondary.download.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv.SlowMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The states of a running download as the list changes them: a tap on its row pauses and resumes
 * it, "Pause all" and "Start all" do so for every task, and it then finishes. A download started
 * while the list's update broadcast keeps coming twice a second still shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadFragmentTest {

    @Test
    public void aRunningDownloadPausesAndResumesFromTheList() throws Exception {
        DownloadTestEnv.start();
        // Try-with-resources closes the media source even when an assertion fails partway through.
        try (SlowMedia media = new SlowMedia()) {
            Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
            DownloadRecord record = DownloadTestEnv.startDownload(detail, DownloadTestEnv.vod("m5"), media.url());
            // The list is opened only once the record has reached state "0", the same state
            // awaited after each resume, so the list is built with the task already running.
            DownloadTestEnv.awaitState(record.contentId, "0");
            DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class).setup().get();
            // The list gets 1.5 s to load before its downloading header is tapped to show the
            // task's row, and another 1.5 s after the tap.
            DownloadTestEnv.run(1500);
            DownloadTestEnv.tapRow(list, list.getString(R.string.m_downloading));
            DownloadTestEnv.run(1500);

            DownloadTestEnv.tapRow(list, "Winter Garden");
            // Each tap is confirmed through the record's state before the next one, so a second
            // tap cannot land before the first toggle has taken effect.
            DownloadTestEnv.awaitState(record.contentId, "1");
            DownloadTestEnv.run(1500);
            assertTrue(AppRunner.visibleTexts(list).contains(list.getString(R.string.m_download_paused)));
            DownloadTestEnv.tapRow(list, "Winter Garden");
            DownloadTestEnv.awaitState(record.contentId, "0");

            assertTrue(AppRunner.tap(list, list.getString(R.string.m_download_pause_all)));
            DownloadTestEnv.awaitState(record.contentId, "1");
            assertTrue(AppRunner.tap(list, list.getString(R.string.m_download_start_all)));
            DownloadTestEnv.awaitState(record.contentId, "0");

            // After release the source finishes sending, "3" is awaited, and the file at
            // record.contentId must then hold exactly SIZE bytes.
            media.release();
            DownloadTestEnv.awaitState(record.contentId, "3");
            assertEquals(SlowMedia.SIZE, new File(record.contentId).length());
        }
    }

    @Test
    public void aDownloadStartedWhileUpdatesKeepComingShowsInTheList() throws Exception {
        DownloadTestEnv.start();
        Timer updates = new Timer();
        ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class);
        try (SlowMedia media = new SlowMedia()) {
            Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
            Vod movie = DownloadTestEnv.vod("m4");
            DownloadActivity list = screen.setup().get();
            DownloadTestEnv.run(1500);
            // Before any download the downloading label is absent, so the later assertion shows
            // that the new task arrived.
            assertFalse(AppRunner.visibleTexts(list).contains(list.getString(R.string.m_downloading)));

            // the list's update broadcast, every half second, as tasks added one after another send it
            updates.schedule(new TimerTask() {
                @Override
                public void run() {
                    BroadcastManagerUtil.sendBroadcast(RuntimeEnvironment.getApplication(),
                            new Intent("com.huawei.himovie.updatetask"));
                }
            }, 0, 500);
            // The 700 ms lets broadcasts sent at 0 and 500 ms reach the list before the download
            // starts. The 2500 ms after the start covers about five more broadcasts, during which
            // the task must still appear.
            DownloadTestEnv.run(700);
            DownloadTestEnv.startDownload(detail, movie, media.url());
            DownloadTestEnv.run(2500);
            assertTrue(AppRunner.visibleTexts(list).contains(list.getString(R.string.m_downloading)));
        } finally {
            // closed, so that its receiver and refresh timer hear no later test
            updates.cancel();
            screen.pause().stop().destroy();
        }
    }
}
