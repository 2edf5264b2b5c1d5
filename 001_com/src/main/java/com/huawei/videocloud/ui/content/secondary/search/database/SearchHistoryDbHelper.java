/*
 * Stores recent search words in one SQLite table, RecentSearchHistory, inside the VideoCloud.db
 * file at schema version 1, with an autoincrement id and a unique word column. insertWordToTop and
 * getAllWords work as a pair: each insert removes the word and adds it again so it gets the
 * largest id. Reads order by id descending, so the list comes back newest first with no
 * duplicates. Each call opens its own writable database and closes it through DbCloseUtil before
 * returning.
 */
package com.huawei.videocloud.ui.content.secondary.search.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.videocloud.adapter.db.util.DbCloseUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录表
 */
public final class SearchHistoryDbHelper extends SQLiteOpenHelper {

    private static final String RECENT_SEARCH_HISTORY_TABLE_NAME = "RecentSearchHistory";

    private static final String ID_KEY = "id";

    private static final String RECENT_SEARCH_HISTORY_TABLE_WORD = "word";

    /**
     * SearchHistoryDbHelper
     * @param context context
     */
    public SearchHistoryDbHelper(Context context) {
        // The file name and version 1 are fixed here; onUpgrade has no body.
        super(context, "VideoCloud.db", null, 1);
    }

    /**
     * 创建表
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建搜索历史表
        String createTableSql = new StringBuilder().
                append("CREATE TABLE IF NOT EXISTS ").
                append(RECENT_SEARCH_HISTORY_TABLE_NAME).
                append(" (").
                append(ID_KEY).
                append(" integer primary key autoincrement, ").
                append(RECENT_SEARCH_HISTORY_TABLE_WORD).
                append(" varchar(50) NOT NULL UNIQUE").
                append(");").
                toString();
        // IF NOT EXISTS lets this run against a file that already holds the table.
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 把搜索词放到记录最前面：已有的同一个词先删除，再作为最新的一行插入
     * @param word 搜索词
     */
    public void insertWordToTop(String word) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // The delete must come first because of the UNIQUE word column. Example: with cat at
            // id 1 and dog at id 2, inserting cat deletes id 1 and adds cat as id 3, so reads
            // return cat, then dog.
            db.delete(RECENT_SEARCH_HISTORY_TABLE_NAME, RECENT_SEARCH_HISTORY_TABLE_WORD + " = ?",
                    new String[] {word});
            ContentValues values = new ContentValues();
            values.put(RECENT_SEARCH_HISTORY_TABLE_WORD, word);
            db.insert(RECENT_SEARCH_HISTORY_TABLE_NAME, null, values);
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal that the word was not stored.
            Logger.e("DbHelper", "insertWordToTop: " + e.getMessage());
        } finally {
            DbCloseUtil.getInstance().closeDatabase(db);
        }
    }

    /**
     * selectAllWord
     * @return word list
     */
    public List<String> getAllWords() {
        List<String> data = new ArrayList<String>();
        Cursor cursor = null;
        SQLiteDatabase db = getWritableDatabase();
        try {
            StringBuilder sbWhere = new StringBuilder();
            sbWhere.append(ID_KEY).append(" desc").toString();
            // Ordering by id descending puts the most recently inserted word first.
            cursor = db.query(RECENT_SEARCH_HISTORY_TABLE_NAME, null, null, null, null, null, sbWhere.toString());
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String word = cursor.getString(cursor.getColumnIndex(RECENT_SEARCH_HISTORY_TABLE_WORD));
                    data.add(word);
                }
            }
            DbCloseUtil.getInstance().closeCursor(cursor);
        } catch (Exception e) {
            Logger.e("DbHelper", "selectAllWord: " + e.getMessage());
        } finally {
            DbCloseUtil.getInstance().closeDatabase(db);
        }
        // Never null: on failure this returns the words read so far, which may be none.
        return data;
    }
}
