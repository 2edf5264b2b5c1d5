/*
 * Drives MyHistoryActivity under Robolectric through MyTabTestEnv, which sets up the app, opens
 * the screen and polls conditions while running the main looper. The first test adds three
 * bookmarks for a user on the server through MemService. It then reads back the three day groups,
 * selects and deletes entries, and checks both the server list and the screen. The second test
 * seeds the local HistoryDatabase as a guest instead. The helpers turn grids and the server's
 * bookmark list into lists of strings, so each step can wait until an asynchronous load or delete
 * has landed.
 */
package com.huawei.videocloud.ui.mine.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.UserBookmark;
import com.huawei.videocloud.sdk.mem.request.AddBMRequest;
import com.huawei.videocloud.sdk.mem.request.GetBMRequest;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodBlackActivity;
import com.huawei.videocloud.ui.mine.MyTabTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The watch history screen against the stand-in EPG: the user's bookmarks grouped by the day they
 * were watched, deleted one by one or all at once after the confirm dialog; a guest's delete of a
 * synced entry is kept for the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class MyHistoryActivityTest {

    /**
     * JUnit runs this after every test, including one stopped by a failed assertion, so
     * MyTabTestEnv.closeAll always gets its turn.
     */
    @After
    public void tearDown() {
        MyTabTestEnv.closeAll();
    }

    @Test
    public void watchedTitlesShowByDayAndAreDeletedOneByOneOrAll() throws Exception {
        // awaitServer later compares the account's complete bookmark list to exact ids, so the
        // account from newUser must hold only the three bookmarks added here.
        MyTabTestEnv.start(MyTabTestEnv.newUser());
        // The update time, not the id, decides each entry's group: daysAgo(0) should land in
        // history_gridView, daysAgo(1) in yesterdayHistory_gridView and daysAgo(5) in
        // beforeHistory_gridView, as the asserts below check.
        UserBookmark today = new UserBookmark("m1", 0, "30");
        today.setUpdateTime(MyTabTestEnv.daysAgo(0));
        UserBookmark yesterday = new UserBookmark("m2", 0, "30");
        yesterday.setUpdateTime(MyTabTestEnv.daysAgo(1));
        UserBookmark earlier = new UserBookmark("m3", 0, "30");
        earlier.setUpdateTime(MyTabTestEnv.daysAgo(5));
        // All three go in one AddBMRequest; if isSuccess were false, the later waits would only
        // time out, so the failure is caught here.
        assertTrue(MemService.getInstance().addBookMark(
                new AddBMRequest(new UserBookmark[] {today, yesterday, earlier})).isSuccess());

        // The HisNum extra is set to the number of entries seeded: 3 here, 2 in the guest test.
        final MyHistoryActivity activity = MyTabTestEnv.open(MyHistoryActivity.class,
                new Intent().putExtra("HisNum", 3));
        // The grid fills asynchronously, so this polls until today's group holds exactly one name;
        // the expected names are titles, not the ids m1 to m3.
        awaitNames(activity, R.id.history_gridView, "Northern Lights");
        // Read once without waiting, relying on the other groups being filled by the time today's
        // group is.
        assertEquals(Arrays.asList("Harbour Run"), names(activity, R.id.yesterdayHistory_gridView));
        assertEquals(Arrays.asList("The Quiet Fjord"), names(activity, R.id.beforeHistory_gridView));

        // a tap opens the title's detail
        row(activity, R.id.history_gridView, 0).performClick();
        // Outside edit mode a tap starts PhoneVodBlackActivity; Robolectric records the start
        // instead of running it, and getNextStartedActivity takes that record.
        assertEquals(PhoneVodBlackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // edit, pick yesterday's entry, delete it
        activity.findViewById(R.id.common_title_end_tv).performClick();
        // Idling lets the switch to edit mode settle before the row tap, so the tap selects the
        // entry instead of opening its detail.
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, R.id.yesterdayHistory_gridView, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete label counts the selected entries: one row picked reads "Delete (1)".
        assertEquals("Delete (1)", ((TextView) activity.findViewById(R.id.col_delete)).getText().toString());
        activity.findViewById(R.id.col_delete).performClick();
        // awaitServer sorts the ids it reads, so the expected ids are given in ascending order:
        // m1, m3.
        awaitServer("m1", "m3");
        // With no names given, awaitNames waits for an empty list, which names also returns for a
        // hidden group; this passes whether the group is emptied or hidden.
        awaitNames(activity, R.id.yesterdayHistory_gridView);

        // still editing: select all asks first, then clears the user's whole history
        activity.findViewById(R.id.col_select_all).performClick();
        activity.findViewById(R.id.col_delete).performClick();
        // After select all, delete only opens this confirmation; nothing is removed until its OK
        // button is clicked.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The OK button belongs to the dialog's own layout, so it is looked up in the dialog's
        // window, not the activity.
        confirm.getWindow().findViewById(R.id.delete_btn_ok).performClick();
        // With no ids, this waits until the server's list is empty, a null list counting as empty.
        awaitServer();
        // The empty-state layout must become visible once the screen has reloaded the emptied
        // history.
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.noData_layout).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void aGuestsDeleteOfASyncedEntryIsKeptAndOnlyHidden() throws Exception {
        // A null user: the screen works on the local history as a guest.
        MyTabTestEnv.start(null);
        // The two entries differ only in the third argument, "1" for m1 and "0" for m2; that
        // difference is what keeps m1's row after the delete while m2's row goes.
        MyTabTestEnv.putHistory("m1", MyTabTestEnv.daysAgo(0), "1", "0");
        MyTabTestEnv.putHistory("m2", MyTabTestEnv.daysAgo(0), "0", "0");

        MyHistoryActivity activity = MyTabTestEnv.open(MyHistoryActivity.class, new Intent().putExtra("HisNum", 2));
        // Both entries are from today, and the grid lists m2 before m1.
        awaitNames(activity, R.id.history_gridView, "title m2", "title m1");
        activity.findViewById(R.id.common_title_end_tv).performClick();
        activity.findViewById(R.id.col_select_all).performClick();
        activity.findViewById(R.id.col_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.delete_btn_ok).performClick();
        // Unlike the first test, nothing waits on a server: one idle is followed straight away by
        // reads of the database and the screen.
        shadowOf(Looper.getMainLooper()).idle();

        HistoryDatabase db = HistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
        // m1's row stays with hasDelete holding the string "1", while m2's row is gone, so its
        // query returns null.
        assertEquals("the synced entry waits for its delete to be sent", "1", db.queryHistoryByVodId("m1").hasDelete);
        assertNull(db.queryHistoryByVodId("m2"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData_layout).getVisibility());
    }

    /**
     * getChildAt counts only the rows currently laid out, so the position must be among the rows
     * on screen.
     */
    private static View row(MyHistoryActivity activity, int grid, int position) {
        GridView view = (GridView) activity.findViewById(grid);
        return view.getChildAt(position);
    }

    /** The titles a day's group shows (none when the group is hidden). */
    private static List<String> names(MyHistoryActivity activity, int grid) {
        List<String> names = new ArrayList<>();
        GridView view = (GridView) activity.findViewById(grid);
        // The grid's parent holds the whole day group; when it is not visible, the group counts as
        // showing nothing.
        if (((View) view.getParent()).getVisibility() != View.VISIBLE) {
            return names;
        }
        for (int i = 0; i < view.getChildCount(); i++) {
            // Each row is a ViewGroup whose history_name TextView holds the title; the list keeps
            // the grid's child order.
            names.add(((TextView) ((ViewGroup) view.getChildAt(i)).findViewById(R.id.history_name)).getText().toString());
        }
        return names;
    }

    /**
     * Passes only when the names equal the expected list exactly and in order; with no names it
     * waits for an empty or hidden group.
     */
    private static void awaitNames(final MyHistoryActivity activity, final int grid, final String... expected)
            throws Exception {
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names(activity, grid).equals(Arrays.asList(expected));
            }
        });
    }

    /** Waits until the server's bookmarks of the user are the given titles. */
    private static void awaitServer(final String... ids) throws Exception {
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GetBMRequest request = new GetBMRequest();
                request.setBookMarkType(-1);
                // CACHE_NONE keeps each poll from being answered from a cache, so a delete shows
                // as soon as the server has it.
                request.setBufferCacheType(CacheType.CACHE_NONE);
                List<Bookmark> list = MemService.getInstance().getBookMark(request, false).getBookmarkList();
                List<String> left = new ArrayList<>();
                if (list != null) {
                    for (Bookmark bookmark : list) {
                        left.add(bookmark.getBookmarkId());
                    }
                }
                // Sorting makes the comparison ignore the server's order; callers pass ids in
                // ascending order.
                Collections.sort(left);
                return left.equals(Arrays.asList(ids));
            }
        });
    }
}
