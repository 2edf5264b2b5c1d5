/*
 * Drives the episode picker from start to finish: the series' episodes are fetched through
 * MemService and cached for VodDownloadEpisodeActivity, the picker is launched from a bare host
 * activity, and then it is rebuilt from the intent that the host recorded. The test taps the first
 * and third grid cells and then the download button. For each picked episode it waits for the
 * download record to reach state "3", then checks the file size, the task's parent series name and
 * its episode number. The unpicked second episode must have no task.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.SitcomListRequest;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * Episodes picked in the episode grid download, each to its own file, as
 * episodes of the series.
 */
@RunWith(RobolectricTestRunner.class)
public class VodDownloadEpisodeActivityTest {

    @Test
    public void pickedEpisodesDownload() throws Exception {
        DownloadTestEnv.start();
        Vod series = DownloadTestEnv.vod("s1");
        List<Vod> episodes = MemService.getInstance().getSitcomList(new SitcomListRequest(-1, 0, "s1")).getVodList();
        // The list is cached before launch, so it is in place by the time the picker's setup runs.
        VodDownloadEpisodeActivity.cacheEpisodes(episodes);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        VodDownloadEpisodeActivity.launch(detail, series, false, "Series", 45, "en");
        // getNextStartedActivity only hands back the intent that launch asked for, so Robolectric
        // builds the picker from it here.
        VodDownloadEpisodeActivity picker = Robolectric.buildActivity(VodDownloadEpisodeActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        GridView grid = (GridView) picker.findViewById(R.id.gv);
        // Grid positions 0 and 2 pick the first and third episodes, which is why s1e1 and s1e3 are
        // awaited below and s1e2 must be absent.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        picker.findViewById(R.id.download_num).performClick();

        for (String id : new String[] {"s1e1", "s1e3"}) {
            DownloadRecord record = DownloadTestEnv.awaitStarted(id);
            // The file is measured only after the record has reached state "3".
            DownloadTestEnv.awaitState(record.contentId, "3");
            // 45 * 1024 = 46080 bytes for each episode file.
            assertEquals(45 * 1024, new File(record.contentId).length());
            DownloadTask task = DownloadTaskManager.getInstance().getTask(record.contentId);
            assertEquals("Coastline", task.mFatherVodName);
            // substring(3) drops the first three characters: "s1e1" gives "1" and "s1e3" gives
            // "3", the episode number the task must carry.
            assertEquals(id.substring(3), task.taskSitcom);
        }
        assertTrue(!DownloadTaskManager.getInstance().hasTask("s1e2"));
    }
}
