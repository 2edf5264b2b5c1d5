package com.huawei.videocloud.controller.content.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrotec.plugable.api.videosdk.data.Campaign;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.huawei.odin.plugable.content.ContentTestEnv;
import com.huawei.videocloud.controller.content.callback.CategoryListCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The welfare tab's campaigns and the YouTube tab's channel rows, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelfareAndYoutubeControllersTest {

    @Before
    public void setUp() throws Exception {
        ContentTestEnv.start();
    }

    @Test
    public void theWelfareTabGetsTheCampaignsWithWhetherTheyAreOn() throws Exception {
        final List<List<Campaign>> answers = new ArrayList<>();
        WelfareContentController controller = new WelfareContentController(new WelfareContentController.WelfareCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(List<Campaign> list) {
                answers.add(list);
            }
        });
        controller.fetchWelfareData();
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() == 1;
            }
        });
        List<Campaign> campaigns = answers.get(0);
        assertEquals("Daily check-in", campaigns.get(0).getTitle());
        assertTrue(campaigns.get(0).isOnGoing());
        assertFalse("a campaign of 2023 has ended", campaigns.get(1).isOnGoing());
    }

    @Test
    public void theYoutubeTabGetsEachChannelWithItsPlaylists() throws Exception {
        final List<List<Category>> answers = new ArrayList<>();
        YoutubeContentController controller = new YoutubeContentController("yt", new CategoryListCallback() {
            @Override
            public void showCategoryList(List<Category> categoryList, boolean isRefresh) {
                answers.add(categoryList);
            }

            @Override
            public void showNoMoreCategories(boolean isRefresh) {
            }
        });
        controller.type = 1;
        controller.fetchCategories();
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() == 1;
            }
        });
        Category channel = answers.get(0).get(0);
        assertEquals("Fjord Music", channel.getName());
        assertEquals(Arrays.asList("Fjord sessions", "Live at the harbour"),
                Arrays.asList(channel.getYoutubeDataList().get(0).getTitle(), channel.getYoutubeDataList().get(1).getTitle()));
        assertEquals(2, answers.get(0).size());
    }
}
