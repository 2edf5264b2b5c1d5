/*
 * Starts an engine download for a media item described by a delimited content string, then saves
 * it in the app database and the engine. addDownloadTasks drives the path. UrlSheet parses the
 * string, buildStartSeriesJson turns the parsed maps into a StartSeries request, and
 * saveStartedConfigs stores each item's metadata as a config under the content id the engine
 * returned. The newest task's config is then read back to build a DownloadTask, which is saved to
 * the database. updateDownloadPriority runs last. mediaMaps is instance state written at the start
 * of addDownloadTasks and read by buildStartSeriesJson, so those steps must run in that order.
 */
package com.huawei.videocloud.ui.content.secondary.download.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.download.DownloadParameter;
import com.huawei.vc.telenor.service.DownloadNotificationService;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.util.JsonUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTaskParam {

    public static final Object lock = new Object();
    private static DownloadTaskParam instance;
    public List<String> contentIds = new ArrayList<String>();
    public StringBuilder configBuilder;
    public int downloadBitrate = 0;
    private List<Map<String, String>> mediaMaps;
    private UrlSheet urlSheet;

    private DownloadTaskParam() {
    }

    /**
     * Synchronizing on the class means concurrent first calls still create only one instance.
     */
    public static DownloadTaskParam getInstance() {
        synchronized (DownloadTaskParam.class) {
            if (instance == null) {
                instance = new DownloadTaskParam();
            }
            return instance;
        }
    }

    /**
     * content feeds UrlSheet and bitRate feeds the start request. downloadUrl, definition and
     * downloadSize go only into the database record, and vod is used only for reprioritising.
     * context starts the notification service and sends the update broadcast.
     */
    public final void addDownloadTasks(Context context, String content, String downloadUrl, int definition, int bitRate, String downloadSize,
                                 Vod vod) {
        // UrlSheet yields one Media when content holds at least two ';', otherwise none.
        urlSheet = new UrlSheet(content);
        List<Media> mMedias = urlSheet.mediaList;
        List<Map<String, String>> mUrlList = new ArrayList<Map<String, String>>();
        for (Media media : mMedias) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", media.name);
            map.put("type", media.type);
            map.put("url", media.url);
            // These keys must match the ones saveStartedConfigs writes and the getString calls
            // below read. The poster is stored under "post".
            map.put("post", media.poster);
            map.put("title", media.title);
            map.put("rentperiod", media.rentPeriod);
            map.put("vodid", media.vodId);
            map.put("isGone", media.isGone);
            map.put("fatherVodid", media.fatherVodId);
            map.put("fatherVodname", media.fatherVodName);
            map.put("startOfftime", media.startOffTime);
            map.put("offtime", media.offTime);

            mUrlList.add(map);
        }
        mediaMaps = mUrlList;
        // Marking every map "isAdd" makes buildStartSeriesJson include all of them.
        for (Map<String, String> map : mediaMaps) {
            map.put("isAdd", "true");

        }

        // Receives each included map in request order, so the i-th StartSeriesResults entry pairs
        // with the i-th map.
        List<Map<String, String>> getDetailInfo = new ArrayList<Map<String, String>>();
        String DetailInfoMaps = buildStartSeriesJson(getDetailInfo, bitRate);

        String result = com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getDownloadManager().startDownload(DetailInfoMaps);
        // Saves the configs before the task list is read, because the code below reads the newest
        // task's config back from the engine.
        saveStartedConfigs(result, getDetailInfo);

        com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager manager = com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getInstance();
        // A comma-separated list of engine content ids, for example "7,9" gives ids 7 and 9.
        String contentIdList = com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getDownloadManager().getTaskList();

        if (TextUtils.isEmpty(contentIdList)) {
            Logger.d("DownloadTaskParam", "updateTask: contentIdList is null return");
        } else {
            // A local that hides the contentIds field.
            String[] contentIds = contentIdList.split(",");
            // the most recently started task is last in the list
            String id = contentIds[contentIds.length - 1];

            // Reads back the config saved by saveStartedConfigs, so the new task's fields come
            // from the engine's stored copy.
            String configInfo = com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getDownloadManager().getConfig(id, null);
            Logger.i("DownloadTaskParam", "config info is " + configInfo + "contentid is:" + id);
            try {
                JSONObject jsonObject = new JSONObject(configInfo);

                // getString throws JSONException when a key is missing. It is caught below, and
                // then nothing is saved or broadcast.
                String url = jsonObject.getString("url");
                String name = jsonObject.getString("name");
                String uri = jsonObject.getString("post");
                String itemName = jsonObject.getString("title");
                String rentPeriod = jsonObject.getString("rentperiod");
                String vodId = jsonObject.getString("vodid");
                String isGone = jsonObject.getString("isGone");
                String fatherVodid = jsonObject.getString("fatherVodid");
                String fatherVodname = jsonObject.getString("fatherVodname");
                // A missing or non-numeric offset throws a NumberFormatException, which is only
                // logged below.
                int startOffTime = Integer.parseInt(jsonObject.getString("startOfftime"));
                int offTime = Integer.parseInt(jsonObject.getString("offtime"));

                // Carries over the series fields (taskType, taskSitcom, taskTime) from a row
                // already stored for this vod, because the config holds none of them.
                DownloadRecord downloadRecord = com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getInstance().dbManager.getTaskByVodId(vodId);
                DownloadTask taskInfo = null;
                if (downloadRecord != null) {
                    taskInfo = JsonUtil.toDownloadTask(downloadRecord.serializableStr);
                }

                DownloadTask downloadTask = new DownloadTask(url, name);
                downloadTask.mVodId = vodId;
                downloadTask.isGone = isGone;
                downloadTask.mPosterUri = uri;
                downloadTask.mTitle = itemName;
                downloadTask.taskSize = 0L;
                downloadTask.rentperiod = rentPeriod;
                downloadTask.mContentId = id;
                // Stored as "0" for every task started here.
                downloadTask.isReallyData = "0";
                downloadTask.isPreDownload = false;
                downloadTask.mFatherVodId = fatherVodid;
                downloadTask.mFatherVodName = fatherVodname;
                downloadTask.startOfftime = startOffTime;
                downloadTask.offtime = offTime;
                if (taskInfo != null) {
                    downloadTask.taskType = taskInfo.taskType;
                    downloadTask.taskSitcom = taskInfo.taskSitcom;
                    downloadTask.taskTime = taskInfo.taskTime;
                }

                DownloadRecord downloadRecord1 = new DownloadRecord();
                downloadRecord1.contentId = id;
                downloadRecord1.vodId = downloadTask.mVodId;
                downloadRecord1.serializableStr = JsonUtil.toJson(downloadTask);
                // The caller's stream size, while the task JSON keeps taskSize 0.
                downloadRecord1.downloadSize = downloadSize;
                downloadRecord1.isDownloaded = 0;
                downloadRecord1.downloadUrl = downloadUrl;
                downloadRecord1.downloadDefinition = definition;

                // Set after the task JSON was built, so it does not reach the stored JSON.
                downloadTask.isStart = false;

                // Fills in the row the caller inserted for this vod (saveTask only updates), so a
                // task deleted meanwhile is not written back.
                boolean isdbInsertSucceed = manager.dbManager.saveTask(downloadRecord1);

                // On a successful save, this starts the notification service, applies the global
                // pause and tells the lists to refresh this task.
                if (isdbInsertSucceed) {
                    Intent intent = new Intent(context, DownloadNotificationService.class);
                    context.startService(intent);

                    // When the user has paused everything, the new task is paused as soon as it is
                    // saved.
                    boolean isAllPause = PreferenceHelper.getBoolean("isAllPause");
                    if (isAllPause) {
                        com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getDownloadManager().pauseDownload(id);
                    }

                    // The extras carry the vod id and content id so receivers can update just that
                    // entry.
                    Intent intent1 = new Intent("com.huawei.himovie.updatetask");
                    intent1.putExtra("updateVodid", downloadTask.mVodId);
                    intent1.putExtra("updateContentId", id);
                    BroadcastManagerUtil.sendBroadcast(context.getApplicationContext(), intent1);
                    Logger.d("DownloadTaskParam", "sendBroadcast ACTION_UPDATEDB, updateContentId is " + id);
                } else {
                    // When the save fails, the engine task is deleted so it has no database row.
                    // For id 12 the request is {"DeleteSeries":["12"]}.
                    String delete = "{\"DeleteSeries\":[" + "\"" + id + "\"" + "]}";

                    com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getDownloadManager().deleteDownload(delete);
                }
            } catch (JSONException e) {
                Logger.e("DownloadTaskParam", e.getMessage());
            } catch (NumberFormatException e) {
                Logger.e("DownloadTaskParam", "offset parse, NumberFormatException:" + e);
            } catch (IllegalStateException e) {
                // startService can throw IllegalStateException when the app may not start a
                // service. The row is already saved by then, but the pause and broadcast are
                // skipped.
                Logger.e("DownloadTaskParam", "startService, IllegalStateException:" + e);
            }
        }

        // Runs in every case, even after an empty task list or a caught exception.
        updateDownloadPriority(vod);
    }

    /**
     * Returns at once if any task from getAllTasks(true) has the given vod's id. Otherwise it
     * gives every task in engine state "0" or "2" the same new priority level and restarts it.
     */
    private static void updateDownloadPriority(Vod vod) {
        List<DownloadTask> list = com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getInstance().getAllTasks(true);
        for (DownloadTask mDownloadTask : list) {
            if (mDownloadTask.mVodId.equals(vod.getId())) {
                Logger.d("DownloadVod", "setDownloadLevel: vodid not equal receovedVod id return");
                return;
            }
        }

        // Read once, so every qualifying task gets the same level.
        int getCount = com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getInstance().getDownloadCount();

        for (DownloadTask mDownloadTask : list) {
            String downloadState = com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getDownloadManager().getOption(DownloadParameter.EOP_DOWNLOAD_STATE, mDownloadTask.mContentId);
            if ("0".equals(downloadState) || "2".equals(downloadState)) {
                // The level string is "count+2:contentId". With a count of 3 and content id 12, it
                // is "5:12".
                String downloadLevel = (getCount + 2) + ":" + mDownloadTask.mContentId;
                com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getDownloadManager().setOption(DownloadParameter.EOP_DOWNLOAD_PRIORITY_LEVEL, downloadLevel);
                // restart the task so the new priority takes effect
                com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getDownloadManager().pauseDownload(mDownloadTask.mContentId);
                com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getDownloadManager().resumeDownload(mDownloadTask.mContentId);
            }
        }
    }

    /**
     * JSONObject.quote escapes the text and wraps it in double quotes. String.valueOf turns a null
     * value into the text "null", so a missing map entry is stored as the string "null", not JSON
     * null.
     */
    private static String quote(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Pairs results with maps by position: the contentId of result i gets the metadata of
     * mUrlList.get(i). A JSONException stops the loop, and configs saved before it stay saved.
     */
    private static void saveStartedConfigs(String str, List<Map<String, String>> mUrlList) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str);

            JSONArray jsonArray = jsonObject.getJSONArray("StartSeriesResults");
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.getJSONObject(i).getJSONObject("TaskResult").getString("contentId");
                String url = mUrlList.get(i).get("url");

                // Keys are left unquoted, which the org.json parser that reads the config back
                // accepts. Values go through quote, so quotes or backslashes in names keep the
                // text parseable.
                String config = "{name:" + quote(mUrlList.get(i).get("name"))
                        + ",url:" + quote(url)
                        + ",post:" + quote(mUrlList.get(i).get("post"))
                        + ",title:" + quote(mUrlList.get(i).get("title"))
                        + ",rentperiod:" + quote(mUrlList.get(i).get("rentperiod"))
                        + ",vodid:" + quote(mUrlList.get(i).get("vodid"))
                        + ",isGone:" + quote(mUrlList.get(i).get("isGone"))
                        + ",fatherVodid:" + quote(mUrlList.get(i).get("fatherVodid"))
                        + ",fatherVodname:" + quote(mUrlList.get(i).get("fatherVodname"))
                        + ",startOfftime:" + quote(mUrlList.get(i).get("startOfftime"))
                        + ",offtime:" + quote(mUrlList.get(i).get("offtime")) + "}";

                // Saved under the same (id, null) pair that addDownloadTasks passes to getConfig.
                com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager.getDownloadManager().saveConfig(id, null, config);
            }
        } catch (JSONException e) {
            Logger.e("DownloadVod", e.toString());
        }
    }

    /**
     * Builds {"StartSeries":[{"StartPara":{...}}, ...]} with one StartPara per map marked isAdd,
     * and appends each included map to mUrlList in the same order. userId comes from the session,
     * while uid, vodid and parent are left empty.
     */
    private String buildStartSeriesJson(List<Map<String, String>> mUrlList, int bitRate) {
        String userId = SessionService.getInstance().getUserIdValue();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < mediaMaps.size(); i++) {
            if (Boolean.valueOf(mediaMaps.get(i).get("isAdd"))) {
                String url = mediaMaps.get(i).get("url");

                // An empty builder marks the first entry, which opens the object and array. Later
                // entries are prefixed with a comma.
                if (TextUtils.isEmpty(builder.toString())) {
                    builder.append("{\"StartSeries\":[{\"StartPara\":{\"PostInfo\":{\"1\":\"http://poster.example/image/banner.jpg\""
                            + ",\"2\":\"http://poster.example/image/logo.png\"},\"CaMode\":\"1\",\"BitRate\":\"" + bitRate + "\""
                            + ",\"UserInfo\":{\"uid\":\"" + "" + "\""
                            + ",\"vodid\":\"\",\"parent\":\"\"},\"userId\":\"" + userId + "\""
                            + ",\"DownloadUrl\":\"" + url + "\"}}");
                } else {
                    builder.append(",{\"StartPara\":{\"PostInfo\":{\"1\":\"http://poster.example/image/banner.jpg\""
                            + ",\"2\":\"http://poster.example/image/logo.png\"},\"CaMode\":\"1\",\"BitRate\":\"" + bitRate + "\""
                            + ",\"UserInfo\":{\"uid\":\"" + "" + "\",\"vodid\":\"\",\"parent\":\"\"},\"userId\":\"" + userId + "\""
                            + ",\"DownloadUrl\":\"" + mediaMaps.get(i).get("url") + "\"}}");
                }

                mUrlList.add(mediaMaps.get(i));
                Logger.i("mUrlList", mediaMaps.get(i).toString());
            }
        }

        // Closes the array and the outer object opened by the first entry.
        builder.append("]}");
        return builder.toString();
    }

}
