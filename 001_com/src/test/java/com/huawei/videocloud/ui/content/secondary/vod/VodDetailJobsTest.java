/*
 * Drives the whole app through AppRunner against StandInServer. setUp clears static singletons,
 * starts the server with subscription off and launches the app, then taps "Agree" and follows
 * started screens until PhoneMainActivity shows "Coastline". Tests open a home title with open,
 * which finds its label among the shown views, taps its poster or banner page and waits for the
 * inline detail view. logIn gives the session a fresh account and waits for its user id in the
 * config center. await and runner.run advance the main looper while the app's threads run in real
 * time, and tearDown ends the task.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.clientplayer.PlayerHost;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.logic2.BootLogicCenter;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.vod.view.PhoneVodDetailView;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.view.banner.browse.PosterView;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.mine.favorite.FavoriteActivity;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;
import com.huawei.videocloud.util.JsonUtil;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import standin.EpgServer;
import standin.StandInServer;

/**
 * The video detail's jobs from the start: the app launched against the stand-in server, the policy
 * agreed, a title opened from the home tab as a user taps it. The share sheet's other buttons are
 * VodShareViewTest's, the favourites' cache-then-server rule MineServiceTest's, filter browse
 * VodMainControllerTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class VodDetailJobsTest {

    /**
     * The runner launches the app, follows the screens it starts and advances time; setUp builds a
     * new one for each test.
     */
    AppRunner runner;

    /**
     * The detail opens inside this screen, so open, favouritesList and the detail taps all look up
     * views on it.
     */
    PhoneMainActivity main;

    @Before
    public void setUp() throws Exception {
        // a new process: no main screen yet, a boot logic and a session (read from the device) of its
        // own, no tap yet
        ViewUtil.getInstance().setHasPhoneMain(false);
        // Nulling these static fields means the next lookup builds fresh objects, so state from an
        // earlier test does not leak into this one.
        ReflectionHelpers.setStaticField(BootLogicCenter.class, "instance", null);
        ReflectionHelpers.setStaticField(StaticClass.class, "sLastClickTime", 0L);
        ReflectionHelpers.setStaticField(SessionService.class, "gInstance", null);
        // start returns the running server, on which subscription is switched off before the app
        // launches.
        StandInServer.start().setSubscribed(false);
        PlayerHost.newProcess(RuntimeEnvironment.getApplication());
        runner = new AppRunner();
        runner.launch();
        try {
            // the first start asks to agree to the policy
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Each poll taps "Agree" on whatever screen is shown. While that screen is not
                    // the main screen, the poll follows the next started activity and keeps
                    // waiting, and it ends once the main screen lists Coastline.
                    Activity shown = runner.current();
                    if (shown != null) {
                        AppRunner.tap(shown, "Agree");
                    }
                    if (!(shown instanceof PhoneMainActivity)) {
                        runner.followNext();
                        return false;
                    }
                    return AppRunner.visibleTexts(shown).contains("Coastline");
                }
            });
        } catch (AssertionError e) {
            // On timeout the error is rethrown with the screen reached and its visible texts, so a
            // failed start shows where it stopped.
            Activity shown = runner.current();
            throw new AssertionError("the start stopped at " + shown
                    + (shown == null ? "" : " showing " + AppRunner.visibleTexts(shown)), e);
        }
        // The wait only succeeds once current() is a PhoneMainActivity, so this cast holds.
        main = (PhoneMainActivity) runner.current();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, ending the task the runner launched.
        runner.endTask();
    }

    @Test
    public void aSeriesOpensWithItsDetailAndEpisodes() throws Exception {
        View detail = open("Coastline");
        assertEquals("Coastline", text(detail, R.id.activity_vod_detail_tv_movie_name));
        assertTrue(text(detail, R.id.activity_vod_detail_tv_movie_synopsis).startsWith("Coastline"));
        final GridView episodes = (GridView) detail.findViewById(R.id.activity_vod_detail_horizontalListView_episod);
        // The episode grid fills after the title and synopsis. The wait requires three items, and
        // the first must be s1e1, which checks the episode order.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return episodes.getAdapter() != null && episodes.getAdapter().getCount() == 3;
            }
        });
        assertEquals("s1e1", ((Vod) episodes.getAdapter().getItem(0)).getId());

        // its first still or trailer opens on its own screen, at a tap
        tapFirstStill(main);
        // started skips other screens the app started. The still screen must not be finishing 500
        // ms after it opens.
        Activity still = runner.start(started(VodSingleStillOrTrailerActivity.class));
        runner.run(500);
        assertFalse(still.isFinishing());
    }

    @Test
    public void aFreeMovieOpenedFromAListOffersItsDownloadAndOpensItsStillAtATap() throws Exception {
        logIn();
        // the screens the start and the login open last (the main screen again) come up first
        while (runner.followNext() != null) {
            runner.run(100);
        }
        AppRunner.tap(main, "More");
        // "More" leads to VodScreenActivity. Each poll follows the next started screen until that
        // list shows "Lofoten Light".
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                runner.followNext();
                return runner.current() instanceof VodScreenActivity
                        && AppRunner.visibleTexts(runner.current()).contains("Lofoten Light");
            }
        });
        runner.run(1000); // the person looks at the list, then taps a title
        AppRunner.tap(runner.current(), "Lofoten Light");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                runner.followNext();
                return runner.current() instanceof PhoneVodDetailActivity;
            }
        });
        final Activity detail = runner.current();
        // the download icon lights once the player shows the movie and the download right is known
        final View download = detail.findViewById(R.id.activity_vod_detail_iv_download);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return download.isEnabled() && download.getAlpha() == 1.0f;
            }
        });

        tapFirstStill(detail);
        runner.start(started(VodSingleStillOrTrailerActivity.class));
        // Back from the still screen must return to the same detail activity instance, not a new
        // one.
        runner.back();
        assertEquals(detail, runner.current());
    }

    @Test
    public void aFavouriteAddedOnTheDetailIsListedAndRemovedThere() throws Exception {
        String user = logIn();
        // The catalogue's list for this user is read live by the polls. Because the account is new
        // it starts empty, so isEmpty later shows that the removal reached the server.
        final List<String> kept = StandInServer.start().catalogue().favouritesOf(user);
        View detail = open("Harbour Run");
        final View favourite = detail.findViewById(R.id.activity_vod_detail_iv_favorite);
        favourite.performClick();
        // A toggle counts as done only when both the icon is selected and the server holds "m2",
        // the id the share test also finds for Harbour Run.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return favourite.isSelected() && kept.contains("m2");
            }
        });
        // The favourites screen is opened for real, to check that the title is listed there and
        // not just flagged on the icon.
        assertTrue(favouritesList().contains("Harbour Run"));

        favourite.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !favourite.isSelected() && kept.isEmpty();
            }
        });
        assertFalse(favouritesList().contains("Harbour Run"));
    }

    @Test
    public void aMoviesShareIconHandsOutItsPageByMore() throws Exception {
        View detail = open("Harbour Run");
        assertTrue("share icon shown", detail.findViewById(R.id.activity_vod_detail_iv_share).isShown());
        assertTrue(AppRunner.tap(main, "@activity_vod_detail_iv_share"));
        assertTrue("the sheet offers More", AppRunner.tap(main, "More"));
        Intent chooser;
        // Started intents are drained until a chooser appears, because other screens may have been
        // started before it; null means no chooser was started.
        do {
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        assertNotNull("a chooser handed out", chooser);
        // The chooser's first initial intent carries the shared text: the play page on the server
        // base URL, with source=share and id m2.
        Intent offered = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(StandInServer.baseUrl() + "/web/mobile/m/h/play/play.html?source=share&id=m2",
                offered.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backInFullScreenLeavesItAndKeepsTheInlineDetailPlaying() throws Exception {
        final View detail = open("Harbour Run");
        final PlayerMultipleView player = (PlayerMultipleView) detail.findViewById(R.id.player_mul_view);
        assertTrue(AppRunner.tap(main, "@player_mul_surfaceview"));
        assertTrue(AppRunner.tap(main, "@player_mul_fullscreenbtn"));
        runner.run(500);
        // Full screen must turn the main activity to landscape and put the player into its
        // full-screen state.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, main.getResources().getConfiguration().orientation);
        assertTrue(player.isFullScreenState());

        // The first back only leaves full screen: portrait again, not full screen, and the detail
        // still shown.
        runner.back();
        runner.run(500);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, main.getResources().getConfiguration().orientation);
        assertFalse(player.isFullScreenState());
        assertTrue("the inline detail stays", detail.isShown());
        final SeekBar seek = (SeekBar) detail.findViewById(R.id.player_mul_seekbar);
        final int at = seek.getProgress();
        // Progress must rise above the value read after back, which shows that the inline player
        // kept playing.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seek.getProgress() > at;
            }
        });

        // The second back closes the detail itself.
        runner.back();
        runner.run(500);
        assertFalse("the second back closes it", detail.isShown());
    }

    // ---- the rules

    @Test
    public void aGuestsFavouriteTapAsksForALoginAndKeepsTheTitleUnfavoured() throws Exception {
        // No logIn is made here, so the tap comes from a guest.
        View detail = open("Harbour Run");
        View favourite = detail.findViewById(R.id.activity_vod_detail_iv_favorite);
        favourite.performClick();
        // The icon is checked both at once and after a second of running, so neither an immediate
        // toggle nor a delayed one passes.
        assertFalse("not toggled", favourite.isSelected());
        runner.run(1000);
        assertFalse(favourite.isSelected());
        assertTrue("nothing kept for a guest", StandInServer.start().catalogue().favouritesOf("").isEmpty());
    }

    /** Run by {@link VodDetailResumeTest}, on a first start of the app of its own. */
    public void aSeriesResumesAtTheEpisodeLastWatched() throws Exception {
        // Builds the history row the player would write: episode s1e2 bookmarked 30 s in, with
        // series s1 as fatherId, stored under the guest user id.
        Vod watched = new Vod();
        watched.setId("s1e2");
        watched.setName("Coastline 2");
        Vod series = new Vod();
        series.setId("s1");
        series.setName("Coastline");
        // as the player writes its history: the episode 30 s in, the series its father
        ComboBookmark combo = VodUtil.getInstance().getLocalHistoryBookMark(30, watched, series, 0);
        BookmarkRecord record = new BookmarkRecord();
        record.vodId = "s1e2";
        record.contentId = "s1e2";
        record.fatherId = "s1";
        record.bookmarkJson = JsonUtil.toJson(combo);
        record.progressTime = "30";
        record.bookmarkType = "0";
        record.hasLogin = "0";
        record.hasDelete = "0";
        record.userId = HistoryDatabase.getGuestUserId();
        // The row is inserted before the series is opened, so the detail finds the bookmark when
        // it loads.
        HistoryDatabase.getInstance(main).insertHistory(record);

        View detail = open("Coastline");
        final PhoneVodDetailView view = (PhoneVodDetailView) detail;
        final SeekBar seek = (SeekBar) detail.findViewById(R.id.player_mul_seekbar);
        // the episode's play URL is in and it plays (from its bookmark)
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getmCurrentPlayingVod() != null && seek.getProgress() > 0;
            }
        });
        // The series must play s1e2, not its first episode s1e1.
        assertEquals("s1e2", view.getmCurrentPlayingVod().getId());
    }

    // ---- helpers

    /** A user of the stand-in EPG logs in (this build has no login page: the session is given the account). */
    String logIn() throws Exception {
        // "47" is followed by nanoTime modulo 10^8, giving a name of up to ten digits. For
        // example, nanoTime 123456789012 gives "4756789012". Each call gets its own account with
        // no favourites.
        final String user = "47" + (System.nanoTime() % 100000000L);
        EpgServer.running().addAccount(user, "secret");
        Session session = SessionService.getInstance().getSession();
        session.setLoginName(user);
        session.setPassWordValue("secret");
        ((IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr")).tryLogin();
        // The login counts as finished once the config center's top user id equals the new name.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.equals(ConfigCenterWrapper.getInstance().get("cfg_top_user_id"));
            }
        });
        return user;
    }

    /** A person's tap on the first still or trailer, swiping up to it when it is below the fold. */
    private static void tapFirstStill(Activity shown) {
        // Each failed tap is followed by a swipe. A swipe returning false fails the test, so the
        // loop ends even if the still is never reachable.
        while (!AppRunner.tap(shown, "@vod_phone_detail_grideview_still_item_iv")) {
            assertTrue(AppRunner.swipe(shown));
        }
    }

    /** Opens "My favourites" from the "My" tab and returns what the list shows, then goes back. */
    private List<String> favouritesList() throws Exception {
        runner.run(1000);
        // The "My" tab's favourites entry starts FavoriteActivity. After 1.5 s its texts are read
        // and the screen is finished, so the test is back on the detail.
        main.findViewById(R.id.favorite_layout).performClick();
        Activity list = runner.start(started(FavoriteActivity.class));
        runner.run(1500);
        List<String> texts = AppRunner.visibleTexts(list);
        list.finish();
        return texts;
    }

    /** Opens a title of the home tab: its poster, or the banner page showing it. */
    View open(final String name) throws Exception {
        // The label is the first shown TextView whose trimmed text equals the name. The walk then
        // climbs to the ancestor whose parent is a PosterView, or to the top of the tree.
        View label = find(main.getWindow().getDecorView(), name);
        assertNotNull(name + " shown", label);
        View page = label;
        while (page.getParent() instanceof View && !(page.getParent() instanceof PosterView)) {
            page = (View) page.getParent();
        }
        // On a banner, DOWN and UP land at the same centre point 300 ms apart, with the page
        // brought in between by its Integer tag, which makes one tap. Otherwise the poster image
        // next to the label is clicked.
        if (page.getParent() instanceof PosterView) {
            // the user holds the banner (it stops turning), brings the page in and lets go: a tap
            PosterView banner = (PosterView) page.getParent();
            long now = SystemClock.uptimeMillis();
            float x = banner.getWidth() / 2f;
            float y = banner.getHeight() / 2f;
            banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            banner.setCurrentItem((Integer) page.getTag(), false);
            runner.run(300);
            banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            ((View) label.getParent()).findViewById(R.id.item_poster_image_view).performClick();
        }
        final View detail = main.findViewById(R.id.tag_view_phone_vod_detail);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The name must also match, so a detail still showing an earlier title does not
                // pass the wait.
                return detail.isShown() && name.equals(text(detail, R.id.activity_vod_detail_tv_movie_name));
            }
        });
        return detail;
    }

    /** The intent that started a screen of that class (other screens the app started are passed over). */
    private static Intent started(Class<? extends Activity> screen) {
        Intent started;
        // Intents before the match are consumed, so a later call does not see them again. Running
        // out of intents gives null, which the assertion reports.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !screen.getName().equals(started.getComponent().getClassName()));
        assertNotNull(screen.getSimpleName() + " started", started);
        return started;
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static View find(View view, String text) {
        // Hidden views and their children are skipped. The search is depth-first, and the first
        // match in child order wins.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the app (main looper and its own threads in real time) until the condition holds. */
    void await(Callable<Boolean> condition) throws Exception {
        // The limit is 60 s. The condition is checked before any running, so one that already
        // holds returns without advancing time.
        long end = System.currentTimeMillis() + 60000;
        boolean done = condition.call();
        while (!done && System.currentTimeMillis() < end) {
            runner.run(100);
            done = condition.call();
        }
        assertTrue("in time", done);
    }
}
