package com.huawei.videocloud.ui.content.secondary.download;

import android.app.Activity;
import android.app.Application;

import com.huawei.download.DownloadManager;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.db.impl.AutoTaskDBHelper;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodDownloadMovieView;
import com.huawei.videocloud.ui.mine.MyTabTestEnv;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * What the downloads rest on: the start's part (stand-in server, a guest logged in), a title's
 * detail as the EPG gives it, and waiting for a task's row and engine state.
 */
public final class DownloadTestEnv {

    private DownloadTestEnv() {
    }

    /** The start's part, on a device with no downloads yet. */
    public static void start() throws Exception {
        MyTabTestEnv.start(null);
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager engine = DownloadTaskManager.getDownloadManager();
        for (String id : engine.getTaskList().split(",")) {
            if (!id.isEmpty()) {
                engine.deleteDownload(id);
            }
        }
        TaskDBHelper tasks = TaskDBHelper.getInstance(app);
        for (boolean auto : new boolean[] {false, true}) {
            for (DownloadRecord record : tasks.getAutoTasks(auto)) {
                tasks.deleteTask(record.vodId);
            }
        }
        AutoTaskDBHelper.getInstance(app).database.delete("autotaskdb", null, null);
    }

    /** The detail of a catalogue title, with its media files. */
    public static Vod vod(String id) {
        return MemService.getInstance().getVodsDetails(Collections.singletonList(id), 0, false).get(0);
    }

    /**
     * Downloads a movie as the detail's download sheet does (at the definition of the given
     * option, e.g. R.id.high_definition) and waits until the engine has finished it.
     */
    public static DownloadRecord download(Activity host, String vodId, int definitionOption) throws Exception {
        Vod movie = vod(vodId);
        VodDownloadMovieView sheet = new VodDownloadMovieView(host);
        sheet.setDownloadData(host, movie, movie.getName(), "Popular", 60, "en", null);
        sheet.findViewById(definitionOption).performClick();
        sheet.findViewById(R.id.tv_download).performClick();
        DownloadRecord record = awaitStarted(vodId);
        awaitState(record.contentId, "3");
        sheet.unregisterReceiver();
        return record;
    }

    /** The task row of a vod, once the engine has started it (its content id is set). */
    public static DownloadRecord awaitStarted(final String vodId) throws Exception {
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DownloadRecord record = TaskDBHelper.getInstance(RuntimeEnvironment.getApplication()).getTaskByVodId(vodId);
                return record != null && record.contentId != null;
            }
        });
        return TaskDBHelper.getInstance(RuntimeEnvironment.getApplication()).getTaskByVodId(vodId);
    }

    /** Waits until the engine reports the task in the given state (0..4). */
    public static void awaitState(final String contentId, final String state) throws Exception {
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state.equals(DownloadTaskManager.getDownloadManager().getOption(
                        com.huawei.download.DownloadParameter.EOP_DOWNLOAD_STATE, contentId));
            }
        });
    }
}
