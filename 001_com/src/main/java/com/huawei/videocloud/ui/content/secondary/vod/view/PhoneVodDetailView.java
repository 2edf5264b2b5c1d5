/*
 * Shows a video-on-demand detail page with an embedded player that the user can drag between a
 * full-width window and a small floating window. The hosting activity calls onViewCreate, which
 * reads the launch intent, registers receivers and requests the content detail. showVodDetail then
 * fills in the text, stills and recommendations, and setMenuAdapter branches on the vod type.
 * Movies play at once, while series and seasons ask VodDetailController for lists that come back
 * through showSitcomList, showSeasonSitcomList and showRecmVod. The chosen episode goes to
 * MultipleViewControl through playDownloadOrOnline. Mutable state is shared by all these paths
 * (receivedVod, currentVod, mCurrentPlayingVod, seasonClickVod, mSitcomsList, seasonMaps), and
 * onDestroy resets it so the same view can serve the next onViewCreate.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.adapter.cache.SessionService;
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
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.facebookLogger.FacebookLoggerManager;
import com.huawei.videocloud.framework.component.facebookLogger.events.FacebookLoggerEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsBufferEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.component.share.ShareManager;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.VideoPlayBufferDelayEvent;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.cast.CastHelper;
import com.huawei.videocloud.logic.cast.CastMediaInfo;
import com.huawei.videocloud.logic.cast.CastStatus;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.MainPlayer;
import com.huawei.videocloud.logic.impl.player.audio.AudioService;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.media.MediaFileSelector;
import com.huawei.videocloud.logic.impl.player.right.data.CheckStatusResult;
import com.huawei.videocloud.logic.impl.player.right.data.PlayCheckStatus;
import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.sdk.mem.bean.CastDetail;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.Content;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.ProduceZone;
import com.huawei.videocloud.sdk.mem.bean.Sitcom;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.right.DownloadRightVod;
import com.huawei.videocloud.ui.content.secondary.vod.VodDownloadEpisodeActivity;
import com.huawei.videocloud.ui.content.secondary.vod.VodSingleStillOrTrailerActivity;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.EpisodeAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GridSpacingDecoration;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.RecommendAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.SeasonAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.StillGridAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.listener.RecommendClickListener;
import com.huawei.videocloud.ui.content.secondary.vod.callback.DownloadRightCallback;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.content.view.PullProgressView;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.player.MultipleViewControl;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.ui.player.listener.ItemClickListener;
import com.huawei.videocloud.ui.player.view.CastPlayerMutipleView;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;
import com.huawei.videocloud.util.DealSecondClickUtil;
import com.huawei.videocloud.util.DebugMessageUtil;
import com.huawei.videocloud.util.DensityUtil;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * The view is its own click listener for the detail buttons and receives controller,
 * download-right and item callbacks. The three gesture callbacks from
 * PlayerMultipleView.GestureResponseListener and onItemClick have empty bodies here; dragging is
 * handled by SwitchWindowTouchListener instead.
 */
public class PhoneVodDetailView extends RelativeLayout implements View.OnClickListener, VodDetailCallback,
    DownloadRightCallback, ItemClickListener, PlayerMultipleView.GestureResponseListener {
    private static final int ACESS_TO_DOWNLOAD = 1;

    /**
     * This literal equals the platform connectivity-change action. Both network receivers register
     * for it, and NetWorkStateReceiver also checks it again before acting.
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Multiplied by the screen density in initialSubviews to give episodItemHorSpace, the pixel
     * gap between columns of the episode and season grids; at density 3 this is 83 px after
     * truncation.
     */
    private static final float CONSTAINTVALUE = 27.75f;

    // two floats closer than DEVIATION are treated as equal
    private static final double DEVIATION = 0.0000001;

    private static final int DOCUMENTARY_TYPE = 101;

    /**
     * Action of the local broadcast that loginFinish sends after a successful login.
     */
    private static final String LOGIN_SUCCESS_BRODAST = "android.himove.LOGIN_SUCCESS";

    /**
     * Converted to marginPx in initWindowPlayerView. Because it is zero, the minimized window gets
     * no right margin, no detail margin and no elevation from the margin arithmetic in
     * updateVideoView and goMin.
     */
    private static final int MARGIN_DP = 0;

    private static final int NOACESS_TO_DOWNLOAD = 0;

    /**
     * Used as mMinRatio when the layout starts in landscape, so the minimized player is a quarter
     * of the full size instead of half.
     */
    private static final float ONE_FOURTH = 0.25F;

    private static final float ONE_HALF = 0.5F;

    /**
     * Message code handled by mHandler. NetWorkStateReceiverForGoogleCast posts it, and onDestroy
     * removes any still queued.
     */
    private static final int REFRESH_MEDIABUTTON = 1;

    /**
     * Converts buffering time from milliseconds to whole seconds in sendPlayBufferEvent. It also
     * spaces the cast-button refresh messages one second apart.
     */
    private static final long SECOND_TO_MILLI = 1000L;

    /**
     * Action of the local broadcast built by sendBroadcast, which carries receiverPlayCheckStatus
     * under the extra "playrightcheckstatus".
     */
    private static final String STARTPLAY = "startplay";

    private static final String TAG = "PhoneVodDetailView";

    /**
     * originalHeight is originalWidth divided by this ratio. For example, a 1080 px wide screen
     * gives (int) (1080 / 1.777...) = 607 px.
     */
    private static final float VIDEO_RATIO = 16 / 9F;

    /**
     * confirmState snaps a maximized player to the minimized state when a drag leaves its width at
     * or below this fraction of originalWidth. On a 1080 px screen that is 1026 px.
     */
    private static final float WIDTH_MAX_SCALE = 0.95f;

    /**
     * When the player is already minimized, confirmState keeps it minimized only if the width
     * falls below this fraction (54 px on a 1080 px screen); otherwise it goes back to full size.
     */
    private static final float WIDTH_MIN_SCALE = 0.05f;

    /**
     * Built in goToPlaySeries for the current episode list. Season taps replace its data instead
     * of building a new adapter.
     */
    private EpisodeAdapter adapter;

    /**
     * Largest top margin the player window can be dragged to, which is the y position of the fully
     * minimized window. onMeasure recomputes it, and updateVideoView and goMin read it.
     */
    private float allScrollY;

    private RelativeLayout arrow;

    private AudioManager audioManager;

    private AudioService audioService;

    private PullProgressView bufferPV;

    /**
     * Becomes true only when the goMin animation ends, and false again on goMax or on any vertical
     * drag. While true, horizontal swipes move the small window and a release chooses between
     * dismissView and goMin.
     */
    private boolean canHide;

    /**
     * Copied from the intent into multipleViewControl.categoryId, but only when it is not empty.
     */
    private String categoryId;

    private String categoryName;

    /**
     * Display name of the first language of the current vod, set by setBasicInf and passed to
     * download, share and favorite events.
     */
    private String curLanguage;

    /**
     * Episode chosen last, by selectVod or goToPlaySeries. Download, share, login retry and
     * analytics use it in place of receivedVod whenever it is set.
     */
    private Vod currentVod;

    private ImageView downloadBtn;

    private DownloadRightVod downloadRightVod;

    /**
     * Pixel width of one episode or season cell (45 dp), used for grid widths and for centering in
     * scrollToPosition.
     */
    private int episodItemHorSpace;

    private int episodItemWidth;

    private GridView episodLv;

    private LinearLayout episodUpdate;

    private ImageView favoriteIv;

    /**
     * Episode to preselect inside a series list. It holds the "mvod" extra when the "fvod" extra
     * is a series or season, or an episode picked from another season in selectNewSeasonVod.
     * selectSeason and onDestroy clear it.
     */
    private Vod fromHistoryVod;

    private TaskDBHelper helper;

    /**
     * Set when getIntentFromActivity already built the episode menu from the intent vod.
     * showVodDetail then skips setMenuAdapter so the lists are not loaded twice; only onDestroy
     * clears it.
     */
    private boolean isAuthedBeforeGetDetail;

    private boolean isFromBoot;

    /**
     * Value of the intent extra "vodFrom". It is handed to multipleViewControl.source and reported
     * as the source of buffer events.
     */
    private String isFromPage;

    /**
     * True when opened from the short-video list; only then does cacheShortViewBookmark store a
     * bookmark.
     */
    private boolean isFromShortVideo;

    private VodDetailTextView language;

    private LinearLayout llEpisodAll;

    private CastHelper mCastHelper;

    private CastPlayerMutipleView mCastPlayerMutipleView;

    private String mCastUrl;

    /**
     * Episode or vod currently handed to the player. Season lists look up its index with
     * getPositionInSeason to keep the highlight on it.
     */
    private Vod mCurrentPlayingVod;

    private GridSpacingDecoration mDecoration;

    /**
     * Detail area under the player. It fades while dragging and is hidden when the minimize
     * animation ends.
     */
    private View mDetailLayout;

    private TextView mImdb;

    private Intent mIntent;

    // measured values used to recompute allScrollY
    private int mLastOriginalHeigth;

    private int mLastmeasureHeight;

    private LinearLayout mLlRecommend;

    private ListView mLvMusic;

    private MediaRouteButton mMediaRouteButton;

    /**
     * Set when setReceiver registers the connectivity receiver, whose first delivery follows the
     * registration. NetWorkStateReceiver consumes the flag on that first delivery so it does not
     * call multipleViewControl.onNetworkChanged for it.
     */
    private boolean mNetworkChangedFromRegister;

    private RelativeLayout mNodatetipsView;

    /**
     * Last playable passed to showCastBtn; loadUrlToCast reads its vod and sourceId.
     */
    private Playable mPlayable;

    private LinearLayout mPlayerViewLayout;

    /**
     * Adapter over the player and detail layout params that the drag and snap animations operate
     * on.
     */
    private PlayerViewWrapper mPlayerViewWrapper;

    private LinearLayout mRecommendMore;

    private View mRootView;

    /**
     * Seasons of the current series as delivered to showSeasonSitcomList; season taps index into
     * it.
     */
    private List<Vod> mSeasonSitcomsList;

    /**
     * Episodes of the series or season being played. currentPosition, episodMoreSelected and list
     * click positions index into it.
     */
    private List<Vod> mSitcomsList;

    private int marginPx;

    private IServiceMine mineService;

    private TextView movieName;

    private TextView movieSynopsis;

    private MyScrollview myScrollView;

    private NetWorkStateReceiver networkStateReceiver;

    /**
     * 1 when the player is maximized and mMinRatio when minimized. goMax and goMin set it before
     * their animations start, so touches during an animation already see the target state.
     */
    private float nowStateScale;

    /**
     * Full-size player height, derived from originalWidth and VIDEO_RATIO in initWindowPlayerView.
     */
    private int originalHeight;

    /**
     * Full-size player width, taken from the display width in pixels.
     */
    private int originalWidth;

    /**
     * Taken in onViewCreate; sendGABufferEvent reports the milliseconds elapsed since then.
     */
    private long playInitTime;

    private PlayerMultipleView playerMultipleView;

    private View playerTitleBar;

    private TextView playtimes;

    /**
     * Main content of the page. It starts from the intent and is replaced by the detail response,
     * by the chosen season in season views, and by the tapped season in selectNewSeasonVod.
     */
    private Vod receivedVod;

    private List<Vod> recmVodlist;

    private RecyclerView recommendRecyclerView;

    private ScreenChangeReceiver screenChangeReceiver;

    private LinearLayout scrollLayout;

    private HorizontalScrollView scrollView;

    private SeasonAdapter seasonAdapter;

    /**
     * Season whose episodes are currently listed. When it differs from receivedVod,
     * isShowEqualPlay is false and clicks go through selectNewSeasonVod.
     */
    private Vod seasonClickVod;

    private GridView seasonLv;

    /**
     * Cache of episode lists keyed by season id, filled by cacheEpisodsBySeason and read by
     * getEpisodsBySeason to avoid reloading a season.
     */
    private Map<String, List<Vod>> seasonMaps;

    private HorizontalScrollView seasonScrollView;

    private TextView seasonTv;

    /**
     * Parent series of the season being shown. showSeasonSitcomList only builds the season strip
     * when it is set.
     */
    private Vod seriesVod;

    private IServiceSubscribe serviceSubscribe;

    private ImageView share;

    private AlertDialog shareDialog;

    private View split;

    private HorizontalListView still;

    private LinearLayout stillLayout;

    private BroadcastReceiver timePowerChangeReceiver;

    private View topView;

    /**
     * Duration in seconds from the first media file of the vod, kept for download, share and
     * favorite events.
     */
    private int totalSecondTime;

    private VodDetailTextView totaltime;

    private TextView tvEpisodeAll;

    private IServiceVideoSDK videoSDKService;

    private RelativeLayout vipLay;

    private TextView visitTimeTV;

    private VodDetailController vodDetailController;

    private VodDownloadMovieView vodDownloadMovieView;

    private VodEpisodMoreView vodEpisodMoreView;

    private VodRecommendMoreView vodRecommendMoreView;

    private VodSynopsisView vodSynopsisView;

    private VodDetailTextView year;

    /**
     * True when the vod type uses portrait posters. It makes the recommendation grid three columns
     * wide instead of two.
     */
    private boolean isVertical = false;

    /**
     * Paging offset passed to every controller list request. Nothing in this view changes it, so
     * requests always start at 0.
     */
    private int offset = 0;

    /**
     * Set by the pause broadcast. While true, onPause and onResume return after their first steps.
     * onResume clears it for VIP or logged-in users, and onDestroy resets it.
     */
    private boolean showSubVipLayout = false;

    private boolean isMusicVideo = false;

    private NetWorkStateReceiverForGoogleCast mNetworkStateReceiverForGoogleCast = null;

    /**
     * 控制 GoogleCast 的按钮显示
     */
    private boolean isCastControlCanShow = false;

    private MultipleViewControl multipleViewControl = null;

    /**
     * True after a season tap. showSitcomList then swaps the existing adapter's data instead of
     * building a new episode grid, and onException clears that adapter.
     */
    private boolean isSeasonClick = false;

    /**
     * When set through setSeasonAuto, the next episode list starts at index 0 instead of the
     * bookmarked episode; the flag is cleared once used.
     */
    private boolean seasonAuto = false;

    /**
     * Index in mSitcomsList of the selected episode. It is read by share and favorite events and
     * exposed through getSelectedSitcomPosition.
     */
    private int currentPosition = 0;

    /**
     * Index of the highlighted season. setMenuAdapter derives it from the parent's sitcom number,
     * and the season scroll helper updates it.
     */
    private int currentSeasonPosition = 0;

    /**
     * Selection in the more-episodes panel. episodMoreHandler and dismissAllDialog scroll the
     * strip back to it.
     */
    private int episodMoreSelected = 0;

    private ArrayList<Picture> stillList = new ArrayList<Picture>();

    /**
     * Media file chosen for download by setDownloadBtnLight the first time it can be picked.
     * downloadClicked does nothing while it is null.
     */
    private VodMediaFile downloadVodMediaFile = null;

    private boolean continuePressed = true;

    /**
     * Set once the download right has been resolved or a list finished loading.
     * setDownloadBtnLight only lights the button when both this and isPlayReady are true.
     */
    private boolean isCanDownload = false;

    /**
     * Set when multipleViewControl's handler gets a message other than the buffer codes.
     */
    private boolean isPlayReady = false;

    private boolean isRecommendClick = false;

    /**
     * Prevents setReceiver from registering NetWorkStateReceiver twice across repeated onResume
     * calls.
     */
    private boolean networkReceiverRegisted = false;

    /**
     * Lock that lets only one favorite add or delete request run at a time; the callback reopens
     * it on success and on failure.
     */
    private boolean favoriteEnable = true;

    private boolean isEpisode = false;

    /**
     * Created on a buy-success broadcast with drmStatus SUCCESS, then sent to listeners by
     * sendBroadcast.
     */
    private PlayCheckStatus receiverPlayCheckStatus = null;

    /**
     * Set after the first download-right result. Without it, downloadJudge does not offer the
     * purchase dialog.
     */
    private boolean checkClick = false;

    /**
     * Set by onBackPressed. While it is true, onPause and selectNewSeasonVod skip saving the
     * snapshot time and suspending the player core.
     */
    private boolean hasPressBack = false;

    /**
     * False after a screen-off broadcast; onResume then returns early until USER_PRESENT sets it
     * back.
     */
    private boolean isScreenOn = true;

    /**
     * Episode index from the intent extra "vodIndex", with -1 meaning none. goToPlaySeries prefers
     * it over history, and season changes clear it.
     */
    private int forSearchIndex = -1;

    /**
     * Set by tapping the no-network view. The next playDownloadOrOnline call only consumes the
     * flag instead of handing the vod to the player again.
     */
    private boolean isClickRefresh = false;

    private boolean isFromBuyHistory = false;

    /**
     * Intent extra "isFullScreen". It makes the first playDownloadOrOnline call switch to full
     * screen, once.
     */
    private boolean isFromExternal = false;

    /**
     * Set by the VIP-order receiver so the next onResume retries playback instead of restarting
     * the surface.
     */
    private boolean isOrderSuccess = false;

    // playerView scale when minimized; 0.25 in landscape
    private float mMinRatio = ONE_HALF;

    /**
     * String form of the last detail response. An identical response only hides the progress
     * indicator; onDestroy empties it so a reopened page redraws.
     */
    private String mContentDetailString = "";

    /**
     * Set before opening a still or trailer page. It makes onPause stop the monitor and onResume
     * restart it for a non-mini player.
     */
    private boolean isGotoStill = false;

    /**
     * Set when the network drops while the player load state is 0. The next play then starts from
     * the saved snapshot time.
     */
    private boolean netWorkAgain = false;

    /**
     * When true, onDestroy keeps the brightness for the next player and leaves the window
     * brightness as it is.
     */
    private boolean detailGoon = false;

    /**
     * Brightness handed to the next MultipleViewControl created in initData; -1 means none was
     * kept.
     */
    private int mBrightnessSize = -1;

    /**
     * Reacts to a VIP order: VIP users get the split line instead of the VIP banner, and
     * isOrderSuccess makes the next onResume retry playback.
     */
    private BroadcastReceiver getOrderStatusRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (serviceSubscribe.isVip()) {
                vipLay.setVisibility(GONE);
                split.setVisibility(VISIBLE);
            } else {
                vipLay.setVisibility(VISIBLE);
                split.setVisibility(GONE);
            }
            isOrderSuccess = true;
        }
    };

    /**
     * Updates the cast route button, and the cast button inside the player, after network changes.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MEDIABUTTON:
                    refreshMediaButtonInActivtiy();
                    if (playerMultipleView != null) {
                        playerMultipleView.updateCastButtonVisibility();
                    }
                    break;

                default:
                    Logger.d(TAG, "this handle only use for cast ,check");
                    break;
            }
        }
    };

    /**
     * Closes the more-episodes panel. A message with what 1 carries the new selection in obj; any
     * other message re-applies the previous selection before scrolling the strip to it.
     */
    private Handler episodMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ViewUtil.getInstance().outAnimation(mActivity, vodEpisodMoreView);
            if (1 == msg.what) {
                episodMoreSelected = (Integer) msg.obj;
            }
            adapter.setSelectedPosition(episodMoreSelected);
            adapter.notifyDataSetChanged();
            scrollToPosition(episodMoreSelected);
        }
    };

    /**
     * Receives results posted by DownloadRightVod and handles them the same way as
     * downloadRightResult.
     */
    private ViewHandler downloadRightVodHandler = new ViewHandler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.d(TAG, "downloadRightVodHandler!");
            dealWithDownloadVodMessage(msg);
        }
    };

    /**
     * 登录成功广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // After a login broadcast, re-checks the download right and resumes the subscribe flow if
        // the pay overlay is showing, hides the buy button, then requests the detail again.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && null != intent.getAction()) {
                if ("user_login_success".equals(intent.getAction())) {
                    Logger.d(TAG, "login success");
                    if (playerMultipleView != null) {
                        if (playerMultipleView.isPayVisible()) {
                            downloadRightVod.checkDownloadRight(receivedVod);
                            playerMultipleView.onSubscribeClick();
                        }
                        playerMultipleView.hideBuyNowBtn();
                    }
                    getDetailVod(receivedVod);
                }
            } else {
                Logger.w(TAG, "receiver: intent or intent action is null return");
            }
        }
    };

    /**
     * Handles purchase results. Success allows offline download, lights the download button when
     * possible and records a successful DRM status. Failure or cancel restores the player's
     * post-purchase views. Both paths close the blocking progress dialog.
     */
    private BroadcastReceiver buyBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && null != intent.getAction()) {
                String action = intent.getAction();
                Logger.i(TAG, "action:" + action);
                if (playerMultipleView == null) {
                    Logger.d(TAG, "Plz attention, buyBroadCastReceiver, null == playerMultipleView");
                    return;
                }
                if (action == null) {
                    Logger.d(TAG, "action is null");
                    return;
                }
                if (action.equals("com.top.authorization.buysuccess")) {
                    playerMultipleView.isOffline = true;
                    isCanDownload = true;
                    setDownloadBtnLight(true);
                    if (null == receiverPlayCheckStatus) {
                        receiverPlayCheckStatus = new PlayCheckStatus();
                    }
                    receiverPlayCheckStatus.drmStatus = (CheckStatusResult.SUCCESS);
                    Logger.i(TAG, "times:isShowingDialog");
                } else {
                    playerMultipleView.showAfterBuyViews(false);
                }
                BlockedProgressDialog.dismissProgress();
            } else {
                Logger.w(TAG, "buyBroadCastReceiver: intent or intent action is null return");
            }
        }
    };

    /**
     * 监听home键
     */
    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        // The platform sends ACTION_CLOSE_SYSTEM_DIALOGS when the home or recents key is pressed;
        // the player control is then marked to resume later.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && null != intent.getAction()) {
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    if (multipleViewControl != null) {
                        multipleViewControl.isResumeNeeded = true;
                    }
                }
            } else {
                Logger.w(TAG, "homeReceiver: intent or intent action is null return");
            }
        }
    };

    /**
     * 接收暂停/继续播放广播
     */
    private BroadcastReceiver setPlayerPauseReceiver = new BroadcastReceiver() {
        // Pauses or resumes the player surface on local broadcasts. The pause path sets
        // showSubVipLayout so the lifecycle methods leave the player alone until it is cleared.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && null != intent.getAction()) {
                String action = intent.getAction();
                if (multipleViewControl == null) {
                    Logger.w(TAG, "setPlayerPauseReceiver: multipleViewControl is null return");
                    return;
                }
                if (TextUtils.isEmpty(action)) {
                    Logger.w(TAG, "setPlayerPauseReceiver: action is null return");
                } else if ("set_player_pause".equals(action)) {
                    Logger.d(TAG, "Get pause-broadcast!");
                    showSubVipLayout = true;
                    multipleViewControl.stopSurface(false);
                    multipleViewControl.isSurfaceStopped = false;
                } else if ("set_player_play".equals(action)) {
                    Logger.d(TAG, "setPlayerPauseReceiver:restartSurface()");
                    multipleViewControl.restartSurface();
                    multipleViewControl.isSurfaceStopped = true;
                }
            } else {
                Logger.w(TAG, "setPlayerPauseReceiver: intent or intent action is null return");
            }
        }
    };

    /**
     * Hosting activity. Inflation, receivers, dialogs and window flags all go through it, so the
     * view must be built with an Activity context.
     */
    private Activity mActivity;

    /**
     * Each constructor keeps the activity and then calls initialSubviews, which inflates through
     * mActivity and needs it to be set.
     */
    public PhoneVodDetailView(Context context) {
        super(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        initialSubviews();
    }

    public PhoneVodDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        initialSubviews();
    }

    public PhoneVodDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        initialSubviews();
    }

    //getters & setters
    public Playable getPlayable() {
        return mPlayable;
    }

    public String getCastUrl() {
        return mCastUrl;
    }

    public PlayerMultipleView getPlayerMultipleView() {
        return playerMultipleView;
    }

    public MultipleViewControl getMultipleViewControl() {
        return multipleViewControl;
    }

    public boolean getContinuePressed() {
        return continuePressed;
    }

    public boolean getIsEpisode() {
        return isEpisode;
    }

    public MyScrollview getMyScrollview() {
        return myScrollView;
    }

    /**
     * Closes only the first visible overlay, in the order episodes, synopsis, recommendations,
     * download, and returns true. Otherwise it dismisses the share dialog if it is showing and
     * returns false, so onBackPressed goes on to handle the back key itself.
     */
    public boolean dismissAllDialog() {
        boolean isDismissed = true;
        if (isViewVisible(vodEpisodMoreView)) {
            ViewUtil.getInstance().outAnimation(mActivity, vodEpisodMoreView);
            scrollToPosition(episodMoreSelected);
        } else if (isViewVisible(vodSynopsisView)) {
            ViewUtil.getInstance().outAnimation(mActivity, vodSynopsisView);
        } else if (isViewVisible(vodRecommendMoreView)) {
            ViewUtil.getInstance().outAnimation(mActivity, vodRecommendMoreView);
        } else if (isViewVisible(vodDownloadMovieView)) {
            ViewUtil.getInstance().outAnimation(mActivity, vodDownloadMovieView);
            vodDownloadMovieView.unregisterReceiver();
        } else {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            isDismissed = false;
        }
        return isDismissed;
    }

    public CastHelper getCastHelper() {
        return mCastHelper;
    }

    public Vod getmCurrentPlayingVod() {
        return mCurrentPlayingVod;
    }

    /**
     * Shows the route button only when casting was allowed through isCastControlCanShow and the
     * button is enabled.
     */
    public void refreshMediaButtonInActivtiy() {
        if (null == mMediaRouteButton) {
            Logger.d(TAG, "mMediaRouteButton is null");
        } else {
            mMediaRouteButton.setVisibility(isCastControlCanShow && mMediaRouteButton.isEnabled()
                ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds cast media info from mPlayable: title, introduction, original-size poster and source
     * id. Duration and position come from the main player, and autoPlay is the opposite of paused.
     * Nothing is sent when the cast URL is empty or there is no playable or vod.
     */
    public void loadUrlToCast(boolean paused) {
        Logger.d(TAG, "mCastUrl:" + mCastUrl);
        DebugMessageUtil.showDebugToast(mActivity.getApplicationContext(), "mCastUrl:" + mCastUrl);
        if (TextUtils.isEmpty(mCastUrl)) {
            Logger.d(TAG, "mCastUrl is empty return");
            return;
        }
        if (mPlayable == null) {
            Logger.d(TAG, "mPlayable == NULL return");
            return;
        }
        Vod vod = mPlayable.vod;
        if (vod == null) {
            Logger.d(TAG, "vod == NULL return");
            return;
        }
        String imageUrl = "";
        String title = vod.title();
        String subTitle = vod.getIntroduce();
        Picture picture = vod.getPicture();
        if (picture != null) {
            imageUrl = picture.getPosterOfSize(Picture.PictureSize.ORIGINAL);
        }
        String url = mPlayable.sourceId;
        Logger.d(TAG, "title: " + title + " ,subTitle: " + subTitle + " ,imageUrl: " + imageUrl);
        if (mCastPlayerMutipleView != null) {
            mCastPlayerMutipleView.setMovieName(title);
        }
        CastMediaInfo mediaInfo = new CastMediaInfo();
        mediaInfo.title = title;
        mediaInfo.subTitle = subTitle;
        mediaInfo.imageUrl = imageUrl;
        mediaInfo.contentUrl = url;
        mediaInfo.contentType = "videos/mp4";
        if (multipleViewControl != null) {
            MainPlayer mainPlayer = multipleViewControl.mainPlayer;
            if (mainPlayer != null) {
                mediaInfo.duration = mainPlayer.getDuration();
            }
        }
        // Without a player control, casting starts from position 0.
        mediaInfo.playPosition = multipleViewControl != null ? multipleViewControl.getCurrentPosition() : 0;
        mediaInfo.autoPlay = !paused;
        if (mCastHelper != null) {
            mCastHelper.loadMedia(mediaInfo);
        }
    }

    /**
     * The order matters. initData recreates the player control that onDestroy released.
     * getIntentFromActivity needs that control and may start the detail request. Receivers need
     * the views, goMax restores the full-size player, and onResume restarts playback.
     */
    public void onViewCreate(Intent intent) {
        Logger.i(TAG, "onViewCreate");
        mIntent = intent;
        playInitTime = System.currentTimeMillis();
        Logger.i(TAG, "onViewCreate: " + playInitTime);
        initData();
        getIntentFromActivity();
        registerReceiverOrBroadcast();
        resetStatus();
        hiddenSubviewsWhenCreate();
        goMax();
        onResume();
        if (null != receivedVod) {
            AnalyticsManager.getInstance().sendScreenName("detail_" + receivedVod.getId());
        }
    }

    /**
     * Puts the cast player view back to its starting values, so a reused page does not show the
     * previous content's progress or series state.
     */
    private void resetStatus() {
        if (mCastPlayerMutipleView != null) {
            mCastPlayerMutipleView.setActivity(mActivity);
            mCastPlayerMutipleView.totalTime = -1000L;
            mCastPlayerMutipleView.isPlaying = true;
            mCastPlayerMutipleView.currentPosition = -1L;
            mCastPlayerMutipleView.isSeries = false;
            mCastPlayerMutipleView.progressUpdateBlocked = false;
            mCastPlayerMutipleView.isTrackingTouch = false;
            mCastPlayerMutipleView.seekTime = 0;
            mCastPlayerMutipleView.hasPlayable = false;
        }
    }

    /**
     * Hides the sections that only appear once data arrives, then makes the whole page visible;
     * the constructor left it GONE.
     */
    private void hiddenSubviewsWhenCreate() {
        mLlRecommend.setVisibility(GONE);
        stillLayout.setVisibility(GONE);
        scrollLayout.setVisibility(GONE);
        episodUpdate.setVisibility(GONE);
        mMediaRouteButton.setVisibility(GONE);
        mLvMusic.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /**
     * Runs after initData because it takes the cast view from playerMultipleView. When
     * CastHelper.create returns null, the route button stays hidden.
     */
    private void initGoogleCast() {
        mCastPlayerMutipleView = playerMultipleView.getCastPlayerMutipleView();
        mMediaRouteButton = (MediaRouteButton) mRootView.findViewById(R.id.media_route_button);
        //创建Cast connect 和对应的回调  listener
        mCastHelper = CastHelper.create(mActivity, mMediaRouteButton, mCastPlayerMutipleView.getCastListener());
        if (null == mCastHelper) {
            Logger.e(TAG, "Cast Helper is null");
            mMediaRouteButton.setVisibility(GONE);
        }

        registerNetWorkBroadCastReceiverForGoogleCast();
        mCastPlayerMutipleView.setActivity(mActivity);
    }

    /**
     * Registers for the "order_vip_package_success" local broadcast handled by
     * getOrderStatusRecevier.
     */
    private void registerVipStatusReceriver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("order_vip_package_success");
        BroadcastManagerUtil.registerReceiver(mActivity, getOrderStatusRecevier, filter);
    }

    /**
     * The null check makes the second call (from onViewCreate after initialSubviews) a no-op.
     * onDestroy unregisters the receiver and nulls it so the next page can register again.
     */
    private void registerNetWorkBroadCastReceiverForGoogleCast() {
        if (mNetworkStateReceiverForGoogleCast != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        mNetworkStateReceiverForGoogleCast = new NetWorkStateReceiverForGoogleCast(mHandler);
        mActivity.registerReceiver(mNetworkStateReceiverForGoogleCast, filter);
    }

    /**
     * Registers setPlayerPauseReceiver for the pause and play actions through
     * BroadcastManagerUtil, which onDestroy uses again to unregister it.
     */
    private void registerSetPlayerPauseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("set_player_pause");
        filter.addAction("set_player_play");
        BroadcastManagerUtil.registerReceiver(mActivity, setPlayerPauseReceiver, filter);
    }

    /**
     * Called once per onViewCreate. onDestroy unregisters the same receivers, and each must be
     * unregistered through the same mechanism used here, activity or BroadcastManagerUtil.
     */
    private void registerReceiverOrBroadcast() {
        setClickListener();
        registerReLoginReceiver();
        registerLoginBroadcast();
        registerScreenChangeReceiver();
        registerBuySuccess();
        mActivity.registerReceiver(homeReceiver,
            new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerVipStatusReceriver();
        registerNetWorkBroadCastReceiverForGoogleCast();
        registerSetPlayerPauseReceiver();
    }

    /**
     * Looks up all detail views in the inflated layout. It sets the VIP banner and download button
     * visibility from the subscription service and the download switch, then sizes the player
     * window.
     */
    private void initView() {
        mImdb = (TextView) mRootView.findViewById(R.id.activity_vod__detail_tv_imdb);
        topView = mRootView.findViewById(R.id.top_view);
        // On devices with a notch (API 26+), the top spacer takes the notch height so the player
        // starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ViewUtil.getInstance()
            .hasNotchInScreen(mActivity)) {
            topView.getLayoutParams().height = ViewUtil.getInstance().getNotchHeight(mActivity);
            topView.setVisibility(VISIBLE);
        }
        scrollLayout = (LinearLayout) mRootView.findViewById(R.id.content_scroll_layout);
        movieName = (TextView) mRootView.findViewById(R.id.activity_vod_detail_tv_movie_name);
        split = mRootView.findViewById(R.id.vod_detail_rl_split1);
        movieSynopsis = (TextView) mRootView.findViewById(R.id.activity_vod_detail_tv_movie_synopsis);
        if (ViewUtils.isNeedLTR()) {
            movieSynopsis.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
        }
        downloadBtn = (ImageView) mRootView.findViewById(R.id.activity_vod_detail_iv_download);
        vipLay = (RelativeLayout) mRootView.findViewById(R.id.vod_detail_rl_vip);
        share = (ImageView) mRootView.findViewById(R.id.activity_vod_detail_iv_share);
        favoriteIv = (ImageView) mRootView.findViewById(R.id.activity_vod_detail_iv_favorite);
        playtimes = (TextView) mRootView.findViewById(R.id.activity_vod_detail_tv_playtimes);
        year = (VodDetailTextView) mRootView.findViewById(R.id.activity_vod_detail_tv_year);
        totaltime = (VodDetailTextView) mRootView.findViewById(R.id.activity_vod_detail_tv_totaltime);
        language = (VodDetailTextView) mRootView.findViewById(R.id.activity_vod_detail_tv_language);
        arrow = (RelativeLayout) mRootView.findViewById(R.id.activity_vod_detail_iv_arrow);

        seasonTv = (TextView) mRootView.findViewById(R.id.season_detail_tv);
        seasonLv = (GridView) mRootView.findViewById(R.id.activity_vod_detail_horizontalListView_season);
        episodLv = (GridView) mRootView.findViewById(R.id.activity_vod_detail_horizontalListView_episod);
        mLvMusic = (ListView) mRootView.findViewById(R.id.activity_vod_detail_lv_musics);
        seasonScrollView = (HorizontalScrollView) mRootView.findViewById(R.id.activity_vod_detail_hs_season);
        scrollView = (HorizontalScrollView) mRootView.findViewById(R.id.activity_vod_detail_hs_episod);
        episodUpdate = (LinearLayout) mRootView.findViewById(R.id.activity_vod_detail_ll_episod);

        tvEpisodeAll = (TextView) mRootView.findViewById(R.id.activity_vod_detail_tv_episode);
        llEpisodAll = (LinearLayout) mRootView.findViewById(R.id.activity_vod_detail_ll_more);
        still = (HorizontalListView) mRootView.findViewById(R.id.activity_vod_detail_horizontalListView_still);
        stillLayout = (LinearLayout) mRootView.findViewById(R.id.vod_detail_still_ll);
        recommendRecyclerView = (RecyclerView) mRootView.findViewById(R.id.activity_vod_detail_recycler_recommend);

        mRecommendMore = (LinearLayout) mRootView.findViewById(R.id.activity_vod_detail_ll_recommend_more);
        ViewUtils.setImageAutoMirrored((ImageView) findViewById(R.id.view_vod_detail_iv_more_imageview), true);
        ViewUtils.setImageAutoMirrored((ImageView) mRootView.findViewById(R.id.series_episodes_arrow), true);
        ViewUtils.setImageAutoMirrored((ImageView) mRootView
            .findViewById(R.id.view_vod_detail_ll_recommend_more_arrow), true);
        myScrollView = (MyScrollview) mRootView.findViewById(R.id.activity_vod_detail_myscrollview);
        playerTitleBar = mRootView.findViewById(R.id.player_title_bar);
        mNodatetipsView = (RelativeLayout) mRootView.findViewById(R.id.no_net_view);
        mLlRecommend = (LinearLayout) mRootView.findViewById(R.id.vod_detail_recommend_ll);

        vodRecommendMoreView = (VodRecommendMoreView) mRootView.findViewById(R.id.recommendmore_view);
        vodDownloadMovieView = (VodDownloadMovieView) mRootView.findViewById(R.id.downloadmovie_view);
        vodSynopsisView = (VodSynopsisView) mRootView.findViewById(R.id.synopsis_view);
        vodEpisodMoreView = (VodEpisodMoreView) mRootView.findViewById(R.id.episodmore_view);
        visitTimeTV = (TextView) mRootView.findViewById(R.id.number_watched_tv);
        bufferPV = (PullProgressView) mRootView.findViewById(R.id.detail_mul_buffer_pv);
        serviceSubscribe = (IServiceSubscribe) Framework.getInstance()
            .findService("subscribe.IServiceSubscribe");
        // The VIP banner is shown only to users who are not VIP.
        if (serviceSubscribe.isVip()) {
            vipLay.setVisibility(View.GONE);
        } else {
            vipLay.setVisibility(View.VISIBLE);
        }

        if (!StaticClass.isDownLoadOpen()) {
            downloadBtn.setVisibility(View.GONE);
        } else {
            downloadBtn.setVisibility(View.VISIBLE);
        }
        initWindowPlayerView();
    }

    /**
     * Sizes the player layout to the full display width at 16:9 and starts in the maximized state
     * (nowStateScale 1). A landscape configuration selects the quarter-size minimized ratio.
     */
    private void initWindowPlayerView() {
        mPlayerViewLayout = (LinearLayout) mRootView.findViewById(R.id.player_mul_view_layout);
        mDetailLayout = mRootView.findViewById(R.id.player_detail_view_layout);
        if (mPlayerViewWrapper == null) {
            mPlayerViewWrapper = new PlayerViewWrapper();
        }
        // densityDpi / 160 is integer division and is multiplied by MARGIN_DP, which is zero, so
        // marginPx is 0.
        marginPx = getContext().getResources().getDisplayMetrics().densityDpi / 160 * MARGIN_DP;
        nowStateScale = 1;
        if (mPlayerViewLayout.getContext().getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE) {
            mMinRatio = ONE_FOURTH;
        }
        originalWidth
            = mPlayerViewLayout.getContext().getResources().getDisplayMetrics().widthPixels;
        originalHeight = (int) (originalWidth / VIDEO_RATIO);
        ViewGroup.LayoutParams layoutParams = mPlayerViewLayout.getLayoutParams();
        layoutParams.width = originalWidth;
        layoutParams.height = originalHeight;
        mPlayerViewLayout.setLayoutParams(layoutParams);
    }

    /**
     * Recomputes allScrollY only when the measured height or originalHeight has changed. For
     * example, height 2000 px, originalHeight 607, ratio 0.5 and density 3 give 2000 - 303.5 - 150
     * - 0 = 1546.5 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mLastmeasureHeight != getMeasuredHeight() || mLastOriginalHeigth != originalHeight) {
            allScrollY = getMeasuredHeight() - (mMinRatio * originalHeight) - DensityUtil.dip2px(
                mActivity, 50.0F) - marginPx;
            mLastmeasureHeight = getMeasuredHeight();
            mLastOriginalHeigth = originalHeight;
        }
    }

    /**
     * Runs from the constructor and again from onViewCreate. The player view and its control are
     * created only when null, so onDestroy's release and nulling of the control lead to a fresh
     * one. The download-right helper, controller and audio service are rebuilt on every call.
     */
    private void initData() {

        Logger.i("playtime", "get in vod detail: "
            + TimeUtil.stampToDate("" + System.currentTimeMillis()));
        videoSDKService = (IServiceVideoSDK) Framework.getInstance()
            .findService("videosdk.IServiceVideoSDK");

        if (playerMultipleView == null) {
            playerMultipleView = (PlayerMultipleView) mRootView.findViewById(R.id.player_mul_view);
            Logger.e(TAG, "playerMultipleView is " + playerMultipleView);
            playerMultipleView.setSmallOrFullScreenChangeListener(
                new PlayerMultipleView.SmallOrFullScreenListener() {
                    @Override
                    public void onChanged(boolean isFullScreen, int width, int height) {
                        Logger.i(TAG, "onSmallOrFullScreenChanged, isFullScreen = "
                            + isFullScreen + ", width = " + width + ", height = " + height);
                        // In full screen the drag-to-minimize listener is removed and the notch
                        // spacer hidden; both come back when leaving full screen. The player
                        // layout then takes the reported size.
                        if (isFullScreen) {
                            topView.setVisibility(GONE);
                            playerMultipleView.setOnTouchListener(null);
                            playerMultipleView.getmMinViewPlayErrorLayout()
                                .setOnTouchListener(null);
                        } else {
                            topView.setVisibility(VISIBLE);
                            playerMultipleView.setOnTouchListener(new SwitchWindowTouchListener());
                            playerMultipleView.getmMinViewPlayErrorLayout()
                                .setOnTouchListener(new SwitchWindowTouchListener());
                        }
                        ViewGroup.LayoutParams layoutParams = mPlayerViewLayout.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new ViewGroup.LayoutParams(width, height);
                        } else {
                            layoutParams.width = width;
                            layoutParams.height = height;
                        }
                        mPlayerViewLayout.setLayoutParams(layoutParams);
                    }
                });
        }
        playerMultipleView.setSurfaceViewbg(true);
        // the drag gesture is only attached while not in full screen
        if (!playerMultipleView.isFullScreenState()) {
            playerMultipleView.setOnTouchListener(new SwitchWindowTouchListener());
            playerMultipleView.getmMinViewPlayErrorLayout()
                .setOnTouchListener(new SwitchWindowTouchListener());
        }
        if (multipleViewControl == null) {
            // Player events arrive here. What 2 carries a buffering time in milliseconds for the
            // stats event, what 3 triggers the analytics buffer event, and anything else marks the
            // player ready and tries to light the download button.
            multipleViewControl = new MultipleViewControl(playerMultipleView, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (2 == msg.what) {
                        sendPlayBufferEvent((Long) msg.obj);
                    } else if (3 == msg.what) {
                        sendGABufferEvent();
                    } else {
                        isPlayReady = true;
                        setDownloadBtnLight(true);
                    }
                }
            });
            // Restores the brightness kept by onDestroy when detailGoon was set; otherwise this is
            // -1.
            multipleViewControl.brightnessSize = mBrightnessSize;
        }
        initView();
        showProgressDialog();

        downloadRightVod = new DownloadRightVod(mActivity, downloadRightVodHandler);
        // Series events from the player control come back to this view.
        multipleViewControl.vodSeriesCallback = this;

        myScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Touching the scroll view enables its auto scroll, and the stop callback below disables
        // it again.
        myScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                myScrollView.autoScrollAbled(true);
                return false;
            }
        });
        myScrollView.setOnScrollListener(new MyScrollview.OnScrollListener() {
            @Override
            public void onScrolling(ScrollView l, int a, int b, int a1, int b1) {
            }

            @Override
            public void onScorllStart(ScrollView l) {
            }

            @Override
            public void onScorllStop(ScrollView l) {
                myScrollView.autoScrollAbled(false);
            }

            @Override
            public void onScorllEnd(ScrollView l) {
            }

            @Override
            public void onViewChanged(ScrollView l) {
            }
        });
        vodDetailController = ContentControllerFactory.createVodDetailController(this, mActivity);
        helper = TaskDBHelper.getInstance(App.getContext());
        Logger.i(TAG,
            "start create play: " + TimeUtil.stampToDate("" + System.currentTimeMillis()));
        // The download button starts dimmed and disabled; setDownloadBtnLight enables it once
        // playback and the download right are both ready.
        downloadBtn.setImageDrawable(SkinCompatResources
            .getDrawable(mActivity, R.mipmap.vod_download));
        downloadBtn.setAlpha(0.5f);
        downloadBtn.setEnabled(false);
        audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioService = new AudioService(audioManager);
        myScrollView.setPlayerComponents(playerTitleBar, playerMultipleView, mActivity);
    }

    /**
     * 监听时间与电量变化
     */
    private void registerReLoginReceiver() {
        // Updates the clock and battery indicator in the player's status bar, from minute ticks
        // and battery-change broadcasts.
        timePowerChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null != intent && null != intent.getAction()) {
                    if (playerMultipleView == null) {
                        Logger.d(TAG, "Plz attention, suspend, null == playerMultipleView");
                        return;
                    }
                    if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                        // Time ticks arrive once a minute, and each shows the current time as
                        // HH:mm.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale
                            .getDefault());
                        String currentTime = dateFormat.format(new Date());
                        playerMultipleView.setTimeText(currentTime);
                    }

                    if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                        int currentLevel = 0;
                        int total = 0;
                        boolean ischarging = false;
                        try {
                            currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                            // When the extras are missing, level defaults to 0 and scale to 100,
                            // so the indicator shows empty rather than failing.
                            total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

                            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                                BatteryManager.BATTERY_STATUS_UNKNOWN);
                            ischarging = status == BatteryManager.BATTERY_STATUS_CHARGING;

                        } catch (Exception e) {
                            Logger.e(TAG, "get system level or scale or status exception", e);
                        }
                        playerMultipleView.updatePowerView(currentLevel, total, ischarging);
                    }
                } else {
                    Logger.d(TAG, "timePowerChangeReceiver: intent is null return");
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mActivity.registerReceiver(timePowerChangeReceiver, intentFilter);
    }

    /**
     * Reads the launch extras into fields and the player control, and picks receivedVod from a
     * Playable or from stored objects. If a network exists, it either logs in or starts loading
     * the detail. It also builds the menu early when the intent vod already has enough data, and
     * sets the share button by vod type and language config. Without an intent, the title,
     * synopsis and rating are hidden.
     */
    private void getIntentFromActivity() {
        Logger.d(TAG, "getIntentFromActivity, mIntent = " + mIntent);
        if (mIntent != null) {
            SafeIntent intent = new SafeIntent(mIntent);
            isFromBoot = intent.getBooleanExtra("isFromBoot", false);
            // A launch from boot loads the login parameters before anything is requested.
            if (isFromBoot) {
                LoginTool.getInstance().getLoginParameters();
            }
            forSearchIndex = intent.getIntExtra("vodIndex", -1);
            isFromShortVideo = intent.getBooleanExtra("isFromShortVideo", false);
            int shortVideoPlayTime = intent.getIntExtra("shortVideoPlayTime", 0);
            multipleViewControl.setShortVideoPlayTime(shortVideoPlayTime);
            Playable playable = (Playable) intent.getParcelableExtra("Playable");

            isFromExternal = intent.getBooleanExtra("isFullScreen", false);
            isFromPage = intent.getStringExtra("vodFrom");
            categoryName = intent.getStringExtra("categoryName");
            categoryId = intent.getStringExtra("categoryId");
            multipleViewControl.categoryName = categoryName;
            if (!TextUtils.isEmpty(categoryId)) {
                multipleViewControl.categoryId = categoryId;
            }
            String playFrom = intent.getStringExtra(VodUtil.getInstance().getKeyAdjustVodFrom());
            multipleViewControl.source = isFromPage;
            multipleViewControl.playFrom = playFrom;
            if (null != playable) {
                receivedVod = playable.vod;
                multipleViewControl.setPlayable(playable);
            } else {
                // The intent carries keys into ObjectContainer instead of the objects. A missing
                // key is read as 0.
                Vod mvod = ObjectContainer.get(intent.getLongExtra("mvod", 0L), Vod.class);
                Vod fvod = ObjectContainer.get(intent.getLongExtra("fvod", 0L), Vod.class);
                // When "fvod" is a series or season (type 1 or 2), it becomes the page content and
                // "mvod" is kept as the episode to preselect. Otherwise "mvod" itself is the
                // content.
                if (fvod != null && (fvod.getVodtype() == 1 || fvod.getVodtype() == 2)) {
                    receivedVod = fvod;
                    fromHistoryVod = mvod;
                } else {
                    receivedVod = mvod;
                }
                if (playerMultipleView != null) {
                    playerMultipleView.hideFlowWarning();
                } else {
                    Logger.d(TAG, "Plz attention, getIntentFromActivity, null == playerMultipleView");
                }
            }
            if (playerMultipleView != null && receivedVod != null) {
                playerMultipleView.setInit(receivedVod);
                playerMultipleView.setPause(false);
            }

            //有网才去请求数据
            if (-1 != NetWorkUtils.getCurrentNetType(mActivity)) {
                if (needLogin()) {
                    LoginTool.getInstance().tryLogin();
                } else {
                    if (null != receivedVod && !TextUtils.isEmpty(receivedVod.getId())
                        && !TextUtils.isEmpty(receivedVod.getType())) {
                        List<VodMediaFile> fileList = receivedVod.getMediaFiles();
                        // Vods that are neither type 0 nor 1002, or that already carry a media
                        // file with an id, get their episode menu and playback started before the
                        // detail arrives.
                        if (receivedVod.getVodtype() != 0 && receivedVod.getVodtype() != 1002
                            || (!ArrayUtils.isEmpty(fileList) && !TextUtils
                            .isEmpty(fileList.get(0).getId()))) {
                            isAuthedBeforeGetDetail = true;
                            setMenuAdapter(receivedVod);
                        }
                    }
                    getDetailVod(receivedVod);
                    if (null != playerMultipleView) {
                        playerMultipleView.showNoNetworkView(false);
                    }
                }
            }
            if (receivedVod == null) {
                Logger.d(TAG, "getIntentFromActivity: receivedVod is null return");
                return;
            }

            // Share stays visible only when the type-specific text map has an entry for the app
            // language and a share channel is supported. Vod types other than 1002, 1, 2 and 0
            // leave the share button as it was.
            int vodType = ColumnHelpUtils.getVodType(receivedVod);

            //share 图标
            String language = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
            boolean showFaceBookShare = ShareManager.getInstance().supportFacebookShare();
            boolean showTwitterShare = ShareManager.getInstance().supportTwitterShare();
            boolean canShare = showFaceBookShare || showTwitterShare;

            movieName.setVisibility(VISIBLE);
            movieSynopsis.setVisibility(VISIBLE);
            if (vodType == 1002) {
                Map<String, String> webTip = (Map<String, String>) ConfigCenterWrapper.getInstance()
                    .get("cfg_top_playlet_share_text_map");
                if (webTip != null) {
                    String webTipPlayLet = webTip.get(language);
                    if (!TextUtils.isEmpty(webTipPlayLet) && canShare) {
                        Logger.d(TAG, "getIntentFromActivity,share.visible" + webTipPlayLet);
                        share.setVisibility(VISIBLE);
                        return;
                    } else {
                        Logger.d(TAG, "getIntentFromActivity,share.gone," + webTipPlayLet);
                    }
                }
                share.setVisibility(GONE);

            } else if (receivedVod.getVodtype() == 1
                || receivedVod.getVodtype() == 2) {
                Map<String, String> webTip = (Map<String, String>) ConfigCenterWrapper.getInstance()
                    .get("cfg_top_serial_share_text_map");
                if (webTip != null) {
                    String webTipSerial = webTip.get(language);
                    if (!TextUtils.isEmpty(webTipSerial) && canShare) {
                        Logger.d(TAG, "getIntentFromActivity,share.visible" + webTipSerial);
                        share.setVisibility(VISIBLE);
                        return;
                    } else {
                        Logger.d(TAG, "getIntentFromActivity,share.gone," + webTipSerial);
                    }
                }
                share.setVisibility(GONE);

            } else if (receivedVod.getVodtype() == 0) {
                Map<String, String> webTip = (Map<String, String>) ConfigCenterWrapper.getInstance()
                    .get("cfg_top_vod_share_text_map");
                if (webTip != null) {
                    String webTipVod = webTip.get(language);
                    if (!TextUtils.isEmpty(webTipVod) && canShare) {
                        Logger.d(TAG, "getIntentFromActivity,share.visible" + webTipVod);
                        share.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Logger.d(TAG, "getIntentFromActivity,share.gone" + webTipVod);
                    }
                }
                share.setVisibility(View.GONE);
            }
        } else {
            movieName.setVisibility(INVISIBLE);

            movieSynopsis.setVisibility(INVISIBLE);
            playtimes.setVisibility(INVISIBLE);
        }
    }

    /**
     * Extension parameter subType "music" switches episodes to the vertical music list. Any other
     * value uses the horizontal episode strip, and the player is told which mode applies.
     */
    private void initSeriesView(Vod mVod) {
        String subType = StaticClass.getNamedParameterValue(mVod.getExtensionInfo(), "subType");
        if (subType != null && "music".equals(subType)) {
            scrollView.setVisibility(GONE);
            mLvMusic.setVisibility(VISIBLE);
            isMusicVideo = true;
        } else {

            scrollView.setVisibility(VISIBLE);
            mLvMusic.setVisibility(GONE);
            episodLv.setVisibility(VISIBLE);
            isMusicVideo = false;
        }
        playerMultipleView.setIsMusicVideo(isMusicVideo);
    }

    /**
     * Movies and other single items: no episode strip, recommendations are requested, and the vod
     * itself is played.
     */
    private void initNoSeriesView() {
        isMusicVideo = false;
        isEpisode = false;
        episodLv.setVisibility(GONE);
        episodUpdate.setVisibility(GONE);
        queryVodList(receivedVod);
        mCurrentPlayingVod = receivedVod;
        playDownloadOrOnline(receivedVod);
    }

    /**
     * Branches on vod type. Type 1 loads its episodes. Type 2 with a parent series loads the
     * parent's seasons, and the results come back to showSitcomList or showSeasonSitcomList. Type
     * 2 without a parent is loaded like a series. Everything else is played as a single item.
     */
    private void setMenuAdapter(Vod mvod) {
        if (mvod == null) {
            Logger.i(TAG, "setMenuAdapter: vod is null return");
            return;
        }
        Logger.d(TAG, "setMenuAdapter, vodType = " + mvod.getVodtype());
        if (mvod.getVodtype() == 1) {
            //电视剧
            seasonTv.setVisibility(View.GONE);
            seasonScrollView.setVisibility(View.GONE);
            isEpisode = true;
            initSeriesView(mvod);
            if (vodDetailController != null) {
                Logger.d(TAG, "setMenuAdapter, ISNORMALSERIES vodId = " + mvod.getId()
                    + ", offset = " + offset + ", number = " + mvod.getSitcomNumber());
                vodDetailController.loadSitcomList(mvod.getId(), offset);
            }
            setEpisodMoreTitle(tvEpisodeAll, mvod);
        } else if (mvod.getVodtype() == 2) {
            //电视剧季
            if (mvod.getFatherVodList() != null) {
                List<Sitcom> list = mvod.getFatherVodList();
                Logger.d(TAG, "fatherVodList = " + list);
                if (list.size() > 0) {
                    Sitcom mSeries1 = list.get(0);
                    seriesVod = VodUtil.getInstance().sitcomToVod(mSeries1);
                    // Sitcom numbers start at 1 while positions start at 0, so season number 3
                    // selects index 2. A number of 0 or below is clamped to 0.
                    currentSeasonPosition = mSeries1.getSitcomnum() - 1;
                    if (currentSeasonPosition < 0) {
                        currentSeasonPosition = 0;
                    }

                    if (vodDetailController != null) {
                        Logger.d(TAG, "setMenuAdapter, TV_SEASON, getSeason vodId = " + mvod.getId()
                            + ", offset = " + offset + ", number = " + mvod.getSitcomNumber());
                        vodDetailController.loadSeasonSitcomList(seriesVod.getId(), offset);
                    }
                    return;
                }
            }
            // A season without a parent list is loaded like a plain series.
            Logger.d(TAG, "seriesVod = " + seriesVod + "seasonPosition = " + currentSeasonPosition);
            seasonTv.setVisibility(View.GONE);
            seasonScrollView.setVisibility(View.GONE);
            isEpisode = true;
            initSeriesView(mvod);
            if (vodDetailController != null) {
                Logger.d(TAG, "setMenuAdapter, TV_SEASON vodId = " + mvod.getId() + ", offset = "
                    + offset + ", number = " + mvod.getSitcomNumber());
                vodDetailController.loadSitcomList(mvod.getId(), offset);
            }
        } else {
            //电影 包括 短剧
            initNoSeriesView();
        }
    }

    /**
     * Used when a season is chosen whose episodes are not cached. Non-series vods fall back to
     * single-item play; otherwise the season becomes seasonClickVod and its episodes are
     * requested.
     */
    private void setEpisodAdapter(Vod seasonVod) {
        if (seasonVod == null) {
            Logger.i(TAG, "setEpisodAdapter failed, vod is null");
            return;
        }
        if (seasonVod.getVodtype() != 1 && seasonVod.getVodtype() != 2) {
            initNoSeriesView();
            return;
        }
        Logger.d(TAG, "setEpisodAdapter, vodType = " + seasonVod.getVodtype());
        seasonClickVod = seasonVod;
        isEpisode = true;
        initSeriesView(seasonVod);
        if (vodDetailController != null) {
            Logger.d(TAG, "setEpisodAdapter, ISNORMALSERIES vodId = " + seasonVod.getId()
                + ", offset = " + offset + ", number = " + seasonVod.getSitcomNumber());
            vodDetailController.loadSitcomList(seasonVod.getId(), offset);
        }
        setEpisodMoreTitle(tvEpisodeAll, seasonVod);
    }

    /**
     * Fills the title, synopsis, rating, year, duration and language, then hides the separator
     * after whichever item ends the row. A null vod only hides the synopsis arrow.
     */
    private void setBasicInf(Vod mVod) {
        if (mVod == null) {
            arrow.setVisibility(View.INVISIBLE);
            return;
        }
        arrow.setVisibility(View.VISIBLE);

        // A middle dot in the name gets two spaces on each side.
        movieName.setText(mVod.getName().replace("·", "  ·  "));

        if (StringUtils.isBlank(mVod.getIntroduce())) {
            movieSynopsis.setText(mActivity.getString(R.string.m_detail_no_synopsis));
        } else {
            movieSynopsis.setText(mVod.getIntroduce());
        }

        IServiceUserMgr service = (IServiceUserMgr) Framework.getInstance()
            .findService("usermgr.IServiceUserMgr");
        String ratingName = service.getRatingName(mVod.getRatingId());
        ViewUtils.showOrHideTextView(playtimes, ratingName);
        Logger.i(TAG, "ratingName: " + ratingName);

        StringBuilder builder = new StringBuilder();

        // The year is the first four characters of the produce date when it is longer than four,
        // so "2019-05-01" shows "2019" and a bare "2019" shows nothing.
        if (null != mVod.getProduceDate() && mVod.getProduceDate().length() > 4) {
            builder.append(mVod.getProduceDate().substring(0, 4));
        }

        if (TextUtils.isEmpty(builder.toString())) {
            year.setVisibility(GONE);
        } else {
            year.setVisibility(View.VISIBLE);
            year.setTextValue(builder.toString().replace(",", " · "));
        }

        if (mVod.getMediaFiles() != null && mVod.getMediaFiles().size() > 0) {
            totaltime.setVisibility(VISIBLE);
            totaltime.setTextValue(TimeFormatUtil.formatDuration((long) mVod.getMediaFiles().get(0)
                .getElapsetime()));
            // 保存总时长，供下载和分享使用
            totalSecondTime = mVod.getMediaFiles().get(0).getElapsetime();
        } else {
            totaltime.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(mVod.getLanguages())) {
            String lang = mVod.getLanguages();
            if (lang.contains(",")) {
                // Only the first of several comma-separated codes is shown. For example "en,fr"
                // becomes "en", then the user service maps it to a display name when it knows one.
                lang = lang.split(",")[0];
            }
            String language = service.getIsoCode1Name(lang);
            if (!TextUtils.isEmpty(language)) {
                lang = language;
            }
            this.language.setText(lang);
            curLanguage = lang;
            this.language.setVisibility(VISIBLE);
        } else {
            if (totaltime.getVisibility() == VISIBLE) {
                totaltime.hideLine();
            } else {
                year.hideLine();
            }
            language.setVisibility(GONE);
            totaltime.getLine();
        }

        // getViewImdb decides whether the rating view is visible. When it is hidden, the last
        // visible item among language, duration and year loses its separator line.
        ViewUtil.getInstance().getViewImdb(mVod, mImdb, mActivity.getResources()
            .getString(R.string.m_imdb_score));
        if (mImdb.getVisibility() == GONE) {
            if (this.language.getVisibility() == VISIBLE) {
                language.hideLine();
            } else if (totaltime.getVisibility() == VISIBLE) {
                totaltime.hideLine();
            } else {
                year.hideLine();
            }
        } else {
            if (this.language.getVisibility() == GONE && totaltime.getVisibility() == GONE
                && year.getVisibility() == VISIBLE) {
                year.getLine();
            }
        }
    }

    /**
     * When a refresh tap set isClickRefresh, this call only clears the flag. Otherwise it lifts
     * the play limit and, after a network loss, seeks to the saved snapshot. Series episodes go to
     * setSeriesVod with the whole episode list, and other vods to setVod2.
     */
    private void playDownloadOrOnline(Vod vod) {

        if (isClickRefresh) {
            isClickRefresh = false;
        } else {
            Logger.i(TAG, "play online");
            if (null != vod && null != multipleViewControl) {
                multipleViewControl.isPlayLimited = false;
                if (netWorkAgain) {
                    if (playerMultipleView != null) {
                        MainPlayer mainPlayer = multipleViewControl.mainPlayer;
                        if (mainPlayer != null) {
                            PlayerCore playerCore = mainPlayer.playerCore;
                            if (playerCore != null) {
                                playerCore.setStartTime(playerMultipleView.getSnapTime());
                            }
                        }
                    }
                    netWorkAgain = false;
                }
                if (getIsEpisode()) {
                    // 电视剧播放，更新播放地址
                    multipleViewControl.setSeriesVod(receivedVod, vod, mSitcomsList);
                } else {
                    // 其它播放，更新播放地址
                    multipleViewControl.setVod2(vod);
                }
            } else {
                Logger.i(TAG, "playDownloadOrOnline vod = " + vod + ", multipleViewControl = "
                    + multipleViewControl);
            }

            // 第三方引导跳转时，自动全屏播放
            if (isFromExternal && null != multipleViewControl) {
                multipleViewControl.playFullScreen();
                isFromExternal = false;
            }
        }
    }

    /**
     * Requests the full detail by id with id type "0". The callback may run off the UI thread, so
     * every view update is posted with runOnUiThread.
     */
    private void getDetailVod(Vod vod) {
        if (null == vod || TextUtils.isEmpty(vod.getId())) {
            Logger.w(TAG, "getDetailVod, vod or vod.getId is null, return");
            return;
        }
        mNodatetipsView.setVisibility(GONE);
        showProgressDialog();
        ContentDetailRequest request = new ContentDetailRequest();
        request.setIdType("0");
        request.setVod(vod.getId());
        videoSDKService.send(request, new CallbackBridge() {

            @Override
            protected void postOnSuccess(ResultData resultData) {
                Object data = resultData.getData();
                if (!(data instanceof ContentDetailResponse)) {
                    Logger.d(TAG, "data is not instanceof ContentDetailResponse!  return");
                } else {
                    ContentDetailResponse response = (ContentDetailResponse) data;
                    // A response whose string form matches the last one only hides the progress
                    // indicator, so repeated fetches do not rebuild the page.
                    if (null != mContentDetailString && mContentDetailString.equals(
                        response.toString())) {
                        Logger.d(TAG, "response is equal just return");
                        dismissProgressDialog();
                    } else {
                        mContentDetailString = response.toString();
                        Logger.d(TAG, "getDetailVod, mContentDetailString = "
                            + mContentDetailString);
                        com.elrotec.plugable.api.videosdk.data.Vod sdkVod
                            = new com.elrotec.plugable.api.videosdk.data.Vod();
                        // An empty vod list keeps the current vod and shows nothing.
                        if (!ArrayUtils.isEmpty(response.getVodlist())) {
                            sdkVod = (com.elrotec.plugable.api.videosdk.data.Vod) response.getVodlist().get(0);
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onException("getDetailVod empty");
                                }
                            });
                            return;
                        }
                        Logger.d(TAG, "getDetailVod, vod = " + sdkVod.toString());
                        final Vod showVod = Vod.transferLogicVod(sdkVod);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showVodDetail(showVod);
                            }
                        });
                    }
                }
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "getDetailVod failed");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onException("getDetailVod failed");
                    }
                });
            }
        });
    }

    /**
     * Shows the detail for vod and makes it the new receivedVod. The clip list is read from the
     * previous receivedVod before that replacement. The still strip lists trailers first and
     * stills after, so with 2 clips and 5 stills a tap on position 3 opens still index 1.
     */
    public void showVodDetail(final Vod vod) {

        Logger.i("playtime", "详情接口调用成功: "
            + TimeUtil.stampToDate("" + System.currentTimeMillis()));

        mNodatetipsView.setVisibility(View.GONE);
        //1.基本数据
        setBasicInf(vod);
        scrollLayout.setVisibility(View.VISIBLE);
        if (vod == null) {
            Logger.i(TAG, "showVodDetail: vod is null return");
            return;
        }
        //2.选集，选剧季
        List<VodMediaFile> clipList =
            receivedVod.getMediaFiles();
        isVertical = getCurrentVodOrientation(vod);
        // 设置劇照数据
        stillList = VodUtil.getInstance().getVodDetailStillList(vod, clipList);
        final List<VodMediaFile> clipseList = getClipse();
        List<Object> stillMsgList = new ArrayList<>();
        stillMsgList.addAll(clipseList);
        stillMsgList.addAll(stillList);
        if (stillMsgList.size() != 0) {
            stillLayout.setVisibility(View.VISIBLE);
            StillGridAdapter stillAdapter = new StillGridAdapter(mActivity, stillMsgList);
            still.setAdapter(stillAdapter);
            setListHight(still);
        } else {
            stillLayout.setVisibility(GONE);
        }
        still.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < clipseList.size()) {
                    // 预告片
                    selectClipse(vod, position);
                } else {
                    // 剧照
                    selectStill(vod, stillList, position - clipseList.size());
                }
            }
        });
        VodUtil.getInstance().setDetailVisitTimes(vod, visitTimeTV);
        // 保存当前要播放的Vod
        receivedVod = vod;
        Logger.i(TAG, "show basic Info and introduce");
        // When the menu was already built from the intent vod, it is not built a second time.
        if (!isAuthedBeforeGetDetail) {
            setMenuAdapter(receivedVod);
        }
        dismissProgressDialog();
        Logger.i(TAG, "showVodDetail, dismissProgressDialog");
        favoriteIv.setSelected(receivedVod.isVodFavorited());
    }

    /**
     * Passing true hides the scrolling detail content and false shows it.
     */
    public void setDetailVisiabiility(boolean visiabiility) {
        scrollLayout.setVisibility(visiabiility ? View.GONE : View.VISIBLE);
    }

    /**
     * Decides whether the next onDestroy keeps the screen brightness.
     */
    public void setGoonDetail(boolean goon) {
        detailGoon = goon;
    }

    /**
     * Besides the buttons, a touch on the no-network view retries the detail and download-right
     * requests when a network exists. It sets isClickRefresh so that retry does not hand the vod
     * to the player again.
     */
    private void setClickListener() {
        favoriteIv.setOnClickListener(this);
        vipLay.setOnClickListener(this);
        share.setOnClickListener(this);
        arrow.setOnClickListener(this);
        llEpisodAll.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        mRecommendMore.setOnClickListener(this);
        mNodatetipsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isClickRefresh = true;
                if (NetWorkUtils.isNetworkAvailable(mActivity)) {
                    getDetailVod(receivedVod);
                    downloadRightVod.checkDownloadRight(receivedVod);
                } else {
                    ToastUtil.showToast(mActivity, mActivity
                        .getString(R.string.m_network_error));
                }
                return true;
            }
        });
    }

    /**
     * Dispatches the detail buttons. The VIP banner opens the subscribe page labelled playlet,
     * series or movie (empty for other types). The arrow opens the synopsis of the vod being
     * viewed. The more buttons open their panels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.download_progress:
                mActivity.startActivity(new Intent(mActivity, DownloadActivity.class));
                break;

            case R.id.activity_vod_detail_iv_favorite:
                onClickFavoriteBtn();
                break;
            case R.id.activity_vod_detail_iv_download:
                downloadClicked();
                break;
            case R.id.activity_vod_detail_iv_share:
                onClickShareBtn();
                break;
            case R.id.vod_detail_rl_vip:
                if (StaticClass.isFastClick()) {
                    Logger.i(TAG, "onClick: click too fast return");
                    return;
                }
                String name = receivedVod.getName();
                int vodtype = receivedVod.getVodtype();
                String type = "";
                if (vodtype == 1002) {
                    type = "playlet";
                } else if (vodtype == 1) {
                    type = "series";
                } else if (vodtype == 0) {
                    type = "movie";
                }

                SubscribeHelper.getInstance();
                SubscribeHelper.jumpToSubscribe(
                    mActivity,
                    "play",
                    StringUtil.isEmpty(name) ? "" : name,
                    type);
                break;
            case R.id.activity_vod_detail_iv_arrow:
                // The synopsis shows receivedVod unless episodes of another season are listed, in
                // which case it shows that season.
                if (isShowEqualPlay()) {
                    ViewUtil.getInstance().showVodDetailView(mActivity, vodSynopsisView, receivedVod);
                } else {
                    ViewUtil.getInstance()
                        .showVodDetailView(mActivity, vodSynopsisView, seasonClickVod);
                }
                break;
            // The more-episodes panel lists mSitcomsList with the current episode selected when
            // the listed season is the one playing. Otherwise it lists the adapter's episodes and
            // selects the playing episode's index in them, -1 when absent.
            case R.id.activity_vod_detail_ll_more:
                if (getVodType() == DOCUMENTARY_TYPE) {
                    vodEpisodMoreView.setEpoisodType(VodEpisodMoreView.EpoisodType.VARIETY);
                } else {
                    vodEpisodMoreView.setEpoisodType(VodEpisodMoreView.EpoisodType.SERIAL);
                }

                if (isShowEqualPlay()) {
                    vodEpisodMoreView.setVodList(mSitcomsList);
                    vodEpisodMoreView.selectEpisod(currentPosition);
                    episodMoreSelected = currentPosition;

                    vodEpisodMoreView.setOnItemSelectListener(new VodEpisodMoreView
                        .OnItemSelectListener() {

                        @Override
                        public void onItemSelectListener(Vod childVod, int position,
                            VodEpisodMoreView.EpoisodType type) {
                            // Positions beyond the list are logged and ignored instead of
                            // selected.
                            if (mSitcomsList != null && position < mSitcomsList.size()) {
                                episodMoreSelected = position;
                                selectVod(mSitcomsList.get(position), position, false);
                            } else {
                                Logger.w(TAG, "vodEpisodMoreView, onItemSelectListener"
                                    + " is null by position: " + position + ", mSitcomsList: "
                                    + String.valueOf(mSitcomsList));
                            }
                        }
                    }, episodMoreHandler);

                } else {
                    List<Vod> vodList = adapter.vodList;
                    int position = getPositionInSeason(vodList, mCurrentPlayingVod);
                    vodEpisodMoreView.setVodList(vodList);
                    vodEpisodMoreView.selectEpisod(position);
                    episodMoreSelected = position;

                    vodEpisodMoreView.setOnItemSelectListener(new VodEpisodMoreView
                        .OnItemSelectListener() {

                        @Override
                        public void onItemSelectListener(Vod childVod, int position,
                            VodEpisodMoreView.EpoisodType type) {
                            episodMoreSelected = position;
                            if (isShowEqualPlay()) {
                                if (position >= 0 && position < mSitcomsList.size()) {
                                    isSeasonClick = false;
                                    selectVod(mSitcomsList.get(position), position, false);
                                } else {
                                    Logger.w(TAG, "onItemSelectListener: positon is out of range return");
                                }
                            } else {
                                isSeasonClick = false;
                                selectNewSeasonVod(adapter.vodList, position, false);
                            }
                        }
                    }, episodMoreHandler);
                }

                ViewUtil.getInstance().enterAnimation(mActivity, vodEpisodMoreView);

                break;

            case R.id.activity_vod_detail_ll_recommend_more:
                // The fast-click check keeps a double tap from opening the recommendation panel
                // twice.
                if (!StaticClass.isFastClick()) {
                    vodRecommendMoreView.setRecommendMoreData(mActivity, recmVodlist, isVertical,
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                ViewUtil.getInstance()
                                    .outAnimation(mActivity, vodRecommendMoreView);
                            }
                        });
                    ViewUtil.getInstance().enterAnimation(mActivity, vodRecommendMoreView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the window animation, places the dialog along the bottom of the screen at full width,
     * and lets an outside tap cancel it.
     */
    private void setDialogAttribute(AlertDialog Dialog) {

        Window windowDialog = Dialog.getWindow();
        windowDialog.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams attriburte = windowDialog.getAttributes();
        DisplayMetrics d = mActivity.getResources().getDisplayMetrics();

        attriburte.x = 0;
        attriburte.y = d.heightPixels - 680;
        Dialog.onWindowAttributesChanged(attriburte);
        WindowManager.LayoutParams lps = Dialog.getWindow().getAttributes();
        lps.width = -1;
        Dialog.getWindow().setAttributes(lps);
        Dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Returns early unless DealSecondClickUtil.isFastSecondClick(800) passes, or when no download
     * file was picked. With a network and a login, a file whose isdownload flag is 0 only dims the
     * button. Otherwise downloadJudge runs; its argument is false when isHaveNet finds a network,
     * and true only after checking that no download task exists yet.
     */
    public void downloadClicked() {
        if (!DealSecondClickUtil.isFastSecondClick(800L)) {
            Logger.d(TAG, "downloadClicked: download button click too fast return");
            return;
        }
        if (null == downloadVodMediaFile) {
            Logger.i(TAG, "downloadClicked: downloadVodMediaFile is null return");
            return;
        }
        if (NetWorkUtils.isNetworkAvailable(mActivity)) {
            boolean loginResult = LoginTool.getInstance().checkLogin();
            if (loginResult) {
                if (downloadVodMediaFile.getIsdownload() == 0) {
                    downloadBtn.setImageDrawable(SkinCompatResources
                        .getDrawable(mActivity, R.mipmap.vod_download));
                    downloadBtn.setAlpha(0.5f);
                    downloadBtn.setEnabled(false);
                } else {
                    //有网络
                    if (isHaveNet()) {
                        downloadJudge(false);
                    } else {
                        if (receivedVod != null
                            && helper.hasVodTaskRecord(receivedVod.getId())) {
                            ToastUtil.showToast(mActivity, mActivity
                                .getString(R.string.m_detail_arleadydownload));
                            return;
                        }
                        downloadJudge(true);
                    }
                }
            }
        } else {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.m_network_error));
        }
    }

    /**
     * When offline download is allowed, the download proceeds. Otherwise, once a download-right
     * result has arrived, the purchase dialog is offered; before that the tap does nothing.
     */
    private void downloadJudge(boolean havenet) {
        if (null != playerMultipleView && playerMultipleView.isOffline) {
            canDownload(havenet);
        } else if (checkClick) {
            downBuy();
        }
    }

    /**
     * 判断是否允许下载
     */
    private void canDownload(boolean havenet) {
        // Anything getVodType reports as 1 caches the episode list and opens the episode picker,
        // then stops the surface. Type 0 opens the movie download panel unless a task for this vod
        // already exists.
        if (getVodType() == 1) { // 电视剧
            VodDownloadEpisodeActivity.cacheEpisodes(mSitcomsList);
            VodDownloadEpisodeActivity.launch(mActivity, receivedVod, havenet, categoryName,
                    totalSecondTime, curLanguage);

            if (multipleViewControl != null) {
                multipleViewControl.stopSurface(false);
            }

        } else if (getVodType() == 0) { // 电影或者短剧

            if (receivedVod != null
                && helper.hasVodTaskRecord(receivedVod.getId())) {
                ToastUtil.showToast(mActivity,
                    mActivity.getString(R.string.m_detail_arleadydownload));
            } else {
                downloadMovie();
            }
        }
    }

    public void setPlayerSurfaceViewBgBlack() {
        if (playerMultipleView != null) {
            playerMultipleView.setSurfaceViewbg(true);
        }
    }

    /**
     * Pause first, so the position is saved and the core suspended, then release everything in
     * onDestroy, and finally report the return to the home page to the attribution manager.
     */
    public void finish() {
        onPause();
        onDestroy();
        AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance()
            .getOpenHomePage());
    }

    /**
     * Leaves full screen first so the purchase dialog is seen. Confirming starts the VIP purchase
     * flow and closes this page.
     */
    private void downBuy() {
        if (playerMultipleView != null && playerMultipleView.isFullScreenState()) {
            onBackPressed();
        }
        Logger.d(TAG, "Showing the dialog remind user of purchasing !");
        String message = mActivity.getString(R.string.m_detail_download_definition);
        Logger.e(TAG,
            "Error, this case is decrept, original getString(R.string.bt_before_download1) + getString(R.string.bt_before_download2)");
        PurchaseDialogFactory.createPurchaseDialog(mActivity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SubscribeHelper.getInstance();
                SubscribeHelper.startVip("play");
                finish();
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Downloads the selected episode when one exists, otherwise the page vod. A handler message
     * with what 1001 closes the panel.
     */
    private void downloadMovie() {
        Vod downloadVod;
        if (currentVod == null) {
            downloadVod = receivedVod;
        } else {
            downloadVod = currentVod;
        }
        vodDownloadMovieView.setDownloadData(mActivity, downloadVod, downloadVod.getName(), categoryName,
            totalSecondTime, curLanguage, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1001) {
                        ViewUtil.getInstance().outAnimation(mActivity, vodDownloadMovieView);
                    }
                }
            });
        ViewUtil.getInstance().enterAnimation(mActivity, vodDownloadMovieView);
    }

    public List<Vod> getSticonList() {
        return mSitcomsList;
    }

    /**
     * Only vodtype 0 reports 0; every other type, including 2 and 1002, or a missing vod, reports
     * 1.
     */
    public int getVodType() {
        return receivedVod != null && receivedVod.getVodtype() == 0 ? 0 : 1;
    }

    /**
     * Resumes casting and unpauses the player view first. It returns while the screen is off, or
     * while showSubVipLayout stays set for a non-VIP user who is not logged in. After that it
     * registers the network receiver once, then either retries playback after an order or restarts
     * the surface and resumes the control.
     */
    public void onResume() {
        Logger.d(TAG, "onResume");
        if (mCastHelper != null) {
            mCastHelper.resumeCast();
        }
        if (playerMultipleView != null) {
            playerMultipleView.setPause(false);
            playerMultipleView.setVisibility(VISIBLE);
        }
        if (!isScreenOn) {
            return;
        }
        if (serviceSubscribe.isVip() || LoginTool.getInstance().checkLogin()) {
            Logger.d(TAG, "isVipUser");
            showSubVipLayout = false;
        }
        if (showSubVipLayout) {
            Logger.d(TAG, "onResume: showSubVipLayout is false return");
            return;
        }
        if (isFromBuyHistory) {
            sendBroadcast();
            isFromBuyHistory = false;
        }
        setReceiver();
        if (isOrderSuccess) {
            isOrderSuccess = false;
            if (playerMultipleView != null) {
                Logger.d(TAG, "getOrderStatusRecevier");
                playerMultipleView.retryPlay();
            }
        } else if (multipleViewControl != null) {
            multipleViewControl.isInBackground = false;
            Logger.d(TAG, "onResume:restartSurface()");
            // A recommendation tap sets isRecommendClick, and resume then leaves the surface
            // alone; onPause clears the flag.
            if (!isRecommendClick) {
                multipleViewControl.restartSurface();
            }
            // Coming back from a still or trailer page restarts the monitor, unless the player is
            // in its mini view.
            if (mCurrentPlayingVod != null && isGotoStill) {
                if (!playerMultipleView.isMiniView) {
                    multipleViewControl.startMonitor();
                }
                multipleViewControl.onResume();
            } else {
                multipleViewControl.onResume();
            }
        }
        if (myScrollView != null) {
            myScrollView.onResume();
        }
        isGotoStill = false;
    }

    /**
     * Pauses casting and the player view. Unless showSubVipLayout is set, it saves the snapshot
     * time and suspends the core (both skipped after a back press), stops the monitor after a
     * still page, and then pauses and stops the surface.
     */
    public void onPause() {
        isRecommendClick = false;
        if (mCastHelper != null) {
            mCastHelper.pauseCast();
        }
        if (playerMultipleView != null) {
            playerMultipleView.setPause(true);
        }
        if (showSubVipLayout) {
            Logger.d(TAG, "onPause");
            return;
        }
        if (multipleViewControl != null) {
            PlayerCore playerCore = multipleViewControl.mainPlayer.playerCore;
            if (playerCore != null && !hasPressBack) {
                if (playerMultipleView != null) {
                    playerMultipleView.saveSnapTime();
                }
                playerCore.suspend();
            }
            if (isGotoStill) {
                multipleViewControl.stopMonitor();
            }
            multipleViewControl.onPause();
            multipleViewControl.stopSurface(true);
        }
        if (myScrollView != null) {
            myScrollView.onPause();
        }
    }

    /**
     * Only pages opened from the short-video list store the duration and current position as a
     * bookmark with the player service.
     */
    private void cacheShortViewBookmark() {
        Logger.d(TAG, "cacheShortViewBookmark");
        if (multipleViewControl == null) {
            Logger.d(TAG, "multipleViewControl is empty, return.");
            return;
        }
        if (isFromShortVideo) {
            Logger.d(TAG, "this is from short video list, should cache bookmark.");
            int duration = multipleViewControl.getDuration();
            int position = multipleViewControl.getCurrentPosition();
            ((IServicePlayer) Framework.getInstance().findService("player.IServicePlayer"))
                .cacheVodBookmark(receivedVod.getId(), duration, position);
        } else {
            Logger.d(TAG, "it is not from short video, no need to cache bookmark.");
        }
    }

    /**
     * Called by finish. It unregisters every receiver, releases the player and cast views, cancels
     * controller tasks and resets every flag and list, leaving the view GONE and ready for another
     * onViewCreate. Unless detailGoon is set, the window brightness goes back to -1, which the
     * platform treats as no override.
     */
    public void onDestroy() {
        setVisibility(GONE);
        isAuthedBeforeGetDetail = false;
        if (mCastHelper != null) {
            mCastHelper.destroyCast();
            mCastHelper.status = CastStatus.Disconnect;
        }
        if (mNetworkStateReceiverForGoogleCast != null) {
            mActivity.unregisterReceiver(mNetworkStateReceiverForGoogleCast);
            mNetworkStateReceiverForGoogleCast = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(REFRESH_MEDIABUTTON);
        }
        if (networkStateReceiver != null && networkReceiverRegisted) {
            mActivity.unregisterReceiver(networkStateReceiver);
            networkReceiverRegisted = false;
        }
        if (mDecoration != null) {
            recommendRecyclerView.removeItemDecoration(mDecoration);
            mDecoration = null;
        }
        if (setPlayerPauseReceiver != null) {
            BroadcastManagerUtil.unregisterReceiver(mActivity, setPlayerPauseReceiver);
        }
        if (receiver != null) {
            BroadcastManagerUtil.unregisterReceiver(mActivity, receiver);
        }
        if (getOrderStatusRecevier != null) {
            BroadcastManagerUtil.unregisterReceiver(mActivity, getOrderStatusRecevier);
        }
        if (screenChangeReceiver != null) {
            mActivity.unregisterReceiver(screenChangeReceiver);
        }
        // The brightness is read before the control is released; initData passes it to the next
        // control.
        if (multipleViewControl != null) {
            if (detailGoon) {
                mBrightnessSize = multipleViewControl.brightnessSize;
            } else {
                mBrightnessSize = -1;
            }
            multipleViewControl.setPortrait(true);
            multipleViewControl.setKeepScreenOn(false);
            multipleViewControl.stopPlay();
            multipleViewControl.release();
            multipleViewControl = null;
        }
        if (playerMultipleView != null) {
            playerMultipleView.release();
        }
        if (mCastPlayerMutipleView != null) {
            mCastPlayerMutipleView.release();
        }
        // These unregister calls have no guard, so each onDestroy must follow a
        // registerReceiverOrBroadcast from onViewCreate.
        mActivity.unregisterReceiver(timePowerChangeReceiver);
        mActivity.unregisterReceiver(homeReceiver);
        BroadcastManagerUtil.unregisterReceiver(mActivity, buyBroadCastReceiver);
        if (vodDetailController != null) {
            vodDetailController.cancelAllTask();
            vodDetailController = null;
        }
        VodDownloadEpisodeActivity.clearCachedEpisodes();
        if (audioManager != null) {
            audioManager = null;
        }
        if (audioService != null) {
            audioService = null;
        }
        // Emptying the cached response string makes the next detail response redraw the page even
        // when it is identical.
        mContentDetailString = "";
        mLlRecommend.setVisibility(GONE);
        stillLayout.setVisibility(GONE);
        showSubVipLayout = false;
        continuePressed = true;
        isCanDownload = false;
        isPlayReady = false;
        isRecommendClick = false;
        networkReceiverRegisted = false;
        isFromBoot = false;
        isFromShortVideo = false;
        favoriteEnable = true;
        isEpisode = false;
        checkClick = false;
        hasPressBack = false;
        isScreenOn = true;
        isClickRefresh = false;
        isFromBuyHistory = false;
        isFromExternal = false;
        isOrderSuccess = false;
        canHide = false;
        isSeasonClick = false;
        episodMoreSelected = 0;
        currentPosition = 0;
        currentSeasonPosition = 0;
        forSearchIndex = -1;
        fromHistoryVod = null;
        seriesVod = null;
        currentVod = null;
        seasonClickVod = null;
        downloadVodMediaFile = null;
        if (seasonMaps != null) {
            seasonMaps.clear();
            seasonMaps = null;
        }
        if (adapter != null) {
            adapter.clearData();
        }
        if (seasonAdapter != null) {
            seasonAdapter.clearData();
        }
        tvEpisodeAll.setText("");
        mSeasonSitcomsList = null;
        mSitcomsList = null;
        if (!detailGoon) {
            WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
            attributes.screenBrightness = -1.0F;
            mActivity.getWindow().setAttributes(attributes);
        }
        detailGoon = false;
        isGotoStill = false;
    }

    /**
     * Sends a buffering-delay statistic. A bitrate of -1 or a missing vod sends nothing. Series
     * report the episode id, the parent id and "name-episodeNumber", and need currentVod. The
     * duration is whole seconds, so 2500 ms becomes "2".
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
        if (-1 == currentBitrate) {
            Logger.d(TAG, "currentBitrate is -1, internal error, sendPlayBufferEvent return.");
            return;
        }
        VideoPlayBufferDelayEvent event = new VideoPlayBufferDelayEvent();
        if (1 == receivedVod.getVodtype()) {
            if (currentVod == null) {
                Logger.d(TAG, "this is series, but thi currentVod is null, sendPlayBufferEvent return.");
                return;
            }
            event.setTableName(currentVod.getId());
            event.setFatherId(receivedVod.getId());
            event.setMovieName(receivedVod.getName() + "-" + currentVod.getSitcomNumber());
        } else {
            event.setMovieName(receivedVod.getName());
            event.setTableName(receivedVod.getId());
        }
        event.setSource(isFromPage);
        event.setMovieType(ColumnHelpUtils.getVodTypeString(receivedVod));
        event.setUserType(BuypointUtil.getUserType());
        event.setBufferingDuration("" + bufferTime / SECOND_TO_MILLI);
        event.setBitrate(String.valueOf(currentBitrate));
        StatManager.getInstance().sendEvent(event);
    }

    /**
     * Sends an analytics buffer event whose value is the milliseconds since onViewCreate, with the
     * vod id as action. The label is "name-episodeNumber" for series with a selected episode and
     * the plain name otherwise.
     */
    private void sendGABufferEvent() {
        if (receivedVod == null) {
            Logger.i(TAG, "sendGABufferEvent: receivedVod is null return");
            return;
        }
        String name = receivedVod.getName();
        String id = receivedVod.getId();
        String label = 1 == receivedVod.getVodtype() && currentVod != null
            ? name + "-" + currentVod.getSitcomNumber() : name;
        AnalyticsBufferEvent event = new AnalyticsBufferEvent();
        String value = "" + (System.currentTimeMillis() - playInitTime);
        Logger.i(TAG, "sendGABufferEvent: " + value + " result " + value);
        event.setValue(value);
        event.setAction(id);
        event.setLabel(label);
        AnalyticsManager.getInstance().sendEvent(event);
    }

    /**
     * A first back press closes any open overlay. Otherwise it caches the short-video bookmark and
     * lets the player control handle the key. canFinish is then set when the player is neither
     * full screen nor locked, and a full-screen player showing the pay overlay drops back to the
     * small view. The page finishes only if canFinish is true; a locked player reports how to
     * unlock, at most once every 2 s.
     */
    public void onBackPressed() {
        if (dismissAllDialog()) {
            Logger.d(TAG, "onBackPressed: dismiss All dialog");
            return;
        }
        cacheShortViewBookmark();
        hasPressBack = true;
        if (multipleViewControl != null) {
            multipleViewControl.onBackPressed();
        }
        if (multipleViewControl == null) {
            return;
        }
        if (playerMultipleView == null) {
            Logger.d(TAG, "Plz attention, onBackPressed, null == playerMultipleView");
            return;
        }
        PlayerCore playerCore = multipleViewControl.mainPlayer.playerCore;
        if (!playerMultipleView.isFullScreenState() && !playerMultipleView.isLocked) {
            multipleViewControl.canFinish = true;
        }
        if (playerMultipleView.isFullScreenState() && playerMultipleView.isPayVisible()) {
            playerMultipleView.setSmallToFullScreen(false);
            multipleViewControl.exitFullScreen();
            multipleViewControl.isFullScreen = false;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            multipleViewControl.setPortrait(false);
        } else {
            multipleViewControl.setPortrait(true);
        }
        if (playerCore != null) {
            playerMultipleView.saveSnapTime();
        }
        // A back press that does not leave the page is not kept, so later pauses still save the
        // position.
        hasPressBack = multipleViewControl.canFinish;
        if (multipleViewControl.canFinish) {
            playerMultipleView.setSurfaceViewbg(true);
            // finish is posted so it runs after the current key handling returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else if (playerMultipleView.isLocked && DealSecondClickUtil.isFastSecondClick(2000L)) {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.d_unlock));
        }
    }

    /**
     * Scrolls the episode strip so the item sits near the middle. The target is (screenWidth -
     * itemWidth) / 2 - 12 dp; with a 1080 px screen, a 135 px item and density 3 this is 436 px.
     * The 5 ms delay lets the grid lay out its children first. A missing child scrolls back by the
     * current offset plus that target.
     */
    private void scrollToPosition(final int finalPosition) {
        if (isMusicVideo) {
            Logger.i(TAG, "isMusicVideo");
            return;
        }
        final int scrollX = scrollView.getScrollX();
        final int middlePositionX = (int) (((float) ViewUtil.getInstance().getWidth() - episodItemWidth) / 2.0F
            - 12.0F * ViewUtil.getInstance().getDensity());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    View child = episodLv.getChildAt(finalPosition);
                    int distance = (child != null ? episodLv.getChildAt(finalPosition).getLeft() : 0)
                        - scrollX - middlePositionX;
                    scrollView.smoothScrollBy(distance, 0);
                } catch (Exception e) {
                    Logger.e(TAG, "Exception occurs " + e.getMessage());
                }
            }
        }, 5L);
        // currentPosition only tracks the strip while it shows the season being played.
        if (isShowEqualPlay()) {
            currentPosition = finalPosition;
        }
    }

    /**
     * Same centering as the episode strip, applied to the season strip. The selected index is also
     * recorded as currentSeasonPosition.
     */
    private void scrollToPosition(final HorizontalScrollView horizontalScrollView, final int finalPosition) {
        final int scrollX = horizontalScrollView.getScrollX();
        final int middlePositionX = (int) (((float) ViewUtil.getInstance().getWidth() - episodItemWidth) / 2.0F
            - 12.0F * ViewUtil.getInstance().getDensity());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    View child = seasonLv.getChildAt(finalPosition);
                    int distance = (child != null ? seasonLv.getChildAt(finalPosition).getLeft() : 0)
                        - scrollX - middlePositionX;
                    horizontalScrollView.smoothScrollBy(distance, 0);
                } catch (Exception e) {
                    Logger.e(TAG, "scrollToPosition, Exception occurs " + e.getMessage());
                }
            }
        }, 5L);
        currentSeasonPosition = finalPosition;
    }

    /**
     * A season chosen programmatically rather than tapped becomes receivedVod and clears the
     * search index and history episode. Cached episodes are shown right away; otherwise they are
     * requested. The season strip highlight, favorite state and basic info then follow the season.
     */
    public void selectSeason(Vod seasonVod, int position) {
        if (seasonVod == null) {
            Logger.d(TAG, "selectSeason vod is null ,return");
            return;
        }
        if (!isSeasonClick) {
            receivedVod = mSeasonSitcomsList.get(position);
            forSearchIndex = -1;
            fromHistoryVod = null;
        }
        favoriteIv.setSelected(seasonVod.isVodFavorited());
        if (getEpisodsBySeason(seasonVod) != null) {
            seasonClickVod = seasonVod;
            setEpisodMoreTitle(tvEpisodeAll, seasonVod);
            showSitcomList(getEpisodsBySeason(seasonVod));
        } else {
            setEpisodAdapter(seasonVod);
        }
        scrollToPosition(seasonScrollView, position);
        seasonAdapter.setSelectedPosition(position);
        seasonAdapter.notifyDataSetChanged();
        setBasicInf(seasonVod);
    }

    /**
     * Plays the episode at position in mSitcomsList: it copies the page's vod type onto it, resets
     * and prepares the player, clears the progress bar and hands it to playDownloadOrOnline. It
     * needs mSitcomsList to hold that position.
     */
    public void selectVod(Vod vod, int position, boolean needScroll) {
        currentVod = vod;
        Logger.d(TAG, "selectVod, vodId = " + vod.getId());
        setSelectedSitcomPosition(position);
        if (needScroll && isShowEqualPlay()) {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            scrollToPosition(position);
        }
        if (receivedVod != null) {
            mSitcomsList.get(position).setVodtype(receivedVod.getVodtype());
        }
        if (multipleViewControl != null) {
            multipleViewControl.resetPlayer();
            multipleViewControl.stopSurface(false);
            multipleViewControl.prepareNewPlay();
        }
        if (playerMultipleView != null) {
            playerMultipleView.updateSeekProgress(0, 0);
            playerMultipleView.hideFlowWarning();
        }
        mCurrentPlayingVod = mSitcomsList.get(position);
        if (playerMultipleView != null) {
            playerMultipleView.setInit(currentVod);
        }
        mCurrentPlayingVod = currentVod;
        playDownloadOrOnline(currentVod);
    }

    /**
     * An episode tapped in a season other than receivedVod promotes that season to receivedVod and
     * remembers the episode in fromHistoryVod. The player is suspended and reset before the list
     * is shown again. With isSeasonClick false, showSitcomList stores the list as mSitcomsList and
     * starts playback through goToPlaySeries, unless its first entry is a season.
     */
    private void selectNewSeasonVod(List<Vod> list, int position, boolean needScroll) {
        receivedVod = seasonClickVod;
        fromHistoryVod = list.get(position);
        forSearchIndex = -1;
        showSitcomList(list);
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        if (needScroll) {
            scrollToPosition(position);
        }
        if (multipleViewControl != null) {
            PlayerCore playerCore = multipleViewControl.mainPlayer.playerCore;
            if (playerCore != null && !hasPressBack) {
                if (playerMultipleView != null) {
                    playerMultipleView.saveSnapTime();
                }
                playerCore.suspend();
            }
            multipleViewControl.onPause();
            multipleViewControl.resetPlayer();
            multipleViewControl.stopSurface(false);
            multipleViewControl.prepareNewPlay();
        }
        if (playerMultipleView != null) {
            playerMultipleView.updateSeekProgress(0, 0);
            playerMultipleView.hideFlowWarning();
        }
        if (receivedVod != null && receivedVod.isVodFavorited()) {
            favoriteIv.setSelected(true);
        } else {
            favoriteIv.setSelected(false);
        }
    }

    /**
     * Pauses playback and opens the trailer at position on a deep copy of the vod typed 1001, so
     * the page's own vod keeps its type. isGotoStill tells onPause and onResume to stop and
     * restart the monitor.
     */
    private void selectClipse(Vod vod, int position) {
        isGotoStill = true;
        PlayerCore playerCore = multipleViewControl.mainPlayer.playerCore;
        if (playerCore != null) {
            playerCore.pause();
        }
        Vod clipVod = Vod.deepCopyVod(vod);
        clipVod.setVodtype(1001);
        if (mActivity instanceof PhoneMainActivity) {
            ((PhoneMainActivity) mActivity).addViewObserv();
        }
        VodSingleStillOrTrailerActivity.launch(mActivity, clipVod, position, false, null);
    }

    /**
     * Pauses playback and opens the still gallery at position with the current still list.
     */
    private void selectStill(Vod vod, ArrayList<Picture> list, int position) {
        isGotoStill = true;
        PlayerCore playerCore = multipleViewControl.mainPlayer.playerCore;
        if (playerCore != null) {
            playerCore.pause();
        }
        if (mActivity instanceof PhoneMainActivity) {
            ((PhoneMainActivity) mActivity).addViewObserv();
        }
        VodSingleStillOrTrailerActivity.launch(mActivity, vod, position, true, stillList);
    }

    public int getSelectedSitcomPosition() {
        return currentPosition;
    }

    public void setSelectedSitcomPosition(int position) {
        currentPosition = position;
    }

    public Vod getReceivedVod() {
        return receivedVod;
    }

    public List<Vod> getmSeasonSitcomsList() {
        return mSeasonSitcomsList;
    }

    /**
     * Auto mode is the opposite of a season click. It also makes the next episode list start from
     * index 0.
     */
    public void setSeasonAuto(boolean auto) {
        isSeasonClick = !auto;
        seasonAuto = auto;
    }

    /**
     * Recommendations are keyed by a numeric id; an id that does not parse as an int is logged and
     * no request is made.
     */
    private void queryVodList(Vod vod) {
        if (TextUtils.isEmpty(vod.getId())) {
            Logger.d(TAG, "queryVodList: vod id is empty return");
            return;
        }
        try {
            int vodId = Integer.parseInt(vod.getId());
            if (vodDetailController != null) {
                vodDetailController.loadDynamicRecmFilmVod(vodId, offset);
            }
        } catch (Exception e) {
            Logger.e(TAG, "queryVodList(), parse vod.getId has Exception :" + e.getMessage());
        }
    }

    /**
     * Screen-off, screen-on and unlock broadcasts are delivered to ScreenChangeReceiver.
     */
    private void registerScreenChangeReceiver() {
        Logger.i(TAG, "PhoneVodDetailView->registerScreenChangeReceiver().");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenChangeReceiver = new ScreenChangeReceiver();
        mActivity.registerReceiver(screenChangeReceiver, filter);
    }

    /**
     * Registers NetWorkStateReceiver at most once until onDestroy, and marks that its first
     * delivery follows registration.
     */
    private void setReceiver() {
        if (networkReceiverRegisted) {
            Logger.d(TAG, "NetWorkStateReceiver has already registered , return");
            return;
        }
        networkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        mActivity.registerReceiver(networkStateReceiver, filter);
        mNetworkChangedFromRegister = true;
        networkReceiverRegisted = true;
    }

    /**
     * Remembers the playable for casting; a null playable clears the URL but keeps the previous
     * playable. The route button's visibility is then recomputed.
     */
    public void showCastBtn(Playable playable) {
        if (playable != null) {
            mCastUrl = playable.sourceId;
            mPlayable = playable;
        } else {
            mCastUrl = "";
        }
        if (mMediaRouteButton != null) {
            mMediaRouteButton.setVisibility(isCastControlCanShow && mMediaRouteButton.isEnabled()
                ? View.VISIBLE : View.GONE);
        }
    }

    public void isCastControlCanShow(boolean canShow) {
        isCastControlCanShow = canShow;
    }

    @Override
    public void onTabDown() {
    }

    @Override
    public void onScroll(float x, float y, float distance) {
    }

    @Override
    public void onTabUp(int action) {
    }

    @Override
    public void downloadRightResult(Message msg) {
        Logger.d(TAG, "downloadRightResult!");
        dealWithDownloadVodMessage(msg);
    }

    /**
     * Parses the right result, marks that a result arrived, and hands the right and helper to the
     * player view. Then it tries to light the download button. Nothing happens without a player
     * view or a message.
     */
    private void dealWithDownloadVodMessage(Message msg) {
        if (playerMultipleView != null && msg != null) {
            boolean hasRight = downloadRightVod.parseRightResult(msg);
            checkClick = true;
            if (downloadRightVod.isDownloadable) {
                playerMultipleView.hasDownloadRight = true;
            }
            playerMultipleView.setDownloadRight(receivedVod, hasRight);
            playerMultipleView.setDownloadVod(downloadRightVod);
            playerMultipleView.updateDownloadView();
            isCanDownload = true;
            setDownloadBtnLight(true);
            Logger.d(TAG, "setDownloadBtnLight!");
        }
    }

    public boolean isFullScreen() {
        return playerMultipleView != null && playerMultipleView.isFullScreenState();
    }

    /**
     * Login is needed only when the session is not logged in and an active network exists; with no
     * network this returns false.
     */
    private boolean needLogin() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) mActivity.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (!SessionService.getInstance().isLoginSuccess() && activeNetworkInfo != null) {
            Logger.d(TAG, "login isLoginSuccess false ");
            return true;
        }
        Logger.d(TAG, "login isLoginSuccess true  or no netinfo ");
        return false;
    }

    /**
     * Returns false with a network-error toast, and the progress indicator hidden, when there is
     * no active network.
     */
    private boolean isHaveNet() {
        if (((ConnectivityManager) mActivity.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
            return true;
        }
        dismissProgressDialog();
        ToastUtil.showToast(mActivity, mActivity.getString(R.string.m_network_error));
        return false;
    }

    private void showProgressDialog() {
        Logger.e(TAG, "showProgressDialog");
        bufferPV.startAnimation(true);
        bufferPV.setVisibility(VISIBLE);
        bufferPV.setClickable(true);
    }

    private void dismissProgressDialog() {
        Logger.e(TAG, "dismissProgressDialog");
        bufferPV.stopAnimation();
        bufferPV.setVisibility(GONE);
    }

    /**
     * With light true this returns until both isCanDownload and isPlayReady are set; the button
     * state itself comes from the checks below. The download file is picked once from the selected
     * episode or the page vod. The button is enabled only when that file has isdownload 1, offline
     * download is allowed and the user is logged in.
     */
    public void setDownloadBtnLight(boolean light) {
        if (light && !(isCanDownload && isPlayReady)) {
            return;
        }
        Vod downloadVod;
        if (currentVod == null) {
            downloadVod = receivedVod;
        } else {
            downloadVod = currentVod;
        }
        if (downloadVodMediaFile == null && downloadVod != null) {
            MediaFileSelector.getInstance();
            downloadVodMediaFile = MediaFileSelector.pickDownloadFile(downloadVod.getMediaFiles());
        }
        if (downloadVodMediaFile != null && downloadVodMediaFile.getIsdownload() == 1 && playerMultipleView.isOffline
            && LoginTool.getInstance().checkLogin()) {
            downloadBtn.setImageDrawable(SkinCompatResources.getDrawable(mActivity, R.mipmap.vod_download));
            downloadBtn.setAlpha(1.0F);
            downloadBtn.setEnabled(true);
        } else {
            downloadBtn.setImageDrawable(SkinCompatResources.getDrawable(mActivity, R.mipmap.vod_download));
            downloadBtn.setAlpha(0.5F);
            downloadBtn.setEnabled(false);
        }
    }

    /**
     * Broadcasts the last play-check status under the start-play action; onResume calls this once
     * after a return from purchase history.
     */
    private void sendBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("playrightcheckstatus", receiverPlayCheckStatus);
        intent.setAction(STARTPLAY);
        BroadcastManagerUtil.sendBroadcast(mActivity, intent);
    }

    /**
     * Sizes the strip to the measured height of its first item, measured with unspecified specs;
     * the caller only does this when the adapter is not empty.
     */
    private void setListHight(HorizontalListView listView) {
        View itemView = listView.getAdapter().getView(0, null, listView);
        itemView.measure(0, 0);
        int height = itemView.getMeasuredHeight() + 0;
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = height;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * True when no other season is listed, that is, seasonClickVod is null or has receivedVod's
     * id.
     */
    private boolean isShowEqualPlay() {
        return seasonClickVod == null || seasonClickVod.getId().equals(receivedVod.getId());
    }

    /**
     * A null list requests recommendations and enables download instead. After a season tap, the
     * existing adapter gets the new episodes, with the playing episode highlighted. A list of
     * seasons goes to showSeasonSitcomList. Any other list becomes mSitcomsList, starts at the
     * bookmarked episode unless seasonAuto is set, and is played through goToPlaySeries.
     */
    @Override
    public void showSitcomList(List<Vod> sitcomList) {
        if (sitcomList == null) {
            queryVodList(receivedVod);
            isCanDownload = true;
            setDownloadBtnLight(true);
            Logger.d(TAG, "showSitcomList, sitcomList is null!");
            if (isSeasonClick && adapter != null) {
                adapter.clearData();
            }
            return;
        }
        Logger.d(TAG, "showSitcomList, sitcomList = " + sitcomList);
        if (isSeasonClick && adapter != null) {
            int positionInSeason = getPositionInSeason(sitcomList, mCurrentPlayingVod);
            cacheEpisodsBySeason(sitcomList, seasonClickVod);
            adapter.replaceData(sitcomList);
            ViewGroup.LayoutParams layoutParams = episodLv.getLayoutParams();
            int size = sitcomList.size();
            // The grid is a single row as wide as all cells plus gaps. For example, 10 episodes at
            // 135 px with 83 px gaps give 1350 + 9 × 83 = 2097 px.
            layoutParams.width = episodItemWidth * size + episodItemHorSpace * (size - 1);
            episodLv.setLayoutParams(layoutParams);
            episodLv.setSelector(new ColorDrawable(0));
            episodLv.setNumColumns(size);
            adapter.setSelectedPosition(positionInSeason);
            scrollToPosition(positionInSeason);
            adapter.notifyDataSetChanged();
            dismissProgressDialog();
        } else if (sitcomList.size() > 0 && sitcomList.get(0).getVodtype() == 2) {
            seriesVod = receivedVod;
            showSeasonSitcomList(sitcomList);
            Logger.d(TAG, "showSitcomList, this is season");
        } else {
            mSitcomsList = sitcomList;
            episodUpdate.setVisibility(VISIBLE);
            if (receivedVod != null) {
                cacheEpisodsBySeason(sitcomList, receivedVod);
                BookmarkRecord record = HistoryDatabase.getInstance(mActivity)
                    .queryHistoryByFatherId(receivedVod.getId());
                // The history record of this series gives the last watched episode id, which is
                // turned into an index in mSitcomsList.
                if (!seasonAuto && record != null && JsonUtil.fromJson(record.bookmarkJson) != null) {
                    currentPosition = getIndexOfSeries("" + JsonUtil.fromJson(record.bookmarkJson).myself.getId());
                } else {
                    currentPosition = 0;
                    seasonAuto = false;
                }
                goToPlaySeries(sitcomList);
            }
        }
    }

    /**
     * Builds the season strip and plays the season at currentSeasonPosition. An empty list is
     * ignored, and without a parent series only the list is stored. A tap on a different season
     * sets isSeasonClick and goes through selectSeason.
     */
    @Override
    public void showSeasonSitcomList(List<Vod> seasonSitcomList) {
        Logger.d(TAG, "showSeasonSitcomList, sitcomList = " + seasonSitcomList);
        if (ArrayUtils.isEmpty(seasonSitcomList)) {
            Logger.w(TAG, "showSeasonSitcomList, sitcomList is null or empty, ingore");
            return;
        }
        mSeasonSitcomsList = seasonSitcomList;
        episodUpdate.setVisibility(VISIBLE);
        if (seriesVod == null) {
            return;
        }
        seasonAdapter = new SeasonAdapter(seasonSitcomList, mActivity);
        seasonTv.setVisibility(VISIBLE);
        seasonScrollView.setVisibility(VISIBLE);
        seasonLv.setAdapter(seasonAdapter);
        ViewGroup.LayoutParams layoutParams = seasonLv.getLayoutParams();
        int size = seasonSitcomList.size();
        layoutParams.width = episodItemWidth * size + episodItemHorSpace * (size - 1);
        seasonLv.setLayoutParams(layoutParams);
        seasonLv.setSelector(new ColorDrawable(0));
        seasonLv.setNumColumns(size);
        int seasonPosition = getSeasonPosition(mSeasonSitcomsList, receivedVod);
        if (seasonPosition >= 0) {
            seasonAdapter.setSelectedPosition(seasonPosition);
            seasonAdapter.notifyDataSetChanged();
            scrollToPosition(seasonScrollView, seasonPosition);
        }
        seasonLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.d(TAG, "seasonLv, onItemClick position = " + position);
                if (currentSeasonPosition != position) {
                    isSeasonClick = true;
                    showProgressDialog();
                    selectSeason(mSeasonSitcomsList.get(position), position);
                }
            }
        });
        // currentSeasonPosition comes from setMenuAdapter, so the season named by the parent's
        // sitcom number is loaded and shown first.
        receivedVod = mSeasonSitcomsList.get(currentSeasonPosition);
        setEpisodAdapter(receivedVod);
        setBasicInf(receivedVod);
        if (receivedVod != null && receivedVod.isVodFavorited()) {
            favoriteIv.setSelected(true);
        } else {
            favoriteIv.setSelected(false);
        }
    }

    /**
     * Picks the starting episode. The search index wins; otherwise, when the page vod is type 0,
     * the last episode matching fromHistoryVod is chosen. It then builds the music list or the
     * episode strip with click handlers, plays the chosen episode and requests recommendations.
     */
    private void goToPlaySeries(List<Vod> list) {
        if (forSearchIndex == -1) {
            if (receivedVod != null && receivedVod.getVodtype() == 0 && fromHistoryVod != null
                && !ArrayUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(fromHistoryVod.getId())) {
                        currentPosition = i;
                    }
                }
            }
        } else {
            currentPosition = forSearchIndex;
        }
        // An out-of-range index falls back to the first episode. currentVod is only set when the
        // list is not empty; the list is not empty past the check below.
        if (currentPosition >= list.size()) {
            currentPosition = 0;
        }
        if (currentPosition < list.size()) {
            currentVod = list.get(currentPosition);
        }
        if (receivedVod == null) {
            return;
        }
        Logger.d(TAG, "goToPlaySeries, sitcomList size = " + list.size());
        if (list.size() == 0) {
            queryVodList(receivedVod);
            isCanDownload = true;
            setDownloadBtnLight(true);
            Logger.d(TAG, "goToPlaySeries, sitcomList is empty ");
            return;
        }
        // The adapter is created before the empty-list check below can return, so every non-empty
        // list gets a fresh one.
        adapter = new EpisodeAdapter(list, mActivity, isMusicVideo);
        adapter.setSelectedPosition(currentPosition);
        int episodPosition = getEpisodPosition(list);
        if (isMusicVideo) {
            llEpisodAll.setVisibility(GONE);
            mLvMusic.setVisibility(VISIBLE);
            mLvMusic.setAdapter(adapter);
            mLvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isShowEqualPlay()) {
                        if (position >= 0 && position < mSitcomsList.size()) {
                            isSeasonClick = false;
                            selectVod(mSitcomsList.get(position), position, true);
                        } else {
                            Logger.d(TAG, "isMusicVideo position is out of range return");
                        }
                    } else {
                        isSeasonClick = false;
                        selectNewSeasonVod(adapter.vodList, position, true);
                    }
                }
            });
        } else {
            llEpisodAll.setVisibility(VISIBLE);
            scrollView.setVisibility(VISIBLE);
            episodLv.setAdapter(adapter);
            ViewGroup.LayoutParams layoutParams = episodLv.getLayoutParams();
            int size = list.size();
            layoutParams.width = episodItemWidth * size + episodItemHorSpace * (size - 1);
            episodLv.setLayoutParams(layoutParams);
            episodLv.setSelector(new ColorDrawable(0));
            episodLv.setNumColumns(size);
            // A history match at index 0 is not told apart from no match; both scroll to
            // currentPosition.
            if (episodPosition > 0) {
                adapter.setSelectedPosition(episodPosition);
                adapter.notifyDataSetChanged();
                scrollToPosition(episodPosition);
            } else {
                scrollToPosition(currentPosition);
            }
            episodLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isShowEqualPlay()) {
                        if (position >= 0 && position < mSitcomsList.size()) {
                            isSeasonClick = false;
                            selectVod(mSitcomsList.get(position), position, true);
                        } else {
                            Logger.d(TAG, "episodLv position is out of range return");
                        }
                    } else {
                        isSeasonClick = false;
                        selectNewSeasonVod(adapter.vodList, position, true);
                    }
                }
            });
        }
        // The played episode inherits the page's vod type, which the player and download code
        // later read.
        list.get(currentPosition).setVodtype(receivedVod.getVodtype());
        mCurrentPlayingVod = list.get(currentPosition);
        playDownloadOrOnline(mCurrentPlayingVod);
        queryVodList(receivedVod);
        isCanDownload = true;
        setDownloadBtnLight(true);
    }

    /**
     * 设置 查看更多剧集的 标题内容
     */
    private void setEpisodMoreTitle(TextView tv, Vod vod) {
        if (tv == null || vod == null) {
            return;
        }
        ViewUtil.getInstance().setEpisodeTitleShow(mActivity, vod, tv, null);
    }

    /**
     * The first non-empty list for a season is kept; a later list only replaces a cached null or
     * empty one.
     */
    private void cacheEpisodsBySeason(List<Vod> list, Vod seasonVod) {
        Logger.d(TAG, "cacheEpisodsBySeason, seasonVod = " + seasonVod.getId());
        if (seasonMaps == null) {
            seasonMaps = new HashMap<>();
        }
        if (!seasonMaps.containsKey(seasonVod.getId())) {
            seasonMaps.put(seasonVod.getId(), list);
        } else {
            List<Vod> cached = seasonMaps.get(seasonVod.getId());
            if (cached == null) {
                seasonMaps.put(seasonVod.getId(), list);
            } else if (cached.size() == 0) {
                seasonMaps.put(seasonVod.getId(), list);
            }
        }
    }

    /**
     * Returns the cached episodes of a season, or null when none are cached. The first entry is
     * forced to vodtype 0 so showSitcomList does not mistake the list for a list of seasons.
     */
    private List<Vod> getEpisodsBySeason(Vod seasonVod) {
        if (seasonVod != null && seasonMaps != null && seasonMaps.containsKey(seasonVod.getId())) {
            Logger.d(TAG, "getEpisodsBySeason, seasonVod = " + seasonVod.getId());
            List<Vod> list = seasonMaps.get(seasonVod.getId());
            if (!ArrayUtils.isEmpty(list)) {
                Vod firstVod = list.get(0);
                if (firstVod == null) {
                    Logger.w(TAG, "getEpisodsBySeason: vod is null return null");
                    return null;
                }
                firstVod.setVodtype(0);
                return list;
            }
        }
        return null;
    }

    /**
     * Index of fromHistoryVod in list, or 0 when there is no history episode or no match.
     */
    private int getEpisodPosition(List<Vod> list) {
        if (fromHistoryVod != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null) {
                    Logger.d(TAG, "getEpisodPosition: vod is null continue");
                } else if (list.get(i).getId().equals(fromHistoryVod.getId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Index of childVod by id in list, or -1 for an empty list, a null vod or no match.
     */
    private int getPositionInSeason(List<Vod> list, Vod childVod) {
        if (ArrayUtils.isEmpty(list) || childVod == null) {
            Logger.w(TAG, "getPositionInSeason: list or childVod is null return");
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                Logger.w(TAG, "getPositionInSeason: vod is null continue");
            } else if (list.get(i).getId().equals(childVod.getId())) {
                Logger.d(TAG, "getPositionInSeason, vodId = " + list.get(i).getId());
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search by id, but it falls back to 0 so a season is always highlighted.
     */
    public int getSeasonPosition(List<Vod> list, Vod childVod) {
        if (!ArrayUtils.isEmpty(list) && childVod != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null) {
                    Logger.w(TAG, "getSeasonPosition: vod is null continue");
                } else if (list.get(i).getId().equals(childVod.getId())) {
                    return i;
                }
            }
        } else {
            Logger.w(TAG, "getSeasonPosition: list or childVod is null return");
        }
        return 0;
    }

    /**
     * Index of vodId in mSitcomsList, falling back to the first episode when absent.
     */
    private int getIndexOfSeries(String vodId) {
        if (vodId != null && !ArrayUtils.isEmpty(mSitcomsList)) {
            for (int i = 0; i < mSitcomsList.size(); i++) {
                Vod mvod = mSitcomsList.get(i);
                if (mvod == null) {
                    Logger.w(TAG, "getIndexOfSeries: mvod is null continue");
                } else if (vodId.equals(mvod.getId())) {
                    return i;
                }
            }
        } else {
            Logger.w(TAG, "getIndexOfSeries: vodId or mSitcomsList is null return 0");
        }
        return 0;
    }

    /**
     * Copies the page vod's trailer files, so the list is empty rather than null when there are
     * none.
     */
    private List<VodMediaFile> getClipse() {
        List<VodMediaFile> list = new ArrayList<>();
        if (receivedVod != null && receivedVod.getClipFiles() != null) {
            list.addAll(receivedVod.getClipFiles());
        }
        return list;
    }

    /**
     * An empty result leaves any previous recommendations on screen. Otherwise the stored list is
     * replaced and the grid rebuilt.
     */
    @Override
    public void showRecmVod(List<Vod> vods, int total) {
        if (ArrayUtils.isEmpty(vods)) {
            Logger.i(TAG, "showRecmVod vodlist is empty.");
            return;
        }
        if (recmVodlist == null) {
            recmVodlist = new ArrayList<>();
        } else {
            recmVodlist.clear();
        }
        recmVodlist.addAll(vods);
        showDataVisiable(total);
    }

    /**
     * Portrait posters are used for every vod type that does not use landscape posters.
     */
    private boolean getCurrentVodOrientation(Vod vod) {
        return !ColumnHelpUtils.isLandscopePoster(ColumnHelpUtils.getVodType(vod));
    }

    /**
     * Shows at most six recommendations, with the more button when the server total or the list
     * reaches 7. For example, 9 results show 6 plus the button. Portrait posters use 3 columns
     * (two rows of 3) and landscape ones 2 columns (three rows of 2).
     */
    private void showDataVisiable(int total) {
        Logger.i(TAG, "show recmVodlist");
        mLlRecommend.setVisibility(VISIBLE);
        int size = recmVodlist.size();
        if (total < 7 && size < 7) {
            mRecommendMore.setVisibility(GONE);
        } else {
            mRecommendMore.setVisibility(VISIBLE);
        }
        RecommendAdapter recommendAdapter;
        if (size < 7) {
            recommendAdapter = new RecommendAdapter(recmVodlist, mActivity, isVertical,
                new RecommendClickListener() {
                    @Override
                    public void clickedRecommendVod() {
                        cacheShortViewBookmark();
                    }
                });
        } else {
            List<Vod> shownList = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                shownList.add(recmVodlist.get(i));
            }
            recommendAdapter = new RecommendAdapter(shownList, mActivity, isVertical,
                new RecommendClickListener() {
                    @Override
                    public void clickedRecommendVod() {
                        cacheShortViewBookmark();
                    }
                });
        }
        int spanCount;
        if (isVertical) {
            spanCount = 3;
        } else {
            spanCount = 2;
        }
        VodGridLayoutManager manager = new VodGridLayoutManager(mActivity, spanCount, 1, false);
        // The old decoration is removed first so repeated results do not stack spacing.
        if (mDecoration != null) {
            recommendRecyclerView.removeItemDecoration(mDecoration);
        }
        mDecoration = new GridSpacingDecoration(spanCount);
        recommendRecyclerView.addItemDecoration(mDecoration);
        recommendRecyclerView.setLayoutManager(manager);
        // Tapping a recommendation makes the next onResume skip restartSurface and ends any cast
        // session.
        recommendAdapter.onItemClickListener = new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                isRecommendClick = true;
                if (mCastHelper != null) {
                    mCastHelper.endSession();
                }
            }
        };
        recommendRecyclerView.setAdapter(recommendAdapter);
        dismissProgressDialog();
    }

    /**
     * Starts the series at the bookmarked episode, or at the first one when seasonAuto is set,
     * then plays it.
     */
    public void sitcomIsInBookmark(String vodId) {
        if (!seasonAuto) {
            currentPosition = getIndexOfSeries(vodId);
        } else {
            currentPosition = 0;
            seasonAuto = false;
        }
        goToPlaySeries(mSitcomsList);
    }

    /**
     * Hides the progress indicator and, after a season tap, empties the episode strip so it does
     * not show the previous season.
     */
    @Override
    public void onException(String errorString) {
        dismissProgressDialog();
        if (isSeasonClick && adapter != null) {
            adapter.clearData();
        }
        Logger.i(TAG, "onException:" + errorString);
    }

    @Override
    public void onItemClick(Vod vod, int position) {
    }

    public void onPlayClick(Vod vod) {
    }

    @Override
    public void showDownloadUrl(String s) {
    }

    public void getVodCastDetail(List<CastDetail> casts) {
        Logger.d(TAG, "getVodCastDetail start. casts is " + casts);
    }

    /**
     * On success, the detail and download right are reloaded for the selected episode (or the page
     * vod) through HandlerUtil, the login broadcast is sent and player gestures are enabled. On
     * failure only the progress indicator is hidden.
     */
    public void loginFinish(String s, boolean isSuccess) {
        if (isSuccess) {
            HandlerUtil.handleMessage(new HandlerUtil.HandlerCallBack() {
                @Override
                public void handleMessage(Object[] objects) {
                    getDetailVod(currentVod == null ? receivedVod : currentVod);
                    downloadRightVod.checkDownloadRight(currentVod == null ? receivedVod : currentVod);
                }
            });
            Intent intent = new Intent();
            intent.setAction(LOGIN_SUCCESS_BRODAST);
            BroadcastManagerUtil.sendBroadcast(mActivity, intent);
            Logger.d(TAG, "onLoginFinalSuccess");
            if (playerMultipleView != null) {
                playerMultipleView.setGestureEnable(true);
            }
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * The no-network view is shown only when the network is really down and the player is not full
     * screen.
     */
    public void handleNetworkException(String s) {
        if (!NetWorkUtils.isNetworkAvailable(mActivity) && playerMultipleView != null
            && !playerMultipleView.isFullScreenState()) {
            mNodatetipsView.setVisibility(VISIBLE);
        }
        dismissProgressDialog();
    }

    /**
     * Registers buyBroadCastReceiver for the three purchase result actions.
     */
    private void registerBuySuccess() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.top.authorization.buysuccess");
        filter.addAction("com.top.authorization.buyfail");
        filter.addAction("com.top.authorization.buycancel");
        BroadcastManagerUtil.registerReceiver(mActivity, buyBroadCastReceiver, filter);
    }

    /**
     * Registers receiver for the "user_login_success" local broadcast.
     */
    private void registerLoginBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("user_login_success");
        BroadcastManagerUtil.registerReceiver(mActivity, receiver, filter);
    }

    /**
     * Replaces the vod's produce-zone id with the matching zone code and redraws the basic info; a
     * list without a match changes nothing.
     */
    public void showProduceZone(List<ProduceZone> list) {
        if (list == null || receivedVod == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                Logger.w(TAG, "showProduceZone: ProduceZone is null continue");
            } else if (receivedVod.getProduceZone() != null
                && receivedVod.getProduceZone().equals(list.get(i).getId())) {
                receivedVod.setProduceZone(list.get(i).getCode());
                setBasicInf(receivedVod);
                return;
            }
        }
    }

    /**
     * Builds a share view with the current vod, episode, duration, position and bitrate. The
     * dialog is created once and its content replaced on each tap; the handler message closes it.
     */
    private void onClickShareBtn() {
        VodShareView shareView = new VodShareView(mActivity, receivedVod, currentVod,
            categoryName,
            curLanguage, totalSecondTime, currentPosition, currentBitrateName(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }
        });

        if (null == shareDialog) {
            // AlertDialog.Builder.show creates and shows the dialog in one call, so later taps
            // reuse it.
            shareDialog = new AlertDialog.Builder(mActivity).show();
        }
        shareDialog.setContentView(shareView);
        shareDialog.getWindow().setBackgroundDrawable(null);
        shareDialog.show();
        setDialogAttribute(shareDialog);
    }

    /**
     * Favorites the listed season when it differs from the page vod, otherwise the page vod.
     */
    private void onClickFavoriteBtn() {
        Logger.d(TAG, "onClickFavoriteBtn start.");
        if (isShowEqualPlay()) {
            onClickFavoriteBySeason(receivedVod);
        } else {
            onClickFavoriteBySeason(seasonClickVod);
        }
    }

    /**
     * Users who are not logged in are sent to login. Otherwise the icon toggles at once and the
     * vod's current favorited flag decides between delete and add.
     */
    private void onClickFavoriteBySeason(Vod seasonVod) {
        if (seasonVod == null) {
            Logger.w(TAG, "onClickFavoriteBySeason: vod is null retrun");
            return;
        }
        boolean loginResult = LoginTool.getInstance().checkLogin();
        if (!loginResult) {
            VodUtil.getInstance().playToStartLoginActivity(seasonVod);
            return;
        }

        favoriteIv.setSelected(!favoriteIv.isSelected());

        String contentId = seasonVod.getId();
        Logger.d(TAG, "fav id = " + contentId);
        if (seasonVod.isVodFavorited()) {
            deleteFavorite(contentId, seasonVod);
        } else {
            addToFavorite(contentId, seasonVod);
        }
    }

    private String currentBitrateName() {
        if (playerMultipleView == null) {
            Logger.i(TAG, "currentBitrateName: playerMultipleView is null");
            return "";
        }
        return playerMultipleView.getBitrateText();
    }

    /**
     * Only one request at a time: favoriteEnable stays false until the callback. The callback sets
     * the icon on the UI thread and, on success, logs a Favourite event, marks the vod and
     * matching seasons, and posts "add_favorite". The episode count is 1 for movies and
     * currentPosition + 1 for series, so the third episode reports 3.
     */
    private void addToFavorite(String contentId, final Vod mVod) {
        Logger.d(TAG, "addToFavorite start.");
        if (!favoriteEnable) {
            Logger.d(TAG, "addToFavorite: favoriteEnable is false return");
            return;
        }
        if (StringUtil.isEmpty(contentId)) {
            Logger.d(TAG, "the contentId is empty.");
            return;
        }
        if (mineService == null) {
            mineService = (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");
        }

        favoriteEnable = false;
        mineService.addFavorite(contentId, new IManagerFavoriteCallback() {

            public void onManagerResult(final boolean isSuccess, Map<String, String> map) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //成功则设置收藏状态
                        favoriteIv.setSelected(isSuccess);
                    }
                });
                if (isSuccess) {
                    if (mVod.getVodtype() == 0) {
                        FacebookLoggerEvent event = new FacebookLoggerEvent();
                        event.setEventName("Favourite");
                        event.setVideoTitle(mVod.getName());
                        event.setCategoryName(categoryName);
                        event.setDuration(totalSecondTime);
                        event.setEpisodesNumber(1);
                        event.setLanguage(curLanguage);
                        event.setVideoQuality(currentBitrateName());
                        FacebookLoggerManager.getManager().sendEvent(event);
                    } else if (mVod.getVodtype() == 1) {
                        FacebookLoggerEvent event = new FacebookLoggerEvent();
                        event.setEventName("Favourite");
                        event.setVideoTitle(mVod.getName());
                        event.setCategoryName(categoryName);
                        event.setDuration(totalSecondTime);
                        event.setEpisodesNumber(currentPosition + 1);
                        event.setLanguage(curLanguage);
                        event.setVideoQuality(currentBitrateName());
                        FacebookLoggerManager.getManager().sendEvent(event);
                    }

                    mVod.setFavorited(true);

                    setSeasonFavorited(mVod, true);

                    EventMessage message = new EventMessage("add_favorite");
                    EventBusFactory.getInstance().getCommon()
                        .getPublisher().post(message);

                    com.huawei.videocloud.framework.utils.ToastUtil.showLongToast(R.string.m_add_favorite_succ);
                    favoriteEnable = true;
                } else {
                    com.huawei.videocloud.framework.utils.ToastUtil.showLongToast(R.string.m_add_favorite_fail);
                    favoriteEnable = true;
                }
            }
        });
    }

    /**
     * Same lock as addToFavorite. A failure puts the icon back to selected. A success clears the
     * flag on the vod and matching seasons and posts "delete_favorite".
     */
    private void deleteFavorite(String contentId, final Vod mVod) {
        Logger.d(TAG, "deleteFavorite start.");
        if (!favoriteEnable) {
            Logger.d(TAG, "deleteFavorite: favoriteEnable is false return");
            return;
        }
        if (StringUtil.isEmpty(contentId)) {
            Logger.d(TAG, "the contentId is empty.");
            return;
        }
        List<String> contentIds = new ArrayList<String>();
        contentIds.add(contentId);
        if (mineService == null) {
            mineService = (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");
        }

        favoriteEnable = false;

        mineService.deleteFavorites(contentIds, new IManagerFavoriteCallback() {

            public void onManagerResult(final boolean isSuccess, Map<String, String> map) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //失败则恢复原来的收藏状态
                        favoriteIv.setSelected(!isSuccess);
                    }
                });
                if (isSuccess) {

                    //调用取消收藏后，发送消息
                    EventMessage message = new EventMessage("delete_favorite");
                    EventBusFactory.getInstance().getCommon()
                        .getPublisher().post(message);

                    com.huawei.videocloud.framework.utils.ToastUtil.showLongToast(R.string.m_remove_favorite_succ);
                    mVod.setFavorited(false);
                    setSeasonFavorited(mVod, false);
                    favoriteEnable = true;
                } else {
                    com.huawei.videocloud.framework.utils.ToastUtil.showLongToast(R.string.m_remove_favorite_fail);
                    favoriteEnable = true;
                }
            }
        });
    }

    /**
     * Keeps the cached season objects' favorite flag in step, so reselecting a season shows the
     * right icon.
     */
    private void setSeasonFavorited(Vod vod, boolean isFav) {
        if (mSeasonSitcomsList == null || vod == null) {
            return;
        }
        for (Vod season : mSeasonSitcomsList) {
            if (season == null) {
                Logger.d(TAG, "setSeasonFavorited: season is null continue");
                continue;
            }
            if (season.getId().equals(vod.getId())) {
                season.setFavorited(isFav);
            }
        }
    }

    public void queryChannelFavoriteSucceed(List<Channel> channelList) {
    }

    public void queryVODFavoriteSucceed(List<Vod> vodList) {
    }

    public void onException(int errorType) {
    }

    public void queryContentFavouriteSucceed(List<Content> list) {
    }

    /**
     * Passes the audio track to the player core, which must already exist.
     */
    public void setAudioTrackInfo(String audioTrack) {
        Logger.i(TAG, "PhoneVodDetailView->setAudioTrackInfo(), audioTrack = " + audioTrack);
        multipleViewControl.mainPlayer.playerCore.setProperty(HASetParam.SWITCH_AUDIO_TRACK, audioTrack);
    }

    /**
     * With a player core the mode is set on it directly; otherwise PlayerCore.applyScreenMode
     * receives it.
     */
    public void setScreenMode(int param) {
        Logger.i(TAG, "PhoneVodDetailView->setScreenMode(), value = " + param);
        PlayerCore playerCore = multipleViewControl.mainPlayer.playerCore;
        if (playerCore != null) {
            playerCore.setScreenMode(param);
        } else {
            PlayerCore.applyScreenMode(param);
        }
    }

    /**
     * Passes the subtitle track to the player core, which must already exist.
     */
    public void setSutitleTrackInfo(String sutitleTrack) {
        Logger.i(TAG, "PhoneVodDetailView->setSutitleTrackInfo(), sutitleTrack = " + sutitleTrack);
        multipleViewControl.mainPlayer.playerCore.setProperty(HASetParam.SWITCH_SUBTITLES_TRACK,
            sutitleTrack);
    }

    /**
     * Compares by substring: the top activity name must contain this activity's simple class name.
     */
    private boolean isTopActivity() {
        return App.getContext().getTopActivityName().contains(mActivity.getClass().getSimpleName());
    }

    private boolean isViewVisible(View v) {
        return v.getVisibility() == VISIBLE;
    }

    /**
     * Drag step: the player switches to its mini view and the top margin is clamped to [0,
     * allScrollY]. scale = (allScrollY - y) / allScrollY and ratio = min + (1 - min) * scale. For
     * example, allScrollY 1500, y 750 and min 0.5 give scale 0.5 and ratio 0.75, so 810 × 455 px,
     * detail alpha 0.5 and background alpha 127.
     */
    private void updateVideoView(int newMarginY) {
        playerMultipleView.doToMinView();
        playerMultipleView.setStatusBarVisiable(false);
        multipleViewControl.stopMonitor();
        // A minimized page was shrunk to wrap its content, so it is stretched back to full size
        // before the window can grow.
        if (nowStateScale == mMinRatio) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);
        }
        canHide = false;
        if (newMarginY > allScrollY) {
            newMarginY = (int) allScrollY;
        }
        if (newMarginY < 0) {
            newMarginY = 0;
        }
        float scale = (allScrollY - newMarginY) / allScrollY;
        float mRatio = mMinRatio + (1F - mMinRatio) * scale;
        mPlayerViewWrapper.setWidth(originalWidth * mRatio);
        mPlayerViewWrapper.setHeight(mRatio * originalHeight);
        mDetailLayout.setVisibility(VISIBLE);
        mDetailLayout.setAlpha(scale);
        getBackground().setAlpha((int) (255 * scale));
        int margin = (int) ((1 - scale) * marginPx);
        mPlayerViewWrapper.setZ(margin * 0.5F);
        mPlayerViewWrapper.setMarginTop(newMarginY);
        mPlayerViewWrapper.setMarginRight(margin);
        mPlayerViewWrapper.setDetailMargin(margin);
    }

    /**
     * Fades the small window out over 300 ms, then hides the page, restores alpha for the next use
     * and finishes.
     */
    private void dismissView() {
        ObjectAnimator animator
            = ObjectAnimator.ofFloat(mPlayerViewLayout, "alpha", 1F, 0F);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
                mPlayerViewLayout.setAlpha(1);
                finish();
            }
        });
        animator.setDuration(300).start();
    }

    /**
     * 设置playerView的最终状态
     */
    private void confirmState(final int offsetY) {
        //最大化的播放
        if (nowStateScale == 1) {
            // For example, with originalWidth 1080 a maximized player released at 1026 px or
            // narrower is minimized.
            if (mPlayerViewLayout.getWidth() <= originalWidth * WIDTH_MAX_SCALE) {
                goMin();
                return;
            }
        } else {
            if (mPlayerViewLayout.getWidth() < originalWidth * WIDTH_MIN_SCALE) {
                goMin();
                return;
            }
        }
        goMax();
    }

    /**
     * 恢复为最大化状态
     */
    public void goMax() {
        // Restores the full-size player and the opaque detail area over 100 ms. nowStateScale is
        // set to 1 before the animation starts. When it ends, the player leaves mini mode, hides
        // its window overlay, shows any pending guide or preview label and restarts the monitor.
        topView.setVisibility(VISIBLE);
        mDetailLayout.setVisibility(VISIBLE);
        if (Math.abs(nowStateScale - mMinRatio) < DEVIATION) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
            ObjectAnimator
                .ofFloat(mPlayerViewWrapper, "width",
                    mPlayerViewWrapper.getWidth(), originalWidth),
            ObjectAnimator
                .ofFloat(mPlayerViewWrapper, "height",
                    mPlayerViewWrapper.getHeight(), originalHeight),
            ObjectAnimator.ofInt(mPlayerViewWrapper, "marginTop",
                mPlayerViewWrapper.getMarginTop(), 0),
            ObjectAnimator.ofInt(mPlayerViewWrapper, "marginRight",
                mPlayerViewWrapper.getMarginRight(), 0),
            ObjectAnimator.ofInt(mPlayerViewWrapper, "detailMargin",
                mPlayerViewWrapper.getDetailMargin(), 0),
            ObjectAnimator.ofFloat(mPlayerViewWrapper, "z", mPlayerViewWrapper.getZ(), 0),
            ObjectAnimator.ofFloat(mDetailLayout, "alpha",
                mDetailLayout.getAlpha(), 1F),
            ObjectAnimator.ofInt(getBackground(), "alpha",
                (int) mDetailLayout.getAlpha(), 255)
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                nowStateScale = 1;
                canHide = false;
                PlayerMultipleView playerView
                    = PhoneVodDetailView.this.playerMultipleView;
                playerView.isMiniView = false;
                playerView.windowViewLayout.setVisibility(GONE);
                if (playerView.isMiniGuideShown) {
                    playerView.showSmallScreenGuideView();
                }
                if (playerView.isPreviewFinished && playerView.previewTV != null) {
                    playerView.isPreviewFinished = false;
                    playerView.previewTV.setVisibility(VISIBLE);
                }
                PhoneVodDetailView.this.playerMultipleView.setStatusBarVisiable(true);
                if (multipleViewControl != null) {
                    multipleViewControl.startMonitor();
                }
            }
        });
        // Set before start so a touch during the animation is treated as maximized.
        nowStateScale = 1F;
        animatorSet.setDuration(100).start();
    }

    /**
     * 缩小为最小化状态
     */
    public void goMin() {
        // Shrinks the player to mMinRatio of its full size and moves it to top margin allScrollY
        // over 200 ms, fading the detail area out. When it ends, the page wraps only the small
        // window, and the detail area and notch spacer are hidden. canHide then allows
        // swipe-to-dismiss.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
            ObjectAnimator
                .ofFloat(mPlayerViewWrapper, "width", mPlayerViewWrapper.getWidth(),
                    originalWidth * mMinRatio),
            ObjectAnimator
                .ofFloat(mPlayerViewWrapper, "height", mPlayerViewWrapper.getHeight(),
                    originalHeight * mMinRatio),
            ObjectAnimator.ofInt(mPlayerViewWrapper, "marginTop",
                mPlayerViewWrapper.getMarginTop(), (int) allScrollY),
            ObjectAnimator.ofInt(mPlayerViewWrapper, "marginRight",
                mPlayerViewWrapper.getMarginRight(), marginPx),
            ObjectAnimator.ofInt(mPlayerViewWrapper, "detailMargin",
                mPlayerViewWrapper.getDetailMargin(), marginPx),
            ObjectAnimator.ofFloat(mPlayerViewWrapper, "z", mPlayerViewWrapper.getZ(),
                marginPx * 0.5F),
            ObjectAnimator.ofInt(getBackground(), "alpha", (int) mDetailLayout.getAlpha(), 0),
            ObjectAnimator.ofFloat(mDetailLayout, "alpha",
                mDetailLayout.getAlpha(), 0F)
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                canHide = true;
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(layoutParams);
                mDetailLayout.setVisibility(GONE);
                topView.setVisibility(GONE);
            }
        });
        // Set before start so a drag during the animation uses the minimized rules.
        nowStateScale = mMinRatio;
        animatorSet.setDuration(200).start();
    }

    private void initialSubviews() {
        // Inflating into this view makes mRootView the view itself, so every later lookup searches
        // this layout.
        mRootView = mActivity.getLayoutInflater().inflate(R.layout.view_vod_detail, this);

        // Episode cells are 45 dp wide, for example 135 px at density 3.
        episodItemWidth = (int) (45 * ViewUtil.getInstance().getDensity());

        episodItemHorSpace = (int) (CONSTAINTVALUE * ViewUtil.getInstance().getDensity());
        initData();
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        // The detail page runs with the status bar visible and without layout-no-limits, so the
        // notch spacer and title bar are laid out normally.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().setAttributes(params);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        initGoogleCast();

        // Stays hidden until onViewCreate makes it visible.
        setVisibility(GONE);
    }

    /**
     * 设置视频大小
     */
    private class PlayerViewWrapper {
        /**
         * Layout params of the player window and of the detail area. Each setter writes into them
         * and re-applies them, which triggers a new layout.
         */
        private LinearLayout.LayoutParams params;
        private LinearLayout.LayoutParams detailParams;

        PlayerViewWrapper() {
            params = (LinearLayout.LayoutParams) mPlayerViewLayout.getLayoutParams();
            detailParams = (LinearLayout.LayoutParams) mDetailLayout.getLayoutParams();
            // END gravity keeps the shrunk player at the end side of its row.
            params.gravity = Gravity.END;
        }

        /**
         * Negative layout values such as MATCH_PARENT are reported as the full width, so
         * animations start from the real size.
         */
        int getWidth() {
            return params.width < 0 ? originalWidth : params.width;
        }

        int getHeight() {
            return params.height < 0 ? originalHeight : params.height;
        }

        /**
         * A width within DEVIATION of full size is stored as MATCH_PARENT with all margins
         * cleared, so the maximized player fills the row exactly.
         */
        void setWidth(float width) {
            if (Math.abs(width - originalWidth) < DEVIATION) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);
            } else {
                params.width = (int) width;
            }
            mPlayerViewLayout.setLayoutParams(params);
        }

        void setHeight(float height) {
            params.height = (int) height;
            mPlayerViewLayout.setLayoutParams(params);
        }

        void setMarginTop(int marginTop) {
            params.topMargin = marginTop;
            mPlayerViewLayout.setLayoutParams(params);
        }

        int getMarginTop() {
            return params.topMargin;
        }

        void setMarginRight(int marginRight) {
            params.rightMargin = marginRight;
            mPlayerViewLayout.setLayoutParams(params);
        }

        int getMarginRight() {
            return params.rightMargin;
        }

        /**
         * translationZ exists only from API 21, and on older versions the elevation stays at 0.
         */
        void setZ(float z) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mPlayerViewLayout.setTranslationZ(z);
            }
        }

        float getZ() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? mPlayerViewLayout.getTranslationZ() : 0;
        }

        void setDetailMargin(int topMargin) {
            detailParams.topMargin = topMargin;
            mDetailLayout.setLayoutParams(detailParams);
        }

        int getDetailMargin() {
            return detailParams.topMargin;
        }

    }

    /**
     * 拖动播放器在最大化与最小化之间切换
     */
    public class SwitchWindowTouchListener implements OnTouchListener {
        /**
         * A gesture stays a click until it moves farther than touchSlop from the down point;
         * doViewTouchMove records whether the first move turned into a window drag.
         */
        private boolean doViewTouchMove;
        private int dy;
        private boolean isClick;
        private boolean isFirshTouchMove;
        private int mDownX;
        private int mDownY;
        private int mLastX;
        private int mLastY;
        private int touchSlop;

        public SwitchWindowTouchListener() {
            // The platform touch slop, in pixels, separates taps from drags.
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int rawY = (int) event.getRawY();
            int rawX = (int) event.getRawX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isFirshTouchMove = true;
                    isClick = true;
                    mDownY = (int) event.getRawY();
                    mDownX = (int) event.getRawX();
                    doViewTouchMove = false;
                    playerMultipleView.onGestureDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap on the maximized player ends the player gesture; a tap on the
                    // minimized window restores full size.
                    if (isClick) {//点击
                        if (nowStateScale == 1) {//playerView最大化
                            playerMultipleView.setScrolled(false);
                            playerMultipleView.onGestureEnd();
                        } else {
                            goMax();
                        }
                    } else {//滑动
                        if (nowStateScale == 1) {
                            playerMultipleView.onGestureEnd();
                        }
                        // After a drag, a minimized window pushed sideways by more than half its
                        // width is dismissed. With width 1080 and ratio 0.5 that is 270 px; any
                        // shorter push snaps it back. A window that was not minimized lets
                        // confirmState decide by width.
                        if (canHide) {
                            if (Math.abs(mPlayerViewWrapper.getMarginRight())
                                > mMinRatio * originalWidth / 2) {
                                dismissView();
                            } else {
                                goMin();
                            }
                        } else {
                            confirmState(dy);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // dy and dx are measured from the previous event and drive the margins, while
                    // moveDy and moveDx are measured from the down point and decide click versus
                    // drag.
                    dy = rawY - mLastY;
                    int dx = rawX - mLastX;
                    int newMarginTop = mPlayerViewWrapper.getMarginTop() + dy;
                    int newMarginRight = mPlayerViewWrapper.getMarginRight() - dx;
                    int moveDy = rawY - mDownY;
                    int moveDx = rawX - mDownX;
                    // Horizontal movement only slides a fully minimized window. Vertical movement
                    // resizes a window that is not maximized. On a maximized player, the first
                    // move asks handleScroll whether to drag the window, and otherwise every move
                    // goes on to the player's own scroll handling.
                    if (Math.abs(moveDx) > touchSlop || Math.abs(moveDy) > touchSlop) {
                        isClick = false;
                        if ((Math.abs(moveDx) > Math.abs(moveDy)) && canHide) {//水平滑动
                            mPlayerViewWrapper.setMarginRight(newMarginRight);
                            break;
                        }
                        if (nowStateScale != 1) {
                            updateVideoView(newMarginTop);
                        } else {
                            if (isFirshTouchMove) {
                                doViewTouchMove =
                                    playerMultipleView.handleScroll(moveDx, moveDy, mLastX, rawX);
                            }
                            if (doViewTouchMove) {
                                updateVideoView(newMarginTop);
                            } else {
                                playerMultipleView
                                    .handleScroll(moveDx, moveDy, mLastX, rawX);
                            }
                            isFirshTouchMove = false;
                        }
                    }
                    break;
                default:
                    break;
            }
            // The last position is updated on every event and the event is always consumed.
            mLastY = rawY;
            mLastX = rawX;
            return true;
        }

    }

    /**
     * Static receiver holding mHandler. On each connectivity change it queues five cast-button
     * refreshes at 0, 1, 2, 3 and 4 seconds.
     */
    private static class NetWorkStateReceiverForGoogleCast extends BroadcastReceiver {
        private Handler mHandler;

        public NetWorkStateReceiverForGoogleCast(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && null != intent.getAction()) {
                if (mHandler == null) {
                    Logger.d(TAG, "mHandler is null!");
                    return;
                }
                // refresh the cast button several times while the connection settles
                for (int i = 0; i < 5; i++) {
                    mHandler.sendEmptyMessageDelayed(REFRESH_MEDIABUTTON, i * SECOND_TO_MILLI);
                }
            } else {
                Logger.w(TAG, "NetWorkStateReceiverForGoogleCast intent is null return ");
            }
        }
    }

    /**
     * 监听屏幕息屏等变化以调用停止播放 等动作
     */
    public class ScreenChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && null != intent.getAction()) {
                String action = intent.getAction();
                Logger.i(TAG, "->ScreenChangeReceiver(): action = " + action);
                // Screen broadcasts are ignored while another activity is on top.
                if (!isTopActivity()) {
                    Logger.w(TAG, "ScreenChangeReceiver: is not top activity return");
                    return;
                }
                // Screen off stops the surface and blocks onResume until the user unlocks.
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    isScreenOn = false;
                    if (playerMultipleView != null && multipleViewControl != null) {
                        multipleViewControl.stopSurface(false);
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    isScreenOn = false;

                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    if (!isTopActivity()) {
                        return;
                    }
                    isScreenOn = true;
                    onResume();
                }
            } else {
                Logger.w(TAG, "ScreenChangeReceiver: intent is null return");
            }
        }
    }

    /**
     * Disables the grid's own vertical scrolling; the recommendation grid only lays out its items.
     */
    private static class VodGridLayoutManager extends GridLayoutManager {
        public VodGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * When the network returns while both no-network views are shown, it hides the tip and logs in
     * or reloads the detail and download right. When the network drops on an unlimited player,
     * load state 0 only marks netWorkAgain; other states show the no-network views. Every delivery
     * except the first one after registration is also forwarded to
     * multipleViewControl.onNetworkChanged.
     */
    private class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null
                || !CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction())) {
                Logger.i(TAG, "NetWorkStateReceiver: Invalid intent or action, ingore.");
                return;
            }
            if (playerMultipleView == null) {
                Logger.i(TAG, "NetWorkStateReceiver: playerMultipleView is null, ingore.");
                return;
            }
            if (NetWorkUtils.isNetworkAvailable(mActivity)) {
                Logger.d(TAG, "NetWorkStateReceiver: isNetworkAvailable");
                if (playerMultipleView.isNoNetShown()
                    && mNodatetipsView.getVisibility() == VISIBLE) {
                    mNodatetipsView.setVisibility(GONE);
                    if (needLogin()) {
                        LoginTool.getInstance().tryLogin();
                    } else {
                        getDetailVod(receivedVod);
                        downloadRightVod.checkDownloadRight(receivedVod);
                    }
                }
            } else if (multipleViewControl != null && !multipleViewControl.isPlayLimited) {
                if (playerMultipleView.getLoadState() == 0) {
                    netWorkAgain = true;
                } else {
                    mNodatetipsView.setVisibility(VISIBLE);
                    playerMultipleView.showNoNetworkView(true);
                    playerMultipleView.getBufferPV().setVisibility(GONE);
                }
            }
            if (mNetworkChangedFromRegister) {
                Logger.i(TAG, "NetWorkStateReceiver: isNetworkChangedFromRegister, ingore.");
                mNetworkChangedFromRegister = false;
            } else if (multipleViewControl != null) {
                multipleViewControl.onNetworkChanged();
            }
        }
    }
}
