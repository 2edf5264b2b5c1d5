/*
 * Holds process-wide singletons: one DownloadManager and one DownloadTaskManager over
 * TaskDBHelper. Both are created lazily with double-checked locking. Task records from the
 * database are turned back into DownloadTask objects, with URL, size, definition and a coefficient
 * filled in from each record. removeOrphanDownloads walks the download manager's task list and
 * deletes every entry whose "vodid" has no record in the task table.
 */
package com.huawei.videocloud.ui.content.secondary.download.autodownload;

import android.text.TextUtils;

import com.huawei.download.DownloadManager;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.util.JsonUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载管理类
 */

public final class DownloadTaskManager {
    /**
     * Serializes removeOrphanDownloads; the lazy getters synchronize on the class object instead.
     */
    private final static Object lock = new Object();

    /**
     * Volatile so a thread that skips the synchronized block still sees a fully built instance.
     */
    private static volatile DownloadTaskManager instance = null;
    private static volatile DownloadManager downloadManager = null;

    /**
     * Fetched once, when the singleton is first built, using the application context.
     */
    public TaskDBHelper dbManager = TaskDBHelper.getInstance(App.getContext());

    private DownloadTaskManager() {
    }

    public static DownloadManager getDownloadManager() {
        if (null == downloadManager) {
            synchronized (DownloadTaskManager.class) {
                if (null == downloadManager) {
                    downloadManager = new DownloadManager(App.getContext());
                }
            }
        }
        return downloadManager;
    }

    public static DownloadTaskManager getInstance() {
        if (null == instance) {
            synchronized (DownloadTaskManager.class) {
                if (null == instance) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Counts the records returned by getAutoTasks(false).
     */
    public int getDownloadCount() {
        return dbManager.getAutoTasks(false).size();
    }

    public void removeTask(String contentId) {
        dbManager.deleteTask(contentId);
    }

    public boolean hasTask(String vodId) {
        return dbManager.hasVodTask(vodId);
    }

    public DownloadTask getTask(String contentId) {
        DownloadRecord entity = dbManager.getTaskByContentId(contentId);
        if (null != entity) {
            return JsonUtil.toDownloadTask(entity.serializableStr);
        } else {
            return null;
        }
    }

    /**
     * Returns an empty list, never null, when there are no records; a record whose JSON cannot be
     * rebuilt is skipped.
     */
    public List<DownloadTask> getAllTasks(boolean isAuto) {
        List<DownloadTask> infoList = new ArrayList<>();
        List<DownloadRecord> entityList = dbManager.getAutoTasks(isAuto);
        if (ArrayUtils.isEmpty(entityList)) {
            Logger.d("DownloadTaskParam", "getAllDownloadTask: ");
            return infoList;
        }

        for (DownloadRecord entity : entityList) {
            DownloadTask info = JsonUtil.toDownloadTask(entity.serializableStr);

            // A blank size is set to "0" so Long.parseLong below gets a number.
            if (TextUtils.isEmpty(entity.downloadSize)) {
                entity.downloadSize = "0";
            }
            if (null != info) {
                info.url = entity.downloadUrl;
                // Definition 900 gives 3, 600 and 300 give 4, and any other value keeps 1.
                int coefficient = 1;
                if (entity.downloadDefinition == 900) {
                    coefficient = 3;
                } else if (entity.downloadDefinition == 600) {
                    coefficient = 4;
                } else if (entity.downloadDefinition == 300) {
                    coefficient = 4;
                }
                info.coefficient = coefficient;
                info.taskSize = Long.parseLong(entity.downloadSize);
                info.definition = entity.downloadDefinition;

                // When the serialized task has no content id, the record's own content id is used.
                if (TextUtils.isEmpty(info.mContentId)) {
                    Logger.d("DownloadTaskParam", "task.getContentID is null, set entity.getContentId = " + entity.contentId);
                    info.mContentId = entity.contentId;
                }
                infoList.add(info);
            }

        }
        return infoList;
    }

    public static void removeOrphanDownloads() {
        synchronized (lock) {
            String taskList = DownloadTaskManager.getDownloadManager().getTaskList();
            if (StringUtils.isEmpty(taskList)) {
                Logger.d("DownloadTaskParam", "taskList is empty return");
                return;
            }
            // The download manager returns its task ids as one comma-separated string.
            String[] downLoadTasks = taskList.split(",");
            for (String id : downLoadTasks) {
                String detailConfig = DownloadTaskManager.getDownloadManager().getConfig(id, null);

                try {
                    // A config that fails to parse is logged, and that download is kept.
                    JSONObject jsonObj = new JSONObject(detailConfig);
                    String vodId = jsonObj.optString("vodid", "");

                    boolean isVodExist = DownloadTaskManager.getInstance().hasTask(vodId);
                    if (!isVodExist) {
                        DownloadTaskManager.getDownloadManager().deleteDownload(id);
                    }
                } catch (JSONException e) {
                    Logger.e("DownloadTaskParam", "delDownloadManagerData, JSONException " + e.getMessage());
                }

            }
        }
    }
}
