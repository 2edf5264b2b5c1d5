/*
 * Keeps the user's watch history by combining the server's bookmarks with the local history table.
 * Each public call wraps one MemService request in an AsyncLoadTask, adds it to tasks through run,
 * and the task removes itself with finished before calling the BookmarkCallback. queryBookmarks
 * takes the longest path: online it first pushes the deletes the local table kept, then fetches
 * the server's bookmarks, joins each with its vod details in toComboBookmarks, and merges them
 * with the local records in merge, newest first. The tasks list is shared by run, finished and
 * cancelAllTask, and every access is synchronized on the list itself.
 */
package com.huawei.videocloud.controller.personal.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.videocloud.adapter.conf.errors.ErrorMessageFactory;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.personal.api.BookmarkController;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.callback.BookmarkCallback;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.BookmarkType;
import com.huawei.videocloud.sdk.mem.bean.UserBookmark;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.AddBMRequest;
import com.huawei.videocloud.sdk.mem.request.DeleteBookmarkRequest;
import com.huawei.videocloud.sdk.mem.request.GetBMRequest;
import com.huawei.videocloud.sdk.mem.response.AddBMResponse;
import com.huawei.videocloud.sdk.mem.response.DeleteBookmarkResponse;
import com.huawei.videocloud.sdk.mem.response.GetBMResponse;
import com.huawei.videocloud.util.JsonUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The watch history controller: the user's bookmarks on the EPG server (MemService) merged with
 * the local history table (HistoryDatabase) by update time.
 */
public class BookmarkControllerImpl implements BookmarkController {
    private static final String TAG = "BookmarkControllerImpl";

    /**
     * Order type of the bookmark query (the server's order; the merged list is sorted here).
     */
    private static final int ORDER_TYPE = 0;

    /**
     * Content detail id type: vod ids.
     */
    private static final int ID_TYPE_VOD = 0;

    private final Context context;

    private final BookmarkCallback callback;

    private final MemService memService;

    /**
     * Tasks started and not yet finished; only cancelAllTask uses it, to cancel them.
     */
    private final List<AsyncLoadTask<?>> tasks = new ArrayList<AsyncLoadTask<?>>();

    /**
     * Every handler calls the callback without a null check, so it must not be null.
     */
    public BookmarkControllerImpl(Context context, BookmarkCallback callback) {
        this.context = context;
        this.callback = callback;
        this.memService = MemService.getInstance();
    }

    @Override
    public void queryBookmarks(final BookmarkType type, final boolean isFromCache) {
        run(new AsyncLoadTask<List<ComboBookmark>>(context) {
            @Override
            public List<ComboBookmark> call() throws Exception {
                // Deletes made offline go to the server before it is asked, so they don't come
                // back with its list.
                if (!isFromCache) {
                    // Only online: a read from cache would otherwise still hit the server for the
                    // deletes.
                    sendOfflineDeletes(type);
                }
                GetBMRequest request = new GetBMRequest(type.getValue(), ORDER_TYPE);
                // The device model is sent as the terminal type.
                request.setTerminalType(Build.MODEL);
                GetBMResponse response = memService.getBookMark(request, isFromCache);
                // A missing answer or a non-zero return code throws instead of returning, so no
                // history is built from it.
                if (response == null || response.getRetCode() != 0) {
                    throw new IllegalStateException("GetBookmark failed");
                }
                // The same cache flag is passed on, so vod details come from the same source as
                // the bookmarks.
                List<ComboBookmark> serverList = toComboBookmarks(response.getBookmarkList(), isFromCache);
                // The local table is read after sendOfflineDeletes, so records it removed are no
                // longer merged.
                return merge(serverList, HistoryDatabase.getInstance(context).queryHistory());
            }

            @Override
            protected void onSuccess(List<ComboBookmark> result) {
                // The task leaves the list before the callback runs, in success and failure alike.
                finished(this);
                callback.getBookmarkSucceed(result);
            }

            @Override
            protected void handleOnException(Exception e) {
                finished(this);
                Logger.e(TAG, "queryBookmarks failed: " + e);
                callback.onException(REQUEST_QUERY);
            }
        });
    }

    @Override
    public void addBookmarks(final UserBookmark[] bookmarks) {
        run(new AsyncLoadTask<AddBMResponse>(context) {
            @Override
            public AddBMResponse call() throws Exception {
                return memService.addBookMark(new AddBMRequest(bookmarks));
            }

            @Override
            protected void onSuccess(AddBMResponse result) {
                finished(this);
                // A missing answer and a non-zero return code are both reported as onException;
                // the server's code is not passed on.
                if (result != null && result.getRetCode() == 0) {
                    callback.addBookmarkSucceed();
                } else {
                    callback.onException(REQUEST_ADD);
                }
            }

            @Override
            protected void handleOnException(Exception e) {
                finished(this);
                Logger.e(TAG, "addBookmarks failed: " + e);
                callback.onException(REQUEST_ADD);
            }
        });
    }

    @Override
    public void deleteBookmarks(List<ComboBookmark> bookmarks) {
        // Ids are collected on the caller's thread before the task starts, so later changes to the
        // list do not affect the request.
        final List<String> ids = new ArrayList<String>();
        for (ComboBookmark bookmark : bookmarks) {
            // The server keeps a bookmark under the vod played (the episode of a series).
            if (bookmark.myself != null) {
                ids.add(bookmark.myself.getId());
            } else if (bookmark.bookmark != null) {
                // Without vod details the bookmark's own id is used; an entry with neither is
                // skipped.
                ids.add(bookmark.bookmark.getBookmarkId());
            }
        }
        run(new AsyncLoadTask<DeleteBookmarkResponse>(context) {
            @Override
            public DeleteBookmarkResponse call() throws Exception {
                // All ids go in one request, joined by commas, e.g. ids a and b become "a,b".
                return memService.deleteBookMark(new DeleteBookmarkRequest(BookmarkType.VOD_BOOKMARK.getValue(),
                        TextUtils.join(",", ids)));
            }

            @Override
            protected void onSuccess(DeleteBookmarkResponse result) {
                finished(this);
                if (result != null && result.getRetCode() == 0) {
                    callback.deleteBookmarkSucceed();
                } else {
                    callback.onException(REQUEST_DELETE);
                }
            }

            @Override
            protected void handleOnException(Exception e) {
                finished(this);
                Logger.e(TAG, "deleteBookmarks failed: " + e);
                callback.onException(REQUEST_DELETE);
            }
        });
    }

    @Override
    public void clearAllBookmarks() {
        run(new AsyncLoadTask<DeleteBookmarkResponse>(context) {
            @Override
            public DeleteBookmarkResponse call() throws Exception {
                // No content id: every bookmark of the user.
                return memService.deleteBookMark(new DeleteBookmarkRequest(BookmarkType.VOD_BOOKMARK.getValue(), null));
            }

            @Override
            protected void onSuccess(DeleteBookmarkResponse result) {
                finished(this);
                // Unlike the delete and add calls, clear tells a refusal apart: a missing answer
                // is an exception, a non-zero code goes to clearBookmarkFailed with the code and
                // its message.
                if (result == null) {
                    callback.onException(REQUEST_CLEAR);
                } else if (result.getRetCode() == 0) {
                    callback.clearBookmarkSucceed();
                } else {
                    callback.clearBookmarkFailed((int) result.getRetCode(), ErrorMessageFactory.getErrorInfo(result));
                }
            }

            @Override
            protected void handleOnException(Exception e) {
                finished(this);
                Logger.e(TAG, "clearAllBookmarks failed: " + e);
                callback.onException(REQUEST_CLEAR);
            }
        });
    }

    @Override
    public void cancelAllTask() {
        // Cancel and clear happen under the lock; a cancelled task that still reaches finished
        // removes nothing from the emptied list.
        synchronized (tasks) {
            for (AsyncLoadTask<?> task : tasks) {
                task.cancel(true);
            }
            tasks.clear();
        }
    }

    /**
     * The task is listed before execute so cancelAllTask can reach it while it runs.
     */
    private void run(AsyncLoadTask<?> task) {
        synchronized (tasks) {
            tasks.add(task);
        }
        task.execute();
    }

    private void finished(AsyncLoadTask<?> task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    /**
     * Sends the deletes kept while offline (local records flagged has_delete) and drops their
     * records once the server took them; on failure they stay for the next time.
     */
    private void sendOfflineDeletes(BookmarkType type) {
        HistoryDatabase db = HistoryDatabase.getInstance(context);
        // A null result means nothing is sent.
        List<BookmarkRecord> records = db.queryHistory();
        if (records == null) {
            return;
        }
        List<String> ids = new ArrayList<String>();
        for (BookmarkRecord record : records) {
            // Only records flagged "1" are deletes kept while offline; their vod ids are
            // collected.
            if ("1".equals(record.hasDelete)) {
                ids.add(record.vodId);
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        try {
            // One request for all flagged ids; the local records are deleted by vodid only on
            // return code 0, otherwise they stay to be sent on the next online query.
            DeleteBookmarkResponse response = memService.deleteBookMark(
                    new DeleteBookmarkRequest(type.getValue(), TextUtils.join(",", ids)));
            if (response != null && response.getRetCode() == 0) {
                for (String id : ids) {
                    db.deleteHistory(id, "vodid");
                }
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "sendOfflineDeletes failed: " + e);
        }
    }

    /**
     * Joins each server bookmark with the details of its vod and series (null when the content is
     * gone).
     */
    private List<ComboBookmark> toComboBookmarks(List<Bookmark> bookmarks, boolean isFromCache) {
        List<ComboBookmark> combos = new ArrayList<ComboBookmark>();
        if (bookmarks == null || bookmarks.isEmpty()) {
            return combos;
        }
        // A set, so an id shared by several bookmarks, e.g. one series with two episodes marked,
        // is asked for once, in first-seen order.
        Set<String> ids = new LinkedHashSet<String>();
        for (Bookmark bookmark : bookmarks) {
            ids.add(bookmark.getBookmarkId());
            if (!TextUtils.isEmpty(bookmark.getBookmarkFatherVodId())) {
                ids.add(bookmark.getBookmarkFatherVodId());
            }
        }
        Map<String, Vod> vods = new HashMap<String, Vod>();
        // One details request covers every vod and series, instead of one request per bookmark.
        List<Vod> details = memService.getVodsDetails(new ArrayList<String>(ids), ID_TYPE_VOD, isFromCache);
        // A vod the server did not return stays out of the map, so its bookmark gets a null myself
        // or parent.
        if (details != null) {
            for (Vod vod : details) {
                vods.put(vod.getId(), vod);
            }
        }
        for (Bookmark bookmark : bookmarks) {
            ComboBookmark combo = new ComboBookmark();
            combo.bookmark = bookmark;
            combo.myself = vods.get(bookmark.getBookmarkId());
            if (!TextUtils.isEmpty(bookmark.getBookmarkFatherVodId())) {
                combo.parent = vods.get(bookmark.getBookmarkFatherVodId());
            }
            combos.add(combo);
        }
        return combos;
    }

    /**
     * Merges the server's history with the local records, newest first. For a vod in both the one
     * with the later update time (yyyyMMddHHmmss) is kept; a local record the server lacks is kept
     * only while it was never synced (has_login "0"), since a synced one was deleted elsewhere;
     * records flagged deleted are left out.
     *
     * @param serverList the server's bookmarks with their vods
     * @param records    the local history records, may be null
     * @return the merged history
     */
    static List<ComboBookmark> merge(List<ComboBookmark> serverList, List<BookmarkRecord> records) {
        // A copy, so the caller's list is not changed by the removals and insertions below.
        List<ComboBookmark> merged = new ArrayList<ComboBookmark>(serverList);
        if (records != null) {
            for (BookmarkRecord record : records) {
                if ("1".equals(record.hasDelete)) {
                    // A deleted flag removes the server entry with the same id, which covers
                    // deletes the server has not yet taken or a list read from cache.
                    int deleted = record.vodId == null ? -1 : indexOf(merged, record.vodId);
                    if (deleted >= 0) {
                        merged.remove(deleted);
                    }
                    continue;
                }
                ComboBookmark local = JsonUtil.fromJson(record.bookmarkJson);
                // Records that do not parse, or lack a vod or bookmark, are skipped.
                if (local == null || local.myself == null || local.bookmark == null) {
                    continue;
                }
                int index = indexOf(merged, local.myself.getId());
                if (index < 0) {
                    // Any hasLogin value other than "1", null included, counts as never synced and
                    // the record is kept.
                    if (!"1".equals(record.hasLogin)) {
                        merged.add(local);
                    }
                } else if (updateTimeOf(local).compareTo(updateTimeOf(merged.get(index))) > 0) {
                    merged.set(index, local);
                }
            }
        }
        Collections.sort(merged, new Comparator<ComboBookmark>() {
            @Override
            public int compare(ComboBookmark first, ComboBookmark second) {
                // Second against first gives descending order, so the latest update comes first.
                return updateTimeOf(second).compareTo(updateTimeOf(first));
            }
        });
        return merged;
    }

    /**
     * Matches on the same key deleteBookmarks sends: the vod id, or the bookmark id when the vod
     * is missing; vodId must not be null.
     */
    private static int indexOf(List<ComboBookmark> list, String vodId) {
        for (int i = 0; i < list.size(); i++) {
            ComboBookmark combo = list.get(i);
            String id = combo.myself != null ? combo.myself.getId()
                    : (combo.bookmark != null ? combo.bookmark.getBookmarkId() : null);
            if (vodId.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A missing time becomes "" so the comparisons above never meet null.
     */
    private static String updateTimeOf(ComboBookmark combo) {
        String time = combo.bookmark == null ? null : combo.bookmark.getUpdateTime();
        return time == null ? "" : time;
    }
}
