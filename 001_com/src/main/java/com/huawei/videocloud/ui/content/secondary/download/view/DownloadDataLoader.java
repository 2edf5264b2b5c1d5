/*
 * Runs on a background thread before the download page shows its list. It copies the task list and
 * asks the download manager for status, speed, progress, downloaded bytes and cached video time of
 * each task whose isReallyData is "0". Then it marks the fragment's data as loaded.
 */
package com.huawei.videocloud.ui.content.secondary.download.view;

import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;

import java.util.ArrayList;
import java.util.List;

final class DownloadDataLoader implements Runnable {
    final MyDownloadFragment fragment;
    
    DownloadDataLoader(MyDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<DownloadTask> taskList = new ArrayList<DownloadTask>();
        taskList.addAll(DownloadTaskManager.getInstance().getAllTasks(false));
        for (DownloadTask task : taskList) {
            if ("0".equals(task.isReallyData)) {
                DownloadTaskManager.getDownloadManager().getDownloadParamsJson(task.mContentId, "{\"GetChunkOpts\":[\"Status\","
                        + "\"Speed\",\"Progress\",\"DownloadedBytes\",\"CachedVideoTime\"]}");
            }
        }
        // Set only after the loop ends; message 110 in the fragment polls this flag every 500 ms
        // before it hides the loading dialog.
        this.fragment.dataLoaded = true;
    }
}
