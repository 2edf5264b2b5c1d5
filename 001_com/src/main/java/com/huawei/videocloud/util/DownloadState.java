package com.huawei.videocloud.util;

import com.huawei.download.DownloadParameter;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;

/**
 * <State of the downloads for the notification><br>
 * The download notification service fills the fields on each round: state counts the tasks that
 * are downloading or waiting, and the other fields describe the task that is downloading.
 * downloadTask and downloading keep the last downloading task between rounds, so that the round
 * after it ended can tell it has finished.
 */
public final class DownloadState {
    /**
     * Download engine state of a finished task.
     */
    private static final String ENGINE_STATE_FINISHED = "3";

    /**
     * One shared object: the service writes its public fields directly, and the static getters
     * read the same object.
     */
    private static final DownloadState INSTANCE = new DownloadState();

    /**
     * Number of tasks downloading or waiting.
     */
    public int state;

    /**
     * Speed of the downloading task.
     */
    public int speed;

    /**
     * Progress of the downloading task, in percent.
     */
    public int progress;

    /**
     * Raw state answer of the download engine for the downloading task.
     */
    public String title;

    /**
     * Name of the downloading task.
     */
    public String fileName;

    /**
     * The last task seen downloading.
     */
    public DownloadTask downloadTask;

    /**
     * Whether downloadTask was downloading when last seen.
     */
    public boolean downloading;

    /**
     * Private, so INSTANCE is the only object and all callers see the same state.
     */
    private DownloadState() {
    }

    public static DownloadState getInstance() {
        return INSTANCE;
    }

    public static int getState() {
        return INSTANCE.state;
    }

    public static int getSpeed() {
        return INSTANCE.speed;
    }

    public static int getProgress() {
        return INSTANCE.progress;
    }

    public static String getFileName() {
        return INSTANCE.fileName;
    }

    public static DownloadTask getDownloadTask() {
        return INSTANCE.downloadTask;
    }

    public static boolean isDownloading() {
        return INSTANCE.downloading;
    }

    /**
     * Whether the last downloading task has finished, as the download engine reports it.
     *
     * @return the boolean
     */
    public static boolean isDownloadFinished() {
        DownloadTask task = INSTANCE.downloadTask;
        // Asks the engine on each call instead of relying on the fields. Returns false when no
        // task was seen downloading yet. The engine answers as a string, hence the string
        // constant.
        return task != null && ENGINE_STATE_FINISHED.equals(DownloadTaskManager.getDownloadManager()
                .getOption(DownloadParameter.EOP_DOWNLOAD_STATE, task.mContentId));
    }
}
