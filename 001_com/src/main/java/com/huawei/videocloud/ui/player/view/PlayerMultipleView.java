/*
 * Hosts the video surface and all the player's on-screen parts: play controls, seek bar, buy and
 * preview prompts, error, no-network and data warning panels, episode panels, track settings and
 * touch gestures. It does not play video itself; user actions go out through the listener
 * interfaces declared at the bottom, and screen mode and track changes go straight to whichever
 * host activity is its context. Many boolean flags (fullscreen, locked, mini view, offline,
 * preview and tip flags) are shared by the show and hide methods, and delayed runnables hide
 * controls after 5 s, lock icons after 3 s, preview tips after 10 s and the seek overlay after 1
 * s. The constructors inflate and wire the views. The host then sets listeners, the title
 * (setInitStatus, setPlayVod) and the rights (setDownloadVod) before buy texts or tips are shown,
 * calls resetState to reuse the view for another title, and calls release to unregister the login
 * subscriber.
 */
package com.huawei.videocloud.ui.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.MediaRouteButton;
import android.text.Html;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.framework.widget.PlayerNetworkErrorView;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.prefs.GuideListPrefs;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.download.right.DownloadRightVod;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.content.secondary.vod.VodSingleStillOrTrailerActivity;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.view.pullrefresh.PullProgressWhiteView;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.adapter.AudioListAdapter;
import com.huawei.videocloud.ui.player.adapter.BitrateListAdapter;
import com.huawei.videocloud.ui.player.adapter.EpisodeAdapter;
import com.huawei.videocloud.ui.player.adapter.ScreenScaleAdapter;
import com.huawei.videocloud.ui.player.adapter.SubtitleAdapter;
import com.huawei.videocloud.util.DensityUtil;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.TimeFormatUtil;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SurfaceHolder.Callback is implemented only so the surface can register this view, since all
 * three callbacks are empty. OnItemClickListener serves the bitrate list, and SeriesSelectListener
 * receives episode picks from both the series and documentary panels and forwards them to the play
 * button listener.
 */
public class PlayerMultipleView
        extends RelativeLayout
        implements SurfaceHolder.Callback, AdapterView.OnItemClickListener, PlayerSeriesLayout.SeriesSelectListener
{
    protected    ImageView           wifiContinueBtn;
    protected    RelativeLayout      networkTipsLayout;
    protected    RelativeLayout      coverBottomLayout;
    protected    TopPayVideoView     topPayVideoView;
    protected    int                 screenWidth;
    protected    int                 screenHeight;
    /**
     * True while the large layout and fullscreen controls are in use. It changes only in
     * setSmallToFullScreen and resetState, and most show and hide methods read it to decide
     * whether the lock, cast, bitrate and top buy views take part.
     */
    protected    boolean             isFullScreen;
    /**
     * Set by showPurchaseTips when the title has a preview limit and trials are not disabled.
     * updateDownloadView then skips the pay view, and hidePlayInfo uses it with isLoginRequired to
     * toggle playback off.
     */
    protected    boolean             isPreviewMode;
    /**
     * Only read here (isBlocked and updateControlsVisibility) and cleared by resetState; while
     * true, hiding the controls does not bring the cover buy strip back.
     */
    protected    boolean             isBlocked;
    protected    TextView            bitrateTV;
    protected    TextView            movieNameTV;
    protected    View                bitrateLayout;
    protected    View                seriesTV;
    protected    View                settingLayout;
    protected    ListView            bitrateListView;
    protected    ListView            scaleListView;
    protected    ListView            subtitleListView;
    protected    ListView            audioListView;
    protected    TextView            curTimeTV;
    protected    TextView            durationTV;
    protected    View                tempView;
    protected    ImageView           lockIV;
    /**
     * Title the view currently shows. It is replaced by setInitStatus, setOfflineInitStatus,
     * setPlayVod, setDownloadRight (only when non-null) and setInit, and read for buy texts,
     * cover, movie name and track lists.
     */
    protected    Vod                 vod;
    /**
     * Set by every scroll callback and consumed once by onGestureEnd, so a drag is not also taken
     * as a tap that toggles the controls.
     */
    private      boolean             isScrolled;
    private      SmallOrFullScreenListener smallOrFullScreenListener;
    private      ImageView           playButtonIV;
    private      TextView            voiceTV;
    private      TextView            lightTV;
    private      TextView            speedTV;
    private      TextView            coverBuyTV;
    private      TextView            coverBuyForFullTV;
    private      TextView            loadingTV;
    private      TextView            textSpeedTV;
    private      PlayerDocumentaryLayout introLayout;
    private      Button              flowWarnPlayBtn;
    private      Button              flowWarnSubscribeBtn;
    private      View                playLimitContinueView;
    private      View                guestNeedLoginLayout;
    private      View                guestNeedLoginBtn;
    /**
     * isSpeedScrolling and isVerticalScrolling bind a gesture to one axis. Once a horizontal seek
     * drag starts, vertical moves are ignored, and the reverse, until hideSpeedRunnable clears the
     * first and onGestureEnd clears the second.
     */
    private      boolean             isSpeedScrolling;
    private      boolean             isVerticalScrolling;
    /**
     * Set by setPlayControllable, setIsControllable and the first progress update; in fullscreen
     * it decides whether the bitrate label may appear.
     */
    private      boolean             isControllable;
    /**
     * Set when a touch ended as a drag; onResumeClick reads it to leave the controls alone instead
     * of hiding them.
     */
    private      boolean             isPendingShow;
    /**
     * Duration in the seek bar's units. Only setProgressAndDuration sets it (resetState zeroes
     * it), and updateSeekProgress does nothing until it is above zero.
     */
    private      int                 durationMs;
    /**
     * Last position handed to updateSeekProgress; here it is used only in the log line.
     */
    private      int                 lastProgress;
    private      RelativeLayout      playDisableLayout;
    private      RelativeLayout      notAvailableLayout;
    protected    View                powerTimeLayout;
    protected    ImageView           speedIV;
    protected    boolean             isSeriesShown;
    /**
     * Overlay for the small floating player. The show methods make it visible only while
     * isMiniView is set, carrying either an error text or a play icon.
     */
    public       View                windowViewLayout;
    public       boolean             isMiniView;
    public       TextView            previewTV;
    public       View                flowWarnLayout;
    public       View                playLimitLayout;
    public       TextView            mMinViewPlayErrorDescTv;
    public       ImageView           mMinViewPlayErrorBtnIv;
    LinearLayout                     googleCastLayout;
    CastPlayerMutipleView            castPlayerView;
    /**
     * Mirrors the play button icon through setPlayButtonStatus; the auto-hide runnable hides
     * controls only while this is true.
     */
    boolean                          isPlaying;
    public       boolean             isLocked;
    public       ScreenScaleAdapter  scaleAdapter;
    public       boolean             isMiniGuideShown;
    public       boolean             isPreviewFinished;
    private      PullProgressWhiteView bufferProgressView;
    private      View                guideView;
    private      View                guideSmallView;
    protected    SurfaceView         surfaceView;
    private      FrameLayout         playInfoBg;
    private      GradientDrawable    bottomGradient;
    /**
     * Last mode picked in the scale list: 1 for the first row, 0 for any other row.
     */
    private      int                 screenMode;
    private      PlayerNetworkErrorView networkErrorView;
    /**
     * Set by release so that a late downloaded-ids result or a setSeriesEnable call no longer
     * touches the views.
     */
    private      boolean             isReleased;
    /**
     * Newest database query for downloaded title ids. loadSeriesList cancels the previous one
     * before starting another, so only the latest result is applied.
     */
    private      AsyncLoadTask<List<String>> downloadedIdsTask;
    private      ImageView           qualityIV;
    private      BitrateListAdapter  bitrateAdapter;
    private      SubtitleAdapter     subtitleAdapter;
    private      AudioListAdapter    audioAdapter;
    private      MediaRouteButton    castButton;
    private      DownloadRightVod    downloadRightVod;
    private      TextView            buyNowTV;
    private      TextView            buyNowTopTV;
    /**
     * Seek bar progress after the last updateSeekProgress. showSpeedView copies it into
     * seekTarget, and checkPreviewEnd compares it with previewEndTime.
     */
    private      int                 progress;
    /**
     * False until hideBuyTipsRunnable runs. While it is false, hiding the controls brings the
     * cover buy strip back, and onResumeClick keeps visible controls shown.
     */
    private      boolean             isPreTaskDone;
    /**
     * Set by showPurchaseTips for any non-null title when not offline; hideBuyTipsRunnable decides
     * about the buy button only when it is set.
     */
    private      boolean             hasPurchaseTips;
    private      boolean             isBuyClicked;
    /**
     * Stops preview tips from being built twice: the wifi continue button builds them only while
     * this is false, and showAfterBuyViews clears it after a purchase.
     */
    private      boolean             isPurchaseTipsShown;
    private      View                noNetworkLayout;
    private      TextView            refreshBtn;
    private      ImageView           noNetworkIV;
    private      TextView            noNetworkTV;
    /**
     * Position checkPreviewEnd seeks to; showSpeedView overwrites it with the current progress.
     */
    private      int                 seekTarget;
    private      TextView            timeTV;
    private      View                powerProgressView;
    private      ImageView           powerChargeIV;
    private      VodMediaFile        mediaFile;
    protected    SeekBar             seekBar;
    protected    View                playerLayout;
    protected    View                topBar;
    protected    View                bottomBar;
    protected    View                coverPlayBtn;
    protected    View                voiceLayout;
    protected    View                lightLayout;
    protected    View                speedLayout;
    protected    View                coverLayout;
    protected    View                decorView;
    protected    ImageView           topBackBtn;
    protected    ImageView           speedIcon;
    protected    ImageView           coverIV;
    protected    ImageView           fullscreenBtn;
    protected    ImageView           settingBtn;
    protected    PlayButtonListener  playButtonListener;
    protected    PlayProgressListener playProgressListener;
    protected    GestureResponseListener gestureListener;
    protected    ReplaceCdnListener  replaceCdnListener;
    protected    GestureDetector     gestureDetector;
    protected    PlayStatusListener  playStatusListener;
    protected    PlayerSeriesLayout  seriesLayout;
    /**
     * isGestureEnabled gates vertical brightness and volume drags, and isControllable2 gates
     * horizontal seek drags. performPlayButtonToCheck and setGestureEnable raise both, and
     * resetState clears both.
     */
    protected    boolean             isGestureEnabled;
    protected    boolean             isControllable2;
    /**
     * End of the free preview, read from the first media file through TimeFormatUtil.convertTime;
     * zero means no limit, as hasPreviewLimit requires a positive value.
     */
    protected    long                previewEndTime = 0L;
    /**
     * Bitrate values in the order the bitrate list shows them, so onItemClick can index it by row
     * position. The values are passed to setText, so they are string resource ids.
     */
    private      List<Integer>       bitrateList = new ArrayList<>();
    /**
     * isBuyTipsShown records that preview tips were put up for this play; together with
     * isBuyTipsPending, set when the tip timer ends, it lets unlocking bring the buy button back.
     */
    private      boolean             isBuyTipsShown = false;
    public       boolean             isCastAvailable = false;
    private      boolean             isMusicVideo = false;
    private      boolean             hasPreview = false;
    /**
     * isOffline hides buy views and is set for local playback and for a granted right. isOffLine,
     * set only through setIsOffLine, is passed to the series panel by setInitStatus; the two flags
     * are independent.
     */
    public       boolean             isOffline = false;
    public       boolean             isTrialDisabled = false;
    private      boolean             isOffLine = false;
    /**
     * Last positive playback position, refreshed by updateSeekProgress and saveSnapTime and read
     * through getSnapTime.
     */
    private      int                 snapTime = 0;
    /**
     * isLoginRequired and isVipRequired are decided by setBuyTexts and select what a buy click
     * does in handleClick.
     */
    private      boolean             isLoginRequired = false;
    private      boolean             isVipRequired = false;
    /**
     * Read when downloaded ids arrive, to disable the next-episode button on the last episode.
     */
    public       boolean             isLastEpisode = false;
    /**
     * While set, showing the controls leaves the top bar hidden, and seek bar releases are not
     * sent to playProgressListener.
     */
    private      boolean             isProjection = false;
    /**
     * playDisableShown and playNotAvailable record whether the matching error panels were last
     * shown; this class only writes them.
     */
    public       boolean             playDisableShown = false;
    public       boolean             playNotAvailable = false;
    public       boolean             hasDownloadRight = false;
    /**
     * Set by the host; while true, performPlayButtonToCheck does not start playback.
     */
    private      boolean             isPaused = false;
    private      boolean             isBuyTipsPending = false;
    /**
     * Every clickable child shares this listener so handleClick can dispatch on the view id.
     */
    private      View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public final void onClick(View view)
        {
            handleClick(view);
        }
    };
    /**
     * Posted 3 s after the lock-mode icons appear. It hides them only if the screen is still
     * locked, so unlocking first leaves the icons as they are.
     */
    private      Runnable            hideLockRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            if (isLocked)
            {
                lockIV.setVisibility(View.GONE);
                castButton.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Ends the 10 s preview-tip window started by showPurchaseTips or the wifi continue button.
     * Unless the screen is locked, it removes the cover tip and then decides about the buy button:
     * hidden while the pay view is up, shown only when not offline, a network is present, network
     * tips are hidden and the pay view is gone.
     */
    private      Runnable            hideBuyTipsRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            // Both flags are set even when locked, so a later unlock can still restore the buy
            // button.
            isBuyTipsPending = true;
            isPreTaskDone = true;
            if (isLocked)
            {
                Logger.i("PlayerMultipleView", "run: is locked return");
            }
            else
            {
                coverBottomLayout.setVisibility(View.GONE);
                isPreviewFinished = false;
                if (hasPurchaseTips)
                {
                    if (isPayVisible())
                    {
                        buyNowTV.setVisibility(View.GONE);
                        Logger.i("PlayerMultipleView", "Runnable hidePreTask, mBuyNowTextView.setVisibility(GONE)");
                    }
                    else if (!isOffline
                            && -1 != NetWorkUtils.getCurrentNetType(getContext())
                            && !isNetTipsShown() && topPayVideoView.getVisibility() == View.GONE)
                    {
                        Logger.i("PlayerMultipleView", "show mBuyNowTextView!!!");
                        setBuyTexts();
                        buyNowTV.setVisibility(View.VISIBLE);
                        Logger.i("PlayerMultipleView", "Runnable hidePreTask, mBuyNowTextView.setVisibility(VISIBLE)");
                    }
                }
            }
        }
    };
    /**
     * Posted 5 s after the controls appear. It hides them only while playing and while no
     * documentary, series, bitrate or settings panel is open, so an open panel keeps the controls
     * up.
     */
    private      Runnable            hideControlsRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            if (isPlaying && introLayout.getVisibility() != View.VISIBLE
                    && seriesLayout.getVisibility() != View.VISIBLE && bitrateLayout.getVisibility() != View.VISIBLE
                    && settingLayout.getVisibility() != View.VISIBLE)
            {
                updateControlsVisibility(true, false);
            }
        }
    };
    /**
     * Runs 1 s after a horizontal drag ends: it hides the seek overlay, frees the horizontal axis
     * and reports gesture type 0 to the listener.
     */
    private      Runnable            hideSpeedRunnable = new Runnable()
    {
        @Override
        public final void run()
        {
            speedLayout.setVisibility(View.GONE);
            isSpeedScrolling = false;
            if (gestureListener != null)
                gestureListener.onTabUp(0);
        }
    };
    /**
     * True while a finger is on the seek bar; updateSeekProgress then stops moving the bar so
     * playback updates do not fight the drag.
     */
    private      boolean             isUserSeeking = false;
    /**
     * Listens on the common event bus for a login success and then hides the guest login prompt
     * and starts playback again. It is registered in initListeners and unregistered only by
     * release.
     */
    private      Subscriber          loginSubscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new IEventListener()
    {
        @Override
        public final void handlerMessage(EventMessage message)
        {
            if ("event_login_success".equals(message.getType()))
            {
                Logger.d("PlayerMultipleView", "EVENT_LOGIN_SUCCESS");
                guestNeedLoginLayout.setVisibility(View.GONE);
                showLoading();
                retryPlay();
            }
        }
    });
    /**
     * Kept from the constructor; instanceof checks against the host activity types decide where
     * series, screen mode and track changes are routed.
     */
    private      Context             context;

    /**
     * Every constructor inflates and finds the views before wiring listeners, because
     * initListeners uses the fields that initViews fills.
     */
    public PlayerMultipleView(Context context)
    {
        super(context);
        this.context = context;
        initViews();
        initListeners();
    }

    public PlayerMultipleView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.context = context;
        initViews();
        initListeners();
    }

    public PlayerMultipleView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        this.context = context;
        initViews();
        initListeners();
    }

    /**
     * Counts how many downloaded title ids match the host's episode list, then enables the episode
     * button unless there is no active network and at most one match. Counting stops once it
     * passes 1, as only "more than one" matters. Example: downloaded [a, b, c] and episodes [a, b]
     * match a, then b, giving 2, so the button stays enabled even offline.
     */
    private void onDownloadedIdsLoaded(List list)
    {
        // A query can finish after release; its result is then dropped.
        if (isReleased)
        {
            Logger.i("PlayerMultipleView", "onSuccess: is released return");
            return;
        }
        int matchCount;
        if (!ArrayUtils.isEmpty(list))
        {
            List<Vod> seriesList;
            // The episode list comes from whichever of the three host activities owns this view;
            // any other host counts as no matches.
            if (getContext() instanceof PhoneVodDetailActivity)
                seriesList = ((PhoneVodDetailActivity) getContext()).sitcomList;
            else if (getContext() instanceof PhoneMainActivity)
                seriesList = ((PhoneMainActivity) getContext()).getSticonList();
            else if (getContext() instanceof PlayerFullActivity)
                seriesList = ((PlayerFullActivity) getContext()).sitcomList;
            else
                seriesList = null;
            if (seriesList != null)
            {
                matchCount = 0;
                // Both branches count pairs of equal ids and break out once the count passes 1;
                // they differ only in which list drives the outer loop. A duplicate id in the
                // downloaded list counts twice.
                if (seriesList.size() < list.size())
                {
                    outer:
                    for (Vod item : seriesList)
                    {
                        for (Object id : list)
                        {
                            // The increment only runs when the ids match, because &&
                            // short-circuits.
                            if (((String) id).equals(item.getId()) && ++matchCount > 1)
                                break outer;
                        }
                    }
                }
                else
                {
                    outer:
                    for (Object id : list)
                    {
                        for (Vod item : seriesList)
                        {
                            if (((String) id).equals(item.getId()))
                            {
                                matchCount++;
                                if (matchCount > 1)
                                    break outer;
                            }
                        }
                    }
                }
            }
            else
            {
                matchCount = 0;
            }
        }
        else
        {
            matchCount = 0;
        }
        // Without a network the series list only stays usable when several episodes are downloaded.
        if (((ConnectivityManager) getContext().getSystemService("connectivity")).getActiveNetworkInfo() == null
                && matchCount <= 1)
            setSeriesEnable(false);
        else
            setSeriesEnable(true);
        // The next-episode button is set from isLastEpisode on every result, whatever the match
        // count.
        if (isLastEpisode)
        {
            speedIV.setImageResource(R.drawable.icon_public_next_cannot);
            speedIV.setEnabled(false);
            speedIV.setClickable(false);
        }
        else
        {
            speedIV.setImageResource(R.drawable.icon_public_next_normal);
            speedIV.setEnabled(true);
            speedIV.setClickable(true);
        }
    }

    public void setGoogleCastViewLayout(LinearLayout layout)
    {
        this.googleCastLayout = layout;
    }

    public ImageView getLockIV()
    {
        return this.lockIV;
    }

    public LinearLayout getGoogleCastViewLayout()
    {
        return this.googleCastLayout;
    }

    public CastPlayerMutipleView getCastPlayerMutipleView()
    {
        return this.castPlayerView;
    }

    public void setIsProjection(boolean projection)
    {
        this.isProjection = projection;
    }

    public boolean getIsProjection()
    {
        return this.isProjection;
    }

    public void setSmallOrFullScreenChangeListener(SmallOrFullScreenListener listener)
    {
        this.smallOrFullScreenListener = listener;
    }

    /**
     * The cast button follows the lock icon: it is shown only while the lock icon is visible, cast
     * is available and the button itself is enabled.
     */
    public final void updateCastButtonVisibility()
    {
        if (lockIV != null && lockIV.getVisibility() == View.VISIBLE)
        {
            if (castButton != null)
                castButton.setVisibility(isCastAvailable && castButton.isEnabled() ? View.VISIBLE : View.GONE);
        }
        else
        {
            Logger.i("PlayerMultipleView", "lockIV is null or lockIV is not visible");
        }
    }

    /**
     * Inflates the layout, caches every child view, sets starting visibility, builds the settings
     * adapters and the error view, and applies the skin. When run from a constructor, isFullScreen
     * still holds its default false, so the small layout is inflated.
     */
    protected void initViews()
    {
        this.isMiniView = false;
        // Tells the player core that this view starts in small mode.
        PlayerCore.setFullScreenSwitch(false);
        // Screen size is read once here; setSmallToFullScreen later reuses these two numbers for
        // every resize.
        int[] screenSize = ViewUtil.getInstance().getScreenSize(getContext());
        this.screenWidth = screenSize[0];
        this.screenHeight = screenSize[1];
        if (this.isFullScreen)
            LayoutInflater.from(getContext()).inflate(R.layout.player_multiple_layout_fullscreen, this);
        else
            LayoutInflater.from(getContext()).inflate(R.layout.player_multiple_layout, this);
        this.playerLayout = findViewById(R.id.player_mul_layout);
        this.playerLayout.getRootView().setBackgroundColor(getResources().getColor(android.R.color.black));
        surfaceView = (SurfaceView) findViewById(R.id.player_mul_surfaceview);
        surfaceView.setVisibility(View.GONE);
        if (!this.isFullScreen)
        {
            ViewGroup.LayoutParams layoutParams = playerLayout.getLayoutParams();
            ViewGroup.LayoutParams surfaceParams = surfaceView.getLayoutParams();
            // The small player is 9/16 of the shorter screen side high and the shorter side wide.
            // Example: 1080 x 1920 gives 1080 * 9 / 16 = 607 in integer math.
            layoutParams.height = (screenWidth > screenHeight ? screenHeight : screenWidth) * 9 / 16;
            surfaceParams.height = layoutParams.height;
            surfaceParams.width = screenWidth > screenHeight ? screenHeight : screenWidth;
            surfaceView.setLayoutParams(surfaceParams);
        }
        setSurfaceViewbg(true);
        this.guestNeedLoginLayout = this.findViewById(R.id.guest_need_login_layout);
        this.guestNeedLoginBtn = this.findViewById(R.id.guest_need_login_btn);
        this.windowViewLayout = this.findViewById(R.id.window_view_layout);
        this.mMinViewPlayErrorDescTv = (TextView) this.findViewById(R.id.window_view_play_error_desc);
        this.mMinViewPlayErrorBtnIv = (ImageView) this.findViewById(R.id.window_view_start_play_icon);
        this.windowViewLayout.setVisibility(View.GONE);
        this.mMinViewPlayErrorDescTv.setVisibility(View.GONE);
        this.mMinViewPlayErrorBtnIv.setVisibility(View.GONE);
        // Registers this view for surface callbacks; they are empty, so this only links the
        // holder.
        surfaceView.getHolder().addCallback(this);
        this.speedIV = (ImageView) this.findViewById(R.id.player_mul_speed);
        this.speedIV.setVisibility(View.GONE);
        this.seekBar = (SeekBar) this.findViewById(R.id.player_mul_seekbar);
        // The seek bar stays disabled until setPlayControllable or setOperatorViewEnable turns it
        // on.
        this.seekBar.setEnabled(false);
        this.seekBar.setThumbOffset(DensityUtil.dip2px(getContext(), 3.0F));
        this.seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        this.castButton = (MediaRouteButton) this.findViewById(R.id.player_mul_media_route_button);
        this.playButtonIV = (ImageView) this.findViewById(R.id.player_mul_playbtn);
        this.topBar = this.findViewById(R.id.player_mul_top_bar);
        this.bottomBar = this.findViewById(R.id.player_mul_bottom_bar);
        this.playInfoBg = (FrameLayout) this.findViewById(R.id.player_info_bg);
        this.playInfoBg.setVisibility(View.INVISIBLE);
        this.topBackBtn = (ImageView) this.findViewById(R.id.top_backBtn);
        setAutoMirrored(this.topBackBtn);
        ImageView batteryIV = (ImageView) this.findViewById(R.id.player_battery);
        this.googleCastLayout = (LinearLayout) this.findViewById(R.id.googleCastViewLayout);
        this.castPlayerView = (CastPlayerMutipleView) this.findViewById(R.id.castPlayerMutipleView);
        this.googleCastLayout.setVisibility(View.GONE);
        this.castPlayerView.setVisibility(View.GONE);
        // The cast button is set up only when the Play services check returns 0, which the log
        // treats as services present; otherwise it is hidden.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context) == 0)
        {
            CastButtonFactory.setUpMediaRouteButton(getContext(), this.castButton);
            Logger.i("PlayerMultipleView", "this devices has google service, need setUpMediaRouteButton.");
        }
        else
        {
            this.castButton.setVisibility(View.GONE);
            Logger.i("PlayerMultipleView", "this devices has no google service, no need setUpMediaRouteButton.");
        }
        // On API 19 and above the back and battery drawables mirror in right-to-left layouts.
        if (Build.VERSION.SDK_INT >= 19)
        {
            Drawable backDrawable = this.topBackBtn.getDrawable();
            Drawable batteryDrawable = batteryIV.getDrawable();
            if (backDrawable != null)
                backDrawable.setAutoMirrored(true);
            if (batteryDrawable != null)
                batteryDrawable.setAutoMirrored(true);
        }
        this.flowWarnLayout = this.findViewById(R.id.mobile_flow_warn_layout);
        this.flowWarnPlayBtn = (Button) this.findViewById(R.id.mobile_flow_warn_play_btn);
        this.flowWarnSubscribeBtn = (Button) this.findViewById(R.id.mobile_flow_warn_subscribe_btn);
        this.playLimitLayout = this.findViewById(R.id.play_limit_layout);
        this.playLimitContinueView = this.findViewById(R.id.play_limit_continue_viewing_tv);
        this.topBackBtn.setVisibility(View.GONE);
        this.fullscreenBtn = (ImageView) this.findViewById(R.id.player_mul_fullscreenbtn);
        this.voiceLayout = this.findViewById(R.id.player_mul_voice_layout);
        this.voiceTV = (TextView) this.findViewById(R.id.player_mul_voice_tv);
        this.lightLayout = this.findViewById(R.id.player_mul_light_layout);
        this.lightTV = (TextView) this.findViewById(R.id.player_mul_light_tv);
        this.speedLayout = this.findViewById(R.id.player_mul_speed_layout);
        this.speedIcon = (ImageView) this.findViewById(R.id.player_mul_speed_iv);
        this.speedTV = (TextView) this.findViewById(R.id.player_mul_speed_tv);
        this.coverLayout = this.findViewById(R.id.player_mul_cover_layout);
        this.coverPlayBtn = this.findViewById(R.id.player_mul_cover_playbtn);
        this.textSpeedTV = (TextView) this.findViewById(R.id.player_text_speed_tv);
        // The spinner starts running and visible, so a new view shows loading until
        // updateBufferProgress reaches 100 or hideLoading runs.
        this.bufferProgressView = (PullProgressWhiteView) this.findViewById(R.id.player_mul_buffer_pv);
        this.bufferProgressView.startAnimation();
        this.bufferProgressView.setVisibility(View.VISIBLE);
        this.loadingTV = (TextView) this.findViewById(R.id.player_loading);
        this.previewTV = (TextView) this.findViewById(R.id.player_mul_cover_preview_tv);
        this.coverBuyTV = (TextView) this.findViewById(R.id.player_mul_cover_buy_tv);
        this.coverBuyForFullTV = (TextView) this.findViewById(R.id.player_mul_cover_buy_tv_forfull);
        this.coverIV = (ImageView) this.findViewById(R.id.player_mul_cover_iv);
        this.buyNowTV = (TextView) this.findViewById(R.id.buy_now);
        this.buyNowTopTV = (TextView) this.findViewById(R.id.buy_now_top);
        this.networkTipsLayout = (RelativeLayout) this.findViewById(R.id.network_tips);
        this.wifiContinueBtn = (ImageView) this.findViewById(R.id.wifi_continue);
        this.topPayVideoView = (TopPayVideoView) this.findViewById(R.id.pay_video);
        this.topPayVideoView.setPlayMultipleView(this);
        this.lockIV = (ImageView) this.findViewById(R.id.player_mul_lock_iv);
        this.bitrateTV = (TextView) this.findViewById(R.id.player_mul_top_rate_tv);
        this.qualityIV = (ImageView) this.findViewById(R.id.player_quality_img);
        this.bitrateTV.setVisibility(View.GONE);
        this.qualityIV.setVisibility(View.GONE);
        this.bitrateLayout = this.findViewById(R.id.player_mul_bitrate_layout);
        this.settingLayout = this.findViewById(R.id.player_mul_setting_layout);
        // The settings adapters are created empty here; showTrackSettings fills the subtitle and
        // audio lists later.
        this.subtitleAdapter = new SubtitleAdapter(this.context);
        this.audioAdapter = new AudioListAdapter(this.context);
        this.scaleAdapter = new ScreenScaleAdapter(this.context);
        this.bitrateListView = (ListView) this.findViewById(R.id.player_mul_bitrate_lv);
        this.scaleListView = (ListView) this.findViewById(R.id.listview_swing);
        this.subtitleListView = (ListView) this.findViewById(R.id.listview_subtitle);
        this.audioListView = (ListView) this.findViewById(R.id.listview_audio);
        this.scaleListView.setAdapter(this.scaleAdapter);
        this.subtitleListView.setAdapter(this.subtitleAdapter);
        this.audioListView.setAdapter(this.audioAdapter);
        this.scaleListView.setOverScrollMode(2);
        this.subtitleListView.setOverScrollMode(2);
        this.audioListView.setOverScrollMode(2);
        this.scaleListView.setOnItemClickListener(this.getOnScaleItemClickListener());
        this.subtitleListView.setOnItemClickListener(this.getOnSubtitleItemClickListener());
        this.audioListView.setOnItemClickListener(this.getOnAudioItemClickListener());
        this.seriesTV = this.findViewById(R.id.player_mul_top_series_tv);
        this.seriesTV.setVisibility(View.GONE);
        this.seriesLayout = (PlayerSeriesLayout) this.findViewById(R.id.player_series_layout);
        this.introLayout = (PlayerDocumentaryLayout) this.findViewById(R.id.player_documentary_layout);
        this.curTimeTV = (TextView) this.findViewById(R.id.player_mul_seekbar_curtime);
        this.durationTV = (TextView) this.findViewById(R.id.player_mul_seekbar_duration);
        this.movieNameTV = (TextView) this.findViewById(R.id.player_movie_name);
        this.tempView = this.findViewById(R.id.temp_view);
        this.tempView.setVisibility(View.GONE);
        this.powerTimeLayout = this.findViewById(R.id.player_power_time_layput);
        this.powerTimeLayout.setVisibility(View.GONE);
        this.noNetworkLayout = this.findViewById(R.id.no_network);
        this.noNetworkTV = (TextView) this.findViewById(R.id.no_network_text);
        this.noNetworkIV = (ImageView) this.findViewById(R.id.no_network_img);
        this.refreshBtn = (TextView) this.findViewById(R.id.refresh_reset);
        this.refreshBtn.setText(this.context.getString(R.string.m_try_again));
        this.coverBottomLayout = (RelativeLayout) this.findViewById(R.id.player_mul_cover_bottom_layout);
        this.timeTV = (TextView) this.findViewById(R.id.player_time);
        this.powerProgressView = this.findViewById(R.id.player_power_progress);
        this.powerChargeIV = (ImageView) this.findViewById(R.id.player_power_charge);
        this.playDisableLayout = (RelativeLayout) this.findViewById(R.id.play_disable);
        this.notAvailableLayout = (RelativeLayout) this.findViewById(R.id.player_no_available);
        this.settingBtn = (ImageView) this.findViewById(R.id.player_mul_setting);
        this.settingBtn.setVisibility(View.GONE);
        // The clock starts at the current time; setTimeText refreshes it afterwards.
        setTimeText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        this.guideView = this.findViewById(R.id.guide_view);
        this.guideSmallView = this.findViewById(R.id.guide_small_view);
        // A full-size error view goes inside the not-available layout; its retry button replays
        // the title, and its CDN replacement callback does nothing.
        ViewGroup.LayoutParams errorParams = new ViewGroup.LayoutParams(-1, -1);
        this.networkErrorView = new PlayerNetworkErrorView(this.getContext());
        this.networkErrorView.setLayoutParams(errorParams);
        this.networkErrorView.isPlayError(true, false, false);
        this.networkErrorView.setOnTryClickListener(new PlayerNetworkErrorView.OnTryClickListener()
        {
            @Override
            public final void doTryAgain()
            {
                retryPlay();
            }

            @Override
            public final void doReplaceCdnUrl(ReportPlayLimitType type, Object extra)
            {
            }
        });
        this.notAvailableLayout.addView(this.networkErrorView);
        // Button backgrounds follow the dark skin check, so both branches must set the same seven
        // views.
        if (AppUtils.isTelnorDarkSkin())
        {
            this.flowWarnPlayBtn.setBackgroundResource(R.drawable.shape_bg_subscrible_telnor_dark);
            this.flowWarnSubscribeBtn.setBackgroundResource(R.drawable.shape_bg_subscrible_telnor_dark);
            this.playLimitContinueView.setBackgroundResource(R.drawable.btn_purchase2_shape_telnor_dark);
            this.buyNowTV.setBackgroundResource(R.drawable.buy_btn_shape_telnor_dark);
            this.buyNowTopTV.setBackgroundResource(R.drawable.buy_btn_shape_telnor_dark);
            this.guestNeedLoginBtn.setBackgroundResource(R.drawable.btn_money_buy2_telnor_dark);
            this.refreshBtn.setBackgroundResource(R.drawable.btn_purchase2_shape_telnor_dark);
        }
        else
        {
            this.flowWarnPlayBtn.setBackgroundResource(R.drawable.shape_bg_subscrible);
            this.flowWarnSubscribeBtn.setBackgroundResource(R.drawable.shape_bg_subscrible);
            this.playLimitContinueView.setBackgroundResource(R.drawable.btn_purchase2_shape);
            this.buyNowTV.setBackgroundResource(R.drawable.buy_btn_shape);
            this.buyNowTopTV.setBackgroundResource(R.drawable.buy_btn_shape);
            this.guestNeedLoginBtn.setBackgroundResource(R.drawable.btn_money_buy2);
            this.refreshBtn.setBackgroundResource(R.drawable.btn_purchase2_shape);
        }
    }

    /**
     * Shows or hides the four status bar spacer views together; below API 19 they are always
     * hidden.
     */
    public void setStatusBarVisiable(boolean visible)
    {
        int visibility = View.VISIBLE;
        if (!visible || Build.VERSION.SDK_INT < 19)
            visibility = View.GONE;
        Logger.i("PlayerMultipleView", "setStatusBarVisiable, visiable = " + visibility);
        this.findViewById(R.id.no_wifi_backBtn_status_view).setVisibility(visibility);
        this.findViewById(R.id.top_backBtn_status_view).setVisibility(visibility);
        this.findViewById(R.id.no_net_backBtn_status_view).setVisibility(visibility);
        this.findViewById(R.id.buy_backBtn_status_view).setVisibility(visibility);
    }

    /**
     * Switches to the floating mini player by hiding the top bar, preview text and bottom info.
     * Only initViews sets isMiniView back to false.
     */
    public final void doToMinView()
    {
        Logger.i("PlayerMultipleView", "doToMinView");
        this.isMiniView = true;
        if (this.playInfoBg != null)
            this.playInfoBg.setVisibility(View.INVISIBLE);
        if (this.topBar != null)
            this.topBar.setVisibility(View.GONE);
        if (this.previewTV != null)
            this.previewTV.setVisibility(View.GONE);
    }

    /**
     * Picks the buy texts and flags in priority order: guest first (login texts, isLoginRequired),
     * then VIP content, then a purchase. For a logged-in user downloadRightVod must already be set
     * by setDownloadVod, since it is read directly.
     */
    public final void setBuyTexts()
    {
        if (!LoginTool.getInstance().checkLogin())
        {
            this.coverBuyTV.setText(this.context.getResources().getString(R.string.m_detail_free_time_msg_2_login));
            this.buyNowTV.setText(this.context.getResources().getString(R.string.m_detail_login));
            this.coverBuyForFullTV.setText(this.context.getResources().getString(R.string.m_detail_free_time_msg_3));
            this.isLoginRequired = true;
        }
        else
        {
            this.isLoginRequired = false;
            if (this.downloadRightVod.isVipContent())
            {
                this.coverBuyTV.setText(this.context.getResources().getString(R.string.m_detail_free_time_need_vip_2));
                this.buyNowTV.setText(this.context.getResources().getString(R.string.m_detail_vip));
                this.coverBuyForFullTV.setText(this.context.getResources().getString(R.string.m_detail_free_time_need_vip_3));
                this.isVipRequired = true;
            }
            else
            {
                this.coverBuyTV.setText(this.context.getResources().getString(R.string.m_detail_free_time_msg_2_purchase));
                this.buyNowTV.setText(this.context.getResources().getString(R.string.m_detail_purchase));
                this.coverBuyForFullTV.setText(this.context.getResources().getString(R.string.m_detail_free_time_msg_3));
                this.isVipRequired = false;
            }
        }
        // The pay view gets the current title, size mode and rights so its own prompts match these
        // texts.
        this.topPayVideoView.initData(this, this.vod, this.isFullScreen, this.downloadRightVod);
    }

    /**
     * Registers the login subscriber and attaches the shared click listener to every clickable
     * child; it must run after initViews, which fills each field used here.
     */
    private void initListeners()
    {
        this.loginSubscriber.register();
        this.flowWarnPlayBtn.setOnClickListener(this.clickListener);
        this.flowWarnSubscribeBtn.setOnClickListener(this.clickListener);
        this.guestNeedLoginBtn.setOnClickListener(this.clickListener);
        this.playLimitContinueView.setOnClickListener(this.clickListener);
        this.playButtonIV.setOnClickListener(this.clickListener);
        this.topBar.setOnClickListener(this.clickListener);
        this.bottomBar.setOnClickListener(this.clickListener);
        this.bottomBar.setOnTouchListener(new EmptyTouchListener());
        this.topBackBtn.setOnClickListener(this.clickListener);
        this.fullscreenBtn.setOnClickListener(this.clickListener);
        this.coverPlayBtn.setOnClickListener(this.clickListener);
        this.previewTV.setOnClickListener(this.clickListener);
        this.coverBuyTV.setOnClickListener(this.clickListener);
        this.buyNowTV.setOnClickListener(this.clickListener);
        this.buyNowTopTV.setOnClickListener(this.clickListener);
        this.wifiContinueBtn.setOnClickListener(this.clickListener);
        this.bitrateTV.setOnClickListener(this.clickListener);
        this.bitrateListView.setOnItemClickListener(this);
        this.lockIV.setOnClickListener(this.clickListener);
        this.seriesTV.setOnClickListener(this.clickListener);
        // The detector is fed from onTouchEvent and reports to GestureListener.
        this.gestureDetector = new GestureDetector(this.getContext(), new GestureListener());
        // Clicks on the player itself also reach handleClick, whose switch ignores ids it does not
        // list.
        this.setOnClickListener(this.clickListener);
        this.seriesLayout.setOnSeriesChangedListener(this);
        this.introLayout.setOnSeriesChangedListener(this);
        this.refreshBtn.setOnClickListener(this.clickListener);
        this.speedIV.setOnClickListener(this.clickListener);
        ImageView networkTipsBackBtn = (ImageView) this.findViewById(R.id.network_tips_backBtn);
        setAutoMirrored(networkTipsBackBtn);
        networkTipsBackBtn.setOnClickListener(this.clickListener);
        ImageView noNetworkBackBtn = (ImageView) this.findViewById(R.id.no_network_backBtn);
        noNetworkBackBtn.setOnClickListener(this.clickListener);
        setAutoMirrored(noNetworkBackBtn);
        setAutoMirrored(networkTipsBackBtn);
        ImageView playLimitBackBtn = (ImageView) this.findViewById(R.id.play_limit_backBtn);
        playLimitBackBtn.setOnClickListener(this.clickListener);
        setAutoMirrored(playLimitBackBtn);
        ImageView flowWarnBackBtn = (ImageView) this.findViewById(R.id.mobile_flow_warn_backBtn);
        setAutoMirrored(flowWarnBackBtn);
        flowWarnBackBtn.setOnClickListener(this.clickListener);
        this.noNetworkLayout.setOnClickListener(this.clickListener);
        this.settingBtn.setOnClickListener(this.clickListener);
        this.guideView.setOnClickListener(this.clickListener);
        this.guideSmallView.setOnClickListener(this.clickListener);
        this.playLimitLayout.setOnClickListener(this.clickListener);
        this.flowWarnLayout.setOnClickListener(this.clickListener);
    }

    private static void setAutoMirrored(ImageView imageView)
    {
        if (imageView != null)
            ViewUtils.setImageAutoMirrored(imageView, true);
    }

    /**
     * Dispatches every click by view id. Most cases just forward to playButtonListener when one is
     * set; the buy, lock, series, wifi continue and warning cases also change this view's own
     * state.
     */
    public final void handleClick(View view)
    {
        int defaultTag = 0;
        switch (view.getId())
        {
            case R.id.player_mul_playbtn:
                if (playButtonListener != null)
                    playButtonListener.onPlayToggle(false, true);
                break;
            case R.id.player_mul_speed:
                if (playButtonListener != null)
                    playButtonListener.onStop();
                break;
            case R.id.player_mul_top_rate_tv:
                if (playButtonListener != null)
                {
                    introLayout.setVisibility(View.GONE);
                    seriesLayout.setVisibility(View.GONE);
                    playButtonListener.onTrackClick();
                }
                break;
            case R.id.player_mul_setting:
                if (playButtonListener != null)
                    playButtonListener.onSettingClick();
                break;
            case R.id.player_mul_fullscreenbtn:
                if (playButtonListener != null)
                {
                    // Inside the full player or trailer activity the fullscreen button acts as
                    // back instead of asking for fullscreen.
                    if (!(context instanceof PlayerFullActivity) && !(context instanceof VodSingleStillOrTrailerActivity))
                        playButtonListener.onFullscreenClick();
                    else
                        playButtonListener.onBackPressed();
                }
                break;
            case R.id.player_mul_cover_playbtn:
                if (playButtonListener != null)
                    playButtonListener.onCoverPlay();
                break;
            case R.id.player_mul_cover_preview_tv:
            case R.id.player_mul_cover_buy_tv:
            case R.id.buy_now_top:
            case R.id.buy_now:
                // A buy click follows the flags from setBuyTexts: guests go to login, VIP titles
                // report the click, and anything else opens the pay view's subscribe prompt.
                if (isLoginRequired)
                {
                    topPayVideoView.goToLogin();
                    break;
                }
                if (isVipRequired)
                {
                    topPayVideoView.reportPlayClick();
                    break;
                }
                // hidePlayInfo ends by hiding the pay view, so it must run before the pay view is
                // made visible.
                hidePlayInfo();
                topPayVideoView.setVisibility(View.VISIBLE);
                topPayVideoView.showSubscribeOnePrompt();
                break;
            case R.id.network_tips_backBtn:
            case R.id.top_backBtn:
            case R.id.no_network_backBtn:
            case R.id.mobile_flow_warn_backBtn:
            case R.id.play_limit_backBtn:
                if (playButtonListener != null)
                    playButtonListener.onBackPressed();
                break;
            case R.id.wifi_continue:
                // The first continue of a play may start the preview tips: the text is built only
                // while network tips are up, then the tip flags are set and the 10 s timer starts.
                // onRefresh goes to the listener in every case.
                if (!isPurchaseTipsShown && !isOffline)
                {
                    if (isNetTipsShown())
                    {
                        StringBuffer buffer = new StringBuffer();
                        if (!isMiniView)
                        {
                            previewTV.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            previewTV.setVisibility(View.GONE);
                            isPreviewFinished = true;
                        }
                        coverBuyTV.setVisibility(View.GONE);
                        coverBuyForFullTV.setVisibility(View.GONE);
                        // The tip reads: the free-time message with the preview end divided by
                        // 1000 and formatted, the short buy text coloured with c1, then the
                        // fullscreen buy text; Html.fromHtml renders the font tag.
                        StringBuffer htmlBuffer = buffer.append(String.format(getContext()
                                .getString(R.string.m_detail_free_time_msg_1),
                                TimeFormatUtil.convertTime(previewEndTime / 1000L)))
                                .append("<font color=\"#" + toHexColor(getResources().getColor(R.color.c1))
                                + "\"> ").append(coverBuyTV.getText()).append(" </font>").append(coverBuyForFullTV.getText());
                        previewTV.setText(Html.fromHtml(htmlBuffer.toString()));
                    }
                    isPurchaseTipsShown = true;
                    isBuyTipsShown = true;
                    postDelayed(this.hideBuyTipsRunnable, 10000L);
                }
                if (playButtonListener != null)
                    playButtonListener.onRefresh();
                break;
            // Locking hides the controls but keeps the lock icon for 3 s and hides the buy views.
            // Unlocking restores a pending buy button, shows the controls and, where the series
            // button belongs, shows it and reloads its state. The listener always receives the new
            // lock state.
            case R.id.player_mul_lock_iv:
                if (!isLocked)
                {
                    updateControlsVisibility(true, true);
                    lockIV.setImageResource(R.mipmap.player_lock);
                    isLocked = true;
                    seriesTV.setVisibility(View.GONE);
                    if (coverBottomLayout.getVisibility() == View.VISIBLE)
                        coverBottomLayout.setVisibility(View.GONE);
                    if (buyNowTV.getVisibility() == View.VISIBLE)
                    {
                        buyNowTV.setVisibility(View.GONE);
                        Logger.i("PlayerMultipleView", "case R.id.player_mul_lock_iv, mBuyNowTextView.setVisibility(GONE)");
                    }
                }
                else
                {
                    isLocked = false;
                    if (isBuyTipsShown && isBuyTipsPending)
                    {
                        buyNowTV.setVisibility(View.VISIBLE);
                        Logger.i("PlayerMultipleView", "case R.id.player_mul_lock_iv, mBuyNowTextView.setVisibility(VISIBLE)");
                    }
                    lockIV.setImageResource(R.mipmap.player_unlock);
                    updateControlsVisibility(false, true);
                    if (isSeriesShown)
                    {
                        seriesTV.setVisibility(View.VISIBLE);
                        loadSeriesList();
                    }
                    else
                    {
                        seriesTV.setVisibility(View.GONE);
                    }
                }
                if (playButtonListener != null)
                    playButtonListener.onLockChanged(isLocked);
                break;
            case R.id.player_mul_top_series_tv:
            {
                // Current title and kind come from the host activity; an unknown host gives kind
                // 0, and a missing title falls back to this view's own.
                Vod currentVod = null;
                int vodType;
                if (getContext() instanceof PhoneVodDetailActivity)
                {
                    vodType = ((PhoneVodDetailActivity) getContext()).getVodKind();
                    currentVod = ((PhoneVodDetailActivity) getContext()).currentPlayingVod;
                }
                else if (getContext() instanceof PhoneMainActivity)
                {
                    vodType = ((PhoneMainActivity) getContext()).getVodType();
                    currentVod = ((PhoneMainActivity) getContext()).getCurrentVod();
                }
                else if (getContext() instanceof PlayerFullActivity)
                {
                    vodType = ((PlayerFullActivity) getContext()).getPlaybackType();
                    currentVod = ((PlayerFullActivity) getContext()).currentVod;
                }
                else
                {
                    vodType = 0;
                }
                if (currentVod == null)
                    currentVod = this.vod;
                // 101 marks documentaries, which use their own episode layout
                if (vodType == 101)
                {
                    if (introLayout.adapter != null)
                        introLayout.adapter.notifyDataSetChanged();
                    introLayout.setVisibility(View.VISIBLE);
                    bitrateLayout.setVisibility(View.GONE);
                }
                else
                {
                    if (seriesLayout.seriesAdapter != null)
                    {
                        seriesLayout.seriesAdapter.currentVod = currentVod;
                        seriesLayout.seriesAdapter.notifyDataSetChanged();
                    }
                    seriesLayout.setVisibility(View.VISIBLE);
                    bitrateLayout.setVisibility(View.GONE);
                }
                // An episode panel replaces the rest of the controls, so the info bar, top bar,
                // lock, cast and settings are hidden.
                playInfoBg.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                lockIV.setVisibility(View.GONE);
                castButton.setVisibility(View.GONE);
                settingLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.refresh_reset:
                performPlayButtonToCheck(true);
                break;
            case R.id.guest_need_login_btn:
                VodUtil.getInstance().playToStartLoginActivity(this.vod);
                break;
            case R.id.guide_view:
                guideView.setVisibility(View.GONE);
                break;
            case R.id.guide_small_view:
                guideSmallView.setVisibility(View.GONE);
                break;
            case R.id.mobile_flow_warn_play_btn:
            {
                // The warning's tag holds the limit type stored by showFreeVideoNoVipView, or 0
                // when no tag is set.
                int tag = this.flowWarnLayout.getTag() != null ? ((Integer) this.flowWarnLayout.getTag()).intValue() : 0;
                replaceCdnListener.onReplaceCdn(tag);
                break;
            }
            case R.id.mobile_flow_warn_subscribe_btn:
                topPayVideoView.reportPlayClick();
                break;
            case R.id.play_limit_continue_viewing_tv:
            {
                // Same for the play limit panel, which also defaults to 0 when it has no tag.
                int tag = this.playLimitLayout.getTag() != null ? ((Integer) this.playLimitLayout.getTag()).intValue() : defaultTag;
                replaceCdnListener.onReplaceCdn(tag);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Called when a touch ends. A drag only marks a pending show; a plain tap toggles the
     * controls, hiding them if the bottom info is visible, unless the pay view is up. It then
     * reports the end of a vertical drag as type 1, schedules the seek overlay to hide after 1 s
     * and hides the volume and brightness overlays.
     */
    public final void onGestureEnd()
    {
        if (isScrolled)
        {
            isPendingShow = true;
            isScrolled = false;
        }
        else if (!this.isPayVisible())
        {
            this.updateControlsVisibility(this.playInfoBg.getVisibility() == View.VISIBLE, false);
        }
        if (this.isVerticalScrolling && this.gestureListener != null)
            this.gestureListener.onTabUp(1);
        if (this.isSpeedScrolling)
            this.speedLayout.postDelayed(this.hideSpeedRunnable, 1000L);
        this.voiceLayout.setVisibility(View.GONE);
        this.lightLayout.setVisibility(View.GONE);
        this.isVerticalScrolling = false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // The row position indexes bitrateList directly, so that list must stay in the adapter's
        // row order, which showBitrateList keeps by filling both from the same list.
        int bitrate = this.bitrateList.get(position).intValue();
        if (this.playButtonListener != null)
            this.playButtonListener.onBitrateSelected(bitrate);
        this.bitrateLayout.setVisibility(View.GONE);
        this.settingLayout.setVisibility(View.GONE);
    }

    /**
     * Prepares offline playback: the buy buttons go away, and isOffline keeps them from coming
     * back.
     */
    public void setOfflineInitStatus(Vod offlineVod)
    {
        this.vod = offlineVod;
        this.buyNowTV.setVisibility(View.GONE);
        Logger.i("PlayerMultipleView", "setOfflineInitStatus, mBuyNowTextView.setVisibility(GONE)");
        this.buyNowTopTV.setVisibility(View.GONE);
        this.isOffline = true;
    }

    public void setIsMusicVideo(boolean musicVideo)
    {
        this.isMusicVideo = musicVideo;
    }

    /**
     * Sets the title and syncs the series panel with the host's episode list: the adapter is built
     * on first use and its episodes are replaced only when they changed. It then scrolls to the
     * selected episode, updates the episode count text and passes the title to the documentary
     * panel.
     */
    public void setInitStatus(Vod initVod)
    {
        this.vod = initVod;
        if (this.isOffLine)
            this.seriesLayout.setIsOffLine(true);
        else
            this.seriesLayout.setIsOffLine(false);
        PlayerSeriesLayout series = this.seriesLayout;
        boolean musicVideo = this.isMusicVideo;
        series.currentVod = initVod;
        // Music videos use the list container and other kinds the grid; only one is visible.
        series.normalSeriesContainer.setVisibility(musicVideo ? View.GONE : View.VISIBLE);
        series.musicVideoContainer.setVisibility(musicVideo ? View.VISIBLE : View.GONE);
        if (series.getContext() instanceof PhoneVodDetailActivity)
            series.vodList = ((PhoneVodDetailActivity) series.getContext()).sitcomList;
        else if (series.getContext() instanceof PhoneMainActivity)
            series.vodList = ((PhoneMainActivity) series.getContext()).getSticonList();
        else if (series.getContext() instanceof PlayerFullActivity)
            series.vodList = ((PlayerFullActivity) series.getContext()).sitcomList;
        if (series.seriesAdapter == null)
        {
            series.seriesAdapter = new EpisodeAdapter(series.getContext(), series.vodList, series, musicVideo);
            series.seriesAdapter.currentVod = series.currentVod;
            if (musicVideo)
                series.musicVideoList.setAdapter(series.seriesAdapter);
            else
                series.seriesGrid.setAdapter(series.seriesAdapter);
        }
        else
        {
            List<Vod> newEpisodes = series.vodList;
            List<Vod> oldEpisodes = series.seriesAdapter.episodes;
            boolean needDataChange = false;
            // A change is found by differing size or by any position whose items are not equal;
            // only a non-empty old list is compared, and the image-compressing rebuild runs only
            // on a change.
            if (!ArrayUtils.isEmpty(oldEpisodes))
            {
                if (oldEpisodes.size() != newEpisodes.size())
                {
                    Logger.i("PlayerSeriesLayout", "needDateChange: size not same return");
                    needDataChange = true;
                }
                else
                {
                    for (int i = 0; i < newEpisodes.size(); i++)
                    {
                        if (!oldEpisodes.get(i).equals(newEpisodes.get(i)))
                        {
                            needDataChange = true;
                            break;
                        }
                    }
                }
            }
            if (needDataChange)
                series.seriesAdapter.setEpisodesAndCompressImg(series.vodList);
            series.seriesAdapter.currentVod = series.currentVod;
            series.seriesAdapter.notifyDataSetChanged();
        }
        // The adapter's selected index drives the scroll, so currentVod is set on the adapter
        // first.
        int selectedIndex = series.seriesAdapter.getSelectedIndex();
        if (musicVideo)
        {
            series.musicVideoList.smoothScrollToPositionFromTop(selectedIndex, 0, 0);
            Logger.d("PlayerSeriesLayout", "isMusicVideo is true,return after mLvMusic smoothScroll ");
        }
        else
        {
            series.seriesGrid.smoothScrollToPositionFromTop(selectedIndex, 0, 0);
            if (series.offline)
            {
                Logger.d("PlayerSeriesLayout", "isOffLine");
            }
            else
            {
                // The count label uses serialTotalNum from the title's extension info, or the list
                // size when that is missing, and is written only when the trimmed total equals the
                // list size. Example: total "24 " with 24 episodes shows 24 and the sum text; a
                // total of 30 with 24 loaded leaves the label unchanged.
                String totalNum = StaticClass.getNamedParameterValue(initVod.getExtensionInfo(), "serialTotalNum");
                String listSize = "" + series.vodList.size();
                if (totalNum == null)
                    totalNum = listSize;
                if (listSize.equals(totalNum.trim()))
                {
                    String text = totalNum + " "
                            + series.context.getResources().getString(R.string.m_serial_sum);
                    series.episodeText.setText(text);
                }
            }
        }
        this.introLayout.setInitStatus(initVod);
    }

    /**
     * Sets the title being played and its cover image, and shows the top bar unless in mini mode.
     */
    public final void setPlayVod(Vod playVod, boolean offline)
    {
        this.vod = playVod;
        this.isOffline = offline;
        if (!isMiniView)
            this.topBar.setVisibility(View.VISIBLE);
        this.playInfoBg.setVisibility(View.GONE);
        // The picture's title field is used as the cover image URL, with a default image shown
        // while it loads.
        if (playVod != null && playVod.getPicture() != null)
        {
            String title = playVod.getPicture().getTitle();
            if (title != null)
                UrlImageViewHelper.setUrlDrawable(this.coverIV, title, R.mipmap.common_750x424_img);
        }
        // When online, this view is registered as the pay view's fallback player view.
        if (!offline)
        {
            TopPayVideoView payView = this.topPayVideoView;
            if (playVod != null && this != null)
                payView.fallbackPlayerView = this;
        }
    }

    /**
     * Starts the preview tips for a title with a preview limit: it reads the preview end and flag
     * from the first media file, turns on preview mode, builds the tip text unless network tips
     * cover the player, and starts the 10 s tip timer. Offline playback and a null title do
     * nothing.
     */
    public final void showPurchaseTips(Vod tipsVod)
    {
        if (isOffline)
        {
            Logger.i("PlayerMultipleView", "startPurchaseTipsView, isChecked: true");
        }
        else if (tipsVod != null)
        {
            // Set before the media file check, so a title without media files still counts as
            // having tips.
            hasPurchaseTips = true;
            if (ArrayUtils.isEmpty(tipsVod.getMediaFiles()))
            {
                Logger.i("PlayerMultipleView", "startPurchaseTipsView : getMediaFiles : " + tipsVod.getMediaFiles());
            }
            else
            {
                Logger.i("PlayerMultipleView", "startPurchaseTipsView : getMediaFiles : " + tipsVod.getMediaFiles());
                mediaFile = (VodMediaFile) tipsVod.getMediaFiles().get(0);
                previewEndTime = TimeFormatUtil.convertTime(mediaFile.getPreviewEndTime());
                // The preview is on only when the media file's preview value equals 1.
                hasPreview = mediaFile.getPreview() == 1;
                Logger.i("PlayerMultipleView", "startPurchaseTipsView, previewEndTime: " + previewEndTime + ", preview: " + hasPreview);
                // Needs the preview flag, a positive preview end and trials not disabled.
                if (hasPreviewLimit() && !isTrialDisabled)
                {
                    isPreviewMode = true;
                    if (!isNetTipsShown())
                    {
                        // In mini mode the tip is not shown but is marked as finished.
                        if (!isMiniView)
                        {
                            previewTV.setVisibility(View.VISIBLE);
                            coverBottomLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            previewTV.setVisibility(View.GONE);
                            isPreviewFinished = true;
                        }
                        coverBuyTV.setVisibility(View.GONE);
                        coverBuyForFullTV.setVisibility(View.GONE);
                        StringBuffer buffer = new StringBuffer();
                        // VIP titles get the VIP variant of the leading message; the rest of the
                        // text matches the wifi continue case in handleClick.
                        if (downloadRightVod.isVipContent())
                            buffer.append(String.format(getContext().getString(R.string.m_detail_free_time_need_vip_1), TimeFormatUtil.convertTime(previewEndTime / 1000L)));
                        else
                            buffer.append(String.format(getContext().getString(R.string.m_detail_free_time_msg_1), TimeFormatUtil.convertTime(previewEndTime / 1000L)));
                        StringBuffer htmlBuffer = buffer.append("<font color=\"#"
                                + toHexColor(getResources().getColor(R.color.c1)) + "\"> ")
                                .append(coverBuyTV.getText()).append(" </font>").append(coverBuyForFullTV.getText());
                        previewTV.setText(Html.fromHtml(htmlBuffer.toString()));
                    }
                    isPurchaseTipsShown = true;
                    Logger.i("PlayerMultipleView", "startPurchaseTipsView\uff0chidePreTask\uff01\uff01\uff01");
                    this.isBuyTipsShown = true;
                    postDelayed(this.hideBuyTipsRunnable, 10000L);
                }
            }
        }
    }

    public void setDownloadVod(DownloadRightVod rightVod)
    {
        this.downloadRightVod = rightVod;
    }

    /**
     * Records the title the last right check was for and whether the user may have it, which
     * isOffline tells the detail (its download button) and this view (no buy views).
     */
    public void setDownloadRight(Vod rightVod, boolean hasRight)
    {
        if (rightVod != null)
            this.vod = rightVod;
        this.hasDownloadRight = hasRight;
        this.isOffline = hasRight;
    }

    /**
     * Shows what the last right check (setDownloadVod) allows: nothing more for a title the user
     * may play; the preview tips for one with a free preview; else the pay view.
     */
    public final void updateDownloadView()
    {
        // Without a rights result there is nothing to show yet.
        if (downloadRightVod == null || downloadRightVod.authResult == null)
            return;
        if (downloadRightVod.authResult == DownloadRightVod.AuthResult.success)
        {
            hideBuyViews();
            return;
        }
        setBuyTexts();
        showPurchaseTips(this.vod);
        // showPurchaseTips sets isPreviewMode for a previewable title, so the pay view appears at
        // once only when there is no preview.
        if (!isPreviewMode)
            showBuyViews(false);
    }

    /**
     * The buy button's click, for a host that continues the purchase (after a login).
     */
    public final void onSubscribeClick()
    {
        // Goes through the shared click path with the buy button, so the login, VIP and purchase
        // checks of handleClick apply.
        clickListener.onClick(buyNowTV);
    }

    /**
     * Keeps the position shown now as the snap time (getSnapTime), to go back to after a break.
     */
    public final void saveSnapTime()
    {
        // A position of 0 keeps the earlier snap time.
        if (seekBar.getProgress() > 0)
            snapTime = seekBar.getProgress();
    }

    /**
     * Closes both the flow warning and the play limit panels.
     */
    public final void hideFlowWarning()
    {
        flowWarnLayout.setVisibility(View.GONE);
        playLimitLayout.setVisibility(View.GONE);
    }

    public void setTempViewVisibility(boolean visible)
    {
        if (visible)
            this.tempView.setVisibility(View.VISIBLE);
        else
            this.tempView.setVisibility(View.GONE);
    }

    public long getPreviewEndTime()
    {
        return this.previewEndTime;
    }

    /**
     * Shows the small-player guide once, recorded under the GuideSmallPlayer key, only in the main
     * activity and not in mini mode, and hides it again after 15 s. In mini mode only
     * isMiniGuideShown is set.
     */
    public final void showSmallScreenGuideView()
    {
        if (this.isMiniView)
        {
            Logger.i("PlayerMultipleView", "showSmallScreenGuideView, playerMultipleView is window view.");
            this.isMiniGuideShown = true;
        }
        else
        {
            this.isMiniGuideShown = false;
            if (!GuideListPrefs.getInstance().isGuideShown("GuideSmallPlayer") && this.context instanceof PhoneMainActivity)
            {
                this.guideSmallView.setVisibility(View.VISIBLE);
                GuideListPrefs.getInstance().setGuideShown("GuideSmallPlayer");
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        guideSmallView.setVisibility(View.GONE);
                    }
                }, 15000L);
            }
        }
    }

    public final void showDefaultBuyViews()
    {
        showBuyViews(false);
    }

    /**
     * Shows the pay view with a blurred cover in place of the playback info and stops the spinner.
     * In mini mode the window overlay shows a play icon when showPlayIcon is true, or else the
     * error text.
     */
    public final void showBuyViews(boolean showPlayIcon)
    {
        hidePlayInfo();
        Logger.i("PlayerMultipleView", "showBuyViews in PlayerMultipleView");
        this.topPayVideoView.setVisibility(View.VISIBLE);
        this.topPayVideoView.showBlurCover2();
        hideLoading();
        if (isMiniView)
        {
            windowViewLayout.setVisibility(View.VISIBLE);
            if (showPlayIcon)
            {
                mMinViewPlayErrorDescTv.setVisibility(View.GONE);
                mMinViewPlayErrorBtnIv.setVisibility(View.VISIBLE);
            }
            else
            {
                mMinViewPlayErrorDescTv.setText(R.string.m_window_player_view_play_error);
                mMinViewPlayErrorDescTv.setVisibility(View.VISIBLE);
                mMinViewPlayErrorBtnIv.setVisibility(View.GONE);
            }
        }
        else
        {
            windowViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * After a login the stored rights info is cleared so the next play check loads it again; the
     * login panel and pay view close and playback is tried again.
     */
    public final void onLoginFinish()
    {
        if (this.downloadRightVod != null)
            this.downloadRightVod.rightsInfo = null;
        this.topPayVideoView.loginLayout.setVisibility(View.GONE);
        this.topPayVideoView.setVisibility(View.GONE);
        showLoading();
        performPlayButtonToCheck(true);
    }

    /**
     * After a subscription the VIP panel and pay view close, the back button returns and playback
     * is checked again.
     */
    public final void onSubscribeFinish()
    {
        Logger.i("PlayerMultipleView", "onSubscribeFinish");
        this.topPayVideoView.vipLayout.setVisibility(View.GONE);
        this.topBackBtn.setVisibility(View.VISIBLE);
        this.topPayVideoView.setVisibility(View.GONE);
        showLoading();
        performPlayButtonToCheck(true);
    }

    /**
     * Shows the pay view as an error screen; the window overlay carries the error text only in
     * mini mode.
     */
    public final void showMinViewError()
    {
        if (isMiniView)
        {
            windowViewLayout.setVisibility(View.VISIBLE);
            mMinViewPlayErrorDescTv.setText(R.string.m_window_player_view_play_error);
            mMinViewPlayErrorDescTv.setVisibility(View.VISIBLE);
            mMinViewPlayErrorBtnIv.setVisibility(View.GONE);
        }
        else
        {
            windowViewLayout.setVisibility(View.GONE);
        }
        this.topPayVideoView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the playback controls before the pay view takes over: it hides the cover, buy button
     * and bars, cancels auto-hide, tells the listener the mode switched and sets the pay view's
     * poster. It ends with the pay view hidden, so callers make it visible afterwards.
     */
    private void hidePlayInfo()
    {
        setPlayCoverVisibility(false);
        hideBuyNow();
        removeCallbacks(hideControlsRunnable);
        // A preview that needs login is toggled through the listener when the pay view takes over
        // during playback.
        if (isLoginRequired && isPreviewMode && playButtonListener != null && isPlaying)
            playButtonListener.onPlayToggle(false, true);
        if (isFullScreen)
        {
            bitrateLayout.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);
            bitrateTV.setVisibility(View.GONE);
            qualityIV.setVisibility(View.GONE);
            buyNowTopTV.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            lockIV.setVisibility(View.GONE);
            castButton.setVisibility(View.GONE);
        }
        topBar.setVisibility(View.GONE);
        playInfoBg.setVisibility(View.GONE);
        if (playButtonListener != null)
            playButtonListener.onSwitchMode();
        TopPayVideoView payView = topPayVideoView;
        try
        {
            // A portrait pay view whose title has a picture loads that image with the pay view's
            // blur callback; otherwise it gets a blurred copy of this view's cover. Any exception,
            // such as a missing picture, is only logged.
            if (payView.vod != null && payView.vod.getPicture().getTitle() != null && !payView.landscape)
            {
                UrlImageViewHelper.setUrlDrawable(payView.poster, payView.vod.getPicture().getTitle(),
                        R.mipmap.common_750x424_img, payView.blurImageCallback);
            }
            else if (payView.playerMultipleView != null)
            {
                Bitmap bitmap = payView.playerMultipleView.getBitmap();
                payView.poster.setImageBitmap(bitmap);
            }
        }
        catch (Exception exception)
        {
            Logger.e("TopPayVideoView", exception.getMessage());
        }
        topBackBtn.setVisibility(View.GONE);
        topPayVideoView.setVisibility(View.GONE);
    }

    public boolean getClickedBuy()
    {
        return this.isBuyClicked;
    }

    public void setPlayDisableShown(boolean shown)
    {
        this.playDisableShown = shown;
    }

    public void setPlayNotAvailable(boolean notAvailable)
    {
        this.playNotAvailable = notAvailable;
    }

    /**
     * Below 100 it shows the spinner and the loading text with the percent, such as 42 giving the
     * loading string followed by (42%)..., and disables settings. At 100 or more it hides both,
     * and settings are enabled again only if enableSetting is true.
     */
    public final void updateBufferProgress(int percent, boolean enableSetting)
    {
        if (percent < 100)
        {
            this.bufferProgressView.startAnimation();
            this.bufferProgressView.setVisibility(View.VISIBLE);
            this.loadingTV.setVisibility(View.VISIBLE);
            this.loadingTV.setText(this.getResources().getString(R.string.m_player_loading) + "(" + percent + "%)...");
            this.settingBtn.setEnabled(false);
        }
        else
        {
            this.bufferProgressView.stopAnimation();
            this.bufferProgressView.setVisibility(View.GONE);
            this.loadingTV.setVisibility(View.GONE);
            if (enableSetting)
                this.settingBtn.setEnabled(true);
        }
    }

    /**
     * Starts the spinner without text, closes the flow and limit panels, and keeps settings
     * disabled until buffering ends.
     */
    public final void showLoading()
    {
        this.playLimitLayout.setVisibility(View.GONE);
        this.flowWarnLayout.setVisibility(View.GONE);
        this.bufferProgressView.startAnimation();
        this.bufferProgressView.setVisibility(View.VISIBLE);
        this.settingBtn.setEnabled(false);
    }

    public final void hideLoading()
    {
        bufferProgressView.stopAnimation();
        bufferProgressView.setVisibility(View.GONE);
    }

    /**
     * Shows the flow warning panel with limitType stored as its tag, which the panel's play button
     * later hands to replaceCdnListener; the pay view is refreshed for the subscribe button.
     */
    public final void showFreeVideoNoVipView(int limitType)
    {
        Logger.d("PlayerMultipleView", "showFreeVideoNoVipView, isMiniView = " + isMiniView);
        final boolean wasMiniView = isMiniView;
        hideLoading();
        if (isMiniView)
        {
            windowViewLayout.setVisibility(View.VISIBLE);
            mMinViewPlayErrorDescTv.setText(R.string.m_window_player_view_play_error);
            mMinViewPlayErrorDescTv.setVisibility(View.VISIBLE);
            mMinViewPlayErrorBtnIv.setVisibility(View.GONE);
        }
        else
        {
            windowViewLayout.setVisibility(View.GONE);
        }
        topPayVideoView.initData(this, vod, isFullScreen, downloadRightVod);
        playLimitLayout.setVisibility(View.GONE);
        flowWarnLayout.setVisibility(View.VISIBLE);
        flowWarnLayout.setTag(Integer.valueOf(limitType));
        // One second later, if the view went into mini mode meanwhile and the warning is still up,
        // the window overlay is shown; wasMiniView is captured for that comparison.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public final void run()
            {
                if (flowWarnLayout.getVisibility() == View.VISIBLE && isMiniView && isMiniView != wasMiniView)
                    windowViewLayout.setVisibility(View.VISIBLE);
            }
        }, 1000L);
    }

    /**
     * Hides every buy prompt at once: cover strip, pay view, buy button and guest login prompt.
     */
    public final void hideBuyViews()
    {
        this.coverBottomLayout.setVisibility(View.GONE);
        this.topPayVideoView.setVisibility(View.GONE);
        this.buyNowTV.setVisibility(View.GONE);
        this.guestNeedLoginLayout.setVisibility(View.GONE);
        Logger.i("PlayerMultipleView", "hideBuyViews, mBuyNowTextView.setVisibility(GONE)");
    }

    public final void hidePayView()
    {
        this.topPayVideoView.setVisibility(View.GONE);
    }

    /**
     * With bought true it hides the buy prompts and allows the tips again; otherwise it shows the
     * pay view.
     */
    public final void showAfterBuyViews(boolean bought)
    {
        if (bought)
        {
            this.topPayVideoView.setVisibility(View.GONE);
            this.isPurchaseTipsShown = false;
            if (this.coverBottomLayout.getVisibility() == View.VISIBLE)
                this.coverBottomLayout.setVisibility(View.GONE);
            this.buyNowTV.setVisibility(View.GONE);
            Logger.i("PlayerMultipleView", "showAfterBuyViews, mBuyNowTextView.setVisibility(GONE)");
        }
        else
        {
            Logger.i("PlayerMultipleView", "showAfterBuyViews-showBuyViews()");
            this.showBuyViews(false);
        }
    }

    /**
     * isShown also needs every ancestor to be visible, unlike isPayVisible, which checks only the
     * pay view's own flag.
     */
    public final boolean isPayViewShown()
    {
        return this.topPayVideoView.isShown();
    }

    public final boolean isPayVisible()
    {
        return this.topPayVideoView.getVisibility() == View.VISIBLE;
    }

    public void setPlayButtonListener(PlayButtonListener listener)
    {
        this.playButtonListener = listener;
    }

    public void setPlayStatusListener(PlayStatusListener listener)
    {
        this.playStatusListener = listener;
    }

    /**
     * Showing the cover also shows the top, bottom and info bars; hiding it leaves those bars as
     * they are.
     */
    public void setPlayCoverVisibility(boolean visible)
    {
        if (visible)
        {
            this.coverLayout.setVisibility(View.VISIBLE);
            this.coverPlayBtn.setVisibility(View.VISIBLE);
            this.topBar.setVisibility(View.VISIBLE);
            this.bottomBar.setVisibility(View.VISIBLE);
            this.playInfoBg.setVisibility(View.VISIBLE);
        }
        else
        {
            this.coverLayout.setVisibility(View.GONE);
            this.coverPlayBtn.setVisibility(View.GONE);
        }
    }

    public void setPause(boolean paused)
    {
        this.isPaused = paused;
    }

    /**
     * Entry point for starting or retrying playback. With the guest-login config set to 1 and no
     * login, it shows the login prompt; while the host is paused it does nothing; otherwise it
     * clears error and tip panels, shows loading, enables gestures, asks the listener to play and
     * resets the tip flags for the new attempt.
     */
    public final void performPlayButtonToCheck(boolean fromUser)
    {
        Logger.i("PlayerMultipleView", "performPlayButtonToCheck()");
        boolean guestNeedLogin = "1".equals(ConfigCenterWrapper.getInstance().get("cfg_top_guest_need_login"));
        if (!LoginTool.getInstance().checkLogin() && guestNeedLogin)
        {
            hideLoading();
            guestNeedLoginLayout.setVisibility(View.VISIBLE);
        }
        else if (this.isPaused)
        {
            Logger.d("PlayerMultipleView", "activity is onPause.");
        }
        else
        {
            showNoNetworkView(false);
            showLoading();
            // Start and first-play times are reset before the listener starts playback, so they
            // measure this attempt.
            PlayerCore.setStartTime(System.currentTimeMillis());
            PlayerCore.resetFirstPlayTime();
            this.setPlayCoverVisibility(false);
            Logger.i("PlayerMultipleView", "performPlayButtonToContinueCheck,showNetTipsView,show buy_top");
            this.showNetTipsView(false);
            if (this.playButtonListener != null)
            {
                isGestureEnabled = true;
                this.isControllable2 = true;
                this.playButtonListener.onPlayToggle(true, fromUser);
            }
            if (this.playStatusListener != null)
                this.playStatusListener.onStart();
            this.showNotAvailableView(false);
            this.showPlayDisableView(false);
            this.isBuyTipsShown = false;
            this.isBuyTipsPending = false;
        }
    }

    public final void retryPlay()
    {
        this.performPlayButtonToCheck(true);
    }

    public final void resumeGesture()
    {
        this.isGestureEnabled = true;
    }

    public final void notifyDetailClick()
    {
        if (this.playButtonListener != null)
            this.playButtonListener.onDetailClick();
    }

    public final void hideBuyNow()
    {
        this.buyNowTV.setVisibility(View.GONE);
        Logger.i("PlayerMultipleView", "goneBuyView, mBuyNowTextView.setVisibility(GONE)");
    }

    public final void release()
    {
        this.isReleased = true;
        this.loginSubscriber.unregister();
    }

    public final boolean isBlocked()
    {
        return this.isBlocked;
    }

    public void setPlayProgressListener(PlayProgressListener listener)
    {
        this.playProgressListener = listener;
    }

    public void setGestureResponseListener(GestureResponseListener listener)
    {
        this.gestureListener = listener;
    }

    public void setReplaceCdnListener(ReplaceCdnListener listener)
    {
        this.replaceCdnListener = listener;
    }

    /**
     * The stop image shows while playing; isPlaying is what the auto-hide runnable checks.
     */
    public void setPlayButtonStatus(boolean playing)
    {
        if (playing)
            this.playButtonIV.setImageResource(R.drawable.play_stop);
        else
            this.playButtonIV.setImageResource(R.drawable.play_icon_play);
        this.isPlaying = playing;
    }

    public final void onPauseClick()
    {
        if (this.playStatusListener != null)
            this.playStatusListener.onPause();
        this.setPlayButtonStatus(false);
    }

    /**
     * After notifying the start: during the tip window, visible controls are shown again, which
     * restarts their timer; otherwise the controls are hidden unless a drag left a pending show.
     */
    public final void onResumeClick()
    {
        if (this.playStatusListener != null)
            this.playStatusListener.onStart();
        if (isPurchaseTipsShown && !isPreTaskDone)
        {
            if (this.playInfoBg.getVisibility() == View.VISIBLE)
                this.updateControlsVisibility(false, false);
        }
        else if (!this.isPendingShow)
        {
            updateControlsVisibility(true, false);
            this.isPendingShow = false;
        }
    }

    public final void onEndClick()
    {
        if (this.playStatusListener != null)
            this.playStatusListener.onEnd();
        this.setPlayButtonStatus(false);
    }

    public void setIsControllable(boolean controllable)
    {
        this.isControllable = controllable;
    }

    /**
     * Always returns true here.
     */
    public boolean canControl()
    {
        return true;
    }

    /**
     * Enabling starts the 5 s auto-hide and, in fullscreen, shows the bitrate label, both only
     * while the pay view is hidden. The seek bar and play button follow the flag either way.
     */
    public void setPlayControllable(boolean controllable)
    {
        this.isControllable = controllable;
        if (controllable)
        {
            this.isControllable2 = true;
            if (!isPayVisible())
                postHideControls(true);
            if (this.isFullScreen && !this.isPayVisible())
            {
                this.bitrateTV.setVisibility(View.VISIBLE);
                this.qualityIV.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            this.isControllable2 = false;
        }
        this.seekBar.setEnabled(controllable);
        this.playButtonIV.setClickable(controllable);
    }

    public void setOperatorViewEnable(boolean enable)
    {
        this.seekBar.setEnabled(enable);
        this.playButtonIV.setClickable(enable);
    }

    public final void resetPlayButtonState()
    {
        this.curTimeTV.setText("00:00");
        this.durationTV.setText("00:00");
        this.seekBar.setProgress(0);
        this.seekBar.setSecondaryProgress(0);
        this.playButtonIV.setImageResource(R.drawable.play_icon_play);
    }

    /**
     * Fullscreen only. The stored bitrate is shown when the list holds it; otherwise the auto
     * label is shown and saved as the preference. The quality icon follows whether the list has
     * entries.
     */
    public final void updateBitrateText()
    {
        if (this.isFullScreen)
        {
            if (this.bitrateList.size() > 0)
            {
                if (this.bitrateList.contains(PreferenceHelper.getInt("playerBitrate", -1)))
                {
                    this.bitrateTV.setText(PreferenceHelper.getInt("playerBitrate", R.string.m_player_auto));
                }
                else
                {
                    this.bitrateTV.setText(R.string.m_player_auto);
                    PreferenceHelper.putInt("playerBitrate", R.string.m_player_auto);
                }
                if (this.bitrateTV.getVisibility() == View.VISIBLE && this.qualityIV.getVisibility() != View.VISIBLE)
                    this.qualityIV.setVisibility(View.VISIBLE);
            }
            else if (this.qualityIV.getVisibility() == View.VISIBLE)
            {
                this.qualityIV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * true schedules the 5 s hide and false cancels it. Each true call posts another run;
     * updateControlsVisibility removes the old one before posting.
     */
    public final void postHideControls(boolean post)
    {
        if (post)
            this.postDelayed(this.hideControlsRunnable, 5000L);
        else
            this.removeCallbacks(this.hideControlsRunnable);
    }

    /**
     * Fullscreen only: applies immersive system UI flags on the window's decor view and keeps that
     * view so leaving fullscreen can reset its flags, then shows the controls unless the pay view
     * is up. The context must be an Activity.
     */
    public final void enterImmersive()
    {
        if (this.isFullScreen)
        {
            this.decorView = ((Activity) this.getContext()).getWindow().getDecorView();
            this.decorView.setSystemUiVisibility(3846);
            if (!this.isPayVisible())
                this.updateControlsVisibility(false, false);
        }
    }

    /**
     * Main switch for the controls. Locked: only the lock and cast icons appear, and each call
     * restarts their 3 s hide. Showing happens only while no series or documentary panel is open
     * and restarts the 5 s auto-hide. Hiding closes the bars and panels; fromLock keeps the lock
     * icon up for 3 s more.
     */
    public final void updateControlsVisibility(boolean hide, boolean fromLock)
    {
        if (this.isLocked)
        {
            if (!hide)
            {
                this.lockIV.setVisibility(View.VISIBLE);
                this.castButton.setVisibility(!this.isCastAvailable || !this.castButton.isEnabled() ? View.GONE : View.VISIBLE);
                this.removeCallbacks(this.hideLockRunnable);
                this.postDelayed(this.hideLockRunnable, 3000L);
            }
            else
            {
                this.removeCallbacks(this.hideLockRunnable);
                this.postDelayed(this.hideLockRunnable, 3000L);
            }
        }
        else if (!hide)
        {
            if (this.seriesLayout.getVisibility() == View.GONE && this.introLayout.getVisibility() == View.GONE)
            {
                // Projection or network tips keep the top bar down.
                if (!getIsProjection() && !this.isNetTipsShown())
                {
                    this.topBackBtn.setVisibility(View.VISIBLE);
                    this.topBar.setVisibility(View.VISIBLE);
                    this.playInfoBg.setVisibility(View.VISIBLE);
                }
                // The cover buy strip is made invisible while the controls are up and comes back
                // when they hide.
                if (this.coverBottomLayout.isShown())
                    this.coverBottomLayout.setVisibility(View.INVISIBLE);
                if (this.isFullScreen)
                {
                    this.lockIV.setVisibility(View.VISIBLE);
                    this.castButton.setVisibility(this.isCastAvailable && this.castButton.isEnabled() ? View.VISIBLE : View.GONE);
                    if (this.isSeriesShown)
                    {
                        this.loadSeriesList();
                        this.seriesTV.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    this.fullscreenBtn.setVisibility(View.VISIBLE);
                }
                this.removeCallbacks(this.hideControlsRunnable);
                if (!this.isPayVisible())
                    this.postHideControls(true);
            }
        }
        else
        {
            // While the tip window runs and the title is neither blocked nor offline, hiding the
            // controls brings the buy strip back.
            if (!this.isPreTaskDone && !this.isBlocked && !this.isOffline)
                this.coverBottomLayout.setVisibility(View.VISIBLE);
            this.topBackBtn.setVisibility(View.GONE);
            this.topBar.setVisibility(View.GONE);
            this.playInfoBg.setVisibility(View.GONE);
            this.seriesTV.setVisibility(View.GONE);
            if (fromLock)
            {
                this.removeCallbacks(this.hideLockRunnable);
                this.postDelayed(this.hideLockRunnable, 3000L);
            }
            else
            {
                this.lockIV.setVisibility(View.GONE);
                this.castButton.setVisibility(View.GONE);
            }
            this.bitrateLayout.setVisibility(View.GONE);
            this.settingLayout.setVisibility(View.GONE);
            this.seriesLayout.setVisibility(View.GONE);
            this.introLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Portrait means the small player; any other orientation means fullscreen.
     */
    @Override
    protected void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        Logger.i("PlayerMultipleView", "orientation : " + configuration.orientation);
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            setSmallToFullScreen(false);
        else
            setSmallToFullScreen(true);
    }

    /**
     * Loads downloaded ids from the task database through an AsyncLoadTask; the result goes to
     * onDownloadedIdsLoaded and errors are dropped. It runs whenever the series button is shown
     * and on every showNoNetworkView.
     */
    private void loadSeriesList()
    {
        if (downloadedIdsTask != null)
        {
            downloadedIdsTask.cancel(true);
            downloadedIdsTask = null;
        }
        downloadedIdsTask = new AsyncLoadTask(getContext())
        {
            @Override
            public final Object call() throws Exception
            {
                return TaskDBHelper.getInstance(App.getContext()).getDownloadedVodIds();
            }

            @Override
            protected final void onSuccess(Object result)
            {
                onDownloadedIdsLoaded((List) result);
            }

            @Override
            protected final void handleOnException(Exception e)
            {
            }
        };
        downloadedIdsTask.execute();
    }

    /**
     * Acts only while the series button is visible and the view is not released.
     */
    public void setSeriesEnable(boolean enable)
    {
        if (isReleased)
        {
            Logger.i("PlayerMultipleView", "setSeriesEnable: is released retrun");
        }
        else if (seriesTV != null && seriesTV.getVisibility() == View.VISIBLE)
        {
            seriesTV.setEnabled(enable);
            ((ImageView) seriesTV).setImageResource(R.mipmap.player_choose);
        }
    }

    /**
     * Switches between the small and fullscreen layouts. Only a real transition changes the
     * layout; a call matching the current mode just hides the volume and brightness overlays and
     * still reports the size to smallOrFullScreenListener.
     */
    public void setSmallToFullScreen(boolean fullScreen)
    {
        this.voiceLayout.setVisibility(View.GONE);
        this.lightLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = this.playerLayout.getLayoutParams();
        ViewGroup.LayoutParams surfaceParams = this.surfaceView.getLayoutParams();
        if (fullScreen && !this.isFullScreen)
        {
            // Entering fullscreen: the host hides its content, the player is resized, the title
            // and series button are set up, and immersive mode starts.
            this.castButton.setVisibility(this.isCastAvailable && this.castButton.isEnabled() ? View.VISIBLE : View.GONE);
            this.playInfoBg.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_smallplayer_shadow));
            if (this.context instanceof PhoneVodDetailActivity)
                ((PhoneVodDetailActivity) this.context).setContentHidden(true);
            else if (this.context instanceof PhoneMainActivity)
                ((PhoneMainActivity) this.context).setDetailVisiabiility(true);
            // On API 26 and above with a notch, the surface avoids it. With 1080 x 2340 and an 80
            // px notch, visibleHeight is 2260, so the surface is 2260 wide and 1080 high; without
            // a notch it is 2340 x 1080.
            if (Build.VERSION.SDK_INT >= 26 && ViewUtil.getInstance().hasNotchInScreen(this.context))
            {
                int visibleHeight = this.screenHeight - ViewUtil.getInstance().getNotchHeight(this.context);
                layoutParams.height = this.screenWidth > this.screenHeight ? this.screenHeight : this.screenWidth;
                surfaceParams.height = this.screenWidth > visibleHeight ? visibleHeight : this.screenWidth;
                surfaceParams.width = this.screenWidth >= visibleHeight ? this.screenWidth : visibleHeight;
                this.playerLayout.setLayoutParams(layoutParams);
                this.surfaceView.setLayoutParams(surfaceParams);
            }
            else
            {
                layoutParams.height = this.screenWidth > this.screenHeight ? this.screenHeight : this.screenWidth;
                surfaceParams.height = this.screenWidth > this.screenHeight ? this.screenHeight : this.screenWidth;
                surfaceParams.width = this.screenWidth < this.screenHeight ? this.screenHeight : this.screenWidth;
                this.playerLayout.setLayoutParams(layoutParams);
                this.surfaceView.setLayoutParams(surfaceParams);
            }
            this.fullscreenBtn.setImageResource(R.drawable.player_zoom_selector);
            // Episode number from the host: the detail activity in series mode gives episodeIndex
            // + 1, and the main activity in episode mode gives the selected position + 1, which
            // wins when both hold; otherwise 0.
            int episodeNumber;
            if (this.context instanceof PhoneVodDetailActivity && ((PhoneVodDetailActivity) this.context).isSeriesMode)
                episodeNumber = ((PhoneVodDetailActivity) this.context).episodeIndex + 1;
            else
                episodeNumber = 0;
            if (this.context instanceof PhoneMainActivity && ((PhoneMainActivity) this.context).getIsEpisode())
                episodeNumber = ((PhoneMainActivity) this.context).getSelectedSitcomPosition() + 1;
            if (this.vod != null && this.vod.getName() != null)
            {
                String episodeText = String.valueOf(episodeNumber);
                String lastChar = this.vod.getName().substring(this.vod.getName().length() - 1);
                // The number is appended unless it is 0 or the name's last character already
                // equals it, and middle dots get padded. Example: "Show" with episode 3 shows
                // "Show 3".
                if (episodeNumber > 0 && !lastChar.equals(episodeText))
                    this.movieNameTV.setText(this.vod.getName().replace("\u00b7", "  \u00b7  ") + " " + episodeText);
                else
                    this.movieNameTV.setText(this.vod.getName().replace("\u00b7", "  \u00b7  "));
            }
            this.movieNameTV.setVisibility(View.VISIBLE);
            this.powerTimeLayout.setVisibility(View.VISIBLE);
            this.timeTV.setVisibility(View.VISIBLE);
            // The series button appears for the full player with a non-zero playback type, the
            // detail activity in series mode, or the main activity in episode mode; each also
            // reloads its enabled state.
            if (this.context instanceof PlayerFullActivity && ((PlayerFullActivity) this.context).getPlaybackType() != 0)
            {
                this.seriesTV.setVisibility(View.VISIBLE);
                loadSeriesList();
                this.isSeriesShown = true;
            }
            if (this.context instanceof PhoneVodDetailActivity)
            {
                ((PhoneVodDetailActivity) this.context).statusBg.setVisibility(View.GONE);
                if (((PhoneVodDetailActivity) this.context).isSeriesMode)
                {
                    this.speedIV.setVisibility(View.VISIBLE);
                    this.seriesTV.setVisibility(View.VISIBLE);
                    loadSeriesList();
                    this.isSeriesShown = true;
                }
                else
                {
                    this.seriesTV.setVisibility(View.GONE);
                    this.isSeriesShown = false;
                }
            }
            if (this.context instanceof PhoneMainActivity)
            {
                setStatusBarVisiable(false);
                if (((PhoneMainActivity) this.context).getVodDetailIsEpisode())
                {
                    this.speedIV.setVisibility(View.VISIBLE);
                    this.seriesTV.setVisibility(View.VISIBLE);
                    loadSeriesList();
                    this.isSeriesShown = true;
                }
                else
                {
                    this.seriesTV.setVisibility(View.GONE);
                    this.isSeriesShown = false;
                }
            }
            setTempViewVisibility(true);
            if (this.topBar.isShown())
            {
                this.lockIV.setVisibility(View.VISIBLE);
                this.castButton.setVisibility(this.isCastAvailable && this.castButton.isEnabled() ? View.VISIBLE : View.GONE);
            }
            this.settingBtn.setVisibility(View.VISIBLE);
            this.previewTV.setTextSize(13.0F);
            ViewUtil.getInstance().scaleView(this.previewTV);
            ViewUtil.getInstance().scaleView(this.topPayVideoView);
            // The bitrate label appears only once playback is controllable.
            if (this.isControllable)
            {
                this.bitrateTV.setVisibility(View.VISIBLE);
                this.qualityIV.setVisibility(View.VISIBLE);
            }
            // isFullScreen is set only now, after the views changed, so enterImmersive below sees
            // fullscreen.
            this.isFullScreen = true;
            if (this.playButtonListener != null)
                this.playButtonListener.onScreenChanged(this.isFullScreen);
            enterImmersive();
        }
        else if (!fullScreen && this.isFullScreen)
        {
            // Leaving fullscreen reverses the above: host content back, the 9/16 small size,
            // fullscreen controls and panels hidden, status spacers restored.
            this.castButton.setVisibility(View.GONE);
            if (this.bottomGradient != null)
                this.playInfoBg.setBackgroundDrawable(this.bottomGradient);
            if (this.context instanceof PhoneVodDetailActivity)
                ((PhoneVodDetailActivity) this.context).setContentHidden(false);
            else if (this.context instanceof PhoneMainActivity)
                ((PhoneMainActivity) this.context).setDetailVisiabiility(false);
            layoutParams.height = (this.screenWidth > this.screenHeight ? this.screenHeight : this.screenWidth) * 9 / 16;
            surfaceParams.height = layoutParams.height;
            surfaceParams.width = this.screenWidth > this.screenHeight ? this.screenHeight : this.screenWidth;
            this.surfaceView.setLayoutParams(surfaceParams);
            ViewUtil.getInstance().scaleView(this.topPayVideoView);
            this.fullscreenBtn.setImageResource(R.drawable.fullscreen_selector);
            if (this.playInfoBg.getVisibility() == View.VISIBLE)
                this.fullscreenBtn.setVisibility(View.VISIBLE);
            this.settingBtn.setVisibility(View.GONE);
            this.bitrateTV.setVisibility(View.GONE);
            this.qualityIV.setVisibility(View.GONE);
            this.lockIV.setVisibility(View.GONE);
            this.castButton.setVisibility(View.GONE);
            this.seriesTV.setVisibility(View.GONE);
            this.isFullScreen = false;
            this.bitrateLayout.setVisibility(View.GONE);
            this.settingLayout.setVisibility(View.GONE);
            this.movieNameTV.setVisibility(View.GONE);
            this.seriesLayout.setVisibility(View.GONE);
            this.introLayout.setVisibility(View.GONE);
            this.powerTimeLayout.setVisibility(View.GONE);
            this.timeTV.setVisibility(View.GONE);
            // Preview text size is 13 for languages ending in zh and 10 for en; other languages
            // keep their earlier size.
            String language = this.getResources().getConfiguration().locale.getLanguage();
            if (language.endsWith("zh"))
                this.previewTV.setTextSize(13.0F);
            else if (language.endsWith("en"))
                this.previewTV.setTextSize(10.0F);
            ViewUtil.getInstance().scaleView(this.previewTV);
            if (this.context instanceof PhoneVodDetailActivity)
            {
                if (((PhoneVodDetailActivity) this.context).isSeriesMode)
                    this.speedIV.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= 19)
                    ((PhoneVodDetailActivity) this.context).statusBg.setVisibility(View.VISIBLE);
            }
            if (this.context instanceof PhoneMainActivity)
            {
                if (((PhoneMainActivity) this.context).getIsEpisode())
                    this.speedIV.setVisibility(View.GONE);
                setStatusBarVisiable(true);
            }
            setTempViewVisibility(false);
            // The decor view exists only after enterImmersive has run; its flags are reset here.
            if (decorView != null)
                decorView.setSystemUiVisibility(1792);
            if (playButtonListener != null)
                playButtonListener.onScreenChanged(isFullScreen);
            // When online, the top buy button is hidden in small mode.
            if (!isOffline)
                buyNowTopTV.setVisibility(View.GONE);
            if (guideView.getVisibility() == View.VISIBLE)
                guideView.setVisibility(View.GONE);
        }
        // The listener gets the surface size from this call's layout params, in both directions
        // and on a repeated call.
        if (smallOrFullScreenListener != null)
            smallOrFullScreenListener.onChanged(isFullScreen, surfaceParams.width, surfaceParams.height);
    }

    public final boolean isFullScreenState()
    {
        return this.isFullScreen;
    }

    /**
     * Blurred bitmap of the cover image, or null when there is no cover; the pay view uses it as
     * its poster.
     */
    public Bitmap getBitmap()
    {
        Drawable drawable = coverIV.getDrawable();
        return drawable != null ? StaticClass.blur(StaticClass.drawable2Bitmap(drawable)) : null;
    }

    public View getmMinViewPlayErrorLayout()
    {
        return windowViewLayout;
    }

    public PullProgressWhiteView getBufferPV()
    {
        return bufferProgressView;
    }

    public View getGuideLayout()
    {
        return guideView;
    }

    public View getGuideSmallLayout()
    {
        return guideSmallView;
    }

    public void setScrolled(boolean scrolled)
    {
        this.isScrolled = scrolled;
    }

    public SurfaceView getSurfaceView()
    {
        return surfaceView;
    }

    /**
     * Sets the seek bar range and label but not durationMs, which updateSeekProgress needs from
     * setProgressAndDuration.
     */
    public void setDuration(int duration)
    {
        seekBar.setMax(duration);
        durationTV.setText(formatTime((long) duration));
    }

    public void setSeekProgress(int position)
    {
        this.seekBar.setProgress(position);
        this.curTimeTV.setText(formatTime((long) position));
    }

    /**
     * Also stores the duration that updateSeekProgress checks against.
     */
    public final void setProgressAndDuration(int value, int duration)
    {
        this.durationMs = duration;
        this.seekBar.setProgress(value);
        this.seekBar.setMax(duration);
        this.curTimeTV.setText(formatTime((long) value));
        this.durationTV.setText(formatTime((long) duration));
    }

    /**
     * Keeps the given list itself; showBitrateList later clears and refills this same list.
     */
    public void setTempBitratieList(List<Integer> list)
    {
        this.bitrateList = list;
    }

    /**
     * Applies a playback position and returns whether playback is at the end. It needs a known
     * duration and a non-negative current, and otherwise returns false. Example: duration 60000
     * with current 59950 counts as complete, and the bar shows 60000.
     */
    public final boolean updateSeekProgress(int current, int buffered)
    {
        boolean isComplete;
        if (current >= 0 && this.durationMs > 0)
        {
            // Within 100 ms of the end counts as complete.
            if (this.durationMs - current > 100)
                isComplete = false;
            else
                isComplete = true;
            if (current > this.durationMs || isComplete)
                current = this.durationMs;
            if (current > 0)
                this.snapTime = current;
            // During a user drag the bar is left alone, but the time label still updates.
            if (!this.isUserSeeking)
            {
                this.seekBar.setProgress(current);
                // Secondary progress is current plus buffered: 30000 and 5000 give 35000.
                this.seekBar.setSecondaryProgress(current + buffered);
                Logger.i("PlayerMultipleView", "updateSeekProgress current:" + current + " lastProgress:" + this.lastProgress
                        + " duration: " + this.durationMs + " isComplete: " + isComplete);
            }
            this.curTimeTV.setText(formatTime((long) current));
            // The first update enables the controls; while current is under 1000 the flag is
            // cleared again, so each update in the first second passes through setPlayControllable
            // once more.
            if (!this.isControllable)
                this.setPlayControllable(true);
            this.progress = this.seekBar.getProgress();
            this.lastProgress = current;
            if (current > 0 && current < 1000)
                this.setIsControllable(false);
        }
        else
        {
            isComplete = false;
        }
        return isComplete;
    }

    public void setSurfaceViewbg(boolean black)
    {
        if (black)
            this.surfaceView.setBackgroundColor(getResources().getColor(android.R.color.black));
        else
            this.surfaceView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Seek overlay during a drag: forward icon for a delta of 0 or more, backward otherwise, with
     * the position and total in hh:mm:ss. A pending hide of the overlay is cancelled first.
     */
    public final void showSpeedView(float delta, long position)
    {
        this.speedLayout.removeCallbacks(this.hideSpeedRunnable);
        this.speedLayout.setVisibility(View.VISIBLE);
        if (delta >= 0.0F)
            this.speedIcon.setImageResource(R.mipmap.player_speed);
        else
            this.speedIcon.setImageResource(R.mipmap.player_backward);
        this.speedTV.setText(formatDuration(position));
        this.textSpeedTV.setText("/" + formatDuration((long) this.durationMs));
        Logger.i("PlayerMultipleView", "updateSpeedViews current = " + position);
        this.seekTarget = this.progress;
    }

    public int getSnapTime()
    {
        return this.snapTime;
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up. Example: 3725000 gives 01:02:05
     * and 125000 gives 02:05. Locale.US keeps ASCII digits.
     */
    private static String formatTime(long value)
    {
        long totalSeconds = value / 1000L;
        long totalMinutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        long hours = totalMinutes / 60L;
        String text;
        if (hours > 0L)
        {
            long minutes = totalMinutes % 60L;
            text = String.format(Locale.US, "%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds));
        }
        else
        {
            text = String.format(Locale.US, "%02d:%02d", Long.valueOf(totalMinutes), Long.valueOf(seconds));
        }
        return text;
    }

    /**
     * Always hh:mm:ss: 125000 gives 00:02:05.
     */
    private static String formatDuration(long value)
    {
        long totalSeconds = value / 1000L;
        long totalMinutes = totalSeconds / 60L;
        long hours = totalMinutes / 60L;
        long seconds = totalSeconds % 60L;
        long minutes = totalMinutes % 60L;
        return String.format(Locale.US, "%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds));
    }

    public final void showVoiceView(int percent)
    {
        this.voiceLayout.setVisibility(View.VISIBLE);
        this.voiceTV.setText(percent + "%");
    }

    public final void showLightView(int percent)
    {
        this.lightLayout.setVisibility(View.VISIBLE);
        this.lightTV.setText(percent + "%");
    }

    /**
     * Toggles the settings panel. Opening it, unless a buy was clicked, hides the bitrate panel,
     * shows the three lists and reloads subtitle and audio tracks only when the title id differs
     * from what each adapter last loaded; an empty track list keeps the old items.
     */
    public final void showTrackSettings()
    {
        Logger.d("PlayerMultipleView", "bitrateBtn = " + this.bitrateTV.getVisibility());
        if (!this.isBuyClicked && this.settingLayout.getVisibility() != View.VISIBLE)
        {
            this.bitrateLayout.setVisibility(View.GONE);
            this.settingLayout.setVisibility(View.VISIBLE);
            this.scaleListView.setVisibility(View.VISIBLE);
            this.subtitleListView.setVisibility(View.VISIBLE);
            this.audioListView.setVisibility(View.VISIBLE);
            if (this.vod != null && this.subtitleAdapter != null && !this.vod.getId().equals(this.subtitleAdapter.selectedCode))
            {
                this.subtitleAdapter.selectedCode = this.vod.getId();
                SubtitleAdapter adapter = this.subtitleAdapter;
                List<String> subtitleTracks = App.getContext().getCurSubtitleTrackInfo();
                if (!ArrayUtils.isEmpty(subtitleTracks))
                {
                    adapter.subtitles.clear();
                    adapter.subtitles.addAll(subtitleTracks);
                }
                adapter.notifyDataSetChanged();
            }
            if (this.vod != null && this.audioAdapter != null && !this.vod.getId().equals(this.audioAdapter.selectedCode))
            {
                this.audioAdapter.selectedCode = this.vod.getId();
                AudioListAdapter adapter = this.audioAdapter;
                List<String> audioTracks = App.getContext().getCurAudioTrackInfo();
                if (!ArrayUtils.isEmpty(audioTracks))
                {
                    adapter.items.clear();
                    adapter.items.addAll(audioTracks);
                }
                adapter.notifyDataSetChanged();
            }
            if (this.vod != null && this.scaleAdapter != null && !this.vod.getId().equals(this.scaleAdapter.selectedScale))
            {
                this.scaleAdapter.selectedScale = this.vod.getId();
                this.scaleAdapter.notifyDataSetInvalidated();
            }
        }
        else
        {
            this.settingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the bitrate list and toggles its panel. Opening shows the controls and refreshes
     * the adapter; closing only hides the panel, though the list is still replaced.
     */
    public final void showBitrateList(List<Integer> list, int selectedBitrate, boolean allow2k)
    {
        this.bitrateList.clear();
        this.settingLayout.setVisibility(View.GONE);
        this.bitrateList.addAll(list);
        if (!this.bitrateLayout.isShown())
        {
            this.bitrateLayout.setVisibility(View.VISIBLE);
            updateControlsVisibility(false, false);
            if (!list.isEmpty())
            {
                if (this.bitrateAdapter == null)
                {
                    this.bitrateAdapter = new BitrateListAdapter(this.getContext(), list);
                    this.bitrateListView.setAdapter(this.bitrateAdapter);
                }
                else
                {
                    this.bitrateAdapter.items.clear();
                    this.bitrateAdapter.items.addAll(list);
                }
                this.bitrateAdapter.is2kAllowed = allow2k;
                // A stored 2k selection is skipped when 2k is not allowed, leaving the adapter's
                // earlier selection.
                if (allow2k || selectedBitrate != R.string.m_detail_2k_sx)
                    this.bitrateAdapter.selectedBitrate = selectedBitrate;
                this.bitrateAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            this.bitrateLayout.setVisibility(View.GONE);
        }
    }

    public void setBitrateViewsChange(int textRes)
    {
        this.bitrateTV.setText(textRes);
    }

    public final String getBitrateText()
    {
        return this.bitrateTV.getText().toString();
    }

    @Override
    public final void onSeriesSelected(Vod selectedVod, int position)
    {
        if (this.playButtonListener != null)
            this.playButtonListener.onSeriesSelected(selectedVod, position);
    }

    /**
     * vod must be set, since its name is read directly.
     */
    public final void refreshMovieName()
    {
        this.movieNameTV.setText(this.vod.getName().replace("\u00b7", "  \u00b7  "));
    }

    public final void hideBuyNowBtn()
    {
        Logger.i("PlayerMultipleView", "hideBuyNowBtn!!!");
        this.buyNowTV.setVisibility(View.GONE);
        Logger.i("PlayerMultipleView", "hideBuyNowBtn, mBuyNowTextView.setVisibility(GONE)");
    }

    /**
     * Turns both gesture axes on or off together.
     */
    public void setGestureEnable(boolean enable)
    {
        this.isGestureEnabled = enable;
        this.isControllable2 = enable;
    }

    /**
     * Scroll handler for callers passing their own deltas. Vertical drags use the left fifth for
     * brightness as -deltaY * 2 / height and the right fifth for volume as -deltaY * 2; horizontal
     * seek sends -(currentX - startX) * 2. Always returns false. Example: height 1000, deltaY 50
     * near the left edge gives brightness -0.1.
     */
    public final boolean handleScroll(float deltaX, float deltaY, float currentX, float startX)
    {
        boolean consumed = true;
        isScrolled = true;
        int width = this.getWidth();
        int height = this.getHeight();
        if (this.isGestureEnabled && Math.abs(deltaY) > Math.abs(deltaX) && !this.isSpeedScrolling && !this.isLocked)
        {
            isVerticalScrolling = true;
            float percent = deltaY * 2.0F / height;
            // The middle band of the screen does not react to vertical scrolls.
            if (currentX > width * 0.2F && currentX < width * 0.8F)
                return consumed;
            if (currentX < width * 0.5F && gestureListener != null)
                gestureListener.onScroll(0.0F, 0.0F - percent, 0.0F);
            else if (gestureListener != null)
                gestureListener.onScroll(0.0F, 0.0F, 0.0F - deltaY * 2.0F);
        }
        else if (this.isControllable2 && Math.abs(deltaX) > Math.abs(deltaY) && !isVerticalScrolling
                && width - currentX > getNavigationBarHeight(context) && !this.isLocked)
        {
            isSpeedScrolling = true;
            if (gestureListener != null)
                gestureListener.onScroll(0.0F - (currentX - startX) * 2.0F, 0.0F, 0.0F);
        }
        return false;
    }

    public final void onGestureDown()
    {
        if (this.gestureListener != null)
            this.gestureListener.onTabDown();
    }

    /**
     * Reads the platform navigation bar height by resource name; touches within that distance of
     * the right edge do not seek.
     */
    private static int getNavigationBarHeight(Context context)
    {
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    /**
     * Every event goes to the gesture detector first. The first case asks the parent not to
     * intercept the rest of the gesture; the second ends the gesture and hands interception back.
     * The super call still delivers clicks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        this.gestureDetector.onTouchEvent(event);
        switch (event.getAction())
        {
            case 0:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case 1:
                onGestureEnd();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }

    /**
     * Network tips panel. Showing hides the preview, buy text, spinner and bars, plus lock and
     * cast in fullscreen. Hiding, in fullscreen only, brings the buy button back when online with
     * no cover strip and no pay view, and the lock unless a series panel is open.
     */
    public final void showNetTipsView(boolean show)
    {
        if (show)
        {
            this.networkTipsLayout.setVisibility(View.VISIBLE);
            this.previewTV.setVisibility(View.GONE);
            this.coverBuyTV.setVisibility(View.GONE);
            bufferProgressView.setVisibility(View.GONE);
            bufferProgressView.stopAnimation();
            playInfoBg.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            if (!this.isFullScreen)
                return;
            this.lockIV.setVisibility(View.GONE);
            this.castButton.setVisibility(View.GONE);
        }
        else
        {
            this.networkTipsLayout.setVisibility(View.GONE);
            if (!this.isFullScreen)
                return;
            if (!this.isOffline && !isBuyViewShown() && this.topPayVideoView.getVisibility() == View.GONE)
            {
                this.buyNowTV.setVisibility(View.VISIBLE);
                Logger.i("PlayerMultipleView", "showNetTipsView, mBuyNowTextView.setVisibility(VISIBLE)");
            }
            if (this.introLayout.getVisibility() != View.GONE || this.seriesLayout.getVisibility() != View.GONE)
                return;
            this.lockIV.setVisibility(View.VISIBLE);
            this.castButton.setVisibility(this.isCastAvailable && this.castButton.isEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Play-disabled panel, following the same pattern: fullscreen extras only in fullscreen, and
     * the mini window shows the error text.
     */
    public final void showPlayDisableView(boolean show)
    {
        if (show)
        {
            if (this.isMiniView)
            {
                this.windowViewLayout.setVisibility(View.VISIBLE);
                this.mMinViewPlayErrorDescTv.setVisibility(View.VISIBLE);
                this.mMinViewPlayErrorBtnIv.setVisibility(View.GONE);
                this.mMinViewPlayErrorDescTv.setText(R.string.m_window_player_view_play_error);
            }
            this.playDisableLayout.setVisibility(View.VISIBLE);
            this.setPlayDisableShown(true);
            if (!this.isFullScreen)
                return;
            if (!isOffline)
                this.buyNowTopTV.setVisibility(View.GONE);
            this.lockIV.setVisibility(View.GONE);
            this.castButton.setVisibility(View.GONE);
        }
        else
        {
            this.playDisableLayout.setVisibility(View.GONE);
            if (!this.isFullScreen)
                return;
            if (!this.isOffline && !isBuyViewShown() && this.topPayVideoView.getVisibility() == View.GONE)
            {
                this.buyNowTV.setVisibility(View.VISIBLE);
                Logger.i("PlayerMultipleView", "showPlayDisableView, mBuyNowTextView.setVisibility(VISIBLE)");
            }
            this.lockIV.setVisibility(View.VISIBLE);
            this.castButton.setVisibility(this.isCastAvailable && this.castButton.isEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Not-available panel in the same pattern, also recording the state in playNotAvailable.
     */
    public final void showNotAvailableView(boolean show)
    {
        if (show)
        {
            if (this.isMiniView)
            {
                this.windowViewLayout.setVisibility(View.VISIBLE);
                this.mMinViewPlayErrorDescTv.setText(R.string.m_window_player_view_play_error);
                this.mMinViewPlayErrorDescTv.setVisibility(View.VISIBLE);
                this.mMinViewPlayErrorBtnIv.setVisibility(View.GONE);
            }
            else
            {
                this.windowViewLayout.setVisibility(View.GONE);
            }
            this.notAvailableLayout.setVisibility(View.VISIBLE);
            this.setPlayNotAvailable(true);
            if (!this.isFullScreen)
                return;
            if (!this.isOffline)
                this.buyNowTopTV.setVisibility(View.GONE);
            this.lockIV.setVisibility(View.GONE);
            this.castButton.setVisibility(View.GONE);
        }
        else
        {
            this.notAvailableLayout.setVisibility(View.GONE);
            this.setPlayNotAvailable(false);
            if (!this.isFullScreen)
                return;
            if (!this.isOffline && !isBuyViewShown() && this.topPayVideoView.getVisibility() == View.GONE)
            {
                this.buyNowTV.setVisibility(View.VISIBLE);
                Logger.i("PlayerMultipleView", "showNotAvailableView, mBuyNowTextView.setVisibility(VISIBLE)");
            }
            this.lockIV.setVisibility(View.VISIBLE);
            this.castButton.setVisibility(this.isCastAvailable && this.castButton.isEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    public final boolean isNetTipsShown()
    {
        return this.networkTipsLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * No-network panel with a retry button; it also reloads the series button state, which depends
     * on the network.
     */
    public final void showNoNetworkView(boolean show)
    {
        if (show)
        {
            if (this.isMiniView)
            {
                this.windowViewLayout.setVisibility(View.VISIBLE);
                this.mMinViewPlayErrorDescTv.setText(R.string.m_window_player_view_no_network);
                this.mMinViewPlayErrorDescTv.setVisibility(View.VISIBLE);
                this.mMinViewPlayErrorBtnIv.setVisibility(View.GONE);
            }
            else
            {
                this.windowViewLayout.setVisibility(View.GONE);
            }
            this.noNetworkTV.setText(R.string.m_network_error);
            this.noNetworkIV.setImageResource(R.mipmap.common_network);
            this.refreshBtn.setVisibility(View.VISIBLE);
            this.noNetworkLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.noNetworkLayout.setVisibility(View.GONE);
        }
        loadSeriesList();
    }

    /**
     * Reuses the no-network panel with the unavailable text and image; hideRefresh removes the
     * retry button. The flow and limit panels close.
     */
    public final void showNoAvailableView(boolean hideRefresh)
    {
        if (this.isMiniView)
        {
            this.windowViewLayout.setVisibility(View.VISIBLE);
            this.mMinViewPlayErrorDescTv.setText(R.string.m_window_player_view_play_error);
            this.mMinViewPlayErrorDescTv.setVisibility(View.VISIBLE);
            this.mMinViewPlayErrorBtnIv.setVisibility(View.GONE);
        }
        else
        {
            this.windowViewLayout.setVisibility(View.GONE);
        }
        this.playLimitLayout.setVisibility(View.GONE);
        this.flowWarnLayout.setVisibility(View.GONE);
        this.noNetworkTV.setText(R.string.m_detail_video_no_available);
        this.noNetworkIV.setImageResource(R.mipmap.vod_play_error);
        this.refreshBtn.setVisibility(!hideRefresh ? View.VISIBLE : View.GONE);
        this.noNetworkLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 2 when the spinner and text both show (buffering with a percent), 1 for the spinner
     * only (as after showLoading), 0 otherwise.
     */
    public final int getLoadState()
    {
        return this.bufferProgressView.getVisibility() == View.VISIBLE && this.loadingTV.getVisibility() == View.VISIBLE
                ? 2 : this.bufferProgressView.getVisibility() == View.VISIBLE ? 1 : 0;
    }

    /**
     * With a preview limit and the pay view up, progress past the preview end seeks back:
     * previewEndTime 300000 and progress 301000 set the bar to 300000 and ask the listener to seek
     * there.
     */
    public final void checkPreviewEnd()
    {
        if (hasPreviewLimit() && this.progress >= this.getPreviewEndTime()
                && this.topPayVideoView.getVisibility() == View.VISIBLE)
        {
            this.seekTarget = (int) this.getPreviewEndTime();
            this.setSeekProgress(this.seekTarget);
            if (this.playProgressListener != null)
                this.playProgressListener.onSeek(this.seekTarget);
        }
    }

    public final boolean isNoNetShown()
    {
        return this.noNetworkLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Small mode only, and only when the pay view is gone.
     */
    public final void visibleBuyView()
    {
        if (!this.isFullScreen && this.topPayVideoView.getVisibility() == View.GONE)
        {
            this.buyNowTV.setVisibility(View.VISIBLE);
            Logger.i("PlayerMultipleView", "visibleBuyView, mBuyNowTextView.setVisibility(VISIBLE)");
        }
    }

    public final void setTimeText(String text)
    {
        this.timeTV.setText(text);
    }

    /**
     * The battery display is drawn by ViewUtil from level, scale and charging state.
     */
    public final void updatePowerView(int level, int scale, boolean charging)
    {
        ViewUtil.getInstance().updatePowerProgress(this.context, this.powerProgressView, this.powerChargeIV, level, scale, charging);
    }

    /**
     * Here a buy view counts as shown when the cover buy strip is visible.
     */
    public final boolean isBuyViewShown()
    {
        return this.coverBottomLayout.getVisibility() == View.VISIBLE;
    }

    public void setLocked(boolean locked)
    {
        this.isLocked = locked;
    }

    public final void unlockScreen()
    {
        setLocked(false);
        this.lockIV.setImageResource(R.mipmap.player_unlock);
    }

    public void setInit(Vod initVod)
    {
        this.vod = initVod;
    }

    public void setIsOffLine(boolean offLine)
    {
        this.isOffLine = offLine;
    }

    public final void showMovieName()
    {
        this.movieNameTV.setVisibility(View.VISIBLE);
    }

    /**
     * The gradient behind the bottom info ends in the given colour, and a colour of 0 is ignored.
     * It is kept in bottomGradient so leaving fullscreen can restore it.
     */
    public void setBottomBg(int color)
    {
        if (this.playInfoBg != null && color != 0)
        {
            int startColor = StaticClass.getTranColor(0.0F,
                    this.context.getResources().getColor(R.color.detail_top_gradient_color));
            this.bottomGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { startColor, color });
            this.playInfoBg.setBackgroundDrawable(this.bottomGradient);
        }
    }

    public final void onBackClick()
    {
        if (this.playButtonListener != null)
            this.playButtonListener.onBackPressed();
    }

    /**
     * The layout switches before the listener is told, so the listener sees fullscreen state.
     */
    public final void onFullScreenClick()
    {
        if (this.playButtonListener != null)
        {
            setSmallToFullScreen(true);
            this.playButtonListener.onFullscreenClick();
        }
    }

    /**
     * Scale rows: clicks within 1 s of the last accepted one are ignored; row 0 picks mode 1 and
     * any other row mode 0. Example: clicks at 0 ms and 600 ms apply once.
     */
    private AdapterView.OnItemClickListener getOnScaleItemClickListener()
    {
        return new AdapterView.OnItemClickListener()
        {
            long lastClickTime = 0L;

            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                Logger.i("PlayerMultipleView", "screenScaleListView[onItemClick] position = " + position);
                long now = System.currentTimeMillis();
                if (now - this.lastClickTime >= 1000L)
                {
                    this.lastClickTime = now;
                    scaleAdapter.notifyDataSetChanged();
                    if (position == 0)
                        screenMode = 1;
                    else
                        screenMode = 0;
                    setScreenMode(screenMode);
                }
            }
        };
    }

    /**
     * An audio row click marks the row selected and sends its track name to the host's player.
     */
    private AdapterView.OnItemClickListener getOnAudioItemClickListener()
    {
        return new AdapterView.OnItemClickListener()
        {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                Logger.i("PlayerMultipleView", "audioListView[onItemClick] position = " + position);
                audioAdapter.selectedPosition = position;
                audioAdapter.notifyDataSetChanged();
                String track = (String) audioAdapter.getItem(position);
                setAudioTrackInfo(track);
            }
        };
    }

    /**
     * A subtitle row click does the same for subtitles.
     */
    private AdapterView.OnItemClickListener getOnSubtitleItemClickListener()
    {
        return new AdapterView.OnItemClickListener()
        {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                Logger.i("PlayerMultipleView", "audioListView[onItemClick] position = " + position);
                subtitleAdapter.selectedIndex = position;
                subtitleAdapter.notifyDataSetChanged();
                String track = (String) subtitleAdapter.getItem(position);
                setSutitleTrackInfo(track);
            }
        };
    }

    /**
     * After normal layout the bottom info is pinned to the bottom edge at full width with its own
     * height: a 600 high view with a 120 high bar puts the bar's top at 480.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        int bgHeight = this.playInfoBg.getHeight();
        int height = this.getHeight();
        int width = this.getWidth();
        this.playInfoBg.layout(0, height - bgHeight, width, height);
    }

    /**
     * Shows bitrate, settings and fullscreen controls in small mode, with bitrate and settings not
     * clickable.
     */
    public final void showSmallControls()
    {
        this.bitrateTV.setVisibility(View.VISIBLE);
        this.qualityIV.setVisibility(View.VISIBLE);
        this.settingBtn.setVisibility(View.VISIBLE);
        this.fullscreenBtn.setVisibility(View.VISIBLE);
        this.bitrateTV.setClickable(false);
        this.settingBtn.setClickable(false);
    }

    /**
     * Disabled controls are drawn at half alpha.
     */
    public final void setTitleClickable(boolean clickable)
    {
        this.bitrateTV.setClickable(clickable);
        this.settingBtn.setClickable(clickable);
        this.settingBtn.setAlpha(clickable ? 1.0F : 0.5F);
        this.qualityIV.setAlpha(clickable ? 1.0F : 0.5F);
        this.bitrateTV.setAlpha(!clickable ? 0.5F : 1.0F);
    }

    /**
     * A limit exists only with the preview flag and a positive end.
     */
    private boolean hasPreviewLimit()
    {
        return this.hasPreview && this.previewEndTime > 0L;
    }

    /**
     * Sends a scale mode to the host's player core. The detail activity falls back to the static
     * apply when its core does not exist yet; an unknown host ignores the call.
     */
    private void setScreenMode(int mode)
    {
        if (this.context instanceof PhoneVodDetailActivity)
        {
            PhoneVodDetailActivity activity = (PhoneVodDetailActivity) this.context;
            Logger.i("PhoneVodDetailActivity", "PhoneVodDetailActivity->setScreenMode(), value = " + mode);
            PlayerCore playerCore = activity.multipleViewControl.mainPlayer.playerCore;
            if (playerCore != null)
                playerCore.setScreenMode(mode);
            else
                PlayerCore.applyScreenMode(mode);
        }
        else if (this.context instanceof VodSingleStillOrTrailerActivity)
        {
            VodSingleStillOrTrailerActivity activity = (VodSingleStillOrTrailerActivity) this.context;
            Logger.i("VodSingleStillsOrTrailerActivity", "VodSingleStillsOrTrailerActivity->setScreenMode(), value = " + mode);
            activity.playerControl.mainPlayer.playerCore.setScreenMode(mode);
        }
        else if (this.context instanceof PhoneMainActivity)
        {
            ((PhoneMainActivity) this.context).setScreenMode(mode);
        }
        else if (this.context instanceof PlayerFullActivity)
        {
            PlayerFullActivity activity = (PlayerFullActivity) this.context;
            Logger.i("PlayerFullActivity;", "PlayerFullActivity;->setScreenMode(), value = " + mode);
            activity.viewControl.mainPlayer.playerCore.setScreenMode(mode);
        }
    }

    /**
     * Audio track switch, routed to the host's player core as a HASetParam property; the main
     * activity handles it itself.
     */
    private void setAudioTrackInfo(String track)
    {
        if (this.context instanceof PhoneVodDetailActivity)
        {
            PhoneVodDetailActivity activity = (PhoneVodDetailActivity) this.context;
            Logger.i("PhoneVodDetailActivity", "PhoneVodDetailActivity->setAudioTrackInfo(), audioTrack = " + track);
            activity.multipleViewControl.mainPlayer.playerCore.setProperty(HASetParam.SWITCH_AUDIO_TRACK, track);
        }
        else if (this.context instanceof PhoneMainActivity)
        {
            ((PhoneMainActivity) this.context).setAudioTrackInfo(track);
        }
        else if (this.context instanceof VodSingleStillOrTrailerActivity)
        {
            VodSingleStillOrTrailerActivity activity = (VodSingleStillOrTrailerActivity) this.context;
            Logger.i("VodSingleStillsOrTrailerActivity", "->setAudioTrackInfo(), audioTrack = " + track);
            activity.playerControl.mainPlayer.playerCore.setProperty(HASetParam.SWITCH_AUDIO_TRACK, track);
        }
        else if (this.context instanceof PlayerFullActivity)
        {
            PlayerFullActivity activity = (PlayerFullActivity) this.context;
            Logger.i("PlayerFullActivity;", "->setAudioTrackInfo(), audioTrack = " + track);
            activity.viewControl.mainPlayer.playerCore.setProperty(HASetParam.SWITCH_AUDIO_TRACK, track);
        }
    }

    /**
     * Same routing for subtitle tracks.
     */
    private void setSutitleTrackInfo(String track)
    {
        if (this.context instanceof PhoneVodDetailActivity)
        {
            PhoneVodDetailActivity activity = (PhoneVodDetailActivity) this.context;
            Logger.i("PhoneVodDetailActivity", "PhoneVodDetailActivity->setSutitleTrackInfo(), sutitleTrack = " + track);
            activity.multipleViewControl.mainPlayer.playerCore.setProperty(HASetParam.SWITCH_SUBTITLES_TRACK, track);
        }
        else if (this.context instanceof PhoneMainActivity)
        {
            ((PhoneMainActivity) this.context).setSutitleTrackInfo(track);
        }
        else if (this.context instanceof VodSingleStillOrTrailerActivity)
        {
            VodSingleStillOrTrailerActivity activity = (VodSingleStillOrTrailerActivity) this.context;
            Logger.i("VodSingleStillsOrTrailerActivity", "->setSutitleTrackInfo(), sutitleTrack = " + track);
            activity.playerControl.mainPlayer.playerCore.setProperty(HASetParam.SWITCH_SUBTITLES_TRACK, track);
        }
        else if (this.context instanceof PlayerFullActivity)
        {
            PlayerFullActivity activity = (PlayerFullActivity) this.context;
            Logger.i("PlayerFullActivity;", "->setSutitleTrackInfo(), sutitleTrack = " + track);
            activity.viewControl.mainPlayer.playerCore.setProperty(HASetParam.SWITCH_SUBTITLES_TRACK, track);
        }
    }

    /**
     * Drops a leading ff so an opaque colour becomes six hex digits for the HTML font tag:
     * 0xFFE50914 gives e50914. Other alpha values keep all their digits.
     */
    private static String toHexColor(int color)
    {
        String hex = Integer.toHexString(color);
        return hex.startsWith("ff") ? hex.substring(2) : hex;
    }

    /**
     * Returns the view to a clean state for a new title: hides buy views, resets the play button
     * and spinner, drops the series adapter so setInitStatus builds a new one, and zeroes
     * progress, preview values and flags. isMiniView, isProjection, snapTime, screenMode and
     * hasDownloadRight are left as they are.
     */
    public final void resetState()
    {
        this.hideBuyViews();
        this.seriesLayout.seriesAdapter = null;
        this.resetPlayButtonState();
        this.bufferProgressView.stopAnimation();
        this.bufferProgressView.setVisibility(View.GONE);
        this.loadingTV.setVisibility(View.GONE);
        this.getGoogleCastViewLayout().setVisibility(View.GONE);
        this.previewTV.setVisibility(View.GONE);
        this.playDisableLayout.setVisibility(View.GONE);
        this.guideSmallView.setVisibility(View.GONE);
        this.durationMs = 0;
        this.lastProgress = 0;
        this.previewEndTime = 0L;
        this.seekTarget = 0;
        this.isCastAvailable = false;
        this.isMusicVideo = false;
        this.isGestureEnabled = false;
        this.isControllable2 = false;
        this.isScrolled = false;
        this.isSpeedScrolling = false;
        this.isVerticalScrolling = false;
        this.isPlaying = false;
        this.isLocked = false;
        this.isControllable = false;
        this.isPendingShow = false;
        this.isFullScreen = false;
        this.isPreviewMode = false;
        this.isBlocked = false;
        this.isBuyTipsShown = false;
        this.hasPreview = false;
        this.isOffline = false;
        this.isPreTaskDone = false;
        this.hasPurchaseTips = false;
        this.isBuyClicked = false;
        this.isPurchaseTipsShown = false;
        this.isMiniGuideShown = false;
        this.isTrialDisabled = false;
        this.isOffLine = false;
        this.isLastEpisode = false;
        this.isUserSeeking = false;
        this.isBuyTipsPending = false;
    }

    /**
     * Told the surface size after each setSmallToFullScreen call.
     */
    public interface SmallOrFullScreenListener
    {
        void onChanged(boolean isFullScreen, int width, int height);
    }

    // Swallows touches on the bottom bar so they do not reach the player gestures.
    private static final class EmptyTouchListener implements View.OnTouchListener
    {
        @Override
        public final boolean onTouch(View view, MotionEvent event)
        {
            return true;
        }
    }

    /**
     * Host hooks for the start, pause and end of playback.
     */
    public interface PlayStatusListener
    {
        void onEnd();

        void onPause();

        void onStart();
    }

    /**
     * onScroll gets one non-zero axis per call: progress for seek drags, brightness or volume for
     * vertical ones. onTabUp receives 0 after a seek drag and 1 after a vertical one.
     */
    public interface GestureResponseListener
    {
        void onScroll(float progress, float brightness, float volume);

        void onTabDown();

        void onTabUp(int type);
    }

    /**
     * Receives the limit type stored on the warning panel whose button was pressed.
     */
    public interface ReplaceCdnListener
    {
        void onReplaceCdn(int type);
    }

    /**
     * Receives positions for seek bar releases and for preview-end corrections.
     */
    public interface PlayProgressListener
    {
        void onSeek(int position);
    }

    /**
     * Host actions. onPlayToggle's first argument is true only from performPlayButtonToCheck, and
     * onBackPressed's result is ignored here.
     */
    public interface PlayButtonListener
    {
        void onStop();

        void onSeriesSelected(Vod vod, int position);

        void onPlayToggle(boolean fromCheck, boolean fromUser);

        void onScreenChanged(boolean isFullScreen);

        void onLockChanged(boolean locked);

        void onBitrateSelected(int bitrate);

        void onCoverPlay();

        void onSettingClick();

        void onFullscreenClick();

        boolean onBackPressed();

        void onRefresh();

        void onSwitchMode();

        void onDetailClick();

        void onTrackClick();
    }

    /**
     * Detector callbacks for touches on this view. Vertical values use the distance from the down
     * point: brightness as (downY - currentY) / height, volume as downY - currentY. Example:
     * height 800, down at 600 and now at 400 gives brightness 0.25.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
        {
            isScrolled = true;
            float x = downEvent.getX();
            float y = downEvent.getY();
            int currentY = (int) moveEvent.getY();
            int width = getWidth();
            int height = getHeight();
            if (isGestureEnabled && Math.abs(distanceY) > Math.abs(distanceX) && !isSpeedScrolling && !isLocked)
            {
                isVerticalScrolling = true;
                float percent = (y - currentY) / height;
                // Left half adjusts brightness, right half adjusts volume.
                if (x < width / 2.0F && gestureListener != null)
                    gestureListener.onScroll(0.0F, percent, 0.0F);
                else if (gestureListener != null)
                    gestureListener.onScroll(0.0F, 0.0F, y - currentY);
            }
            else if (isControllable2 && Math.abs(distanceX) > Math.abs(distanceY) && !isVerticalScrolling
                    && width - x > getNavigationBarHeight(context) && !isLocked)
            {
                isSpeedScrolling = true;
                if (gestureListener != null)
                    gestureListener.onScroll((0.0F - distanceX) * 3.0F, 0.0F, 0.0F);
            }
            return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
        }

        /**
         * Each touch down tells the listener a gesture started.
         */
        @Override
        public final boolean onDown(MotionEvent event)
        {
            if (gestureListener != null)
                gestureListener.onTabDown();
            return super.onDown(event);
        }
    }

    /**
     * Seek bar drags: pressing stops auto-hide and keeps playback from moving the bar; moving
     * shows the seek overlay; releasing seeks to the last position unless projecting and restarts
     * auto-hide.
     */
    final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
    {
        /**
         * Last reported position, used for the overlay's direction and for the final seek.
         */
        private int previousProgress = 0;

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar)
        {
            isUserSeeking = false;
            speedLayout.setVisibility(View.GONE);
            postHideControls(true);
            if (!getIsProjection() && playProgressListener != null)
                playProgressListener.onSeek(previousProgress);
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar)
        {
            isUserSeeking = true;
            postHideControls(false);
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int position, boolean fromUser)
        {
            // Only user moves show the overlay; the change from the previous position gives its
            // direction.
            if (fromUser)
                showSpeedView((float) (position - previousProgress), (long) position);
            previousProgress = position;
        }
    }
}
