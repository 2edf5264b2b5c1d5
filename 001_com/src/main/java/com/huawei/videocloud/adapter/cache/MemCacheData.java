/*
 * Keeps one shared, ID-keyed bookmark cache and clears locally stored program data.
 * getCachedBookmarkMap asks MemService for all bookmarks in ascending order, using the device
 * model as terminal type, waits for the answer and refills the map. fetchAllBookMarks sends the
 * same request through an AsyncLoadTask and refills the map in onSuccess. Both paths go through
 * setCachedBookmarkList, which creates the synchronized, insertion-ordered map when it is first
 * needed. clearAllData drops the map, so the next fill builds a new one, then empties the
 * playbills and channels tables and clears the PlayBillVersion table.
 */
package com.huawei.videocloud.adapter.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import com.google.inject.Singleton;
import com.huawei.videocloud.adapter.db.impl.DatabaseHelper;
import com.huawei.videocloud.adapter.db.impl.cache.DbConnectionHolder;
import com.huawei.videocloud.adapter.db.impl.cache.DbSessionHolder;
import com.huawei.videocloud.adapter.db.util.DbCloseUtil;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.request.GetBMRequest;
import com.huawei.videocloud.sdk.mem.response.GetBMResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 对memcache的数据调用
 */
@Singleton
public final class MemCacheData {

    public static final String ACTION_SENSSION_TIMEOUT = "com.zbc.sessionout";
    private static final String TAG = "MemCacheData";
    private static final String TABLE_NAME_PLAY_BILL = "PlayBillVersion";
    private static final String FETCH_MARKS_BEGIN = "fetchAllBookMarks begin";
    private static final String FETCH_MARKS_SUCCESS = "fetchAllBookMarks onSuccess !";
    private static final int BOOKMARK_TYPE_ALL = -1;
    private static final int BOOKMARK_ORDER_TYPE_ASC = 0;
    /**
     * Built on the first getInstance call and shared by every caller after that.
     */
    private static MemCacheData gInstance = null;
    private final Context context;
    private final MemService memService;
    private final DbConnectionHolder playBillStore;
    private final DbSessionHolder channelStore;
    /**
     * Null until the first fill and again after clearAllData; entries keep the order in which they
     * were first put.
     */
    private Map<String, Bookmark> mBookmarkMap;

    private MemCacheData() {
        mBookmarkMap = null;
        context = SessionService.getAppContext();
        memService = MemService.getInstance();
        playBillStore = new DbConnectionHolder();
        channelStore = new DbSessionHolder();
    }

    /**
     * the MemCacheData's instance
     *
     * @return the MemCacheData
     */
    public static synchronized MemCacheData getInstance() {
        // The method is synchronized, so two threads cannot both see null here and build two
        // instances.
        if (gInstance == null) {
            gInstance = new MemCacheData();
        }
        return gInstance;
    }

    /**
     * 查询书签列表
     *
     * @return the map
     */
    public Map<String, Bookmark> getCachedBookmarkMap() {
        GetBMRequest request = new GetBMRequest();
        request.setBookMarkType(BOOKMARK_TYPE_ALL);
        request.setOrderType(BOOKMARK_ORDER_TYPE_ASC);
        request.setTerminalType(Build.MODEL);
        // The calling thread waits until MemService answers; the returned map is the live cache,
        // not a snapshot.
        List<Bookmark> bkList = memService.getBookMark(request, false).getBookmarkList();
        setCachedBookmarkList(bkList);
        return mBookmarkMap;
    }

    /**
     * 设置书签列表
     *
     * @param bkList 书签列表
     */
    private void setCachedBookmarkList(List<Bookmark> bkList) {
        // Wrapping the LinkedHashMap in synchronizedMap keeps single puts and gets consistent when
        // the async fill and readers overlap.
        if (mBookmarkMap == null) {
            mBookmarkMap = Collections.synchronizedMap(new LinkedHashMap<String, Bookmark>());
        }
        // A null list leaves the old entries in place, while an empty list empties the map. If two
        // bookmarks share an ID, the later one replaces the value but keeps the first one's
        // position.
        if (bkList != null) {
            mBookmarkMap.clear();
            for (Bookmark bookmark : bkList) {
                mBookmarkMap.put(bookmark.getBookmarkId(), bookmark);
            }
        }
    }

    /**
     * 提前获取所有的书签列表
     */
    public void fetchAllBookMarks() {
        // 异步线程
        Logger.i(TAG, FETCH_MARKS_BEGIN);
        // Only onSuccess writes to the cache. A failure is only logged, and the map keeps whatever
        // it held before.
        AsyncLoadTask<GetBMResponse> cancelTask = new AsyncLoadTask<GetBMResponse>(context) {

            @Override
            public GetBMResponse call() {
                GetBMRequest request = new GetBMRequest();
                request.setBookMarkType(BOOKMARK_TYPE_ALL);
                request.setOrderType(BOOKMARK_ORDER_TYPE_ASC);
                request.setTerminalType(Build.MODEL);
                return memService.getBookMark(request, false);
            }

            @Override
            protected void onSuccess(GetBMResponse response) {
                Logger.i(TAG, FETCH_MARKS_SUCCESS);
                if (response != null) {
                    setCachedBookmarkList(response.getBookmarkList());
                }
            }

            @Override
            protected void handleOnException(Exception ex) {
                Logger.e(TAG, "fetchAllBookMarks Exception:" + ex.getMessage());
            }
        };

        cancelTask.execute();
    }

    /**
     * 清除所有的缓存数据
     */
    public void clearAllData() {
        SQLiteDatabase database = null;
        // The reference is dropped before the table deletes, so the in-memory cache is cleared
        // even if a delete fails.
        this.mBookmarkMap = null;
        // Each table is emptied while holding its own holder class's static lock, so it cannot
        // interleave with other code that takes the same lock.
        synchronized (DbConnectionHolder.LOCK) {
            SQLiteDatabase playBillDatabase = null;
            try {
                playBillDatabase = playBillStore.dbHelper.getWritableDatabase();
                // Null selection arguments delete every row in the table.
                playBillDatabase.delete("playbills", null, null);
            } catch (Exception ex) {
                Logger.e("PlayBillStore", ex.toString());
            } finally {
                // The database is closed in both blocks, including when the delete failed.
                DbCloseUtil.closeDatabase(playBillDatabase);
            }
        }
        synchronized (DbSessionHolder.LOCK) {
            try {
                database = channelStore.dbHelper.getWritableDatabase();
                database.delete("channels", null, null);
            } catch (SQLiteException ex) {
                Logger.e("ChannelStore", ex.getMessage());
            } finally {
                DbCloseUtil.closeDatabase(database);
            }
        }
        // Runs after both locked blocks and holds neither lock.
        DatabaseHelper.getInstance().clearTable(TABLE_NAME_PLAY_BILL);
    }

}
