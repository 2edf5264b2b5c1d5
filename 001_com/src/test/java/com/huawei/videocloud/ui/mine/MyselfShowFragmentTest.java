/*
 * Logs a fresh user in through MyTabTestEnv and seeds the server with one watched bookmark and one
 * favourite. It then opens the main screen on its "My" tab and checks the history and favourite
 * previews, the points, the masked name and the hidden VIP label. Next it clicks both "more" areas
 * and reads the intents they start. Finally it switches the server's billing to subscribed and
 * asks the subscribe service to fetch orders, so the VIP label appears. Screens are opened through
 * MyTabTestEnv so tearDown can destroy them.
 */
package com.huawei.videocloud.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.request.BMMgmtRequest;
import com.huawei.videocloud.ui.mine.favorite.FavoriteActivity;
import com.huawei.videocloud.ui.mine.history.MyHistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/**
 * The "my" tab of the main screen for a logged-in user of the stand-in server: the masked number,
 * the previews of history and favourites with "more" to their lists, the points, and the VIP state
 * as the server's billing answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyselfShowFragmentTest {

    @After
    public void tearDown() throws Exception {
        MyTabTestEnv.closeAll();
        // Resets billing on the server and the subscribe service's cached product, so the next
        // test starts unsubscribed on both sides.
        StandInServer.start().setSubscribed(false);
        subscribe().clearSubscribedProduct();
    }

    @Test
    public void theTabShowsTheUsersHistoryFavouritesAndVipState() throws Exception {
        // A new account per test, so the server's bookmarks hold only what this test adds.
        MyTabTestEnv.start(MyTabTestEnv.newUser());
        BMMgmtRequest watched = new BMMgmtRequest();
        watched.setAction("ADD");
        watched.setContentId("m1");
        watched.setBookMarkType(0);
        watched.setTime(30);
        // Adds a bookmark for m1, type 0, 30 s in; the call returns its response directly, so
        // success is checked at once.
        assertTrue(MemService.getInstance().manageBookmark(watched).isSuccess());
        // addFavorite reports through a callback that may run on another thread, so the result
        // goes into a thread-safe list and is awaited.
        final List<Boolean> added = new CopyOnWriteArrayList<>();
        ((IServiceMine) Framework.getInstance().findService("mine.IServiceMine")).addFavorite("m3",
                new IManagerFavoriteCallback() {
                    @Override
                    public void onManagerResult(boolean isSuccess, Map<String, String> errorMap) {
                        added.add(isSuccess);
                    }
                });
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return added.contains(true);
            }
        });

        final Activity main = MyTabTestEnv.startMainOnMyTab();
        // The previews and the daily-sign text load asynchronously, so all three are awaited
        // together before anything is read.
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names(main, R.id.history_list_view).contains("Northern Lights")
                        && names(main, R.id.favorite_list_view).contains("The Quiet Fjord")
                        && AppRunner.visibleTexts(main).contains(main.getString(R.string.m_daily_sign));
            }
        });
        assertEquals("0", ((TextView) main.findViewById(R.id.my_integral_point_text)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.name_mailbox)).getText().toString().contains("****"));
        final TextView vipDays = (TextView) main.findViewById(R.id.vip_days);
        // While billing answers not subscribed, the VIP days label is gone.
        assertEquals("not subscribed", View.GONE, vipDays.getVisibility());

        // "more" opens the lists
        while (nextStarted() != null) {
            continue;
        }
        main.findViewById(R.id.history_layout).performClick();
        assertEquals(MyHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.favorite_layout).performClick();
        Intent more = nextStarted();
        assertEquals(FavoriteActivity.class.getName(), more.getComponent().getClassName());
        // The captured intent is opened as a real activity and registered for closeAll, so its
        // list can be checked on screen.
        final Activity favourites = MyTabTestEnv.open(FavoriteActivity.class, more);
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRunner.visibleTexts(favourites).contains("The Quiet Fjord");
            }
        });

        // the server's billing says subscribed: the tab shows the product
        StandInServer.start().setSubscribed(true);
        // The service asks the server again; the label then shows the product name the billing now
        // returns.
        subscribe().getOrdersByPay();
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return vipDays.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("VIP monthly", vipDays.getText().toString());
    }

    /** The titles a preview row shows. */
    private static List<String> names(Activity main, int list) {
        // Collects the vod_name text of each child of the preview row, in display order.
        List<String> names = new ArrayList<>();
        ViewGroup row = (ViewGroup) main.findViewById(list);
        for (int i = 0; i < row.getChildCount(); i++) {
            names.add(((TextView) row.getChildAt(i).findViewById(R.id.vod_name)).getText().toString());
        }
        return names;
    }

    private static Intent nextStarted() {
        // Consumes the next recorded activity intent, giving null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static IServiceSubscribe subscribe() {
        return (IServiceSubscribe) Framework.getInstance().findService("subscribe.IServiceSubscribe");
    }
}
