/*
 * Persists objects as parceled blobs in a caller-named table and loads them back. insert writes
 * one object into the "data" column, and loadAll reads every row, rebuilds each object with
 * ResponseCache.deserialize and pairs it with its "_id". Both methods hold the static LOCK, which
 * every ObjectStore shares whatever its type argument. Each method closes the database it opened
 * before releasing the lock.
 */
package com.huawei.videocloud.adapter.db.impl.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.videocloud.ability.xml.APIBooleanMatcher;
import com.huawei.videocloud.adapter.db.impl.DatabaseHelper;
import com.huawei.videocloud.adapter.db.util.DbCloseUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public final class ObjectStore<T>
{
    private static final Serializer xmlSerializer;
    public DatabaseHelper dbHelper = null;

    public static final Object LOCK = new Object();

    static
    {
        AnnotationStrategy localStrategy = new AnnotationStrategy();
        xmlSerializer = new Persister(localStrategy, new APIBooleanMatcher());
    }

    public ObjectStore()
    {
        this.dbHelper = DatabaseHelper.getInstance();
    }

    /**
     * Returns objects mapped to row ids in cursor order, and equal objects collapse to one key
     * holding the last row's id. On SQLiteException the rows read so far are returned, because the
     * map is created before the database is opened.
     */
    public final Map<T, Long> loadAll(Class<T> valueType, String tableName)
    {
        Object obj;
        Map<T, Long> map = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        synchronized (LOCK) {
            try {
                map = new LinkedHashMap<>();
                db = this.dbHelper.getReadableDatabase();
                cursor = db.query(tableName, null, null, null, null, null, null);

                if (cursor.moveToFirst()) {
                    do {
                        byte[] objByte = cursor.getBlob(cursor.getColumnIndex("data"));
                        // Rows whose data column is NULL are skipped; the continue still advances
                        // through moveToNext in the loop condition.
                        if (objByte == null)
                            continue;

                        obj = ResponseCache.deserialize(objByte, valueType);
                        // deserialize returns null for bytes it cannot rebuild, so such rows are
                        // logged and left out.
                        if (obj == null) {
                            Logger.i(tableName, "got object from database is null. ");
                        } else {
                            Long id = Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id")));
                            map.put((T) obj, id);
                        }

                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                Logger.e("ObjectStore", "got object from database Exception. ");
            } finally {
                DbCloseUtil.getInstance();
                DbCloseUtil.closeCursor(cursor);

                DbCloseUtil.getInstance();
                DbCloseUtil.closeDatabase(db);
            }
        }
        Logger.d(tableName, "got object list from database. " + map.size());
        return map;
    }

    /**
     * Writes the parceled value into the data column and returns the new row id, which
     * SQLiteDatabase.insert gives as -1 on failure; a thrown exception yields 0 instead.
     */
    public final Long insert(String tableName, T value)
    {
        Long result = 0L;
        SQLiteDatabase db = null;

        synchronized (LOCK) {
            try {
                db = this.dbHelper.getWritableDatabase();

                ContentValues cv = new ContentValues();
                cv.put("data", ResponseCache.serialize(value));

                result = Long.valueOf(db.insert(tableName, null, cv));
                // The finally block still closes the database before this value leaves the method.
                return result;
            } catch (Exception e) {
                Logger.e("ObjectStore", e.getMessage());
            } finally {
                DbCloseUtil.getInstance();
                DbCloseUtil.closeDatabase(db);
            }

            return result;
        }
    }
}
