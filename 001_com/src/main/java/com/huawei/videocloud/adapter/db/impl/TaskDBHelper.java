/*
 * Stores per-user download task rows in the taskdb table of local.db and answers lookups on them
 * for the rest of the app. A single instance, made by getInstance, opens one writable database in
 * its constructor, and each database method reuses that handle. Every query, update, delete and
 * insert here filters on or writes the userId from getCurrentUserId, so rows of other users are
 * never read or changed, and a session without a user id falls back to the guest id. insertTask
 * creates a row only when hasVodTask finds none for the vodId, while saveTask and markDownloaded
 * only change rows that already exist. Reads turn rows into DownloadRecord objects through
 * cursorToTask, and a SQLiteException is logged, after which the method returns false, null or
 * nothing.
 */
package com.huawei.videocloud.adapter.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.LocalDatabaseHelper;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.adapter.db.util.DbCloseUtil;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class TaskDBHelper {
    private LocalDatabaseHelper dbOpenHelper;
    /**
     * Writable handle opened once in the constructor and kept for the life of the singleton; no
     * method here closes it.
     */
    private final SQLiteDatabase database;

    private TaskDBHelper(Context context) {
        if (this.dbOpenHelper == null) {
            this.dbOpenHelper = new LocalDatabaseHelper(context, "local.db");
        }
        this.database = this.dbOpenHelper.getWritableDatabase();
    }

    private static TaskDBHelper instance = null;

    /**
     * Creation happens under a lock on the class, so concurrent first calls still build only one
     * instance; the context of later calls is ignored.
     */
    public static TaskDBHelper getInstance(Context context) {
        synchronized (TaskDBHelper.class) {
            if (instance == null) {
                instance = new TaskDBHelper(context);
            }
        }
        return instance;
    }

    /**
     * Updates the stored fields of the row for info.vodId under the current user and returns true
     * only when at least one row changed. When hasVodTask finds no row, nothing is written and the
     * result is false, so new tasks have to go through insertTask. download_isauto, download_issd
     * and userId are not in the values, so an update keeps their stored contents.
     */
    public final boolean saveTask(DownloadRecord info) {
        boolean z = true;
        try {
            String currentUserId = getCurrentUserId();
            ContentValues values = new ContentValues();
            values.put("contentId", info.contentId);
            values.put("vodId", info.vodId);
            values.put("Serializable_str", info.serializableStr);
            values.put("isDownloaded", Integer.valueOf(info.isDownloaded));
            values.put("downloadSize", info.downloadSize);
            values.put("downloadUrl", info.downloadUrl);
            // The key must match the column name as spelled in the table and in insertTask, or the
            // write fails with a SQLiteException.
            values.put("downlaodDefinition", Integer.valueOf(info.downloadDefinition));
            if (hasVodTask(info.vodId)) {
                if (database.update("taskdb", values, "vodId= ? and userId =?", new String[]{info.vodId, currentUserId}) > 0) {
                    return z;
                }
                return false;
            }
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
        }
        return false;
    }

    /**
     * Removes every row with this vodId for the current user; if there is none, nothing changes
     * and no error is raised.
     */
    public final void deleteTask(String vodId) {
        try {
            database.delete("taskdb", "vodId=? and userId=?", new String[]{vodId, getCurrentUserId()});
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
        }
    }


    /**
     * Returns all of the current user's tasks whose download_isauto flag matches the argument,
     * each mapped by cursorToTask.
     */
    public final List<DownloadRecord> getAutoTasks(boolean isDownloadAuto) {
        Cursor cursor = null;
        String currentUserId = getCurrentUserId();
        try {
            List<DownloadRecord> infoList = new ArrayList();
            int i;
            SQLiteDatabase db = database;
            String table = "taskdb";
            String selection = "download_isauto=? and userId=?";
            String[] selectionArgs = new String[2];
            // Selection arguments are strings, so true becomes "1" and false becomes "0", the same
            // values insertTask stores from downloadIsAuto.
            if (!isDownloadAuto) {
                i = 0;
            } else {
                i = 1;
            }
            selectionArgs[0] = String.valueOf(i);
            selectionArgs[1] = currentUserId;
            cursor = db.query(table, null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                infoList.add(cursorToTask(cursor));
            }
            // No matching rows gives an empty list; null is returned only after a SQLiteException.
            return infoList;
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
            return null;
        } finally {
            DbCloseUtil.getInstance();
            DbCloseUtil.closeCursor(cursor);
        }
    }


    /**
     * Collects the contentId of every task of the current user. It reads column index 2, the
     * position cursorToTask also uses for contentId, so it depends on the table's column order.
     */
    public final List<String> getAllContentIds() {
        Cursor c = null;
        String currentUserId = getCurrentUserId();
        try {
            List<String> idList = new ArrayList();
            c = database.query("taskdb", null, "userId=?", new String[]{currentUserId}, null, null, null);
            while (c.moveToNext()) {
                idList.add(c.getString(2));
            }
            return idList;
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
            return null;
        } finally {
            DbCloseUtil.getInstance();
            DbCloseUtil.closeCursor(c);
        }
    }

    /**
     * True when at least one row exists for this vodId and the current user. A query error also
     * yields false, so to insertTask an error looks the same as no task.
     */
    public final boolean hasVodTask(String vodId) {
        boolean result = true;
        Cursor cursor = null;
        try {
            String currentUserId = getCurrentUserId();
            cursor = database.query("taskdb", null, "vodId= ? and userId=?", new String[]{vodId, currentUserId}, null, null, null);
            if (cursor.getCount() == 0) {
                result = false;
            }
            return result;
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
            return false;
        } finally {
            DbCloseUtil.getInstance();
            DbCloseUtil.closeCursor(cursor);
        }

    }


    /**
     * Only the first matching row is mapped; null means no row for this contentId and user, or a
     * query error.
     */
    public final DownloadRecord getTaskByContentId(String contentId) {
        DownloadRecord downloadRecord;
        Cursor cursor = null;
        try {
            List<DownloadRecord> downloadInfoList = new ArrayList();
            cursor = database.query("taskdb", null, "contentId=? and userId=?", new String[]{contentId, getCurrentUserId()}, null, null, null);
            if (cursor.moveToNext()) {
                downloadInfoList.add(cursorToTask(cursor));
            }
            if (downloadInfoList.size() == 0) {
                downloadRecord = null;
                return downloadRecord;
            }
            downloadRecord = (DownloadRecord) downloadInfoList.get(0);
            return downloadRecord;
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
            return null;
        } finally {
            DbCloseUtil.getInstance();
            DbCloseUtil.closeCursor(cursor);
        }
    }

    /**
     * Sets isDownloaded to 1 on rows matching the record's contentId and the current user. The
     * count of updated rows is only logged, so a missing row (count 0) gives the caller no signal.
     */
    public final void markDownloaded(DownloadRecord info) {
        try {
            String userId = getCurrentUserId();
            ContentValues values = new ContentValues();
            values.put("contentId", info.contentId);
            values.put("isDownloaded", Integer.valueOf(1));
            Logger.d("TaskDBHelper", "update result is " + database.update("taskdb", values, "contentId= ? and userId=?", new String[]{info.contentId, userId}));
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", "updateTaskStatus has excepton:" + e.getMessage());
        }
    }
    /**
     * Runs the same query as hasVodTask and returns the same result.
     */
    public final boolean hasVodTaskRecord(String vodId) {
        boolean result = true;
        Cursor cursor = null;
        try {
            String currentUserId = getCurrentUserId();
            cursor = database.query("taskdb", null, "vodId= ? and userId=?", new String[]{vodId, currentUserId}, null, null, null);
            if (cursor.getCount() == 0) {
                result = false;
            }
            return result;
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
            return false;
        } finally {
            DbCloseUtil.getInstance();
            DbCloseUtil.closeCursor(cursor);
        }

    }
    /**
     * Maps the first row for this vodId and user, or returns null when the count is zero or the
     * query fails.
     */
    public final DownloadRecord getTaskByVodId(String vodId) {
        Cursor cursor = null;
        try {
            List<DownloadRecord> downloadInfoList = new ArrayList();
            cursor = database.query("taskdb", null, "vodId= ? and userId=?", new String[]{vodId, getCurrentUserId()}, null, null, null);
            if (cursor.getCount() == 0) {
                return null;
            } else if (cursor.moveToNext()) {
                downloadInfoList.add(cursorToTask(cursor));
                DownloadRecord downloadRecord = (DownloadRecord) downloadInfoList.get(0);
                return downloadRecord;
            } else {
                DownloadRecord downloadRecord2 = (DownloadRecord) downloadInfoList.get(0);
                return downloadRecord2;
            }
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
            return null;

        } finally {
            DbCloseUtil.getInstance();
            DbCloseUtil.closeCursor(cursor);
        }

    }


    /**
     * Lists the current user's tasks with isDownloaded 0; no rows give an empty list, unlike
     * getNotDownloadedVodIds, which returns null in that case.
     */
    public final List<DownloadRecord> getNotDownloadedTasks() {
        Cursor cursor = null;
        try {
            List<DownloadRecord> infoList = new ArrayList();
            cursor = database.query("taskdb", null, "isDownloaded=? and userId=?", new String[]{"0", getCurrentUserId()}, null, null, null);
            while (cursor.moveToNext()) {
                infoList.add(cursorToTask(cursor));
            }
            return infoList;
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
            return null;
        } finally {
            DbCloseUtil.getInstance();
            DbCloseUtil.closeCursor(cursor);
        }
    }

    /**
     * The projection holds only contentId, which is why the value is read at index 0; only the
     * first matching row is used.
     */
    public final String getContentIdByVodId(String vodId) {
        Cursor cursor = null;
        try {
            List<DownloadRecord> downloadInfoList = new ArrayList();
            cursor = database.query("taskdb", new String[]{"contentId"}, "vodId= ? and userId=?", new String[]{vodId, getCurrentUserId()}, null, null, null);
            if (cursor.getCount() == 0) {
                return null;
            } else if (cursor.moveToNext()) {
                DownloadRecord downloadRecord = new DownloadRecord();
                downloadRecord.contentId = cursor.getString(0);
                downloadInfoList.add(downloadRecord);
                return ((DownloadRecord) downloadInfoList.get(0)).contentId;
            } else {
                return ((DownloadRecord) downloadInfoList.get(0)).contentId;
            }
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
            return null;
        } finally {
            DbCloseUtil.getInstance();
            DbCloseUtil.closeCursor(cursor);
        }

    }


    // Maps a taskdb row to a record by column position.
    private static DownloadRecord cursorToTask(Cursor c) {
        DownloadRecord info = new DownloadRecord();
        info.vodId = c.getString(1);
        info.contentId = c.getString(2);
        info.serializableStr = c.getString(3);
        info.isDownloaded = c.getInt(4);
        info.downloadSize = c.getString(5);
        info.downloadUrl = c.getString(6);
        info.downloadDefinition = c.getInt(7);
        // Column 0 and any columns after index 8 are not read, so userId and download_issd are not
        // carried into the record.
        info.downloadIsAuto = c.getInt(8);
        return info;
    }

    /**
     * Adds a row for info.vodId under the current user unless hasVodTask already finds one, and
     * returns true when insert reports a row id above 0. insert returns -1 on failure, which
     * leaves the result false. contentId is not among the inserted values.
     */
    public final boolean insertTask(DownloadRecord info) {
        boolean result = false;
        String currentUserId = getCurrentUserId();
        try {
            ContentValues values = new ContentValues();
            values.put("vodId", info.vodId);
            values.put("isDownloaded", Integer.valueOf(info.isDownloaded));
            values.put("Serializable_str", info.serializableStr);
            values.put("downloadSize", info.downloadSize);
            values.put("downloadUrl", info.downloadUrl);
            values.put("downlaodDefinition", Integer.valueOf(info.downloadDefinition));
            values.put("download_isauto", Integer.valueOf(info.downloadIsAuto));
            // The preference boolean is stored as text through concatenation, e.g. true becomes
            // "true".
            values.put("download_issd", "" + PreferenceHelper.getBoolean("saveStoragePath"));
            values.put("userId", currentUserId);
            if (!hasVodTask(info.vodId)) {
                if (database.insert("taskdb", null, values) > 0) {
                    result = true;
                }
            }
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
        }
        return result;
    }


    /**
     * An empty or null session user id maps to "guest", so tasks made without a signed-in user are
     * stored and found under that id.
     */
    private static String getCurrentUserId() {
        return TextUtils.isEmpty(SessionService.getInstance().getUserIdValue()) ? "guest" : SessionService.getInstance().getUserIdValue();
    }

    /**
     * Reads isDownloaded as a string and returns true only when it is "1". No row, any other value
     * or a query error gives false.
     */
    public final boolean isContentDownloaded(String contentId) {
        Cursor cursor = null;
        boolean equals;
        try {
            cursor = database.query("taskdb", new String[]{"isDownloaded"}, "contentId= ? and userId=?", new String[]{contentId, getCurrentUserId()}, null, null, null);
            if (cursor.getCount() == 0) {
                return false;
            } else if (cursor.moveToNext()) {
                equals = "1".equals(cursor.getString(0));
                return equals;
            } else {
                return false;
            }
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
            return false;
        } finally {
            DbCloseUtil.getInstance();
            DbCloseUtil.closeCursor(cursor);
        }

    }

    /**
     * Returns the vodIds of the current user's unfinished tasks, or null when there are none, so
     * callers must check for null rather than for an empty list.
     */
    public final List<String> getNotDownloadedVodIds() {
        Cursor cursor = null;
        try {
            List<String> downloadInfoList = new ArrayList();
            cursor = database.query("taskdb", new String[]{"vodId"}, "isDownloaded= ? and userId=?", new String[]{"0", getCurrentUserId()}, null, null, null);
            if (cursor.getCount() == 0) {
                return null;
            }
            while (cursor.moveToNext()) {
                downloadInfoList.add(cursor.getString(0));
            }
            return downloadInfoList;
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
            return null;

        } finally {
            DbCloseUtil.getInstance();
            DbCloseUtil.closeCursor(cursor);
        }

    }

    /**
     * Mirrors getNotDownloadedVodIds for isDownloaded "1"; again null stands for no rows as well
     * as for a query error.
     */
    public final List<String> getDownloadedVodIds() {
        Cursor cursor = null;
        try {
            String currentUserId = getCurrentUserId();
            List<String> downloadInfoList = new ArrayList();
            cursor = database.query("taskdb", new String[]{"vodId"}, "isDownloaded= ? and userId=?", new String[]{"1", currentUserId}, null, null, null);
            if (cursor.getCount() == 0) {
                return null;
            }
            while (cursor.moveToNext()) {
                downloadInfoList.add(cursor.getString(0));
            }
            return downloadInfoList;
        } catch (SQLiteException e) {
            Logger.e("TaskDBHelper", e.toString());
            return null;
        } finally {
            DbCloseUtil.getInstance();
            DbCloseUtil.closeCursor(cursor);
        }

    }

}
