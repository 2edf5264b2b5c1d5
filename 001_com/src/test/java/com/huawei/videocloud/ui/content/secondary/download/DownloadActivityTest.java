package com.huawei.videocloud.ui.content.secondary.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * Job 2: the download list shows a finished download, and deleting it removes its task and file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void aFinishedDownloadIsListedThenDeleted() throws Exception {
        DownloadTestEnv.start();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadRecord record = DownloadTestEnv.download(detail, "m2", R.id.standard_definition);

        DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        run(2000);
        assertTrue(AppRunner.visibleTexts(list).contains("Harbour Run"));

        list.findViewById(R.id.download_edit).performClick();
        tapRow(list, "Harbour Run");
        run(200);
        list.findViewById(R.id.col_delete).performClick();
        run(2000);

        assertFalse(new File(record.contentId).exists());
        assertFalse(DownloadTaskManager.getInstance().hasTask("m2"));
        assertFalse(AppRunner.visibleTexts(list).contains("Harbour Run"));
    }

    /** Taps the list row that shows the given name. */
    public static void tapRow(Activity list, String name) {
        ListView rows = (ListView) list.findViewById(R.id.downloaded_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.download_item_name)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
