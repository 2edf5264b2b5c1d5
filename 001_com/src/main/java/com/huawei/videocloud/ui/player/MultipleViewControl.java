package com.huawei.videocloud.ui.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadCastConstant;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.logic.impl.player.MainPlayer;
import com.huawei.videocloud.logic.impl.player.audio.AudioService;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.logic.impl.player.core.media.BitrateResolver;
import com.huawei.videocloud.logic.impl.player.core.orientation.OrientationListener;
import com.huawei.videocloud.logic.impl.player.right.SeriesPlayRight;
import com.huawei.videocloud.logic.impl.player.right.authorization.RightAuthListener;
import com.huawei.videocloud.logic.impl.player.right.data.PlayCheckStatus;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.content.secondary.vod.VodSingleStillOrTrailerActivity;
import com.huawei.videocloud.ui.content.secondary.vod.detail.VodDetailCallback;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives one player view (PlayerMultipleView) with one MainPlayer: runs the play right check
 * (authorization, play URL, bookmark) for what is to be played, turns the player's messages into
 * the view's states (loading, playing with progress, paused, end, error) and the view's controls
 * (play/pause, seek, gestures, definition, settings, full screen, episodes) into player calls.
 * The hosting screen hears of buffering and first picture through its MultipleViewControlCallback
 * or, for screens that pass a Handler, as messages: 1 the player is ready, 2 a buffering ended
 * (obj: its time in ms, a Long), 3 the first picture is shown.
 */
public class MultipleViewControl
        implements PlayerMultipleView.PlayButtonListener, PlayerMultipleView.PlayProgressListener,
        PlayerMultipleView.GestureResponseListener, PlayerMultipleView.ReplaceCdnListener, RightAuthListener {

    private static final String TAG = "MultipleViewControl";

    /**
     * progress refresh interval while playing, ms
     */
    private static final long PROGRESS_INTERVAL = 500L;

    /**
     * milliseconds one pixel of a horizontal drag seeks
     */
    private static final int SEEK_MS_PER_PIXEL = 100;

    /**
     * Told when the control gets something new to play.
     */
    public interface PlayableListener {
        void onPlayableChanged(Playable playable);
    }

    public MainPlayer mainPlayer;
    public VodDetailCallback vodSeriesCallback;
    public PlayableListener playableListener;

    /**
     * Resume once the screen is back (set by the host when the system dialogs or home close it).
     */
    public boolean isResumeNeeded;
    public boolean isSurfaceStopped;
    public boolean isLocalPlay;
    public boolean needRestoreProgress;
    public boolean isNeedResume;
    public boolean buyPending;
    /**
     * A play limit or flow warning holds playback: no auto resume, no network view.
     */
    public boolean isPlayLimited;
    public boolean isInBackground;
    public boolean canFinish;
    public boolean isFullScreen;
    /**
     * The last play ended in an error.
     */
    public boolean isError;

    public String categoryName;
    public String categoryId;
    public String source;
    public String playFrom;
    /**
     * window brightness in percent, -1 while the system's is used
     */
    public int brightnessSize = -1;
    /**
     * 0 for a film or documentary of downloads, otherwise a series
     */
    public int vodType;
    public List<Vod> vodList;

    private final Context context;
    private final PlayerMultipleView playerView;
    private final MultipleViewControlCallback callback;
    private final Handler eventHandler;
    private final PlayCheckStatus checkStatus = new PlayCheckStatus();
    private final SeriesPlayRight rightChecker;
    private final OrientationListener orientationListener;
    private AudioService audioService;
    private AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.d(TAG, "onAudioFocusChange: " + focusChange);
        }
    };

    private Playable playable;
    private Vod currentVod;
    private Vod seriesVod;
    private int startPlayTime;
    /**
     * The user paused. No automatic start (the -1 message, resume, restartSurface) plays until a
     * new play, a seek or a resume clears it.
     */
    private boolean userPaused;
    /**
     * The lifecycle or stopSurface paused a running play; resume and restartSurface continue the
     * play only when this is set.
     */
    private boolean pausedByLifecycle;
    private boolean durationShown;
    private long bufferStartTime;
    /**
     * The position in ms that a seek drag aims at. It starts from the position at finger down.
     */
    private int seekTarget;
    /**
     * The volume in percent at finger down; -1 until it is read.
     */
    private int volumePercent = -1;
    private float brightnessAtDown = -1.0F;
    /**
     * The play is of a given source (offline file or URL), not of a title through the right check.
     */
    private boolean playingSource;
    private boolean released;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself every 500 ms until stopProgressUpdate removes it or updateProgress
            // finds no player.
            progressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };
    /**
     * The main looper is used because each refresh touches the view. The runnable above reads this
     * field only when it runs, after construction.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());

    /**
     * The player's messages (see PlayerCore).
     */
    private final ViewHandler viewHandler = new ViewHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handlePlayerMessage(msg);
        }
    };

    private final BroadcastReceiver buyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // Without a host callback there is no one to tell, so buyPending stays as it is.
            if (intent == null || intent.getAction() == null || callback == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.top.authorization.buysuccess".equals(action)) {
                buyPending = false;
                callback.buySuccessCallback();
            } else if ("com.top.authorization.buyfail".equals(action)) {
                buyPending = false;
                callback.buyFailedCallback();
            } else if (BroadCastConstant.USER_CANCEL_PLAY_RIGHT.equals(action)) {
                buyPending = false;
                callback.buyCanceledCallback();
            }
        }
    };

    public MultipleViewControl(PlayerMultipleView playerView, MultipleViewControlCallback callback) {
        this(playerView, callback, null);
    }

    public MultipleViewControl(PlayerMultipleView playerView, Handler eventHandler) {
        this(playerView, null, eventHandler);
    }

    /**
     * Exactly one of callback and eventHandler is non-null here; every report checks for the one
     * that is present.
     */
    private MultipleViewControl(PlayerMultipleView playerView, MultipleViewControlCallback callback,
            Handler eventHandler) {
        this.playerView = playerView;
        this.context = playerView.getContext();
        this.callback = callback;
        this.eventHandler = eventHandler;
        mainPlayer = new MainPlayer();
        // The player reports right results to this control and sends its messages to viewHandler;
        // it shares checkStatus with the right checker.
        mainPlayer.callback = this;
        mainPlayer.viewHandler = viewHandler;
        mainPlayer.playCheckStatus = checkStatus;
        mainPlayer.setSurface(context, playerView.getSurfaceView());
        rightChecker = new SeriesPlayRight(context, checkStatus, mainPlayer);
        mainPlayer.rightChecker = rightChecker;
        playerView.setPlayButtonListener(this);
        playerView.setPlayProgressListener(this);
        playerView.setGestureResponseListener(this);
        playerView.setReplaceCdnListener(this);
        orientationListener = new OrientationListener(context);
        orientationListener.callback = new OrientationListener.OrientationCallback() {
            @Override
            public void onOrientationChanged(int orientation) {
                onSensorOrientation(orientation);
            }
        };
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioService = new AudioService(audioManager);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.top.authorization.buysuccess");
        filter.addAction("com.top.authorization.buyfail");
        filter.addAction(BroadCastConstant.USER_CANCEL_PLAY_RIGHT);
        // Registered for the control's whole life; release unregisters it.
        BroadcastManagerUtil.registerReceiver(context, buyReceiver, filter);
    }

    // ---- what to play

    /**
     * Plays a film: the right check runs, then the player starts with the play URL.
     */
    public final void play(Vod vod) {
        if (vod == null) {
            return;
        }
        Logger.i(TAG, "play: " + vod.getId());
        // Stops and releases whatever played before, saving its bookmark, before the new title is
        // set.
        prepareNewPlay();
        currentVod = vod;
        seriesVod = null;
        // 0 marks a film, so playNext does not look for a next episode.
        vodType = 0;
        playerView.setPlayVod(vod, false);
        // The right check starts from the view's play check, which reaches onPlayToggle with
        // fromCheck set.
        playerView.performPlayButtonToCheck(false);
    }

    /**
     * Plays an episode of a series.
     *
     * @param series the series
     * @param episode the episode
     * @param episodes the series' episodes
     */
    public final void playSeries(Vod series, Vod episode, List<Vod> episodes) {
        if (episode == null) {
            return;
        }
        Logger.i(TAG, "playSeries: " + episode.getId());
        prepareNewPlay();
        seriesVod = series;
        currentVod = episode;
        vodList = episodes;
        // 1 lets playNext move on through the episodes when one ends.
        vodType = 1;
        playerView.setPlayVod(episode, false);
        playerView.performPlayButtonToCheck(false);
    }

    public final void setSeriesVod(Vod series, Vod episode, List<Vod> episodes) {
        playSeries(series, episode, episodes);
    }

    public final void setVod2(Vod vod) {
        play(vod);
    }

    /**
     * Plays a title's trailer.
     *
     * @param vod the title
     * @param trailerIndex which trailer
     */
    public final void setVodAndPlay(Vod vod, int trailerIndex) {
        if (vod == null) {
            return;
        }
        prepareNewPlay();
        currentVod = vod;
        seriesVod = null;
        vodType = 0;
        playerView.setPlayVod(vod, false);
        // A trailer skips the view's play check: the pass is cleared and the right check starts
        // here with the trailer's index.
        checkStatus.checkPassed = false;
        startRightCheck(trailerIndex);
    }

    /**
     * Plays what a Playable names: with a source (an offline file, a given URL) at once, else its
     * title through the right check.
     */
    public final void setPlayable(Playable pPlayable) {
        if (pPlayable == null) {
            return;
        }
        playable = pPlayable;
        if (playableListener != null) {
            playableListener.onPlayableChanged(pPlayable);
        }
        // With no source, the title's right check supplies the URL. A series needs its series
        // (pairedVod) too; without it the episode plays as a film.
        if (TextUtils.isEmpty(pPlayable.sourceId)) {
            if (pPlayable.vod != null) {
                if (VideoEnum.SERIES == pPlayable.videoType && pPlayable.pairedVod != null) {
                    playSeries(pPlayable.pairedVod, pPlayable.vod, pPlayable.vodList);
                } else {
                    play(pPlayable.vod);
                }
            }
            // A Playable with neither a source nor a title does nothing more.
            return;
        }
        prepareNewPlay();
        playingSource = true;
        currentVod = pPlayable.vod;
        isLocalPlay = pPlayable.offline;
        if (pPlayable.vod != null) {
            playerView.setPlayVod(pPlayable.vod, pPlayable.offline);
        }
        playerView.showLoading();
        mainPlayer.released = false;
        mainPlayer.playable = pPlayable;
        mainPlayer.url = pPlayable.sourceId;
        mainPlayer.startPlayback(pPlayable);
        // A given source has no right check, so startPlay is called here directly for audio focus,
        // the start time and cast.
        startPlay(pPlayable, mainPlayer.playerCore);
    }

    /**
     * Where the next play starts (ms); used once.
     */
    public final void setStartPlayTime(int time) {
        // Consumed by startPlay; a value of 0 or less leaves the play's own position.
        startPlayTime = time;
    }

    public final void setShortVideoPlayTime(int time) {
        setStartPlayTime(time);
    }

    /**
     * Plays the full-screen way: the player takes the whole screen.
     */
    public final void playFullScreen() {
        enterFullScreen();
    }

    /**
     * Runs the right check for the current title: a series' episode, a film, or a trailer.
     */
    private void startRightCheck(int trailerIndex) {
        rightChecker.setCallback(vodSeriesCallback);
        mainPlayer.released = released;
        // An index of 0 or more names a trailer; -1 means the title itself.
        if (trailerIndex >= 0) {
            rightChecker.authorizeTrailer(currentVod, trailerIndex);
            rightChecker.prepare();
        } else if (seriesVod != null) {
            rightChecker.authorizeSeries(seriesVod, vodList, currentVod);
        } else {
            rightChecker.authorizeVod(currentVod);
            rightChecker.prepare();
        }
    }

    // ---- RightAuthListener

    /**
     * The right check passed and the player was started with the play URL (and bookmark).
     */
    @Override
    public void startPlay(Playable pPlayable, PlayerCore playerCore) {
        Logger.i(TAG, "startPlay: " + (pPlayable == null ? null : pPlayable.sourceId));
        if (pPlayable == null) {
            return;
        }
        // A right check may hand over a new Playable carrying the URL. Listeners hear of it once,
        // and not again when the same one comes back.
        if (pPlayable != playable) {
            playable = pPlayable;
            if (playableListener != null) {
                playableListener.onPlayableChanged(pPlayable);
            }
        }
        isError = false;
        // The start time applies to one play only. It is reset after use, so a replay starts where
        // the playable says.
        if (startPlayTime > 0) {
            pPlayable.position = startPlayTime;
            startPlayTime = 0;
        }
        requestAudioFocus();
        offerCast(pPlayable);
    }

    /**
     * What plays may be cast: the hosting detail screen learns the playable (its play URL is what
     * the cast session loads) and shows its cast buttons.
     */
    private void offerCast(Playable pPlayable) {
        playerView.isCastAvailable = true;
        if (context instanceof PhoneMainActivity) {
            ((PhoneMainActivity) context).isCastControlCanShow(true);
            ((PhoneMainActivity) context).showCastBtn(pPlayable);
        } else if (context instanceof PhoneVodDetailActivity) {
            PhoneVodDetailActivity host = (PhoneVodDetailActivity) context;
            host.playable = pPlayable;
            host.playTag = pPlayable.sourceId;
            host.castAvailable = true;
            host.updateCastButton();
        }
    }

    /**
     * The right check failed: unless the pay view already shows what to do, the error shows.
     */
    @Override
    public void onAuthorizationError(ErrorInfo errorInfo) {
        Logger.i(TAG, "onAuthorizationError: " + errorInfo);
        stopProgressUpdate();
        playerView.hideLoading();
        isError = true;
        // The pay view already tells the user what to do; the error view would cover it.
        if (!playerView.isPayVisible()) {
            playerView.showNoAvailableView(false);
        }
    }

    // ---- the player's messages

    /**
     * The messages of PlayerCore: -1 start asked, 0 prepared, 1 error, 3 end, 4 playing state, 5
     * player set up, 6 paused, 7 buffering, 8 info, 9 seek done, 10 first picture or playing again.
     */
    final void handlePlayerMessage(Message msg) {
        PlayerCore core = mainPlayer.playerCore;
        switch (msg.what) {
            // Starts only if neither the user nor the lifecycle paused the play and the screen is
            // in front; otherwise the player stays ready.
            case -1:
                if (core != null && !userPaused && !isInBackground && !pausedByLifecycle) {
                    core.play();
                }
                break;
            case 0:
                onPrepared();
                break;
            case 1:
                onPlayError(msg.arg1, (ErrorInfo) msg.obj);
                break;
            case 3:
                onPlayEnd();
                break;
            case 4:
                playerView.setPlayButtonStatus(Boolean.TRUE.equals(msg.obj));
                break;
            case 5:
                if (core != null && core.hAPlayer != null) {
                    core.hAPlayer.prepare();
                }
                break;
            case 6:
                playerView.setPlayButtonStatus(false);
                break;
            case 7:
                onBuffering(msg.arg1);
                break;
            case 8:
                Logger.d(TAG, "player info " + msg.arg1);
                break;
            case 9:
                playerView.hideLoading();
                break;
            case 10:
                onPlaying(Boolean.TRUE.equals(msg.obj));
                break;
            default:
                break;
        }
    }

    private void onPrepared() {
        Logger.i(TAG, "prepared");
        durationShown = false;
        int duration = mainPlayer.getDuration();
        // A duration that is not yet known (0 or less) is set later by updateProgress.
        if (duration > 0) {
            playerView.setProgressAndDuration(Math.max(0, mainPlayer.getPosition()), duration);
            durationShown = true;
        }
        playerView.setTempBitratieList(getBitrateNames());
        playerView.updateBitrateText();
        sendEvent(1, null);
    }

    private void onPlaying(boolean firstPlayout) {
        playerView.hideLoading();
        playerView.setSurfaceViewbg(false);
        playerView.setPlayButtonStatus(true);
        playerView.resumeGesture();
        startProgressUpdate();
        // Only the first picture is reported to the host; playing again after a pause or buffering
        // is not.
        if (firstPlayout) {
            if (callback != null) {
                callback.onFirstFrameShown();
            }
            sendEvent(3, null);
        }
    }

    private void onBuffering(int percent) {
        playerView.updateBufferProgress(percent, true);
        // Below 100 a buffering is running, and its start is taken once. At 100 it ends and its
        // time is reported, e.g. a start at 10 000 and an end at 12 500 give 2 500 ms.
        if (percent < 100) {
            if (bufferStartTime == 0L) {
                bufferStartTime = System.currentTimeMillis();
            }
        } else if (bufferStartTime > 0L) {
            long bufferTime = System.currentTimeMillis() - bufferStartTime;
            // Reset so that the next buffering is timed from its own start; a 100 without a
            // recorded start is ignored.
            bufferStartTime = 0L;
            if (callback != null) {
                callback.onBufferEnd(bufferTime);
            }
            sendEvent(2, Long.valueOf(bufferTime));
        }
    }

    private void onPlayError(int errorCode, ErrorInfo errorInfo) {
        Logger.i(TAG, "play error " + errorCode + " " + errorInfo);
        stopProgressUpdate();
        isError = true;
        playerView.hideLoading();
        playerView.setPlayButtonStatus(false);
        // With no network the no-network view shows, unless a play limit holds, which shows no
        // network view.
        if (!NetWorkUtils.isNetworkAvailable(context) && !isPlayLimited) {
            playerView.showNoNetworkView(true);
        } else {
            playerView.showNoAvailableView(false);
        }
    }

    /**
     * The end of the stream: the bookmark is settled, the view shows the end, and a series goes on
     * with its next episode.
     */
    private void onPlayEnd() {
        Logger.i(TAG, "play end");
        stopProgressUpdate();
        int duration = mainPlayer.getDuration();
        if (duration > 0) {
            // Puts the bar at the end, because the last progress refresh may have been up to 500
            // ms before.
            playerView.updateSeekProgress(duration, 0);
        }
        PlayerCore core = mainPlayer.playerCore;
        if (core != null) {
            core.updateBookmark();
        }
        playerView.onEndClick();
        onPlayEndHook();
        // The cover with its play button shows only when no next episode follows.
        if (!playNext()) {
            playerView.setPlayCoverVisibility(true);
        }
    }

    /**
     * Called at the end of each play, after the view shows the end; a host may add to it.
     */
    public void onPlayEndHook() {
    }

    private void sendEvent(int what, Object obj) {
        if (eventHandler != null) {
            eventHandler.sendMessage(eventHandler.obtainMessage(what, obj));
        }
    }

    // ---- progress

    private void startProgressUpdate() {
        // Removed first, so two starts never run two refresh loops at once.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
    }

    /**
     * Stops the progress refresh (ProgressStopRunnable posts this).
     */
    final void stopProgressUpdate() {
        progressHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Moves the view's progress to the player's; a title with a free preview stops at its end and
     * shows the pay view.
     */
    private void updateProgress() {
        PlayerCore core = mainPlayer.playerCore;
        // With the player gone, the loop stops itself instead of reading a released player.
        if (core == null || core.hAPlayer == null) {
            stopProgressUpdate();
            return;
        }
        int position = mainPlayer.getPosition();
        if (!durationShown) {
            int duration = mainPlayer.getDuration();
            if (duration > 0) {
                playerView.setProgressAndDuration(position, duration);
                durationShown = true;
            }
        }
        playerView.updateSeekProgress(position, 0);
        long previewEnd = playerView.getPreviewEndTime();
        // e.g. a preview end of 300 000 ms pauses at the first refresh at or past 5 minutes. Once
        // the pay view shows, this no longer fires.
        if (previewEnd > 0L && position >= previewEnd && !playerView.isPayVisible()) {
            Logger.i(TAG, "preview ends at " + previewEnd);
            pausePlayer();
            playerView.showDefaultBuyViews();
        }
        playerView.checkPreviewEnd();
    }

    // ---- PlayButtonListener

    /**
     * The next-episode button.
     */
    @Override
    public void onStop() {
        playNext();
    }

    @Override
    public void onSeriesSelected(Vod vod, int position) {
        if (vod == null) {
            return;
        }
        PlayerCore core = mainPlayer.playerCore;
        // The episode being left is bookmarked before the new one resets the player.
        if (core != null) {
            core.updateBookmark();
        }
        if (seriesVod != null) {
            playSeries(seriesVod, vod, vodList);
        } else {
            play(vod);
        }
    }

    /**
     * From the play button (a toggle), or from the view's play check (a new play of the current
     * title).
     */
    @Override
    public void onPlayToggle(boolean fromCheck, boolean fromUser) {
        if (fromCheck) {
            // A source play restarts from its Playable, with no right check.
            if (playingSource && playable != null) {
                setPlayable(playable);
                return;
            }
            if (currentVod != null) {
                userPaused = false;
                // Clears the last pass so that the check runs in full again.
                checkStatus.checkPassed = false;
                startRightCheck(-1);
            }
            return;
        }
        if (mainPlayer.isPlaying()) {
            // A pause that does not come from the user (fromUser false) does not block later
            // automatic starts.
            userPaused = fromUser;
            pausePlayer();
            playerView.onPauseClick();
        } else {
            userPaused = false;
            resumePlayer();
            playerView.onResumeClick();
        }
    }

    @Override
    public void onScreenChanged(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    @Override
    public void onLockChanged(boolean locked) {
        if (locked) {
            stopMonitor();
        } else {
            startMonitor();
        }
    }

    /**
     * A definition from the definition list: kept for the next plays and set on the player (the
     * top of its range, or 0 for automatic).
     */
    @Override
    public void onBitrateSelected(int bitrateName) {
        // The choice is stored as its string resource ID; onTrackClick reads it back, with
        // automatic as the default.
        PreferenceHelper.putInt("playerBitrate", bitrateName);
        playerView.setBitrateViewsChange(bitrateName);
        PlayerCore core = mainPlayer.playerCore;
        if (core != null) {
            core.setProperty(HASetParam.DESIGNATED_BITRATE, Integer.valueOf(getBitrate(bitrateName)));
        }
    }

    /**
     * The cover's play button: plays again from the start of the title.
     */
    @Override
    public void onCoverPlay() {
        playerView.setPlayCoverVisibility(false);
        playerView.performPlayButtonToCheck(true);
    }

    @Override
    public void onSettingClick() {
        playerView.showTrackSettings();
    }

    /**
     * The full-screen button: a small player goes full screen and back; a screen that only shows
     * the player keeps it full screen.
     */
    @Override
    public void onFullscreenClick() {
        // Only small-player hosts leave full screen here; full-screen hosts stay in full screen.
        if (isSmallPlayerHost() && playerView.isFullScreenState()) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    /**
     * Back from the player: in full screen it leaves full screen, on the next message, so that a
     * host's back that asked first reads full screen (its page stays) and asks for its orientation
     * before it; a screen that only shows the player closes.
     *
     * @return whether back was handled here
     */
    @Override
    public boolean onBackPressed() {
        // With the screen lock on, back is left to the host.
        if (playerView.isLocked) {
            return false;
        }
        // A full-screen host has no full screen to leave, so back goes to the activity.
        if (!isSmallPlayerHost()) {
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
            return true;
        }
        if (playerView.isFullScreenState()) {
            // Posted rather than done now: the host's own back handling runs first and still sees
            // full screen.
            progressHandler.post(new Runnable() {
                @Override
                public void run() {
                    exitFullScreen();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * The host's back: in full screen it asks for portrait (the view follows the rotation).
     */
    public final void handleBackPressed() {
        if (playerView.isFullScreenState() && !playerView.isLocked) {
            setPortrait(true);
        }
    }

    /**
     * After a network tip, the user chose to go on.
     */
    @Override
    public void onRefresh() {
        isPlayLimited = false;
        // With no player yet, the whole play check runs; otherwise the paused play continues.
        if (mainPlayer.playerCore == null || mainPlayer.playerCore.hAPlayer == null) {
            playerView.performPlayButtonToCheck(true);
        } else {
            resumePlayer();
        }
    }

    /**
     * The pay view takes the player's place: playback pauses.
     */
    @Override
    public void onSwitchMode() {
        if (mainPlayer.isPlaying()) {
            pausePlayer();
        }
    }

    @Override
    public void onDetailClick() {
        exitFullScreen();
    }

    /**
     * The definition button: the definitions the title has, the current one marked.
     */
    @Override
    public void onTrackClick() {
        // 2K is offered only on large screens.
        boolean allow2k = BitrateResolver.isLargeScreen();
        playerView.showBitrateList(getBitrateNames(),
                PreferenceHelper.getInt("playerBitrate", R.string.m_player_auto), allow2k);
    }

    // ---- PlayProgressListener, GestureResponseListener, ReplaceCdnListener

    @Override
    public void onSeek(int position) {
        PlayerCore core = mainPlayer.playerCore;
        // Without a player there is nothing to seek, and the drag's target is dropped.
        if (core == null || core.hAPlayer == null) {
            return;
        }
        Logger.i(TAG, "seek to " + position);
        playerView.showLoading();
        // A seek counts as a wish to play.
        userPaused = false;
        mainPlayer.seekTo(position);
    }

    @Override
    public void onScroll(float progress, float brightness, float volume) {
        if (progress != 0.0F) {
            int duration = mainPlayer.getDuration();
            // Each call adds its pixels at 100 ms each, e.g. 50 pixels move the target by 5 000
            // ms. The target is kept between 0 and the duration, when that is known.
            seekTarget += (int) (progress * SEEK_MS_PER_PIXEL);
            if (seekTarget < 0) {
                seekTarget = 0;
            }
            if (duration > 0 && seekTarget > duration) {
                seekTarget = duration;
            }
            playerView.showSpeedView(progress, seekTarget);
        }
        if (brightness != 0.0F) {
            changeBrightness(brightness);
        }
        if (volume != 0.0F) {
            changeVolume(volume);
        }
    }

    @Override
    public void onTabDown() {
        // A gesture starts from the current position and volume. -1 makes changeBrightness read
        // the brightness afresh.
        seekTarget = mainPlayer.getPosition();
        volumePercent = audioService.getAjusetVoice();
        brightnessAtDown = -1.0F;
    }

    /**
     * The end of a gesture: 0 ends a seek drag, which seeks to where it got to.
     */
    @Override
    public void onTabUp(int type) {
        // Only a seek drag seeks here; brightness and volume were already set while dragging.
        if (type == 0) {
            onSeek(seekTarget);
        }
    }

    /**
     * The mobile-data warning's or play limit's "go on": play goes on.
     */
    @Override
    public void onReplaceCdn(int type) {
        Logger.i(TAG, "onReplaceCdn " + type);
        onRefresh();
    }

    // ---- playing state

    /**
     * Plays or pauses the current play.
     */
    public final void setPlaying(boolean playing) {
        if (playing) {
            userPaused = false;
            resumePlayer();
        } else {
            pausePlayer();
        }
    }

    public final void pausePlayer() {
        PlayerCore core = mainPlayer.playerCore;
        if (core != null) {
            // The position is recorded before the pause, so a later resume or bookmark has it.
            core.recordPosition();
        }
        stopProgressUpdate();
        mainPlayer.pause();
    }

    private void resumePlayer() {
        PlayerCore core = mainPlayer.playerCore;
        if (core == null || core.hAPlayer == null) {
            return;
        }
        // A player that never started has no state, so it is started instead of resumed.
        if (core.getPlayerState() == null) {
            core.play();
        } else {
            mainPlayer.resume();
        }
        startProgressUpdate();
    }

    /**
     * The screen is back in front: a play the lifecycle paused goes on.
     */
    public final void resume() {
        isInBackground = false;
        // Either the lifecycle paused the play or the host asked for a resume; a pause by the user
        // still wins.
        if (pausedByLifecycle || isResumeNeeded) {
            pausedByLifecycle = false;
            isResumeNeeded = false;
            if (!userPaused) {
                resumePlayer();
            }
        }
    }

    public final void onResume() {
        resume();
    }

    public final void resumePlay() {
        userPaused = false;
        resumePlayer();
    }

    /**
     * The screen goes to the background: the play pauses until it is back.
     */
    public final void onPause() {
        isInBackground = true;
        // Only a running play is marked, so a play that was already paused stays paused when the
        // screen comes back.
        if (mainPlayer.isPlaying()) {
            pausedByLifecycle = true;
            pausePlayer();
        }
    }

    public final void pauseForStill() {
        onPause();
    }

    public final void resumeFromStill() {
        resume();
    }

    /**
     * Stops showing the picture: the play pauses at its position; with hide the surface goes away
     * too (the player suspends).
     */
    public final void stopSurface(boolean hide) {
        if (mainPlayer.isPlaying()) {
            // Marked before the pause, because isPlaying reads false afterwards.
            pausedByLifecycle = true;
        }
        pausePlayer();
        SurfaceView surfaceView = playerView.getSurfaceView();
        if (hide && surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
        isSurfaceStopped = true;
    }

    /**
     * Shows the picture again after stopSurface; a player that is gone is made again by the host.
     */
    public final void restartSurface() {
        SurfaceView surfaceView = playerView.getSurfaceView();
        PlayerCore core = mainPlayer.playerCore;
        if (surfaceView != null && core != null && surfaceView.getVisibility() != View.VISIBLE) {
            surfaceView.setVisibility(View.VISIBLE);
        }
        isSurfaceStopped = false;
        if (core == null || core.hAPlayer == null) {
            // The host makes a new player only when there is something to play and it did not end
            // in an error.
            if (playable != null && callback != null && !isError) {
                callback.addScreenView();
            }
            return;
        }
        // Continues the play only if the lifecycle paused it and the screen is in front.
        if (pausedByLifecycle && !isInBackground && !userPaused) {
            pausedByLifecycle = false;
            resumePlayer();
        }
    }

    /**
     * Sets up for another title: the current play stops (its bookmark saved) and the view is reset.
     */
    public final void prepareNewPlay() {
        resetPlayer();
        playingSource = false;
        durationShown = false;
        isError = false;
        userPaused = false;
        pausedByLifecycle = false;
        playerView.setPlayCoverVisibility(false);
        playerView.showNoNetworkView(false);
        playerView.showLoading();
        if (callback != null) {
            callback.setDefaultImage();
        }
    }

    /**
     * Stops and releases the current play, saving its bookmark.
     */
    public final void resetPlayer() {
        stopProgressUpdate();
        PlayerCore core = mainPlayer.playerCore;
        if (core != null && core.hAPlayer != null) {
            // The bookmark is taken before release, while the player still has the position.
            core.updateBookmark();
            core.release();
        }
        playerView.resetPlayButtonState();
    }

    public final void resetPlayControl() {
        resetPlayer();
    }

    public final void clearPlayInfo() {
        playable = null;
        currentVod = null;
        seriesVod = null;
        vodList = null;
        mainPlayer.playable = null;
    }

    public final void stop() {
        resetPlayer();
    }

    public final void stopPlay() {
        resetPlayer();
    }

    /**
     * Ends this control: the play stops, receivers, sensors and audio focus are given back.
     */
    public final void release() {
        // A second release does nothing, so the receiver is unregistered only once.
        if (released) {
            return;
        }
        released = true;
        mainPlayer.released = true;
        resetPlayer();
        stopMonitor();
        releaseAudioFocus();
        releaseHandler();
        BroadcastManagerUtil.unregisterReceiver(context, buyReceiver);
    }

    public final void releaseHandler() {
        // null removes every callback and message, including a posted exitFullScreen.
        progressHandler.removeCallbacksAndMessages(null);
        viewHandler.removeCallbacksAndMessages(null);
    }

    // ---- position, duration, definition

    public final int getCurrentPosition() {
        return mainPlayer.getPosition();
    }

    public final int getDuration() {
        return mainPlayer.getDuration();
    }

    /**
     * @return the bitrate playing now, -1 with no player
     */
    public final int getCurrentBitrate() {
        PlayerCore core = mainPlayer.playerCore;
        Object bitrate = core == null ? null : core.getProperty(HAGetParam.PLAY_BITRATE);
        // No player, or any value that is not an Integer, reads as -1.
        return bitrate instanceof Integer ? ((Integer) bitrate).intValue() : -1;
    }

    /**
     * The definitions of the title playing, as their names (string resources): automatic first,
     * then each the media has.
     */
    private List<Integer> getBitrateNames() {
        List<Integer> names = new ArrayList<Integer>();
        BitrateResolver resolver = new BitrateResolver(mainPlayer);
        // A zero at the start of the automatic range gives an empty list: no choice at all, not
        // even automatic.
        if (resolver.autoRange[0] == 0) {
            return names;
        }
        names.add(Integer.valueOf(R.string.m_player_auto));
        if (resolver.hasRange360()) {
            names.add(Integer.valueOf(R.string.m_detail_360_sx));
        }
        if (resolver.hasRange480()) {
            names.add(Integer.valueOf(R.string.m_detail_480_sx));
        }
        if (resolver.hasRange720()) {
            names.add(Integer.valueOf(R.string.m_detail_720_sx));
        }
        if (resolver.hasRange1080()) {
            names.add(Integer.valueOf(R.string.m_detail_1080_sx));
        }
        if (resolver.hasRange1440()) {
            names.add(Integer.valueOf(R.string.m_detail_2k_sx));
        }
        return names;
    }

    /**
     * The bitrate a definition plays at: the top of its range, 0 (adaptive) for automatic.
     */
    private int getBitrate(int bitrateName) {
        BitrateResolver resolver = new BitrateResolver(mainPlayer);
        if (bitrateName == R.string.m_detail_360_sx) {
            // Index 1 is the top of each range.
            return resolver.range360[1];
        } else if (bitrateName == R.string.m_detail_480_sx) {
            return resolver.range480[1];
        } else if (bitrateName == R.string.m_detail_720_sx) {
            return resolver.range720[1];
        } else if (bitrateName == R.string.m_detail_1080_sx) {
            return resolver.range1080[1];
        } else if (bitrateName == R.string.m_detail_2k_sx) {
            return resolver.range1440[1];
        }
        // Automatic, and any name not listed above, plays adaptively at 0.
        return 0;
    }

    // ---- episodes

    /**
     * Plays the episode after the current one, if there is one.
     *
     * @return whether one was started
     */
    private boolean playNext() {
        if (vodType == 0 || currentVod == null || ArrayUtils.isEmpty(vodList)) {
            return false;
        }
        int index = -1;
        for (int i = 0; i < vodList.size(); i++) {
            // Episodes are matched by ID; a current title with no ID is never found.
            if (currentVod.getId() != null && currentVod.getId().equals(vodList.get(i).getId())) {
                index = i;
                break;
            }
        }
        // When the current episode is not found or is the last one, nothing plays next and the
        // view is marked as on the last episode.
        if (index < 0 || index + 1 >= vodList.size()) {
            playerView.isLastEpisode = true;
            return false;
        }
        onSeriesSelected(vodList.get(index + 1), index + 1);
        return true;
    }

    // ---- screen

    /**
     * Hosts with a small player (the detail and main screens) switch it to full screen and back;
     * the others only show it full screen.
     */
    private boolean isSmallPlayerHost() {
        // These two activities only show the player, full screen.
        return !(context instanceof PlayerFullActivity) && !(context instanceof VodSingleStillOrTrailerActivity);
    }

    public final void enterFullScreen() {
        isFullScreen = true;
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        playerView.setSmallToFullScreen(true);
    }

    public final void exitFullScreen() {
        isFullScreen = false;
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playerView.setSmallToFullScreen(false);
    }

    /**
     * Asks for portrait, or lets the sensor decide again.
     */
    public final void setPortrait(boolean portrait) {
        setOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public final void setKeepScreenOn(boolean keepOn) {
        if (context instanceof Activity) {
            if (keepOn) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    private void setOrientation(int orientation) {
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(orientation);
        }
    }

    /**
     * Turning the device turns the player, unless its screen lock is on.
     */
    public final void startMonitor() {
        orientationListener.start();
    }

    public final void stopMonitor() {
        orientationListener.stop();
    }

    private void onSensorOrientation(int orientation) {
        // When the host has a callback, its screen lock counts instead of the view's.
        boolean locked = callback != null ? callback.getScreenLock() : playerView.isLocked;
        // While the pay view shows, the orientation stays as it is.
        if (locked || !isSmallPlayerHost() || playerView.isPayVisible()) {
            return;
        }
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (playerView.isFullScreenState()) {
                exitFullScreen();
            }
        } else if (!playerView.isFullScreenState()) {
            enterFullScreen();
        }
    }

    /**
     * The network came or went: with none, a loading play shows the no-network view; back after an
     * error, the play is tried again.
     */
    public final void onNetworkChanged() {
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            // A load state of 0 never shows the no-network view, and neither does a play limit.
            if (playerView.getLoadState() != 0 && !isPlayLimited) {
                playerView.showNoNetworkView(true);
            }
            return;
        }
        if (playerView.isNoNetShown()) {
            playerView.showNoNetworkView(false);
        }
        // Only a play that failed with a title set is retried.
        if (isError && currentVod != null) {
            playerView.retryPlay();
        }
    }

    // ---- gestures: brightness and volume

    /**
     * A vertical drag changes the brightness by the part of the view's height dragged since the
     * finger went down.
     */
    private void changeBrightness(float delta) {
        if (!(context instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        if (brightnessAtDown < 0.0F) {
            // Starts from the brightness this control last set, else the window's own, else 0.5
            // while the window follows the system (a negative value).
            brightnessAtDown = brightnessSize >= 0 ? brightnessSize / 100.0F
                    : (attributes.screenBrightness >= 0.0F ? attributes.screenBrightness : 0.5F);
        }
        // Kept between 0.01 and 1, never 0. e.g. 0.5 + 0.3 = 0.8, shown as 80.
        float value = Math.max(0.01F, Math.min(1.0F, brightnessAtDown + delta));
        attributes.screenBrightness = value;
        ((Activity) context).getWindow().setAttributes(attributes);
        brightnessSize = (int) (value * 100.0F);
        playerView.showLightView(brightnessSize);
    }

    /**
     * A vertical drag changes the volume by the pixels dragged since the finger went down: the
     * view's height is the whole range.
     */
    private void changeVolume(float deltaPixels) {
        // A height of 0 (not yet laid out) would divide by zero, so 1 is used instead.
        int height = playerView.getHeight() > 0 ? playerView.getHeight() : 1;
        if (volumePercent < 0) {
            volumePercent = audioService.getAjusetVoice();
        }
        // e.g. from 40%, a 200-pixel drag on an 800-pixel view adds 25, giving 65%; the result is
        // kept within 0 to 100.
        int percent = volumePercent + (int) (deltaPixels * 100.0F / height);
        percent = Math.max(0, Math.min(100, percent));
        audioService.setStreamVolume(String.valueOf(percent));
        playerView.showVoiceView(percent);
    }

    // ---- audio focus

    private void requestAudioFocus() {
        if (audioManager != null) {
            // Focus is requested at each start. The listener only logs changes, so nothing pauses
            // when focus is lost.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public final void releaseAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
