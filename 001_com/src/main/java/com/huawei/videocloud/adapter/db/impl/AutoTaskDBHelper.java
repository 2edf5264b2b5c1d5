/*
 * Keeps one writable connection to local.db and checks whether an auto-download task row exists
 * for a VOD id.
 */
package com.huawei.videocloud.adapter.db.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.videocloud.adapter.db.LocalDatabaseHelper;
import com.huawei.videocloud.adapter.db.util.DbCloseUtil;
import com.elrotec.framework.plugable.Logger;

public final class AutoTaskDBHelper {

	public final SQLiteDatabase database;

	private final LocalDatabaseHelper localDbHelper;

	private AutoTaskDBHelper(Context context) {
		localDbHelper = new LocalDatabaseHelper(context, "local.db");
		// The database is opened once in the constructor and kept for the singleton's lifetime;
		// opening it also runs onCreate or onUpgrade when needed.
		database = localDbHelper.getWritableDatabase();
	}

	private static AutoTaskDBHelper instance = null;

	public synchronized static AutoTaskDBHelper getInstance(Context context) {

		if (null == instance) {
			instance = new AutoTaskDBHelper(context);
		}

		return instance;
	}

	public final boolean hasAutoTask(String vodId) {
		Cursor query = null;
		try {
			query = database.query("autotaskdb", null,
					"vodId= ?",
					new String[] { vodId }, null, null, null);

			// Any number of matching rows counts as present, while a query error is logged and
			// reported as absent.
			int count = query.getCount();
			if (count == 0) {
				return false;
			} else {
				return true;
			}

		} catch (Exception e) {
			Logger.e("AutoTaskDBHelper", e.toString());
			return false;
		} finally {
			DbCloseUtil.getInstance();
			// The cursor is closed on every path, including the early returns.
			DbCloseUtil.closeCursor(query);
		}
	}
}
