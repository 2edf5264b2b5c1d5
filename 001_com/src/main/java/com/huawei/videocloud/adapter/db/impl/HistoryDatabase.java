/*
 * Keeps guest viewing history as rows of a local SQLite table named history, through one shared
 * instance that opens the writable database once and reuses it for every call. Inserts replace
 * older rows for the same vodid, or for the same fatherid when the vodid is new, so each write
 * goes through hasHistory and deleteHistory before inserting. Every lookup, update and delete
 * filters on the literal user id "guest", while inserts store whatever userId the record carries.
 * Reads map rows back to BookmarkRecord through cursorToRecord by column position. SQLite errors
 * are logged and turned into no-ops, false or null rather than thrown.
 */
package com.huawei.videocloud.adapter.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.videocloud.adapter.db.LocalDatabaseHelper;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.adapter.db.util.DbCloseUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地历史记录数据库（游客用户的历史记录）
 *
 * public:
 *  insertHistory           插入一条历史记录
 *  insertHistoryList       批量插入历史记录
 *  deleteHistory           删除指定的历史记录
 *  updateHasLogin          更新ID为vodId的记录的同步标志位
 *  queryHistory            查询历史记录（最多100条）
 *  queryHistoryNotSyn      查询未同步的历史记录（最多100条）
 *  hasHistory              根据ID和ID类型，判断有没有历史记录
 *  deleteAll               删除所有历史记录
 */
public final class HistoryDatabase
{
    /**
     * Lazily created by getInstance under the class lock; once set it is never replaced, so
     * Context arguments on later calls are ignored.
     */
    private static HistoryDatabase _instance = null;

    private final LocalDatabaseHelper dbHelper;

    /**
     * Opened once in the constructor and shared by every method; it is public, so code outside the
     * class can also run statements on the same connection.
     */
    public final SQLiteDatabase database;

    private HistoryDatabase(Context context)
    {
        dbHelper = new LocalDatabaseHelper(context, "local.db");
        // getWritableDatabase runs here, on the first getInstance call, and any exception it
        // throws is not caught in this constructor.
        this.database = dbHelper.getWritableDatabase();
    }

    public static HistoryDatabase getInstance(Context context)
    {
        synchronized (HistoryDatabase.class)
        {
            if (_instance == null)
            {
                // Only the application context is handed on, so the long-lived singleton keeps no
                // reference to the caller's own context.
                _instance = new HistoryDatabase(context.getApplicationContext());
            }

            return _instance;
        }
    }

    /** 插入历史记录
     *  说明：无论插入的记录是否已存在，都以最新为准，插入到数据库
     *  1、如果没有此vodid(唯一ID)，则再判断fatherid是否存在，如果有，则先删除fatherid，然后插入即可。
     *  2、如果没有此vodid和fatherid，则直接插入
     *  3、如果有此vodid，则删除此条目，再插入
     */
    public void insertHistory(final BookmarkRecord record)
    {
        try
        {
            ContentValues values = new ContentValues();
            values.put("vodid", record.vodId);
            values.put("Serializable_str", record.bookmarkJson);
            values.put("contentid", record.contentId);
            values.put("fatherid", record.fatherId);
            values.put("progress_time", record.progressTime);
            values.put("bookmark_type", record.bookmarkType);
            values.put("has_login", record.hasLogin);
            values.put("has_delete", record.hasDelete);
            values.put("userid", record.userId);

            // There are three cases. If a row with this vodid exists, it is deleted and replaced.
            // Otherwise, if fatherId is non-null and matches a row, those fatherid rows are
            // deleted before the insert. Failing both, the row is simply inserted. For example,
            // inserting vodid B with fatherid F while a row A/F exists removes A and leaves only
            // B. Because hasHistory returns false on error, a failed lookup falls through to a
            // plain insert.
            if (!hasHistory(record.vodId, "vodid"))
            {
                Logger.d("DatabaseHelper", "insertHistory, has vodId: " + record.vodId);
                if ((null != record.fatherId) && hasHistory(record.fatherId, "fatherid"))
                {
                    Logger.d("DatabaseHelper", "insertHistory,has fatherId: " + record.fatherId);
                    deleteHistory(record.fatherId, "fatherid");
                    database.insert("history", null, values);
                }
                else
                {
                    database.insert("history", null, values);
                }
            }
            else
            {
                Logger.d("DatabaseHelper", "insertHistory, no has vodId: " + record.vodId);
                // Deletes by vodid only; on this branch, other rows sharing this record's fatherid
                // are left in place.
                deleteHistory(record.vodId, "vodid");
                database.insert("history", null, values);
            }
        }
        catch (SQLiteException e)
        {
            Logger.e("DatabaseHelper", "insertHistory, exception: " + e.toString());
        }
    }

    /**
     * 批量插入历史记录
     */
    public void insertHistoryList(List<BookmarkRecord> records)
    {
        // Null or empty lists do nothing. Each record goes through insertHistory on its own, with
        // no enclosing transaction, so one record's SQLite error is logged and the rest are still
        // inserted.
        if (records != null && records.size() > 0)
        {
            for (BookmarkRecord record : records)
            {
                insertHistory(record);
            }
        }
    }

    /**
     * 删除指定历史记录
     *
     * @param id
     *            要删除的record的ID
     * @param type
     *            要删除的record的ID类型
     */
    public void deleteHistory(final String id, final String type)
    {
        try
        {
            // type is placed into the where clause as a column name, so it must be a history
            // column such as vodid or fatherid; only id is bound as an argument. Every matching
            // guest row is removed, not just one.
            database.delete("history", type+"=? and userid=?", new String[] {
                id, "guest"
            });
        }
        catch (SQLiteException e)
        {
            Logger.e("DatabaseHelper", "deleteHistory, exception: " + e.toString());
        }
    }

    /**
     * 更新record是否从服务器同步过
     */
    public void updateHasLogin(final String vodId, final String flag)
    {
        try
        {
            ContentValues values = new ContentValues();
            // flag is stored exactly as given; queryHistoryNotSyn treats the value "0" as not yet
            // synchronized.
            values.put("has_login", flag);
            database.update("history", values, "vodid= ? and userid= ?", new String[] {
                vodId, "guest"
            });
        }
        catch (SQLiteException e)
        {
            Logger.e("DatabaseHelper", "updateHasSyn, exception: " + e.toString());
        }
    }

    /**
     * 查询历史记录，缺省为最近100条
     */
    public List<BookmarkRecord> queryHistory()
    {
        Cursor cursor = null;

        try
        {
            List<BookmarkRecord> records = new ArrayList<BookmarkRecord>();
            // Ordered newest first by the id column, so the cap below keeps the most recent rows.
            cursor = database.query("history", null, "userid= ?", new String[] {
                "guest"
            }, null, null, "id desc");

            // 最多取100条
            int iRet = 100;

            while (cursor.moveToNext())
            {
                // The loop still walks every row, but only the first 100 are added. With 150 rows,
                // iRet counts down from 99 to 0 on rows 1 to 100. It then goes negative for rows
                // 101 to 150, which are skipped.
                if (--iRet >= 0)
                {
                    records.add(cursorToRecord(cursor));
                }
            }

            return records;
        }
        catch (SQLiteException e)
        {
            Logger.e("DatabaseHelper", "queryHistory, Exception: " + e.toString());
            // Callers get null on an SQLite error but an empty list when there are simply no rows.
            return null;
        }
        finally
        {
            // Closing runs whether the query succeeded, threw, or never assigned the cursor.
            DbCloseUtil.getInstance().closeCursor(cursor);
        }
    }

    /**
     * 查询未同步的历史记录
     *
     * @return list
     */
    public List<BookmarkRecord> queryHistoryNotSyn()
    {
        Cursor cursor = null;

        try
        {
            List<BookmarkRecord> records = new ArrayList<BookmarkRecord>();
            // Uses the same newest-first order and 100-row cap as queryHistory, limited to guest
            // rows whose has_login is "0".
            cursor = database.query("history", null, "has_login= ? and userid= ?", new String[] {
                "0", "guest"
            }, null, null, "id desc");

            // 最多取100条
            int iRet = 100;

            while (cursor.moveToNext())
            {
                if (--iRet >= 0)
                {
                    records.add(cursorToRecord(cursor));
                }
            }

            return records;
        }
        catch (SQLiteException e)
        {
            Logger.e("DatabaseHelper", "queryHistoryNotSyn, Exception: " + e.toString());
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * 判断record在数据库中是否已经存在
     *
     */
    public boolean hasHistory(final String id, final String type)
    {
        Cursor cursor = null;

        boolean result = false;

        try
        {
            cursor = database.query("history", null, type+"= ? and userid=?", new String[] {
                id, "guest"
            }, null, null, null);
            // Only the row count matters, and result stays false when the query throws.
            result = (cursor.getCount() != 0);
        }
        catch (SQLiteException e)
        {
            Logger.e("DatabaseHelper", "hasHistoryByVodId, Exception: " + e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return result;
    }

    /** 删除表中所有Record */
    public void deleteAll()
    {
        try
        {
            // Removes only rows stored under "guest"; rows inserted with another userId remain.
            database.delete("history", "userid=?", new String[] {
                "guest"
            });
        }
        catch (SQLiteException e)
        {
            Logger.e("DatabaseHelper", "deleteAll, exception: " + e.toString());
        }
    }

    /**
     * 查询某一条历史记录
     *
     * @param vodId
     *            某一记录的唯一ID
     */
    public BookmarkRecord queryHistoryByVodId(final String vodId)
    {
        Cursor cursor = null;

        try
        {
            cursor = database.query("history", null, "vodid= ? and userid=?", new String[] {
                vodId, "guest"
            }, null, null, null);
            List<BookmarkRecord> records = new ArrayList<BookmarkRecord>();
            // An empty result returns null before the cursor is read. Otherwise only the first
            // matching row is mapped, even if several share the vodid.
            if (cursor.getCount() == 0)
            {
                return null;
            }

            if (cursor.moveToNext())
            {
                BookmarkRecord bookMarkRecord = cursorToRecord(cursor);
                records.add(bookMarkRecord);
            }

            return records.get(0);
        }
        catch (SQLiteException e)
        {
            Logger.e("DatabaseHelper", "queryHistoryByVodId, Exception: " + e.toString());
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * 查询fatherId对应的第一条record
     */
    public BookmarkRecord queryHistoryByFatherId(final String fatherId)
    {
        Cursor cursor = null;

        try
        {
            cursor = database.query("history", null, "fatherid= ? and userid=?", new String[] {
                fatherId, "guest"
            }, null, null, null);
            List<BookmarkRecord> records = new ArrayList<BookmarkRecord>();

            if (cursor.getCount() == 0)
            {
                return null;
            }

            // All matching rows are mapped but only the first is returned. The query gives no
            // ORDER BY, so SQLite decides which row comes first.
            while (cursor.moveToNext())
            {
                records.add(cursorToRecord(cursor));
            }

            return records.get(0);
        }
        catch (SQLiteException e)
        {
            Logger.e("DatabaseHelper", "queryHistoryByContentId, exception: " + e.toString());
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * 查询contentId对应的第一条record
     */
    public BookmarkRecord queryHistoryByContentId(final String contentId)
    {
        Cursor cursor = null;

        try
        {
            cursor = database.query("history", null, "contentid= ? and userid=?", new String[] {
                contentId, "guest"
            }, null, null, null);

            List<BookmarkRecord> records = new ArrayList<BookmarkRecord>();

            if (cursor.getCount() == 0)
            {
                return null;
            }

            // Follows the same pattern as queryHistoryByFatherId: every matching row is mapped and
            // the first one is returned.
            while (cursor.moveToNext())
            {
                records.add(cursorToRecord(cursor));
            }

            return records.get(0);
        }
        catch (SQLiteException e)
        {
            Logger.e("DatabaseHelper", "queryHistoryByContentId, exception: " + e.toString());
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    // 按列序号读取一条记录（第0列为自增id，userid不读取）
    private static BookmarkRecord cursorToRecord(Cursor cursor)
    {
        // The indexes only line up because every caller queries with a null projection, selecting
        // all columns. Any change to the history table's column order in LocalDatabaseHelper
        // shifts these reads; index 8 is skipped and hasDelete comes from index 9.
        BookmarkRecord record = new BookmarkRecord();
        record.vodId = cursor.getString(1);
        record.bookmarkJson = cursor.getString(2);
        record.contentId = cursor.getString(3);
        record.fatherId = cursor.getString(4);
        record.progressTime = cursor.getString(5);
        record.bookmarkType = cursor.getString(6);
        record.hasLogin = cursor.getString(7);
        record.hasDelete = cursor.getString(9);

        return record;
    }

    /**
     * The user id of the current user's rows. The local history is kept on the device for
     * whoever uses it (rows are written with VodUtil.getUserId()), so it is the guest id.
     */
    public static String getCurrentUserId()
    {
        // Returns the same value as getGuestUserId; the queries above still write the "guest"
        // literal directly rather than calling either method.
        return getGuestUserId();
    }

    /**
     * This fixed id matches the literal that every query, update and delete in this class filters
     * on.
     */
    public static String getGuestUserId()
    {
        return "guest";
    }
}
