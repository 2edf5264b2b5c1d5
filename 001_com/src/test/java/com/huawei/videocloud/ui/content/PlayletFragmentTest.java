/*
 * Hosts HomeMixFragment in a bare FragmentActivity and waits for its pager to hold four pages,
 * then logs in and starts the player process. It selects page 1, a PlayletFragment, and checks its
 * two-row list. One long test takes short video m3 through a tap, host pause and resume, leaving
 * the page, and a second tap, reading m3's position from the player service each time. The host
 * and player fields are shared with awaitPosition, which polls that position while creating
 * surfaces under the host window.
 */
package com.huawei.videocloud.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.huawei.clientplayer.PlayerHost;
import com.huawei.odin.plugable.content.ContentTestEnv;
import com.huawei.odin.plugable.livevideo.LiveVideoServiceTest;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.ui.content.adapter.CategoryPagerAdapter;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The playlet page of the home tab: the category's short videos from the server through the
 * content plug-in; a tap plays one in the page through the player plug-in and the app's player
 * (right check and play URL from the EPG stand-in, the stand-in engine); leaving the app pauses it
 * and coming back resumes it, leaving the page stops it where it was and a tap goes on from there.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayletFragmentTest {

    private ActivityController<FragmentActivity> host;

    private IServicePlayer player;

    @Test
    public void aTappedShortVideoPlaysInThePageAndStopsWhereItWasWhenLeft() throws Exception {
        ContentTestEnv.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeMixFragment home = new HomeMixFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        final ViewPager pager = (ViewPager) home.getView().findViewById(R.id.home_category_pager);
        // The adapter's pages appear only after content arrives, so the test waits until there are
        // all four before selecting one.
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() == 4;
            }
        });
        ContentTestEnv.login();
        PlayerHost.newProcess(RuntimeEnvironment.getApplication());
        // The player service is looked up after PlayerHost.newProcess and before any video is
        // tapped, and every later position check goes through it.
        player = (IServicePlayer) Framework.getInstance().findService("player.IServicePlayer");
        pager.setCurrentItem(1);
        // Index 1 is the playlet page; LiveVideoServiceTest.listOf then finds the list inside its
        // view.
        PlayletFragment page = (PlayletFragment) ((CategoryPagerAdapter) pager.getAdapter()).getFragment(1);
        final ListView list = LiveVideoServiceTest.listOf(page.getView());
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 2;
            }
        });
        assertEquals(Arrays.asList("The Quiet Fjord", "Night Train"), LiveVideoServiceTest.items(list));

        // Tapping row 0 starts m3, and that row's label gains the " · playing" suffix.
        list.performItemClick(list, 0, 0);
        assertEquals("m3", player.getCurrentShortVideo().getContentId());
        assertEquals("The Quiet Fjord · playing", LiveVideoServiceTest.items(list).get(0));
        // The page's first child holds the PlayerMultipleView. Keeping the layout lets the test
        // check later that it is emptied when the page is left.
        ViewGroup playerLayout = (ViewGroup) ((ViewGroup) page.getView()).getChildAt(0);
        SurfaceView surface = ((PlayerMultipleView) playerLayout.getChildAt(0)).getSurfaceView();
        // Reaching 1500 ms shows the video really advances before the surface is checked as shown.
        awaitPosition(1500);
        assertTrue(surface.isShown());

        host.pause();
        assertFalse(player.isShortVideoPlaying());
        // The position is read right after pause. It may move less than 100 ms over 500 ms of
        // idling, which shows the video stays paused.
        int paused = player.getShortVideoPosition("m3");
        ContentTestEnv.idle(500);
        assertTrue(player.getShortVideoPosition("m3") - paused < 100);
        host.resume();
        // After resume, the position must advance at least another second past the paused point.
        awaitPosition(paused + 1000);

        // Selecting page 0 leaves the playlet page: the current short video becomes null and the
        // player layout loses its child, while the player still reports m3's position.
        pager.setCurrentItem(0);
        assertNull("leaving the page stops the short video", player.getCurrentShortVideo());
        assertEquals(0, playerLayout.getChildCount());
        int left = player.getShortVideoPosition("m3");
        assertTrue(left >= paused + 1000);
        pager.setCurrentItem(1);
        list.performItemClick(list, 0, 0);
        awaitPosition(left + 1);
        // The position after the second tap is above left but below left + 1500, so playback went
        // on from where it was left rather than from the start.
        assertTrue("it goes on where it was left", player.getShortVideoPosition("m3") < left + 1500);
    }

    /** Runs the app (the host showing the player's surface) until the player is at the position. */
    private void awaitPosition(final int atLeast) throws Exception {
        // Each poll first creates surfaces for views under the decor view, then compares m3's
        // position with atLeast; ContentTestEnv.await repeats this until the check holds.
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AppRunner.createSurfaces(host.get().getWindow().getDecorView());
                return player.getShortVideoPosition("m3") >= atLeast;
            }
        });
    }
}
