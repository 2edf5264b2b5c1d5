/*
 * Drives the app end to end under Robolectric against StandInServer. setUp clears the boot keys,
 * starts the server unsubscribed and a new PlayerHost process, then launches the app and taps
 * "Agree" until the main screen appears. Each test calls open to start a title's detail, then
 * reads playback through the detail's MultipleViewControl, its PlayerMultipleView and the
 * PlayerCore under them. Every wait builds on await, which advances the app in 100 ms steps. Taps
 * go through the window's decor view and presses assert visibility first, so tests act only as a
 * user could.
 */
package com.huawei.videocloud.ui.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.elrotec.plugable.api.AbilityServiceFactory;
import com.huawei.clientplayer.PlayerHost;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.bootconfig.BootConfig;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;
import com.huawei.videocloud.ui.player.view.TopPayVideoView;
import com.huawei.videocloud.util.ViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Playing from the start: the app starts, the policy is agreed, a title's detail opens and plays
 * inline through the player stack and the stand-in engine, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerMultipleViewTest {

    AppRunner runner;
    private PhoneVodDetailActivity detail;
    /**
     * control and view are set by open, so they are null until a test calls it; core(), press and
     * the await helpers depend on them.
     */
    MultipleViewControl control;
    private PlayerMultipleView view;

    @Before
    public void setUp() throws Exception {
        // what a new process of the app starts with: the boot's settings of this app, a first start,
        // no main screen yet
        BootConfig.getInstance().context = App.getContext();
        ViewUtil.getInstance().setHasPhoneMain(false);
        // Each key is dropped from both the memory store and the "BootConfig" preferences, so a
        // value left by an earlier test in either store cannot carry over.
        for (String key : new String[] {"key_boot_is_show_policy_view", "key_boot_is_show_guide_view"}) {
            AbilityServiceFactory.getInstance().getMemStoreService().remove(key);
            AbilityServiceFactory.getInstance().getSPStoreService().remove("BootConfig", key);
        }
        // Unsubscribed, the locked title m4 shows the pay overlay unless a test subscribes;
        // tearDown resets the flag for the next test.
        StandInServer.start().setSubscribed(false);
        PlayerHost.newProcess(RuntimeEnvironment.getApplication());
        runner = new AppRunner();
        runner.launch();
        // A one-element array lets the anonymous Callable keep the activity it last followed
        // across polls, since captured locals must be final.
        final Activity[] main = new Activity[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll before the main screen is reached taps "Agree" on whatever screen is
                // current and then follows to the next activity; the wait ends once followNext
                // returns a PhoneMainActivity.
                if (!(main[0] instanceof PhoneMainActivity)) {
                    if (runner.current() != null) {
                        AppRunner.tap(runner.current(), "Agree");
                    }
                    main[0] = runner.followNext();
                }
                return main[0] instanceof PhoneMainActivity;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Ending the task and resetting the subscription keep one test's screens and server state
        // out of the next.
        runner.endTask();
        StandInServer.start().setSubscribed(false);
    }

    /** Opens a title's detail as a list of the app does; the detail plays it inline. */
    void open(String id) throws Exception {
        // Only the id and the two type fields are set; the rest of the Vod keeps its defaults.
        Vod vod = new Vod();
        vod.setId(id);
        vod.setVodtype(0);
        vod.setType("VIDEO_VOD");
        Intent intent = VodUtil.getInstance().getToVodDetailIntent(App.getContext(), vod, "", "", null, null,
                AdjustEventValue.PLAY_FROM_CATEGORY);
        runner.start(intent);
        // Running 200 ms lets the start go through before followNext picks up the new activity;
        // the cast fails if anything but the detail opened.
        runner.run(200);
        detail = (PhoneVodDetailActivity) runner.followNext();
        // control and view are replaced on every open, so after destroyCurrent and a second open
        // they refer to the new detail.
        control = detail.multipleViewControl;
        view = (PlayerMultipleView) detail.findViewById(R.id.player_mul_view);
    }

    /** Runs the app (the host showing the player's surfaces) until the condition holds. */
    void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 20000 ms of wall time while each pass runs the app 100 ms. The final
        // assert calls the condition once more, so one that turns true on the last pass still
        // passes; on failure the message names the current activity and its visible texts.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            runner.run(100);
        }
        assertTrue("not in time on " + runner.current()
                + (runner.current() == null ? "" : " " + AppRunner.visibleTexts(runner.current())), condition.call());
    }

    private void awaitPosition(final int atLeast) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return control.getCurrentPosition() >= atLeast;
            }
        });
    }

    void awaitPlaying() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return control.mainPlayer.isPlaying();
            }
        });
    }

    /** A tap on the playing video, given to the window as a finger gives it: the player's bars show. */
    private void showControls() {
        // getLocationInWindow fills at with the view's left and top; a 720x405 view at (0, 120) is
        // tapped at (360, 322.5).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = detail.getWindow().getDecorView();
        // Down and up at the same point 80 ms apart make a tap, not a move, so every view above
        // the player can intercept it first.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue("the bars show", view.findViewById(R.id.player_mul_top_bar).isShown()
                && view.findViewById(R.id.player_info_bg).isShown());
    }

    /** Presses a control of the player, which a user can reach only while it shows. */
    private void press(int id) {
        View pressed = view.findViewById(id);
        // The message is the resource entry name, for example "player_mul_playbtn shown", so a
        // press on a hidden control fails instead of clicking anyway.
        assertTrue(view.getResources().getResourceEntryName(id) + " shown", pressed.isShown());
        pressed.performClick();
    }

    private PlayerCore core() {
        // playerCore can be null before playback starts, which the pay test allows for.
        return control.mainPlayer.playerCore;
    }

    @Test
    public void aFreeTitlePlaysWithItsControlsToItsEnd() throws Exception {
        open("m1");
        awaitPlaying();
        // StandInServer serves m1 as a 60000 ms title.
        assertEquals(60000, control.getDuration());

        showControls();
        press(R.id.player_mul_playbtn);
        assertFalse(control.mainPlayer.isPlaying());
        int paused = control.getCurrentPosition();
        runner.run(500);
        // While paused, 500 ms of app time must move the position by less than 100 ms.
        assertTrue(control.getCurrentPosition() - paused < 100);
        press(R.id.player_mul_playbtn);
        // After the second press the position must pass the paused one by 300 ms before isPlaying
        // is checked.
        awaitPosition(paused + 300);
        assertTrue(control.mainPlayer.isPlaying());

        // shown again, the bars stay a while and then hide by themselves while it plays
        showControls();
        final View bars = view.findViewById(R.id.player_info_bg);
        // After 1000 ms the bars must still show; the await then allows up to 20 s for them to
        // hide.
        runner.run(1000);
        assertTrue(bars.isShown());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !bars.isShown();
            }
        });

        // Seeking to 58500 leaves 1500 ms of the 60000 ms title, so the end comes quickly; there
        // the cover layout shows and playback stops.
        control.onSeek(58500);
        awaitPosition(58500);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.findViewById(R.id.player_mul_cover_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertFalse(control.mainPlayer.isPlaying());
    }

    @Test
    public void theMenusSetTracksDefinitionAndScaleOnTheEngine() throws Exception {
        open("m1");
        awaitPlaying();
        // The engine reports m1's audio tracks "en" and "nb" in that order.
        assertArrayEquals(new String[] {"en", "nb"}, (String[]) core().hAPlayer.getProperties(HAGetParam.AUDIO_TRACK_INFO));

        // the full-screen button opens the full-screen player, whose bars offer the setting menu
        showControls();
        press(R.id.player_mul_fullscreenbtn);
        assertTrue(view.isFullScreenState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, detail.getRequestedOrientation());
        press(R.id.player_mul_setting);
        ListView audio = (ListView) view.findViewById(R.id.listview_audio);
        // Item position 1 picks the second entry: the engine's present audio becomes index 1, and
        // the subtitle below becomes "nb".
        audio.performItemClick(null, 1, 1);
        assertEquals(1, core().hAPlayer.getProperties(HAGetParam.PRESENT_AUDIO));
        ListView subtitles = (ListView) view.findViewById(R.id.listview_subtitle);
        subtitles.performItemClick(null, 1, 1);
        assertEquals("nb", core().hAPlayer.getProperties(HAGetParam.PRESENT_SUBTITLE));
        ListView scale = (ListView) view.findViewById(R.id.listview_swing);
        // Position 0 in the scale list sets screen mode 1; getScreenMode is static, so it is read
        // from PlayerCore itself.
        scale.performItemClick(null, 0, 0);
        assertEquals(1, PlayerCore.getScreenMode());

        // The automatic entry is chosen by its string id; the engine must then report some play
        // bitrate.
        control.onBitrateSelected(R.string.m_player_auto);
        assertNotNull(core().hAPlayer.getProperties(HAGetParam.PLAY_BITRATE));
    }

    @Test
    public void fullScreenTurnsTheScreenToLandscapeAndBackTurnsItBack() throws Exception {
        open("m1");
        awaitPlaying();
        showControls();
        press(R.id.player_mul_fullscreenbtn);
        runner.run(100);
        // the same detail, turned: the player fills the landscape window and plays on from its position
        assertSame(detail, runner.current());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, detail.getResources().getConfiguration().orientation);
        View window = detail.getWindow().getDecorView();
        assertTrue(window.getWidth() > window.getHeight());
        // Comparing "WxH" strings puts both sizes into one failure message.
        assertEquals(window.getWidth() + "x" + window.getHeight(), view.getWidth() + "x" + view.getHeight());
        // Reaching 300 ms past the position read after the turn shows playback went on.
        awaitPosition(control.getCurrentPosition() + 300);

        // Back leaves full screen, not the detail: the same activity returns to portrait, shows
        // its scroll content and keeps playing.
        runner.back();
        runner.run(100);
        assertSame(detail, runner.current());
        assertEquals(Configuration.ORIENTATION_PORTRAIT, detail.getResources().getConfiguration().orientation);
        assertFalse(view.isFullScreenState());
        assertTrue(detail.findViewById(R.id.content_scroll_layout).isShown());
        assertTrue(control.mainPlayer.isPlaying());
    }

    @Test
    public void aLockedTitleShowsThePayOverlay() throws Exception {
        open("m4");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.isPayVisible();
            }
        });
        // Locked, either no engine exists yet or it is not playing; the short-circuit keeps the
        // null checks ahead of each call.
        assertTrue(core() == null || core().hAPlayer == null || !control.mainPlayer.isPlaying());

        // a subscription, set by this test's own call, unlocks it
        StandInServer.start().setSubscribed(true);
        // Closing the detail makes the second open build a new one, which sees the title with the
        // subscription in place.
        runner.destroyCurrent();
        open("m4");
        awaitPlaying();
        assertFalse(view.isPayVisible());
    }

    @Test
    public void thePayOverlayHearsTheOrderOutcomeOnceAndNotOnceItsScreenCloses() throws Exception {
        open("m4");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.isPayVisible();
            }
        });
        TopPayVideoView pay = (TopPayVideoView) view.findViewById(R.id.pay_video);
        // the phone turned: the overlay builds its panels anew
        detail.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        runner.run(100);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, detail.getResources().getConfiguration().orientation);
        // After the turn exactly one registration must remain, and destroying the screen must take
        // it to zero.
        assertEquals(1, registrations(pay));
        runner.destroyCurrent();
        assertEquals(0, registrations(pay));
    }

    /** How often the overlay's receiver of the order outcome is registered. */
    private static int registrations(TopPayVideoView pay) {
        // Both fields are private and read by reflection; mReceivers maps each receiver to one
        // list entry per registration, and an absent key counts as 0.
        BroadcastReceiver receiver = ReflectionHelpers.getField(pay, "statusReceiver");
        Map<BroadcastReceiver, List<?>> receivers =
                ReflectionHelpers.getField(LocalBroadcastManager.getInstance(App.getContext()), "mReceivers");
        return receivers.containsKey(receiver) ? receivers.get(receiver).size() : 0;
    }

    @Test
    public void aTitleLeftMidwayResumesWhereItWasLeft() throws Exception {
        open("m1");
        awaitPlaying();
        // The seek, then the detail's destruction, must leave a history record for m1; reopening
        // must resume at 20000 ms or later.
        control.onSeek(20000);
        awaitPosition(20000);
        runner.destroyCurrent();
        assertNotNull(HistoryDatabase.getInstance(App.getContext()).queryHistoryByContentId("m1"));

        open("m1");
        awaitPlaying();
        assertTrue(control.getCurrentPosition() >= 20000);
    }
}
