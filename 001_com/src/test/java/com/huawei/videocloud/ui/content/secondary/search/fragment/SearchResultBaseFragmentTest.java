/*
 * Runs a real search on SearchActivityNow after SearchTestEnv.start, takes the movie tab's
 * fragment and checks its paging against totalCount. Once the full result of six is held,
 * clearData and updateData cut the held list to two, so the fragment holds fewer than it counted.
 * onLoad must then fetch the rest and restore the same six titles in the same order.
 */
package com.huawei.videocloud.ui.content.secondary.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.huawei.vc.telenor.R;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.search.SearchActivityNow;
import com.huawei.videocloud.ui.content.secondary.search.SearchTestEnv;
import com.huawei.videocloud.ui.content.secondary.search.view.SearchResultView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Paging of a result tab: while fewer results are held than the search counted, the next page is
 * asked for from the held count on; once all are held, paging has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultBaseFragmentTest {

    @Before
    public void setUp() throws Exception {
        SearchTestEnv.start();
    }

    @Test
    public void theNextPageFollowsTheHeldResultsUntilAllAreHeld() throws Exception {
        SearchActivityNow activity = SearchTestEnv.launch();
        SearchResultView resultView = (SearchResultView) activity.findViewById(R.id.custom_search_view);
        final SearchResultMovieFragment movies = (SearchResultMovieFragment) resultView.tabFragments.get(0);
        // Every film of the catalogue has the actor "Ana Berg".
        SearchTestEnv.search(activity, "berg");
        // The search answers six films, all held at once, so isAllLoaded is already true before
        // any paging.
        SearchTestEnv.await(held(movies, 6));
        assertEquals(6, movies.totalCount);
        assertTrue(movies.loadListener.isAllLoaded());

        List<Vod> all = new ArrayList<>(movies.vods);
        // With two held against the six counted, the fragment must report that paging has not
        // ended.
        movies.clearData();
        movies.updateData(all.subList(0, 2));
        SearchTestEnv.await(held(movies, 2));
        assertFalse(movies.loadListener.isAllLoaded());

        // The next page is asked for from offset 2. Its four titles are appended after the two
        // held, so the list equals the original six in order.
        movies.loadListener.onLoad();
        SearchTestEnv.await(held(movies, 6));
        assertEquals(all, movies.vods);
        assertTrue(movies.loadListener.isAllLoaded());
    }

    /**
     * Builds a condition for SearchTestEnv.await that holds once the fragment's vods list has
     * exactly count entries.
     */
    private static Callable<Boolean> held(final SearchResultBaseFragment fragment, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.vods.size() == count;
            }
        };
    }
}
