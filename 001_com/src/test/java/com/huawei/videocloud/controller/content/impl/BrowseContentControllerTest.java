/*
 * Drives BrowseContentController against the environment started by ContentTestEnv and checks what
 * it hands to Page, a recording implementation of the browse page callbacks. Each show call
 * appends to a list, and awaitColumns waits for a given number of column answers before returning
 * the latest. Paging is set up by writing the controller's loadType, offset and hasFetched fields
 * directly before calling fetchCategoryInfo again. The recommendation test turns the you-may-like
 * switch on and marks the page active before any controller call.
 */
package com.huawei.videocloud.controller.content.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.elrotec.plugable.api.videosdk.data.BaseVideoData;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Vas;
import com.elrotec.plugable.api.videosdk.data.Vod;
import com.huawei.odin.plugable.content.ContentTestEnv;
import com.huawei.videocloud.controller.content.callback.BrowseContentControllerInterface;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The home tab's columns and banner as a browse page asks for them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseContentControllerTest {

    /**
     * A new Page per test instance, so its lists start empty in every test.
     */
    private final Page page = new Page();

    @Before
    public void setUp() throws Exception {
        ContentTestEnv.start();
    }

    @Test
    public void columnsComeInTheirLayoutsAndPullingUpAddsTheNextPageUntilTheEnd() throws Exception {
        BrowseContentController controller = new BrowseContentController("FEATUREDMOBNEW", page);
        // a full load, as the page starts it
        controller.loadType = 1;
        controller.fetchCategoryInfo();
        // Waits for the first showCategoryList call.
        List<Category> columns = page.awaitColumns(1);
        assertEquals(Arrays.asList("Popular", "Series", "Documentaries", "New this week"), names(columns));
        assertEquals(Arrays.asList(1, 2, 3, 4), layouts(columns));
        // each column holds its films up to what its template shows (layout 1 shows 6 of 13)
        assertEquals(Arrays.asList(6, 2, 1, 3), sizes(columns));
        // The full load is reported with isRefresh true.
        assertTrue(page.refresh.get(0));
        assertTrue(controller.hasMoreCategories());

        // pull up, as the page's refresh listener does
        controller.offset += 5;
        controller.loadType = 2;
        // Reset so that fetchCategoryInfo runs again for the new offset.
        controller.hasFetched = false;
        controller.fetchCategoryInfo();
        columns = page.awaitColumns(2);
        // The second answer holds the earlier four columns followed by the two new ones, in order.
        assertEquals(Arrays.asList("Popular", "Series", "Documentaries", "New this week", "Drama", "Top rated"),
                names(columns));
        assertEquals(Arrays.asList(1, 2, 3, 4, 6, 1), layouts(columns));
        assertTrue("a refreshable layout", columns.get(5).isRefresh());
        // The appended page is reported with isRefresh false.
        assertFalse(page.refresh.get(1));
        assertFalse("the second page is the last", controller.hasMoreCategories());
    }

    @Test
    public void theRecommendationsGoInAtTheirIndexOnTheFirstTab() throws Exception {
        // Set before the controller is built and asked for anything, like the active flag below.
        ConfigCenterWrapper.getInstance().set("cfg_top_you_may_like_switch", "1");
        page.active = true;
        BrowseContentController controller = new BrowseContentController("FEATUREDMOBNEW", page);
        controller.fetchCategoryInfo();
        controller.fetchYouMayLikeCategory();
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an answer of five columns: the four first-page columns plus the
                // recommendation column.
                return !page.columns.isEmpty() && page.last().size() == 5;
            }
        });
        // Index 3 is where the recommendation column sits among the five.
        Category youMayLike = page.last().get(3);
        // The name matches what Page.getUserId returns.
        assertEquals("Recommended for you", youMayLike.getName());
        assertTrue(youMayLike.isYouMayLike());
        assertFalse(youMayLike.getVodList().isEmpty());
    }

    @Test
    public void theBannerComesWithItsDetailsFilmsFirst() throws Exception {
        BrowseContentController controller = new BrowseContentController("FEATUREDMOBNEW", page);
        controller.fetchBanner("banner");
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly one showContentList call, carrying the banner's contents.
                return page.banners.size() == 1;
            }
        });
        List<String> ids = new ArrayList<>();
        for (BaseVideoData data : page.banners.get(0)) {
            // Contents are either Vod or Vas, and each id is read through its own type.
            ids.add(data instanceof Vod ? ((Vod) data).getId() : ((Vas) data).getId());
        }
        assertEquals("films first, then services", Arrays.asList("m1", "s1", "v1"), ids);
    }

    /**
     * Each of these helpers pulls one property from every column, in order, so a whole list can be
     * compared in one assertion.
     */
    private static List<String> names(List<Category> columns) {
        List<String> names = new ArrayList<>();
        for (Category column : columns) {
            names.add(column.getName());
        }
        return names;
    }

    private static List<Integer> layouts(List<Category> columns) {
        List<Integer> layouts = new ArrayList<>();
        for (Category column : columns) {
            layouts.add(column.getLayoutValue());
        }
        return layouts;
    }

    private static List<Integer> sizes(List<Category> columns) {
        List<Integer> sizes = new ArrayList<>();
        for (Category column : columns) {
            sizes.add(column.getVodList().size());
        }
        return sizes;
    }

    /** The browse page's side: what the controller shows. */
    private static final class Page implements BrowseContentControllerInterface {

        /**
         * One entry per showCategoryList call, each holding the complete list shown at that time.
         */
        final List<List<Category>> columns = new ArrayList<>();

        /**
         * The isRefresh flag of each call, at the same index as in columns.
         */
        final List<Boolean> refresh = new ArrayList<>();

        final List<List<BaseVideoData>> banners = new ArrayList<>();

        /**
         * Returned by isActive; it stays false unless a test sets it.
         */
        boolean active;

        @Override
        public void showCategoryList(List<Category> categoryList, boolean isRefresh) {
            columns.add(categoryList);
            refresh.add(isRefresh);
        }

        @Override
        public void showNoMoreCategories(boolean isRefresh) {
        }

        @Override
        public void showContentList(List<BaseVideoData> contentList) {
            banners.add(contentList);
        }

        @Override
        public void onLoadFailed() {
        }

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public String getUserId() {
            // The test reads this value back as the recommendation column's name.
            return "Recommended for you";
        }

        List<Category> last() {
            return columns.get(columns.size() - 1);
        }

        /**
         * Waits until exactly this many answers have arrived, then returns the latest.
         */
        List<Category> awaitColumns(final int answers) throws Exception {
            ContentTestEnv.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return columns.size() == answers;
                }
            });
            return last();
        }
    }
}
