/*
 * Holds the state of one on-screen video player and drives a PlayerCore for it. setSurface must be
 * called before startPlayback, which otherwise returns without playing. startPlayback may rewrite
 * the stream address to a configured CDN, then either reuses the existing core or builds one on
 * the surface. The queries return defaults and the controls do nothing while no core exists, and
 * canStartPlayer is a separate throttle that allows a start at most once per second.
 */
package com.huawei.videocloud.logic.impl.player;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.right.PlayRight;
import com.huawei.videocloud.logic.impl.player.right.authorization.RightAuthListener;
import com.huawei.videocloud.logic.impl.player.right.data.PlayCheckStatus;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

public final class MainPlayer {
    /**
     * player callback
     */
    public RightAuthListener callback = null;
    /**
     * player core
     */
    public PlayerCore playerCore;
    /**
     * Set only by setSurface; startPlayback does nothing while it is false.
     */
    public boolean surfaceReady;
    public boolean paused;
    public boolean seeking;
    /**
     * player SurfaceView
     */
    public SurfaceView surfaceView;
    /**
     * currently playing object
     */
    public Playable playable;
    public String url;
    public Context context;
    public boolean prepared;
    /**
     * View and user event processing
     */
    public ViewHandler viewHandler;
    /**
     * enable authorization service
     */
    public PlayRight rightChecker;

    private boolean hasStarted = false;

    /**
     * start player time
     */
    private long lastStartTime = 0;
    /**
     * Authorization status
     */
    public PlayCheckStatus playCheckStatus;
    /**
     * set once the player's owner is released: a right check that ends later starts nothing
     */
    public boolean released;

    public final void setSurface(Context context, SurfaceView surfaceView) {
        this.surfaceReady = true;
        this.surfaceView = surfaceView;
        this.context = context;

    }

    public final void startPlayback(Playable playable) {

        // A null playable is ignored silently, before anything is logged or changed.
        if (playable == null) {
            return;
        }

        Logger.i("MainPlayer", "->callHAPlayerAfterAuthenticate()>>>>> playable = " + playable);

        if (!surfaceReady) {
            return;
        }

        Logger.i("MainPlayer", "call Small VideoPlayer...");

        // Replace the address in the play URL with the configured CDN address
        if (ViewUtils.getIsChagedCdnFlag(App.getContext())) {
            String cdnUrl = (String) ConfigCenterWrapper.getInstance().get("cfg_cdn_url");

            // The rewrite reads the new playable's own sourceId and writes it back onto it.
            playable.sourceId = ViewUtils.replaceIpInUrl(playable.sourceId, cdnUrl);

            // The playable is stored in this field only when the CDN flag is on; otherwise the
            // field keeps its earlier value, although the core below still gets the new playable.
            this.playable = playable;
        }

        Logger.i("fup", "MainPlayer, playable.getPlayUrl = " + playable.sourceId);

        // true when an existing player core is reused
        boolean warmedUp = false;
        // A reused core is given the new playable and re-initialised; a new core is built from the
        // context and surface stored by setSurface, which therefore must not be null.
        if (playerCore != null) {
            playerCore.setPlayable(playable);
            playerCore.initPlayerParaData2(playable);
            warmedUp = true;
        } else {
            playerCore = new PlayerCore(context, playable, surfaceView, surfaceView.getHolder());
        }

        // The MQTT bookmark manager is cleared and the view handler handed over before the core
        // initialises its player.
        playerCore.mqttBookmarkManager = null;
        playerCore.viewHandler = viewHandler;

        playerCore.initHAPlayer2();

        if (warmedUp) {
            // A reused core's surface already exists, so the flag is set directly and playback
            // starts only if the surface is visible; a newly built core is not started by this
            // method.
            playerCore.hasSurfaceCreated = true;
            boolean isVisible = false;
            isVisible = (surfaceView.getVisibility() == View.VISIBLE);
            if (isVisible) {
                playerCore.startHAPlayer2();
            }
        }

        // The surface is made visible after the start decision, so a reused core on a hidden
        // surface is shown but not started by this call.
        if (View.VISIBLE != surfaceView.getVisibility()) {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Get current progress
     */
    public final int getPosition() {
        if (playerCore != null) {
            return playerCore.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Get total duration
     */
    public final int getDuration() {
        if (playerCore != null) {
            return playerCore.getDuration();
        } else {
            // -1 marks the no-core case, while getPosition returns 0 for it.
            return -1;
        }
    }

    /**
     * get the playback state: 0 before the core has one, then 1 playing, 2 paused, 3 suspended
     */
    public final int getPlayerStatus() {
        int status = 0;
        if (playerCore != null && playerCore.getPlayerState() != null) {
            // Shifts the enum ordinal up by one so that 0 can mean no core or no state; for
            // example, the first constant gives 1.
            status = playerCore.getPlayerState().ordinal() + 1;
        }
        return status;
    }

    /**
     * Is the player playing?
     * 
     * @return Player Status
     */
    public final boolean isPlaying() {
        // Reports false instead of failing when either the core or its underlying player has not
        // been created yet.
        if (playerCore == null || playerCore.hAPlayer == null) {
            return false;
        }
        return playerCore.hAPlayer.isPlaying();
    }

    /**
     * pause playback
     */
    public final void pause() {
        if (playerCore != null) {
            playerCore.pause();
            paused = true;
        }
    }

    /**
     * resume playback
     */
    public final void resume() {
        if (playerCore != null) {
            playerCore.startPlay();
            paused = false;
        }
    }

    /**
     * jump to the specified position
     * 
     * @param position jump position
     */
    public final void seekTo(int position) {
        if (playerCore != null) {
            playerCore.seekTo(position);
            // After any seek the player is marked paused and not seeking, whatever state it was in
            // before.
            paused = true;
            seeking = false;
        }
    }

    public final void setAudioConfig(ErrorInfo errorInfo) {

        // The error goes to the authorization listener first and is then recorded on the core,
        // which is flagged as in error; each step is skipped when its target is null.
        if (callback != null) {
            callback.onAuthorizationError(errorInfo);

        }

        if (playerCore != null) {
            playerCore.setErrorFlag(true);
            playerCore.errorInfo = errorInfo;
        }

    }

    public final boolean canStartPlayer() {
        long now = System.currentTimeMillis();
        long gap = now - lastStartTime;
        boolean canStart = false;

        Logger.i("MainPlayer", "->checkStartPlayerTime:  interval = " + gap);

        // Only a gap over 1000 ms allows a start, and only an allowed start updates lastStartTime;
        // for example, with a last start at 5000, a call at 5800 returns false and keeps 5000,
        // while a call at 6100 returns true and stores 6100.
        if (gap > 1000) {
            lastStartTime = now;
            canStart = true;
        }

        return canStart;
    }
}
