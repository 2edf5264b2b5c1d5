/*
 * Caches request responses in MemTable, keyed by the Base64 text of the parceled request.
 * saveCached stores that key, the parceled response and a formatted timestamp. readCached rebuilds
 * the key the same way and limits the lookup by age for temporary entries. The static serialize
 * and deserialize helpers, which ObjectStore also uses, turn values Parcel.writeValue supports
 * into bytes and back. One static lock serializes all database work in this class.
 */
package com.huawei.videocloud.adapter.db.impl.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.util.Base64;

import com.huawei.videocloud.ability.util.DateCalendarUtils;
import com.huawei.videocloud.adapter.db.impl.DatabaseHelper;
import com.huawei.videocloud.adapter.db.util.DbCloseUtil;
import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.elrotec.framework.plugable.Logger;

import java.util.Date;

public final class ResponseCache<T, R>
{
  private static final Object LOCK = new Object();

  private DatabaseHelper dbHelper = null;

  public ResponseCache()
  {
    this.dbHelper = DatabaseHelper.getInstance();
  }

  /**
   * paramT must be a BaseRequest, or the cast throws outside the SQLiteException handler. Returns
   * null when no row matches, the blob is NULL, the query fails or the bytes cannot be rebuilt;
   * only the first matching row is read.
   */
  public final R readCached(T paramT, Class<R> paramClass)
  {
    synchronized (LOCK)
    {
      SQLiteDatabase localSQLiteDatabase = null;
      Cursor localCursor = null;
      try
      {
        localSQLiteDatabase = this.dbHelper.getReadableDatabase();
        BaseRequest localBaseRequest = (BaseRequest) paramT;
        if (CacheType.CACHE_TEMP.equals(localBaseRequest.getBufferCacheType()))
        {
          // temporary entries are only valid for the last 15 minutes
          String str = DateCalendarUtils.formatStandard(new Date(System.currentTimeMillis() - 900000L));
          // The cutoff uses the same formatStandard format that saveCached writes into the time
          // column, so both sides compare alike.
          localCursor = localSQLiteDatabase.query("MemTable", null, "queryStr = ? and time > ?",
              new String[] {Base64.encodeToString(serialize(paramT), 0), str}, null, null, null);
        }
        else
        {
          localCursor = localSQLiteDatabase.query("MemTable", null, "queryStr = ?",
              new String[] {Base64.encodeToString(serialize(paramT), 0)}, null, null, null);
          StringBuilder localStringBuilder = new StringBuilder("CACHE_PERM").append("queryStr = ?");
          Logger.d("MemStore", localStringBuilder.toString());
        }

        if (!localCursor.moveToFirst())
          return null;

        byte[] arrayOfByte = localCursor.getBlob(localCursor.getColumnIndex("responseData"));
        if (arrayOfByte == null)
          return null;

        R localObject2 = deserialize(arrayOfByte, paramClass);
        return localObject2;
      }
      catch (SQLiteException localSQLiteException)
      {
        Logger.e("MemStore", localSQLiteException.toString());
      }
      finally
      {
        if (localCursor != null)
          try
          {
            localCursor.close();
          } catch (SQLiteException localSQLiteException2) {
            Logger.e("MemStore", "close cursor has exception:" + localSQLiteException2.getMessage());
          }
        if (localSQLiteDatabase != null)
        {
          DbCloseUtil.getInstance();
          DbCloseUtil.closeDatabase(localSQLiteDatabase);
        }
      }
      return null;
    }
  }

  /**
   * Returns the row id from SQLiteDatabase.replace, -1 when that fails, or 0 after a caught
   * SQLiteException.
   */
  public final long saveCached(T value, R responseData)
  {
    long S_ERROR = 0L;
    SQLiteDatabase db = null;

    synchronized (LOCK)
    {
      try
      {
        db = this.dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        // This encoding must match readCached exactly, default Base64 flags over the parceled
        // request, or stored entries are never found.
        String key = Base64.encodeToString(serialize(value), 0);

        cv.put("time", DateCalendarUtils.formatStandard(new Date()));
        cv.put("queryStr", key);
        cv.put("responseData", serialize(responseData));

        // replace inserts a row, or replaces one that conflicts on a unique constraint, so a saved
        // response also gets a fresh time.
        S_ERROR = db.replace("MemTable", null, cv);
        return S_ERROR;
      } catch (SQLiteException e) {
        Logger.e("MemStore", e.toString());
      } finally {
        DbCloseUtil.getInstance();
        DbCloseUtil.closeDatabase(db);
      }
      return S_ERROR;
    }
  }

  public static byte[] serialize(Object paramObject)
  {
    // Parcel.obtain hands out pooled parcels, so recycle in finally returns this one after
    // marshall has copied the bytes out.
    Parcel localParcel = Parcel.obtain();
    try
    {
      // writeValue throws for types it cannot write; that is logged and null is returned.
      localParcel.writeValue(paramObject);
      byte[] arrayOfByte = localParcel.marshall();
      return arrayOfByte;
    }
    catch (RuntimeException localRuntimeException)
    {
      Logger.e("MemStore", "RuntimeException message is " + localRuntimeException.getMessage());
    }
    finally
    {
      localParcel.recycle();
    }
    return null;
  }

  public static <R> R deserialize(byte[] paramArrayOfByte, Class<R> paramClass)
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      // A null array fails here with a NullPointerException, which the RuntimeException handler
      // turns into a null result.
      localParcel.unmarshall(paramArrayOfByte, 0, paramArrayOfByte.length);
      // unmarshall leaves the position at the end, so it is reset to 0 before reading.
      localParcel.setDataPosition(0);
      // The class loader of paramClass lets app-defined Parcelable and Serializable types resolve;
      // the cast is unchecked, so a mismatched type fails only where the caller uses the result.
      Object localObject2 = localParcel.readValue(paramClass.getClassLoader());
      return (R) localObject2;
    }
    catch (RuntimeException localRuntimeException)
    {
      Logger.e("MemStore", "RuntimeException message is " + localRuntimeException.getMessage());
    }
    finally
    {
      localParcel.recycle();
    }
    return null;
  }
}
