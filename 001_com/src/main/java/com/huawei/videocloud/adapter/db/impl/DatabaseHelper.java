package com.huawei.videocloud.adapter.db.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.util.DbCloseUtil;
import com.elrotec.framework.plugable.Logger;

/**
 * 接口缓存数据库：应答缓存表MemTable（以请求为键），以及对象存储的表（每行一个序列化对象，
 * 如Session表）.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    private static final String DB_NAME = "mem.db";

    /**
     * Raising this drops and recreates every table through onUpgrade, so all cached rows are lost.
     */
    private static final int DB_VERSION = 1;

    /**
     * Tables of serialized objects: the object store's Session table and the play bill and
     * channel stores that MemCacheData clears.
     */
    private static final String[] OBJECT_TABLES = {"Session", "playbills", "channels", "PlayBillVersion"};

    /**
     * Guarded by the synchronized getInstance.
     */
    private static DatabaseHelper instance = null;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 单例，使用SessionService的应用上下文.
     *
     * @return DatabaseHelper
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            // Built from SessionService's application context on first use, so that context must
            // be set before the first call.
            instance = new DatabaseHelper(SessionService.getAppContext());
        }
        return instance;
    }

    /**
     * The one database stays open for the helper's life: each caller's hold is counted, so a
     * caller's close after its call ends only its own hold, never another thread's.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        // Every handle returned here must be closed once by its caller, as clearTable does, or
        // this hold is never released.
        db.acquireReference();
        return db;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        db.acquireReference();
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // queryStr is unique so that replace keeps one response per request
        db.execSQL("CREATE TABLE IF NOT EXISTS MemTable(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "queryStr TEXT UNIQUE,time TEXT,responseData BLOB)");
        for (String table : OBJECT_TABLES) {
            // The names come from the constant list, so every object table has the same two
            // columns.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,data BLOB)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only cached data lives here, so an upgrade starts from empty tables.
        db.execSQL("DROP TABLE IF EXISTS MemTable");
        // Drop exactly the tables onCreate makes, so a name added to OBJECT_TABLES is dropped and
        // recreated too.
        for (String table : OBJECT_TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * 清空表.
     *
     * @param tableName 表名
     */
    public void clearTable(String tableName) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // A null where clause deletes every row.
            db.delete(tableName, null, null);
        } catch (SQLiteException e) {
            // A failed delete is only logged; the caller is not told.
            Logger.e(TAG, "clearTable " + tableName + " failed: " + e.getMessage());
        } finally {
            // Runs on success and on failure; db is still null when opening failed.
            DbCloseUtil.closeDatabase(db);
        }
    }
}
