package com.huawei.videocloud.ui.content.secondary.download.autodownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 4: after a login, with automatic download on, charging and on Wi-Fi, the first titles of
 * the first home tab download by themselves (a paid one stays locked).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDownloaderTest {

    @Test
    public void theFirstTabsTitlesDownloadAfterLogin() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        DownloadTestEnv.start();
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        PreferenceHelper.putBoolean("casual", true);
        // the home pager keeps its tabs' categories; c4 holds m5, m6 (paid) and m2, newest first m6, m2
        PreferenceHelper.putString("categoryId", "c4,c1,");

        Robolectric.buildActivity(DownloadActivity.class).setup().get().loginFinish("login", true);

        DownloadRecord record = DownloadTestEnv.awaitStarted("m2");
        DownloadTestEnv.awaitState(record.contentId, "3");
        assertEquals(1, TaskDBHelper.getInstance(app).getTaskByVodId("m2").downloadIsAuto);
        assertFalse(DownloadTaskManager.getInstance().getAllTasks(true).isEmpty());
    }
}
