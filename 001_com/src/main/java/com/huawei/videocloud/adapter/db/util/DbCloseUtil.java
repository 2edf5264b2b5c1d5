/*
 * Static helpers that close a cursor or a database, skipping null and logging a SQLiteException
 * raised by close instead of throwing it.
 */
package com.huawei.videocloud.adapter.db.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elrotec.framework.plugable.Logger;

/**
 * <p>
 * 关闭SQLiteDatabase和游标的工具类。
 * </p>
 * 
 *
 */
public final class DbCloseUtil {

	private static DbCloseUtil instance = new DbCloseUtil();

	private DbCloseUtil() {
		// do nothing
	}

	/**
	 * The close methods are static, so this instance is not needed to call them.
	 */
	public static DbCloseUtil getInstance() {
		return instance;
	}

	public static void closeCursor(Cursor cursor) {
		try {
			if (null != cursor) {
				cursor.close();
			}
		} catch (SQLiteException e) {
			// Other exception types still propagate to the caller.
			Logger.e("DbUtile", "close cursor has exception:" + e.getMessage());
		}
	}

	public static void closeDatabase(SQLiteDatabase database) {
		try {
			if (null != database) {
				database.close();
			}
		} catch (SQLiteException e) {
			Logger.e("DbUtile", "close database has excepton:" + e.getMessage());
		}
	}
}
