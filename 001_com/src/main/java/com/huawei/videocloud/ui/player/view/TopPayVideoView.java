/*
 * Draws a purchase overlay on top of a video player and picks which panel to show (login, one-off
 * purchase, monthly VIP, retry, status or playback error) from the authorization result in a
 * DownloadRightVod. initData stores the vod, rights and player, replays a blur-cover request that
 * arrived too early, and asks the subscribe service for the product's validity period, which comes
 * back through the event-bus subscriber. Purchases open a dialog from that service. The outcome
 * arrives through subscribeSuccess, subscribeFailed, orderProductCallback or a local status
 * broadcast, all of which share the resultCode field. On success the overlay hides itself and asks
 * the player to retry playback after a configured delay. initViews rebuilds the whole child tree
 * on every rotation, so view fields and registrations are replaced each time.
 */
package com.huawei.videocloud.ui.player.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.image.UrlblurImageReturnInterface;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.controller.product.callback.NewSubscribeCallbackInterFace;
import com.huawei.videocloud.controller.product.callback.TopOrderManagerCallback;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.eventbus.data.EventValue;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsTVODEvent;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.TVODEvent;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.framework.widget.PlayerNetworkErrorView;
import com.huawei.videocloud.framework.widget.ReportPlayLimitType;
import com.huawei.videocloud.logic.impl.buypoint.BuypointReporter;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.Product;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.right.DownloadRightVod;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDResponse;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductResponse;

/**
 * Acts as the subscription callback target: the subscribe flow reports its outcome here through
 * subscribeSuccess, subscribeFailed and orderProductCallback.
 */
public class TopPayVideoView extends RelativeLayout implements NewSubscribeCallbackInterFace, TopOrderManagerCallback {
    private static final String TAG = "TopPayVideoView";

    /**
     * Event types matched in productInfoSubscriber; the success event may carry the
     * validity-period text as a String payload.
     */
    private static final String EVENT_GET_PRODUCT_INFO_SUCCESS = "event_get_product_info_success";

    private static final String EVENT_GET_PRODUCT_INFO_FAILED = "event_get_product_info_failed";

    /**
     * Config key whose value the constructors parse as an integer divisor for product prices; a
     * missing, empty or non-integer value leaves the divisor at 1.
     */
    private static final String CFG_TOP_CURRENCY_RATE = "cfg_top_currency_rate";

    /**
     * Config key read on each pay click; "0" opens the dialog in mode 0, and any other value,
     * including a missing one, opens it in mode 1.
     */
    private static final String CFG_TOP_TVOD_SUB_MODE = "cfg_top_tvod_sub_mode";

    /**
     * Local broadcast action whose "resultCode" extra carries a subscription result into
     * statusReceiver.
     */
    private static final String STATUS_NOTIFY_ACTON = "refresh_vip_status";

    /**
     * Filled by blurImageCallback with the player's current frame when no bitmap is returned.
     */
    ImageView poster;

    /**
     * Set by setPlayMultipleView or initData; back, retry, buy-lock and success handling all go
     * through it.
     */
    PlayerMultipleView playerMultipleView;
    /**
     * Used by the delayed replay in subscribeSuccess in place of playerMultipleView when that
     * field is null at run time.
     */
    PlayerMultipleView fallbackPlayerView;
    private ImageView backButton;
    private Button subscribeButton;

    boolean landscape;

    private LinearLayout buyLayout;
    LinearLayout loginLayout;
    private LinearLayout statusLayout;
    private LinearLayout proceedLayout;
    LinearLayout vipLayout;
    private LinearLayout againLayout;
    private TextView loginText;
    private TextView payText;
    private TextView vipAccountText;
    private TextView payTimeText;
    private TextView payAgainText;
    private ImageView statusImage;
    private TextView statusText;
    Vod vod;
    private DownloadRightVod downloadRightVod;
    private Activity activity;

    private IViewProxy subscribeDialog;
    private IServiceSubscribe subscribeService;
    /**
     * Price shown in the buy panel and passed to the subscribe dialog as text; computed in
     * showSubscribeOnePrompt.
     */
    private Double price;
    /**
     * Divides the product price; with the default of 1 the price is shown unchanged.
     */
    private int currencyExchangeRate = 1;
    /**
     * False until the first configuration change. While it is true, landscape scaling is skipped
     * in initViews and showSubscribeOnePrompt.
     */
    private boolean portrait;
    private LinearLayout videoUnplayableLayout;
    /**
     * Validity text from the product-info event; an empty value keeps the pay-time line hidden.
     */
    private String usefulLife;

    /**
     * Result shared by statusReceiver, orderProductCallback and subscribeFailed;
     * showSubscribeFailedView turns it into the failure text and a stats error code.
     */
    private String resultCode = "";

    /**
     * Set when showBlurCover2 runs before initData has supplied rights, so that initData can
     * replay the call.
     */
    private boolean needShowBlurCover = false;

    private PlayerNetworkErrorView networkErrorView;

    /**
     * Event-bus listener for the validity query started in initData. A String payload replaces
     * usefulLife, while any other payload keeps the earlier value but still refreshes the text. A
     * failure event clears the value and hides the line.
     */
    private Subscriber productInfoSubscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new
            IEventListener() {
                @Override
                public void handlerMessage(EventMessage message) {
                    if (EVENT_GET_PRODUCT_INFO_SUCCESS.equals(message.getType())) {
                        Logger.d(TAG, "EVENT_GET_PRODUCT_INFO_SUCCESS");
                        EventValue eventValue = message.getValue();
                        if (eventValue.getObj() != null && eventValue.getObj() instanceof String) {
                            usefulLife = (String) eventValue.getObj();
                        }
                        updateUsefulLife();
                    } else if (EVENT_GET_PRODUCT_INFO_FAILED.equals(message.getType())) {
                        Logger.d(TAG, "EVENT_GET_PRODUCT_INFO_FAILED");
                        usefulLife = "";
                        payTimeText.setVisibility(GONE);
                    }
                }
            });

    /**
     * 更新显示有效期
     */
    private void updateUsefulLife() {
        // With no validity text the line is hidden; otherwise the resource string is used as a
        // format with usefulLife as its one argument.
        if (StringUtil.isEmpty(usefulLife)) {
            Logger.d(TAG, "usefulLife is null.");
            payTimeText.setVisibility(GONE);
        } else {
            payTimeText.setVisibility(VISIBLE);
            Logger.d(TAG, "usefulLife is " + usefulLife + ".");
            payTimeText.setText(String.format(activity.getString(R.string.m_detail_ppv_3), usefulLife));
        }
    }

    /*
     * 构造函数
     */
    public TopPayVideoView(Context context) {
        super(context);
        // Each constructor reads the exchange rate the same way: "100" becomes a divisor of 100,
        // while "1.5" or "abc" throws NumberFormatException, which is logged and leaves the
        // default 1.
        String currencyExchangeStr = (String) (ConfigCenterWrapper.getInstance().get(CFG_TOP_CURRENCY_RATE));
        if (!TextUtils.isEmpty(currencyExchangeStr)) {
            try {
                currencyExchangeRate = Integer.parseInt(currencyExchangeStr);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "TopPayVideoView parseInt  currenyExchangeRate has error " + e.getMessage());
            }
        }
        // Runs after the rate is set, so the child tree is built once the fields are ready.
        initViews();
    }

    /*
     * 构造函数
     */
    public TopPayVideoView(Context context, AttributeSet attrs) {
        // Same rate parsing as the one-argument constructor, plus a log of the raw config value.
        super(context, attrs);
        String currencyExchangeStr = (String) (ConfigCenterWrapper.getInstance().get(CFG_TOP_CURRENCY_RATE));
        Logger.d(TAG, "currencyExchangeRate is " + currencyExchangeStr);
        if (!TextUtils.isEmpty(currencyExchangeStr)) {
            try {
                currencyExchangeRate = Integer.parseInt(currencyExchangeStr);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "TopPayVideoView parseInt currencyExchangeRate has err:" + e.getMessage());
            }
        }
        initViews();
    }

    /*
     * 构造函数
     */
    public TopPayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Same rate parsing as the other constructors, for inflation with a default style
        // attribute.
        super(context, attrs, defStyleAttr);
        String currencyExchangeStr = (String) (ConfigCenterWrapper.getInstance().get(CFG_TOP_CURRENCY_RATE));
        if (!TextUtils.isEmpty(currencyExchangeStr)) {
            try {
                currencyExchangeRate = Integer.parseInt(currencyExchangeStr);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "TopPayVideoView  parseInt currencyExchangeRate has error: " + e.getMessage());
            }
        }
        initViews();
    }

    /**
     * Rebuilds the whole child tree. It is called from the constructors and again on every
     * rotation, so all view fields are replaced each time. Each call also registers the event
     * subscriber and the status receiver again, each in place of its earlier registration.
     */
    private void initViews() {
        // In a layout preview the overlay stays empty, and the Activity cast and all registrations
        // below are skipped.
        if (isInEditMode()) {
            Logger.i(TAG, "initViews: in eidt mode return");
            return;
        }

        // The view must be created with an Activity context; any other context makes this cast
        // throw ClassCastException.
        activity = (Activity) getContext();
        // Clearing first makes a rebuild after rotation replace the earlier tree instead of
        // stacking a second copy inside this layout.
        removeAllViews();

        LayoutInflater.from(getContext()).inflate(R.layout.player_multiple_pay_top_layout, this);
        poster = (ImageView) findViewById(R.id.poster);
        loginLayout = (LinearLayout) findViewById(R.id.purchase_content_login_layout);
        buyLayout = (LinearLayout) findViewById(R.id.purchase_content_buy_layout);
        proceedLayout = (LinearLayout) findViewById(R.id.purchase_content_proceed__layout);
        vipLayout = (LinearLayout) findViewById(R.id.purchase_content_vip_layout);
        statusLayout = (LinearLayout) findViewById(R.id.purchase_content_status_layout);
        againLayout = (LinearLayout) findViewById(R.id.purchase_content_again_layout);
        loginText = (TextView) findViewById(R.id.subscribe_login);
        payText = (TextView) findViewById(R.id.subscribe_pay);
        payTimeText = (TextView) findViewById(R.id.subscribe_pay_time);
        payAgainText = (TextView) findViewById(R.id.subscribe_pay_again);
        vipAccountText = (TextView) findViewById(R.id.subscribe_vip_tv_account2);
        subscribeButton = (Button) findViewById(R.id.subscribe_btn);

        // Scaling applies only when the portrait flag is false and the current orientation is
        // landscape; every other case keeps the inflated sizes.
        if (portrait || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // 竖屏情况下不调整尺寸
        } else {
            ViewUtil.getInstance().scaleView(findViewById(R.id.subscribe_vip_tv_account));
            ViewUtil.getInstance().scaleView(findViewById(R.id.subscribe_vip_tv_account2));
            ViewUtil.getInstance().scaleView(findViewById(R.id.subscribe_vip_tv));
            ViewUtil.getInstance().scaleView(findViewById(R.id.back_btn));
        }

        statusImage = (ImageView) findViewById(R.id.purchase_status_iv);
        statusText = (TextView) findViewById(R.id.purchase_status_tv);
        videoUnplayableLayout = (LinearLayout) findViewById(R.id.video_unplayable_layout);
        backButton = (ImageView) findViewById(R.id.back_btn);
        // The back arrow is flagged to mirror automatically, for right-to-left layouts.
        ViewUtils.setImageAutoMirrored(backButton, true);

        // Registers on every initViews call, including after rotation. Any earlier registration is
        // dropped first. Registration is undone on subscription success or failure and on detach.
        productInfoSubscriber.unregister();
        productInfoSubscriber.register();

        // One shared listener serves all six clickable views and tells them apart by view id.
        backButton.setOnClickListener(clickListener);
        loginText.setOnClickListener(clickListener);
        vipAccountText.setOnClickListener(clickListener);
        payText.setOnClickListener(clickListener);
        payAgainText.setOnClickListener(clickListener);
        subscribeButton.setOnClickListener(clickListener);

        IntentFilter statusIntentFilter = new IntentFilter();
        statusIntentFilter.addAction(STATUS_NOTIFY_ACTON);
        // Unregistering first keeps a single registration of the receiver when initViews runs
        // again on rotation.
        BroadcastManagerUtil.unregisterReceiver(activity, statusReceiver);
        BroadcastManagerUtil.registerReceiver(activity, statusReceiver, statusIntentFilter);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A fresh error view is built on each rebuild and placed inside the unplayable panel. Its
        // retry hides the whole overlay and asks the player to retry, and does nothing when no
        // player is set.
        networkErrorView = new PlayerNetworkErrorView(getContext());
        networkErrorView.setLayoutParams(params);
        networkErrorView.isPlayError(true, false, false);
        networkErrorView.setErrorBg(getResources().getColor(R.color.network_bg));
        networkErrorView.setOnTryClickListener(new PlayerNetworkErrorView.OnTryClickListener() {
            @Override
            public void doTryAgain() {
                if (null != playerMultipleView) {
                    setVisibility(GONE);
                    playerMultipleView.retryPlay();
                }
            }

            @Override
            public void doReplaceCdnUrl(ReportPlayLimitType reportPlayLimitType, Object errorView) {

            }
        });
        videoUnplayableLayout.addView(networkErrorView);
    }

    @Override
    protected void onAttachedToWindow() {
        // Detaching removed both registrations, so attaching restores them; unregistering first
        // avoids doubling the one made in initViews during construction.
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            productInfoSubscriber.unregister();
            productInfoSubscriber.register();
            BroadcastManagerUtil.unregisterReceiver(activity, statusReceiver);
            BroadcastManagerUtil.registerReceiver(activity, statusReceiver, new IntentFilter(STATUS_NOTIFY_ACTON));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // getContext() is the same Activity that initViews stored, so this undoes the registration
        // made there and in onAttachedToWindow.
        productInfoSubscriber.unregister();
        BroadcastManagerUtil.unregisterReceiver(getContext(), statusReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * 跳转登录页
     */
    public final void goToLogin() {
        // Hides the proceed panel before handing the vod to the login flow.
        proceedLayout.setVisibility(GONE);
        VodUtil.getInstance().playToStartLoginActivity(vod);
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; ids not listed fall through to the empty
            // default.
            switch (v.getId()) {
                case R.id.subscribe_login:
                    goToLogin();
                    break;
                // Both the VIP account link and the subscribe button only report a play click;
                // neither starts a purchase from here.
                case R.id.subscribe_vip_tv_account2:
                case R.id.subscribe_btn:
                    reportPlayClick();
                    break;
                case R.id.subscribe_pay:
                    // Logged-in users get the purchase dialog; everyone else is sent to login.
                    if (LoginTool.getInstance().checkLogin()) {
                        Logger.d(TAG, "doPurchase start.");
                        String tvodSubMode = (String) (ConfigCenterWrapper.getInstance().get(CFG_TOP_TVOD_SUB_MODE));
                        // Needs initData to have supplied downloadRightVod. With no product, the
                        // retry panel is shown and no dialog opens.
                        Product product = downloadRightVod.product;
                        if (product == null) {
                            Logger.d(TAG, "doPurchase, product is null");
                            showPurchaseAgain();
                            break;
                        }

                        String productId = product.getId();

                        String contentId = downloadRightVod.contentId;
                        // serviceId ends up equal to contentName, which is the vod name, or ""
                        // when the vod has no name.
                        String serviceId = "";
                        String contentName = vod.getName();
                        if (contentName == null) {
                            contentName = "";
                        }
                        if (contentName != null) {
                            serviceId = contentName;
                        }
                        Logger.d(TAG, "subscribe subMode : " + tvodSubMode + " , productid : " + productId + " ,contentid : " + contentId + ", contentName:" + contentName);
                        // The two branches differ only in the final mode argument passed to the
                        // dialog.
                        if ("0".equals(tvodSubMode))
                        {
                            // Destroys any earlier dialog so that only one is live, and passes the
                            // price as text; subscribeService must already have been looked up by
                            // initData.
                            if (subscribeDialog != null) {
                                subscribeDialog.destroy();
                            }
                            subscribeDialog = subscribeService.displaySubscribeDialog(activity, productId, contentId, price
                                    + "", contentName, serviceId, 0);
                            // The new dialog is asked for its view first and then told to load its
                            // data.
                            subscribeDialog.getView();
                            subscribeDialog.fetchData();
                        } else {
                            if (subscribeDialog != null) {
                                subscribeDialog.destroy();
                            }
                            subscribeDialog = subscribeService.displaySubscribeDialog(activity, productId, contentId, price
                                    + "", contentName, serviceId, 1);
                            subscribeDialog.getView();
                            subscribeDialog.fetchData();
                        }

                        // Sends an analytics event after the dialog opens, with the content id as
                        // its action and the vod name as its label.
                        AnalyticsTVODEvent analyticsTVODEvent = new AnalyticsTVODEvent();
                        analyticsTVODEvent.setAction(contentId);
                        analyticsTVODEvent.setLabel(contentName);
                        AnalyticsManager.getInstance().sendEvent(analyticsTVODEvent);
                    } else {
                        goToLogin();
                    }
                    break;
                case R.id.back_btn:
                    // Back is delegated to the player; with no player set the click is only
                    // logged.
                    if (null != playerMultipleView) {
                        playerMultipleView.onBackClick();
                    } else {
                        Logger.d(TAG, "playerMultipleView is null, no need call backClick.");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 上报点击播放事件
     */
    public final void reportPlayClick() {
        // Maps the vod type to a label: 0 gives "movie", 1 or 2 give "series", 1002 gives
        // "playlet", and any other type, or a null vod, leaves the label empty.
        String videoName = "";
        String videoType = "";
        if (null != vod) {
            videoName = vod.getName();
            int vodType = vod.getVodtype();
            if ((vodType) == 0) {
                videoType = "movie";
            }
            if (vodType == 1 || vodType == 2) {
                videoType = "series";
            }
            if (vodType == 1002) {
                videoType = "playlet";
            }
        }
        BuypointReporter.getInstance();
        // The click is reported as a "play" event with the name and label worked out above.
        BuypointReporter.reportPlayEvent(activity, "play", videoName, videoType);
    }

    /**
     * 设置播放器
     *
     * @param playerView MultiScreenPlayer
     */
    public void setPlayMultipleView(PlayerMultipleView playerView) {
        playerMultipleView = playerView;
    }

    /**
     * For the status action, the "resultCode" extra is stored in resultCode. The branches below
     * then use the stored value even for other actions. "0" runs the success path, "-1" shows only
     * the proceed panel, and any other value, including a missing extra (null), shows the failure
     * view.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            if (STATUS_NOTIFY_ACTON.equals(intent.getAction())) {
                String retCode = "";
                try {
                    retCode = intent.getStringExtra("resultCode");
                } catch (Exception e) {
                    Logger.e(TAG, "get resultCode exception", e);
                }
                Logger.d(TAG, "Receive the broadcast of subscribe success ! And resultCode is : " + retCode);
                resultCode = retCode;
            }

            if ("0".equals(resultCode)) {
                subscribeSuccess();
            } else if ("-1".equals(resultCode)) {
                buyLayout.setVisibility(GONE);
                vipLayout.setVisibility(GONE);
                statusLayout.setVisibility(GONE);
                loginLayout.setVisibility(GONE);
                videoUnplayableLayout.setVisibility(GONE);
                proceedLayout.setVisibility(VISIBLE);
            } else {
                showSubscribeFailedView();
            }
        }
    };

    /**
     * 设置片源初始化数据
     *
     * @param playerView       MultiScreenPlayer
     * @param vod              Vod
     * @param isFullScreen     boolean
     * @param downloadRightVod DownloadRightVod
     */
    public final void initData(PlayerMultipleView playerView, Vod vod, boolean isFullScreen, DownloadRightVod
            downloadRightVod) {

        // Stores the player, vod and rights first, because showBlurCover2 and the pay click read
        // them.
        Logger.d(TAG, "initData, showBlurCover().");

        playerMultipleView = playerView;
        this.vod = vod;
        this.landscape = isFullScreen;
        this.downloadRightVod = downloadRightVod;

        // Replays a showBlurCover2 call that ran while downloadRightVod was still null, so the
        // panels are chosen before the validity text arrives.
        if (needShowBlurCover) {
            Logger.d(TAG, "initData end, needShowBlurCover.");
            showBlurCover2();
        }

        // downloadRightVod must not be null here. The subscribe service is looked up once and
        // cached, and the pay click relies on this lookup having happened.
        Product product = downloadRightVod.product;
        if (product == null) {
            Logger.d(TAG, "product is null.");
        } else {
            String productId = product.getId();
            if (null == this.subscribeService) {
                subscribeService = (IServiceSubscribe) Framework.getInstance().findService(
                        "subscribe.IServiceSubscribe");
            }
            // The answer comes back asynchronously as EVENT_GET_PRODUCT_INFO_SUCCESS or
            // EVENT_GET_PRODUCT_INFO_FAILED in productInfoSubscriber.
            subscribeService.queryUsefulLife(productId);
        }

    }

    /**
     * 屏幕旋转时回调事件
     *
     * @param newConfig Configuration
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any orientation other than landscape counts as portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            portrait = false;
        } else {
            landscape = false;
            portrait = true;
        }

        // Re-inflating resets every panel to its layout default and drops the texts set earlier.
        // While the overlay is visible inside either of the two host activities, the player is
        // then asked to show its buy views again.
        initViews();

        if (getVisibility() == VISIBLE && (activity instanceof PhoneVodDetailActivity
                || activity instanceof PhoneMainActivity)) {
            if (playerMultipleView != null) {
                playerMultipleView.showDefaultBuyViews();
            }
        }
    }

    /**
     * 显示模糊图片
     */
    public final void showBlurCover2() {
        // Without rights yet, only the flag is set and initData replays this call. With rights, a
        // player is required, since every branch below uses it.
        if (null == this.downloadRightVod) {
            needShowBlurCover = true;
            Logger.d(TAG, "showBlurCover(), downloadRightVod is null.");
        } else {
            needShowBlurCover = false;

            if (null == playerMultipleView) {
                Logger.d(TAG, "Plz attention, showBlurCover, null == playerMultipleView");
                return;
            }

            // A null authResult counts as a failure: the player is still paused, and the final
            // branch only logs.
            boolean authSuccess = (null != downloadRightVod.authResult && downloadRightVod.authResult == DownloadRightVod.AuthResult
                    .success);
            // The player is started or paused through local broadcasts, not by direct calls.
            if (authSuccess) {
                Logger.d(TAG, "showBlurCover(), auth success");
                Intent intent = new Intent("set_player_play");
                BroadcastManagerUtil.sendBroadcast(activity, intent);
            } else {
                Logger.d(TAG, "auth failed, start pause player");
                Intent intent = new Intent("set_player_pause");
                BroadcastManagerUtil.sendBroadcast(activity, intent);
                // Sets the buffer progress to 100 with false as the second argument.
                playerMultipleView.updateBufferProgress(100, false);
                // No permission: a logged-in user gets the playback-error panel, and a logged-out
                // user gets the login panel.
                if (null != downloadRightVod.authResult && downloadRightVod.authResult == DownloadRightVod.AuthResult.noPermission) {
                    // 无权限
                    boolean isLogin = LoginTool.getInstance().checkLogin();
                    if (isLogin) {
                        Logger.d(TAG, "showBlurCover(), no permission && has login");
                        showErrorView();
                    } else {
                        Logger.d(TAG, "showBlurCover(), no permission && not login");

                        setBuyLock();

                        buyLayout.setVisibility(GONE);
                        proceedLayout.setVisibility(GONE);
                        vipLayout.setVisibility(GONE);
                        statusLayout.setVisibility(GONE);
                        videoUnplayableLayout.setVisibility(GONE);
                        loginLayout.setVisibility(VISIBLE);
                    }
                } else if (null != downloadRightVod.authResult && downloadRightVod.authResult == DownloadRightVod.AuthResult.needSubscribeMonth) {
                    // 包月产品
                    Logger.d(TAG, "showBlurCover(), need subscribe month");
                    setBuyLock();

                    proceedLayout.setVisibility(GONE);
                    statusLayout.setVisibility(GONE);
                    loginLayout.setVisibility(GONE);
                    buyLayout.setVisibility(GONE);
                    videoUnplayableLayout.setVisibility(GONE);
                    vipLayout.setVisibility(VISIBLE);
                    playerMultipleView.topBackBtn.setVisibility(VISIBLE);
                } else if (null != downloadRightVod.authResult && downloadRightVod.authResult == DownloadRightVod.AuthResult
                        .needSubscribeOnce) {
                    Logger.d(TAG, "showBlurCover(), need subscribe once");
                    // One-off product: shows the buy panel with the price.
                    showSubscribeOnePrompt();
                } else if (null != downloadRightVod.authResult && downloadRightVod.authResult == DownloadRightVod.AuthResult
                        .locationAuthorizeFailed) {
                    // Location and device denials are handled by panels owned by the player, not
                    // by this overlay.
                    playerMultipleView.showPlayDisableView(true);
                } else if (null != downloadRightVod.authResult && downloadRightVod.authResult == DownloadRightVod.AuthResult.deviceDenied) {
                    playerMultipleView.showNotAvailableView(true);
                } else if (null != downloadRightVod.authResult && downloadRightVod.authResult == DownloadRightVod.AuthResult.other) {
                    Logger.d(TAG, "showBlurCover(), other auth exception");
                    showErrorView();
                } else {
                    Logger.d(TAG, "showBlurCover(), no authResult, ignore");
                }
            }
        }
    }

    /**
     * Shows the retry panel, but keeps its payAgainText hidden.
     */
    private void showPurchaseAgain() {
        proceedLayout.setVisibility(GONE);
        vipLayout.setVisibility(GONE);
        statusLayout.setVisibility(GONE);
        loginLayout.setVisibility(GONE);
        buyLayout.setVisibility(GONE);
        videoUnplayableLayout.setVisibility(GONE);
        againLayout.setVisibility(VISIBLE);
        payAgainText.setVisibility(GONE);
    }

    /**
     * Hides the player's top bar and back button. In full screen it also hides the lock icon and
     * shows this overlay's own back button; outside full screen that button's visibility is left
     * as it was.
     */
    private void setBuyLock() {
        if (null == playerMultipleView) {
            Logger.d(TAG, "Plz attention, setBuyLock, null == playerMultipleView");
            return;
        }

        playerMultipleView.topBackBtn.setVisibility(GONE);
        playerMultipleView.topBar.setVisibility(GONE);
        if (playerMultipleView.isFullScreenState()) {
            playerMultipleView.getLockIV().setVisibility(GONE);
            findViewById(R.id.back_btn).setVisibility(VISIBLE);
        }
    }

    /**
     * Requires downloadRightVod to be set. A missing product switches to the retry panel.
     * Otherwise the price is the product price divided by the rate: a price of "1000" with a rate
     * of 100 gives 10.0, shown as "10.0" followed by the configured currency text.
     */
    public final void showSubscribeOnePrompt() {
        setBuyLock();
        if (null != downloadRightVod.product) {
            price = MathUtils.parseDouble(downloadRightVod.product.getPrice(), 0.1) / currencyExchangeRate;
        } else {
            Logger.d(TAG, "showPurchaseAgain");
            showPurchaseAgain();
            return;
        }
        proceedLayout.setVisibility(GONE);
        vipLayout.setVisibility(GONE);
        statusLayout.setVisibility(GONE);
        loginLayout.setVisibility(GONE);
        videoUnplayableLayout.setVisibility(GONE);
        buyLayout.setVisibility(VISIBLE);

        // Uses the latest validity text. If the event has not arrived yet, the line stays hidden
        // until it does.
        updateUsefulLife();

        String currencyCodeText = ConfigCenterWrapper.getInstance().getCurrencyCodeText();
        payText.setText(String.format(activity.getString(R.string.m_detail_ppv_2), price + currencyCodeText));

        // Scales the buy panel widgets only in landscape, by the same rule as initViews.
        if (portrait || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // 竖屏不调整控件尺寸
        } else {
            ViewUtil.getInstance().scaleView(findViewById(R.id.purchase_content_buy_layout));
            ViewUtil.getInstance().scaleView(findViewById(R.id.subscribe_pay));
            ViewUtil.getInstance().scaleView(findViewById(R.id.subscribe_pay_time));
            ViewUtil.getInstance().scaleView(findViewById(R.id.subscribe_text));
        }
    }

    /**
     * Products-by-object results are not used by this overlay.
     */
    @Override
    public void getProductsByObjectCallback(boolean success, String msg, GetProductsByObjectIDResponse response) {
        // 不需要实现的回调
    }

    @Override
    public void orderProductCallback(boolean success, String msg, OrderProductResponse response) {
        // On failure, "A991" is stored for a later failure text. On success resultCode is left as
        // it was. Either way every panel is hidden, and no status panel is shown here.
        if (!success) {
            this.resultCode = "A991";
            Logger.d(TAG, "Ordering failed and resultCode is " + resultCode);
        }

        proceedLayout.setVisibility(GONE);
        vipLayout.setVisibility(GONE);
        statusLayout.setVisibility(GONE);
        loginLayout.setVisibility(GONE);
        buyLayout.setVisibility(GONE);
        videoUnplayableLayout.setVisibility(GONE);
    }

    /**
     * 付费成功
     */
    @Override
    public void subscribeSuccess() {
        // Runs from the subscribe flow or from statusReceiver on "0". playerMultipleView must be
        // set at this point, because its offline flag is written before the delayed task runs.
        Logger.d(TAG, "subscribeSuccess start.");
        if (subscribeDialog != null) {
            subscribeDialog.destroy();
        }

        playerMultipleView.isOffline = true;
        this.setVisibility(GONE);

        // Turns the host's download button off through the host activity's own method.
        if (activity instanceof PhoneVodDetailActivity) {
            ((PhoneVodDetailActivity) activity).setDownloadButtonState(false);
        } else if (activity instanceof PhoneMainActivity) {
            ((PhoneMainActivity) activity).setDownloadBtnLight(false);
        }

        Logger.d(TAG, "authorization success" + ",times:" + LoginConfig.getInstance().getWaitEpgKnown());
        // Retries playback after the configured number of seconds: a wait of 3 gives 3000 ms. The
        // Handler uses the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Logger.d(TAG, "startPlay");
                setVisibility(GONE);
                // Falls back when no player is set by the time the task runs.
                if (null == playerMultipleView) {
                    playerMultipleView = fallbackPlayerView;
                }
                playerMultipleView.retryPlay();
            }
        }, LoginConfig.getInstance().getWaitEpgKnown() * 1000L);

        // Stops listening for validity updates once the purchase has succeeded; re-attaching the
        // view registers again.
        productInfoSubscriber.unregister();

        // Reports the purchase to stats with the source "play", the user type, and the content id
        // and vod name when they are known.
        TVODEvent tvodEvent = new TVODEvent();
        tvodEvent.setSource("play");
        tvodEvent.setUserType(BuypointUtil.getUserType());

        if (downloadRightVod != null) {
            tvodEvent.setTableName(downloadRightVod.contentId);
        }

        if (vod != null) {
            tvodEvent.setMovieName(vod.getName());
        }
        StatManager.getInstance().sendEvent(tvodEvent);

    }

    /**
     * 付费失败
     *
     * @param errorCode int
     * @param retCode   String
     */
    @Override
    public void subscribeFailed(int errorCode, String retCode) {
        Logger.d(TAG, "subscribeFailed and resultCode is " + retCode);
        // An empty or null return code is replaced by "A991" so that the failure text and stats
        // always have a code.
        if (TextUtils.isEmpty(retCode)) {
            resultCode = "A991";
        } else {
            resultCode = retCode;
        }
        showSubscribeFailedView();
    }

    /**
     * Shows the status panel with the failure icon and a message looked up from resultCode, stops
     * validity updates, and reports the same code as the stats error.
     */
    private void showSubscribeFailedView() {
        Logger.d(TAG, "showSubscribeFailedView start.");
        productInfoSubscriber.unregister();

        proceedLayout.setVisibility(GONE);
        vipLayout.setVisibility(GONE);
        loginLayout.setVisibility(GONE);
        buyLayout.setVisibility(GONE);
        statusLayout.setVisibility(VISIBLE);
        videoUnplayableLayout.setVisibility(GONE);
        statusImage.setImageResource(R.mipmap.common_failed);
        Logger.d(TAG, "@@@@resultCode" + resultCode);
        statusText.setText(ViewUtil.getInstance().getSubscribeResultPrompt(getContext(), resultCode));

        TVODEvent tvodEvent = new TVODEvent();
        tvodEvent.setSource("play");
        tvodEvent.setErrorCodes(resultCode);
        tvodEvent.setUserType(BuypointUtil.getUserType());

        if (downloadRightVod != null) {
            tvodEvent.setTableName(downloadRightVod.contentId);
        }

        if (vod != null) {
            tvodEvent.setMovieName(vod.getName());
        }

        StatManager.getInstance().sendEvent(tvodEvent);
    }

    /**
     * Locks the player controls and shows the panel that holds networkErrorView, whose retry
     * restarts playback.
     */
    private void showErrorView() {
        setBuyLock();

        proceedLayout.setVisibility(GONE);
        statusLayout.setVisibility(GONE);
        loginLayout.setVisibility(GONE);
        buyLayout.setVisibility(GONE);
        vipLayout.setVisibility(GONE);
        videoUnplayableLayout.setVisibility(VISIBLE);
    }

    /**
     * A returned bitmap is blurred into the given image view. With no bitmap, the player's current
     * frame is put on the poster without blurring, as long as a player is set.
     */
    UrlblurImageReturnInterface blurImageCallback = new UrlblurImageReturnInterface() {
        @Override
        public void onReturnView(ImageView imageView, Bitmap bitmap) {
            if (null != bitmap) {
                imageView.setImageBitmap(StaticClass.blur(bitmap));
                return;
            }
            if (null != playerMultipleView) {
                Bitmap playerViewBitmap = playerMultipleView.getBitmap();
                poster.setImageBitmap(playerViewBitmap);
            }
        }
    };
}
