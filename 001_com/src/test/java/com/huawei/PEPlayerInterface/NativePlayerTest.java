/*
 * Plays clips through NativePlayer on top of Robolectric's ShadowMediaPlayer. setUp hooks each
 * MediaPlayer the player creates so that calls its state does not allow throw, and keeps its
 * shadow. It also registers a 10000 ms clip and collects every event code the player reports into
 * a list. Tests drive the player through prepare, fire completion or error on the kept shadow, and
 * then check the collected codes, the reported durations or a return code. The player is released
 * after each test.
 */
package com.huawei.PEPlayerInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The player on Android's MediaPlayer (Robolectric's, which throws on a call its state does not
 * take, as a device does), playing local files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativePlayerTest {
    private static final String CLIP = "file:///sdcard/clip.mp4";
    /**
     * Every event code the player reports through its init callback, in arrival order; tests count
     * codes or look them up, never read them in order.
     */
    private final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
    private NativePlayer player;
    /**
     * Shadow of the last MediaPlayer created, assigned by the create listener; it stays null until
     * the player makes one.
     */
    private ShadowMediaPlayer media;

    @Before
    public void setUp() {
        // Registered before the player is built, so the player's MediaPlayer is hooked whenever it
        // gets created.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            media = shadow;
        });
        // MediaInfo(10000, 0) is a duration of 10000 ms with no preparation delay, so preparation
        // completes on the first idle of the looper.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(10000, 0));
        player = new NativePlayer();
        player.init(events::add);
    }

    @After
    public void tearDown() {
        player.release();
    }

    private void prepare(String uri) {
        // 0 is the player's success code for both calls; a source the shadow refuses yields -1
        // instead, as the last test shows.
        assertEquals(0, player.setDataSource(uri));
        assertEquals(0, player.start());
        // Callbacks the shadow queues, such as preparation finishing, run only when the main
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aStoppedClipStartsAgain() {
        prepare(CLIP);
        assertEquals(0, player.stop());
        assertEquals(0, player.start());
        shadowOf(Looper.getMainLooper()).idle();
        // The code is expected once for the first start and once for the start after stop, so a
        // restart from stop must go through the same path again.
        assertEquals(2, Collections.frequency(events, 443610766));
    }

    @Test
    public void aSecondClipHasItsOwnLength() {
        String second = "file:///sdcard/second.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(20000, 0));
        prepare(CLIP);
        assertEquals(10000, player.getDuration());
        // The first clip completes before the second is set, and the second's 20000 ms must be
        // reported rather than the first clip's 10000.
        media.invokeCompletionListener();
        prepare(second);
        assertEquals(20000, player.getDuration());
    }

    @Test
    public void anErrorIsNoEndOfStream() {
        prepare(CLIP);
        // Error what 1, extra 0: afterwards one reported code must be present and the other
        // absent.
        media.invokeErrorListener(1, 0);
        assertTrue(events.contains(259114588));
        assertFalse(events.contains(442041560));
    }

    @Test
    public void aFileThatCannotBeReadIsRefused() {
        String gone = "file:///sdcard/gone.mp4";
        // The shadow throws this IOException from setDataSource for this source only; the player
        // must turn it into -1.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new IOException("unreadable"));
        assertEquals(-1, player.setDataSource(gone));
    }
}
