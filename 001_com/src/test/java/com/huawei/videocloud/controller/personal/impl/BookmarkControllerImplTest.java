/*
 * Exercises the watch-history controller in three ways: uploading local history, querying server
 * bookmarks, and the static merge of server entries with local history records. Each test starts a
 * fresh user through MyTabTestEnv and builds a controller that reports into one Results callback.
 * awaitResult polls until Results.done is set and fails if it reads "failed". Tests that make
 * several calls reset done to null between them, because awaitResult would otherwise return at
 * once on the old value. The merge test calls BookmarkControllerImpl.merge directly with hand-made
 * entries and records.
 */
package com.huawei.videocloud.controller.personal.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.callback.BookmarkCallback;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.BookmarkType;
import com.huawei.videocloud.sdk.mem.bean.UserBookmark;
import com.huawei.videocloud.sdk.mem.request.BMMgmtRequest;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.mine.MyTabTestEnv;
import com.huawei.videocloud.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The watch history controller against the stand-in EPG: after login the local history is uploaded
 * and the server's bookmarks come back merged with the local records by update time; a delete
 * made offline is kept and sent with the next query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookmarkControllerImplTest {

    private Application app;

    /**
     * Shared by every controller call in a test; it holds only the last reported result.
     */
    private final Results results = new Results();

    private BookmarkControllerImpl controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new user per test keeps bookmarks saved by earlier tests out of this test's query
        // results.
        MyTabTestEnv.start(MyTabTestEnv.newUser());
        controller = new BookmarkControllerImpl(app, results);
    }

    @Test
    public void historyPlayedBeforeLoginIsUploadedAndComesBackFromTheServer() throws Exception {
        // One local history entry for m2 dated one day ago, which addBookmarks uploads after it is
        // read back below.
        MyTabTestEnv.putHistory("m2", MyTabTestEnv.daysAgo(1), "0", "0");

        // The local history is converted to UserBookmark values, and those are what addBookmarks
        // sends.
        UserBookmark[] local = VodUtil.getInstance().getLocalSynBookmarks(app);
        controller.addBookmarks(local);
        awaitResult();
        assertEquals("added", results.done);

        // Wiping the local history means the query result below can only come from the server.
        HistoryDatabase.getInstance(app).deleteAll();
        // Cleared so awaitResult waits for the query instead of returning on the earlier "added".
        results.done = null;
        controller.queryBookmarks(BookmarkType.VOD_BOOKMARK, false);
        awaitResult();
        assertEquals(1, results.bookmarks.size());
        ComboBookmark entry = results.bookmarks.get(0);
        // The name and the time of 30 are the server's data for m2. Only the first eight
        // characters of the update time are compared, which is the date part of the yyyyMMddHHmmss
        // form used in the merge test.
        assertEquals("Harbour Run", entry.myself.getName());
        assertEquals(30, entry.bookmark.getTime());
        assertEquals(MyTabTestEnv.daysAgo(1).substring(0, 8), entry.bookmark.getUpdateTime().substring(0, 8));
    }

    @Test
    public void aDeleteMadeOfflineIsKeptAndSentWithTheNextQuery() throws Exception {
        // Adds m3 on the server directly through MemService, bypassing the controller.
        BMMgmtRequest add = new BMMgmtRequest();
        add.setAction("ADD");
        add.setContentId("m3");
        add.setBookMarkType(0);
        add.setTime(60);
        assertTrue(MemService.getInstance().manageBookmark(add).isSuccess());
        // The local m3 entry carries the flags "1","1". The assertions below expect the query to
        // carry out this pending delete on the server and then remove the local row.
        MyTabTestEnv.putHistory("m3", MyTabTestEnv.daysAgo(0), "1", "1");

        controller.queryBookmarks(BookmarkType.VOD_BOOKMARK, false);
        awaitResult();

        assertTrue("the server no longer has it", results.bookmarks.isEmpty());
        assertNull("the kept delete is done", HistoryDatabase.getInstance(app).queryHistoryByVodId("m3"));
    }

    @Test
    public void theLaterUpdateTimeWinsAndOnlyUnsyncedLocalEntriesAreAdded() {
        List<ComboBookmark> server = new ArrayList<>(Arrays.asList(
                entry("m1", "20240105120000", 100), entry("m2", "20240101120000", 200)));
        // Worked merge. m1: the server's update time (05) is later than the local one (04), so the
        // server time of 100 is kept. m2: the local update time (02) is later than the server's
        // (01), so the local time of 20 wins. m3 has hasLogin "0" and is not deleted, so it is
        // added. m4 has hasLogin "1" but is not on the server, so it is dropped. m5 is marked
        // deleted, so it is dropped.
        List<BookmarkRecord> local = Arrays.asList(
                record("m1", "20240104120000", 10, "1", "0"),
                record("m2", "20240102120000", 20, "1", "0"),
                record("m3", "20240103120000", 30, "0", "0"),
                record("m4", "20240106120000", 40, "1", "0"),
                record("m5", "20240107120000", 50, "0", "1"));

        List<ComboBookmark> merged = BookmarkControllerImpl.merge(server, local);

        // Three entries come back, ordered by update time with the latest first: m1 (05), m3 (03),
        // m2 (02).
        assertEquals(3, merged.size());
        assertEquals("m1", merged.get(0).myself.getId());
        assertEquals(100, merged.get(0).bookmark.getTime());
        assertEquals("m3", merged.get(1).myself.getId());
        assertEquals("m2", merged.get(2).myself.getId());
        assertEquals(20, merged.get(2).bookmark.getTime());
    }

    /**
     * Builds a server-side entry: a Vod with only its id, and a bookmark keyed by the same id that
     * carries the play time and update time.
     */
    private static ComboBookmark entry(String id, String updateTime, int time) {
        com.huawei.videocloud.sdk.mem.bean.Vod vod = new com.huawei.videocloud.sdk.mem.bean.Vod();
        vod.setId(id);
        com.huawei.videocloud.sdk.mem.bean.Bookmark bookmark = new com.huawei.videocloud.sdk.mem.bean.Bookmark();
        bookmark.setBookmarkId(id);
        bookmark.setTime(time);
        bookmark.setUpdateTime(updateTime);
        ComboBookmark combo = new ComboBookmark();
        combo.myself = vod;
        combo.bookmark = bookmark;
        return combo;
    }

    /**
     * A local history row whose bookmarkJson is the JSON of the matching entry, so merge can read
     * the time and update time from it. The two flags are the strings "0" or "1".
     */
    private static BookmarkRecord record(String id, String updateTime, int time, String hasLogin, String hasDelete) {
        BookmarkRecord record = new BookmarkRecord();
        record.vodId = id;
        record.bookmarkJson = JsonUtil.toJson(entry(id, updateTime, time));
        record.hasLogin = hasLogin;
        record.hasDelete = hasDelete;
        return record;
    }

    /**
     * Waits through MyTabTestEnv.await until a callback sets done, then fails with that value if
     * it is "failed". Any non-null done ends the wait, so callers must null it between calls.
     */
    private void awaitResult() throws Exception {
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.done != null;
            }
        });
        assertTrue("no failure: " + results.done, !"failed".equals(results.done));
    }

    /** What the controller reported last. */
    private static final class Results implements BookmarkCallback {
        /**
         * volatile so that a write made by a callback on another thread is seen by the polling
         * check.
         */
        volatile String done;

        /**
         * Set only by getBookmarkSucceed, before done is written. Once the volatile done reads
         * "queried", this list is visible too.
         */
        List<ComboBookmark> bookmarks;

        @Override
        public void getBookmarkSucceed(List<ComboBookmark> list) {
            bookmarks = list;
            done = "queried";
        }

        @Override
        public void addBookmarkSucceed() {
            done = "added";
        }

        @Override
        public void deleteBookmarkSucceed() {
            done = "deleted";
        }

        @Override
        public void clearBookmarkSucceed() {
            done = "cleared";
        }

        /**
         * Both failure paths set the same "failed" marker, which awaitResult turns into an
         * assertion failure.
         */
        @Override
        public void clearBookmarkFailed(int errorCode, ErrorInfo errorInfo) {
            done = "failed";
        }

        @Override
        public void onException(int requestType) {
            done = "failed";
        }
    }
}
