/*
 * Creates the local SQLite schema: watch history, download history, download tasks, auto-download
 * tasks and VAS records. Every statement uses IF NOT EXISTS, so rerunning onCreate leaves existing
 * tables and rows untouched.
 */
package com.huawei.videocloud.adapter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LocalDatabaseHelper extends SQLiteOpenHelper {

	public LocalDatabaseHelper(Context context, String name) {

		// Sets the schema version to 3; a stored database with a lower version triggers onUpgrade
		// when it is first opened.
		super(context, name, null, 3);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// 创建历史观看表
		String createTable = "CREATE TABLE IF NOT EXISTS history(id INTEGER PRIMARY KEY,vodid INTEGER,Serializable_str TEXT,contentid TEXT,fatherid TEXT,progress_time TEXT,bookmark_type TEXT,has_login TEXT,userid TEXT,has_delete TEXT)";
		db.execSQL(createTable);
		// 创建下载历史记录表
		String createDownloadHistoryTable = "CREATE TABLE IF NOT EXISTS downloadHistory(id INTEGER PRIMARY KEY,vodid TEXT,contentid TEXT,isdownload INTEGER)";
		db.execSQL(createDownloadHistoryTable);
		// 创建下载表
		String createDownloadTaskTable = "CREATE TABLE IF NOT EXISTS taskdb(id INTEGER PRIMARY KEY,vodId TEXT,contentId TEXT,Serializable_str TEXT,isDownloaded INTEGER,downloadSize TEXT,downloadUrl TEXT,downlaodDefinition INTEGER,download_isauto INTEGER,userId TEXT,download_issd TEXT)";
		db.execSQL(createDownloadTaskTable);
		// 创建自动下载任务表
		String createAutoTaskTable = "CREATE TABLE IF NOT EXISTS autotaskdb(id INTEGER PRIMARY KEY,vodId TEXT)";
		db.execSQL(createAutoTaskTable);
		// 创建VAS表
		String createVasTable = "CREATE TABLE IF NOT EXISTS vas(vasId TEXT PRIMARY KEY,time TEXT)";
		db.execSQL(createVasTable);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 从版本1升级时删除旧的下载表
		if (oldVersion == 1) {
			// Only a version 1 database loses its download task table and its rows; an upgrade
			// from version 2 keeps all tables.
			db.execSQL("DROP TABLE IF EXISTS taskdb");
		}
		// Recreates the dropped table and adds any table that a lower version lacked.
		onCreate(db);
	}
}
