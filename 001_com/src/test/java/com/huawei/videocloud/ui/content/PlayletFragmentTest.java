package com.huawei.videocloud.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.huawei.odin.plugable.content.ContentTestEnv;
import com.huawei.odin.plugable.livevideo.LiveVideoServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The playlet tab: the category's short videos from the server through the content plug-in; a tap
 * plays one through the player plug-in, and leaving the screen pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayletFragmentTest {

    @Before
    public void setUp() throws Exception {
        ContentTestEnv.start();
    }

    @Test
    public void theShortVideosShowAndATapPlaysOneUntilTheScreenIsLeft() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        PlayletFragment fragment = PlayletFragment.newInstanceWithPosition(1, "playlet", "Playlets");
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onFragmentSelected();
        final ListView list = LiveVideoServiceTest.listOf(fragment.getView());
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 2;
            }
        });
        assertEquals(Arrays.asList("The Quiet Fjord", "Night Train"), LiveVideoServiceTest.items(list));

        list.performItemClick(list, 1, 1);
        IServicePlayer player = (IServicePlayer) Framework.getInstance().findService("player.IServicePlayer");
        assertEquals("m6", player.getCurrentShortVideo().getContentId());
        assertTrue(player.isShortVideoPlaying());
        assertEquals("Night Train · playing", LiveVideoServiceTest.items(list).get(1));

        host.pause();
        assertFalse(player.isShortVideoPlaying());
        fragment.onFragmentUnSelected();
        assertNull("leaving the tab clears the short video", player.getCurrentShortVideo());
    }
}
