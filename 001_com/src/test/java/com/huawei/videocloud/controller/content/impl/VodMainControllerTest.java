/*
 * Checks that loading a category with both a genre and a language filter returns only the matching
 * titles. Each test logs in through EpgLogin first. It then gives VodMainController a callback
 * that appends each delivered page to the shared pages list, and a null on a page change.
 * EpgLogin.await waits on that list before the ids of the first entry are read.
 */
package com.huawei.videocloud.controller.content.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.videocloud.controller.content.bean.VodFilterParams;
import com.huawei.videocloud.controller.content.callback.VodPageCallback;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Filter browse: a category's titles narrowed by the chosen filters, as VodScreenActivity asks
 * for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VodMainControllerTest {

    /**
     * Each callback call appends here: a page's list, or null for a page change. The order of
     * entries is therefore the order of the calls.
     */
    private final List<List<Vod>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Logs in before each test so the controller's catalogue query runs in a session.
        EpgLogin.logIn();
    }

    @Test
    public void aGenreAndLanguageFilterNarrowTheCategory() throws Exception {
        VodMainController controller = new VodMainController(new VodPageCallback() {
            @Override
            public void showVodPage(List<Vod> vodlist, int total) {
                pages.add(vodlist);
            }

            @Override
            public void onPageChanged(int page) {
                // A page change is stored as null. If one came first, pages.get(0) would be null
                // and the loop below would throw.
                pages.add(null);
            }
        }, RuntimeEnvironment.getApplication());
        VodFilterParams filter = new VodFilterParams();
        filter.genreId = "Drama";
        filter.languageId = "English";

        // Category c1, page 0, with both filters set.
        controller.loadVodList("c1", filter, 0);
        EpgLogin.await(pages);

        List<String> ids = new ArrayList<>();
        for (Vod vod : pages.get(0)) {
            ids.add(vod.getId());
        }
        // Sorted so the assertion does not depend on the order in which the titles come back.
        Collections.sort(ids);
        assertEquals(Arrays.asList("m1", "s1"), ids);
    }
}
