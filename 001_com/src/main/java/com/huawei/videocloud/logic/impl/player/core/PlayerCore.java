/*
 * Wraps one DmpPlayer and drives it from the Android surface lifecycle and from callers such as
 * play, pause, seekTo, suspend and resume. The constructor binds a Playable and registers for
 * surface callbacks, initHAPlayer2 creates the player, and the first surfaceCreated after that
 * runs startHAPlayer2, which configures listeners, data source, TSTV timing, DRM and the start
 * position. Player callbacks each build a PlayerEventInfo and post a numbered Message to
 * viewHandler when one is set. updateBookmark, which onError also runs, saves progress through
 * PlayerReport and HistoryDatabase. Screen mode, full-screen flags and start-timing values are
 * static, so every instance shares them.
 */
package com.huawei.videocloud.logic.impl.player.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.internal.util.ArrayUtils;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.MediaFactory;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.videocloud.adapter.time.ServerTime;
import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.adapter.conf.errors.ErrorMessageFactory;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.impl.VodBookmarkController;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.report.PlayerReport;
import com.huawei.videocloud.logic.impl.player.core.media.PlayerParams;
import com.huawei.videocloud.logic.impl.player.core.media.PlayerTypeHelper;
import com.huawei.videocloud.logic.impl.player.core.media.SessionHolder;
import com.huawei.videocloud.logic.impl.player.core.constant.EnumDmpPlayerEventId;
import com.huawei.videocloud.logic.impl.player.core.constant.EnumPlayerState;
import com.huawei.videocloud.logic.impl.player.core.constant.PlayerConstants;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.logic.impl.player.core.orientation.UserInfoHolder;
import com.huawei.videocloud.sdk.mem.bean.Ca;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.Chapter;
import com.huawei.videocloud.sdk.mem.bean.Playready;
import com.huawei.videocloud.sdk.mem.bean.Sitcom;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.ui.player.bean.PlayerEventInfo;
import com.huawei.videocloud.util.JsonUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * One instance serves as the SurfaceHolder callback added in the constructor and as every
 * DmpPlayer listener set in startHAPlayer2, so all callbacks arrive here.
 */
public final class PlayerCore
 implements SurfaceHolder.Callback, DmpPlayer.OnBufferingUpdateListener,
 DmpPlayer.OnCompletionListener, DmpPlayer.OnErrorListener, DmpPlayer.OnInfoListener,
 DmpPlayer.OnPreparedListener, DmpPlayer.OnSeekListener, DmpPlayer.OnVideoSizeChangedListener,
 BookmarkCallback
{
    /**
     * Set through setStartTime. onStartPlaying subtracts it from firstPlayTime to get
     * playoutDelay.
     */
    private static long startRequestTime;
    /**
     * Zero means no first start has been seen since resetFirstPlayTime. onStartPlaying sets it
     * once and tells the view whether the start was the first.
     */
    private static long firstPlayTime;
    /**
     * onError reads this flag. When it is true, the error also clears isFullToSmall.
     */
    private static boolean isFullScreenSwitch = false;
    /**
     * When this is true at surfaceCreated, the player is only reattached to the surface instead of
     * started, and the flag is cleared.
     */
    private static boolean isFullToSmall;
    private static long playoutDelay;
    /**
     * A one-shot flag. The next surfaceDestroyed consumes it and skips suspending the player.
     */
    private static boolean skipSuspend;
    /**
     * Holds the last mode given to setScreenMode or applyScreenMode. startHAPlayer2 reapplies it
     * only when isReallyEndPlay is true and otherwise forces mode 0.
     */
    private static int screenMode = 0;
    private final Context context;
    public ViewHandler viewHandler;
    /**
     * Set by onError and cleared by initHAPlayer2.
     */
    public ErrorInfo errorInfo;
    /**
     * Null before initHAPlayer2 and after release. Most public methods do nothing when it is null.
     */
    public DmpPlayer hAPlayer;
    /**
     * Written by play, resume, pause, seekTo and suspend. It stays null until one of them runs.
     */
    protected EnumPlayerState playerState;
    /**
     * Holds only the latest callback event. Each callback overwrites it.
     */
    private PlayerEventInfo playerEvent;
    /**
     * Must be non-null before surfaceCreated, onPrepared, startHAPlayer2 or updateBookmark run,
     * because they read its fields without a check.
     */
    private Playable pAppMediaData;
    /**
     * Copied from the playable's sourceId. When it is empty, initHAPlayer2 creates no player.
     */
    private String playUrl;
    protected String[] audioTrackInfo;
    protected String[] subtitleTrackInfo;
    protected int currentPosition;
    /**
     * Start position in milliseconds that startHAPlayer2 works out and hands to the player as the
     * history play point.
     */
    private int playStart;
    /**
     * Offset in milliseconds of the last chapter, filled only when the autoJumptitle preference is
     * on. Otherwise it is 0.
     */
    public int endJumpTime;
    /**
     * Saved by recordPosition. The next startHAPlayer2 uses it once in place of the playable's
     * position, then zeroes it.
     */
    private int lastPosition;
    /**
     * A pending start position. setPlayable adopts it only if it is larger than the playable's own
     * position.
     */
    private int netWorkTime;
    /**
     * Mapped from the playable's type by PlayerTypeHelper. Value 2 turns on the TSTV length and
     * UTC time-difference settings.
     */
    private int videoType;
    private App app;
    public UserInfoHolder mqttBookmarkManager;
    private HistoryDatabase bookmarkDao;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    /**
     * startHAPlayer2 does nothing until this is true. Only the non-full-to-small path of
     * surfaceCreated sets it.
     */
    public boolean hasSurfaceCreated;
    /**
     * While this is true, onPrepared skips startPlay, so playback does not begin without a
     * surface.
     */
    protected boolean surfaceDestroyed;
    /**
     * initHAPlayer2 sets this to true. surfaceCreated calls startHAPlayer2 only when it is true,
     * then clears it, so a later surface creation just reattaches the display.
     */
    public boolean playerIdle;
    /**
     * Carries the TSTV length in milliseconds from initPlayerParaData2 to startHAPlayer2.
     */
    private PlayerParams tstvConfig;
    private boolean hasError;
    /**
     * Chooses the screen mode in startHAPlayer2: true reapplies the shared screenMode, false
     * forces mode 0.
     */
    public boolean isReallyEndPlay;

    static {
        startRequestTime = 0L;
        firstPlayTime = 0L;
        isFullToSmall = false;
        skipSuspend = false;
    }

    /**
     * Resets per-instance state, binds the playable and surface, and works out videoType. It
     * creates no player; initHAPlayer2 must be called before the surface appears for playback to
     * start.
     */
    public PlayerCore(Context paramContext, Playable paramPlayable,
            SurfaceView paramSurfaceView, SurfaceHolder paramSurfaceHolder) {
        surfaceDestroyed = false;
        audioTrackInfo = null;
        subtitleTrackInfo = null;
        currentPosition = 0;
        playStart = 0;
        endJumpTime = 0;
        lastPosition = 0;
        netWorkTime = 0;
        videoType = 0;
        playerIdle = true;
        hasSurfaceCreated = false;
        tstvConfig = new PlayerParams();
        hasError = false;
        isReallyEndPlay = false;
        Logger.i("PlayerCore", "PlayerCore()");
        context = paramContext;
        bookmarkDao = HistoryDatabase.getInstance(paramContext);
        setPlayable(paramPlayable);
        surfaceView = paramSurfaceView;
        surfaceHolder = paramSurfaceHolder;
        // Removing this instance before adding it keeps it registered only once if the holder
        // already had it.
        surfaceHolder.removeCallback(this);
        surfaceHolder.addCallback(this);
        initPlayerParaData2(paramPlayable);
        app = App.getContext();
    }

    /**
     * Takes effect only on a later setPlayable call, which adopts the value when it beats the
     * playable's own position.
     */
    public final void setNetWorkTime(int paramInt) {
        netWorkTime = paramInt;
        Logger.d("PlayerCore", "setNetWorkTime = " + paramInt);
    }

    /**
     * Stores 0 when no player exists, and startHAPlayer2 ignores that value.
     */
    public final void recordPosition() {
        lastPosition = getCurrentPosition();
    }

    /**
     * A null playable leaves the previous one and playUrl untouched. The caller's Playable object
     * is changed in place when netWorkTime wins.
     */
    public final void setPlayable(Playable paramPlayable) {
        if (paramPlayable == null) {
            Logger.e("PlayerCore", "Playable is null return");
            return;
        }

        pAppMediaData = paramPlayable;

        // For example, netWorkTime 30000 and position 12000 set the position to 30000 and clear
        // netWorkTime. A smaller netWorkTime stays pending for the next call.
        if (netWorkTime > pAppMediaData.position) {
            pAppMediaData.position = netWorkTime;
            netWorkTime = 0;
            Logger.d("PlayerCore", "setPlayable, netWorkTime = " + netWorkTime);
        }

        playUrl = pAppMediaData.sourceId;
    }

    /**
     * Posts message 4 with true and then empty message 9.
     */
    @Override
    public final void onSeekComplete(DmpPlayer paramDmpPlayer) {
        Logger.d("PlayerCore", "PlayerCore->onSeekComplete()");

        playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.SEEK_COMPLETE);

        if (viewHandler != null) {
            Message localMessage = viewHandler.obtainMessage();
            localMessage.what = 4;

            localMessage.obj = true;

            viewHandler.sendMessage(localMessage);
            viewHandler.sendEmptyMessage(9);
        }
    }

    @Override
    public final void onVideoSizeChanged(DmpPlayer paramDmpPlayer, int paramInt1, int paramInt2) {
        Logger.d("PlayerCore", "onVideoSizeChanged()->methodFirstArgument= "
                                + paramInt1 + ", methodSecondArgument= " + paramInt2);
    }

    /**
     * Every info code except 903 is forwarded as message 8 with the code in arg1. Returning false
     * leaves the event unconsumed.
     */
    @Override
    public final boolean onInfo(DmpPlayer paramDmpPlayer, int paramInt1, int paramInt2, Object paramObject) {
        if (903 != paramInt1) {
            playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.PLAY_INFO_EVENT);

            if (viewHandler != null) {
                Message localMessage = viewHandler.obtainMessage();
                localMessage.what = 8;

                localMessage.arg1 = paramInt1;
                viewHandler.sendMessage(localMessage);
            }
        }

        return false;
    }

    /**
     * Saves the bookmark first, because updateBookmark reads the position only while hAPlayer
     * still exists. It then maps the error, posts message 1, and releases the player. hasError is
     * set only after release.
     */
    @Override
    public final boolean onError(DmpPlayer paramDmpPlayer, int paramInt1, int paramInt2, Object paramObject) {
        // This code stays unchanged when "what" is in the PlayerConstants list or is 119, 120 or
        // 129.
        int errorCode = 107000;
        updateBookmark();
        playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.PLAY_ERROR_EVENT);
        if (isFullScreenSwitch()) {
            isFullToSmall = false;
        }

        // Map the player's error to the application's error code
        if (!ArrayUtils.contains(PlayerConstants.getInstance().getValues(), paramInt1)) {
            PlayerConstants.getInstance();
            switch (paramInt1) {
                case 100:
                    errorCode = 107003;
                    break;
                case 101:
                    errorCode = 107004;
                    break;
                case 102:
                    errorCode = 107005;
                    break;
                case 103:
                    errorCode = 107002;
                    break;
                case 104:
                    errorCode = 107001;
                    break;
                case 105:
                    switch (paramInt2) {
                        case 400:
                            errorCode = 107400;
                            break;
                        case 403:
                            errorCode = 107403;
                            break;
                        case 404:
                            errorCode = 107404;
                            break;
                        case 500:
                            errorCode = 107500;
                            break;
                        case 503:
                            errorCode = 107503;
                            break;
                        default:
                            break;
                    }

                    break;
                case 106:
                    errorCode = 107006;
                    break;
                case 107:
                    switch (paramInt2) {
                        case 1:
                            errorCode = 105405;
                            break;
                        case 27:
                        case 35:
                            errorCode = 105403;
                            break;
                        case 33:
                            errorCode = 105402;
                            break;
                        case 12289:
                            errorCode = 105404;
                            break;
                        default:
                            errorCode = 105401;
                            break;
                    }

                    break;
                case 108:
                    errorCode = 107007;
                    break;
                case 109:
                    errorCode = 107008;
                    break;
                case 111:
                    errorCode = 107011;
                    break;
                case 119:
                case 120:
                case 129:
                    break;
                default:
                    errorCode = 107009;
                    break;
            }
        }

        // The log line below reads errorInfo.errorMessage, so this lookup must return non-null for
        // every code produced above.
        errorInfo = ErrorMessageFactory.getErrorInfo("Dmpplayer", errorCode);
        Logger.i("PlayerCore", "onError(), what,extra,obj: " + paramInt1 + " " + paramInt2
                                + " " + paramObject + "errorCode: " + errorCode + "errorString: "
                                + errorInfo + " errorMessage = " + errorInfo.errorMessage);
        playerEvent.config = errorInfo;
        if (viewHandler != null) {
            Message localMessage = viewHandler.obtainMessage();
            localMessage.what = 1;

            localMessage.arg1 = errorCode;
            localMessage.obj = errorInfo;
            viewHandler.sendMessage(localMessage);
        }

        // Because the player is released here, any later playback needs initHAPlayer2 again.
        release();
        hasError = true;
        return false;
    }

    /**
     * Forwards the percentage as message 7 with arg1, then keeps a buffering event: for example,
     * 42 gives a start event with code 42, and 100 or more gives an end event with code 100.
     */
    @Override
    public final void onBufferingUpdate(DmpPlayer paramDmpPlayer, int paramInt) {
        Logger.d("PlayerCore", "PlayerCore->onBufferingUpdate()->percent= " + paramInt);
        playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.START_BUFFERING_EVENT);

        if (viewHandler != null) {
            Message localMessage = viewHandler.obtainMessage();
            localMessage.what = 7;

            localMessage.arg1 = paramInt;
            viewHandler.sendMessage(localMessage);
        }

        if (paramInt < 100) {
            playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.START_BUFFERING_EVENT);
            playerEvent.code = paramInt;
        } else {
            playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.END_BUFFERING_EVENT);
            playerEvent.code = 100;
        }
    }

    /**
     * Posts message 3 only. It saves no bookmark and releases nothing.
     */
    @Override
    public final void onCompletion(DmpPlayer paramDmpPlayer) {
        Logger.d("PlayerCore", "PlayerCore->onCompletion()");
        playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.END_PLAY_EVENT);

        if (viewHandler != null) {
            Message localMessage = viewHandler.obtainMessage();
            localMessage.what = 3;
            viewHandler.sendMessage(localMessage);
        }
    }

    /**
     * Publishes the audio and subtitle track lists to App, posts message 0, and requests playback
     * unless the surface is gone. An array that is null or empty is published as null.
     */
    @Override
    public final void onPrepared(DmpPlayer mPlayer) {
        Logger.d("PlayerCore", "PlayerCore->onPrepared()  getBookmark:"
                                + pAppMediaData.position);
        App localApp = app;

        List localList1 = null;
        // When no player exists, both lists are published as null, and startPlay then returns
        // without posting anything.
        if (hAPlayer == null) {
            localApp.setCurAudioTrackInfo(localList1);
            localApp = app;
            if (hAPlayer != null) {
                subtitleTrackInfo = (String[]) hAPlayer.getProperties(HAGetParam.SUBTITLES_TRACK_INFO);
                Logger.i("PlayerCore", "PlayerCore->getSubtitleTrackInfo():"
                                        + Arrays.toString(subtitleTrackInfo));
                if ((subtitleTrackInfo != null) && (subtitleTrackInfo.length > 0)) {
                    localList1 = Arrays.asList(subtitleTrackInfo);
                }
            }

            localApp.setCurSubtitleTrackInfo(localList1);
            if (viewHandler != null) {
                viewHandler.sendEmptyMessage(0);
            }

            playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.PREPARED_PLAY_EVENT);

            if (!surfaceDestroyed) {
                startPlay();
            }
        } else {
            audioTrackInfo = (String[]) hAPlayer.getProperties(HAGetParam.AUDIO_TRACK_INFO);
            Logger.i("PlayerCore", "PlayerCore->getAudioTrackInfo():"
                                    + Arrays.toString(audioTrackInfo));
            if ((audioTrackInfo != null) && (audioTrackInfo.length > 0)) {
                localList1 = Arrays.asList(audioTrackInfo);
            }

            localApp.setCurAudioTrackInfo(localList1);
            // Resetting the list here keeps the subtitle setter from receiving the audio list when
            // there are no subtitle tracks.
            localList1 = null;
            localApp = app;
            if (hAPlayer != null) {
                subtitleTrackInfo = (String[]) hAPlayer.getProperties(HAGetParam.SUBTITLES_TRACK_INFO);
                Logger.i("PlayerCore", "PlayerCore->getSubtitleTrackInfo():"
                                        + Arrays.toString(subtitleTrackInfo));
                if ((subtitleTrackInfo != null) && (subtitleTrackInfo.length > 0)) {
                    localList1 = Arrays.asList(subtitleTrackInfo);
                }
            }

            localApp.setCurSubtitleTrackInfo(localList1);
            if (viewHandler != null) {
                viewHandler.sendEmptyMessage(0);
            }

            playerEvent = new PlayerEventInfo(EnumDmpPlayerEventId.PREPARED_PLAY_EVENT);

            if (!surfaceDestroyed) {
                startPlay();
            }
        }
    }

    /**
     * With hard decoding, this resizes the view to the video aspect ratio inside its parent and
     * passes the player an explicit surface rectangle. With soft decoding, it passes the holder's
     * frame. The parameters are reused: width and height become the view's current size and format
     * becomes the video width.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder paramSurfaceHolder,
            int paramInt1, int paramInt2, int paramInt3) {
        Logger.d("PlayerCore", "PlayerCore->surfaceChanged() format= " + paramInt1
                                + ", width= " + paramInt2 + ", height= " + paramInt3);
        if (hAPlayer == null) {
            return;
        }

        // The parent is cast to RelativeLayout, so the surface view must sit directly inside one.
        if (supportHardDecode()) {
            Logger.d("PlayerCore", "Hard decode, need scaleWindowSize.");

            if (hAPlayer != null) {
                View localView = surfaceView;
                RelativeLayout localRelativeLayout = (RelativeLayout) localView.getParent();
                paramInt2 = localView.getWidth();
                paramInt3 = localView.getHeight();
                Integer localInteger = (Integer) hAPlayer.getProperties(HAGetParam.PLAY_BITRATE);
                if (localInteger != null) {
                    paramInt1 = hAPlayer.getVideoWidthByBitrate(localInteger.intValue());
                    int i = hAPlayer.getVideoHeightByBitrate(localInteger.intValue());
                    // Skips the resize when either video dimension is zero, because that would
                    // zero the divisor used below.
                    if (i * paramInt1 > 0) {
                        Logger.d("PlayerCore", "VideoHeight:" + i + " videoWidth:" + paramInt1);

                        // Fits the video inside the parent by taking the smaller of the two cross
                        // products. For example, with a 1920x1200 parent and 1280x720 video,
                        // m=1536000 and k=1382400. The smaller value, 1382400, gives a width of
                        // 1382400/720=1920 and a height of 1382400/1280=1080.
                        int m = localRelativeLayout.getHeight() * paramInt1;
                        int k = localRelativeLayout.getWidth() * i;
                        int j = k;
                        if (m < k) {
                            j = m;
                        }

                        k = j / i;
                        j /= paramInt1;
                        // The layout changes only when either side differs by more than 2 pixels.
                        // Smaller differences keep the current layout.
                        if ((Math.abs(paramInt2 - k) > 2) || (Math.abs(paramInt3 - j) > 2)) {
                            ViewGroup.LayoutParams localLayoutParams = localView.getLayoutParams();
                            localLayoutParams.width = k;

                            localLayoutParams.height = j;

                            Logger.d("PlayerCore", "view:" + paramInt2 + "x" + paramInt3 + " video:"
                                                    + paramInt1 + "x" + i + " new:" + k + "x" + j);

                            Logger.d("PlayerCore", "Frame:" + paramInt2 + "X" + paramInt3 +
                                                    "  NEW:" + k + "X" + j);
                            localView.setLayoutParams(localLayoutParams);
                        }

                        // The player gets the computed size even when the layout was left
                        // unchanged.
                        hAPlayer.setSurfaceSize(surfaceView.getHolder().getSurface(),
                                                new Rect(0, 0, k, j));
                    }
                }
            }
        } else {
            Logger.d("PlayerCore", "Soft decode, call setProperties.");

            Rect sizeRect = paramSurfaceHolder.getSurfaceFrame();
            hAPlayer.setProperties(HASetParam.SET_SURFACE_SIZE, sizeRect);
        }
    }

    /**
     * Handles three cases: a return from full screen, where the player is only reattached; a first
     * surface after initHAPlayer2, where the player is configured; and a recreated surface, where
     * the player is reattached and a suspended one resumed. Each case ends with message 4 telling
     * whether the state is playing.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
        boolean bool = true;
        Logger.d("PlayerCore", "PlayerCore->surfaceCreated()->playerIdleState = "
                                + playerIdle + "bookmark" + pAppMediaData.position + "--PlayerCore=" + this);
        surfaceDestroyed = false;

        Logger.i("PlayerCore", "[initSurfaceCreateAttrs] isFullToSmall = " + isFullToSmall);
        // This path leaves hasSurfaceCreated and playerIdle untouched.
        if (isFullToSmall) {
            if (hAPlayer != null) {
                hAPlayer.setDisplay(surfaceView);
            }

            isFullToSmall = false;
            if (viewHandler != null) {
                Message localMessage = viewHandler.obtainMessage();
                localMessage.what = 4;

                if (playerState != EnumPlayerState.PLAYING_PLAYERSTATE) {
                    bool = false;
                }

                localMessage.obj = bool;

                Logger.i("PlayerCore", "ViewHandler - handleMessage  playerState=" + playerState);
                viewHandler.sendMessage(localMessage);
            }
        } else {
            hasSurfaceCreated = true;
            Logger.i("PlayerCore", "[initSurfaceCreateAttrs] mHasSurfaceCreated = " + hasSurfaceCreated);

            // startHAPlayer2 needs hasSurfaceCreated, set just above, so the order of these two
            // steps matters.
            if (playerIdle) {
                startHAPlayer2();
                playerIdle = false;
                if (viewHandler != null) {
                    Message localMessage = viewHandler.obtainMessage();
                    localMessage.what = 4;

                    localMessage.obj = (playerState == EnumPlayerState.PLAYING_PLAYERSTATE);
                    Logger.i("PlayerCore", "ViewHandler - handleMessage  playerState=" + playerState);
                    viewHandler.sendMessage(localMessage);
                }

            } else {
                if (hAPlayer != null) {
                    Logger.d("PlayerCore", "PlayerCoresetDisplay....");
                    hAPlayer.setDisplay(surfaceView);
                }

                // resume posts its own message 4, so returning here avoids sending it twice.
                if (playerState == EnumPlayerState.SUSPEND_PLAYERSTATE) {
                    resume();
                    return;
                }

                if (viewHandler != null) {
                    Message localMessage = viewHandler.obtainMessage();
                    localMessage.what = 4;

                    localMessage.obj = (playerState == EnumPlayerState.PLAYING_PLAYERSTATE);
                    Logger.i("PlayerCore", "ViewHandler - handleMessage  playerState=" + playerState);
                    viewHandler.sendMessage(localMessage);
                }
            }
        }
    }

    /**
     * Suspends the player so that a later surfaceCreated can resume it, unless skipSuspend is set.
     * Either way, surfaceDestroyed stays true until the next surfaceCreated.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
        surfaceDestroyed = true;
        Logger.d("PlayerCore", "PlayerCore->surfaceDestroyed()-> suspend player");

        if (skipSuspend) {
            skipSuspend = false;
            return;
        }

        suspend();
    }

    /**
     * Releases any existing player before creating a new one for playUrl. Codec mode 2 is used on
     * devices configured for hard decoding and mode 1 otherwise. It resets the idle, error and
     * errorInfo state so the next surfaceCreated runs startHAPlayer2.
     */
    public final void initHAPlayer2() {
        Logger.d("PlayerCore", "PlayerCore->initHAPlayer...");

        if (hAPlayer != null) {
            Logger.i("PlayerCore", "initHAPlayer: player is not null , release the old");
            release();
        }

        // After the release above, an empty URL leaves hAPlayer null, so later calls do nothing.
        if (TextUtils.isEmpty(playUrl)) {
            Logger.i("PlayerCore", "initHAPlayer: play url is empty ,return");
            return;
        }

        if (supportHardDecode()) {
            hAPlayer = MediaFactory.create(context, 2, playUrl);
            Logger.d("PlayerCore", "support hard decode, init PLAYER_CODEC_MEDIACODE player");
        } else {
            hAPlayer = MediaFactory.create(context, 1, playUrl);
            Logger.d("PlayerCore", "default init PLAYER_CODEC_PE player");
        }

        hAPlayer.setProperties(HASetParam.DEFAULT_BUFFER_SIZE, 800);

        playerIdle = true;
        hasError = false;
        errorInfo = null;
        Logger.d("PlayerCore", "->initHAPlayer()-> initHAPlayer over...");
    }

    /**
     * Does nothing unless a surface has been created and a player exists. It then sets the
     * listeners, the data source, the display, the video type, TSTV timing, the screen mode, the
     * start position, DRM and blackout, and finally posts message 5.
     */
    public final void startHAPlayer2() {
        Logger.d("PlayerCore", "PlayerCore->startHAPlayer() " + pAppMediaData.videoType
                                + " mHasSurfaceCreated = " + hasSurfaceCreated);

        if ((hasSurfaceCreated) && (hAPlayer != null)) {
            Logger.d("PlayerCore", "PlayerCore->initHAPlayerListener().");

            if (hAPlayer != null) {
                hAPlayer.setOnPreparedListener(this);
                hAPlayer.setOnBufferingUpdateListener(this);
                hAPlayer.setOnCompletionListener(this);
                hAPlayer.setOnInfoListener(this);
                hAPlayer.setOnErrorListener(this);
                hAPlayer.setOnSeekListener(this);
                hAPlayer.setOnVideoSizeChangedListener(this);
            }

            Logger.d("PlayerCore", "PlayerCore->initHAPlayerVideoPara().");

            if (playUrl != null) {
                hAPlayer.setDataSource(playUrl);
            }

            hAPlayer.setDisplay(surfaceView);
            hAPlayer.setProperties(HASetParam.VIDEO_TYPE, Integer.valueOf(videoType));
            hAPlayer.setProperties(HASetParam.SET_THREE_TCP_THREADS, Integer.valueOf(3));

            // For TSTV, this sends the window length and the offset in seconds between server time
            // and local wall time, including DST.
            if (videoType == 2) {
                hAPlayer.setProperties(HASetParam.TSTV_LENGTH, Integer.valueOf(tstvConfig.tstvLength));

                // Difference in seconds between server time and local time (including DST)
                long timeMs = ServerTime.getCurrentTime();
                Date localDate = new Date(timeMs);
                if (TimeZone.getDefault().inDaylightTime(localDate)) {
                    timeMs = System.currentTimeMillis();
                    timeMs = TimeZone.getDefault().getRawOffset() + TimeZone.getDefault().getDSTSavings() + timeMs;
                    hAPlayer.setProperties(HASetParam.TIME_DIFF_UTC,
                                    Long.valueOf((ServerTime.getCurrentTime() - timeMs) / 1000L));
                } else {
                    timeMs = System.currentTimeMillis();
                    timeMs = TimeZone.getDefault().getRawOffset() + timeMs;
                    hAPlayer.setProperties(HASetParam.TIME_DIFF_UTC,
                                    Long.valueOf((ServerTime.getCurrentTime() - timeMs) / 1000L));
                }
            }

            if (!isReallyEndPlay) {
                setScreenMode(0);
            } else {
                setScreenMode(screenMode);
            }

            Logger.d("PlayerCore", "isReallyEndPlay = " + isReallyEndPlay
                            + " ,ScreenMode = " + screenMode);

            // The priority is: lastPosition if positive, else the playable's position, then raised
            // to at least the first chapter offset when autoJumptitle is on. For example, position
            // 30000 with a first chapter at offtime 90 starts at 90000.
            playStart = pAppMediaData.position;
            if (lastPosition > 0) {
                playStart = lastPosition;
            }

            lastPosition = 0;

            endJumpTime = 0;

            if (PreferenceHelper.getBoolean("autoJumptitle")) {
                int i = getChapterOffset(true);
                if (playStart < i) {
                    playStart = i;
                }
                endJumpTime = getChapterOffset(false);
            }

            Logger.d("PlayerCore", "PlayerCore->initHAPlayerCA()." + playStart);

            // The license URL comes from the session's PlayReady LA URL. Only an empty result, not
            // a null one, switches to the EPG acquireLicense path built from the session's EPG
            // URL.
            SessionHolder sessionHolder = new SessionHolder();
            String drmServer;
            String companyName;
            String logPath;
            DRMInfo localDRMInfo;
            Ca ca = sessionHolder.session.getCa();
            String str;
            if (ca != null) {
                Playready playready = ca.getPlayready();
                drmServer = "";
                if (playready != null) {
                    drmServer = playready.getLAUrl();
                }
            } else {
                drmServer = "";
            }

            // Using license server address provided by the server when PlayReady parameter is configured
            companyName = null;
            if ("".equals(drmServer)) {
                drmServer = sessionHolder.session.getEpgUrl();
                drmServer = drmServer + "/EPG/acquireLicense";
            }

            logPath = null;

            // The session id is sent to the license server as a Cookie header.
            str = "Cookie: " + sessionHolder.session.getSessionId();

            localDRMInfo = new DRMInfo("PlayReady", drmServer, str,
                            companyName, logPath);
            Logger.d("PlayerCore", "mDRMConfig :" + localDRMInfo.toString());
            if (hAPlayer != null) {
                hAPlayer.setProperties(HASetParam.DRM, localDRMInfo);

                // Live TV and TSTV never get a history play point, so their playStart is not used.
                if ((pAppMediaData.videoType != VideoEnum.TSTV)
                                && (pAppMediaData.videoType != VideoEnum.TV)) {
                    hAPlayer.setProperties(HASetParam.HISTORY_PLAY_POINT, Integer.valueOf(playStart));
                }
            }

            Logger.d("PlayerCore", "PlayerCore->initHAPlayerCA():server = "
                            + localDRMInfo.getServer() + ", company = " + localDRMInfo.getCompanyName()
                            + ", logPath = " + localDRMInfo.getLogPath());

            // The black switch is turned on only for TV and TSTV content.
            if ((VideoEnum.TSTV == pAppMediaData.videoType) || (VideoEnum.TV == pAppMediaData.videoType)) {
                Logger.i("PlayerCore", "[blackOut] block=true");

                if (hAPlayer != null) {
                    hAPlayer.setProperties(HASetParam.SET_BLACK_SWITCH, Integer.valueOf(1));
                }
            }

            if (viewHandler != null) {
                viewHandler.sendEmptyMessage(5);
            }

            return;
        }
    }

    /**
     * Maps the playable type to videoType. For type 2, it stores the channel's PLTV length scaled
     * by 1000, for example 7200 becomes 7200000. A missing channel leaves the previous length in
     * place.
     */
    public final void initPlayerParaData2(Playable paramPlayable) {
        if (paramPlayable == null) {
            return;
        }

        Logger.d("PlayerCore", "PlayerCore->initPlayerParaData()->playType: " + paramPlayable.videoType);
        PlayerTypeHelper.getInstance();
        videoType = PlayerTypeHelper.getVideoType(paramPlayable.videoType);

        if (videoType == 2) {
            Channel localChannel = paramPlayable.channel;
            if (localChannel == null) {
                return;
            }
            tstvConfig.tstvLength = Integer.valueOf(localChannel.getPltvLength()) * 1000;
        }
    }

    /**
     * Returns an offset in milliseconds from the chapter offtime. true gives the first chapter,
     * false gives the last chapter, or 0 when there is only one. For chapters at 90, 1500 and
     * 2700, the results are 90000 and 2700000. It returns 0 when there is no vod or no chapters.
     */
    private int getChapterOffset(boolean paramBoolean) {
        int i = 0;
        Vod localVod = pAppMediaData.vod;
        if (localVod != null) {
            List localList = localVod.getChapters();
            if ((localList != null) && (!localList.isEmpty())) {
                if (paramBoolean) {
                    i = ((Chapter) localList.get(0)).getOfftime() * 1000;
                } else {
                    if (localList.size() == 1) {
                        return 0;
                    }

                    i = ((Chapter) localList.get(localList.size() - 1)).getOfftime() * 1000;
                }
            }
        }

        return i;
    }

    /**
     * Returns -1 when no player exists.
     */
    public final int getDuration() {
        int i = -1;
        if (hAPlayer != null) {
            i = hAPlayer.getDuration();
            Logger.d("PlayerCore", "PlayerCore->duration=" + i);
        }

        return i;
    }

    /**
     * Falls back to the stored playHADuration preference when there is no player or the player
     * reports -1. That value can itself be -1.
     */
    private int getDurationOrDefault() {
        int i = -1;
        if (hAPlayer != null) {
            i = hAPlayer.getDuration();
            Logger.d("PlayerCore", "PlayerCore->duration=" + i);
        }

        if (i == -1) {
            i = PreferenceHelper.getInt("playHADuration", -1);
        }

        return i;
    }

    /**
     * Returns null when no player exists.
     */
    public final Object getProperty(HAGetParam paramHAGetParam) {
        if (hAPlayer != null) {
            Object localObject = hAPlayer.getProperties(paramHAGetParam);
            return localObject;
        }

        return null;
    }

    /**
     * Ignored when no player exists.
     */
    public final void setProperty(HASetParam paramHASetParam, Object paramObject) {
        if (hAPlayer != null) {
            Logger.d("PlayerCore", "PlayerCore->param = " + paramHASetParam + ",value = " + paramObject);
            hAPlayer.setProperties(paramHASetParam, paramObject);
        }
    }

    /**
     * Starts nothing itself. It only posts message -1 with true, and the actual start happens in
     * play.
     */
    public final void startPlay() {
        if (hAPlayer == null) {
            return;
        }

        Logger.d("PlayerCore", "PlayerCore->start...");
        if (viewHandler != null) {
            Message localMessage = viewHandler.obtainMessage();
            localMessage.what = -1;
            localMessage.obj = true;
            viewHandler.sendMessage(localMessage);
        }
    }

    /**
     * Sets the playing state even when no player exists.
     */
    public final void play() {
        if (hAPlayer != null) {
            hAPlayer.start();
        }

        playerState = EnumPlayerState.PLAYING_PLAYERSTATE;
    }

    /**
     * Passes -1 to the player's resume.
     */
    public final void resume() {
        if (hAPlayer == null) {
            return;
        }

        Logger.d("PlayerCore", "PlayerCore->resume...");
        playerState = EnumPlayerState.PLAYING_PLAYERSTATE;
        hAPlayer.resume(-1);
        if (viewHandler != null) {
            Message localMessage = viewHandler.obtainMessage();
            localMessage.what = 4;
            localMessage.obj = true;
            viewHandler.sendMessage(localMessage);
        }
    }

    public final void pause() {
        if (hAPlayer == null) {
            return;
        }
        Logger.d("PlayerCore", "PlayerCore->pause...");
        hAPlayer.pause();
        playerState = EnumPlayerState.PAUSEING_PLAYERSTATE;
        if (viewHandler != null) {
            Message localMessage = viewHandler.obtainMessage();
            localMessage.what = 6;
            viewHandler.sendMessage(localMessage);
        }
    }

    /**
     * Also caches the result in currentPosition. It is 0 without a player.
     */
    public final int getCurrentPosition() {
        if (hAPlayer == null) {
            currentPosition = 0;
        } else {
            currentPosition = hAPlayer.getCurrentPosition();
        }

        return currentPosition;
    }

    /**
     * Posts message -1 before seeking. The state becomes playing whatever it was before.
     */
    public final void seekTo(int paramInt) {
        if (hAPlayer == null) {
            return;
        }

        Logger.d("PlayerCore", "->seekTo, time = " + paramInt);

        if (viewHandler != null) {
            Message localMessage = viewHandler.obtainMessage();
            localMessage.what = -1;
            localMessage.obj = true;
            viewHandler.sendMessage(localMessage);
        }

        hAPlayer.seekTo(paramInt, 1);
        playerState = EnumPlayerState.PLAYING_PLAYERSTATE;
    }

    public final void suspend() {
        if (hAPlayer == null) {
            return;
        }

        Logger.d("PlayerCore", "PlayerCore->suspend...");
        hAPlayer.suspend();
        playerState = EnumPlayerState.SUSPEND_PLAYERSTATE;
    }

    public final EnumPlayerState getPlayerState() {
        return playerState;
    }

    /**
     * After this call, the instance needs initHAPlayer2 before it can play again.
     */
    public final void release() {
        if (hAPlayer != null) {
            Logger.d("PlayerCore", "PlayerCore->changeRelease...");
            hAPlayer.release();
        }

        hAPlayer = null;
    }

    /**
     * Saves playback progress to the server when logged in and online, and to the local history
     * database for non-catch-up content. It skips duration 0, CLIPS, NPVR and auto-play items.
     * Remote saving depends on the context being an Activity and a player existing. Because it
     * reads the position from the player, it must run before release, as onError does.
     */
    public final void updateBookmark() {
        Logger.i("PlayerCore", "addRemoveBookmark, get mark : " + pAppMediaData.offline);

        int i = 0;

        // Without a player, getDuration returns -1 rather than 0, so this check does not stop that
        // case. The save is stopped later by the player check.
        if ((getDuration() == 0) || (VideoEnum.CLIPS == pAppMediaData.videoType)
                            || (pAppMediaData.videoType == VideoEnum.NPVR)) {
            i = 1;
        }

        BookmarkType localBookmarkType = null;

        if ((i == 0) && (!pAppMediaData.autoPlay)) {
            String str;
            Vod vod1;
            // Catch-up items are keyed by the programme's playBill id, and vod1 stays null so no
            // local record is written.
            if (pAppMediaData.videoType == VideoEnum.TVOD) {
                str = pAppMediaData.playBill.getId();
                vod1 = null;
                localBookmarkType = BookmarkType.CatchUpTV;
            } else {
                vod1 = pAppMediaData.vod;
                if (vod1 == null) {
                    return;
                }
                str = vod1.getId();
                localBookmarkType = BookmarkType.VOD;
            }
            if ((context instanceof Activity)) {
                PlayerReport reporter = new PlayerReport(
                                (Activity) context);

                // The parent series comes from pairedVod or, failing that, from the first father
                // entry. A father entry with a null or empty id ends the whole save.
                Vod sitcom = null;
                if (pAppMediaData.pairedVod != null) {
                    sitcom = pAppMediaData.pairedVod;
                } else if ((pAppMediaData.vod != null)
                                && (pAppMediaData.vod.getFatherVodList() != null)
                                && (!pAppMediaData.vod.getFatherVodList().isEmpty())) {
                    if ((((Sitcom) pAppMediaData.vod.getFatherVodList().get(0))
                                    .getVodid() == null)
                                    || ("".equals(((Sitcom) pAppMediaData.vod.getFatherVodList().get(0))
                                                    .getVodid()))) {
                        return;
                    }

                    sitcom = VodUtil.getInstance().sitcomToVod(
                                    (Sitcom) pAppMediaData.vod.getFatherVodList().get(0));

                    localBookmarkType = BookmarkType.VOD;
                }

                String fatherId = null;
                if (sitcom != null) {
                    fatherId = sitcom.getId();
                }
                // Both branches above set the bookmark type, so it is non-null here.
                int type = localBookmarkType.value;

                // A vod of vodtype 0 is saved with no parent.
                if ((pAppMediaData.vod != null)
                                && (pAppMediaData.vod.getVodtype() == 0)) {
                    fatherId = null;
                    sitcom = null;
                }

                if (hAPlayer != null) {
                    int progressTime = getCurrentPosition();
                    Logger.i("PlayerCore", "small addRemoveBookmark progressTime:"
                                    + progressTime + " Vod id=" + str + " Vod PlayType=" + pAppMediaData.videoType.name()
                                    + " Vod playStart=" + playStart + "book start or end time "
                                    + Playable.getBookmarkStartTime() + ":" + Playable.getBookmarkEndTime());

                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                                    .getApplicationContext()
                                    .getSystemService("connectivity");

                    NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                    boolean loginSuccess = LoginTool.getInstance().checkLogin();

                    if ((loginSuccess) && (netInfo != null)) {
                        // Series episodes are uploaded without the start and end margin checks,
                        // and only when a parent id exists.
                        if (VideoEnum.SERIES == pAppMediaData.videoType) {
                            if ((fatherId != null) && (fatherId.length() > 0)) {
                                reporter.uploadPlayRecord(str, fatherId, progressTime, type);
                            }
                        } else {
                            // The position is clamped to the duration first. For example, with
                            // duration 3600000, an end margin of 30000 and a start margin of
                            // 10000, position 3590000 deletes the bookmark, 1200000 uploads it,
                            // and 5000 does neither.
                            int position2 = progressTime;
                            if (position2 > getDurationOrDefault()) {
                                position2 = getDurationOrDefault();
                            }
                            if (getDurationOrDefault() - Playable.getBookmarkEndTime() < position2) {
                                reporter.reportService.deleteBookmark(type, str, fatherId);
                            } else if ((position2 > Playable.getBookmarkStartTime()) && (position2 <= getDurationOrDefault()
                                            - Playable.getBookmarkEndTime())) {
                                reporter.uploadPlayRecord(str, fatherId, position2, type);
                            }
                        }
                    }

                    // The local history follows the same margin rules, except that series episodes
                    // need a parent with an id and are saved without margins.
                    if (pAppMediaData.videoType != VideoEnum.TVOD) {
                        Logger.d("PlayerCore", "addOrDeleteByGuest, progress = " + progressTime);
                        if (vod1 == null) {
                            Logger.d("PlayerCore", "addOrDeleteByGuest, not vod.");
                        } else {
                            Logger.d("PlayerCore", "addOrDeleteByGuest, vodId: "+ vod1.getId());
                            if (VideoEnum.SERIES == pAppMediaData.videoType) {
                                if ((sitcom == null) || (sitcom.getId() == null)) {
                                    return;
                                }

                                Logger.d("PlayerCore", "addOrDeleteByGuest, fatherId: "+ sitcom.getId());

                                saveHistoryBookmark(progressTime, vod1, sitcom, type, loginSuccess);
                            } else {
                                if (progressTime > getDurationOrDefault()) {
                                    progressTime = getDurationOrDefault();
                                }

                                if (getDurationOrDefault() - Playable.getBookmarkEndTime() < progressTime) {
                                    if (vod1 != null) {
                                        bookmarkDao.deleteHistory(vod1.getId(), "vodid");
                                    }
                                } else if ((progressTime > Playable.getBookmarkStartTime()) && (progressTime <= getDurationOrDefault()
                                                - Playable.getBookmarkEndTime())) {
                                    saveHistoryBookmark(progressTime, vod1, sitcom, type,
                                                    loginSuccess);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts milliseconds to whole seconds, so 95900 becomes 95. Types above 3, such as Channel
     * (4), are stored as -1. The record is written with hasDelete "0" and hasLogin "1" or "0" from
     * the login check.
     */
    private void saveHistoryBookmark(int positionMillis, Vod vod1, Vod sitcom, int type, boolean loginSuccess) {
        int progressTime = positionMillis / 1000;
        ComboBookmark localComboBookmark = VodUtil.getInstance().getLocalHistoryBookMark(progressTime, vod1, sitcom, type);
        BookmarkRecord localAppHistoryRecord = new BookmarkRecord();
        localAppHistoryRecord.bookmarkJson = JsonUtil.toJson(localComboBookmark);
        if (sitcom != null) {
            localAppHistoryRecord.fatherId = sitcom.getId();
        }

        if (vod1 != null) {
            localAppHistoryRecord.vodId = vod1.getId();
            localAppHistoryRecord.contentId = vod1.getId();
        }

        localAppHistoryRecord.progressTime = Integer.toString(progressTime);

        localAppHistoryRecord.hasLogin = ((loginSuccess) ? "1" : "0");
        localAppHistoryRecord.userId = VodUtil.getInstance().getUserId();
        localAppHistoryRecord.bookmarkType = Integer.toString(type > 3 ? -1 : type);

        localAppHistoryRecord.hasDelete = "0";
        bookmarkDao.insertHistory(localAppHistoryRecord);
    }

    @Override
    public final void onQueryBookmark(int paramInt) {
    }

    @Override
    public final void onQueryBookmarkException(Exception paramException) {
    }

    /**
     * Takes effect only while no player exists. With a live player, the call is ignored.
     */
    public final void setErrorFlag(Boolean paramBoolean) {
        if (hAPlayer == null)
            hasError = paramBoolean;
    }

    public static boolean isFullScreenSwitch() {
        return isFullScreenSwitch;
    }

    public static void setFullScreenSwitch(boolean paramBoolean) {
        isFullScreenSwitch = paramBoolean;
    }

    /**
     * Stores the mode even without a player, so startHAPlayer2 can reapply it later. Only 0 and 1
     * are sent to the player as SCALE_MODE.
     */
    public final void setScreenMode(int paramInt) {
        screenMode = paramInt;

        if (hAPlayer == null) {
            Logger.w("PlayerCore", "setScreenMode, mHAPlayer == null. return");
            return;
        }

        if (paramInt == 1) {
            hAPlayer.setProperties(HASetParam.SCALE_MODE, Integer.valueOf(1));
        } else if (paramInt == 0) {
            hAPlayer.setProperties(HASetParam.SCALE_MODE, Integer.valueOf(0));
        }
    }

    /**
     * Message 10 carries true only for the first start since resetFirstPlayTime. playoutDelay is
     * computed once: for example, a request at 1000 and a first start at 1850 give 850 ms.
     */
    @Override
    public final void onStartPlaying(DmpPlayer paramDmpPlayer) {
        if (viewHandler != null) {
            Message localMessage = viewHandler.obtainMessage(10);
            localMessage.obj = (firstPlayTime == 0L);
            viewHandler.sendMessage(localMessage);
        }

        if (firstPlayTime == 0L) {
            firstPlayTime = System.currentTimeMillis();
            playoutDelay = firstPlayTime - startRequestTime;
            Logger.d("PlayerCore", "playoutDelay = " + playoutDelay
                            + " time = " + System.currentTimeMillis());
        }
    }

    /**
     * On a failed add for a non-empty id that exists locally, the local record is marked as not
     * logged in.
     */
    @Override
    public final void onAddBookmarkResult(String paramString, boolean paramBoolean) {
        if ((!paramBoolean) && (!StringUtil.isEmpty(paramString))
                        && (bookmarkDao.hasHistory(paramString, "vodid"))) {
            bookmarkDao.updateHasLogin(paramString, "0");
        }
    }

    @Override
    public final void onSeekStart(DmpPlayer paramDmpPlayer) {
    }

    /**
     * Hard decoding is enabled only when the config map has exactly one entry, its key contains an
     * exact "vod" token between "|" separators, and its value contains this device's Build.MODEL
     * as a substring. For example, key "live|vod" passes, while "vodlive" passes the contains
     * check but fails the exact token match.
     */
    private static boolean supportHardDecode() {
        @SuppressWarnings("unchecked")
        Map<String, String> hardDecodeDeviceMap = (Map<String, String>) ConfigCenterWrapper
                .getInstance().get("top_cfg_hard_decode_devices");

        if ((hardDecodeDeviceMap == null) || (hardDecodeDeviceMap.size() == 0)) {
            Logger.d("PlayerCore", "hardDecodeDeviceMap is empty, return false.");
            return false;
        }

        if (hardDecodeDeviceMap.size() > 1) {
            Logger.d("PlayerCore", "hardDecodeDeviceMap is more than one, return false.");
            return false;
        }

        String key = "";

        String value = "";

        for (Map.Entry<String, String> entry : hardDecodeDeviceMap.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();
        }

        if ((TextUtils.isEmpty(key)) || (!key.contains("vod"))) {
            Logger.d("PlayerCore", "key is empty or not contains vod, return false.");
            return false;
        }

        String[] arrayOfString = key.split("\\|");
        int i = 0;
        for (int j = 0; j < arrayOfString.length; j++) {
            if (!"vod".equals(arrayOfString[j])) {
                continue;
            }
            i = 1;
        }

        if (i == 0) {
            Logger.d("PlayerCore", "Exact match vod is failed, return false.");
            return false;
        }

        if (TextUtils.isEmpty(value)) {
            Logger.d("PlayerCore", "value is empty, return false.");
            return false;
        }

        boolean bool = value.contains(String.valueOf(Build.MODEL));
        Logger.d("PlayerCore", "supportHardDecode :" + bool);
        return bool;
    }

    public static void setStartTime(long paramLong) {
        startRequestTime = paramLong;
    }

    public static void resetFirstPlayTime() {
        firstPlayTime = 0L;
    }

    public static int getScreenMode() {
        return screenMode;
    }

    /**
     * Unlike setScreenMode, this only stores the mode and never touches the player.
     */
    public static void applyScreenMode(int paramInt) {
        screenMode = paramInt;
    }

    /**
     * Enum of BookMark Type
     */
    private enum BookmarkType {
        /**
         * The number in value is what PlayerReport and the local record receive.
         * saveHistoryBookmark stores every value above 3 as -1.
         */
        VOD(0), cPVR(1), nPVR(2), CatchUpTV(3), Channel(4), SkippableChannel(5), PVR(6);

        int value;

        private BookmarkType(int value) {
            this.value = value;
        }
    }
}
