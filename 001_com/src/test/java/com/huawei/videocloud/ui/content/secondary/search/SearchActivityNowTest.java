/*
 * Drives the search screen under Robolectric against the StandInServer catalogue. Each test
 * launches or builds SearchActivityNow, through SearchTestEnv or Robolectric, types or picks
 * words, and polls with SearchTestEnv.await until the views reach the expected state before
 * asserting. The helper results polls one tab's result list until it holds exactly the given
 * titles in order, then returns that list so later taps act on a filled adapter. The helper
 * visible builds the same kind of polling condition for a view's visibility. The helper
 * programmesFound posts the programme-search outcome broadcast and drains the main looper, so
 * receivers have run before the caller asserts.
 */
package com.huawei.videocloud.ui.content.secondary.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.odin.plugable.livevideo.LiveVideoServiceTest;
import com.huawei.odin.plugable.livevideo.view.search.SearchProgramActivity;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.conf.BroadCastConstantExt;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.ui.content.secondary.search.adapter.HotSearchRecyclerAdapter;
import com.huawei.videocloud.ui.content.secondary.search.view.SearchHistoryView;
import com.huawei.videocloud.ui.content.secondary.search.view.SearchResultView;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodBlackActivity;
import com.huawei.videocloud.ui.content.secondary.vod.VodScreenActivity;
import com.huawei.videocloud.ui.main.PhoneMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The search screen against the stand-in server: opened from the discover tab's search icon, hot
 * words, suggestions while typing, history, results per type, landing rows and the refused empty
 * word; then the rule that an automatic search moves on past empty tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityNowTest {

    /**
     * Application shared by every test; it builds intents, and its shadow reports started
     * activities and popup windows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before any screen is built, so every screen in the test starts from the environment
        // SearchTestEnv prepares.
        SearchTestEnv.start();
    }

    @After
    public void tearDown() throws Exception {
        // the answers still on their way arrive in this test, not the next one
        SearchTestEnv.idle(500);
    }

    @Test
    public void theDiscoverTabsSearchIconOpensTheSearchScreen() throws Exception {
        // The main screen is built with isFromBoot set to true, and setup drives it through
        // create, start and resume.
        Intent boot = new Intent(app, PhoneMainActivity.class);
        boot.putExtra("isFromBoot", true);
        final Activity main = Robolectric.buildActivity(PhoneMainActivity.class, boot).setup().get();
        // Gives the main screen 300 ms of posted work before the bottom tabs are read.
        SearchTestEnv.idle(300);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_bottom_container);
        List<String> names = new ArrayList<>();
        // Collects every tab label so a failed assertion prints what was found, and clicks the tab
        // whose label is Discover.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            String name = ((TextView) tabs.getChildAt(i).findViewById(R.id.menu_name)).getText().toString();
            names.add(name);
            if ("Discover".equals(name)) {
                tabs.getChildAt(i).performClick();
            }
        }
        assertTrue(names.toString(), names.contains("Discover"));
        // the discover page's top bar (shown over its columns once they load)
        final View[] icon = new View[1];
        // The icon exists only once the discover page has built. The one-slot array lets the
        // anonymous Callable hand the found view back to the test.
        SearchTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                icon[0] = main.findViewById(R.id.discover_header_search);
                return icon[0] != null;
            }
        });
        // Drains the intents the main screen started while booting, so the next read returns only
        // what the icon click started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        icon[0].performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivityNow.class.getName(), opened.getComponent().getClassName());

        // Launches the screen from the exact intent the icon produced.
        SearchActivityNow activity = SearchTestEnv.launch(opened);
        // The hint must equal the catalogue's first hot keyword, which shows the hot words loaded
        // on launch.
        assertEquals(StandInServer.start().catalogue().hotKeywords.get(0), activity.getEtSearch().getHint().toString());
        SearchTestEnv.search(activity, "harbour");
        // Tab 0 is the movie tab; results waits until it lists exactly this one title.
        results(activity, 0, Collections.singletonList("Harbour Run"));
    }

    @Test
    public void hotWordsFillTheGridAndTheHintAndARetryLoadsThemAgain() throws Exception {
        // Keeps the real EPG address so it can be restored once the failure has been seen.
        String epg = SessionService.getInstance().getEpgUrl();
        // Points requests at an address where the hot-word load fails, so the screen falls back to
        // its network error view.
        SessionService.getInstance().setEpgUrl("http://127.0.0.1:9");
        SearchActivityNow activity = Robolectric.buildActivity(SearchActivityNow.class).setup().get();
        final View error = activity.findViewById(R.id.network_exception_layout);
        SearchTestEnv.await(visible(error));

        // Restores the address before the retry tap, so clicking the error view reloads from the
        // server.
        SessionService.getInstance().setEpgUrl(epg);
        error.performClick();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.lv_search_hot);
        SearchTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getItemCount() > 0;
            }
        });
        List<String> hot = StandInServer.start().catalogue().hotKeywords;
        // The grid's adapter must hold the catalogue's hot words in the same order.
        assertEquals(hot, ((HotSearchRecyclerAdapter) grid.getAdapter()).words);
        assertEquals(hot.get(0), activity.getEtSearch().getHint().toString());
        // The hot-and-history container being visible means the landing area, not the results, is
        // on screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_search_hot_history).getVisibility());
    }

    @Test
    public void typingSuggestsTitlesAndPickingOneSearchesIt() throws Exception {
        SearchActivityNow activity = SearchTestEnv.launch();
        // Setting the text triggers the suggestion request; the list's adapter fills later, hence
        // the poll.
        activity.getEtSearch().setText("harb");
        final ListView suggestions = (ListView) activity.findViewById(R.id.search_hotword);
        SearchTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return suggestions.getAdapter().getCount() > 0;
            }
        });
        assertEquals("Harbour Run", suggestions.getAdapter().getItem(0));

        // Picking the first suggestion hides the list, copies the title into the box and searches
        // for it.
        suggestions.performItemClick(null, 0, 0);
        assertEquals(View.GONE, suggestions.getVisibility());
        assertEquals("Harbour Run", activity.getEtSearch().getText().toString());
        results(activity, 0, Collections.singletonList("Harbour Run"));
    }

    @Test
    public void eachSearchGoesFirstInTheHistoryAndClearDeletesIt() throws Exception {
        SearchActivityNow activity = SearchTestEnv.launch();
        // Two searches in turn; the history keeps the newest first, so coast comes before night
        // both in storage and in the grid.
        SearchTestEnv.search(activity, "night");
        SearchTestEnv.search(activity, "coast");
        SearchHistoryView history = (SearchHistoryView) activity.findViewById(R.id.custom_search_history);
        assertEquals(Arrays.asList("coast", "night"), history.getDbHelper().getAllWords());
        assertEquals("coast", ((AdapterView<?>) history.findViewById(R.id.gv_search_history)).getAdapter().getItem(0));

        // Clearing empties the stored words and hides the whole history view.
        history.findViewById(R.id.iv_clear).performClick();
        assertTrue(history.getDbHelper().getAllWords().isEmpty());
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void resultsShowPerTypeSortByTheFilterAndATapOpensTheDetail() throws Exception {
        SearchActivityNow activity = SearchTestEnv.launch();
        SearchTestEnv.search(activity, "night");
        results(activity, 0, Collections.singletonList("Night Train"));
        // rel_series switches to tab 1, where the same word gives a different hit.
        activity.findViewById(R.id.rel_series).performClick();
        results(activity, 1, Collections.singletonList("City Nights"));

        // Six films have the actor "Ana Berg": the catalogue's order, then the newest first.
        SearchTestEnv.search(activity, "berg");
        results(activity, 0, Arrays.asList("Northern Lights", "Harbour Run", "The Quiet Fjord",
                "Golden Ticket", "Winter Garden", "Night Train"));
        // Opens the filter popup; the shadow returns the popup shown most recently.
        activity.findViewById(R.id.iv_filter).performClick();
        PopupWindow filter = shadowOf(app).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        AdapterView<?> sort = (AdapterView<?>) filter.getContentView().findViewById(R.id.hlv_sort_filter);
        // Picks sort option 1. The same six titles must reorder to the sequence below before
        // results returns.
        sort.performItemClick(null, 1, 1);
        ListView movies = results(activity, 0, Arrays.asList("Night Train", "Golden Ticket",
                "Harbour Run", "Northern Lights", "The Quiet Fjord", "Winter Garden"));

        // Builds the view of row 0 (Night Train) and clicks it; the detail intent must carry
        // vodFrom set to search.
        movies.getAdapter().getView(0, null, movies).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneVodBlackActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("search", detail.getStringExtra("vodFrom"));
    }

    @Test
    public void withLiveOnAProgrammeIsFoundOnItsTabAndAWordWithNoHitSaysSo() throws Exception {
        // Turns the live feature on through the config switch, which brings in the programme tab
        // at index 3.
        ConfigCenterWrapper.getInstance().set("cfg_open_live_func_switch", "1");
        SearchActivityNow activity = SearchTestEnv.launch();
        SearchTestEnv.search(activity, "otter");
        final SearchResultView resultView = (SearchResultView) activity.findViewById(R.id.custom_search_view);
        // The test never taps tab 3: the pager must move there by itself and that page must list
        // exactly Otter Tales.
        SearchTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View page = resultView.tabFragments.get(3).getView();
                return resultView.isShown() && resultView.viewPager.getCurrentItem() == 3 && page != null
                        && page.isShown() && Collections.singletonList("Otter Tales").equals(
                                LiveVideoServiceTest.items(LiveVideoServiceTest.listOf(page)));
            }
        });
        // The filter icon is hidden while the programme tab is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_filter).getVisibility());
        ListView programmes = LiveVideoServiceTest.listOf(resultView.tabFragments.get(3).getView());
        // Clicking the programme row must open SearchProgramActivity with the programme's channel
        // id and media id.
        programmes.getAdapter().getView(0, null, programmes).performClick();
        Intent channel = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchProgramActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("ch3", channel.getStringExtra(SearchProgramActivity.EXTRA_CHANNEL_ID));
        assertEquals("ch3p1", channel.getStringExtra(SearchProgramActivity.EXTRA_MEDIA_ID));

        // A word with no hit on any tab shows the no-data layout and hides the result view.
        SearchTestEnv.search(activity, "zzz");
        SearchTestEnv.await(visible(activity.findViewById(R.id.rl_no_data)));
        assertFalse(resultView.isShown());
    }

    @Test
    public void theLandingRowsShowRecommendationsWhoseMoreOpensTheFilterPage() throws Exception {
        SearchActivityNow activity = SearchTestEnv.launch();
        final RecyclerView mayLike = (RecyclerView) activity.findViewById(R.id.you_may_like_recycle_view);
        // The you-may-like row appears once its recommendations load, and it must then hold at
        // least one item.
        SearchTestEnv.await(visible(mayLike));
        assertTrue(mayLike.getAdapter().getItemCount() > 0);

        // The row's more link opens VodScreenActivity flagged as the you-may-like list.
        activity.findViewById(R.id.category_more_layout).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(VodScreenActivity.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getBooleanExtra("isYouMayLike", false));
    }

    @Test
    public void aBlankWordIsRefusedAndAnEmptyBoxSearchesTheHint() throws Exception {
        SearchActivityNow activity = SearchTestEnv.launch();
        SearchHistoryView history = (SearchHistoryView) activity.findViewById(R.id.custom_search_history);
        // A word of spaces is refused: nothing is stored and the landing area stays visible.
        SearchTestEnv.search(activity, "   ");
        assertTrue(history.getDbHelper().getAllWords().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_search_hot_history).getVisibility());

        // An empty box instead searches the hint, which becomes the only history entry.
        SearchTestEnv.search(activity, "");
        String hint = activity.getEtSearch().getHint().toString();
        assertEquals(Collections.singletonList(hint), history.getDbHelper().getAllWords());
    }

    @Test
    public void anAutomaticSearchMovesOnPastEmptyTabsAndSaysWhenAllAreEmpty() throws Exception {
        SearchActivityNow activity = SearchTestEnv.launch();
        // coast has no movie hit, so the automatic search leaves tab 0 for tab 1 and sets
        // movieEmpty.
        SearchTestEnv.search(activity, "coast");
        SearchResultView resultView = (SearchResultView) activity.findViewById(R.id.custom_search_view);
        results(activity, 1, Collections.singletonList("Coastline"));
        assertEquals(1, resultView.currentTab);
        assertTrue(resultView.movieEmpty);

        SearchTestEnv.search(activity, "zzz");
        SearchTestEnv.await(visible(activity.findViewById(R.id.rl_no_data)));
        assertFalse(resultView.isShown());
    }

    @Test
    public void theResultsHearTheProgrammeSearchOnlyWhileOnTheScreen() throws Exception {
        // Keeps the controller so the test can later drive the same screen through pause, stop and
        // destroy.
        ActivityController<SearchActivityNow> screen = Robolectric.buildActivity(SearchActivityNow.class).setup();
        SearchResultView resultView = (SearchResultView) screen.get().findViewById(R.id.custom_search_view);
        // taken off the screen and put back: it hears the programme search's outcome again
        ViewGroup parent = (ViewGroup) resultView.getParent();
        int at = parent.indexOfChild(resultView);
        parent.removeView(resultView);
        parent.addView(resultView, at);
        // After reattaching, a no-content outcome must set noProgramData, which shows the receiver
        // is registered again.
        programmesFound(false);
        assertTrue(resultView.noProgramData);

        // init runs again before the screen closes; after destroy, the same broadcast must leave
        // noProgramData false.
        resultView.init();
        screen.pause().stop().destroy();
        programmesFound(false);
        assertFalse("the closed screen's results hear nothing", resultView.noProgramData);
    }

    /**
     * Sends the outcome through BroadcastManagerUtil with hasContent, then idles the main looper
     * so registered receivers have run on return.
     */
    private void programmesFound(boolean hasContent) {
        Intent outcome = new Intent(BroadCastConstantExt.ACTION_SEARCH_PROGRAM_SUCCESS);
        outcome.putExtra("hasContent", hasContent);
        BroadcastManagerUtil.sendBroadcast(app, outcome);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result list of a tab, once the results shown there are these titles. */
    private static ListView results(SearchActivityNow activity, final int tab, final List<String> names)
            throws Exception {
        final SearchResultView resultView = (SearchResultView) activity.findViewById(R.id.custom_search_view);
        // Keeps waiting while another tab is current, the page view is missing or the titles
        // differ in content or order.
        SearchTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View page = resultView.tabFragments.get(tab).getView();
                return resultView.isShown() && resultView.currentTab == tab && page != null
                        && names.equals(SearchTestEnv.names((ListView) page.findViewById(R.id.lv_search_result)));
            }
        });
        // Looks the list up again once the wait is over, because the page view is known to exist
        // only after the condition held.
        return (ListView) resultView.tabFragments.get(tab).getView().findViewById(R.id.lv_search_result);
    }

    /**
     * Condition for SearchTestEnv.await that holds once the view is VISIBLE; INVISIBLE and GONE
     * both keep it waiting.
     */
    private static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }
}
