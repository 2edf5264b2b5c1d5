package com.huawei.videocloud.ui.content.secondary.vod.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTaskParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * A free movie downloaded from the detail's download sheet at the chosen definition, and
 * the definition's fallback when the title has no stream of it.
 */
@RunWith(RobolectricTestRunner.class)
public class VodDownloadMovieViewTest {

    @Test
    public void aFreeMovieDownloadsToItsFile() throws Exception {
        // Each test starts the download environment again.
        DownloadTestEnv.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadRecord record = DownloadTestEnv.download(host, "m1", R.id.high_definition);
        // Choosing high definition records definition 600 on the download record.
        assertEquals(600, record.downloadDefinition);
        // The file at the record's contentId path holds the whole download: 60 * 1024 = 61,440
        // bytes.
        assertEquals(60 * 1024, new File(record.contentId).length());
    }

    @Test
    public void aMissingDefinitionFallsBackToTheNextLowerStream() throws Exception {
        DownloadTestEnv.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the stand-in's streams are 270p, 540p and 720p: no Blu-ray stream, so the 720p one
        DownloadRecord record = DownloadTestEnv.download(host, "m5", R.id.super_definition);
        // The fallback is read from the started task. Its definition is 600, the same value the
        // high-definition choice records in the test above.
        assertEquals(600, DownloadTestEnv.awaitStarted("m5").downloadDefinition);
        // The task downloads at 1,500,000, the bitrate of the fallback stream rather than of the
        // definition asked for.
        assertEquals(1500000, DownloadTaskParam.getInstance().downloadBitrate);
        assertEquals(60 * 1024, new File(record.contentId).length());
    }
}
