/*
 * Works on a background thread to find which stream of a VOD to download and then queues that
 * download. It first checks that the task table holds the VOD, then asks the download manager for
 * the URL's media info and parses each stream's bitrate, duration, size and resolution.
 * DefinitionSelector gives an index for each of the four definitions (270, 300, 600 and 900), and
 * the requested definition falls back to the closest one that exists. The chosen bitrate, store
 * path and a semicolon-joined config string go through the shared DownloadTaskParam singleton,
 * under its lock, to addDownloadTasks.
 */
package com.huawei.videocloud.ui.content.secondary.download.autodownload;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.sdk.mem.bean.Chapter;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Sitcom;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.bean.DefinitionSelector;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTaskParam;
import com.huawei.videocloud.ui.content.secondary.download.bean.StreamInfo;
import com.huawei.videocloud.util.StorageUtil;
import com.elrotec.framework.plugable.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过异步任务下载
 */

public final class DownloadInfoTask extends AsyncTask<String, Integer, Void> {

    private Context context;
    private String url;
    /**
     * The requested definition, one of 270, 300, 600 or 900; it may be changed to another of these
     * by the fallback below.
     */
    private int definition;
    private StreamInfo[] streamInfos;

    /**
     * Indexes into streamInfos from DefinitionSelector, with -1 meaning that definition is absent.
     */
    private int bitrate270Index;
    private int bitrate300Index;
    private int bitrate600Index;
    private int bitrate900Index;

    private StreamInfo selectedStream;

    private Vod vod;
    private boolean isPaused;

    public DownloadInfoTask(Context context, String url, int definition, Vod vod) {
        this.context = context;
        this.url = url;
        this.definition = definition;
        this.vod = vod;
        isPaused = false;
        // Clears the shared "isAllPause" preference each time a task is created.
        PreferenceHelper.putBoolean("isAllPause", false);
    }

    /**
     * Proceeds only when the task table holds this VOD, so the record written by
     * AutoDownloader.buildDownloadtask must exist before this runs.
     */
    private Void fetchDownloadInfo() {
        if (DownloadTaskManager.getInstance().hasTask(vod.getId())) {
            String downloadInfo = DownloadTaskManager.getDownloadManager().getDownloadInfo(url, 3000);
            //等待1秒
            try {
                // An interrupted sleep is logged, and the media info is still processed.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Logger.d("DownloadInfoAsynTask", "doInBackground: " + e.getMessage());
            }
            startDownloadWithInfo(downloadInfo);
        }
        return null;
    }

    private void startDownloadWithInfo(String downloadInfo) {
        try {
            // Expects
            // {"MediaInfo":[{"StreamBitrate","StreamDuration","StreamSize","StreamResolution"},
            // ...]}; a missing key throws JSONException, which is logged at the end, and nothing
            // is downloaded.
            JSONObject jsonObject = new JSONObject(downloadInfo);
            JSONArray jsonArray = jsonObject.getJSONArray("MediaInfo");

            streamInfos = new StreamInfo[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                StreamInfo info = new StreamInfo();
                info.bitrate = object.getInt("StreamBitrate");
                info.duration = object.getLong("StreamDuration");
                info.size = object.getLong("StreamSize");
                info.resolution = object.getString("StreamResolution");
                streamInfos[i] = info;
            }

            DefinitionSelector selector = new DefinitionSelector(streamInfos);
            bitrate270Index = selector.lowIndex;
            bitrate300Index = selector.midIndex;
            bitrate600Index = selector.highIndex;
            bitrate900Index = selector.otherIndex;

            // Falls back to the nearest available definition. For example, 300 with no mid stream
            // goes to 270, then to 600, then to 900. If all are missing, no stream is selected and
            // nothing is downloaded.
            if (definition == 900) {
                if (-1 == bitrate900Index) {
                    definition = 600;
                    if (-1 == bitrate600Index) {
                        definition = 300;
                        if (-1 == bitrate300Index) {
                            definition = 270;
                        }
                    }
                }
            } else if (definition == 600) {
                if (-1 == bitrate600Index) {
                    definition = 300;
                    if (-1 == bitrate300Index) {
                        definition = 270;
                        if (-1 == bitrate270Index) {
                            definition = 900;
                        }
                    }
                }
            } else if (definition == 300) {
                if (-1 == bitrate300Index) {
                    definition = 270;
                    if (-1 == bitrate270Index) {
                        definition = 600;
                        if (-1 == bitrate600Index) {
                            definition = 900;
                        }
                    }
                }
            } else {
                if (-1 == bitrate270Index) {
                    definition = 300;
                    if (-1 == bitrate300Index) {
                        definition = 600;
                        if (-1 == bitrate600Index) {
                            definition = 900;
                        }
                    }
                }
            }

            if (-1 == bitrate270Index && -1 == bitrate300Index && -1 == bitrate600Index && -1 == bitrate900Index) {
                Logger.e("DownloadInfoAsynTask", "no matching stream in media info");
                return;
            }
            if (definition == 900) {
                selectedStream = streamInfos[bitrate900Index];
            } else if (definition == 600) {
                selectedStream = streamInfos[bitrate600Index];
            } else if (definition == 300) {
                selectedStream = streamInfos[bitrate300Index];
            } else if (definition == 270) {
                selectedStream = streamInfos[bitrate270Index];
            }

            // The chosen bitrate goes into the shared singleton, and the download below reads it
            // back from there.
            DownloadTaskParam.getInstance().downloadBitrate = selectedStream.bitrate;

            if (isPaused) {
                return;
            }

            // 开始下载
            DownloadTaskParam helper = DownloadTaskParam.getInstance();
            int bitrate = DownloadTaskParam.getInstance().downloadBitrate;
            // A zero or negative stream size is sent as "0".
            String size = String.valueOf(selectedStream.size > 0 ? selectedStream.size : 0);
            // Store path, bitrate and configBuilder are shared state on singletons, so holding
            // this lock keeps concurrent tasks from mixing one VOD's settings with another's.
            synchronized (DownloadTaskParam.lock) {
                // The app-specific download folder is joined either to the saved SD card path or
                // to StorageUtil.rootPath.
                String downloadDir = "/Android/data/" + context.getPackageName() + "/files/Download";
                Logger.i("DownloadVod", "path = " + PreferenceHelper.getBoolean("saveStoragePath"));
                // When the SD card is chosen, "saveStorageToSD" is also set to true.
                if (PreferenceHelper.getBoolean("saveStoragePath")) {
                    DownloadTaskManager.getDownloadManager().setStorePath(PreferenceHelper.getString("sdPath", "") + downloadDir);
                    PreferenceHelper.putBoolean("saveStorageToSD", true);
                } else {
                    DownloadTaskManager.getDownloadManager().setStorePath(StorageUtil.rootPath + downloadDir);
                }
                DownloadTaskManager.getDownloadManager().setDownloadBitrate(bitrate);
                // Field order is
                // name;type;url;poster;title;rentPeriod;id;true;parentId;parentName;offtime1;offtime2.
                // For example, a VOD with no parent and no chapters ends with
                // ";true;NA_FATEHER_ID;NA_FATEHER_NAME;0;0".
                helper.configBuilder = new StringBuilder();
                helper.configBuilder.append(vod.getName());
                helper.configBuilder.append(";");
                helper.configBuilder.append(vod.getType());
                helper.configBuilder.append(";");
                helper.configBuilder.append(url);
                helper.configBuilder.append(";");
                helper.configBuilder.append(vod.getPicture().getPosterOfSize(Picture.PictureSize.S));
                helper.configBuilder.append(";");
                helper.configBuilder.append(vod.getPicture().getTitleOfSize(Picture.PictureSize.S));
                helper.configBuilder.append(";");
                helper.configBuilder.append(vod.getRentPeriod());
                helper.configBuilder.append(";");
                helper.configBuilder.append(vod.getId());
                helper.configBuilder.append(";");
                helper.configBuilder.append("true");
                if (vod.getFatherVodList() != null && !vod.getFatherVodList().isEmpty()) {
                    Sitcom sitcom = (Sitcom) vod.getFatherVodList().get(0);
                    helper.configBuilder.append(";");
                    helper.configBuilder.append(sitcom.getVodid());
                    helper.configBuilder.append(";");
                    helper.configBuilder.append(sitcom.getName());
                } else {
                    helper.configBuilder.append(";");
                    helper.configBuilder.append("NA_FATEHER_ID");
                    helper.configBuilder.append(";");
                    helper.configBuilder.append("NA_FATEHER_NAME");
                }
                // The off times of the first two chapters are written, with 0 for each one that is
                // missing.
                if (vod.getChapters() != null && !vod.getChapters().isEmpty()) {
                    helper.configBuilder.append(";");
                    helper.configBuilder.append(((Chapter) vod.getChapters().get(0)).getOfftime());
                    if (vod.getChapters().size() >= 2) {
                        helper.configBuilder.append(";");
                        helper.configBuilder.append(((Chapter) vod.getChapters().get(1)).getOfftime());
                    } else {
                        helper.configBuilder.append(";");
                        helper.configBuilder.append(0);
                    }
                } else {
                    helper.configBuilder.append(";");
                    helper.configBuilder.append(0);
                    helper.configBuilder.append(";");
                    helper.configBuilder.append(0);
                }
                // Passes the definition left after fallback, which may differ from the one given
                // to the constructor.
                helper.addDownloadTasks(context, helper.configBuilder.toString(), url, definition, bitrate, size, vod);
            }

        } catch (JSONException e) {
            Logger.e("DownloadInfoAsynTask", e.getMessage());
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return fetchDownloadInfo();
    }
}
