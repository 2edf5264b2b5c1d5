/*
 * Gathers download URLs for the first VODs of a category and turns them into automatic download
 * tasks. syncAutoDownloadSettings must run first: it creates pendingTasks and both controllers and
 * resets index, then an AutoDownloadTask loads the list into vodListListener. From there, index
 * steps through vodList. Each loadVodDownloadUrl call should come back through
 * downloadUrlListener.showDownloadUrl, which stores the URL and requests the next entry. After the
 * last entry, downloadPendingTasks runs if the device is charging, on Wi-Fi and the "casual"
 * preference is set. For each VOD it either builds a new record and a DownloadInfoTask, or resumes
 * an existing download.
 */
package com.huawei.videocloud.ui.content.secondary.download.autodownload;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.huawei.vc.telenor.service.DownloadNotificationService;
import com.huawei.videocloud.adapter.db.impl.AutoTaskDBHelper;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.DbValueHolder;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.impl.AutoDownloadTask;
import com.huawei.videocloud.controller.content.impl.VodCategoryController;
import com.huawei.videocloud.controller.content.impl.VodDetailController;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.logic.impl.player.core.media.MediaFileSelector;
import com.huawei.videocloud.sdk.mem.bean.CustomConfig;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Sitcom;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.bean.VodUrlHolder;
import com.huawei.videocloud.util.JsonUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AutoDownloader {
    private static final String TAG = "AutoDownloadUtil";

    /**
     * Holds one VOD-plus-URL pair per fetched entry, in list order. It stays null until
     * syncAutoDownloadSettings runs, and downloadPendingTasks does nothing while it is null.
     */
    public List<VodUrlHolder> pendingTasks = null;
    public Context context;
    /**
     * The download file picked for the entry at index; its id is sent with each URL request.
     */
    VodMediaFile currentMedia = null;
    List<Vod> vodList = new ArrayList<>();
    /**
     * Position in vodList of the entry whose URL is being fetched; both listeners read and advance
     * it, and it is reset to 0 at the start and end of a round.
     */
    int index = 0;
    public VodCategoryController vodLoader;
    public VodDetailController downloadStarter;
    public CustomConfig config;
    /**
     * Parsed as a number twice: as the count of VODs requested per round and as the cap on
     * automatic tasks in downloadPendingTasks; a non-numeric value stops syncAutoDownloadSettings.
     */
    public String maxDownloadCount = "2";
    public String sessionId;

    public AutoDownloader(Context context) {
        this.context = context;
    }

    /**
     * Receives the category's VOD list and starts the URL chain with the first downloadable entry.
     */
    public VodCategoryController.VodListLoadCallback vodListListener = new VodCategoryController.VodListLoadCallback() {
        @Override
        public void onVodList(List<Vod> vodList) {
            // Because syncAutoDownloadSettings sets index to 0, any non-empty list passes this
            // test.
            if (!ArrayUtils.isEmpty(vodList) && index < vodList.size()) {
                // The list is copied into the field so showDownloadUrl can keep walking it after
                // this callback returns.
                AutoDownloader.this.vodList.clear();
                AutoDownloader.this.vodList.addAll(vodList);
                // Entries without a media file suitable for download are skipped.
                while (index < vodList.size() - 1 && null != vodList.get(index)
                        && null == MediaFileSelector.getInstance().pickDownloadFile(vodList.get(index).getMediaFiles())) {
                    ++index;
                }

                // The skip loop stops at the last entry, so that entry is taken even without a
                // download file; the check below then ends the chain.
                Vod vod = vodList.get(index);
                if (vod == null) {
                    Logger.d(TAG, "onSuccess: vod is null return");
                    return;
                }

                String vodId = vod.getId();
                String vodType = vod.getType();

                // Null only when no entry has a media file suitable for downloading; then nothing
                // is fetched.
                currentMedia = MediaFileSelector.getInstance().pickDownloadFile(vod.getMediaFiles());

                if (null == currentMedia) {
                    return;
                }
                if (null == downloadStarter) {
                    return;
                }

                String mediaFileId = currentMedia.getId();
                // Starts the asynchronous URL request; its answer is expected in
                // downloadUrlListener.showDownloadUrl.
                downloadStarter.loadVodDownloadUrl(vodId, vodType, mediaFileId);
            } else {
                Logger.d(TAG, "onSuccess: list is empty return");
            }
        }

        @Override
        public void onException(Exception exception) {
            Logger.d(TAG, "onException:");
            if (exception != null) {
                Logger.d(TAG, exception.getMessage());
            }
        }

    };

    /**
     * Only showDownloadUrl and onException do any work; the other callbacks are left empty.
     */
    public VodDetailCallback downloadUrlListener = new VodDetailCallback() {
        @Override
        public void showRecmVod(List<Vod> vod, int totalCount) {
        }

        @Override
        public void showSitcomList(List<Vod> vodList) {
        }

        @Override
        public void showSeasonSitcomList(List<Vod> vodList) {
        }

        @Override
        public void showDownloadUrl(String url) {
            // Pairs the returned URL with the entry it was requested for, then moves index past
            // it.
            VodUrlHolder holder = new VodUrlHolder();
            if (index < vodList.size() && index >= 0) {
                holder.vod = vodList.get(index);
            }
            holder.url = url;
            pendingTasks.add(holder);
            ++index;
            // Entries without a media file suitable for download are skipped.
            while (index < vodList.size()
                    && null == MediaFileSelector.getInstance().pickDownloadFile(vodList.get(index).getMediaFiles())) {
                ++index;
            }

            // Example: with two entries, the first URL leaves index at 1, so the second is
            // requested; the second URL leaves index at 2, which is greater than 1, so the else
            // branch runs.
            if (index <= vodList.size() - 1) {
                // 选择点播列表中的下一个点播进行下载
                Vod vod = vodList.get(index);
                String vodId = vod.getId();
                String vodType = vod.getType();

                currentMedia = MediaFileSelector.getInstance().pickDownloadFile(vod.getMediaFiles());

                // A missing controller ends the chain, so the remaining entries and the final
                // download step are skipped.
                if ((null == currentMedia) || (null == downloadStarter)) {
                    return;
                }
                String mediaID = currentMedia.getId();
                downloadStarter.loadVodDownloadUrl(vodId, vodType, mediaID);
            } else {
                // 点播列表中所有点播的下载URL都能获取完之后开始执行下载任务
                index = 0;
                IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Registering with a null receiver only returns the current sticky battery
                // broadcast; no receiver stays registered.
                Intent batteryStatus = context.registerReceiver(null, iFilter);
                SafeIntent intent = new SafeIntent(batteryStatus);

                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery counts as charging, so a device left on its charger still
                // qualifies.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL;
                boolean isWifi = NetStateUtils.getNetWorkState(context) == ConnectivityManager.TYPE_WIFI;
                // The same "casual" preference that syncAutoDownloadSettings checks is read again
                // here, so turning it off mid-round stops the final step.
                boolean isMonthly = PreferenceHelper.getBoolean("casual");
                if (isCharging && isWifi && isMonthly) {
                    downloadPendingTasks();
                }
            }
        }

        @Override
        public void onException(String errMsg) {
            Logger.d(TAG, "onException: " + errMsg);
        }
    };

    /**
     * Run after each login: when automatic download is on ("casual"), loads the first
     * maxDownloadCount VODs of the first home tab's category (the home pager keeps the tabs'
     * category ids, comma-joined, as "categoryId"); vodListListener then fetches
     * their download URLs one by one, and the last URL starts downloadPendingTasks if the device is
     * charging on Wi-Fi.
     */
    public void syncAutoDownloadSettings() {
        if (!PreferenceHelper.getBoolean("casual")) {
            Logger.d(TAG, "syncAutoDownloadSettings: automatic download is off");
            return;
        }
        // Only the first comma-separated id is used; for example, "12,34" gives "12", and an empty
        // preference gives an empty id, which returns below.
        String categoryId = PreferenceHelper.getString("categoryId", "").split(",")[0];
        if (StringUtil.isEmpty(categoryId) || !StringUtil.isNumber(maxDownloadCount)) {
            Logger.d(TAG, "syncAutoDownloadSettings: no category or count");
            return;
        }
        // Each run starts a fresh list, index and pair of controllers, so URLs from an earlier
        // round are dropped.
        pendingTasks = new ArrayList<VodUrlHolder>();
        index = 0;
        vodLoader = new VodCategoryController(context);
        downloadStarter = new VodDetailController(downloadUrlListener, context);
        // The parsed count limits how many VODs the task asks for; with the default "2", at most
        // two entries are fetched.
        new AutoDownloadTask(vodLoader, context, categoryId, MathUtils.parseInt(maxDownloadCount),
                vodListListener).execute();
    }

    // 开始下载
    public void downloadPendingTasks() {
        if (null == pendingTasks) {
            return;
        }

        Iterator<VodUrlHolder> iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            VodUrlHolder holder = iterator.next();
            if (!AutoTaskDBHelper.getInstance(context).hasAutoTask(holder.vod.getId())) {
                //  超过了用户设定的上限
                if ((null != DownloadTaskManager.getInstance().getAllTasks(true))
                        && StringUtil.isNumber(maxDownloadCount)
                        && ((DownloadTaskManager.getInstance().getAllTasks(true).size() == MathUtils.parseInt(maxDownloadCount)))) {

                    DownloadTask firstTask = DownloadTaskManager.getInstance().getAllTasks(true).get(0);

                    {
                        // The delete request is a JSON object listing the content id under
                        // "DeleteSeries", e.g. {"DeleteSeries":["<contentId>"]}.
                        String vodID = "\"" + firstTask.mContentId + "\"";
                        String param = "{\"DeleteSeries\":[" + vodID + "]}";
                        DownloadTaskManager.getDownloadManager().deleteDownload(param);
                    }

                    TaskDBHelper.getInstance(context).deleteTask(DownloadTaskManager.getInstance().getAllTasks(true).get(0).mVodId);
                }
                buildDownloadtask(holder, context);
            } else {
                // A VOD known to the auto-task table is resumed only if the task table still holds
                // its record; otherwise it is left alone.
                if (TaskDBHelper.getInstance(context).hasVodTask(holder.vod.getId())) {
                    String contentID = TaskDBHelper.getInstance(context).getContentIdByVodId(holder.vod.getId());
                    DownloadTaskManager.getDownloadManager().resumeDownload(contentID);
                    Logger.d(TAG, "insertTaskToDB, start DownloadNotificationService");
                    // The IllegalStateException from startService is caught and logged, so the
                    // loop goes on with the remaining VODs.
                    try {
                        context.startService(new Intent(context, DownloadNotificationService.class));
                    } catch (IllegalStateException e) {
                        Logger.e(TAG, "startService, IllegalStateException:" + e);
                    }
                }
            }
        }
    }

    /**
     * Writes a task record for the VOD, adds its id to the auto-task table, then starts a
     * DownloadInfoTask at definition 300, the same definition stored in the record.
     */
    private void buildDownloadtask(VodUrlHolder holder, Context context) {
        DownloadTask task = new DownloadTask(null, holder.vod.getName());
        task.mVodId = holder.vod.getId();

        // 用于存下载信息
        task.taskSize = 0L;
        task.isPreDownload = false;
        task.isReallyData = "1";

        // A VOD with no parent gets placeholder parent values; DownloadInfoTask writes the same
        // strings into its config in that case.
        if (null == holder.vod.getFatherVodList() || holder.vod.getFatherVodList().size() == 0) {
            //桩数据
            task.mFatherVodName = "NA_FATEHER_NAME";
            task.mFatherVodId = "NA_FATEHER_ID";
        } else {
            // Only the first parent is used, and it is cast to Sitcom.
            Sitcom fatherVod = (Sitcom) holder.vod.getFatherVodList().get(0);
            if (null != fatherVod) {
                task.mFatherVodName = fatherVod.getName();
                task.mFatherVodId = fatherVod.getVodid();
            }
        }
        if (holder.vod != null && holder.vod.getPicture() != null) {
            task.title = holder.vod.getPicture().getTitleOfSize(Picture.PictureSize.S);
        }

        DownloadRecord entity = new DownloadRecord();
        DbValueHolder valueHolder = new DbValueHolder();
        entity.vodId = holder.vod.getId();
        valueHolder.value = holder.vod.getId();
        entity.serializableStr = JsonUtil.toJson(task);
        entity.downloadSize = "0";
        entity.isDownloaded = 0;
        entity.downloadUrl = holder.url;
        entity.downloadDefinition = 300;
        // Marks the record as an automatic download, separate from records made in other ways.
        entity.downloadIsAuto = 1;
        TaskDBHelper.getInstance(context).insertTask(entity);
        AutoTaskDBHelper autoTaskDBHelper = AutoTaskDBHelper.getInstance(context);
        // A failed insert into "autotaskdb" is only logged, so the task record above stays and the
        // download info task still starts.
        try {
            ContentValues values = new ContentValues();
            values.put("vodId", valueHolder.value);
            autoTaskDBHelper.database.insert("autotaskdb", null, values);
        } catch (Exception e) {
            Logger.e("AutoTaskDBHelper", e.toString());
        }
        // The argument string is not read; doInBackground ignores its parameters.
        new DownloadInfoTask(context, holder.url, 300, holder.vod).execute("");
    }
}
