/*
 * Drives the home and discover screens inside Robolectric activities against StandInServer, set up
 * through ContentTestEnv, and checks what a user would see. That covers the home pager's pages, a
 * browse page's columns from the kept copy and then from the server, the banner header,
 * DiscoverNormalMoreActivity's paged grid, poster sizes while flinging, and the screens that taps
 * open. Loading is asynchronous, so each check waits through ContentTestEnv.await on a condition,
 * or idles for a fixed time when nothing more should arrive. Private fields and listeners are read
 * through ReflectionHelpers. setUp and tearDown zero the static last-click times around each test.
 */
package com.huawei.videocloud.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotec.plugable.api.videosdk.data.Campaign;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.huawei.odin.plugable.content.ContentTestEnv;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.firebase.FirebaseRemoteConfigManger;
import com.huawei.videocloud.framework.widget.refresh.core.PullToRefreshBase;
import com.huawei.videocloud.framework.widget.scrollview.MyScrollView;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.adapter.CategoryPagerAdapter;
import com.huawei.videocloud.ui.content.secondary.DiscoverNormalMoreActivity;
import com.huawei.videocloud.ui.content.secondary.vod.view.PullToRefreshLayout;
import com.huawei.videocloud.ui.content.util.PersistenceCenter;
import com.huawei.videocloud.ui.main.AlertTipsAttendActivity;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.huawei.videocloud.ui.mine.MyTabTestEnv;
import com.huawei.videocloud.util.DealSecondClickUtil;
import com.huawei.videocloud.util.StaticClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The home tab with its pages (browse, YouTube, welfare), the discover tab and "discover more",
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Plain activity that add commits fragments into; the discover test uses its own MainScreen
     * instead.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        ContentTestEnv.start();
        // The miniboss address points at StandInServer, and the YouTube and offers settings name
        // categories yt and welfare, the same ids the single-page tests pass to newInstance.
        BootGlobalConfigWrapper.getInstance().putString("cfg_miniboss_url1", StandInServer.baseUrl());
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_youtube_category", "{\"categoryId\":\"yt\"}");
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_offers_category", "{\"categoryId\":\"welfare\"}");
        // a top config without the "recommended for you" row: the columns are the catalogue's
        ConfigCenterWrapper.getInstance().set("cfg_top_you_may_like_switch", "0");
        // setup() runs the activity to resumed, so fragments can be committed into it at once.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as the splash screen does: the remote config's defaults
        FirebaseRemoteConfigManger.getInstance().initFirebaseConfig(host);
        // a new run of the app: an earlier test's last tap is not this run's
        ReflectionHelpers.setStaticField(StaticClass.class, "sLastClickTime", 0L);
        ReflectionHelpers.setStaticField(DealSecondClickUtil.class, "sLastSecondClickTime", 0L);
    }

    @After
    public void tearDown() {
        // the next run of the app (another test) starts without this run's last tap
        ReflectionHelpers.setStaticField(StaticClass.class, "sLastClickTime", 0L);
        ReflectionHelpers.setStaticField(DealSecondClickUtil.class, "sLastSecondClickTime", 0L);
    }

    @Test
    public void theHomeTabHasAPageOfItsKindPerCategory() throws Exception {
        // HomeMixFragment fills its pager after loading, so the page count is awaited before
        // titles are read.
        Fragment home = add(new HomeMixFragment());
        final ViewPager pager = (ViewPager) home.getView().findViewById(R.id.home_category_pager);
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() == 4;
            }
        });
        // Titles and fragment classes are gathered by position, so their order is checked and not
        // only which ones appear.
        CategoryPagerAdapter adapter = (CategoryPagerAdapter) pager.getAdapter();
        List<String> titles = new ArrayList<>();
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getPageTitle(i)));
            pages.add(adapter.getFragment(i).getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("Featured", "Playlets", "YouTube", "Offers"), titles);
        assertEquals(Arrays.asList("ContentBrowseFragment", "PlayletFragment", "YoutubeContentFragment",
                "WelfareContentFragment"), pages);
    }

    @Test
    public void columnsShowFromTheCacheFirstThenFromTheServerWhichIsKept() throws Exception {
        // A single kept column, saved under the page's id FEATUREDMOBNEW before the page exists.
        Category cached = new Category();
        cached.setId("old");
        cached.setName("Cached column");
        cached.setLayoutValue(1);
        save(new ArrayList<>(Collections.singletonList(cached)), "FEATUREDMOBNEW");
        // With no active network, the page can only show what is kept.
        setOnline(false);
        final Fragment page = add(browsePage("FEATUREDMOBNEW", "Featured"));
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !columns(page).isEmpty();
            }
        });
        // Offline, exactly the kept column shows, rather than an error or an empty list.
        assertEquals("offline: the kept columns", Collections.singletonList("Cached column"), columns(page));

        setOnline(true);
        // Calls the refresh listener as a released pull would, now with the network back.
        pullDown(page);
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return columns(page).contains("Popular");
            }
        });
        // The server's four columns replace the kept one entirely.
        assertEquals(Arrays.asList("Popular", "Series", "Documentaries", "New this week"), columns(page));
        // The server's list is written back under the same name; the write is asynchronous, so the
        // test waits until four entries are read.
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Object kept = load("FEATUREDMOBNEW");
                return kept instanceof List && ((List<?>) kept).size() == 4;
            }
        });
    }

    @Test
    public void theBannerComesFromTheServerAndAnEmptyAnswerRemovesIt() throws Exception {
        final Fragment page = add(browsePage("FEATUREDMOBNEW", "Featured"));
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return header(page) != null;
            }
        });
        // getBannerData is called by name on the header view; the server's banner has three items.
        List<?> banner = (List<?>) ReflectionHelpers.callInstanceMethod(header(page), "getBannerData");
        assertEquals(3, banner.size());

        // a tab whose banner category has nothing: the kept banner shows, then goes; the kept
        // columns (with c3) show first, the server's follow
        Map<String, Object> login = new HashMap<>();
        // The login parameters map this page's id to banner category c3, and the first page's
        // banner is kept under c3, so the second page shows it first.
        login.put("categories", "{\"FEATUREDMOBNEW\":{\"bannerId\":\"c3\"}}");
        LoginConfig.getInstance().setLoginParameter(login);
        save(new ArrayList<>(banner), "c3");
        final Fragment second = add(browsePage("FEATUREDMOBNEW", "Featured"));
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // All four must hold at once: the header is gone, the kept c3 banner was deleted
                // after the server answered empty, columns are shown, and the c3 column is left
                // out.
                return header(second) == null && load("c3") == null && !columns(second).isEmpty()
                        && !columns(second).contains("Documentaries");
            }
        });
        assertEquals("c3 is the banner, not a column", Arrays.asList("Popular", "Series", "New this week"),
                columns(second));
    }

    @Test
    public void aUsersFavouritesAnsweredAfterThePageWasLeftAreDropped() throws Exception {
        // Logs in a user, so the page asks for that user's favourites, which the top config places
        // at row index 2.
        MyTabTestEnv.start(MyTabTestEnv.newUser());
        // the top config's place of the "your list" row
        ConfigCenterWrapper.getInstance().set("cgf_top_your_list", "{\"index\":2}");
        Fragment page = add(browsePage("FEATUREDMOBNEW", "Featured"));
        // The page is removed synchronously, before its favourites request can be answered.
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        // 1500 ms gives the answer time to arrive; mYourListCategory still being null means the
        // answer was dropped, not applied to a page no longer shown.
        ContentTestEnv.idle(1500);
        assertNull(ReflectionHelpers.getField(page, "mYourListCategory"));
    }

    @Test
    public void discoverMoreShowsTheCategorysFilmsAndPullingDownLoadsThemAgain() throws Exception {
        // The grid needs a logged-in session.
        ContentTestEnv.login();
        Intent intent = new Intent(app, DiscoverNormalMoreActivity.class);
        intent.putExtra("vod_category_id", "c4");
        intent.putExtra("vod_category_name", "New this week");
        DiscoverNormalMoreActivity more = Robolectric.buildActivity(DiscoverNormalMoreActivity.class, intent).setup().get();
        // The activity takes its category and title from the extras, and the title bar must show
        // the name passed.
        assertEquals("New this week", ((TextView) more.findViewById(R.id.common_title_center_tv)).getText().toString());
        final RecyclerView grid = (RecyclerView) more.findViewById(R.id.recycler_view);
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only after loading, so it is checked for null first; category
                // c4 holds three films.
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3;
            }
        });
        // Three films fit in one page, so the load-more footer stays hidden.
        assertEquals("one page holds them all", View.GONE, more.findViewById(R.id.pull_to_load_footer).getVisibility());

        PullToRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(more, "refreshListener");
        // The pull-to-refresh listener is taken from its field and called as a finished pull would
        // call it.
        listener.onRefresh((PullToRefreshLayout) more.findViewById(R.id.discover_more_pulltorefresh_layout));
        ContentTestEnv.idle(1500);
        // After a refresh the grid still holds three, so a reload replaces the page instead of
        // appending it again.
        assertEquals("the page again, not added", 3, grid.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    public void everyColumnShowsItsPostersAtAPostersSizeAndOneOpensItsDetail() throws Exception {
        // a new run of the app on this screen: the screen measured anew
        ReflectionHelpers.setStaticField(ScreenUtils.class, "sMetricsWidth", 0);
        final Fragment page = add(browsePage("FEATUREDMOBNEW", "Featured"));
        final RecyclerView list = (RecyclerView) ReflectionHelpers.getField(page, "mRecyclerView");
        // xxhdpi gives a density of 3.0, so a poster 450 px high counts as 150 dp.
        final float density = app.getResources().getDisplayMetrics().density;
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return columns(page).contains("Popular");
            }
        });
        // the user flings the list a screen at a time to its end (the next page of columns comes
        // there), seeing each column's posters: how many, the least and the greatest height, in dp
        Map<String, int[]> heights = new LinkedHashMap<>();
        // At most 20 flings, stopping early once six columns have been seen.
        for (int step = 0; step < 20 && heights.size() < 6; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView name = (TextView) row.findViewById(R.id.category_name);
                ViewGroup posters = (ViewGroup) row.findViewById(R.id.category_recycle_view);
                // A column is measured only the first time its row appears, so later sightings do
                // not overwrite it.
                if (name != null && posters != null && !heights.containsKey(name.getText().toString())) {
                    // range holds the poster count, then the smallest and the greatest height in
                    // dp; the smallest starts at MAX_VALUE so the first poster replaces it.
                    int[] range = {posters.getChildCount(), Integer.MAX_VALUE, 0};
                    for (int j = 0; j < posters.getChildCount(); j++) {
                        int dp = Math.round(posters.getChildAt(j).findViewById(R.id.item_poster_image_view)
                                .getHeight() / density);
                        range[1] = Math.min(range[1], dp);
                        range[2] = Math.max(range[2], dp);
                    }
                    heights.put(name.getText().toString(), range);
                }
            }
            // Scrolls by one list height; idling the looper for 1 s lets the smooth scroll finish,
            // and ContentTestEnv.idle lets the next page of columns load once the end is reached.
            list.smoothScrollBy(0, list.getHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ContentTestEnv.idle(200);
        }
        // LinkedHashMap keeps the order in which columns were first seen: the four of the first
        // page, then Drama and Top rated from the next.
        assertEquals(Arrays.asList("Popular", "Series", "Documentaries", "New this week", "Drama", "Top rated"),
                new ArrayList<>(heights.keySet()));
        for (Map.Entry<String, int[]> column : heights.entrySet()) {
            int[] range = column.getValue();
            String sizes = column.getKey() + ": " + range[0] + " posters, " + range[1] + "dp to " + range[2] + "dp high";
            // Each column needs at least one poster, and every poster must be between 90 and 300
            // dp high; the message gives the column's numbers. A column with no posters keeps
            // MAX_VALUE and 0 and fails on its count.
            assertTrue(sizes, range[0] > 0 && range[1] >= 90 && range[2] <= 300);
        }

        // The first poster in depth-first order; its click must open the title's detail screen.
        findPoster(list).performClick();
        Intent detail = nextStarted();
        assertNotNull("a detail opened", detail);
        assertEquals("com.huawei.videocloud.ui.content.secondary.vod.PhoneVodBlackActivity",
                detail.getComponent().getClassName());
    }

    @Test
    public void theDiscoverTabShowsTheColumnsOfTheDiscoverCategoryAndMoreOpensAPagedGrid() throws Exception {
        ContentTestEnv.login();
        // the discover tab lives in the main screen, one of the app's own activities
        FragmentActivity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        // as the main screen does when it opens: the screen measured for the view scaling
        StaticClass.initViewUtil();
        // The fragment is committed into MainScreen, then externalInitFragment starts its loading
        // as a tap on its tab would.
        final DiscoverFragment discover = new DiscoverFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
        // as the main screen's tab does when tapped
        discover.externalInitFragment();
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // texts counts only category names that are shown; the discover category yields
                // four columns.
                return texts(discover.getView(), R.id.category_name).size() == 4;
            }
        });
        assertEquals(Arrays.asList("Popular", "Series", "Documentaries", "New this week"),
                texts(discover.getView(), R.id.category_name));

        // "Popular" (13 films) outnumbers its column's 6 slots: "More" opens its grid, 12 a page
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The More control appears only once its column has loaded.
                return find(discover.getView(), "More") != null;
            }
        });
        tapItemShowing(discover.getView(), "More");
        Intent opened = nextStarted();
        // The tap must open DiscoverNormalMoreActivity; the same intent, with its extras, then
        // builds that activity.
        assertEquals(DiscoverNormalMoreActivity.class.getName(), opened.getComponent().getClassName());
        DiscoverNormalMoreActivity more = Robolectric.buildActivity(DiscoverNormalMoreActivity.class, opened).setup().get();
        assertEquals("Popular", ((TextView) more.findViewById(R.id.common_title_center_tv)).getText().toString());
        final RecyclerView grid = (RecyclerView) more.findViewById(R.id.recycler_view);
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds twelve of Popular's thirteen films.
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12;
            }
        });
        // the user scrolls to the end and stops: the next page comes
        MyScrollView scroll = (MyScrollView) more.findViewById(R.id.myscroll_view);
        // Scrolls to the bottom of the content, then calls the stop callback by hand, as the end
        // of a user's scroll would.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        scroll.getOnScrollListener().onScorllStop(scroll);
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Thirteen means the second page, holding the last film, was appended to the first
                // twelve.
                return grid.getAdapter().getItemCount() == 13;
            }
        });
    }

    @Test
    public void theYoutubeTabShowsTheChannelsAndAPlaylistOpensItsPage() throws Exception {
        // Opens the page for category yt on its own, outside the pager.
        final Fragment youtube = add(YoutubeContentFragment.newInstance("yt", "YouTube"));
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(youtube.getView(), R.id.category_name).size() == 2;
            }
        });
        // Two channel rows, in the server's order.
        assertEquals(Arrays.asList("Fjord Music", "Coastline extras"), texts(youtube.getView(), R.id.category_name));
        tapItemShowing(youtube.getView(), "Behind the scenes");
        // A tapped playlist opens AgreementActivity with the playlist page's address, built on
        // StandInServer's base URL, under url.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(StandInServer.baseUrl() + "/miniBOSS/YouTube/playlist.jsp?list=PLcoast1&index=0",
                page.getStringExtra("url"));
    }

    @Test
    public void theWelfareTabShowsTheCampaignsAndOneOpensItsPage() throws Exception {
        // Opens the page for category welfare on its own, outside the pager.
        final Fragment welfare = add(WelfareContentFragment.newInstance("welfare", "Offers"));
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(welfare.getView(), R.id.welfare_poster_name).size() == 2;
            }
        });
        assertEquals(Arrays.asList("Daily check-in", "Summer quiz"), texts(welfare.getView(), R.id.welfare_poster_name));
        // The controller's campaigns field is read directly to check which campaigns count as
        // ongoing.
        List<Campaign> campaigns = ((WelfareContentFragment) welfare).controller.campaigns;
        assertTrue(campaigns.get(0).isOnGoing());
        assertFalse("a campaign of 2023 has ended", campaigns.get(1).isOnGoing());
        tapItemShowing(welfare.getView(), "Summer quiz");
        // A tapped campaign opens AgreementActivity with its own page address under url.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(StandInServer.baseUrl() + "/web/welfare/w2.html", page.getStringExtra("url"));
    }

    /** The next screen the app started, past the welfare pop-up that the banner may open first. */
    private Intent nextStarted() {
        // At most one pop-up is skipped; the result is null when nothing was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && AlertTipsAttendActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** An activity of the app, as the main screen is. */
    public static final class MainScreen extends BaseActivity {
    }

    private Fragment add(Fragment fragment) {
        // commitNow adds the fragment synchronously, so its view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static Fragment browsePage(String id, String name) {
        // Every browse page in these tests is made through ContentBrowseFragment.newInstance with
        // a category id and a title.
        return ContentBrowseFragment.newInstance(id, name);
    }

    /** The columns a browse page shows, by name. */
    private static List<String> columns(Fragment page) {
        // Reads the adapter's categories field; every entry must be a Category or the cast throws.
        RecyclerView list = (RecyclerView) ReflectionHelpers.getField(page, "mRecyclerView");
        List<?> categories = (List<?>) ReflectionHelpers.getField(list.getAdapter(), "categories");
        List<String> names = new ArrayList<>();
        for (Object category : categories) {
            names.add(((Category) category).getName());
        }
        return names;
    }

    private static View header(Fragment page) {
        RecyclerView list = (RecyclerView) ReflectionHelpers.getField(page, "mRecyclerView");
        // The adapter's headerView field, which the tests read as null while no banner is shown.
        return (View) ReflectionHelpers.getField(list.getAdapter(), "headerView");
    }

    /** Pulls the page down, as the user's gesture does once let go. */
    @SuppressWarnings("unchecked")
    private static void pullDown(Fragment page) {
        // Both the pull-to-refresh view and its listener are private fields, read by name.
        PullToRefreshBase<RecyclerView> refresh = (PullToRefreshBase<RecyclerView>) ReflectionHelpers.getField(page,
                "mPullRefreshRecyclerView");
        PullToRefreshBase.OnRefreshListener<RecyclerView> listener = ReflectionHelpers.getField(refresh, "refreshListener");
        listener.onPullDownToRefresh(refresh);
    }

    private static View findPoster(View view) {
        // Depth-first with children in order; the first match wins, and the result is null when
        // there is none.
        if (view.getId() == R.id.item_poster_image_view) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findPoster(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown text views with the id, in layout order. */
    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        // isShown is false for a hidden view or for one under a hidden parent, so such texts are
        // skipped.
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited in order, so the list follows layout order.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    /** Taps the item (its row, or its poster) that shows the text, as a user would. */
    private static void tapItemShowing(View root, String text) {
        View view = find(root, text);
        // Walks up from the matching text to the first view with a click listener; on the way, a
        // poster with a click listener inside the current view is tapped instead.
        while (view != null && !view.hasOnClickListeners()) {
            View poster = view.findViewById(R.id.item_poster_image_view);
            if (poster != null && poster.hasOnClickListeners()) {
                view = poster;
                break;
            }
            // Past the root the parent is not a View, so the walk ends with null and the assertion
            // fails.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("something to tap shows " + text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        // Matches the exact text of a shown TextView, depth-first; the first match wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void setOnline(boolean online) {
        if (online) {
            // connectWifi restores an active network; offline means an active network info of
            // null.
            new AppRunner().connectWifi();
        } else {
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }

    private void save(Object value, final String name) throws Exception {
        // Saving is asynchronous, so this waits until load reads the value back; a page created
        // afterwards then finds it kept.
        PersistenceCenter.getInstance().saveObjectWithName(app, value, name);
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return load(name) != null;
            }
        });
    }

    /** What the app keeps under the name, null when nothing. */
    private Object load(String name) throws Exception {
        // One-element arrays serve as holders that the anonymous callback can write to.
        final Object[] loaded = new Object[1];
        final boolean[] done = new boolean[1];
        PersistenceCenter.getInstance().loadObjectWithName(app, name, new PersistenceCenter.CallBack() {
            @Override
            public void onLoadDataSuccess(Object object) {
                loaded[0] = object;
                done[0] = true;
            }

            @Override
            public void onLoadDataFailed() {
                // done is set on failure too, so the wait ends and null is returned.
                done[0] = true;
            }
        });
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return loaded[0];
    }
}
