/*
 * Drives the detail screen through one PlayerMultipleViewTest instance, which owns the app runner,
 * the open and await helpers and the player control that both tests read. Each test opens a title
 * and waits on conditions polled through app.await. It then checks the detail's cast helper,
 * remote media client and cast view against the local player. setUp must clear the cast context
 * before app.setUp so no session carries over between tests, and tearDown hands cleanup back to
 * the same helper.
 */
package com.huawei.videocloud.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.logic.cast.CastStatus;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.player.view.CastPlayerMutipleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Cast from a title playing inline on its detail: the detail's cast button connects a session with
 * the stand-in receiver, the title's media loads there and the cast view shows with its controls;
 * the session's end brings local play back at the cast position. The start and the play are
 * PlayerMultipleViewTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class CastPlayTest {

    /**
     * One helper per test instance; its runner, control and await are used throughout, so setUp
     * and tearDown must delegate to it.
     */
    private final PlayerMultipleViewTest app = new PlayerMultipleViewTest();

    @Before
    public void setUp() throws Exception {
        // a new process: no cast context yet
        ReflectionHelpers.setStaticField(CastContext.class, "sharedInstance", null);
        // Runs after the reset, so the app built here creates its cast context anew instead of
        // reusing one a previous test left in the static field.
        app.setUp();
    }

    @After
    public void tearDown() throws Exception {
        app.tearDown();
    }

    @Test
    public void aPlayingTitleIsCastAndPlaysOnLocallyAtTheCastPosition() throws Exception {
        app.open("m1");
        app.awaitPlaying();
        // The cast button is looked up on whatever screen the runner shows after open; the cast
        // cannot be reached unless it is the VOD detail.
        final PhoneVodDetailActivity detail = (PhoneVodDetailActivity) app.runner.current();
        final View castButton = detail.findViewById(R.id.media_route_button);
        assertTrue("the cast button shows", castButton.isShown());

        castButton.performClick();
        // Connecting is asynchronous, so this poll waits for the Cast status before the remote
        // client is read.
        app.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.castHelper.status == CastStatus.Cast;
            }
        });
        RemoteMediaClient client = detail.castHelper.getRemoteMediaClient();
        // The receiver must get exactly the URL the local main player was playing, and that URL
        // must name media m1.
        assertEquals(detail.multipleViewControl.mainPlayer.url, client.getMediaInfo().getContentId());
        assertTrue(client.getMediaInfo().getContentId().contains("/media/m1."));
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, client.getPlayerState());
        CastPlayerMutipleView castView = detail.castPlayerVIew;
        assertTrue(castView.isShown());
        assertTrue(AppRunner.visibleTexts(detail).contains(detail.getString(R.string.m_player_casting)));

        // pause and play from the cast view
        View play = castView.findViewById(R.id.iv_cast_play);
        // Each click toggles the receiver: playing, then paused, then playing again.
        play.performClick();
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, client.getPlayerState());
        play.performClick();
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, client.getPlayerState());

        // the user drags the cast view's bar to three quarters: the receiver seeks there
        SeekBar bar = (SeekBar) castView.findViewById(R.id.sb_cast_progress);
        long now = SystemClock.uptimeMillis();
        // Three quarters of the track between the paddings; for example, width 400 with paddings
        // 16 and 16 gives 16 + 368 * 3 / 4 = 292.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 3 / 4f;
        float y = bar.getHeight() / 2f;
        // Down at the track's start, then move and up at x, so the bar gets a drag rather than a
        // tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y, 0));
        // Integer arithmetic: a duration of 120000 ms gives 90000.
        int threeQuarters = app.control.getDuration() * 3 / 4;
        // One simulated second lets the seek reach the receiver and update the cast view's
        // position.
        app.runner.run(1000);
        // The window from 2 s before to 5 s after the target allows for the drag's rounding and
        // for the receiver playing on.
        assertTrue(castView.currentPosition >= threeQuarters - 2000 && castView.currentPosition < threeQuarters + 5000);
        // Proves the seek moved the receiver only, so the resume checked below can be told apart
        // from ordinary local play.
        assertTrue("the local play is far from there", app.control.getCurrentPosition() < threeQuarters - 5000);

        // a second tap ends the session: local play goes on from where the receiver was
        final long castPosition = castView.currentPosition;
        // castPosition is captured before this tap because it is the value that local play must
        // reach once the session ends.
        castButton.performClick();
        app.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.control.getCurrentPosition() >= castPosition;
            }
        });
        assertFalse(castView.isShown());
        // Less than 5 s past the cast position shows that local play resumed there and did not
        // jump further ahead.
        assertTrue(app.control.getCurrentPosition() < castPosition + 5000);
        assertTrue(app.control.mainPlayer.isPlaying());
    }

    // ---- the rules

    @Test
    public void aTitleThatIsNotSubscribedOffersNoCast() throws Exception {
        app.open("m4");
        final PhoneVodDetailActivity detail = (PhoneVodDetailActivity) app.runner.current();
        app.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the pay prompt shows, which means the detail has settled on
                // the title needing purchase.
                return detail.playerMultipleView.isPayVisible();
            }
        });
        // The extra second gives any late setup of the cast button time to happen, so the check
        // below cannot pass merely by running early.
        app.runner.run(1000);
        assertFalse(detail.findViewById(R.id.media_route_button).isShown());
        // An empty play tag shows nothing started playing that could be cast.
        assertTrue(TextUtils.isEmpty(detail.playTag));
    }
}
