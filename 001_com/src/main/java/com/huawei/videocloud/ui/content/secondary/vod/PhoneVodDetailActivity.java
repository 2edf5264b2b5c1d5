/*
 * Shows the detail screen for one video-on-demand item, plays it in an embedded player, and lists
 * its metadata, stills and trailers, seasons, episodes and recommendations. The item comes from
 * the launch intent and its full detail is fetched from the video SDK. Its type then picks a path:
 * type 0 and other non-series types play at once, while types 1 and 2 ask the detail controller
 * for episode or season lists. The controller reports back through this activity's callback
 * methods, and goToPlaySeries then picks and plays an episode. Shared fields such as receivedVod,
 * currentVod, episodeVod and sitcomList record what is browsed and what plays, and season and
 * episode clicks rewrite them. Broadcast receivers for login, purchase, VIP order, pause/play,
 * screen, home and connectivity events adjust the player and the download button, which lights
 * only after both the rights check and the first frame.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.controller.content.ContentControllerFactory;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.impl.VodDetailController;
import com.huawei.videocloud.controller.product.TimeUtil;
import com.huawei.videocloud.framework.component.adjust.AdjustManager;
import com.huawei.videocloud.framework.component.adjust.data.AdjustEventTokenInfo;
import com.huawei.videocloud.framework.component.facebookLogger.events.FacebookLoggerEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsBufferEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.share.ShareManager;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.VideoPlayBufferDelayEvent;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.cast.CastHelper;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.MainPlayer;
import com.huawei.videocloud.logic.impl.player.audio.AudioService;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.media.MediaFileSelector;
import com.huawei.videocloud.logic.impl.player.right.data.CheckStatusResult;
import com.huawei.videocloud.logic.impl.player.right.data.PlayCheckStatus;
import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Sitcom;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.right.DownloadRightVod;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.EpisodeAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GridSpacingDecoration;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.RecommendAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.SeasonAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.StillGridAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.listener.RecommendClickListener;
import com.huawei.videocloud.ui.content.secondary.vod.callback.DownloadRightCallback;
import com.huawei.videocloud.ui.content.secondary.vod.view.HorizontalListView;
import com.huawei.videocloud.ui.content.secondary.vod.view.MyScrollview;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodDetailTextView;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodDownloadMovieView;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodEpisodMoreView;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodRecommendMoreView;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodShareView;
import com.huawei.videocloud.ui.content.secondary.vod.view.VodSynopsisView;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.view.PullProgressView;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.player.MultipleViewControl;
import com.huawei.videocloud.ui.player.MultipleViewControlCallback;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.ui.player.listener.ItemClickListener;
import com.huawei.videocloud.ui.player.view.CastPlayerMutipleView;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;
import com.huawei.videocloud.util.DealSecondClickUtil;
import com.huawei.videocloud.util.JsonUtil;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.ObjectContainer;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.TimeFormatUtil;
import com.huawei.videocloud.util.ToastUtil;
import com.huawei.videocloud.util.ViewUtil;
import com.huawei.videocloud.util.dialog.BlockedProgressDialog;
import com.huawei.videocloud.util.dialog.PurchaseDialogFactory;
import com.huawei.videocloud.util.handler.HandlerUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailRequest;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as its own click, touch, detail-callback, download-right-callback and item-click listener.
 * The detail controller created in onCreate receives this activity twice, so its results land in
 * showSitcomList, showSeasonSitcomList, showRecmVod, onException and the other overrides below.
 */
public class PhoneVodDetailActivity extends BaseActivity
        implements View.OnClickListener, View.OnTouchListener, VodDetailCallback, DownloadRightCallback,
        ItemClickListener {

    private static final String TAG = "PhoneVodDetailActivity";
    /**
     * Margin in dp, scaled by density, that is subtracted from the half-screen offset when an
     * episode or season item is centred; at density 2.0 it takes off 24 px.
     */
    private static final int SCROLL_EPISOD_BASE = 12;
    /**
     * Message code for castHandler. ConnectivityReceiver posts it several times after each
     * connectivity change so the cast button is re-evaluated.
     */
    private static final int REFRESH_MEDIABUTTON = 1;
    /**
     * Minimum spacing in milliseconds that DealSecondClickUtil enforces between two accepted taps
     * on the download button.
     */
    private static final long SECOND_CLICK_TIME = 800;
    /**
     * Pixel amount subtracted from the screen height to get the share dialog's y offset; on a 1920
     * px high display the dialog is placed at y = 1240.
     */
    private static final int TRANSLATE_HEIGHT = 680;
    /**
     * the width of episode item
     */
    private static final int EPISODE_WIDTH = 45;
    /**
     * the space between episode item
     */
    private static final float EPISODE_SPACING = 27.75f;

    public MediaRouteButton mMediaRouteButton;
    public CastHelper castHelper;
    /**
     * Read from the intent under the key supplied by VodUtil and handed to
     * multipleViewControl.playFrom, so playback statistics carry the entry point.
     */
    private String adjustVodFrom;
    /**
     * Reset on every loadIntentData; sendAnalyticsBufferEvent reports the milliseconds between
     * this moment and the first shown frame.
     */
    long openTime;
    /**
     * Parent series of the season being shown. setMenuAdapter builds it from the first father-list
     * entry, and showSitcomList sets it to receivedVod when a season list arrives;
     * showSeasonSitcomList builds the season row only while it is non-null.
     */
    private Vod seriesVod;
    /**
     * Season whose episodes the grid currently lists. isCurrentSeriesVod compares its id with
     * receivedVod to decide whether a click plays from sitcomList or switches to a newly browsed
     * season.
     */
    private Vod episodeVod;
    /**
     * Set when NetWorkStateReceiver is registered, so the first connectivity broadcast after
     * registration does not trigger multipleViewControl.onNetworkChanged.
     */
    private boolean networkChangedFromRegister;
    private View topView;
    /**
     * Loads season, episode and recommendation lists; it is created with this activity as its
     * callback and is cancelled and cleared in onDestroy.
     */
    private VodDetailController sitcomController;
    private View splitLine;
    private View playerTitleBar;
    private TextView synopsisText;
    private RelativeLayout vipLayout;
    private RelativeLayout arrowLayout;
    private LinearLayout episodeLayout;
    private LinearLayout moreLayout;
    private LinearLayout recommendMoreLayout;
    private ImageView downloadIcon;
    private ImageView shareIcon;
    ImageView favoriteIcon;
    private VodDetailTextView yearText;
    /**
     * Intent flag; when true, loadIntentData asks LoginTool for login parameters before anything
     * else.
     */
    private boolean isFromBoot;
    /**
     * Intent flag; only when true does cacheShortViewBookmark store the playback position on back
     * press or recommendation click.
     */
    private boolean isFromShortVideo;
    private LinearLayout recommendLayout;
    private IServiceMine mineService;
    private BroadcastReceiver timeBatteryReceiver;
    /**
     * Raw x of the last ACTION_DOWN, used by onTouch to detect a horizontal drag of more than 50
     * px.
     */
    private float touchStartX;
    private ScreenChangeReceiver screenChangeReceiver;
    private AudioManager audioManager;
    private AudioService audioService;
    AlertDialog shareDialog;
    private VodRecommendMoreView recommendMoreView;
    private String vodId;
    VodDownloadMovieView downloadMovieView;
    private VodSynopsisView synopsisView;
    private VodEpisodMoreView episodeMoreView;
    private IServiceVideoSDK videoSDKService;
    String vodFrom;
    private VodDetailTextView totalTimeText;
    private TextView movieNameText;
    private TextView playTimesText;
    private VodDetailTextView languageText;
    private TextView episodeText;
    private TextView seasonText;
    private GridView seasonGrid;
    private GridView episodeGrid;
    private ListView musicList;
    private HorizontalScrollView episodeScroll;
    private HorizontalScrollView seasonScroll;
    private RecyclerView recommendRecycler;
    private GridSpacingDecoration recommendDecoration;
    private SeasonAdapter seasonAdapter;
    private EpisodeAdapter episodeAdapter;
    private List<Vod> recommendList;
    /**
     * Episode lists keyed by season id, so switching back to a season reuses its list instead of
     * requesting it again; cleared on a new intent and in onDestroy.
     */
    private Map<String, List<Vod>> episodeCache;
    /**
     * Episode selected for playback; when null, download and favourite logic fall back to
     * receivedVod.
     */
    Vod currentVod;
    /**
     * Episode to preselect in the loaded episode list. It comes from the intent's "mvod" object or
     * from selectNewSeasonVod, and indexOfFatherVod matches it by id.
     */
    private Vod fatherVod;
    private NetWorkStateReceiver netReceiver;
    DownloadRightVod downloadRightVod;
    private TaskDBHelper downloadDao;
    /**
     * Item the screen describes. It starts as the intent's item, is replaced by the fetched detail
     * in showVodDetail, and becomes a season when the user changes season.
     */
    public Vod receivedVod;
    String categoryName;
    private String categoryId;
    private PullProgressView bufferProgress;
    /**
     * the width of episode item
     */
    private int itemWidth;
    /**
     * the space between episode item
     */
    private int itemSpacing;
    private IServiceSubscribe subscribeService;
    String language;
    int duration;
    private TextView imdbText;
    /**
     * Set when loadIntentData already started the episode or season load, so showVodDetail does
     * not call setMenuAdapter a second time.
     */
    boolean skipDetailLoad;
    LinearLayout contentScrollLayout;
    public Playable playable;
    public String playTag;
    public PlayerMultipleView playerMultipleView;// 播放Vod的界面
    LinearLayout stillLayout;
    HorizontalListView stillList;
    public MyScrollview scrollView;
    /**
     * Episode list in playback order; selectVod and the episode click handlers index into it by
     * grid position.
     */
    public List<Vod> sitcomList;
    /**
     * Season list shown in the season row; season clicks index into it by position.
     */
    public List<Vod> seasonList;
    /**
     * Still pictures of the fetched detail; they follow the clip files in the still row and are
     * passed on when a still is opened.
     */
    ArrayList<Picture> stillPictures;
    RelativeLayout noNetView;
    public CastPlayerMutipleView castPlayerVIew;
    public View statusBg;
    /**
     * record the current vod
     */
    public Vod currentPlayingVod;
    StillGridAdapter stillAdapter;
    TextView watchedCountText;
    /**
     * Intent flag; when true, back press also starts PhoneMainActivity with "isFromRemote" and
     * finishes this screen.
     */
    private boolean isFromPush = false;
    /**
     * Derived from the detail's poster orientation; portrait posters get three recommendation
     * columns, landscape ones two.
     */
    boolean isPortraitPoster = false;
    /**
     * Paging offset passed to every controller request; it is never changed here, so it stays 0.
     */
    private int pageOffset = 0;
    /**
     * Set by the pause broadcast and cleared by the play broadcast or by a VIP user in onResume;
     * while true, onResume and onPause return before touching the player.
     */
    private boolean isPausedByBroadcast = false;
    private boolean isMusicMode = false;
    private ConnectivityReceiver mConnectivityReceiver = null;
    public boolean castAvailable = false;
    public MultipleViewControl multipleViewControl = null;// 播放控制类
    /**
     * Grid index of the episode being played; the episode sheet opens at this index and the share
     * view receives it.
     */
    public int episodeIndex = 0;
    /**
     * Index of the selected season; scrollSeasonTo updates it, and the season click listener
     * ignores taps on this index.
     */
    private int seasonPosition = 0;
    /**
     * Episode index remembered for the episode sheet; episodeMoreHandler scrolls the grid back to
     * it when the sheet closes.
     */
    private int episodePosition = 0;
    /**
     * True while a season tab was tapped only to browse. showSitcomList then swaps the grid's data
     * and keeps the current playback instead of starting a new episode.
     */
    public boolean seasonOnlySelect = false;
    /**
     * While false, showSitcomList resumes at the episode stored in the viewing history; this class
     * only ever resets it to false.
     */
    public boolean episodeSelected = false;
    /**
     * Set when the network drops while the player's load state is 0; the next playOnline seeks to
     * the saved snap time first.
     */
    private boolean needSnapSeek = false;
    /**
     * Media file chosen for download by MediaFileSelector; once picked it is kept until
     * onNewIntent clears it.
     */
    private VodMediaFile downloadVodMediaFile = null;
    public boolean isSeriesMode = false;
    public boolean isAutoPlay = true;
    private boolean isNetReceiverRegistered = false;
    /**
     * Guard that lets only one favourite add or remove request run at a time; each request's
     * callback sets it back to true.
     */
    boolean canAddFavorite = true;
    /**
     * Set once a download-right result is parsed; until then startDownload does not show the
     * purchase dialog.
     */
    private boolean purchaseChecked = false;
    /**
     * Created or updated when a purchase succeeds, with DRM status set to success; sent in the
     * "startplay" broadcast from onResume.
     */
    private PlayCheckStatus playCheckStatus = null;
    /**
     * Set by onBackPressed so that the following onPause and selectNewSeasonVod skip saving the
     * snap time and bookmark a second time.
     */
    private boolean isBackPressed = false;
    /**
     * Cleared on screen off and screen on and set again on user present; while false, onResume
     * returns after resetting padding.
     */
    private boolean isScreenOn = true;
    /**
     * Episode index requested by the intent's "vodIndex" extra, or -1; goToPlaySeries uses it
     * before history or fatherVod and falls back to 0 when it is out of range.
     */
    private int pendingVodIndex = -1;
    /**
     * One-shot flag: when true, the next playOnline call only clears it and plays nothing.
     */
    boolean skipNextPlay = false;
    private boolean needStartPlayBroadcast = false;
    /**
     * Intent flag; the first playOnline after the intent enters full screen and clears it.
     */
    private boolean isFullScreenIntent = false;
    /**
     * Set when a VIP package is ordered; the next onResume retries playback instead of restarting
     * the surface.
     */
    private boolean needRefreshPlayer = false;
    /**
     * Set when a still or trailer is opened; onPause then calls pauseForStill, onResume calls
     * resumeFromStill and clears it.
     */
    boolean openedStillOrTrailer = false;
    /**
     * update download button state
     */
    private boolean isDownloadReady = false;
    /**
     * Set by the player's first-frame callback and cleared in onDestroy; setDownloadButtonState
     * needs this and isDownloadReady before it lights the button.
     */
    boolean isLoginReady = false;

    /**
     * A VIP order changes what may be played, so besides refreshing the VIP banner this marks the
     * player for a retry on the next onResume.
     */
    private BroadcastReceiver vipOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateVipVisibility();
            needRefreshPlayer = true;
        }
    };

    /**
     * Handles the three purchase results registered in registerBuyBroadCastReceiver; success
     * unlocks download, while failure and cancel both restore the player's post-purchase views.
     */
    private BroadcastReceiver buyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Without the player view there is nothing to update, and the progress dialog stays as
            // it is.
            if (null == playerMultipleView) {
                Logger.d(TAG, "Plz attention, buyBroadCastReceiver, null == playerMultipleView");
                return;
            }
            if (intent == null || intent.getAction() == null) {
                Logger.d(TAG, "buyBroadCastReceiver: intent is null return");
                return;
            }
            String action = intent.getAction();
            Logger.i(TAG, "action:" + action);
            if ("com.top.authorization.buysuccess".equals(action)) {
                // isOffline is the flag that setDownloadButtonState and startDownload check before
                // allowing a download.
                playerMultipleView.isOffline = true;
                isDownloadReady = true;
                setDownloadButtonState(true);
                if (playCheckStatus == null) {
                    playCheckStatus = new PlayCheckStatus();
                }
                // Records a successful DRM check so the "startplay" broadcast in onResume carries
                // it.
                playCheckStatus.drmStatus = CheckStatusResult.SUCCESS;
            } else {
                playerMultipleView.showAfterBuyViews(false);
            }
            // Closes the blocking progress dialog for every accepted action.
            BlockedProgressDialog.dismissProgress();
        }
    };

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is sent when system dialogs are dismissed, for example on the
     * home key, so the player is told to resume when the screen returns.
     */
    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                Logger.d(TAG, "homeReceiver: intent is null return");
                return;
            }
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                if (multipleViewControl != null) {
                    multipleViewControl.isResumeNeeded = true;
                }
            }
        }
    };

    /**
     * On login success, a visible pay view means the user logged in in order to buy, so the
     * download right is checked again and the subscribe flow continues; the detail is then
     * refetched.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                Logger.d(TAG, "receiver: intent is null return");
                return;
            }
            if ("user_login_success".equals(intent.getAction())) {
                if (playerMultipleView != null) {
                    if (playerMultipleView.isPayVisible()) {
                        downloadRightVod.checkDownloadRight(receivedVod);
                        playerMultipleView.onSubscribeClick();
                    }
                    // The buy-now button is hidden whether or not the pay view was visible.
                    playerMultipleView.hideBuyNowBtn();
                }
                Logger.d(TAG, "login success");
                getDetailVod(receivedVod);
            }
        }
    };

    /**
     * The pause action only stops playback and marks the pause as coming from a broadcast; the
     * play action restarts the surface and clears that mark so onResume and onPause work normally
     * again.
     */
    private BroadcastReceiver pausePlayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null || multipleViewControl == null) {
                Logger.d(TAG, "setPlayerPauseReceiver: intent is null return");
                return;
            }
            String action = intent.getAction();
            if ("set_player_pause".equals(action)) {
                Logger.d(TAG, "Get pause-broadcast!");
                isPausedByBroadcast = true;
                multipleViewControl.setPlaying(false);
                // The two isSurfaceStopped values are set exactly as written: false after a pause
                // broadcast and true after restartSurface.
                multipleViewControl.isSurfaceStopped = false;
            } else if ("set_player_play".equals(action)) {
                isPausedByBroadcast = false;
                Logger.d(TAG, "setPlayerPauseReceiver:restartSurface()");
                multipleViewControl.restartSurface();
                multipleViewControl.isSurfaceStopped = true;
            }
        }
    };

    /**
     * Given to DownloadRightVod in onCreate; when the rights check answers, it applies the result
     * to the player view and records that purchase checking is done.
     */
    private ViewHandler downloadRightHandler = new ViewHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (null == playerMultipleView) {
                Logger.d(TAG, "Plz attention, downloadRightVodHandler handleMessage, null == playerMultipleView");
                return;
            }
            // parseRightResult also sets isTrialForbidden on downloadRightVod, which is read just
            // below.
            boolean vodRight = downloadRightVod.parseRightResult(msg);
            purchaseChecked = true;
            playerMultipleView.setDownloadRight(receivedVod, vodRight);

            playerMultipleView.setDownloadVod(downloadRightVod);

            if (downloadRightVod.isTrialForbidden) {
                playerMultipleView.isTrialDisabled = true;
            }
            playerMultipleView.updateDownloadView();

            // Only half of the gate: setDownloadButtonState(true) does nothing until isLoginReady
            // is also true (the player's first picture sets it).
            isDownloadReady = true;
            setDownloadButtonState(true);
            Logger.d(TAG, "setDownloadBtnLight!");
        }
    };

    /**
     * Reacts only to REFRESH_MEDIABUTTON; both the activity's cast button and the player's cast
     * button are re-evaluated.
     */
    private Handler castHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case REFRESH_MEDIABUTTON:
                    Logger.d(TAG, "google cast REFRESH_MEDIABUTTON.");
                    updateCastButton();
                    if (playerMultipleView != null) {
                        playerMultipleView.updateCastButtonVisibility();
                    }
                    break;
                default:
                    Logger.d(TAG, "this handle only use for cast ,check");
            }
        }

    };

    /**
     * Runs when the episode sheet closes: it slides the sheet out and, for message code 1, takes
     * the chosen position from msg.obj. Any other code keeps the previous episodePosition before
     * the grid is reselected and scrolled.
     */
    private Handler episodeMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ViewUtil.getInstance().outAnimation(PhoneVodDetailActivity.this, episodeMoreView);

            if (1 == msg.what) {
                // The position arrives boxed in msg.obj and is unboxed by the cast; an obj that is
                // not an Integer would throw here.
                int savePosition = (int) msg.obj;
                episodePosition = savePosition;
            }
            episodeAdapter.setSelectedPosition(episodePosition);
            episodeAdapter.notifyDataSetChanged();
            scrollEpisodeTo(episodePosition);
        }
    };

    /**
     * Builds a favourite event from the current screen state: category from the intent, duration
     * and language from the last setBasicInfo, and the bitrate label of the player; the caller
     * supplies title and episode number.
     */
    FacebookLoggerEvent createFavouriteEvent(String videoTitle, int episodeNumber) {
        FacebookLoggerEvent event = new FacebookLoggerEvent();
        event.setEventName("Favourite");
        event.setVideoTitle(videoTitle);
        event.setCategoryName(categoryName);
        event.setDuration(duration);
        event.setEpisodesNumber(episodeNumber);
        event.setLanguage(language);
        event.setVideoQuality(getCurrentBitrateName());
        return event;
    }

    /**
     * Reports how long the player buffered. A series (type 1) is reported under the playing
     * episode's id with the series as father and a "name-episodeNumber" title; every other type is
     * reported under the item itself.
     */
    private void sendPlayBufferEvent(long bufferTime) {
        Logger.d(TAG, "buffer_play event start.");
        if (receivedVod == null) {
            Logger.d(TAG, "receivedVod is null.");
            return;
        }
        int currentBitrate = 0;
        if (multipleViewControl != null) {
            currentBitrate = multipleViewControl.getCurrentBitrate();
        }
        // A bitrate of -1 from the player control ends the report; when there is no control, the
        // bitrate stays 0 and the event is still sent.
        if (-1 == currentBitrate) {
            Logger.d(TAG, "currentBitrate is -1, internal error, sendPlayBufferEvent return.");
            return;
        }
        VideoPlayBufferDelayEvent event = new VideoPlayBufferDelayEvent();
        if (1 != receivedVod.getVodtype()) {
            event.setMovieName(receivedVod.getName());
            event.setTableName(receivedVod.getId());
        } else {
            if (currentVod == null) {
                Logger.d(TAG, "this is series, but thi currentVod is null, sendPlayBufferEvent return.");
                return;
            }
            event.setTableName(currentVod.getId());
            event.setFatherId(receivedVod.getId());
            // For a series "Show" whose current episode number is 3, the movie name becomes
            // "Show-3".
            event.setMovieName(receivedVod.getName() + "-" + currentVod.getSitcomNumber());
        }
        event.setSource(vodFrom);
        event.setMovieType(ColumnHelpUtils.getVodTypeString(receivedVod));
        event.setUserType(BuypointUtil.getUserType());
        // Integer division turns milliseconds into whole seconds, so 2500 ms is sent as "2".
        event.setBufferingDuration("" + bufferTime / 1000L);
        event.setBitrate(String.valueOf(currentBitrate));
        StatManager.getInstance().sendEvent(event);
    }

    /**
     * Pauses the embedded player before leaving for the still viewer; the flag set afterwards
     * makes onPause and onResume use the still-specific pause and resume.
     */
    private void openStill(Vod vod, int position) {
        PlayerCore playerCore = multipleViewControl.mainPlayer.playerCore;
        if (playerCore != null) {
            playerCore.pause();
        }
        // addViewObserv is called before every launch of the still and trailer viewer.
        addViewObserv();
        VodSingleStillOrTrailerActivity.launch(this, vod, position, true, stillPictures);
        openedStillOrTrailer = true;
    }

    /**
     * Copies a new favourite state onto the matching season in seasonList, matched by id, so the
     * season row agrees with the item just changed.
     */
    void updateSeasonFavorite(Vod vod, boolean favorited) {
        if (seasonList != null) {
            for (Vod season : seasonList) {
                if (season.getId().equals(vod.getId())) {
                    season.setFavorited(favorited);
                }
            }
        }
    }

    /**
     * Opens a trailer in the same viewer as stills, pausing the player first.
     */
    private void openTrailer(Vod vod, int position) {
        openedStillOrTrailer = true;
        PlayerCore playerCore = multipleViewControl.mainPlayer.playerCore;
        if (playerCore != null) {
            playerCore.pause();
        }
        // The trailer gets a deep copy so that setting type 1001 leaves the detail item's own type
        // unchanged.
        Vod trailerVod = Vod.deepCopyVod(vod);
        trailerVod.setVodtype(1001);
        addViewObserv();
        VodSingleStillOrTrailerActivity.launch(this, trailerVod, position, false, null);
    }

    /**
     * Sends the time from loadIntentData to the first frame, labelled with the name or, for a
     * series with a current episode, "name-episodeNumber".
     */
    private void sendAnalyticsBufferEvent() {
        if (receivedVod != null) {
            String name = receivedVod.getName();
            String id = receivedVod.getId();
            String label = 1 == receivedVod.getVodtype() && currentVod != null
                    ? name + "-" + currentVod.getSitcomNumber() : name;
            AnalyticsBufferEvent event = new AnalyticsBufferEvent();
            event.setValue("" + (System.currentTimeMillis() - openTime));
            event.setAction(id);
            event.setLabel(label);
            AnalyticsManager.getInstance().sendEvent(event);
        }
    }

    /**
     * Shows the cast button only when casting is available and the button is enabled; otherwise it
     * is removed from layout.
     */
    public final void updateCastButton() {
        if (mMediaRouteButton == null) {
            Logger.d(TAG, "mMediaRouteButton is null");
        } else {
            mMediaRouteButton.setVisibility(castAvailable && mMediaRouteButton.isEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the screen, creates the player control and its callback, reads the intent and
     * registers all receivers. The order matters: the window feature is requested before
     * super.onCreate, the player control exists before loadIntentData uses it, and the receivers
     * are registered afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate: ");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // When the base class flags noInitAndNeedRestart, no view or receiver is set up; onDestroy
        // checks the same flag before it unregisters homeReceiver.
        if (noInitAndNeedRestart) {
            Logger.i(TAG, "onCreate, noInitAndNeedRestart");
            return;
        }

        setContentView(R.layout.activity_vod_detail);

        // Episode cells are 45 dp wide with 27.75 dp gaps; at density 2.0 this gives itemWidth 90
        // px and itemSpacing 55 px.
        itemWidth = (int) (EPISODE_WIDTH * ViewUtil.getInstance().getDensity());
        itemSpacing = (int) (ViewUtil.getInstance().getDensity() * EPISODE_SPACING);

        Logger.i(TAG, "get in vod detail: " + TimeUtil.stampToDate("" + System.currentTimeMillis()));

        videoSDKService = ((IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK"));
        subscribeService = (IServiceSubscribe) Framework.getInstance().findService("subscribe.IServiceSubscribe");

        imdbText = (TextView) findViewById(R.id.activity_vod__detail_tv_imdb);
        topView = findViewById(R.id.top_view);
        // On Android O and later with a display notch, the top spacer takes the notch height so
        // content starts below the cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ViewUtil.getInstance().hasNotchInScreen(this)) {
                topView.getLayoutParams().height = ViewUtil.getInstance().getNotchHeight(this);
                topView.setVisibility(View.VISIBLE);
            }
        }
        contentScrollLayout = (LinearLayout) findViewById(R.id.content_scroll_layout);
        movieNameText = (TextView) findViewById(R.id.activity_vod_detail_tv_movie_name);
        splitLine = findViewById(R.id.vod_detail_rl_split1);

        synopsisText = (TextView) findViewById((R.id.activity_vod_detail_tv_movie_synopsis));
        // For left-to-right layouts the synopsis is aligned to the text start.
        if (ViewUtils.isNeedLTR()) {
            synopsisText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        downloadIcon = (ImageView) findViewById(R.id.activity_vod_detail_iv_download);
        vipLayout = (RelativeLayout) findViewById(R.id.vod_detail_rl_vip);
        shareIcon = (ImageView) findViewById(R.id.activity_vod_detail_iv_share);

        favoriteIcon = (ImageView) findViewById(R.id.activity_vod_detail_iv_favorite);
        playTimesText = (TextView) findViewById(R.id.activity_vod_detail_tv_playtimes);
        yearText = (VodDetailTextView) findViewById(R.id.activity_vod_detail_tv_year);
        totalTimeText = (VodDetailTextView) findViewById(R.id.activity_vod_detail_tv_totaltime);
        languageText = (VodDetailTextView) findViewById(R.id.activity_vod_detail_tv_language);
        arrowLayout = (RelativeLayout) findViewById(R.id.activity_vod_detail_iv_arrow);
        seasonText = (TextView) findViewById(R.id.season_detail_tv);
        seasonGrid = (GridView) findViewById(R.id.activity_vod_detail_horizontalListView_season);
        episodeGrid = (GridView) findViewById(R.id.activity_vod_detail_horizontalListView_episod);
        musicList = (ListView) findViewById(R.id.activity_vod_detail_lv_musics);
        seasonScroll = (HorizontalScrollView) findViewById(R.id.activity_vod_detail_hs_season);
        episodeScroll = (HorizontalScrollView) findViewById(R.id.activity_vod_detail_hs_episod);
        episodeLayout = (LinearLayout) findViewById(R.id.activity_vod_detail_ll_episod);
        episodeText = (TextView) findViewById(R.id.activity_vod_detail_tv_episode);
        moreLayout = (LinearLayout) findViewById(R.id.activity_vod_detail_ll_more);
        stillList = (HorizontalListView) findViewById(R.id.activity_vod_detail_horizontalListView_still);
        stillLayout = (LinearLayout) findViewById(R.id.vod_detail_still_ll);
        recommendRecycler = (RecyclerView) findViewById(R.id.activity_vod_detail_recycler_recommend);
        recommendMoreLayout = (LinearLayout) findViewById(R.id.activity_vod_detail_ll_recommend_more);
        ImageView backIv = (ImageView) findViewById(R.id.activity_vod_detail_iv_more_imageview);
        // The arrow icons mirror themselves in right-to-left layouts.
        ViewUtils.setImageAutoMirrored(backIv, true);
        ImageView seriesArrowIv = (ImageView) findViewById(R.id.series_episodes_arrow);
        ViewUtils.setImageAutoMirrored(seriesArrowIv, true);
        ImageView recommendIv = (ImageView) findViewById(R.id.activity_vod_detail_ll_recommend_more_arrow);
        ViewUtils.setImageAutoMirrored(recommendIv, true);

        scrollView = (MyScrollview) findViewById(R.id.activity_vod_detail_myscrollview);
        playerTitleBar = findViewById(R.id.player_title_bar);
        noNetView = (RelativeLayout) findViewById(R.id.no_net_view);
        recommendLayout = (LinearLayout) findViewById(R.id.vod_detail_recommend_ll);
        recommendMoreView = (VodRecommendMoreView) findViewById(R.id.recommendmore_view);
        downloadMovieView = (VodDownloadMovieView) findViewById(R.id.downloadmovie_view);
        synopsisView = (VodSynopsisView) findViewById(R.id.synopsis_view);
        episodeMoreView = (VodEpisodMoreView) findViewById(R.id.episodmore_view);

        watchedCountText = (TextView) findViewById(R.id.number_watched_tv);
        mObservView = findViewById(R.id.activity_vod_detail_root);

        statusBg = findViewById(R.id.detail_status_bg);
        // Below KitKat the status-bar background view is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusBg.setVisibility(View.GONE);
        }

        bufferProgress = (PullProgressView) findViewById(R.id.detail_mul_buffer_pv);

        // The VIP banner and the download icon's visibility are set before any data arrives; the
        // download icon also depends on StaticClass.isDownLoadOpen.
        updateVipVisibility();
        downloadIcon.setVisibility(StaticClass.isDownLoadOpen() ? View.VISIBLE : View.GONE);
        showBufferView();
        // The rights check reports through downloadRightHandler.
        downloadRightVod = new DownloadRightVod(PhoneVodDetailActivity.this, downloadRightHandler);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The scroll listener and touch listener wrap this activity, so scrolling can move the
        // player and title bar that setPlayerComponents links below.
        scrollView.setOnScrollListener(new ScrollListener(this));

        scrollView.setOnTouchListener(new ScrollTouchListener(this));

        sitcomController = ContentControllerFactory.createVodDetailController(this, this);

        downloadDao = TaskDBHelper.getInstance(App.getContext());

        playerMultipleView = (PlayerMultipleView) findViewById(R.id.player_mul_view);
        // The callback connects player events back to this screen: purchase results update the pay
        // views, buffer end and first frame send statistics, and the first frame also opens the
        // download gate.
        multipleViewControl = new MultipleViewControl(playerMultipleView, new MultipleViewControlCallback() {
            @Override
            public void buySuccessCallback() {
                if (playerMultipleView != null) {
                    playerMultipleView.onSubscribeFinish();
                }
            }

            @Override
            public void buyFailedCallback() {
                if (null != playerMultipleView) {
                    playerMultipleView.showAfterBuyViews(false);
                }
            }

            @Override
            public void buyCanceledCallback() {
                if (null != playerMultipleView) {
                    playerMultipleView.showAfterBuyViews(true);
                }
            }

            @Override
            public void setDefaultImage() {
                Logger.d(TAG, "setDefaultImage");
                if (null != playerMultipleView && !playerMultipleView.isNoNetShown()) {
                    showBufferView();
                }
            }

            @Override
            public void addScreenView() {
                Logger.d(TAG, "add screen view.");
                if (playerMultipleView != null) {
                    playerMultipleView.retryPlay();
                }
            }

            @Override
            public boolean getOrientation() {
                if (null != playerMultipleView) {
                    return playerMultipleView.isFullScreenState();
                } else {
                    return false;
                }
            }

            @Override
            public boolean getScreenLock() {
                if (null != playerMultipleView) {
                    return playerMultipleView.isLocked;
                } else {
                    return false;
                }
            }

            @Override
            public void onBufferEnd(long bufferTime) {
                sendPlayBufferEvent(bufferTime);
            }

            @Override
            public void onFirstFrameShown() {
                sendAnalyticsBufferEvent();
                isLoginReady = true;
                setDownloadButtonState(true);
            }

        });

        // The player control reports series navigation back to this activity.
        multipleViewControl.vodSeriesCallback = this;

        Logger.i(TAG, "start create play: " + TimeUtil.stampToDate("" + System.currentTimeMillis()));

        // The download button starts dimmed to half opacity and disabled; setDownloadButtonState
        // lights it later.
        downloadIcon.setImageDrawable(SkinCompatResources.getDrawable(PhoneVodDetailActivity.this, R.mipmap.vod_download));
        downloadIcon.setAlpha(0.5f);
        downloadIcon.setEnabled(false);

        audioManager = (AudioManager) App.getContext().getSystemService(AUDIO_SERVICE);
        audioService = new AudioService(audioManager);

        // Gives the scroll view the player title bar, the player view and this activity.
        scrollView.setPlayerComponents(playerTitleBar, playerMultipleView, this);

        // loadIntentData writes into multipleViewControl, so it must run after the control is
        // created.
        loadIntentData();
        favoriteIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        arrowLayout.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
        // The no-network overlay consumes every touch so the content underneath cannot be used.
        noNetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        vipLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        recommendMoreLayout.setOnClickListener(this);
        timeBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        IntentFilter timeBatteryfilter = new IntentFilter();
        timeBatteryfilter.addAction(Intent.ACTION_TIME_TICK);
        timeBatteryfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // The time-tick and battery receiver is registered here and unregistered in onDestroy.
        registerReceiver(timeBatteryReceiver, timeBatteryfilter);

        IntentFilter loginfilter = new IntentFilter();
        loginfilter.addAction("user_login_success");
        BroadcastManagerUtil.registerReceiver(this, loginReceiver, loginfilter);

        registerScreenChangeReceiver();
        registerBuyBroadCastReceiver();
        registerReceiver(homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        stillList.setOnTouchListener(this);
        // leave fullscreen mode
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setPlayerPauseReceiver();

        IntentFilter vipOrderFilter = new IntentFilter();
        vipOrderFilter.addAction("order_vip_package_success");
        BroadcastManagerUtil.registerReceiver(this, vipOrderReceiver, vipOrderFilter);
        castPlayerVIew = (CastPlayerMutipleView) findViewById(R.id.castPlayerMutipleView);
        mMediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button);
        // When CastHelper.create returns null, the route button is hidden and every later
        // castHelper use is skipped by its null checks.
        castHelper = CastHelper.create(this, mMediaRouteButton, castPlayerVIew.getCastListener());
        if (castHelper == null) {
            Logger.e(TAG, "Cast Helper is null");
            mMediaRouteButton.setVisibility(View.GONE);
        }
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity changes post delayed cast-button refreshes through castHandler.
        mConnectivityReceiver = new ConnectivityReceiver(castHandler);
        registerReceiver(mConnectivityReceiver, connectivityFilter);
        castPlayerVIew.setActivity(this);
    }

    /**
     * Reuses this activity for a new item: the player, adapters, episode cache and selection state
     * are reset first, and the new intent is installed before loadIntentData reads it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger.d(TAG, "onNewIntent: ");
        super.onNewIntent(intent);
        if (multipleViewControl != null) {
            multipleViewControl.resetPlayer();
        }
        if (playerMultipleView != null) {
            playerMultipleView.resetState();
        }
        if (episodeAdapter != null) {
            episodeAdapter.clearData();
        }
        if (seasonAdapter != null) {
            seasonAdapter.clearData();
        }
        // The cache is dropped rather than only emptied, so cacheEpisodesBySeason creates a fresh
        // map for the new item.
        if (episodeCache != null) {
            episodeCache.clear();
            episodeCache = null;
        }
        seriesVod = null;
        currentVod = null;
        episodeVod = null;
        downloadVodMediaFile = null;
        seasonOnlySelect = false;
        // skipDetailLoad is cleared so the new item gets its own setMenuAdapter call.
        skipDetailLoad = false;
        episodeText.setText("");
        seasonList = null;
        sitcomList = null;

        // loadIntentData calls getIntent, so without setIntent it would read the old intent again.
        setIntent(intent);

        loadIntentData();

    }

    /**
     * A VIP user gets no VIP banner and sees the split line instead; everyone else sees the banner
     * and no split line.
     */
    private void updateVipVisibility() {
        if (subscribeService.isVip()) {
            vipLayout.setVisibility(View.GONE);
            splitLine.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the launch intent into fields and the player control, decides which item to show, and
     * starts login or the detail request. It also sets the share icon's visibility from per-type
     * share texts. A null intent hides the content views instead.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        openTime = System.currentTimeMillis();
        Bundle bundle = null;
        if (intent != null) {
            Playable intentPlayable = null;
            // All extras are read inside the try; on any exception the bundle is dropped, so the
            // ObjectContainer lookup below is skipped.
            try {
                isFromBoot = intent.getBooleanExtra("isFromBoot", false);
                if (isFromBoot) {
                    LoginTool.getInstance().getLoginParameters();
                }
                isFromPush = intent.getBooleanExtra("isFromPush", false);
                pendingVodIndex = intent.getIntExtra("vodIndex", -1);
                isFromShortVideo = intent.getBooleanExtra("isFromShortVideo", false);
                int startTime = intent.getIntExtra("shortVideoPlayTime", 0);
                multipleViewControl.setStartPlayTime(startTime);
                intentPlayable = intent.getParcelableExtra("Playable");
                isFullScreenIntent = intent.getBooleanExtra("isFullScreen", false);
                adjustVodFrom = intent.getStringExtra(VodUtil.getInstance().getKeyAdjustVodFrom());
                vodFrom = intent.getStringExtra("vodFrom");
                categoryName = intent.getStringExtra("categoryName");
                categoryId = intent.getStringExtra("categoryId");
                multipleViewControl.categoryName = categoryName;
                multipleViewControl.categoryId = categoryId;
                multipleViewControl.source = vodFrom;
                multipleViewControl.playFrom = adjustVodFrom;
                bundle = intent.getExtras();

            } catch (Exception e) {
                Logger.e(TAG, "getIntentFromActivity exception", e);
                bundle = null;
            }
            // A Playable extra takes precedence. Otherwise the items are looked up in
            // ObjectContainer by the ids in "fvod" and "mvod", with 0 when missing.
            if (null == intentPlayable) {
                if (bundle != null) {
                    long fvodId = intent.getLongExtra("fvod", 0l);
                    long mvodId = intent.getLongExtra("mvod", 0l);
                    Vod fvod = ObjectContainer.get(fvodId, Vod.class);
                    // When the "fvod" item has type 1 or 2, it becomes the shown item and the
                    // "mvod" item is kept as fatherVod for preselecting an episode; otherwise the
                    // "mvod" item is shown alone.
                    if (fvod != null && (fvod.getVodtype() == 1 || fvod.getVodtype() == 2)) {
                        receivedVod = fvod;
                        fatherVod = ObjectContainer.get(mvodId, Vod.class);
                    } else {
                        receivedVod = ObjectContainer.get(mvodId, Vod.class);
                    }

                    if (playerMultipleView != null) {
                        playerMultipleView.resetState();
                    }
                }
            } else {
                receivedVod = intentPlayable.vod;
                multipleViewControl.setPlayable(intentPlayable);
            }

            if (playerMultipleView != null && receivedVod != null) {
                playerMultipleView.setInit(receivedVod);
                playerMultipleView.setPause(false);
            }
            // A network type of -1 means no network, and then neither login nor the detail request
            // starts here.
            if (NetWorkUtils.getCurrentNetType(this) != -1) {
                // When login is needed, only login is started; loginFinish fetches the detail
                // after a successful login.
                if (needLogin()) {
                    LoginTool.getInstance().tryLogin();
                } else {
                    if (null != receivedVod && !TextUtils.isEmpty(receivedVod.getId()) && !TextUtils
                            .isEmpty(receivedVod.getType())) {
                        List<VodMediaFile> mediaFiles = receivedVod.getMediaFiles();
                        // Because && binds tighter than ||, this is true for any type other than 0
                        // and 1002, or for any item whose first media file has an id. For example,
                        // type 1 is true, while type 0 without media files is false.
                        if (receivedVod.getVodtype() != 0 && receivedVod.getVodtype() != 1002
                                || !ArrayUtils.isEmpty(mediaFiles) && !TextUtils.isEmpty(mediaFiles.get(0).getId())) {
                            // The menu is built from the intent's item right away, and
                            // skipDetailLoad stops showVodDetail from building it again.
                            skipDetailLoad = true;
                            setMenuAdapter(receivedVod);
                        }
                    }
                    getDetailVod(receivedVod);
                    if (playerMultipleView != null) {
                        playerMultipleView.showNoNetworkView(false);
                    }
                }
            }
            if (receivedVod == null) {
                Logger.w(TAG, "getIntentFromActivity: receivedVod == null");
                return;
            }

            // The share icon is shown only when the config map for this type has a non-empty text
            // for the system language and at least one share target is supported. Types without a
            // branch here leave its visibility unchanged.
            int vodType = ColumnHelpUtils.getVodType(receivedVod);
            String currentLang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
            boolean facebookShare = ShareManager.getInstance().supportFacebookShare();
            boolean twitterShare = ShareManager.getInstance().supportTwitterShare();
            boolean shareVisible = facebookShare || twitterShare;
            if (vodType == 1002) {
                Map<String, String> shareMap = (Map<String, String>) ConfigCenterWrapper.getInstance().get(
                        "cfg_top_playlet_share_text_map");
                if (shareMap != null) {
                    if (TextUtils.isEmpty(shareMap.get(currentLang)) || !shareVisible) {
                        shareIcon.setVisibility(View.GONE);
                        Logger.d(TAG, "getIntentFromActivity,share.gone," + shareMap.get(currentLang));
                    } else {
                        shareIcon.setVisibility(View.VISIBLE);
                        Logger.d(TAG, "getIntentFromActivity,share.visible" + shareMap.get(currentLang));
                    }
                } else {
                    shareIcon.setVisibility(View.GONE);
                }
            } else if (receivedVod.getVodtype() == 1 || receivedVod.getVodtype() == 2) {
                Map<String, String> shareMap = (Map<String, String>) ConfigCenterWrapper.getInstance().get(
                        "cfg_top_serial_share_text_map");
                if (shareMap != null) {
                    if ((TextUtils.isEmpty(shareMap.get(currentLang))) || !shareVisible) {
                        shareIcon.setVisibility(View.GONE);
                        Logger.d(TAG, "getIntentFromActivity,share.gone," + shareMap.get(currentLang));
                    } else {
                        shareIcon.setVisibility(View.VISIBLE);
                        Logger.d(TAG, "getIntentFromActivity,share.visible" + shareMap.get(currentLang));
                    }
                } else {
                    shareIcon.setVisibility(View.GONE);
                }
            } else if (receivedVod.getVodtype() == 0) {
                Map<String, String> shareMap = (Map<String, String>) ConfigCenterWrapper.getInstance().get(
                        "cfg_top_vod_share_text_map");
                if (shareMap != null) {
                    if ((TextUtils.isEmpty(shareMap.get(currentLang))) || !shareVisible) {
                        shareIcon.setVisibility(View.GONE);
                        Logger.d(TAG, "getIntentFromActivity,share.gone" + shareMap.get(currentLang));
                    } else {
                        shareIcon.setVisibility(View.VISIBLE);
                        Logger.d(TAG, "getIntentFromActivity,share.visible" + shareMap.get(currentLang));
                    }
                } else {
                    shareIcon.setVisibility(View.GONE);
                }
            }
        } else {
            movieNameText.setVisibility(View.INVISIBLE);
            synopsisText.setVisibility(View.INVISIBLE);
            playTimesText.setVisibility(View.INVISIBLE);
            stillList.setVisibility(View.INVISIBLE);
            recommendRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Non-series path: hides the episode views, requests recommendations and plays receivedVod
     * directly.
     */
    private void resetPlayState() {
        isMusicMode = false;
        isSeriesMode = false;
        episodeGrid.setVisibility(View.GONE);
        episodeLayout.setVisibility(View.GONE);
        queryVodList2(receivedVod);
        currentPlayingVod = receivedVod;
        playOnline(receivedVod);
    }

    /**
     * Chooses between the music list and the episode grid from the "subType" parameter of the
     * extension info. Only the exact value "music" selects the list, and the player is told which
     * mode applies.
     */
    private void initSeriesView(Vod vod) {
        String subType = StaticClass.getNamedParameterValue(vod.getExtensionInfo(), "subType");
        Logger.d(TAG, "initSeriesView, subType: " + subType);
        if (subType != null && "music".equals(subType)) {
            episodeScroll.setVisibility(View.GONE);
            musicList.setVisibility(View.VISIBLE);
            isMusicMode = true;
        } else {
            episodeScroll.setVisibility(View.VISIBLE);
            musicList.setVisibility(View.GONE);
            episodeGrid.setVisibility(View.VISIBLE);
            isMusicMode = false;
        }
        // The player view is looked up again if onDestroy has already cleared the field.
        if (playerMultipleView == null) {
            playerMultipleView = (PlayerMultipleView) findViewById(R.id.player_mul_view);
        }
        playerMultipleView.setIsMusicVideo(isMusicMode);
    }

    /**
     * hide or show season and episode list
     *
     * @param vod vod
     */
    final void setMenuAdapter(final Vod vod) {
        // Chooses the menu layout by type. Type 2 with a parent series loads the parent's season
        // list; type 2 without one, and type 1, load an episode list; every other type plays
        // directly.
        Logger.d(TAG, "setMenuAdapter, vodType = " + vod.getVodtype());
        if (vod.getVodtype() == 2) {
            imdbText.setVisibility(View.GONE);
            languageText.hideLine();
            final List<Sitcom> fatherVodList = vod.getFatherVodList();
            Logger.d(TAG, "fatherVodList = " + fatherVodList);
            if (!ArrayUtils.isEmpty(fatherVodList)) {
                Sitcom sitcom = fatherVodList.get(0);
                seriesVod = VodUtil.getInstance().sitcomToVod(sitcom);

                // Season numbers start at 1, so season 3 gives position 2; a number of 0 or less
                // is clamped to 0.
                seasonPosition = sitcom.getSitcomnum() - 1;
                if (seasonPosition < 0) {
                    seasonPosition = 0;
                }
                if (null != sitcomController) {
                    Logger.d(TAG, "setMenuAdapter, TV_SEASON, getSeason vodId = " + vod.getId() + ", offset = "
                            + pageOffset + ", number = " + vod.getSitcomNumber());
                    // Seasons are requested for the parent series id, not for the item itself.
                    sitcomController.loadSeasonSitcomList(seriesVod.getId(), pageOffset);
                }
            } else {
                Logger.d(TAG, "seriesVod = " + seriesVod + "seasonPosition = " + seasonPosition);
                isSeriesMode = true;
                seasonText.setVisibility(View.GONE);
                seasonScroll.setVisibility(View.GONE);
                initSeriesView(vod);
                if (null != sitcomController) {
                    Logger.d(TAG, "setMenuAdapter, TV_SEASON vodId = " + vod.getId() + ", offset = " + pageOffset
                            + ", number = " + vod.getSitcomNumber());
                    sitcomController.loadSitcomList(vod.getId(), pageOffset);
                }
            }
        } else if (vod.getVodtype() == 1) {
            seasonText.setVisibility(View.GONE);
            seasonScroll.setVisibility(View.GONE);
            imdbText.setVisibility(View.GONE);
            languageText.hideLine();

            isSeriesMode = true;
            initSeriesView(vod);
            if (null != sitcomController) {
                Logger.d(TAG, "setMenuAdapter, ISNORMALSERIES vodId = " + vod.getId() + ", offset = " + pageOffset
                        + ", number = " + vod.getSitcomNumber());
                sitcomController.loadSitcomList(vod.getId(), pageOffset);
            }
            setEpisodeTitle(episodeText, vod);
        } else {
            resetPlayState();
        }

    }

    /**
     * set the adapter for episode
     *
     * @param vod vod
     */
    private void setEpisodAdapter(final Vod vod) {
        // Loads the episodes of a season or series item and makes it the browsed season; other
        // types fall back to direct playback.
        Logger.d(TAG, "setEpisodAdapter, vodType = " + vod.getVodtype());
        if (vod.getVodtype() == 1 || vod.getVodtype() == 2) {
            episodeVod = vod;
            isSeriesMode = true;
            initSeriesView(vod);
            if (null != sitcomController) {
                Logger.d(TAG, "setEpisodAdapter, vodId = " + vod.getId() + ", offset = " + pageOffset + ", number = "
                        + vod.getSitcomNumber());
                sitcomController.loadSitcomList(vod.getId(), pageOffset);
            }
            setEpisodeTitle(episodeText, vod);
        } else {
            resetPlayState();
        }
    }

    /**
     * Fills title, synopsis, rating, year, duration, language and IMDb score for an item. Each
     * field hides when empty, and the separator after the last visible field is removed.
     */
    final void setBasicInfo(Vod vod) {
        if (null == vod) {
            Logger.w(TAG, "setBasicInf: vod is null return");
            arrowLayout.setVisibility(View.INVISIBLE);
            return;
        }
        arrowLayout.setVisibility(View.VISIBLE);

        // A middle dot in the name gets two spaces on each side, so "A·B" becomes "A  ·  B".
        movieNameText.setText(vod.getName().replace("·", "  ·  "));
        String introduce = vod.getIntroduce();
        // A blank introduction is replaced by the localized no-synopsis text.
        String synopsis = StringUtils.isBlank(introduce)
                ? getString(R.string.m_detail_no_synopsis) : vod.getIntroduce();
        synopsisText.setText(synopsis);

        IServiceUserMgr userManagerService = (IServiceUserMgr) Framework.getInstance().findService
                ("usermgr.IServiceUserMgr");
        String ratingAge = userManagerService.getRatingName(vod.getRatingId());
        ViewUtils.showOrHideTextView(playTimesText, ratingAge);

        StringBuilder year = new StringBuilder();
        // Only dates longer than four characters produce a year, taken from the first four;
        // "2019-05-01" gives "2019", while "2019" itself gives no year.
        if (null != vod.getProduceDate() && vod.getProduceDate().length() > 4) {
            year.append(vod.getProduceDate().substring(0, 4));
        }
        if (TextUtils.isEmpty(year.toString())) {
            yearText.setVisibility(View.GONE);
        } else {
            String yearStr = year.toString().replace(",", " · ");
            yearText.setTextValue(yearStr);
            yearText.setVisibility(View.VISIBLE);
        }

        if (!ArrayUtils.isEmpty(vod.getMediaFiles())) {
            VodMediaFile mediaFile = vod.getMediaFiles().get(0);
            if (null != mediaFile) {
                totalTimeText.setVisibility(View.VISIBLE);
                totalTimeText.setTextValue(TimeFormatUtil.formatDuration((long) mediaFile.getElapsetime()));
                // Duration is taken from the first media file only and is also kept in the
                // duration field for events and downloads.
                duration = mediaFile.getElapsetime();
                Logger.d("VodDuration", "mediaFile.getElapsetime()===" + mediaFile.getElapsetime());
            }
        } else {
            totalTimeText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(vod.getLanguages())) {
            String languages = vod.getLanguages();
            // Only the first listed language is shown: "en,fr" becomes "en", then it is replaced
            // by its display name when the user manager knows one.
            if (languages.contains(",")) {
                languages = languages.split(",")[0];
            }
            String languageName = userManagerService.getIsoCode1Name(languages);
            if (!TextUtils.isEmpty(languageName)) {
                languages = languageName;
            }
            language = languages;
            languageText.setText(languages);
        } else {
            if (totalTimeText.getVisibility() == View.VISIBLE) {
                totalTimeText.hideLine();
            } else {
                yearText.hideLine();
            }
            languageText.setVisibility(View.GONE);
            totalTimeText.getLine();
        }

        // getViewImdb sets the IMDb text and may hide it; the branches below read its visibility
        // to decide which field loses its trailing separator.
        ViewUtil.getInstance().getViewImdb(vod, imdbText, getResources().getString(R.string.m_imdb_score));
        if (imdbText.getVisibility() == View.GONE) {
            if (languageText.getVisibility() == View.VISIBLE) {
                languageText.hideLine();
            } else if (totalTimeText.getVisibility() == View.VISIBLE) {
                totalTimeText.hideLine();
            } else {
                yearText.hideLine();
            }
        } else {
            if (languageText.getVisibility() == View.GONE && totalTimeText.getVisibility() == View.GONE
                    && yearText.getVisibility() == View.VISIBLE) {
                yearText.getLine();
            }
        }
    }

    /**
     * Starts playback of an item through the player control, either inside the episode list for
     * series mode or as a single item. It first honours skipNextPlay and a pending snap seek.
     */
    private void playOnline(Vod vod) {
        if (skipNextPlay) {
            skipNextPlay = false;
            return;
        }
        if (null == multipleViewControl) {
            Logger.d(TAG, "multipleViewControl is null ,just return");
            return;
        }
        Logger.i(TAG, "play online");
        if (null != vod) {
            multipleViewControl.isLocalPlay = false;

            // After a network drop during loading, the player is moved to the snap time saved
            // earlier before playback starts again.
            if (null != multipleViewControl && null != playerMultipleView && needSnapSeek) {
                MainPlayer mainPlayer = multipleViewControl.mainPlayer;
                if (null != mainPlayer) {
                    PlayerCore player = mainPlayer.playerCore;
                    if (null != player) {
                        player.seekTo(playerMultipleView.getSnapTime());
                    }
                }
                needSnapSeek = false;
            }
            if (isSeriesMode) {
                multipleViewControl.playSeries(receivedVod, vod, sitcomList);
            } else {
                multipleViewControl.play(vod);
            }
        }
        // Full screen requested by the intent is entered once, after the first play request.
        if (isFullScreenIntent) {
            multipleViewControl.enterFullScreen();
            isFullScreenIntent = false;
        }
    }

    /**
     * get vod detail info
     */
    final void getDetailVod(Vod vod) {
        Logger.d(TAG, "getDetailVod: start get detail");
        if (null == vod || StringUtil.isEmpty(vod.getId())) {
            Logger.w(TAG, "getDetailVod, vod or vod.getId is null, return");
            return;
        }

        noNetView.setVisibility(View.GONE);
        showBufferView();
        String id = vod.getId();
        ContentDetailRequest request = new ContentDetailRequest();
        request.setIdType("0");
        request.setVod(id);
        videoSDKService.send(request, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "getDetailVod success");
                com.elrotec.plugable.api.videosdk.data.Vod sdkVod = new com.elrotec.plugable.api.videosdk.data.Vod();
                ContentDetailResponse response = (ContentDetailResponse) resultData.getData();
                // A response marked as cache data is ignored here, so the buffer view stays shown.
                if (null != response && response.isCacheData()) {
                    Logger.i(TAG, "postOnSuccess: this is cache data return");
                    return;
                } else if (null != response && !ArrayUtils.isEmpty(response.getVodlist())) {
                    sdkVod = (com.elrotec.plugable.api.videosdk.data.Vod) response.getVodlist().get(0);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onException("getDetailVod empty");
                        }
                    });
                    return;
                }
                // If the response is empty, the current vod is kept and nothing is shown.
                final Vod detailVod = Vod.transferLogicVod(sdkVod);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showVodDetail(detailVod);
                    }
                });

            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "getDetailVod failed");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onException("getDetailVod failed");
                    }
                });
            }

        });
    }

    /**
     * Applies a fetched detail. It builds the still row with clip files first and then still
     * pictures, makes the detail the new receivedVod, fills the text fields, and builds the menu
     * unless loadIntentData already did.
     */
    private void showVodDetail(final Vod vodDetail) {
        // A response that arrives while the activity is finishing is dropped.
        if (isFinishing()) {
            Logger.w(TAG, "showVodDetail when activity is finishing, ingore.");
            return;
        }
        Logger.d(TAG, "详情接口调用成功: " + TimeUtil.stampToDate("" + System.currentTimeMillis()));
        noNetView.setVisibility(View.GONE);
        // The media files of the previous receivedVod are read before it is replaced below.
        List<VodMediaFile> mediaFiles = receivedVod.getMediaFiles();
        isPortraitPoster = !ColumnHelpUtils.isLandscopePoster(ColumnHelpUtils.getVodType(vodDetail));
        if (null != vodDetail) {
            stillPictures = VodUtil.getInstance().getVodDetailStillList(vodDetail, mediaFiles);

            final List<Object> clipFiles = new ArrayList<>();
            if (null != receivedVod && null != receivedVod.getClipFiles()) {
                clipFiles.addAll(receivedVod.getClipFiles());
            }

            List<Object> mergedStills;
            mergedStills = new ArrayList<>();
            mergedStills.addAll(clipFiles);
            mergedStills.addAll(stillPictures);
            if (mergedStills.size() == 0) {
                stillLayout.setVisibility(View.GONE);
            } else {
                stillLayout.setVisibility(View.VISIBLE);
                stillAdapter = new StillGridAdapter(PhoneVodDetailActivity.this, mergedStills);
                stillList.setAdapter(stillAdapter);
                // fit the list height to its first item
                View firstItem = stillList.getAdapter().getView(0, null, stillList);
                firstItem.measure(0, 0);
                int height = firstItem.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = stillList.getLayoutParams();
                layoutParams.height = height;
                stillList.setLayoutParams(layoutParams);
            }

            stillList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions below the clip count open trailers; later ones open stills at an
                    // offset. With 2 clips, position 3 opens still index 1.
                    if (position < clipFiles.size()) {
                        openTrailer(vodDetail, position);
                    } else {
                        openStill(vodDetail, position - clipFiles.size());
                    }
                }
            });
            VodUtil.getInstance().setDetailVisitTimes(vodDetail, watchedCountText);
        }
        receivedVod = vodDetail;
        if (null != receivedVod) {
            setBasicInfo(receivedVod);
            contentScrollLayout.setVisibility(View.VISIBLE);
            Logger.i(TAG, "show basicInfo and introduce");
            if (!skipDetailLoad) {
                setMenuAdapter(receivedVod);
            }
        }

        hideBufferView();

        updateFavoriteState();
    }

    /**
     * Hides or shows the top spacer and the scrolling content together.
     */
    public final void setContentHidden(boolean flag) {
        if (flag) {
            topView.setVisibility(View.GONE);
            contentScrollLayout.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
            contentScrollLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes taps on the detail buttons: download list, favourite, download, share, VIP, synopsis
     * arrow, episode sheet and recommendation sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_progress:// 跳转到下载界面列表
                Intent intent = new Intent(this, DownloadActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_vod_detail_iv_favorite:
                Logger.d(TAG, "onClickFavoriteBtn start.");
                // The favourite toggles the shown item while the browsed season is the shown item,
                // otherwise the browsed season.
                if (isCurrentSeriesVod()) {
                    toggleFavorite(receivedVod);
                } else {
                    toggleFavorite(episodeVod);
                }
                break;
            case R.id.activity_vod_detail_iv_download:
                // A false result from the click utility counts as a tap that came too fast and is
                // ignored.
                if (!DealSecondClickUtil.isFastSecondClick(SECOND_CLICK_TIME)) {
                    Logger.d(TAG, "downloadClicked: download button click too fast return");
                    return;
                }
                if (null == downloadVodMediaFile) {
                    Logger.i(TAG, "downloadClicked: downloadVodMediaFile is null return");
                    return;
                }
                if (!NetWorkUtils.isNetworkAvailable(PhoneVodDetailActivity.this)) {
                    ToastUtil.showToast(PhoneVodDetailActivity.this, getString(R.string.m_network_error));
                    return;
                }
                if (!LoginTool.getInstance().checkLogin()) {
                    return;
                }

                // A media file with isdownload 0 cannot be downloaded, so the button is dimmed and
                // disabled again.
                if (downloadVodMediaFile != null && downloadVodMediaFile.getIsdownload() == 0) {
                    downloadIcon.setImageDrawable(SkinCompatResources.getDrawable(PhoneVodDetailActivity.this, R.mipmap
                            .vod_download));
                    downloadIcon.setAlpha(0.5f);
                    downloadIcon.setEnabled(false);
                    return;
                }

                // Network presence is checked again through ConnectivityManager. With a network,
                // the download starts in normal mode; without one, an item that already has a task
                // only shows a toast, and any other item starts in movie mode.
                boolean netStatus =
                        ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                                .getActiveNetworkInfo()
                                != null;
                if (!netStatus) {
                    hideBufferView();
                    ToastUtil.showToast(PhoneVodDetailActivity.this, getString(R.string.m_network_error));
                }
                if (netStatus) {
                    startDownload(false);
                } else if (receivedVod != null && downloadDao.hasVodTaskRecord(receivedVod.getId())) {
                    ToastUtil.showToast(PhoneVodDetailActivity.this,
                            getString(R.string.m_detail_arleadydownload));
                } else {
                    startDownload(true);
                }

                break;
            case R.id.activity_vod_detail_iv_share:
                showShareDialog();
                break;
            case R.id.vod_detail_rl_vip:
                // Here isFastClick returning true means the tap came too soon and is ignored.
                if (StaticClass.isFastClick()) {
                    Logger.i(TAG, "onClick: click too fast return");
                    return;
                }
                String columnType = "";
                // The subscribe page gets a column label from the type: 1002 is "playlet", 1 is
                // "series", 0 is "movie", and any other type an empty string.
                int vodtype = receivedVod.getVodtype();
                if (vodtype == 1002) {
                    columnType = "playlet";
                } else if (vodtype == 1) {
                    columnType = "series";
                } else if (vodtype == 0) {
                    columnType = "movie";
                }
                String title = receivedVod.getName();
                SubscribeHelper.getInstance();
                SubscribeHelper.jumpToSubscribe(PhoneVodDetailActivity.this, "play",
                        StringUtil.isEmpty(title) ? "" : title, columnType);
                break;
            case R.id.activity_vod_detail_iv_arrow:
                if (isCurrentSeriesVod()) {
                    ViewUtil.getInstance().showVodDetailView(this, synopsisView, receivedVod);
                } else {
                    ViewUtil.getInstance().showVodDetailView(this, synopsisView, episodeVod);
                }

                break;
            case R.id.activity_vod_detail_ll_more:
                if (getVodKind() != 101) {
                    episodeMoreView.setEpoisodType(VodEpisodMoreView.EpoisodType.SERIAL);
                } else {
                    episodeMoreView.setEpoisodType(VodEpisodMoreView.EpoisodType.VARIETY);
                }

                // In the original series the sheet lists sitcomList at the playing index. For a
                // browsed season it lists that season's episodes and selects the playing episode's
                // position in them.
                if (isCurrentSeriesVod()) {
                    episodeMoreView.setVodList(sitcomList);
                    episodeMoreView.selectEpisod(episodeIndex);
                    episodePosition = episodeIndex;
                    episodeMoreView.setOnItemSelectListener(new VodEpisodMoreView.OnItemSelectListener() {
                        @Override
                        public void onItemSelectListener(Vod vod, int position, VodEpisodMoreView.EpoisodType type) {
                            episodePosition = position;
                            selectVod(sitcomList.get(position), position, false);
                        }
                    }, episodeMoreHandler);
                } else {
                    List<Vod> vodList = episodeAdapter.vodList;

                    episodeMoreView.setVodList(vodList);
                    episodePosition = indexOfVod(vodList, currentPlayingVod);
                    episodeMoreView.selectEpisod(episodePosition);
                    episodeMoreView.setOnItemSelectListener(new VodEpisodMoreView.OnItemSelectListener() {
                        @Override
                        public void onItemSelectListener(Vod vod, int position, VodEpisodMoreView.EpoisodType type) {
                            seasonOnlySelect = false;
                            episodePosition = position;
                            if (isCurrentSeriesVod()) {
                                selectVod(sitcomList.get(position), position, false);
                            } else {
                                selectNewSeasonVod(episodeAdapter.vodList, position, false);
                            }
                        }
                    }, episodeMoreHandler);
                }
                ViewUtil.getInstance().enterAnimation(PhoneVodDetailActivity.this, episodeMoreView);
                break;
            case R.id.activity_vod_detail_ll_recommend_more:
                // The recommendation sheet opens only when the tap is not too fast; its handler
                // slides the sheet out when it is dismissed.
                if (!StaticClass.isFastClick()) {
                    recommendMoreView.setRecommendMoreData(PhoneVodDetailActivity.this, recommendList,
                            isPortraitPoster,
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    ViewUtil.getInstance().outAnimation(PhoneVodDetailActivity.this, recommendMoreView);
                                }
                            });
                    ViewUtil.getInstance().enterAnimation(this, recommendMoreView);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shows the share sheet near the bottom of the screen. The dialog is created once and reused,
     * and each call gives it a new VodShareView with the current item, episode and playback
     * details.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new AlertDialog.Builder(this).show();
        }

        VodShareView shareView = new VodShareView(this, receivedVod, currentVod, categoryName, language, duration,
                episodeIndex, getCurrentBitrateName(), new ShareDialogDismissHandler(this));
        shareDialog.setContentView(shareView);
        shareDialog.getWindow().setBackgroundDrawable(null);
        shareDialog.show();
        shareDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams wmlp = shareDialog.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        wmlp.x = 0;
        // x stays at 0, and y is the screen height minus TRANSLATE_HEIGHT; width is stretched to
        // the full screen below.
        wmlp.y = dm.heightPixels - TRANSLATE_HEIGHT;
        shareDialog.onWindowAttributesChanged(wmlp);
        WindowManager.LayoutParams attributes = shareDialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        shareDialog.getWindow().setAttributes(attributes);
        shareDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Starts a download once the player reports that offline use is allowed. Series-like items
     * open the episode picker with the cached episodes; type 0 items open the movie download sheet
     * unless a task already exists. Otherwise a purchase reminder is shown, but only after the
     * rights check has answered.
     */
    private void startDownload(boolean isDownMovie) {
        if (null != playerMultipleView && playerMultipleView.isOffline) {
            if (getVodKind() == 1) {
                // The episode list is handed over through a static cache, which onDestroy clears.
                VodDownloadEpisodeActivity.cacheEpisodes(sitcomList);
                VodDownloadEpisodeActivity.launch(PhoneVodDetailActivity.this, receivedVod, isDownMovie, categoryName,
                        duration, language);
                if (null != multipleViewControl) {
                    multipleViewControl.setPlaying(false);
                }
            } else if (getVodKind() == 0) {
                if (receivedVod != null && downloadDao.hasVodTaskRecord(receivedVod.getId())) {
                    ToastUtil.showToast(PhoneVodDetailActivity.this,
                            getString(R.string.m_detail_arleadydownload));
                } else {
                    Vod targetVod;
                    // The sheet downloads the selected episode when there is one, otherwise the
                    // shown item.
                    if (null == currentVod) {
                        targetVod = receivedVod;
                    } else {
                        targetVod = currentVod;
                    }

                    downloadMovieView
                            .setDownloadData(PhoneVodDetailActivity.this, targetVod,
                                    targetVod.getName(), categoryName, duration, language,
                                    new AnimationHandler(this));
                    ViewUtil.getInstance().enterAnimation(PhoneVodDetailActivity.this, downloadMovieView);
                }
            }
        } else {
            if (!purchaseChecked) {
                return;
            }
            // The purchase dialog is not shown over full screen, so full screen is left first
            // through onBackPressed.
            if (null != playerMultipleView && playerMultipleView.isFullScreenState()) {
                onBackPressed();
            }
            Logger.d(TAG, "Showing the dialog remind user of purchasing !");
            String remindUserPurchase = getString(R.string.m_detail_download_definition);
            Logger.e(TAG, "Error, this case is decrept, original getString(R.string.bt_before_download1)"
                    + " + getString(R.string.bt_before_download2)");
            PurchaseDialogFactory.createPurchaseDialog(PhoneVodDetailActivity.this,
                    remindUserPurchase, new VipDialogClickListener(this)).show();
        }
    }

    /**
     * Returns 0 only when receivedVod exists and has type 0; a null item or any other type gives
     * 1.
     */
    public final int getVodKind() {
        return receivedVod != null && receivedVod.getVodtype() == 0 ? 0 : 1;
    }

    /**
     * note: this function is called by superclass
     */
    @Override
    protected String googleAnalyticScreenName() {
        // The screen name is "detail_" plus the id, so id "123" gives "detail_123"; with no item
        // it is null.
        String screenName;
        if (null == receivedVod) {
            Logger.w(TAG, "receivedVod = null");
            screenName = null;
        } else {
            screenName = "detail_" + receivedVod.getId();
        }
        return screenName;
    }

    /**
     * Resumes casting and the player view. It then stops early while the screen is locked or a
     * broadcast pause is active, registers the network receiver once, and either retries playback
     * after a VIP order or restarts the surface and resumes.
     */
    @Override
    protected void onResume() {
        if (castHelper != null) {
            castHelper.resumeCast();
        }
        super.onResume();
        if (playerMultipleView != null) {
            playerMultipleView.setPause(false);
            playerMultipleView.setVisibility(View.VISIBLE);
        }

        resetRootViewBottomPadding();
        if (!isScreenOn) {
            Logger.w(TAG, "onResume: isScreenOn is false");
            return;
        }
        // A VIP user is not held by a pause broadcast.
        if (subscribeService.isVip()) {
            Logger.d(TAG, "isVipUser");
            isPausedByBroadcast = false;
        }
        if (isPausedByBroadcast) {
            Logger.d(TAG, "onResume");
            return;
        }
        if (needStartPlayBroadcast) {
            Intent startPlayIntent = new Intent();
            startPlayIntent.putExtra("playrightcheckstatus", playCheckStatus);
            startPlayIntent.setAction("startplay");
            BroadcastManagerUtil.sendBroadcast(this, startPlayIntent);
            needStartPlayBroadcast = false;
        }
        // Registration happens at most once per activity and is undone only in onDestroy.
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver gets the current state at
        // once, and networkChangedFromRegister marks that first delivery.
        if (isNetReceiverRegistered) {
            Logger.d(TAG, "NetWorkStateReceiver has already registered , return");
        } else {
            netReceiver = new NetWorkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netReceiver, filter);
            isNetReceiverRegistered = true;
            networkChangedFromRegister = true;
        }

        if (needRefreshPlayer) {
            if (null != playerMultipleView) {
                playerMultipleView.retryPlay();
            }
            needRefreshPlayer = false;
        } else {
            if (null != multipleViewControl) {
                // Progress is restored only when the base class's isPlayPush is set, and that flag
                // is cleared below after one resume.
                multipleViewControl.needRestoreProgress = isPlayPush;
                Logger.d(TAG, "onResume:restartSurface()");
                multipleViewControl.restartSurface();
                if (null != currentPlayingVod && openedStillOrTrailer) {
                    multipleViewControl.resumeFromStill();
                }
                multipleViewControl.resume();
            }
        }
        isPlayPush = false;
        scrollView.onResume();
        openedStillOrTrailer = false;

        String tkPage = AdjustEventTokenInfo.getInstance().getOpenDetailPage();
        AdjustManager.getInstance().trackEvent(tkPage);
    }

    /**
     * Pauses casting and the player view. Unless a broadcast pause is active, it saves the snap
     * time and bookmark, which a back press has already done, and then pauses the player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (castHelper != null) {
            castHelper.pauseCast();
        }
        if (playerMultipleView != null) {
            playerMultipleView.setPause(true);
        }

        if (isPausedByBroadcast) {
            Logger.d(TAG, "onPause");
            return;
        }
        if (multipleViewControl != null) {
            if (openedStillOrTrailer) {
                multipleViewControl.pauseForStill();
            }
            PlayerCore mPlayerCore = multipleViewControl.mainPlayer.playerCore;
            if (null != mPlayerCore && !isBackPressed) {
                if (null != playerMultipleView) {
                    playerMultipleView.saveSnapTime();
                }
                mPlayerCore.updateBookmark();
            }
            multipleViewControl.pausePlayer();
            // setPlaying(false) is skipped while finishing, because onDestroy stops and releases
            // the control anyway.
            if (!isFinishing()) {
                multipleViewControl.setPlaying(false);
            }
        }
        scrollView.onPause();
    }

    /**
     * For items opened from the short-video list, stores the current position and duration under
     * the item id through the player service.
     */
    private void cacheShortViewBookmark() {
        Logger.d(TAG, "cacheShortViewBookmark");
        if (null == multipleViewControl) {
            Logger.d(TAG, "multipleViewControl is empty, return.");
            return;
        }
        if (!isFromShortVideo) {
            Logger.d(TAG, "it is not from short video, no need to cache bookmark.");
            return;
        }
        int currentPosition = multipleViewControl.getCurrentPosition();
        int duration = multipleViewControl.getDuration();
        IServicePlayer playerService = (IServicePlayer) Framework.getInstance()
                .findService("player.IServicePlayer");
        playerService.cacheVodBookmark(receivedVod.getId(), currentPosition, duration);
        Logger.d(TAG, "this is from short video list, should cache bookmark.");
    }

    /**
     * Releases cast, receivers, player, controller tasks and caches, and gives screen brightness
     * back to the system. homeReceiver is unregistered only when onCreate went far enough to
     * register it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        skipDetailLoad = false;
        if (castHelper != null) {
            castHelper.destroyCast();
        }
        if (null != mConnectivityReceiver) {
            unregisterReceiver(mConnectivityReceiver);
        }
        if (castHandler != null) {
            castHandler.removeMessages(REFRESH_MEDIABUTTON);
        }
        isLoginReady = false;
        isDownloadReady = false;
        if (null != netReceiver && isNetReceiverRegistered) {
            unregisterReceiver(netReceiver);
            isNetReceiverRegistered = false;
        }
        if (null != pausePlayReceiver) {
            BroadcastManagerUtil.unregisterReceiver(this, pausePlayReceiver);
        }
        if (null != loginReceiver) {
            BroadcastManagerUtil.unregisterReceiver(this, loginReceiver);
        }
        if (null != vipOrderReceiver) {
            BroadcastManagerUtil.unregisterReceiver(this, vipOrderReceiver);
        }
        if (null != screenChangeReceiver) {
            unregisterReceiver(screenChangeReceiver);
        }
        if (null != multipleViewControl) {
            multipleViewControl.stop();
            multipleViewControl.release();
            multipleViewControl = null;
        }
        if (null != playerMultipleView) {
            playerMultipleView.release();
            playerMultipleView = null;
        }

        if (null != castPlayerVIew) {
            castPlayerVIew.release();
        }

        if (null != timeBatteryReceiver) {
            unregisterReceiver(timeBatteryReceiver);
            timeBatteryReceiver = null;
        }
        if (null != homeReceiver && !noInitAndNeedRestart) {
            unregisterReceiver(homeReceiver);
            homeReceiver = null;
        }
        unregisterBuyBroadCastReceiver();
        if (null != sitcomController) {
            sitcomController.cancelAllTask();
            sitcomController = null;
        }
        VodDownloadEpisodeActivity.clearCachedEpisodes();
        if (null != audioManager) {
            audioManager = null;
        }
        if (null != audioService) {
            audioService = null;
        }
        if (null != episodeCache) {
            episodeCache.clear();
            episodeCache = null;
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Back closes the first visible overlay in a fixed order: episode sheet, synopsis,
     * recommendations, then download sheet. A share dialog is dismissed but does not stop the back
     * handling. Otherwise the bookmark is cached and the player control decides whether to finish
     * or only leave full screen.
     */
    @Override
    public void onBackPressed() {
        boolean dismissed = false;
        if (isViewVisible(episodeMoreView)) {
            ViewUtil.getInstance().outAnimation(this, episodeMoreView);
            scrollEpisodeTo(episodePosition);
            dismissed = true;
        } else if (isViewVisible(synopsisView)) {
            ViewUtil.getInstance().outAnimation(this, synopsisView);
            dismissed = true;
        } else if (isViewVisible(recommendMoreView)) {
            ViewUtil.getInstance().outAnimation(this, recommendMoreView);
            dismissed = true;
        } else if (isViewVisible(downloadMovieView)) {
            ViewUtil.getInstance().outAnimation(this, downloadMovieView);
            downloadMovieView.unregisterReceiver();
            dismissed = true;
        } else {
            if (null != shareDialog && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
        if (dismissed) {
            Logger.d(TAG, "onBackPressed: dismiss All dialog");
            return;
        }
        cacheShortViewBookmark();
        // Marks the back press so onPause does not save the bookmark again after the snap time
        // saved below.
        isBackPressed = true;
        if (multipleViewControl != null) {
            multipleViewControl.handleBackPressed();
            if (null == playerMultipleView) {
                Logger.d(TAG, "Plz attention, onBackPressed, null == playerMultipleView");
                return;
            }
            // Outside full screen and unlocked, back finishes the activity; in full screen it is
            // used by handleBackPressed, and the screen stays.
            if (!playerMultipleView.isFullScreenState() && !playerMultipleView.isLocked) {
                multipleViewControl.isNeedResume = true;
            }
            // In full screen with the pay view visible, back closes the pay view, leaves full
            // screen and drops the pending purchase.
            if (playerMultipleView.isFullScreenState() && playerMultipleView.isPayVisible()) {
                playerMultipleView.hidePayView();
                multipleViewControl.exitFullScreen();
                multipleViewControl.buyPending = false;
            }
            if (null != multipleViewControl.mainPlayer.playerCore) {
                playerMultipleView.saveSnapTime();
            }
            if (multipleViewControl.isNeedResume) {
                playerMultipleView.setSurfaceViewbg(true);
                finish();
            } else {
                isBackPressed = false;
                if (playerMultipleView.isLocked) {
                    // On a locked player, the unlock hint toast appears at most once per two
                    // seconds.
                    if (!DealSecondClickUtil.isFastSecondClick(2000L)) {
                        Logger.w(TAG, "onBackPressed: click too fast");
                        return;
                    }
                    ToastUtil.showToast(PhoneVodDetailActivity.this, this.getString(R.string.d_unlock));
                }
            }
        }
        if (isFromPush) {
            isFromPush = false;
            isBackPressed = true;
            Intent intent = new Intent(this, PhoneMainActivity.class);
            intent.putExtra("isFromRemote", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Centres an episode cell in the horizontal scroll after a 5 ms delay, which gives the grid
     * time to lay out. With a 1080 px screen, 90 px cells and density 2.0, the offset is (1080 −
     * 90) / 2 − 24 = 471; a cell at left 1500 with scrollX 200 scrolls by 829.
     */
    private void scrollEpisodeTo(final int position) {
        // The music list has no horizontal scroll, so nothing is done.
        if (isMusicMode) {
            return;
        }
        final int scrollDisT = episodeScroll.getScrollX();
        final int cutLenT = (int) (((float) ViewUtil.getInstance().getWidth() - itemWidth) / 2
                - SCROLL_EPISOD_BASE * ViewUtil.getInstance().getDensity());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // A cell that is not laid out yet counts as position 0.
                    int positionX = episodeGrid.getChildAt(position) != null
                            ? episodeGrid.getChildAt(position).getLeft() : 0;

                    int distance = positionX - scrollDisT - cutLenT;
                    episodeScroll.smoothScrollBy(distance, 0);
                } catch (Exception e) {
                    Logger.e(TAG, "Exception occurs " + e.getMessage());
                }
            }
        }, 5);
        // episodeIndex follows the scroll only while the original series is shown, so a browsed
        // season does not change the playing index.
        if (isCurrentSeriesVod()) {
            episodeIndex = position;
        }
    }

    /**
     * Scroll season
     *
     * @param scrollView current scrollView
     * @param position   current season postion
     */
    private void scrollSeasonTo(final HorizontalScrollView scrollView, final int position) {
        // Same centring as scrollEpisodeTo, but for the season grid; it also records the new
        // seasonPosition at once, before the delayed scroll runs.
        final int scrollDisT = scrollView.getScrollX();
        final int cutLenT = (int) (((float) ViewUtil.getInstance().getWidth() - itemWidth) / 2
                - SCROLL_EPISOD_BASE * ViewUtil.getInstance().getDensity());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.d(TAG, "scrollToPosition, position: " + position);
                    int positionX = seasonGrid.getChildAt(position) != null
                            ? seasonGrid.getChildAt(position).getLeft() : 0;

                    int distance = positionX - scrollDisT - cutLenT;
                    scrollView.smoothScrollBy(distance, 0);
                } catch (Exception e) {
                    Logger.e(TAG, "scrollToPosition, Exception occurs " + e.getMessage());
                }
            }
        }, 5);
        seasonPosition = position;
    }

    /**
     * Switches the browsed season. Cached episodes are shown directly, otherwise they are
     * requested. The season row, favourite icon and basic info follow the chosen season, and
     * receivedVod changes only when this is not a browse-only selection.
     */
    public final void selectSeasonVod(Vod vod, int position) {
        if (null != vod) {
            if (!seasonOnlySelect) {
                receivedVod = seasonList.get(position);
                pendingVodIndex = -1;
                fatherVod = null;
            }

            favoriteIcon.setSelected(vod.isVodFavorited());

            // The cache lookup also resets the first cached episode's type to 0, so showSitcomList
            // treats the list as episodes and not as seasons.
            if (null == getCachedEpisodes(vod)) {
                setEpisodAdapter(vod);
            } else {
                episodeVod = vod;
                setEpisodeTitle(episodeText, vod);

                showSitcomList(getCachedEpisodes(vod));
            }
            // Scroll season to target position
            scrollSeasonTo(seasonScroll, position);

            // Set season selected
            seasonAdapter.setSelectedPosition(position);
            seasonAdapter.notifyDataSetChanged();
            setBasicInfo(vod);
        }
    }

    /**
     * go to the play activity
     *
     * @param vod The vod, a normal vod info
     */
    public final void selectVod(Vod vod, int position, boolean reloadAdapter) {
        // Plays an episode of the current list: it stores the selection, gives the episode the
        // series type, optionally reselects and scrolls the grid, resets the player and its
        // progress, and starts playback.
        this.currentVod = vod;
        this.episodeIndex = position;
        if (receivedVod != null) {
            // The episode at the same position in sitcomList takes the type of the shown item;
            // this uses position and ignores which list vod came from.
            sitcomList.get(position).setVodtype(receivedVod.getVodtype());
            if (reloadAdapter && isCurrentSeriesVod()) {
                episodeAdapter.setSelectedPosition(position);
                episodeAdapter.notifyDataSetChanged();
                scrollEpisodeTo(position);
            }
        }
        if (null != multipleViewControl) {
            multipleViewControl.resetPlayer();
            multipleViewControl.setPlaying(false);
            multipleViewControl.clearPlayInfo();
        }
        if (null != playerMultipleView) {
            playerMultipleView.setProgressAndDuration(0, 0);// 设置当前时间为0
            playerMultipleView.resetState();
        }

        currentPlayingVod = sitcomList.get(position);
        Logger.d(TAG, "selectVod,No.1 mCurrentPlayingVod: " + currentPlayingVod);
        if (playerMultipleView != null) {
            playerMultipleView.setInit(currentVod);
        }
        // currentPlayingVod ends up as the chosen vod, even though it was first set from
        // sitcomList for the log above.
        currentPlayingVod = currentVod;
        Logger.d(TAG, "selectVod,No.2 mCurrentPlayingVod: " + currentPlayingVod);
        playOnline(currentVod);
    }

    /**
     * query recommend list
     *
     * @param seasonVod season vod
     */
    private void queryVodList2(Vod seasonVod) {
        // Requests recommendations for an item, using its id parsed as an integer as the start
        // position. A non-numeric id such as "abc" throws NumberFormatException, which is logged,
        // and no request is sent.
        vodId = seasonVod.getId();
        if (StringUtil.isEmpty(vodId)) {
            Logger.d(TAG, "queryVodList: vod id is empty return");
            return;
        }

        try {
            int startPos = Integer.parseInt(vodId);
            if (null != sitcomController) {
                sitcomController.loadDynamicRecmFilmVod(startPos, pageOffset);
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryVodList(), parse vod.getId has Exception :" + e.getMessage());
        }
    }

    /**
     * Callback form of downloadRightHandler, with the same steps: parse the result, pass it to the
     * player view, mark the rights check done and try to light the download button.
     */
    @Override
    public void downloadRightResult(Message msg) {
        if (null == playerMultipleView) {
            Logger.d(TAG, "Plz attention, downloadRightVodHandler handleMessage, null == playerMultipleView");
            return;
        }

        boolean vodRight = downloadRightVod.parseRightResult(msg);
        if (downloadRightVod.isTrialForbidden) {
            playerMultipleView.isTrialDisabled = true;
        }
        playerMultipleView.setDownloadRight(receivedVod, vodRight);

        playerMultipleView.setDownloadVod(downloadRightVod);

        playerMultipleView.updateDownloadView();
        purchaseChecked = true;

        isDownloadReady = true;
        setDownloadButtonState(true);
        Logger.d(TAG, "setDownloadBtnLight!");
    }

    /**
     * The loading spinner is made clickable and consumes touches, so the content under it cannot
     * be used while data loads.
     */
    private void showBufferView() {
        bufferProgress.startAnimation(true);
        bufferProgress.setVisibility(View.VISIBLE);
        bufferProgress.setClickable(true);
        bufferProgress.setOnTouchListener(new ConsumeTouchListener());
    }

    final void hideBufferView() {
        bufferProgress.stopAnimation();
        bufferProgress.setVisibility(View.GONE);
    }

    /**
     * Lights or dims the download button. With state true it does nothing until both readiness
     * flags are set, and every call in this class passes true. It lights the button only when a
     * downloadable media file exists, the player allows offline use and the user is logged in.
     */
    public final void setDownloadButtonState(boolean state) {

        if (state && !(isDownloadReady && isLoginReady)) {
            return;
        }

        Vod vod;
        if (null == currentVod) {
            vod = receivedVod;
        } else {
            vod = currentVod;
        }

        // The download file is picked once, from the episode when one is selected, otherwise from
        // the shown item.
        if (downloadVodMediaFile == null && vod != null) {
            MediaFileSelector.getInstance();
            downloadVodMediaFile = MediaFileSelector.pickDownloadFile(vod.getMediaFiles());
        }
        if (downloadVodMediaFile == null
                || downloadVodMediaFile.getIsdownload() != 1
                || !playerMultipleView.isOffline
                || !LoginTool.getInstance().checkLogin()) {

            downloadIcon.setImageDrawable(SkinCompatResources.getDrawable(PhoneVodDetailActivity.this, R.mipmap
                    .vod_download));
            downloadIcon.setAlpha(0.5f);
            downloadIcon.setEnabled(false);
            return;
        }

        Logger.d(TAG, "setDownloadBtnLight, showDownload!");

        downloadIcon.setImageDrawable(SkinCompatResources.getDrawable(PhoneVodDetailActivity.this, R.mipmap
                .vod_download));
        downloadIcon.setAlpha(1.0f);
        downloadIcon.setEnabled(true);
    }

    /**
     * True when no season is being browsed or the browsed season is the shown item. Click handlers
     * use it to choose between selectVod on sitcomList and selectNewSeasonVod on the adapter's
     * list.
     */
    private boolean isCurrentSeriesVod() {
        return episodeVod == null || episodeVod.getId().equals(receivedVod.getId());
    }

    /**
     * Starts playing an episode from a browsed season. The season becomes receivedVod and the
     * tapped episode becomes fatherVod, so showSitcomList and goToPlaySeries select it. The method
     * then saves the bookmark, resets the player and refreshes the favourite icon.
     */
    private void selectNewSeasonVod(List<Vod> vodList, int position, boolean scrollToPosition) {
        // An empty list or a negative position only logs.
        if (!ArrayUtils.isEmpty(vodList) && position >= 0) {
            receivedVod = episodeVod;
            fatherVod = vodList.get(position);
            pendingVodIndex = -1;
            showSitcomList(vodList);
            episodeAdapter.setSelectedPosition(position);
            episodeAdapter.notifyDataSetChanged();
            if (scrollToPosition) {
                Logger.d(TAG, "selectNewSeasonVod, scrollToPosition!");
                scrollEpisodeTo(position);
            }
            if (null != multipleViewControl) {
                MainPlayer mainPlayer = multipleViewControl.mainPlayer;
                if (null != mainPlayer) {
                    PlayerCore mPlayerCore = mainPlayer.playerCore;
                    if (null != mPlayerCore && !isBackPressed) {
                        if (null != playerMultipleView) {
                            playerMultipleView.saveSnapTime();
                        }
                        mPlayerCore.updateBookmark();
                    }
                }
                multipleViewControl.pausePlayer();
                multipleViewControl.resetPlayer();
                multipleViewControl.setPlaying(false);
                multipleViewControl.clearPlayInfo();
            }
            updateFavoriteState();
            if (null != playerMultipleView) {
                playerMultipleView.setProgressAndDuration(0, 0);// 设置当前时间为0
                playerMultipleView.resetState();
            }
        } else {
            Logger.d(TAG, "selectNewSeasonVod, vodList is empty!");
        }
    }

    /**
     * Handles an incoming list from the controller or the cache. A browse-only selection swaps the
     * grid's data and keeps playback. A list starting with a type 2 item is treated as seasons.
     * Any other list becomes the playing episode list and resumes from history, and null falls
     * back to recommendations only.
     */
    @Override
    public void showSitcomList(List<Vod> sitcomList) {
        if (null != sitcomList) {
            Logger.d(TAG, "showSitcomList, sitcomList = " + sitcomList);
            if (seasonOnlySelect && episodeAdapter != null) {
                Logger.d(TAG, "only select season!");
                // indexOfVod returns -1 when the playing episode is not in this season, and that
                // value is used for the selection and the scroll.
                int index = indexOfVod(sitcomList, currentPlayingVod);
                cacheEpisodesBySeason(sitcomList, episodeVod);
                episodeAdapter.replaceData(sitcomList);
                int width = sitcomList.size();
                ViewGroup.LayoutParams layoutParams = episodeGrid.getLayoutParams();
                // The grid is sized to hold all cells in one row; 10 episodes at 90 px with 55 px
                // gaps give 10 × 90 + 9 × 55 = 1395 px.
                layoutParams.width = width * itemWidth + (width - 1) * itemSpacing;
                episodeGrid.setLayoutParams(layoutParams);
                episodeGrid.setSelector(new ColorDrawable(0));
                episodeGrid.setNumColumns(width);
                episodeAdapter.setSelectedPosition(index);
                episodeAdapter.notifyDataSetChanged();
                scrollEpisodeTo(index);
                hideBufferView();
            } else {
                if (sitcomList.size() > 0 && sitcomList.get(0).getVodtype() == 2) {
                    Logger.d(TAG, "showSitcomList, this is season");
                    seriesVod = receivedVod;
                    showSeasonSitcomList(sitcomList);
                } else {
                    this.sitcomList = sitcomList;
                    episodeLayout.setVisibility(View.VISIBLE);
                    if (null != receivedVod) {
                        cacheEpisodesBySeason(sitcomList, receivedVod);

                        BookmarkRecord historyBookmarkRecord = HistoryDatabase.getInstance(PhoneVodDetailActivity.this)
                                .queryHistoryByFatherId(receivedVod.getId());
                        // Unless an episode was chosen explicitly, playback resumes at the episode
                        // stored in the viewing history for this series. An id that is not found
                        // gives index 0.
                        if (!episodeSelected && null != historyBookmarkRecord
                                && null != JsonUtil.fromJson(historyBookmarkRecord.bookmarkJson)) {
                            String fatherID = "" + JsonUtil.fromJson(historyBookmarkRecord.bookmarkJson).myself.getId();
                            episodeIndex = findEpisodeIndexById(fatherID);
                        } else {
                            episodeIndex = 0;
                            episodeSelected = false;
                        }
                        goToPlaySeries(sitcomList);
                    }
                }
            }
        } else {
            if (seasonOnlySelect && episodeAdapter != null) {
                episodeAdapter.clearData();
            }
            queryVodList2(receivedVod);
            // Even without episodes the download gate is opened, so the button can reflect the
            // single item.
            isDownloadReady = true;
            setDownloadButtonState(true);
            Logger.d(TAG, "showSitcomList, sitcomList is null!");
        }
    }

    /**
     * Builds the season row from the season list and then loads the episodes of the selected
     * season, which becomes receivedVod. Nothing is drawn unless seriesVod is set.
     */
    @Override
    public void showSeasonSitcomList(List<Vod> seasonSitcomList) {
        if (null != seasonSitcomList) {
            Logger.d(TAG, "showSeasonSitcomList, sitcomList = " + seasonSitcomList);
            this.seasonList = seasonSitcomList;
            episodeLayout.setVisibility(View.VISIBLE);
            if (seriesVod != null) {
                seasonAdapter = new SeasonAdapter(seasonSitcomList, PhoneVodDetailActivity.this);

                seasonText.setVisibility(View.VISIBLE);
                seasonScroll.setVisibility(View.VISIBLE);
                seasonGrid.setAdapter(seasonAdapter);
                ViewGroup.LayoutParams layoutParams = seasonGrid.getLayoutParams();
                int width = seasonSitcomList.size();
                layoutParams.width = width * itemWidth + (width - 1) * itemSpacing;
                seasonGrid.setLayoutParams(layoutParams);
                seasonGrid.setSelector(new ColorDrawable(0));
                seasonGrid.setNumColumns(width);
                seasonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping the season that is already selected does nothing; any other
                        // season is loaded as a browse-only selection.
                        if (seasonPosition != position) {
                            seasonOnlySelect = true;
                            showBufferView();
                            selectSeasonVod(seasonList.get(position), position);
                        }
                        Logger.d(TAG, "seasonLv, onItemClick position = " + position);
                    }
                });

                // findVodIndex never returns a negative value, so scrollSeasonTo always runs and
                // sets seasonPosition before it is read below. A season that is not found selects
                // the first one.
                int index = findVodIndex(seasonList, receivedVod);
                if (index >= 0) {
                    seasonAdapter.setSelectedPosition(index);
                    seasonAdapter.notifyDataSetChanged();
                    scrollSeasonTo(seasonScroll, index);
                }

                receivedVod = seasonList.get(seasonPosition);
                setEpisodAdapter(receivedVod);
                setBasicInfo(receivedVod);
                updateFavoriteState();
            }
        }

    }

    /**
     * Picks the episode to play, builds the grid or music list for the list, plays that episode,
     * and then requests recommendations and opens the download gate. The index comes from the
     * intent's vodIndex when set, otherwise from fatherVod for a type 0 item, otherwise from the
     * index chosen earlier.
     */
    private void goToPlaySeries(final List<Vod> sitcomList) {
        if (pendingVodIndex != -1) {
            episodeIndex = pendingVodIndex;
            // An index past the end falls back to the first episode; with 10 episodes, vodIndex 12
            // plays episode 0.
            if (episodeIndex >= sitcomList.size()) {
                episodeIndex = 0;
            }
        } else {
            if (receivedVod != null) {
                if (receivedVod.getVodtype() == 0 && fatherVod != null) {
                    for (int i = 0; i < sitcomList.size(); i++) {
                        if (sitcomList.get(i).getId().equals(fatherVod.getId())) {
                            episodeIndex = i;
                        }
                    }
                }
            }
        }
        if (episodeIndex < sitcomList.size()) {
            currentVod = sitcomList.get(episodeIndex);
        }

        if (null != receivedVod) {
            Logger.d(TAG, "goToPlaySeries, sitcomList size = " + sitcomList.size());
            if (sitcomList.size() != 0) {

                episodeAdapter = new EpisodeAdapter(sitcomList, PhoneVodDetailActivity.this, isMusicMode);

                episodeAdapter.setSelectedPosition(episodeIndex);

                // indexOfFatherVod returns 0 both for the first episode and when there is no
                // match, and 0 means the grid keeps episodeIndex.
                int i = indexOfFatherVod(sitcomList);

                if (isMusicMode) {
                    moreLayout.setVisibility(View.GONE);
                    musicList.setVisibility(View.VISIBLE);
                    musicList.setAdapter(episodeAdapter);
                    musicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            seasonOnlySelect = false;
                            if (isCurrentSeriesVod()) {
                                selectVod(PhoneVodDetailActivity.this.sitcomList.get(position), position, true);
                            } else {
                                selectNewSeasonVod(episodeAdapter.vodList, position, true);
                            }
                        }
                    });
                } else {
                    moreLayout.setVisibility(View.VISIBLE);
                    episodeScroll.setVisibility(View.VISIBLE);
                    episodeGrid.setAdapter(episodeAdapter);
                    ViewGroup.LayoutParams layoutParams = episodeGrid.getLayoutParams();
                    int width = sitcomList.size();
                    layoutParams.width = width * itemWidth + (width - 1) * itemSpacing;
                    episodeGrid.setLayoutParams(layoutParams);
                    episodeGrid.setSelector(new ColorDrawable(0));
                    episodeGrid.setNumColumns(width);
                    if (i <= 0) {
                        scrollEpisodeTo(episodeIndex);
                    } else {
                        episodeAdapter.setSelectedPosition(i);
                        episodeAdapter.notifyDataSetChanged();
                        scrollEpisodeTo(i);
                    }
                    episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            seasonOnlySelect = false;
                            List<Vod> currentSitcomList = PhoneVodDetailActivity.this.sitcomList;
                            if (!isCurrentSeriesVod()) {
                                Logger.w(TAG, "goToPlaySeries, episodLv onItemClick at new season, position: "
                                        + position);
                                selectNewSeasonVod(episodeAdapter.vodList, position, true);
                            } else {
                                if (currentSitcomList != null && position < currentSitcomList.size()) {
                                    Logger.w(TAG, "goToPlaySeries, episodLv onItemClick on same list, position: "
                                            + position);
                                    selectVod(currentSitcomList.get(position), position, true);
                                } else if (episodeAdapter != null && (episodeAdapter.vodList != null && position < episodeAdapter.vodList.size())) {
                                    Logger.w(TAG, "goToPlaySeries, episodLv onItemClick is null by mSitcomsList, position: "
                                            + position);
                                    selectVod(episodeAdapter.vodList.get(position), position, true);
                                } else {
                                    Logger.w(TAG, "goToPlaySeries, episodLv onItemClick all null, position: " + position);
                                }
                            }
                        }
                    });
                }
                // The chosen episode takes the type of the shown item before it is played.
                sitcomList.get(episodeIndex).setVodtype(receivedVod.getVodtype());
                currentPlayingVod = sitcomList.get(episodeIndex);
                playOnline(currentPlayingVod);
            }
            queryVodList2(receivedVod);
            isDownloadReady = true;
            setDownloadButtonState(true);
        }
    }

    /**
     * The favourite icon always follows receivedVod's stored favourite state.
     */
    final void updateFavoriteState() {
        if (receivedVod != null && receivedVod.isVodFavorited()) {
            favoriteIcon.setSelected(true);

        } else {
            favoriteIcon.setSelected(false);
        }
    }

    /**
     * Stores an episode list under the season id only when no list, a null list or an empty list
     * is stored; a non-empty stored list is never replaced.
     */
    private void cacheEpisodesBySeason(List<Vod> vodList, Vod seasonVod) {
        Logger.d(TAG, "cacheEpisodsBySeason, seasonVod = " + seasonVod.getId());
        if (null == episodeCache) {
            episodeCache = new HashMap<>();
        }
        if (episodeCache.containsKey(seasonVod.getId())) {
            List<Vod> list = episodeCache.get(seasonVod.getId());
            if (list == null) {
                episodeCache.put(seasonVod.getId(), vodList);
            } else if (list.size() == 0) {
                episodeCache.put(seasonVod.getId(), vodList);
            }
        } else {
            episodeCache.put(seasonVod.getId(), vodList);
        }
    }

    /**
     * Returns the cached non-empty list for a season, or null. Before returning, it sets the first
     * episode's type to 0 so showSitcomList does not mistake the list for seasons. A null first
     * entry also gives null.
     */
    private List<Vod> getCachedEpisodes(Vod seasonVod) {
        if (null != seasonVod && null != episodeCache && episodeCache.containsKey(seasonVod.getId())) {
            List<Vod> vodList = episodeCache.get(seasonVod.getId());
            if (!ArrayUtils.isEmpty(vodList)) {
                Vod vod = vodList.get(0);
                if (null == vod) {
                    return null;
                }
                vod.setVodtype(0);
                return vodList;
            }
        }
        return null;
    }

    private void setEpisodeTitle(TextView titleView, Vod vod) {
        if (null != titleView && null != vod) {
            ViewUtil.getInstance().setEpisodeTitleShow(this, vod, titleView, null);
        }
    }

    /**
     * Position of fatherVod in the list by id, or 0 when there is no fatherVod or no match.
     */
    private int indexOfFatherVod(List<Vod> sitcomList) {
        if (null != fatherVod) {
            for (int index = 0; index < sitcomList.size(); index++) {
                if (sitcomList.get(index).getId().equals(fatherVod.getId())) {
                    return index;
                }
            }
        }
        return 0;
    }

    /**
     * Position by id, or -1 when absent; neither argument may be null.
     */
    private static int indexOfVod(List<Vod> vodList, Vod vod) {
        for (int index = 0; index < vodList.size(); index++) {
            if (vodList.get(index).getId().equals(vod.getId())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Position by id, or 0 when absent or when either argument is null.
     */
    public static int findVodIndex(List<Vod> vodList, Vod vod) {
        if (null != vod && null != vodList) {
            for (int index = 0; index < vodList.size(); index++) {
                if (vodList.get(index).getId().equals(vod.getId())) {
                    return index;
                }
            }
        }
        return 0;
    }

    /**
     * Position in sitcomList of the episode with this id, or 0 when the id is null or absent.
     */
    private int findEpisodeIndexById(String id) {
        if (null == id) {
            return 0;
        }
        for (int index = 0; index < sitcomList.size(); index++) {
            if (id.equals(sitcomList.get(index).getId())) {
                return index;
            }
        }
        return 0;
    }

    @Override
    protected boolean isFullScreen() {
        return playerMultipleView != null && playerMultipleView.isFullScreenState();
    }

    @Override
    public void showRecmVod(List<Vod> recommendList, int totalRec) {
        if (recommendList != null && !recommendList.isEmpty()) {
            if (null == this.recommendList) {
                this.recommendList = new ArrayList<>();
            } else {
                this.recommendList.clear();
            }
            this.recommendList.addAll(recommendList);
            showRecommendList(totalRec);
        } else {
            Logger.i(TAG, "showRecmVod vodlist is empty.");
        }

    }

    /**
     * Shows up to six recommendations in a non-scrolling grid and reveals the "more" row once the
     * server total or the list reaches 7. For example, a total of 10 with 8 items shows the "more"
     * row and the first 6 items.
     */
    private void showRecommendList(int totalRec) {
        Logger.i(TAG, "show recmVodlist");
        RecommendAdapter recommendAdapter;
        recommendLayout.setVisibility(View.VISIBLE);
        int size = recommendList.size();
        if (totalRec >= 7 || size >= 7) {
            recommendMoreLayout.setVisibility(View.VISIBLE);
        } else {
            recommendMoreLayout.setVisibility(View.GONE);
        }

        if (size < 7) {
            recommendAdapter = new RecommendAdapter(recommendList, PhoneVodDetailActivity.this,
                    isPortraitPoster, new RecommendClickListener() {

                @Override
                public void clickedRecommendVod() {
                    cacheShortViewBookmark();
                }
            });
        } else {
            List<Vod> vodList = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                vodList.add(recommendList.get(i));
            }
            recommendAdapter = new RecommendAdapter(vodList, PhoneVodDetailActivity.this,
                    isPortraitPoster, new RecommendClickListener() {

                @Override
                public void clickedRecommendVod() {
                    cacheShortViewBookmark();
                }
            });
        }

        int spanCount;
        if (isPortraitPoster) {
            spanCount = 3;
        } else {
            spanCount = 2;
        }
        // A grid that cannot scroll vertically lays out all its rows, so the outer scroll view
        // does the scrolling.
        GridLayoutManager layoutManager = new NonScrollGridLayoutManager(PhoneVodDetailActivity.this, spanCount);
        // The previous decoration is removed first, so repeated calls do not add spacing.
        if (recommendDecoration != null) {
            recommendRecycler.removeItemDecoration(recommendDecoration);
        }
        recommendDecoration = new GridSpacingDecoration(spanCount);
        recommendRecycler.addItemDecoration(recommendDecoration);
        recommendRecycler.setLayoutManager(layoutManager);

        recommendAdapter.onItemClickListener = new RecommendAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Tapping a recommendation ends any running cast session.
                if (null != castHelper) {
                    castHelper.endSession();
                }
            }
        };
        recommendRecycler.setAdapter(recommendAdapter);

        hideBufferView();
    }

    @Override
    public void onItemClick(Vod vod, int position) {
    }

    @Override
    public void onException(String exception) {
        hideBufferView();

        if (seasonOnlySelect && episodeAdapter != null) {
            episodeAdapter.clearData();
        }
        Logger.i(TAG, "onException:" + exception);
    }

    @Override
    public void showDownloadUrl(String downloadUrl) {

    }

    @Override
    public void loginFinish(String cpParameters, boolean loginSuccess) {
        super.loginFinish(cpParameters, loginSuccess);
        if (loginSuccess) {
            HandlerUtil.handleMessage(new HandlerUtil.HandlerCallBack() {
                @Override
                public void handleMessage(Object[] params) {
                    getDetailVod(null == currentVod ? receivedVod : currentVod);
                    downloadRightVod.checkDownloadRight(null == currentVod ? receivedVod
                            : currentVod);
                }
            });
            BroadcastManagerUtil.sendBroadcast(this, new Intent("android.himove.LOGIN_SUCCESS"));

            Logger.d(TAG, "onLoginFinalSuccess");

            if (null != playerMultipleView) {
                playerMultipleView.setGestureEnable(true);
            }
        } else {
            hideBufferView();
        }
    }

    @Override
    public void handleNetworkException(String exception) {
        if (!NetWorkUtils.isNetworkAvailable(PhoneVodDetailActivity.this)) {
            if (null != playerMultipleView && !playerMultipleView.isFullScreenState()) {
                noNetView.setVisibility(View.VISIBLE);
            }
        }
        hideBufferView();
    }

    /**
     * when press list view, must request disallow intercept touch event
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getRawX() - touchStartX) > 50) {
                    switch (v.getId()) {
                        case R.id.activity_vod_detail_horizontalListView_episod:
                            episodeGrid.requestDisallowInterceptTouchEvent(true);
                            break;
                        case R.id.activity_vod_detail_lv_musics:
                            musicList.requestDisallowInterceptTouchEvent(true);
                            break;
                        case R.id.activity_vod_detail_horizontalListView_still:
                            stillList.requestDisallowInterceptTouchEvent(true);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * click favorite by the current vod
     *
     * @param currentVod
     */
    private void toggleFavorite(final Vod currentVod) {
        if (null == currentVod) {
            return;
        }
        if (!LoginTool.getInstance().checkLogin()) {
            VodUtil.getInstance().playToStartLoginActivity(currentVod);
            Logger.d(TAG, "onClickFavoriteBySeason, go to login.");
            return;
        }
        favoriteIcon.setSelected(!favoriteIcon.isSelected());
        String id = currentVod.getId();
        Logger.d(TAG, "fav id = " + id);
        if (currentVod.isVodFavorited()) {
            Logger.d(TAG, "deleteFavorite start.");
            if (StringUtil.isEmpty(id)) {
                Logger.d(TAG, "the contentId is empty.");
            } else {
                // canAddFavorite blocks a second request until the callback of the first one has
                // run.
                if (canAddFavorite) {
                    List<String> contentId = new ArrayList<>();
                    contentId.add(id);
                    if (mineService == null) {
                        mineService = (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");
                    }
                    canAddFavorite = false;
                    mineService.deleteFavorites(contentId, new IManagerFavoriteCallback() {
                        @Override
                        public void onManagerResult(boolean isSuccess, Map<String, String> errorMap) {
                            canAddFavorite = true;
                            new RemoveFavoriteCallback(PhoneVodDetailActivity.this, currentVod)
                                    .onManagerResult(isSuccess, errorMap);
                        }
                    });
                }
            }
        } else {
            Logger.d(TAG, "addToFavorite start.");
            if (StringUtil.isEmpty(id)) {
                Logger.d(TAG, "the contentId is empty.");
            } else {
                if (canAddFavorite) {
                    canAddFavorite = false;
                    if (mineService == null) {
                        mineService = (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");
                    }
                    mineService.addFavorite(id, new IManagerFavoriteCallback() {
                        @Override
                        public void onManagerResult(boolean isSuccess, Map<String, String> errorMap) {
                            canAddFavorite = true;
                            new AddFavoriteCallback(PhoneVodDetailActivity.this, currentVod)
                                    .onManagerResult(isSuccess, errorMap);
                        }
                    });
                }
            }
        }
    }

    /**
     * Bitrate label of the player, or an empty string when there is no player view.
     */
    final String getCurrentBitrateName() {
        String currentBitrthName = "";
        if (playerMultipleView == null) {
            Logger.i(TAG, "currentBitrateName: playerMultipleView is null");
            return currentBitrthName;
        }
        return playerMultipleView.getBitrateText();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both return false.
     */
    private static boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    protected String getTag() {
        return "PhoneVodDetailActivity";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult=" + requestCode + "resultCode=" + resultCode);
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * register broadcast to receiver screen change
     */
    private void registerScreenChangeReceiver() {
        Logger.i(TAG, "PhoneVodDetailActivity->registerScreenChangeReceiver().");

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenChangeReceiver = new ScreenChangeReceiver();
        registerReceiver(screenChangeReceiver, filter);
    }

    /**
     * Purchase success, failure and cancel all go to buyReceiver.
     */
    private void registerBuyBroadCastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.top.authorization.buysuccess");
        filter.addAction("com.top.authorization.buyfail");
        filter.addAction("com.top.authorization.buycancel");
        BroadcastManagerUtil.registerReceiver(this, buyReceiver, filter);
    }

    private void unregisterBuyBroadCastReceiver() {
        if (null != buyReceiver) {
            BroadcastManagerUtil.unregisterReceiver(this, buyReceiver);
        }
    }

    /**
     * Pause and play requests from elsewhere in the app go to pausePlayReceiver.
     */
    private void setPlayerPauseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("set_player_pause");
        filter.addAction("set_player_play");
        BroadcastManagerUtil.registerReceiver(this, pausePlayReceiver, filter);
    }

    /**
     * sends a delayed cast button refresh after connectivity changes
     */
    private static final class ConnectivityReceiver extends BroadcastReceiver {
        private Handler handler;

        public ConnectivityReceiver(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null
                    || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }

            if (handler == null) {
                Logger.w(TAG, "mHandler is null!");
                return;
            }
            // Posts five refreshes, 0, 1, 2, 3 and 4 seconds after the change, so the cast button
            // is checked again while the connection settles.
            for (int i = 0; i < 5; i++) {
                handler.sendEmptyMessageDelayed(REFRESH_MEDIABUTTON, i * 1000L);
            }

        }
    }

    /**
     * Acts only while this activity is on top. Screen off stops playback, and screen on keeps
     * isScreenOn false. User present sets it true and calls onResume directly, so playback resumes
     * only after unlock.
     */
    public final class ScreenChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i(TAG, "->ScreenChangeReceiver(): action = " + action);

            if (!isTopActivity()) {
                return;
            }

            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                isScreenOn = false;
                if (null != multipleViewControl) {
                    multipleViewControl.setPlaying(false);
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action) && isTopActivity()) {
                isScreenOn = true;
                onResume();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                isScreenOn = false;
            }
        }
    }

    /**
     * NonScrollGridLayoutManager
     *
     */
    private static final class NonScrollGridLayoutManager extends GridLayoutManager {
        /**
         * Vertical grid with the given column count, in normal order.
         */
        public NonScrollGridLayoutManager(Context context, int columnNum) {
            super(context, columnNum, GridLayoutManager.VERTICAL, false);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * consumes all touch events so the views below get none
     */
    private static final class ConsumeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /**
     * NetWorkStateReceiver
     *
     */
    private final class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null
                    || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Logger.i(TAG, "NetWorkStateReceiver: Invalid intent or action, ingore.");
                return;
            }
            if (playerMultipleView == null) {
                Logger.i(TAG, "NetWorkStateReceiver: playerMultipleView is null, ingore.");
                return;
            }

            if (NetWorkUtils.isNetworkAvailable(PhoneVodDetailActivity.this)) {
                Logger.d(TAG, "NetWorkStateReceiver: isNetworkAvailable");
                if (playerMultipleView.isNoNetShown() && noNetView.getVisibility() == View.VISIBLE) {
                    noNetView.setVisibility(View.GONE);
                    if (needLogin()) {
                        LoginTool.getInstance().tryLogin();
                    } else {
                        getDetailVod(receivedVod);
                        downloadRightVod.checkDownloadRight(receivedVod);
                    }
                }
            } else {
                Logger.d(TAG, "NetWorkStateReceiver: isNetworkAvailable = false!");
                if (null != multipleViewControl && !multipleViewControl.isLocalPlay) {
                    // At load state 0 no overlay is shown; the next playOnline seeks back to the
                    // saved snap time instead.
                    if (playerMultipleView.getLoadState() != 0) {
                        noNetView.setVisibility(View.VISIBLE);
                        playerMultipleView.showNoNetworkView(true);
                        playerMultipleView.getBufferPV().setVisibility(View.GONE);
                    } else {
                        needSnapSeek = true;
                    }
                }
            }

            // The first broadcast after registration carries the existing state and is not passed
            // to the player as a change.
            if (networkChangedFromRegister) {
                Logger.i(TAG, "NetWorkStateReceiver: isNetworkChangedFromRegister, ingore.");
                networkChangedFromRegister = false;
                return;
            }
            if (multipleViewControl != null) {
                multipleViewControl.onNetworkChanged();
            }
        }
    }

}
