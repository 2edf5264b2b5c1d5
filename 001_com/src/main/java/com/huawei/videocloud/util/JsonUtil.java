package com.huawei.videocloud.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.elrotec.framework.plugable.Logger;

/**
 * <JSON util><br>
 * The JSON form (Gson, field names as declared) of the objects the app stores in its databases:
 * play history bookmarks (ComboBookmark) and download tasks (DownloadTask).
 */
public final class JsonUtil {
    private static final String TAG = "JsonUtil";

    /**
     * One shared Gson serves all calls; Gson instances can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * Gets the JSON form of an object.
     *
     * @param object the object
     * @return the JSON, "null" for null
     */
    public static String toJson(Object object) {
        // Field names are the JSON keys, so renaming a field of ComboBookmark or DownloadTask
        // leaves that field unread in rows stored before.
        return GSON.toJson(object);
    }

    /**
     * Reads a stored play history bookmark.
     *
     * @param json the JSON from toJson
     * @return the bookmark, or null when the JSON is empty or not readable
     */
    public static ComboBookmark fromJson(String json) {
        return read(json, ComboBookmark.class);
    }

    /**
     * Reads a stored download task.
     *
     * @param json the JSON from toJson
     * @return the task, or null when the JSON is empty or not readable
     */
    public static DownloadTask toDownloadTask(String json) {
        return read(json, DownloadTask.class);
    }

    private static <T> T read(String json, Class<T> clazz) {
        // Null or empty input returns null without calling Gson.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Logger.e(TAG, "read " + clazz.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }
}
