/*
 * Downloads title m2 to completion through DownloadTestEnv, opens DownloadActivity, waits for its
 * row, then deletes it in edit mode. The final checks cover the file at the record's contentId
 * path, the task in DownloadTaskManager, and the visible row.
 */
package com.huawei.videocloud.ui.content.secondary.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
/**
 * The download list shows a finished download, and deleting it removes its task and file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void aFinishedDownloadIsListedThenDeleted() throws Exception {
        DownloadTestEnv.start();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // download returns only after the engine reports state "3" for the task, so the record is
        // final before the list opens.
        DownloadRecord record = DownloadTestEnv.download(detail, "m2", R.id.standard_definition);

        DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        DownloadTestEnv.run(2000);
        assertTrue(AppRunner.visibleTexts(list).contains("Harbour Run"));

        // Edit mode is switched on before the row tap, and col_delete is pressed after it, so the
        // delete acts on the tapped row.
        list.findViewById(R.id.download_edit).performClick();
        DownloadTestEnv.tapRow(list, "Harbour Run");
        DownloadTestEnv.run(200);
        list.findViewById(R.id.col_delete).performClick();
        DownloadTestEnv.run(2000);

        // The record's contentId is checked as a file path, and that file must be gone after the
        // delete.
        assertFalse(new File(record.contentId).exists());
        assertFalse(DownloadTaskManager.getInstance().hasTask("m2"));
        assertFalse(AppRunner.visibleTexts(list).contains("Harbour Run"));
    }
}
