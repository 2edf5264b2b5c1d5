/*
 * Opens local.db for writing through a lazily made singleton, and compares a new VAS id and time
 * with rows the caller has already read from the vas table.
 */
package com.huawei.videocloud.adapter.db.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.videocloud.adapter.db.LocalDatabaseHelper;

/**
 * Vas表操作
 * 
 */
public class VasDBHelper {

    /**
     * The result of checkVasStatus: no row with the id, a row with the same id and time, or a row
     * with the same id but a different time.
     */
    public static enum VASSTATUS {
        VAS_NOT_EXIST, VAS_EXIST_SAME, VAS_EXIST_DATE_DIFFERENT
    }

    public final SQLiteDatabase database;
    private static VasDBHelper instance = null;

    private VasDBHelper(Context context) {
        LocalDatabaseHelper localDbHelper = new LocalDatabaseHelper(context, "local.db");
        database = localDbHelper.getWritableDatabase();
    }

    public static VasDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (VasDBHelper.class) {
                if (instance == null) {
                    // The application context is stored instead of the caller's context, so the
                    // singleton does not keep the passed context alive.
                    instance = new VasDBHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 检查当前 vasID在上次记录中的状态
     * 
     * @param cursor
     *            查询到的vas表结果集
     * @param newVasId
     *            新查询到的vasid
     * @param newTime
     *            新查询到的时间，与新查询的vasid对应
     * @return
     */
    public static VASSTATUS checkVasStatus(Cursor cursor, String newVasId, String newTime) {
        String vasId ="";
        String time = "";
        // 结果集中有记录
        if (cursor.moveToFirst()) {
            // An empty cursor skips the loop. The cursor belongs to the caller, and this method
            // moves its position without closing it.
            do {
                // 判断查询结果
                vasId = cursor.getString(cursor.getColumnIndexOrThrow("vasId"));
                // Rows are checked in cursor order and the first row with the same id decides the
                // result; for a new id v1 at time t2 and a stored row v1 at t1, the result is
                // VAS_EXIST_DATE_DIFFERENT.
                time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                // 当前vasid与该记录中的vasid相等，且时间没有改变，说明没有改变。
                if (TextUtils.equals(newVasId, vasId) && TextUtils.equals(newTime, time)) {
                    return VASSTATUS.VAS_EXIST_SAME;
                } // 当前vasid与该记录中vasid相等，但是时间变化了。
                else if (TextUtils.equals(newVasId, vasId) && !TextUtils.equals(newTime, time)) {
                    return VASSTATUS.VAS_EXIST_DATE_DIFFERENT;
                }
            } while (cursor.moveToNext());
        }

        return VASSTATUS.VAS_NOT_EXIST;
    }

}
