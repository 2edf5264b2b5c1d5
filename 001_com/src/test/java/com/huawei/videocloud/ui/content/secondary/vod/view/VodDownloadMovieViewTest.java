package com.huawei.videocloud.ui.content.secondary.vod.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Job 1: a free movie downloaded from the detail's download sheet at the chosen definition.
 */
@RunWith(RobolectricTestRunner.class)
public class VodDownloadMovieViewTest {

    @Test
    public void aFreeMovieDownloadsToItsFile() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        DownloadTestEnv.start();
        Vod movie = DownloadTestEnv.vod("m1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VodDownloadMovieView sheet = new VodDownloadMovieView(host);
        sheet.setDownloadData(host, movie, movie.getName(), "Popular", 60, "en", null);

        sheet.findViewById(R.id.high_definition).performClick();
        sheet.findViewById(R.id.tv_download).performClick();

        DownloadRecord record = DownloadTestEnv.awaitStarted("m1");
        DownloadTestEnv.awaitState(record.contentId, "3");
        assertEquals(600, record.downloadDefinition);
        assertEquals(60 * 1024, new File(record.contentId).length());
    }
}
