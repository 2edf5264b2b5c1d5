// Stand-in for the maker's download engine SDK (com.huawei.download.DownloadManager), not served.
// It downloads each task's URL over HTTP (HttpURLConnection, on background threads) into the
// store path set before the task was started, at most MAX_RUNNING tasks at a time; the others
// wait and start lowest priority level first, then in the order they were started. A task that
// is resumed asks for the rest of its file with an HTTP Range request, and starts over when the
// server answers the whole file instead. The task list is kept as JSON (url, state, progress,
// size, downloaded, and the content id, bitrate, duration, level and the app's config) in the
// app's files folder, so tasks and finished files outlive the process.
//
// A task's content id is the path of its file. A finished file is registered with the native
// download engine (OTTEop, stubs/native/ca_eop.c) under that path, so the app's offline play
// URL, "offline://" + content id, resolves through OTTEop.eopGetPlayUrl to the file.
//
// Engine states: 0 downloading, 1 paused, 2 waiting, 3 finished, 4 failed. Events
// (DownloadListener.onDownLoadEvent): 104 finished, 105 failed on the network or server side,
// 401 failed writing the file. Stream figures come from the URL's query as in the native
// engine: duration=SECONDS (600), bitrates=BPS,... (400000,800000,1500000).
package com.huawei.download;

import android.content.Context;
import android.util.Log;

import com.huawei.ott.eop.OTTEop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {
    private static final String TAG = "DownloadManager";

    private static final int STATE_DOWNLOADING = 0;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_WAITING = 2;
    private static final int STATE_FINISHED = 3;
    private static final int STATE_FAILED = 4;

    private static final int EVENT_FINISHED = 104;
    private static final int EVENT_NETWORK_FAILED = 105;
    private static final int EVENT_STORE_FAILED = 401;

    private static final int MAX_RUNNING = 2;
    private static final int DEFAULT_LEVEL = 1;
    private static final int TIMEOUT_MS = 15000;

    /** Guards every field below and each task's fields; file writes happen under it too. */
    private static final Object LOCK = new Object();
    private static final List<Task> TASKS = new ArrayList<Task>();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "download-engine");
        thread.setDaemon(true);
        return thread;
    });

    private static File storeFile;
    private static File defaultDir;
    private static String storePath;
    private static int downloadBitrate;
    private static int nextSeq = 1;
    private static volatile DownloadListener listener;

    // SQM figures: HTTP transfers asked for, completed, cut off, refused; tasks failed.
    private static int transfers;
    private static int transfersDone;
    private static int transfersAborted;
    private static int transfersRefused;
    private static int tasksFailed;

    /** The engine's reports, from its own threads. */
    public interface DownloadListener {
        void onDownLoadEvent(String contentId, int eventCode, int eventLevel, String description);

        /** A request the engine could not read (contentId is then the request). */
        void onError(String contentId, int errorCode, int errorLevel, String description);
    }

    private static final class Task {
        String contentId;
        String url;
        int state;
        long size;
        long downloaded;
        int bitrate;
        int duration;
        int level = DEFAULT_LEVEL;
        String config = "";
        /** Bumped whenever the running transfer must stop; a transfer only writes for its own. */
        int generation;
        long speed;
        long speedMark;
        long speedTime;
    }

    /** One engine per process: the first instance loads the task list of the context's app. */
    public DownloadManager(Context context) {
        List<String> finished = new ArrayList<String>();
        synchronized (LOCK) {
            if (storeFile == null) {
                storeFile = new File(context.getFilesDir(), "download_tasks.json");
                defaultDir = new File(context.getFilesDir(), "Download");
                load();
                for (Task t : TASKS) {
                    if (t.state == STATE_FINISHED) {
                        finished.add(t.contentId);
                    }
                }
            }
        }
        for (String id : finished) {
            registerForPlay(id);
        }
        schedule();
    }

    public void setEventCallback(DownloadListener downloadListener) {
        listener = downloadListener;
    }

    /** The folder of tasks started from now on. */
    public void setStorePath(String path) {
        synchronized (LOCK) {
            storePath = path;
        }
    }

    /** The bitrate of tasks started from now on whose start request names none. */
    public void setDownloadBitrate(int bitrate) {
        synchronized (LOCK) {
            downloadBitrate = bitrate;
        }
    }

    /**
     * The streams of url as {"MediaInfo":[{"StreamBitrate","StreamDuration" (seconds),
     * "StreamSize" (bytes),"StreamResolution":"WxH"},...]}, one per bitrate of the URL's query.
     * The server is asked first (within timeoutMs); its size of the file is each stream's size
     * when it tells one. An unreachable URL or an answer of 400 or more gives {"ErrorCode":..}.
     */
    public String getDownloadInfo(String url, int timeoutMs) {
        long size;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestProperty("Range", "bytes=0-0");
            int status = connection.getResponseCode();
            if (status >= 400) {
                return "{\"ErrorCode\":\"" + status + "\"}";
            }
            size = totalSize(connection, status);
        } catch (IOException e) {
            Log.w(TAG, "getDownloadInfo " + url + ": " + e);
            return "{\"ErrorCode\":\"-1\"}";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        int duration = queryInt(url, "duration", 600);
        String bitrates = queryParam(url, "bitrates");
        String[] list = (bitrates == null ? "400000,800000,1500000" : bitrates).split(",");
        try {
            JSONArray media = new JSONArray();
            for (String item : list) {
                int bitrate = Integer.parseInt(item.trim());
                media.put(new JSONObject().put("StreamBitrate", bitrate).put("StreamDuration", duration)
                        .put("StreamSize", size > 0 ? size : (long) duration * bitrate / 8)
                        .put("StreamResolution", resolutionOf(bitrate)));
            }
            return new JSONObject().put("MediaInfo", media).toString();
        } catch (JSONException | NumberFormatException e) {
            return "{\"ErrorCode\":\"-1\"}";
        }
    }

    /**
     * Starts a task per entry of {"StartSeries":[{"StartPara":{"DownloadUrl":..,"BitRate":..}},
     * ...]} and answers {"StartSeriesResults":[{"TaskResult":{"contentId":..}},...]} in the same
     * order. New tasks go last in the task list.
     */
    public String startDownload(String json) {
        JSONArray results = new JSONArray();
        String error = null;
        synchronized (LOCK) {
            try {
                JSONArray series = new JSONObject(json).getJSONArray("StartSeries");
                for (int i = 0; i < series.length(); i++) {
                    JSONObject para = series.getJSONObject(i).getJSONObject("StartPara");
                    Task t = newTask(para.getString("DownloadUrl"), para.optInt("BitRate", downloadBitrate));
                    results.put(new JSONObject().put("TaskResult", new JSONObject().put("contentId", t.contentId)));
                }
            } catch (JSONException e) {
                error = e.getMessage();
            }
            save();
        }
        DownloadListener l = listener;
        if (error != null && l != null) {
            l.onError(json, -1, 1, error);
        }
        schedule();
        return "{\"StartSeriesResults\":" + results + "}";
    }

    public void pauseDownload(String contentId) {
        synchronized (LOCK) {
            Task t = find(contentId);
            if (t != null && (t.state == STATE_DOWNLOADING || t.state == STATE_WAITING)) {
                t.generation++;
                t.state = STATE_PAUSED;
                save();
            }
        }
        schedule();
    }

    /** A paused or failed task waits for its turn again. */
    public void resumeDownload(String contentId) {
        synchronized (LOCK) {
            Task t = find(contentId);
            if (t != null && (t.state == STATE_PAUSED || t.state == STATE_FAILED)) {
                t.state = STATE_WAITING;
                save();
            }
        }
        schedule();
    }

    /** Deletes the tasks of {"DeleteSeries":["id",...]}, or the one task of a bare id, and their files. */
    public void deleteDownload(String param) {
        List<String> ids = new ArrayList<String>();
        try {
            JSONArray series = new JSONObject(param).getJSONArray("DeleteSeries");
            for (int i = 0; i < series.length(); i++) {
                ids.add(series.getString(i));
            }
        } catch (JSONException e) {
            ids.add(param);
        }
        List<String> finished = new ArrayList<String>();
        synchronized (LOCK) {
            for (String id : ids) {
                Task t = find(id);
                if (t != null) {
                    t.generation++;
                    TASKS.remove(t);
                    if (t.state == STATE_FINISHED) {
                        finished.add(id);
                    }
                    if (!new File(t.contentId).delete()) {
                        Log.d(TAG, "no file to delete: " + t.contentId);
                    }
                }
            }
            save();
        }
        for (String id : finished) {
            if (OTTEop.eopInit() == 0) {
                OTTEop.eopDeleteContent(id);
            }
        }
        schedule();
    }

    /** The content ids of all tasks, comma-separated, oldest first; "" when there are none. */
    public String getTaskList() {
        StringBuilder builder = new StringBuilder();
        synchronized (LOCK) {
            for (Task t : TASKS) {
                builder.append(builder.length() == 0 ? "" : ",").append(t.contentId);
            }
        }
        return builder.toString();
    }

    /** The config the app saved for a task; "" when none. key: a part of it, the app asks for all (null). */
    public String getConfig(String contentId, String key) {
        synchronized (LOCK) {
            Task t = find(contentId);
            return t == null ? "" : t.config;
        }
    }

    public void saveConfig(String contentId, String key, String config) {
        synchronized (LOCK) {
            Task t = find(contentId);
            if (t != null) {
                t.config = config;
                save();
            }
        }
    }

    /** See DownloadParameter; "" for other options. */
    public String getOption(int option, String contentId) {
        synchronized (LOCK) {
            Task t = find(contentId);
            if (option == DownloadParameter.EOP_DOWNLOAD_STATE && t != null) {
                return String.valueOf(t.state);
            }
            return "";
        }
    }

    /** See DownloadParameter. */
    public void setOption(int option, String value) {
        if (option != DownloadParameter.EOP_DOWNLOAD_PRIORITY_LEVEL) {
            return;
        }
        int colon = value.indexOf(':');
        synchronized (LOCK) {
            Task t = find(value.substring(colon + 1));
            if (t != null) {
                t.level = Integer.parseInt(value.substring(0, colon));
                save();
            }
        }
    }

    /**
     * A task's figures named by {"GetChunkOpts":["Status","Speed","Progress","DownloadedBytes",
     * "CachedVideoTime"]}, as {"GetChunkOptsResult":[{"Status":0},{"Speed":..},...]} in the asked
     * order: state, bytes per second, percent, bytes, seconds of video. An unknown task gives an
     * empty list.
     */
    public static String getDownloadParamsJson(String contentId, String opts) {
        JSONArray result = new JSONArray();
        try {
            synchronized (LOCK) {
                Task t = find(contentId);
                if (t != null) {
                    JSONArray names = new JSONObject(opts).getJSONArray("GetChunkOpts");
                    for (int i = 0; i < names.length(); i++) {
                        String name = names.getString(i);
                        result.put(new JSONObject().put(name, figure(t, name)));
                    }
                }
            }
            return new JSONObject().put("GetChunkOptsResult", result).toString();
        } catch (JSONException e) {
            return "{\"GetChunkOptsResult\":[]}";
        }
    }

    /**
     * Download figures for quality reporting: tasks failed, and HTTP transfers refused, cut off,
     * asked for and completed.
     */
    public static String getEopSqmInfo() {
        synchronized (LOCK) {
            return "{\"DownloadAborted\":\"" + tasksFailed + "\",\"DownloadPlay\":{\"ChunkNonavailable\":\""
                    + transfersRefused + "\",\"ChunksAborted\":\"" + transfersAborted + "\",\"ChunksExpected\":\""
                    + transfers + "\",\"ChunksReceived\":\"" + transfersDone + "\"}}";
        }
    }

    private static Object figure(Task t, String name) {
        switch (name) {
            case "Status":
                return t.state;
            case "Speed":
                return t.state == STATE_DOWNLOADING ? t.speed : 0;
            case "Progress":
                return progressOf(t);
            case "DownloadedBytes":
                return t.downloaded;
            case "CachedVideoTime":
                return t.size > 0 ? (int) (t.duration * Math.min(t.downloaded, t.size) / t.size) : 0;
            default:
                return "";
        }
    }

    private static int progressOf(Task t) {
        if (t.state == STATE_FINISHED) {
            return 100;
        }
        return t.size > 0 ? (int) Math.min(99, t.downloaded * 100 / t.size) : 0;
    }

    private static Task find(String contentId) {
        for (Task t : TASKS) {
            if (t.contentId.equals(contentId)) {
                return t;
            }
        }
        return null;
    }

    private static Task newTask(String url, int bitrate) {
        String name = url.replaceAll("[?#].*", "");
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        File dir = storePath != null ? new File(storePath) : defaultDir;
        File file;
        do {
            file = new File(dir, (nextSeq++) + "_" + (name.isEmpty() ? "media" : name));
        } while (file.exists());
        Task t = new Task();
        t.contentId = file.getAbsolutePath();
        t.url = url;
        t.state = STATE_WAITING;
        t.bitrate = bitrate;
        t.duration = queryInt(url, "duration", 600);
        TASKS.add(t);
        return t;
    }

    /** Starts waiting tasks while fewer than MAX_RUNNING run. */
    private static void schedule() {
        synchronized (LOCK) {
            int running = 0;
            for (Task t : TASKS) {
                running += t.state == STATE_DOWNLOADING ? 1 : 0;
            }
            while (running < MAX_RUNNING) {
                Task next = null;
                for (Task t : TASKS) {
                    if (t.state == STATE_WAITING && (next == null || t.level < next.level)) {
                        next = t;
                    }
                }
                if (next == null) {
                    break;
                }
                final Task task = next;
                final int generation = ++task.generation;
                task.state = STATE_DOWNLOADING;
                task.speed = 0;
                running++;
                POOL.execute(() -> transfer(task, generation));
            }
        }
    }

    /** One HTTP transfer of a task, from the bytes it has; stops when its generation is over. */
    private static void transfer(Task t, int generation) {
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        boolean storing = false;
        try {
            long from;
            synchronized (LOCK) {
                transfers++;
                from = t.downloaded;
            }
            connection = (HttpURLConnection) new URL(t.url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (from > 0) {
                connection.setRequestProperty("Range", "bytes=" + from + "-");
            }
            int status = connection.getResponseCode();
            if (status == 416 && from > 0) {
                // nothing left after the bytes it has
                end(t, generation, STATE_FINISHED, EVENT_FINISHED, "download finished");
                return;
            }
            if (status >= 400) {
                synchronized (LOCK) {
                    transfersRefused++;
                }
                end(t, generation, STATE_FAILED, EVENT_NETWORK_FAILED, "HTTP " + status);
                return;
            }
            long total = totalSize(connection, status);
            if (status != HttpURLConnection.HTTP_PARTIAL) {
                from = 0;
            }
            InputStream in = connection.getInputStream();
            synchronized (LOCK) {
                if (t.generation != generation) {
                    transfersAborted++;
                    return;
                }
                storing = true;
                File file = new File(t.contentId);
                if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
                    throw new IOException("cannot make " + file.getParent());
                }
                out = new RandomAccessFile(file, "rw");
                out.setLength(from);
                storing = false;
                t.downloaded = from;
                t.size = total > 0 ? total : t.size;
                t.speedMark = from;
                t.speedTime = System.currentTimeMillis();
            }
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                synchronized (LOCK) {
                    if (t.generation != generation) {
                        transfersAborted++;
                        return;
                    }
                    storing = true;
                    out.seek(t.downloaded);
                    out.write(buffer, 0, n);
                    storing = false;
                    t.downloaded += n;
                    long now = System.currentTimeMillis();
                    if (now - t.speedTime >= 1000) {
                        t.speed = (t.downloaded - t.speedMark) * 1000 / (now - t.speedTime);
                        t.speedMark = t.downloaded;
                        t.speedTime = now;
                    }
                }
            }
            end(t, generation, STATE_FINISHED, EVENT_FINISHED, "download finished");
        } catch (IOException e) {
            synchronized (LOCK) {
                if (out == null) {
                    transfersRefused++;
                } else {
                    transfersAborted++;
                }
            }
            end(t, generation, STATE_FAILED, storing ? EVENT_STORE_FAILED : EVENT_NETWORK_FAILED, e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.w(TAG, "close " + t.contentId + ": " + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Ends the transfer of the given generation: the task's new state, then the event. */
    private static void end(Task t, int generation, int state, int event, String description) {
        synchronized (LOCK) {
            if (t.generation != generation) {
                return;
            }
            t.state = state;
            t.speed = 0;
            if (state == STATE_FINISHED) {
                t.size = t.downloaded;
                transfersDone++;
            } else {
                tasksFailed++;
                Log.w(TAG, "download failed " + t.contentId + ": " + description);
            }
            save();
        }
        if (state == STATE_FINISHED) {
            registerForPlay(t.contentId);
        }
        DownloadListener l = listener;
        if (l != null) {
            l.onDownLoadEvent(t.contentId, event, state == STATE_FINISHED ? 0 : 1, description);
        }
        schedule();
    }

    /** Makes a finished file known to the native engine, whose play URL of it is its path. */
    private static void registerForPlay(String contentId) {
        if (OTTEop.eopInit() == 0) {
            OTTEop.eopStartDownload(contentId);
        }
    }

    /** The whole file's size from an answer to a GET (206: Content-Range's total); -1 unknown. */
    private static long totalSize(HttpURLConnection connection, int status) {
        if (status == HttpURLConnection.HTTP_PARTIAL) {
            String range = connection.getHeaderField("Content-Range");
            try {
                return range == null ? -1 : Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return connection.getContentLengthLong();
    }

    private static String resolutionOf(int bitrate) {
        if (bitrate < 600000) {
            return "480x270";
        } else if (bitrate < 1200000) {
            return "960x540";
        } else if (bitrate < 2500000) {
            return "1280x720";
        }
        return "1920x1080";
    }

    private static String queryParam(String url, String name) {
        int q = url.indexOf('?');
        if (q < 0) {
            return null;
        }
        for (String pair : url.substring(q + 1).split("[&#]")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static int queryInt(String url, String name, int fallback) {
        try {
            String value = queryParam(url, name);
            return value == null ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void load() {
        if (!storeFile.exists()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8));
            nextSeq = root.optInt("nextSeq", 1);
            JSONArray tasks = root.getJSONArray("tasks");
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject o = tasks.getJSONObject(i);
                Task t = new Task();
                t.contentId = o.getString("contentId");
                t.url = o.getString("url");
                t.state = o.getInt("state");
                t.size = o.optLong("size");
                t.downloaded = o.optLong("downloaded");
                t.bitrate = o.optInt("bitrate");
                t.duration = o.optInt("duration", 600);
                t.level = o.optInt("level", DEFAULT_LEVEL);
                t.config = o.optString("config");
                if (t.state != STATE_FINISHED) {
                    // the file holds what arrived before the process ended
                    t.downloaded = new File(t.contentId).length();
                    t.state = t.state == STATE_DOWNLOADING ? STATE_WAITING : t.state;
                }
                TASKS.add(t);
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "task list unreadable: " + e);
        }
    }

    private static void save() {
        try {
            JSONArray tasks = new JSONArray();
            for (Task t : TASKS) {
                tasks.put(new JSONObject().put("contentId", t.contentId).put("url", t.url).put("state", t.state)
                        .put("progress", progressOf(t)).put("size", t.size).put("downloaded", t.downloaded)
                        .put("bitrate", t.bitrate).put("duration", t.duration).put("level", t.level)
                        .put("config", t.config));
            }
            String text = new JSONObject().put("nextSeq", nextSeq).put("tasks", tasks).toString();
            File temp = new File(storeFile.getPath() + ".tmp");
            Files.write(temp.toPath(), text.getBytes(StandardCharsets.UTF_8));
            if (!temp.renameTo(storeFile)) {
                throw new IOException("cannot replace " + storeFile);
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "task list not saved: " + e);
        }
    }
}
