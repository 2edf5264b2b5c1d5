/*
 * Sends viewing-history bookmarks kept in the local HistoryDatabase to the bookmark controller,
 * one record at a time. The constructor copies every stored record into pendingRecords. Each
 * successful add result then deletes currentRecord from the database, drops the last pending entry
 * and sends the new last one, so the list is worked from its end. pendingRecords and currentRecord
 * are the state shared between the constructor and SyncBookmarkCallback.
 */
package com.huawei.videocloud.ui.mine.history.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.controller.content.ContentControllerFactory;
import com.huawei.videocloud.controller.content.impl.VodBookmarkController;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class HistorySyncTask extends AsyncTask {
    private Context context;
    private VodBookmarkController contentService;
    private HistoryDatabase bookmarkDao;
    /**
     * The record whose addBookmark result the callback expects next; it has to be set before a
     * successful result arrives, because that result deletes it by vodId.
     */
    private BookmarkRecord currentRecord;
    private List<BookmarkRecord> pendingRecords = new ArrayList<>();


    protected final Object doInBackground(Object[] objArr) {return null; }
    public HistorySyncTask(Context context) {
        this.context = context;
        // The callback is an inner class, so its results act on this task's own list and record.
        // The database read below runs on whichever thread constructs the task.
        this.contentService = ContentControllerFactory.createBookmarkController(new SyncBookmarkCallback(), context);
        this.bookmarkDao = HistoryDatabase.getInstance(context);
        List<BookmarkRecord> records = this.bookmarkDao.queryHistory();
        if (!ArrayUtils.isEmpty(records)) {
            this.pendingRecords.addAll(records);
        }
    }

    private final class SyncBookmarkCallback implements com.huawei.videocloud.controller.content.callback.BookmarkCallback {
        public final void onQueryBookmark(int total) {
        }

        public final void onQueryBookmarkException(Exception e) {
        }

        // After a successful upload, drop the local record and upload the next pending one
        public final void onAddBookmarkResult(String dsmCode, boolean request) {
            // A failed result leaves the record in the database and the pending list untouched,
            // and nothing further is sent.
            if (request) {
                HistorySyncTask.this.bookmarkDao.deleteHistory(HistorySyncTask.this.currentRecord.vodId, "vodid");
                if (!ArrayUtils.isEmpty(HistorySyncTask.this.pendingRecords)) {
                    HistorySyncTask.this.pendingRecords.remove(HistorySyncTask.this.pendingRecords.size() - 1);
                    // Once the last pending entry has been dropped, the chain stops here.
                    if (HistorySyncTask.this.pendingRecords.size() > 0) {
                        HistorySyncTask.this.currentRecord = (BookmarkRecord) HistorySyncTask.this.pendingRecords.get(HistorySyncTask.this.pendingRecords.size() - 1);
                        try {
                            // Position is stored in milliseconds and sent in whole seconds, e.g.
                            // "95400" becomes 95; the series id and bookmark type go along.
                            HistorySyncTask.this.contentService.addBookmark(HistorySyncTask.this.currentRecord.contentId, HistorySyncTask.this.currentRecord.fatherId, Integer.parseInt(HistorySyncTask.this.currentRecord.progressTime) / 1000, Integer.parseInt(HistorySyncTask.this.currentRecord.bookmarkType));
                        } catch (Exception e) {
                            // A progressTime or bookmarkType that is not an integer ends up here,
                            // and nothing more is sent for this result.
                            Logger.e("HistoryAsynTask", "onAddBookmarkResult, has exception:" + e.getMessage());
                        }
                    }
                }
            }
        }
    }
}
