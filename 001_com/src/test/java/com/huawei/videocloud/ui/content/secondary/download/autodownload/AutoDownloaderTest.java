/*
 * Tests AutoDownloader against its conditions: the "casual" preference, the charging status from a
 * sticky battery broadcast, and the network, with category ids taken from the "categoryId"
 * preference. The first test starts the chain with a login on DownloadActivity. It expects m2
 * downloaded and flagged automatic, while paid m6 has no content id. The second test builds
 * downloaders directly with one condition missing at a time and checks that nothing reaches the
 * engine. The third injects a single pending task pointing at SlowMedia so the download keeps
 * running, then sends a power-disconnected broadcast and waits for state "1".
 */
package com.huawei.videocloud.ui.content.secondary.download.autodownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv.SlowMedia;
import com.huawei.videocloud.ui.content.secondary.download.bean.VodUrlHolder;
import com.huawei.videocloud.ui.content.secondary.download.receiver.NetworkStateReceiver;
import com.huawei.videocloud.ui.mine.MyTabTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * After a login, with automatic download on, charging and on Wi-Fi, the first titles of
 * the first home tab download by themselves (a paid one stays locked); without any of the three
 * nothing starts, and unplugging the charger pauses them.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDownloaderTest {

    @Test
    public void theFirstTabsTitlesDownloadAfterLogin() throws Exception {
        DownloadTestEnv.start();
        Application app = RuntimeEnvironment.getApplication();
        // Sticky, so a later read of the battery status finds CHARGING even though the broadcast
        // was sent before any downloader exists.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        PreferenceHelper.putBoolean("casual", true);
        // the home pager keeps its tabs' categories; c4 holds m5, m6 (paid) and m2, newest first m6, m2
        PreferenceHelper.putString("categoryId", "c4,c1,");

        // The test creates no AutoDownloader here; loginFinish("login", true) is the call that
        // leads to m2's download.
        Robolectric.buildActivity(DownloadActivity.class).setup().get().loginFinish("login", true);

        DownloadRecord record = DownloadTestEnv.awaitStarted("m2");
        DownloadTestEnv.awaitState(record.contentId, "3");
        // downloadIsAuto of 1 on m2's row marks it as started by the automatic path.
        assertEquals(1, TaskDBHelper.getInstance(app).getTaskByVodId("m2").downloadIsAuto);
        // m6 has a row but no contentId, so it never reached the engine.
        assertNull(TaskDBHelper.getInstance(app).getTaskByVodId("m6").contentId);
    }

    @Test
    public void nothingDownloadsWithoutChargerWifiOrTheSetting() throws Exception {
        DownloadTestEnv.start();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.putString("categoryId", "c4,c1,");

        PreferenceHelper.putBoolean("casual", false);
        AutoDownloader off = new AutoDownloader(app);
        off.syncAutoDownloadSettings();
        // With the setting off, sync leaves pendingTasks null, without collecting any titles.
        assertNull(off.pendingTasks);

        PreferenceHelper.putBoolean("casual", true);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // The setting is on but the device is discharging. The sync still gathers both titles'
        // URLs, and the final checks show that none was started.
        syncToTheEnd(new AutoDownloader(app));

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        // This step changes the battery status to FULL and the network to mobile before syncing
        // again.
        AppRunner.connectMobile(app);
        syncToTheEnd(new AutoDownloader(app));

        assertTrue(DownloadTaskManager.getInstance().getAllTasks(true).isEmpty());
        // The engine's task list is an empty string, so none of the three steps handed it a
        // download.
        assertEquals("", DownloadTaskManager.getDownloadManager().getTaskList());
    }

    @Test
    public void unpluggingTheChargerPausesAutomaticDownloads() throws Exception {
        DownloadTestEnv.start();
        Application app = RuntimeEnvironment.getApplication();
        // try-with-resources closes SlowMedia even when an await fails, which releases a held
        // response and stops its server.
        try (SlowMedia media = new SlowMedia()) {
            AutoDownloader downloader = new AutoDownloader(app);
            VodUrlHolder holder = new VodUrlHolder();
            holder.vod = DownloadTestEnv.vod("m5");
            holder.url = media.url();
            // Setting pendingTasks directly skips the sync, so downloadPendingTasks starts only
            // this one slow title.
            downloader.pendingTasks = new ArrayList<>(Collections.singletonList(holder));
            downloader.downloadPendingTasks();
            DownloadRecord record = DownloadTestEnv.awaitStarted("m5");
            // SlowMedia sends 1 KB every 100 ms, so the task is still running when state "0" is
            // reached and the charger is unplugged.
            DownloadTestEnv.awaitState(record.contentId, "0");

            new NetworkStateReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_DISCONNECTED));
            DownloadTestEnv.awaitState(record.contentId, "1");
        }
    }

    /** Runs the sync until every title's download URL has come (then it would start them). */
    private static void syncToTheEnd(final AutoDownloader downloader) throws Exception {
        downloader.syncAutoDownloadSettings();
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two pending holders means both collected titles have their URLs; the download of
                // them is what this test must never see start.
                return downloader.pendingTasks.size() == 2;
            }
        });
    }
}
