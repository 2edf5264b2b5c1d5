/*
 * Logs in as a guest through EpgLogin before each test, then asks a VodDetailController built by
 * ContentControllerFactory for a series' episodes and checks the list it delivers. The callback
 * records each SitcomList in episodes, and an exception adds null instead. Either way
 * EpgLogin.await stops waiting as soon as something has arrived.
 */
package com.huawei.videocloud.controller.content.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.videocloud.controller.content.ContentControllerFactory;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail's episodes: the series' SitcomList from the stand-in EPG, as the detail asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VodDetailControllerTest {

    /**
     * Each answer is appended here; a null entry marks an exception.
     */
    private final List<List<Vod>> episodes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        EpgLogin.logIn();
    }

    @Test
    public void aSeriesShowsItsEpisodesInOrder() throws Exception {
        VodDetailController controller = ContentControllerFactory.createVodDetailController(new VodDetailCallback() {
            @Override
            public void showRecmVod(List<Vod> vodlist, int total) {
            }

            @Override
            public void showSitcomList(List<Vod> sitcomList) {
                episodes.add(sitcomList);
            }

            @Override
            public void showSeasonSitcomList(List<Vod> seasonSitcomList) {
            }

            @Override
            public void showDownloadUrl(String url) {
            }

            @Override
            public void onException(String errCode) {
                episodes.add(null);
            }
        }, RuntimeEnvironment.getApplication());

        // Asks for the episodes of series s1, passing 0 as the second argument.
        controller.loadSitcomList("s1", 0);
        EpgLogin.await(episodes);

        List<Vod> list = episodes.get(0);
        // Three episodes, with id s1e1 first and Coastline 3 third, show they arrive in order.
        assertEquals(3, list.size());
        assertEquals("s1e1", list.get(0).getId());
        assertEquals("Coastline 3", list.get(2).getName());
    }
}
