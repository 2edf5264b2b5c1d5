package com.huawei.videocloud.ui.content.secondary.download.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv.SlowMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The states of a running download as the list changes them: a tap on its row pauses and resumes
 * it, "Pause all" and "Start all" do so for every task, and it then finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadFragmentTest {

    @Test
    public void aRunningDownloadPausesAndResumesFromTheList() throws Exception {
        DownloadTestEnv.start();
        try (SlowMedia media = new SlowMedia()) {
            Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
            DownloadRecord record = DownloadTestEnv.startDownload(detail, DownloadTestEnv.vod("m5"), media.url());
            DownloadTestEnv.awaitState(record.contentId, "0");
            DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class).setup().get();
            DownloadTestEnv.run(1500);
            DownloadTestEnv.tapRow(list, list.getString(R.string.m_downloading));
            DownloadTestEnv.run(1500);

            DownloadTestEnv.tapRow(list, "Winter Garden");
            DownloadTestEnv.awaitState(record.contentId, "1");
            DownloadTestEnv.run(1500);
            assertTrue(AppRunner.visibleTexts(list).contains(list.getString(R.string.m_download_paused)));
            DownloadTestEnv.tapRow(list, "Winter Garden");
            DownloadTestEnv.awaitState(record.contentId, "0");

            assertTrue(AppRunner.tap(list, list.getString(R.string.m_download_pause_all)));
            DownloadTestEnv.awaitState(record.contentId, "1");
            assertTrue(AppRunner.tap(list, list.getString(R.string.m_download_start_all)));
            DownloadTestEnv.awaitState(record.contentId, "0");

            media.release();
            DownloadTestEnv.awaitState(record.contentId, "3");
            assertEquals(SlowMedia.SIZE, new File(record.contentId).length());
        }
    }
}
