/*
 * Keeps a download progress notification in step with the download engine by polling it every five
 * seconds on a ViewHandler. Each start command restarts the poll at once and, on a background
 * thread, asks DownloadTaskManager to remove orphan downloads. Every tick recounts active tasks
 * from the database records and the download manager into the shared DownloadState singleton. It
 * then does one of three things: posts a downloading notification and schedules the next tick,
 * posts a one-off completed notification, or clears all notifications and stops polling. A
 * receiver for delete and exit broadcasts also clears the notifications and stops the poll.
 */
package com.huawei.vc.telenor.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.huawei.download.DownloadManager;
import com.huawei.download.DownloadParameter;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.base.DownloadInfo;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.util.DownloadState;
import com.huawei.videocloud.util.NotificationUtils;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadNotificationService extends Service {

    private NotificationReceiver receiver;
    int taskCount = 0;
    /**
     * Number of active tasks (download state "0" or "2") seen at the last success broadcast; the
     * downloading branch compares the new count with it to decide whether to broadcast again.
     */
    int lastDownloadedCount = 0;
    private NotificationManager notificationManager;
    // 当前通知栏显示的下载文件名
    private String downloadingContentId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification manager is fetched before the receiver is registered because both
        // receiver branches call cancelAll on it.
        Logger.d("DownloadNotificationService", "onCreate");
        //初始化通知栏
        initNotification();
        //注册广播
        registerReceiver();
    }

    /**
     * destroy this service
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // 注销广播
            BroadcastManagerUtil.unregisterReceiver(this, receiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Dropping any queued tick before posting a new one keeps a single polling chain, so
        // repeated start commands restart the poll immediately instead of stacking a second
        // five-second loop.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
        // 重置下载任务
        ThreadUtil.runOnNewBackgroundThread(new ResetTaskRunnable());
        // Not sticky, so the system does not recreate the service after killing it, and polling
        // resumes only on the next explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void registerReceiver() {
        Logger.d("DownloadNotificationService", "registerReceiver");
        receiver = new NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Both actions end in cancelAll and stop the poll; the first one does so only under a
        // condition.
        intentFilter.addAction("remove_notifition");
        intentFilter.addAction("exit_app");
        BroadcastManagerUtil.registerReceiver(this, receiver, intentFilter);
    }

    private void initNotification() {
        Logger.d("DownloadNotificationService", "initNotification");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    private final class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                Logger.d("DownloadNotificationService", "intent is null or intent action is null return");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            if ("remove_notifition".equals(safeIntent.getAction())) {
                // 从本地删除，如果删除的是当前下载什么的视频，就要刷新通知栏
                ArrayList<String> deleteList =
                        safeIntent.getStringArrayListExtra("deleteContentId");
                // Only a delete that includes the task DownloadState currently tracks clears the
                // notification; deleting other items, or a missing list, leaves the poll running.
                if (deleteList != null && DownloadState.getDownloadTask() != null &&
                        deleteList.contains(DownloadState.getDownloadTask().mContentId)) {
                    // 没有下载任务清除通知
                    notificationManager.cancelAll();
                    handler.removeMessages(0);
                }
            } else if ("exit_app".equals(safeIntent.getAction())) {
                // 销毁
                notificationManager.cancelAll();
                handler.removeMessages(0);
            }
        }
    }

    /**
     * Runs off the main thread so the orphan cleanup does not block the start command; the
     * getInstance call comes before the static cleanup call.
     */
    private static final class ResetTaskRunnable implements Runnable {
        @Override
        public void run() {
            DownloadTaskManager.getInstance();
            DownloadTaskManager.removeOrphanDownloads();
        }
    }

    /**
     * Message 0 is the poll tick: it reposts itself every 5000 ms while any task is active, and
     * every cancel path removes it so no tick is left queued.
     */
    private ViewHandler handler = new ViewHandler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    taskCount = 0;
                    // 清除通知信息
                    if (StringUtils.isEmpty(DownloadTaskManager.getDownloadManager().getTaskList())) {
                        // With no tasks at all the notification is cleared and no further tick is
                        // scheduled.
                        notificationManager.cancelAll();
                        handler.removeMessages(0);
                    } else {
                        // Counters and text are reset so each tick rebuilds them; downloading and
                        // downloadTask are not reset, so values set on an earlier tick survive
                        // into this one, which the completion check below depends on.
                        DownloadState instance = DownloadState.getInstance();
                        //初始化下载状态管理器
                        instance.state = 0;
                        instance.speed = 0;
                        instance.progress = 0;
                        instance.title = null;
                        instance.fileName = null;
                        // Database records of tasks not yet fully downloaded; each one is checked
                        // against the live manager state.
                        List<DownloadRecord> entityList =
                                TaskDBHelper.getInstance(DownloadNotificationService.this)
                                        .getNotDownloadedTasks();
                        if (ArrayUtils.isEmpty(entityList)) {
                            Logger.d("DownloadTaskManager", "resetDownloadingManager: runningTaskEntityList is empty ,return ");
                        } else {
                            for (DownloadRecord record : entityList) {
                                String contentId = record.contentId;
                                if (StringUtils.isEmpty(contentId)) {
                                    Logger.i("DownloadTaskManager", "resetDownloadingManager: contentId is null continue");
                                    continue;
                                }
                                // Records whose task the manager no longer holds are skipped and
                                // not counted.
                                DownloadTask downloadTask = DownloadTaskManager.getInstance().getTask(contentId);
                                if (null != downloadTask) {
                                    //从downloadManager中获取该ChunkTaskID的下载状态
                                    String downloadState = DownloadTaskManager.getDownloadManager().
                                            getOption(DownloadParameter.EOP_DOWNLOAD_STATE, contentId);
                                    // Both "0" and "2" count as active, so state ends up as a
                                    // count; for example, three records in states "0", "2" and
                                    // some other value give state 2.
                                    if (downloadState.equals("0") || downloadState.equals("2")) {
                                        instance.state++;
                                    }
                                    // 如果下载状态是0，说明正在下载中。
                                    if (downloadState.equals("0")) {
                                        // When several tasks are in state "0", the last one in the
                                        // record list is the one shown.
                                        instance.downloadTask = downloadTask;
                                        instance.downloading = true;
                                        // title briefly holds the raw JSON reply and is left
                                        // holding it; the displayed name comes from fileName
                                        // instead.
                                        instance.title = DownloadManager.getDownloadParamsJson(contentId,
                                                "{\"GetChunkOpts\":[\"Status\",\"Speed\",\"Progress\",\"DownloadedBytes\",\"CachedVideoTime\"]}");
                                        try {
                                            JSONObject json = new JSONObject(instance.title);
                                            JSONArray array = json.getJSONArray("GetChunkOptsResult");
                                            // Speed and Progress are read from indexes 1 and 2,
                                            // the order the options are requested in. A result
                                            // array of [{Status}, {Speed:512}, {Progress:40}, …]
                                            // gives speed 512 and progress 40, while fewer than
                                            // three entries leave both at 0.
                                            if (null != array && array.length() >= 3) {
                                                JSONObject jsonSpeed = (JSONObject) array.get(1);
                                                instance.speed = jsonSpeed.getInt("Speed");
                                                JSONObject jsonProgress = (JSONObject) array.get(2);
                                                instance.progress = jsonProgress.getInt("Progress");
                                            }
                                            // This sits inside the try, so a malformed reply
                                            // leaves fileName null for this tick.
                                            instance.fileName = instance.downloadTask.name;
                                        } catch (JSONException e) {
                                            Logger.e("DownloadTaskManager", e.toString());
                                        }
                                    }
                                }
                            }
                        }

                        // Tapping either notification opens the download list activity.
                        Intent intent = new Intent(DownloadNotificationService.this,
                                DownloadActivity.class);
                        // A count of zero means no task is downloading or in state "2".
                        if (DownloadState.getState() == 0) {
                            // Completion is reported only when an earlier tick set downloading and
                            // the tracked task is now finished; clearing the flag makes this
                            // branch fire once per completed download.
                            if (null != DownloadState.getDownloadTask() && DownloadState.isDownloadFinished() && DownloadState.isDownloading()) {
                                //Notification 更新为下载完成
                                DownloadState.getInstance().downloading = false;
                                DownloadInfo downloadInfo = new DownloadInfo();
                                // downloadingContentId still holds the file name from the last
                                // downloading tick, so the completed notification keeps that
                                // title.
                                downloadInfo.title = downloadingContentId;
                                downloadInfo.content = getResources().
                                        getString(R.string.m_download_downloaded_title);
                                downloadInfo.speed = 100;
                                downloadInfo.state = 16;
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("notify_download_key", downloadInfo);
                                bundle.putInt("notifyId", 1001);
                                PendingIntent pendingIntent = PendingIntent.getActivity(DownloadNotificationService.this,
                                        0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                NotificationUtils.getInstance().sendNotification(3,
                                        DownloadState.getFileName(), "",
                                        pendingIntent, bundle, null);
                                // Polling ends here, and the next start command restarts it.
                                handler.removeMessages(0);
                                // Cleared so a later completion cannot reuse this name.
                                downloadingContentId = "";
                                // 发送下载完成广播
                                BroadcastManagerUtil.sendBroadcastPermission(DownloadNotificationService.this,
                                        new Intent("com.huawei.downloadsuccess"),
                                        "com.huawei.himovie.permission.downloadsuccess", false);
                            } else {
                                // Nothing is active and nothing has newly finished, so
                                // notifications are cleared and polling stops.
                                notificationManager.cancelAll();
                                handler.removeMessages(0);
                            }
                        } else {
                            DownloadInfo downloadInfo = new DownloadInfo();
                            // Remembered so the completed notification, posted on a later tick
                            // after downloading stops, can reuse the same title.
                            downloadingContentId = DownloadState.getFileName();
                            downloadInfo.title = downloadingContentId;
                            downloadInfo.content = getResources().
                                    getString(R.string.m_download_downloading);
                            downloadInfo.progress = DownloadState.getProgress();
                            downloadInfo.speed = DownloadState.getSpeed();
                            downloadInfo.state = 2;
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("notify_download_key", downloadInfo);
                            bundle.putInt("notifyId", 1001);
                            PendingIntent pendingIntent = PendingIntent.getActivity(
                                    DownloadNotificationService.this, 0, intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                            NotificationUtils.getInstance().sendNotification(3,
                                    DownloadState.getFileName(), "",
                                    pendingIntent, bundle, null);
                            // The next tick is scheduled only in this branch, so polling continues
                            // exactly while some task is active.
                            handler.sendEmptyMessageDelayed(0, 5 * 1000);
                            // 下载中时如果有下载完成的任务也发送广播
                            if (lastDownloadedCount != DownloadState.getInstance().getState()) {
                                lastDownloadedCount = DownloadState.getInstance().getState();
                                // 发送下载完成广播
                                BroadcastManagerUtil.sendBroadcastPermission(DownloadNotificationService.this,
                                        new Intent("com.huawei.downloadsuccess"),
                                        "com.huawei.himovie.permission.downloadsuccess", false);
                            }
                        }
                        break;
                    }
                default:
                    break;
            }
        }

    };
}
