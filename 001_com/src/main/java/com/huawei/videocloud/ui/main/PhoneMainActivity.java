/*
 * Runs the phone main screen of a video app: it builds a pager of tab fragments after login, lays
 * a video-on-demand detail view over the root layout, and sends push payloads, deep links and app
 * links on to detail, live, VIP or web screens. Control comes in from Android lifecycle callbacks,
 * event-bus messages handled in doSubscriberEventMessage, and broadcast receivers for session
 * timeout, kick-out, VIP order results, connectivity and SMS codes. onCreate registers these
 * listeners and calls loginFinish, which builds the tabs once through goToPhoneMainActivity. The
 * first window-focus callback after creation then acts on pending launch data and creates the
 * detail view, and onDestroy unregisters the listeners. Most public methods forward to
 * mVodDetailView and do nothing, or return a default, while it is missing or hidden.
 */
package com.huawei.videocloud.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.huawei.download.DownloadManager;
import com.huawei.vc.telenor.R;
import com.huawei.vc.telenor.service.UpgradeServiceNew1;
import com.huawei.videocloud.ability.http.TurcellTrustManager;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.MemCacheData;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.logic2.BootLogicCenter;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.component.adjust.AdjustManager;
import com.huawei.videocloud.framework.component.adjust.data.AdjustEventTokenInfo;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsAppStartDurtionEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsFcmInitEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsLoginEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsUtil;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.component.share.ShareManager;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.push.GcmRegistration;
import com.huawei.videocloud.logic.cast.CastHelper;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.core.prefs.PlayerPrefs;
import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.download.receiver.NetworkStateReceiver;
import com.huawei.videocloud.ui.content.secondary.vod.view.MyScrollview;
import com.huawei.videocloud.ui.content.secondary.vod.view.PhoneVodDetailView;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.adapter.MainPageAdapter;
import com.huawei.videocloud.ui.main.fragment.LiveFragment;
import com.huawei.videocloud.ui.main.sms.SmsCodeListener;
import com.huawei.videocloud.ui.main.sms.SmsRetrieverReceiver;
import com.huawei.videocloud.ui.main.view.CustomViewPager;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.huawei.videocloud.ui.mine.MyselfShowFragment;
import com.huawei.videocloud.ui.mine.setting.MySettingNewActivity;
import com.huawei.videocloud.ui.player.MultipleViewControl;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;
import com.huawei.videocloud.util.AppSignatureHelper;
import com.huawei.videocloud.util.HostParser;
import com.huawei.videocloud.util.JumpManagerHelper;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;
import com.huawei.videocloud.util.handler.HandlerUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhoneMainActivity extends BaseMainActivity {

    /**
     * startup事件上报的时间间隔
     */
    private static final int GA_STARTUP_INTERVAL_TIME = 2 * 60 * 60 * 1000;

    /**
     * startup事件的GA页面名
     */
    private static final String GA_SCREENNAME_STARTUP = "startup";

    /**
     * Log tag for every Logger call in this class; getTag returns it to the base activity as well.
     */
    private static final String TAG = "PhoneMainActivity";

    /**
     * Shared-preferences key read in mOnPageSelect; when it holds true and there is no network,
     * selecting the MY tab makes MyselfShowFragment refresh from offline data.
     */
    private static final String SP_DATA_ON_CREAT = "oncreate";

    /**
     * Service name passed to Framework.findService in getOrderByPay to get the subscription
     * service.
     */
    private static final String ISERVICESUBSCRIBENAME = "subscribe.IServiceSubscribe";

    /**
     * Compared with the "action" value of a push payload in onFcmNotificationToActivity; a match
     * opens a new main screen.
     */
    private static final String HUAWEI_VIEW_PHONE_MAIN_ACTIVITY = "com.huawei.videocloud.ui.main.PhoneMainActivity";

    /**
     * Second action value known to onFcmNotificationToActivity; a match opens the VIP screen
     * through SubscribeHelper.
     */
    private static final String HUAWEI_VIEW_VIO_ACTIVITY = "com.huawei.odin.plugable.subscribe.view.VIPActivity";

    /**
     * Static, so one instance is shared by every instance of this activity. onCreate registers it
     * on the application context for the session-timeout action, and onDestroy removes it; each
     * timeout starts a fresh login attempt.
     */
    private static BroadcastReceiver timeOutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i(TAG, "App, timeOutReceiver->session timeout");
            LoginTool.getInstance().tryLogin();
        }
    };

    /**
     * Overwritten on every connectivity broadcast; getActiveNetworkInfo can return null when no
     * network is active, which the receiver checks.
     */
    private NetworkInfo mNetworkInfo;
    
    private ConnectivityManager connectivityManager;

    private ImageView imageCircle;
    
    /**
     * Stays null until initFragment runs inside goToPhoneMainActivity, so each method that reads
     * it checks for null or a count above zero first.
     */
    private MainPageAdapter pageAdapter;
    
    /**
     * Found in onCreate; initFragment gives it its adapter, and clickTab and mOnPageSelect move it
     * between pages.
     */
    private CustomViewPager pager;

    /**
     * 当前页
     */
    private int currentPage = 0;

    /**
     * Read from the launch intent in onCreate and used once: the next onResume clears it and calls
     * goToPhoneMainActivity.
     */
    private boolean isFromBoot;

    /**
     * When true, the next onResume clears it and calls goToPhoneMainActivity.
     */
    private boolean isGotoPushDetailed = false;
    
    /**
     * Drag state of the pager: -1 idle, 0 just after a drag starts, 1 once a scroll callback has
     * followed that drag start.
     */
    private int pageRecommendTitleState = -1;
    
    /**
     * Horizontal step for the indicator dot: mOnPageSelect moves the dot to offset * position,
     * e.g. an offset of 120 at position 2 gives 240.
     */
    private int offset = 0;

    /**
     * Set at the end of onCreate so that one-time startup work runs on the first
     * onWindowFocusChanged only; it is cleared there and again in onDestroy.
     */
    private boolean hasCreate = false;

    /**
     * Host for the detail overlay; onCreate also stores it in the inherited mObservView.
     */
    private RelativeLayout mRootLayout;

    /**
     * Created on the first focus change and added to mRootLayout. doVodDetailViewDestroy removes
     * it from the layout but keeps this reference, so showPhoneVodDetailView can add it back.
     */
    private PhoneVodDetailView mVodDetailView;

    /**
     * Created and registered in registerKickOutReceiver, cleared in unRegisterKickOutReceiver so a
     * later registration builds a new one.
     */
    private KickOutReceiver mKickOutReceiver;

    /**
     * Blocks repeated token logins in doTokenLogin; loginFinish and the login-success event both
     * reset it.
     */
    private boolean tryLoginFlag = false;

    /**
     * True when the launch intent came from a language switch; it suppresses the start-duration
     * analytics event and makes onCreate fetch ISO code tables at once.
     */
    private boolean isSwitchLanguage;

    /**
     * Lets onDestroy unregister mConnectChanngeReceiver only when onCreate actually registered it.
     */
    private boolean registerNetChanngeFlag = false;

    /**
     * Each time connectivity changes to an available network, this tries to start the upgrade
     * service; startUpgradeService returns early once an update check has succeeded or when
     * launched from a language switch.
     */
    private BroadcastReceiver mConnectChanngeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction(); // 获得广播的action
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                mNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                    Logger.d(TAG, "NetChanged to be available");
                    startUpgradeService();
                }
            }
        }
    };

    /**
     * KickOutReceiver passes this callback to HandlerUtil.handleMessage, which leads to
     * doKickOutReceiver; the receiver does not run the kick-out steps itself.
     */
    private HandlerUtil.HandlerCallBack kickOutDialogReceiver = new HandlerUtil.HandlerCallBack() {
        @Override
        public void handleMessage(Object[] message) {
            doKickOutReceiver();
        }
    };

    /**
     * Built from the common event bus when the field is initialised. onCreate registers it and
     * onDestroy unregisters it, and every message it gets goes to doSubscriberEventMessage.
     */
    private Subscriber subscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new IEventListener() {
        @Override
        public void handlerMessage(EventMessage showEvent) {
            doSubscriberEventMessage(showEvent);
        }
    });

    /**
     * Picks the branch by exact event-type string; a type that matches no branch is ignored.
     */
    private void doSubscriberEventMessage(EventMessage showEvent) {
        if ("event_login_success".equals(showEvent.getType())) {
            // Login parameters are reloaded before loginFinish so it reads the occasion of this
            // login.
            LoginTool.getInstance().getLoginParameters();
            loginFinish(LoginConfig.getInstance().getLoginOccasion(), true);
            tryLoginFlag = false;

            //登录成功上报固定的一个GA事件
            sendFcmInitEvent();
            GcmRegistration.getInstance().checkAndRegister(this);

        } else if ("event_login_failed".equals(showEvent.getType())) {
            loginFinish(LoginConfig.getInstance().getLoginOccasion(), false);

        } else if ("show_content".equals(showEvent.getType())) {
            // Content may now be shown: the steps below fetch paid orders, rating system, ISO code
            // tables and the static ad, then start the live tab's data.
            Logger.e(TAG, "showEvent.type=" + showEvent.getType());
            getOrderByPay();
            getRatingSystem();
            getIsoCode();
            queryStaticAd();
            prepareLiveData();
        } else if ("app_maintenance".equals(showEvent.getType())) {
            showMaintenanceView();
        } else if ("net_wifi".equals(showEvent.getType())) {
            showNetWifiView();
        } else if ("event_logout_success".equals(showEvent.getType())) {
            // Clears watch-history display and the registered flag for push, so the next login
            // registers afresh.
            resetHistoryShow();
            GcmRegistration.getInstance().resetHasRegistered();
        } else if ("event_error_code_85983527".equals(showEvent.getType())) {
            // Both error codes lead to the same token re-login; doTokenLogin ignores further calls
            // until the current attempt finishes.
            Logger.i(TAG, "handlerMessage: receive 85983527 code");
            doTokenLogin();
        } else if ("event_error_code_85983529".equals(showEvent.getType())) {
            Logger.i(TAG, "handlerMessage: receive 85983529 code");
            doTokenLogin();
        } else if ("event_open_auto_fill_sms_code".equals(showEvent.getType())) {
            //open auto fill sms code activity
            initSmsRetriever();
        }
    }

    private void initSmsRetriever() {

        // The SMS Retriever path runs only on API level 21 and above; on older devices auto-fill
        // is never started.
        if (Build.VERSION.SDK_INT < 21) {
            Logger.d(TAG, "initSmsRetriever, api is lower than 21, return!");
            return;
        }

        Logger.d(TAG, "initSmsRetriever, start!");

        // 获取短信服务监听器
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        // 开启监听
        registerSmsReceiver();
        // 开始监听接收到的短信
        client.startSmsRetriever();
    }

    private SmsRetrieverReceiver smsBroadcastReceiver;

    /**
     * Creates and registers the receiver only once; while smsBroadcastReceiver is non-null further
     * calls do nothing. onDestroy unregisters it and sets it to null.
     */
    private void registerSmsReceiver() {
        if (smsBroadcastReceiver == null) {
            // 创建短信广播接受者，接受短信
            smsBroadcastReceiver = new SmsRetrieverReceiver();
            // Each extracted code is passed on to other screens by a local broadcast, so the
            // activity itself never fills a field.
            smsBroadcastReceiver.listener = new SmsCodeListener() {
                @Override
                public void onSmsCodeReceived(String smsCode) {
                    Intent intent = new Intent("action_auto_fill_sms_code");
                    intent.putExtra("sms_code", smsCode);
                    BroadcastManagerUtil.sendBroadcast(PhoneMainActivity.this, intent);
                }
            };

            // 注册广播接收者，监听短信抵达的时刻
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);

            registerReceiver(smsBroadcastReceiver, intentFilter);
        }
    }


    private void sendFcmInitEvent() {
        // Sends the event only when the user is logged in and both the mobile number and the
        // Firebase token are non-empty; the number goes into the action and the token into the
        // label.
        boolean isLogin = LoginTool.getInstance().checkLogin();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        IServiceUserMgr userMgrService = (IServiceUserMgr) Framework
                .getInstance().findService(
                        "usermgr.IServiceUserMgr");
        String mobileNumber = userMgrService.getMobileNumber();

        if (!isLogin || StringUtil.isEmpty(mobileNumber) || StringUtil.isEmpty(refreshedToken)) {
            Logger.i(TAG, "sendFcmInitEvent: user is login  :" + isLogin + "refreshedToken is empty " + StringUtil.isEmpty(refreshedToken));
            return;
        }

        AnalyticsFcmInitEvent event = new AnalyticsFcmInitEvent();
        event.setAction(mobileNumber);
        event.setLabel(refreshedToken);
        AnalyticsManager.getInstance().sendEvent(event);
    }

    private void prepareLiveData() {
        Logger.d(TAG, "prepareLiveData");
        // Loops through the pages, starts only the first LiveFragment it finds, and returns; if no
        // page is a LiveFragment nothing happens.
        if (pageAdapter != null) {
            for (int i = 0; i < pageAdapter.getCount(); i++) {
                if (pageAdapter.getItem(i) instanceof LiveFragment) {
                    ((LiveFragment) pageAdapter.getItem(i)).externalInitFragment();
                    return;
                }
            }

        } else {
            Logger.i(TAG, "prepareLiveData, pageAdapter == null, ingore.");
        }

    }

    /**
     * userMgrService is an inherited field looked up on first use here and in several other
     * methods. The flag is set before the login call and cleared by loginFinish or the
     * login-success event.
     */
    private void doTokenLogin() {
        Logger.i(TAG, "doTokenLogin: ");

        if (tryLoginFlag) {
            Logger.i(TAG, "doTokenLogin: is try login return");
            return;
        }

        tryLoginFlag = true;
        if (userMgrService == null) {
            userMgrService = (IServiceUserMgr) Framework.getInstance()
                    .findService("usermgr.IServiceUserMgr");
        }
        // The login status is reset before tryLogin so the service begins a new login rather than
        // keeping the old state.
        userMgrService.resetLoginStatus();
        userMgrService.tryLogin();
    }

    /**
     * Success and failure of the VIP order query both send the login analytics event, because that
     * event needs only the user id and login type; sendLoginAnalyticsEvent reports it just once.
     */
    private BroadcastReceiver getOrderStatusSuccessRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            //上报VIP状态事件
            sendLoginAnalyticsEvent();
        }
    };

    private BroadcastReceiver getOrderStatusFailedRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //上报VIP状态事件
            sendLoginAnalyticsEvent();
        }
    };

    private void queryStaticAd() {
        Logger.d(TAG, "queryStaticAd start.");
        BootLogicCenter.getInstance().getBootLogic().queryStaticAd();
    }

    /**
     * This and the next few cast and player accessors forward to the detail view whenever it
     * exists, visible or not; they do nothing, or return null, before it is created.
     */
    public void loadUrlToCast(boolean showControl) {
        if (mVodDetailView != null) {
            mVodDetailView.loadUrlToCast(showControl);
        }

    }

    public void refreshMediaButtonInActivtiy() {
        if (mVodDetailView != null) {
            mVodDetailView.refreshMediaButtonInActivtiy();
        }

    }

    public MultipleViewControl getMultipleViewControl() {
        if (mVodDetailView != null) {
            return mVodDetailView.getMultipleViewControl();
        }
        return null;
    }

    public PlayerMultipleView getPlayerMultipleView() {
        if (mVodDetailView != null) {
            return mVodDetailView.getPlayerMultipleView();
        }
        return null;
    }

    public CastHelper getCastHelper() {
        if (mVodDetailView != null) {
            return mVodDetailView.getCastHelper();
        }
        return null;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        //初始化无有模版样式错误
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "App, onCreate");

        // When the base class reports that the app was not initialised and must restart, nothing
        // below runs: no receivers, no subscriber, no tabs.
        if (noInitAndNeedRestart) {
            Logger.i(TAG, "onCreate, noInitAndNeedRestart");
            return;
        }
        //注册网络
        NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter
                .addAction(Intent.ACTION_POWER_DISCONNECTED);
        this.registerReceiver(networkStateReceiver, mIntentFilter);
        mRootLayout = (RelativeLayout) ViewUtils.findViewById(this, R.id.home_bgcolor);
        mObservView = mRootLayout;

        subscriber.register();
        Logger.d(TAG, "App, oncreate->PhoneMainActivity");
        imageCircle = (ImageView) ViewUtils.findViewById(this,R.id.menu_dot);
        pager = (CustomViewPager) ViewUtils.findViewById(this,R.id.main_context_layout);

        SafeIntent intent = new SafeIntent(getIntent());
        isFromBoot = intent.getBooleanExtra("isFromBoot", false);

        // The memory cache is cleared before login parameters are read, and the database is
        // cleared too when the app version has changed.
        cleanCacheData(this);
        LoginTool.getInstance().getLoginParameters();
        // Called with the current login state whether or not the user is logged in, so the tabs
        // are built right away; a later login-success event calls loginFinish again.
        loginFinish(LoginConfig.getInstance().getLoginOccasion(), LoginTool.getInstance().checkLogin());
        IntentFilter filter = new IntentFilter("com.turkcell.tv.session.timeout");
        BroadcastManagerUtil.registerReceiver(getApplicationContext(), timeOutReceiver, filter);
        Logger.d(TAG, "App, activity oncreate:" + System.currentTimeMillis());

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears the fullscreen flag and the no-limits layout so the status bar shows, the same
        // steps as showSystemUI.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        isSwitchLanguage = false;
        isSwitchLanguage = intent.getBooleanExtra("is_from_switch_language", false);
        if (isSwitchLanguage) getIsoCode();
        StaticClass.initViewUtil();

        //设置FaceBookId参数
        ShareManager.getInstance().setFacebookAppId(getString(R.string.facebook_app_id));

        registerGetOrderSuccessOrFailedRecevier();
        // Set last so the next onWindowFocusChanged runs the one-time startup work.
        hasCreate = true;
        registerKickOutReceiver();
        final IntentFilter chanFilter = new IntentFilter();
        chanFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A second connectivity receiver, used only to trigger the upgrade service.
        this.registerReceiver(mConnectChanngeReceiver, chanFilter);
        registerNetChanngeFlag = true;
        Logger.d(TAG, "App, onCreate finish.");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.d(TAG, "App, onWindowFocusChanged:" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // Runs once after creation: reports start duration unless launched from a language switch,
        // handles pending push and link data, and logs the first app signature.
        if (hasCreate) {

            if (!isSwitchLanguage) {
                //调用GA的通用方法，app启动到页面展示的耗时打点
                long duration = App.updateAppStartDuration(System.currentTimeMillis());
                AnalyticsAppStartDurtionEvent event = new AnalyticsAppStartDurtionEvent();
                event.setValue(String.valueOf(duration));
                AnalyticsManager.getInstance().sendEvent(event);
            }

            hasCreate = false;
            getAppInfo();

            ArrayList<String> signatures = new AppSignatureHelper(this).getAppSignatures();
            if (!ArrayUtils.isEmpty(signatures)) {
                // 区分包名打印日志
                Logger.d(TAG, "hwx, app is: " + signatures.get(0));
            }
        }

        // Created on first focus rather than in onCreate; the id lets showPhoneVodDetailView find
        // out whether it is still attached to mRootLayout.
        if (mVodDetailView == null) {
            mVodDetailView = new PhoneVodDetailView(this);
            mVodDetailView.setId(R.id.tag_view_phone_vod_detail);
            mVodDetailView.setBackgroundColor(getResources().getColor(
                    android.R.color.black));
            mRootLayout.addView(mVodDetailView);
            Logger.d(TAG, "App, initPhoneVodDetailView finish.");
        }

        // Handled on every focus gain, after the detail view is sure to exist.
        JumpManagerHelper.getInstance().handlePendingJump(PhoneMainActivity.this);

    }

    private void getAppInfo() {

        // Pending launch data waits on the App object; each item is cleared after it is handled so
        // it is acted on only once.
        App application = (App) getApplication();
        
        if (application.getFcmMap() != null) {
            Logger.d(TAG, "hwx, has fcmMap!");
            onFcmNotificationClicked(application.getFcmMap());
            application.setFcmMap(null);
        } else {
            Logger.d(TAG, "hwx, fcmMap is null!");

        }

        // A non-empty stored video id opens its detail page with source "push", and the id is then
        // reset to an empty string.
        if (!StringUtil.isEmpty(application.getGcmVodId())) {
            startPhoneVodDetailActivity(application.getGcmVodId(), "push");
            application.setGcmVodId("");
        }

        // When a tracker exists the deep link is recorded as an analytics campaign; routing below
        // runs either way.
        if (application.getDeepLink() != null) {
            // deeplink需要上报GA事件
            Tracker tracker = AnalyticsManager.getInstance().getmTracker();
            if (tracker != null) {
                AnalyticsManager.getInstance()
                        .setCampaign(tracker,
                                application.getDeepLink().toString());
                Logger.d(TAG,
                        "deeplink:"
                                + application.getDeepLink().toString());
            }

            // deep link
            String prefix = HostParser.parsePrefix(
                    application.getDeepLink()
                            .getHost());

            // The host prefix is matched by startsWith in this order: screen, vip, feedback,
            // detail, live. The first match wins, and any other prefix does nothing but is still
            // cleared below.
            if (prefix.startsWith("screen")) {

                Intent intent = new Intent(PhoneMainActivity.this,MySettingNewActivity.class);

                startActivity(intent);

            } else if (prefix.startsWith("vip")) {
                startVIPActivity();
            } else if (prefix.startsWith("feedback")) {
                startFeedBackActivity();
            } else if (prefix.startsWith("detail")) {
                String provideId = application
                        .getDeepLink().getQueryParameter(
                                "vodid");
                String key = application
                        .getDeepLink().getQueryParameter("key");
                // Source mapping: key "message" stays "message", and anything else, empty
                // included, becomes "push"; e.g. key "share" is sent as "push".
                startPhoneVodDetailActivity(provideId, TextUtils.isEmpty(key) ? "push" : "message".equals(key) ? key : "push");

                Logger.d(TAG,
                        "DeepLink, vodId: "
                                + provideId);
            } else if (prefix.startsWith("live")) {
                String channelId = application
                        .getDeepLink().getQueryParameter(
                                "channelId");
                String mediaId = application
                        .getDeepLink().getQueryParameter("mediaId");
                // startSearchProgramActivity returns at once when channelId is empty, so a live
                // link without a channel opens nothing.
                startSearchProgramActivity(channelId, mediaId);

                Logger.d(TAG,
                        "DeepLink, channelId: "
                                + channelId + ", mediaId: " + mediaId);
            }
            application.setDeepLink(null);
        }

        // App-link parameters are independent: an id opens the detail page with source "share",
        // and a channel plus media id also opens the live program, so one link can start both.
        if (application.getAppLink() != null) {
            String channelId = application
                    .getAppLink().getQueryParameter(
                            "faceBookChannelId");
            String mediaId = application
                    .getAppLink().getQueryParameter("faceBookMediaId");
            String vodId = application.getAppLink()
                    .getQueryParameter("id");

            Logger.d(TAG,
                    "AppLink, vodId: "
                            + vodId + "mChannelId:"
                            + channelId
                            + "mMediaId:"
                            + mediaId);

            if (vodId != null) {
                startPhoneVodDetailActivity(vodId, "share");
            }
            if (channelId != null && mediaId != null) {
                startSearchProgramActivity(channelId, mediaId);
            }
            application.setAppLink(null);
        }
    }

    /**
     * 点击推送或者暴露hook点之后需要的动作
     */
    private void onFcmNotificationClicked(Map<String, String> map) {
        // Null or empty payloads are ignored before the notification-opened event is tracked.
        // After that only the first matching key is used, in this order: vodId, channelId with
        // mediaId, URL, action, web; a map with both vodId and URL opens only the detail page.
        if (map == null || map.isEmpty()) {
            return;
        }
        Logger.d(TAG, "onFcmNotificationClicked, map: " + map);
        // 打开通知，Adjust
        AdjustManager.getInstance().trackEvent(
                AdjustEventTokenInfo.getInstance().getNotificationOpened());


        if (map.containsKey("vodId")) {
            startPhoneVodDetailActivity(map.get("vodId"), "push");
        } else if (map.containsKey("channelId") && map.containsKey("mediaId")) {
            startSearchProgramActivity(map.get("channelId"), map.get("mediaId"));
        } else if (map.containsKey("URL")) {
            startIntegralMall(map.get("URL"));
        } else if (map.containsKey("action")) {
            onFcmNotificationToActivity(map.get("action"));
        } else if (map.containsKey("web")) {
            startAgreementActivity(map.get("web"));
        }
    }

    private void onFcmNotificationToActivity(String action) {
        // Only the two known action strings are routed; any other value does nothing.
        if (HUAWEI_VIEW_VIO_ACTIVITY.equals(action)) {
            startVIPActivity();
        } else if (HUAWEI_VIEW_PHONE_MAIN_ACTIVITY.equals(action)) {
            startPhoneMainActivity();
        }
    }

    private void sendLoginAnalyticsEvent() {

        // The event is reported at most once, as long as the flag in AnalyticsUtil stays set; a
        // missing user id leaves the flag unset so a later call can try again.
        if (AnalyticsUtil.getInstance().isReportedLoginEvent()) {
            Logger.d(TAG, "is reported GA login event ,just return ");
            return;
        }

        String userId = AnalyticsUtil.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            Logger.i(TAG, "sendLoginAnalyticsEvent: user id in empty return");
            return;
        }

        String loginType = AnalyticsUtil.getInstance().getLoginType();

        //登陆事件
        AnalyticsLoginEvent event = new AnalyticsLoginEvent();
        event.setAction(userId);
        event.setLabel(loginType);

        AnalyticsManager.getInstance().sendEvent(event);
        // The flag is set only after sending, so an early return above does not count as reported.
        AnalyticsUtil.getInstance().setReportedLoginEvent(true);
    }

    private void registerGetOrderSuccessOrFailedRecevier() {
        IntentFilter filterGetOrderStatusSuc = new IntentFilter();
        filterGetOrderStatusSuc
                .addAction("util_order_vip_package_success");
        // Both receivers are registered on the application context through BroadcastManagerUtil
        // and removed in onDestroy.
        BroadcastManagerUtil.registerReceiver(getApplicationContext(),
                getOrderStatusSuccessRecevier, filterGetOrderStatusSuc);

        IntentFilter filterGetOrderStatusFailed = new IntentFilter();
        filterGetOrderStatusFailed
                .addAction("util_order_vip_package_failed");
        BroadcastManagerUtil.registerReceiver(getApplicationContext(),
                getOrderStatusFailedRecevier, filterGetOrderStatusFailed);
    }

    private void initDownloadListener() {
        Logger.d(TAG, "initDownloadListener start.");
        // Called on every onResume and sets the download callback again each time. Code 104 sends
        // the cache event and marks the record downloaded; 105 and 401 only send the cache event;
        // any other code is just logged.
        DownloadTaskManager.getDownloadManager().setEventCallback(new DownloadManager.DownloadListener() {
            @Override
            public void onDownLoadEvent(final String parContentId, final int parEventCode,
                                        final int parEventLevel, final String parDescription) {
                Logger.i(TAG, "dwonloadEvent " + "contentID:" + parContentId + ",eventCode:"
                        + parEventCode + ",eventLevel is :" + parEventLevel + ",description is :"
                        + parDescription);
                switch (parEventCode) {
                    case 104:
                        sendCacheEvent(parContentId, parEventCode);
                        // Only contentId and the downloaded flag are set on the record passed to
                        // markDownloaded.
                        DownloadRecord record = new DownloadRecord();
                        record.isDownloaded = 1;
                        record.contentId = parContentId;
                        TaskDBHelper.getInstance(PhoneMainActivity.this)
                                .markDownloaded(record);
                        break;
                    case 105:
                    case 401:
                        sendCacheEvent(parContentId, parEventCode);
                        break;
                    default:
                        Logger.d(TAG, "error status");
                        break;
                }
            }

            @Override
            public void onError(final String contentId, final int errorCode, final int errorLevel, final String description) {
                Logger.e(TAG, "onError: " + contentId);
            }
        });

    }

    public void showPhoneVodDetailView(Intent data) {
        // A null intent is ignored; the log text names the view, but the value checked is the
        // intent.
        if (data == null) {
            Logger.w(TAG, "showPhoneVodDetailView, mVodDetailView == null, return.");
            return;
        }

        // A null lookup means the view was removed by doVodDetailViewDestroy, so it is added back
        // before it is reused.
        View vodDetailView = ViewUtils.findViewById(mRootLayout, R.id.tag_view_phone_vod_detail);
        if (null == vodDetailView && mVodDetailView != null) {
            mRootLayout.addView(mVodDetailView);
        }
        // When a detail page is already visible it is finished first, with a black surface and
        // setGoonDetail(true), so the new intent replaces it.
        if (vodDetailView != null && mVodDetailView != null
                && vodDetailView.getVisibility() == View.VISIBLE) {
            mVodDetailView.setPlayerSurfaceViewBgBlack();
            mVodDetailView.setGoonDetail(true);
            mVodDetailView.finish();
        }

        if (mVodDetailView != null) {
            mVodDetailView.onViewCreate(data);
        }

        //调用Adjust的通用方法，上报打开详情页事件
        AdjustManager.getInstance().trackEvent(
                AdjustEventTokenInfo.getInstance().getOpenDetailPage());
    }

    public boolean getVodDetailIsEpisode() {
        if (isVodDetailViewShowing()) {
            return mVodDetailView.getIsEpisode();
        }
        return false;
    }

    public void setDetailVisiabiility(boolean isVisiable) {
        if (mVodDetailView != null) {
            mVodDetailView.setDetailVisiabiility(isVisiable);
        }

    }

    /**
     * Each ISO 639 table (639-1 and 639-3) is requested only when the user-manager cache does not
     * already hold it.
     */
    private void getIsoCode() {
        if (userMgrService == null) {
            userMgrService = (IServiceUserMgr) Framework.getInstance()
                    .findService("usermgr.IServiceUserMgr");
        }
        if (null == userMgrService.getCacheIsoCodeTable("ISO 639-1")) {
            Logger.d(TAG, "getIsoCode\uff1agetIsoCodeTable(ISO -1)");
            userMgrService.getIsoCodeTable("ISO 639-1");
        }
        if (null == userMgrService.getCacheIsoCodeTable("ISO 639-3")) {
            Logger.d(TAG, "getIsoCode\uff1agetIsoCodeTable(ISO -3)");
            userMgrService.getIsoCodeTable("ISO 639-3");
        }
    }

    private void getRatingSystem() {
        if (userMgrService == null) {
            userMgrService = (IServiceUserMgr) Framework.getInstance()
                    .findService("usermgr.IServiceUserMgr");
        }
        userMgrService.getRatingSystem();
    }

    /**
     * 重新初始化活动：未登录时重新登录，否则刷新当前fragment
     */
    public void reInitActivity() {
        Logger.d(TAG, "App, reInitActivity start.");
        // When not logged in, a login is attempted; otherwise only the current page's fragment is
        // started again, and nothing happens if there are no pages.
        if (!SessionService.getInstance().isLoginSuccess()) {
            LoginTool.getInstance().tryLogin();
        } else if (pageAdapter != null && pageAdapter.getCount() > 0) {
            ((BaseFragment) pageAdapter.getItem(getCurrentPage())).externalInitFragment();
        }
    }

    /**
     * 清除内存缓存，版本变化时清除数据库
     */
    private void cleanCacheData(Context context) {
        // The memory cache is cleared on every call. The database is cleared only when the
        // installed versionCode differs from the stored "lastCode" (default -1, so the first run
        // clears it); e.g. stored 12 with installed 13 clears it and stores 13.
        MemCacheData.getInstance().clearAllData();
        try {
            PackageInfo pckMan = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int lastCode = (int) ViewUtils.getSPData(context, "lastCode", -1);
            if (pckMan.versionCode != lastCode) {
                MemService.getInstance().clearMemDataBase();
                ViewUtils.saveSPData(context, "lastCode", pckMan.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "cleanCacheData has excepton:" + e.getMessage());
            MemCacheData.getInstance().clearAllData();
            MemService.getInstance().clearMemDataBase();
        } catch (NumberFormatException e) {
            Logger.e(TAG, "cleanCacheData has excepton:" + e.getMessage());
            MemCacheData.getInstance().clearAllData();
            MemService.getInstance().clearMemDataBase();
        }
    }

    private void sendCacheEvent(final String parContentId, final int parEventCode) {
        Logger.d(TAG, "sendCacheEvent start.");
        VodUtil.getInstance().sendCacheEvent(parContentId, parEventCode);
    }

    private void getOrderByPay() {

        //用户类型
        String uType = BuypointUtil.getUserType();

        if ("guest".equals(uType)) {
            Logger.i(TAG, "App, getOrderByPay: user type is guest return");
        } else {
            IServiceSubscribe iService = (IServiceSubscribe) Framework.getInstance().findService(ISERVICESUBSCRIBENAME);
            iService.getOrdersByPay();
        }
    }

    @Override
    protected void clearUserDataAfterLogout() {
        // The base class clears first, then the user-manager service, and last an "exit_app" local
        // broadcast goes out to other screens.
        super.clearUserDataAfterLogout();
        if (userMgrService == null) {
            userMgrService = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        }
        userMgrService.clearUserDataAfterLogout();

        Intent intent = new Intent();
        intent.setAction("exit_app");
        BroadcastManagerUtil.sendBroadcast(getApplicationContext(), intent);
    }

    protected void goToPhoneMainActivity() {
        Logger.d(TAG, "App, goToPhoneMainActivity start.");
        // Builds the tabs only once: after the first call mainFragmentHolder is non-null, so later
        // calls from loginFinish, onResume or onNewIntent do nothing, dismissWaiting included.
        if (null == mainFragmentHolder) {
            //指定用户的一级栏目
            List<String> mInitFirstCategory = LoginConfig.getInstance().getFirstCategorys();
            mainFragmentHolder = new MainFragmentHolder();
            mainFragmentHolder.setFragmentInfo(mInitFirstCategory);
            initMainGridView(mainFragmentHolder.getFragmentTypes());
            initFragment(mainFragmentHolder);

            //Activity切换时，只刷新当前fragment的数据
            if (pageAdapter != null && pageAdapter.getCount() > 0) {
                ((BaseFragment) pageAdapter.getItem(getCurrentPage())).externalInitFragment();
            }
            dismissWaiting();
        }
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden detail view means the root layout no longer needs the inherited bottom padding.
        if (mVodDetailView != null && mVodDetailView.getVisibility() != View.VISIBLE) {
            needSetBottomPadding = false;
        }

        if (mVodDetailView != null) {
            mVodDetailView.onPause();
        }
        // The check is posted to the main looper so it runs after onPause has returned. It tears
        // down a mini-view player only when this app's package is still the top package.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String topPackageName = App.getContext().getTopPackageName();
                if (topPackageName.equals(getPackageName())) {
                    Logger.i(TAG, "onPause, topPackageName equals packageName");
                    if (mVodDetailView != null
                            && mVodDetailView.getPlayerMultipleView() != null
                            && mVodDetailView.getPlayerMultipleView().isMiniView) {
                        Logger.i(TAG, "onPause, doVodDetailViewDestroy");
                        doVodDetailViewDestroy();
                    }
                }
            }
        });

        //保存退回app时间戳
        PlayerPrefs.getInstance().saveStartupTime(System.currentTimeMillis());
        Logger.i(TAG, "onPause" + "-----");
    }

    public void doVodDetailViewDestroy() {
        Logger.d(TAG, "doVodDetailViewDestroy");
        if (isVodDetailViewShowing()) {
            mVodDetailView.finish();
            if (null != mRootLayout) {
                mRootLayout.removeView(mVodDetailView);
            }
        }
    }

    public void setScreenMode(int mScreenMode) {
        if (isVodDetailViewShowing()) {
            mVodDetailView.setScreenMode(mScreenMode);
        }
    }

    @Override
    protected boolean isFullScreen() {
        if (null != mVodDetailView) {
            return mVodDetailView.isFullScreen();
        }
        return super.isFullScreen();
    }

    /**
     * Pending flags from launch or push build the tabs, then the download listener is set again
     * and the startup report is checked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "App, onResume.");
        if (isGotoPushDetailed) {
            isGotoPushDetailed = false;
            goToPhoneMainActivity();

        }
        if (isFromBoot) {
            isFromBoot = false;
            goToPhoneMainActivity();
        }
        initDownloadListener();
        //读取上次退出时间戳
        long startupTime = PlayerPrefs.getInstance().voiceListPrefs.getLong("ga_startup_last_time_key", -1L);

        //时间间隔大于2小时，上报startup事件
        if (startupTime > 0
            && System.currentTimeMillis() - startupTime > GA_STARTUP_INTERVAL_TIME) {
            Logger.i(TAG, "onResume, suport ga startup event.");
            AnalyticsManager.getInstance().sendScreenName(GA_SCREENNAME_STARTUP);
        }
        //重置退出时间戳
        PlayerPrefs.getInstance().saveStartupTime(-1);

        // The detail view is resumed only while visible, but the root bottom padding is reset
        // whenever the view exists.
        if (mVodDetailView != null) {
            if (mVodDetailView.getVisibility() == View.VISIBLE) {
                mVodDetailView.onResume();
            }
            resetRootViewBottomPadding();
        }

        // Exactly one page-open event is tracked per resume: the detail page if it is showing,
        // otherwise the home page.
        if (isVodDetailViewShowing()) {
            AdjustManager.getInstance().trackEvent(
                    AdjustEventTokenInfo.getInstance().getOpenDetailPage());
        } else {
            AdjustManager.getInstance().trackEvent(
                    AdjustEventTokenInfo.getInstance().getOpenHomePage());
        }

        Logger.d(TAG, "App, onResume success.");
        ViewUtil.getInstance().setHasPhoneMain(true);

    }

    @Override
    protected void clickTab(MainFragmentHolder.FragmentType fragmentType) {
        if (null == pageAdapter) {
            Logger.w(TAG, "click tab, pageAdapter is null");
            return;
        }
        if (null == mainFragmentHolder) {
            Logger.w(TAG, "click tab, mainFragmentHolder is null");
            return;
        }

        // The tab's index comes from the holder and must lie inside the adapter's range; e.g.
        // index 4 with 4 pages is rejected.
        int tabIndex = mainFragmentHolder.getIndex(fragmentType);
        if (tabIndex < 0 || tabIndex >= pageAdapter.getCount()) {
            Logger.w(TAG, "click tab, invalid tabIndex. " + tabIndex);
            return;
        }

        Logger.d(TAG, "onClick===clickTab-phone");

        currentPage = tabIndex;
        // Switches without smooth scrolling and loads the chosen fragment's data at once.
        pager.setCurrentItem(currentPage, false);

        initTabData(currentPage);

        //仅直播页允许旋转
        boolean canRotate = fragmentType == MainFragmentHolder.FragmentType.LIVE;
        Intent intent = new Intent("gravity_listener");
        intent.putExtra("canRotate", canRotate);
        BroadcastManagerUtil.sendBroadcast(this,intent);

    }

    private void initTabData(int position) {
        // Assumes the position is a valid adapter index; clickTab checks this before calling.
        BaseFragment pagerFragment = (BaseFragment) pageAdapter.getItem(position);
        pagerFragment.externalInitFragment();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent makes later getIntent calls, such as the one in
        // startUpgradeService, read this intent's extras.
        setIntent(intent);

        SafeIntent safeIntent = new SafeIntent(intent);

        //点击FCM通知进入
        if (safeIntent.getExtras() != null && safeIntent.getSerializableExtra("fcm") != null) {
            Map<String, String> fcmMap = (Map<String, String>) safeIntent.getSerializableExtra("fcm");
            if (fcmMap != null) {
                onFcmNotificationClicked(fcmMap);
            }
        } else {
            //推送通知
            boolean isFromXMNotification = safeIntent.getBooleanExtra("isFromRemote", false);
            if (isFromXMNotification) {
                goToPhoneMainActivity();
            }
            setAlpha(1);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * False until the tabs exist; the size check stops an index past the end, e.g. currentPage 3
     * with 3 types gives false.
     */
    public boolean isLivePage() {
        if (mainFragmentHolder == null) {
            return false;
        }
        List<MainFragmentHolder.FragmentType> types = mainFragmentHolder.getFragmentTypes();
        return types.size() > getCurrentPage() && types.get(getCurrentPage()) == MainFragmentHolder.FragmentType.LIVE;
    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;//1.0f为完全不透明，0.0f为完全透明
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult=" + requestCode + "resultCode=" + resultCode);
        // The share manager receives the result first so share callbacks are delivered before the
        // base class handles it.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initFragment(final MainFragmentHolder holder) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentItems = new ArrayList<Fragment>();
        // The adapter is given a new list holding the holder's fragments, so changes to this list
        // do not reach the holder's list.
        fragmentItems.addAll(holder.fragments);

        pageAdapter = new MainPageAdapter(fragmentManager, fragmentItems);
        pager.setAdapter(pageAdapter);
        // Up to three pages on each side of the current one are kept alive.
        pager.setOffscreenPageLimit(3);
        pager.setPageMargin(3);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //初始化第一个fragment
        MainFragmentHolder.FragmentType firstType = holder.getFragmentTypeByIndex(0);
        // The first page is marked selected here because the listener added below only reacts to
        // later selections.
        BaseFragment defaultFragement = (BaseFragment) holder.getFragmentByIndex(0);
        if (defaultFragement != null) {
            defaultFragement.setAutoSelected(true);
            defaultFragement.onFragmentSelected();
        }
        setFocus(firstType);
        setTabBackgroundImage(firstType);
        //监听viewpager页面切换
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Kept inside the listener and starting at 0 to match the first page; it is replaced
            // by mOnPageSelect's return value.
            private int lastPosition = 0;

            @Override
            public void onPageSelected(int position) {
                //只有发生改变时才处理
                lastPosition = mOnPageSelect(lastPosition, position, holder);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the state from 0 to 1 only on the first scroll after a drag starts; idle
                // and settling states are left alone.
                if (pageRecommendTitleState == 0) {
                    pageRecommendTitleState = 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                    pageRecommendTitleState = 0;
                } else {
                    pageRecommendTitleState = -1;
                }
            }
        });
    }

    /**
     * Returns the position to store as the last one: it stays unchanged when the type or fragment
     * is missing or the page did not change. Focus and the offline refresh of MY run even when the
     * page is the same. Otherwise, e.g. from 0 to 2, page 0 is unselected, page 2 is selected, and
     * the dot moves to offset * 2.
     */
    private int mOnPageSelect(int lastPosition, int curParams, final MainFragmentHolder holder) {

        int position = curParams;
        MainFragmentHolder.FragmentType fragmentType = holder.getFragmentTypeByIndex(position);
        if (fragmentType == null) {
            Logger.d(TAG, "fragmentType is null return");
            return lastPosition;
        }
        Fragment fragment = holder.getFragmentByIndex(position);
        if (fragment == null) {
            Logger.d(TAG, "fragment is null return");
            return lastPosition;
        }
        setFocus(fragmentType);
        if (fragmentType == MainFragmentHolder.FragmentType.MY
                && fragment instanceof MyselfShowFragment
                && (boolean) ViewUtils.getSPData(this, SP_DATA_ON_CREAT, false) && !NetStateUtils.isNetworkConn(this)) {
            //进行离线处理
            ((MyselfShowFragment) fragment).refresh();
        }

        if (lastPosition == position) {
            Logger.d(TAG, "onPageSelected: last selected position = position return");
            return lastPosition;
        }


        Fragment lastFragment = holder.getFragmentByIndex(lastPosition);
        //变更之前，先是取消之前设置过的selected
        if (null != lastFragment) {
            ((BaseFragment) lastFragment).onFragmentUnSelected();
        }
        //页面选中，触发数据处理
        ((BaseFragment) fragment).onFragmentSelected();
        //移动指示圆点
        StaticClass.translateAnimation(imageCircle, offset * position, 0);
        pager.setCurrentItem(position);
        lastPosition = position;

        return lastPosition;
    }

    /*获取内容的Viewpager*/
    public ViewPager getViewPager() {
        return this.pager;
    }

    @Override
    protected void onDestroy() {
        // Cleared first so a late focus callback cannot rerun startup work.
        hasCreate = false;

        // The SMS receiver exists only if auto-fill was opened; it is set to null after
        // unregistering.
        if (null != smsBroadcastReceiver) {
            unregisterReceiver(smsBroadcastReceiver);
            smsBroadcastReceiver = null;
        }


        if (null != timeOutReceiver) {
            BroadcastManagerUtil.unregisterReceiver(getApplicationContext(), timeOutReceiver);
        }

        if (null != getOrderStatusSuccessRecevier) {
            BroadcastManagerUtil.unregisterReceiver(getApplicationContext(), getOrderStatusSuccessRecevier);
        }
        if (null != getOrderStatusFailedRecevier) {
            BroadcastManagerUtil.unregisterReceiver(getApplicationContext(), getOrderStatusFailedRecevier);
        }
        if (subscriber != null) {
            subscriber.unregister();
        }
        ViewUtil.getInstance().setContentViewLoadFinished(false);
        ViewUtil.getInstance().setHasPhoneMain(false);
        // Resetting the update-check result lets the next instance of this activity start the
        // upgrade service again.
        AppUtils.setCheckUpdateSuccess(false);
        super.onDestroy();
        unRegisterKickOutReceiver();
        // The flag prevents unregistering a receiver that was never registered, which Android
        // rejects with IllegalArgumentException.
        if (null != mConnectChanngeReceiver && registerNetChanngeFlag) {
            unregisterReceiver(mConnectChanngeReceiver);
            mConnectChanngeReceiver = null;
            registerNetChanngeFlag = false;
        }
    }

    /**
     * 网络异常处理
     */
    @Override
    public void handleNetworkException(String s) {
        // Network errors reach only a visible detail view; otherwise they are ignored here.
        if (mVodDetailView != null && mVodDetailView.getVisibility() == View.VISIBLE) {
            mVodDetailView.handleNetworkException(s);
        }

    }

    /**
     * 当登陆完成时，调用此接口，加载一级栏目
     */

    @Override
    public void loginFinish(String occasion, boolean isSuccess) {
        // The waiting dialog is dismissed before the base class handles the login, and the
        // token-login guard is reset whatever the outcome.
        dismissWaiting();
        super.loginFinish(occasion, isSuccess);
        tryLoginFlag = false;
        if (mVodDetailView != null && mVodDetailView.getVisibility() == View.VISIBLE) {
            mVodDetailView.loginFinish(occasion, isSuccess);
        }
        // Builds the tabs on the first call only, so a failed login still shows the main pages.
        goToPhoneMainActivity();
        // Only a successful login broadcasts "user_login_success" and fetches paid orders.
        if (isSuccess) {
            BroadcastManagerUtil.sendBroadcast(this, new Intent("user_login_success"));
            Logger.d(TAG, "App, showEvent.type=loginFinish");
            getOrderByPay();
        }
    }

    /**
     * 启动升级服务
     */
    private void startUpgradeService() {
        Logger.e(TAG, "startUpgradeService start.");
        // Skips when an update check has already succeeded; onDestroy resets that result.
        if (AppUtils.getCheckUpdateSuccess()) {
            Logger.i(TAG, "start upgrade, is checked success, ingore.");
            return;
        }
        //升级服务在多语言切换时不再启动
        SafeIntent intent = new SafeIntent(getIntent());
        // Reads the latest intent, including one replaced in onNewIntent; a language-switch launch
        // never starts the upgrade service.
        if (null != getIntent() && intent.getBooleanExtra("is_from_switch_language", false)) {
            Logger.d(TAG, "from language switch, return.");
            return;
        }
        mServiceIntent = new Intent();
        mServiceIntent.setClass(this, UpgradeServiceNew1.class);
        // startService can throw IllegalStateException when Android refuses to start a service
        // while the app is in the background, so the error is logged and ignored.
        try {
            this.startService(mServiceIntent);
        } catch (IllegalStateException e) {
            Logger.e(TAG, "startService, IllegalStateException:" + e);
        }
    }

    public List<Vod> getSticonList() {
        return mVodDetailView == null ? null : mVodDetailView.getSticonList();
    }

    public MyScrollview getMyScrollview() {
        return mVodDetailView != null ? mVodDetailView.getMyScrollview() : null;
    }

    /**
     * The visibility gate for most detail-view forwarding methods below.
     */
    public boolean isVodDetailViewShowing() {
        return (null != mVodDetailView && View.VISIBLE == mVodDetailView.getVisibility());
    }

    @Override
    public void onBackPressed() {
        //a. 如果当前处于m页面，展示点播界面，用户手机物理返回键，退出详情页
        //b. 如果当前不处于m页面(例如直播页面)，展示点播界面，用户手机物理返回键，仍退出详情页

        BaseFragment fragment = getCurrentFragment();
        if (fragment == null) {
            Logger.i(TAG, "onBackPressed: current fragment is null return");
            super.onBackPressed();
            return;
        }

        //点播界面是否显示
        if (isVodDetailViewShowing()) {
            Logger.i(TAG, "onBackPressed: detail view is not showing return");
            mVodDetailView.onBackPressed();
            return;
        }

        if (fragment.onBackClick()) {
            Logger.d(TAG, "current fragment has processed the back click event. Main Activity ignore it.");
            return;
        }
        super.onBackPressed();
    }

    public void setDownloadBtnLight(boolean isLight) {
        if (isVodDetailViewShowing()) {
            mVodDetailView.setDownloadBtnLight(isLight);
        }
    }

    private BaseFragment getCurrentFragment() {
        // Returns null when the adapter is missing or currentPage is outside 0 to count-1.
        BaseFragment fragment = null;
        if (pageAdapter == null) {
            Logger.i(TAG, "getCurrentFragment: pageAdapter is null return");
        } else {
            if (currentPage >= 0 && currentPage < pageAdapter.getCount()) {
                fragment = (BaseFragment) pageAdapter.getItem(currentPage);
            } else {
                Logger.i(TAG, "getCurrentFragment: currentPage is out of range return");
            }
        }

        return fragment;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //横竖屏切换时显示或隐藏系统UI
        Logger.d(TAG, "orientation : " + newConfig.orientation);
        super.onConfigurationChanged(newConfig);

        // On the live page, system UI is left as it is on rotation.
        if (isLivePage()) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSystemUI();
        } else {
            hideSystemUI();
        }
    }

    /**
     * Sets the fullscreen window flag and immersive system-UI flags, so the status and navigation
     * bars stay hidden until the user swipes from a screen edge.
     */
    private void hideSystemUI() {
        Logger.d(TAG, "hideSystemUI");
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Undoes hideSystemUI: clears the fullscreen and no-limits window flags and makes the system
     * bars visible again.
     */
    private void showSystemUI() {
        Logger.d(TAG, "showSystemUI");
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void showMaintenanceView() {
        Logger.d(TAG, "showMaintenanceView start.");
        // The maintenance event only opens ExitActivity; this activity stays alive.
        startActivity(new Intent(this, ExitActivity.class));
    }

    private void showNetWifiView() {
        Logger.d(TAG, "showNetWifiView start.");
        // The "from" extra tells NetChangeActivity it was opened from the main screen.
        Intent netChangeIntent = new Intent(this, NetChangeActivity.class);
        netChangeIntent.putExtra("from", "main");
        startActivity(netChangeIntent);
    }

    /**
     * This and the accessors after it forward only while the detail view is visible; while it is
     * hidden they return 0, false or null, and the setters do nothing.
     */
    public int getSelectedSitcomPosition() {
        if (isVodDetailViewShowing()) {
            return mVodDetailView.getSelectedSitcomPosition();
        } else {
            return 0;
        }
    }

    public Vod getReceivedVod() {
        if (isVodDetailViewShowing()) {
            return mVodDetailView.getReceivedVod();
        } else {
            return null;
        }
    }

    public List<Vod> getmSeasonSitcomsList() {
        if (isVodDetailViewShowing()) {
            return mVodDetailView.getmSeasonSitcomsList();
        } else {
            return null;
        }
    }

    public void setSelectedSitcomPosition(int ints) {
        if (isVodDetailViewShowing()) {
            mVodDetailView.setSelectedSitcomPosition(ints);
        }
    }

    public void setSeasonAuto(boolean isSeasonAuto) {
        if (isVodDetailViewShowing()) {
            mVodDetailView.setSeasonAuto(isSeasonAuto);
        }
    }

    public int getSeasonPosition(List<Vod> seasons, Vod receivedVod) {
        if (isVodDetailViewShowing()) {
            return mVodDetailView.getSeasonPosition(seasons, receivedVod);
        } else {
            return 0;
        }
    }

    public void selectSeason(Vod season, int mSeasonPosition) {
        if (isVodDetailViewShowing()) {
            mVodDetailView.selectSeason(season, mSeasonPosition);
        }
    }

    public void selectVod(Vod vod, int position, boolean select) {
        if (isVodDetailViewShowing()) {
            mVodDetailView.selectVod(vod, position, select);
        }
    }

    public boolean getContinuePressed() {
        if (isVodDetailViewShowing()) {
            return mVodDetailView.getContinuePressed();
        }
        return false;
    }

    public void isCastControlCanShow(boolean boo) {
        if (isVodDetailViewShowing()) {
            mVodDetailView.isCastControlCanShow(boo);
        }
    }

    public void showCastBtn(Playable playable) {
        if (isVodDetailViewShowing()) {
            mVodDetailView.showCastBtn(playable);
        }
    }

    public void setAudioTrackInfo(String parAudioTrackInfo) {
        if (isVodDetailViewShowing()) {
            mVodDetailView.setAudioTrackInfo(parAudioTrackInfo);
        }
    }

    public int getVodType() {
        if (isVodDetailViewShowing()) {
            return mVodDetailView.getVodType();
        }
        return 0;
    }

    public Vod getCurrentVod() {
        if (isVodDetailViewShowing()) {
            return mVodDetailView.getmCurrentPlayingVod();
        }
        return null;
    }

    public void setSutitleTrackInfo(String parSutitleTrackInfo) {
        if (isVodDetailViewShowing()) {
            mVodDetailView.setSutitleTrackInfo(parSutitleTrackInfo);
        }
    }

    public boolean getIsEpisode() {
        if (isVodDetailViewShowing()) {
            return mVodDetailView.getIsEpisode();
        }
        return false;
    }


    private void startLoginActivity() {
        LoginTool.getInstance().startLoginActivity("my", "", "");
    }

    private void startAgreementActivity(String web) {
        // Empty links are ignored; a link opens only if it matches the web-URL pattern or URLUtil
        // accepts it, and a rejected link is dropped without a message.
        if (StringUtil.isEmpty(web)) {
            Logger.i(TAG, "startAgreementActivity: webUrl is null return");
            return;
        }

        boolean isValidateUrl = Patterns.WEB_URL.matcher(web).matches() || URLUtil.isValidUrl(web);

        if (isValidateUrl) {
            AgreementActivity.startPage(this, AgreementActivity.TitleViewType.VIDEOCLOUD, web);
        }
    }

    /**
     * Checks the URL the same way as startAgreementActivity; a logged-in user gets the mall page,
     * and anyone else gets the login screen instead.
     */
    private void startIntegralMall(String mallUrl) {
        if (StringUtil.isEmpty(mallUrl)) {
            Logger.i(TAG, "startIntegralMall: webUrl is null return");
            return;
        }

        boolean isValidateUrl = Patterns.WEB_URL.matcher(mallUrl).matches() || URLUtil.isValidUrl(mallUrl);

        if (isValidateUrl) {
            if (userMgrService == null) {
                userMgrService = (IServiceUserMgr) Framework.getInstance()
                        .findService("usermgr.IServiceUserMgr");
            }

            if (userMgrService.isLogin()) {
                AgreementActivity.startPage(this, AgreementActivity.TitleViewType.INTEGRAL_MALL, mallUrl);
            } else {
                startLoginActivity();
            }
        }
    }

    private void startSearchProgramActivity(String channelId, String mediaId) {
        if (StringUtil.isEmpty(channelId)) {
            Logger.i(TAG, "startSearchProgramActivity: channel id is empty return");
            return;
        }
        // Returns early on an empty channel id; the media id is passed on as given, null included.
        IServiceLiveVideo iService = (IServiceLiveVideo) Framework
                .getInstance().findService(
                        "livevideo.IServiceLiveVideo");
        iService.startSearchProgramActivity(this, channelId, mediaId);
    }

    private void startPhoneVodDetailActivity(String provideId, String from) {
        // The "from" value changes with the caller, but the play-source constant is always the
        // push value.
        VodUtil.getInstance().goToVodDetail(this, provideId, from, AdjustEventValue.PLAY_FROM_PUSH);
    }

    private void startPhoneMainActivity() {
        Intent intentMain = new Intent(this, PhoneMainActivity.class);
        // isFromRemote false means onNewIntent on an existing instance will not build the tabs
        // again, though it still resets the window alpha.
        intentMain.putExtra("isFromRemote", false);
        startActivity(intentMain);
    }

    private void startVIPActivity() {
        SubscribeHelper.getInstance().startVip("other");
    }


    private void registerKickOutReceiver() {

        // Reuses any existing receiver object; unRegisterKickOutReceiver sets it to null so the
        // next registration makes a new one.
        if (null == mKickOutReceiver) {
            mKickOutReceiver = new KickOutReceiver();
        }

        BroadcastManagerUtil.registerReceiver(getApplication(), mKickOutReceiver, new IntentFilter(
                "action_kickout"));
    }

    private void unRegisterKickOutReceiver() {
        if (null != mKickOutReceiver) {
            BroadcastManagerUtil.unregisterReceiver(getApplication(), mKickOutReceiver);
            mKickOutReceiver = null;
        }
    }

    private void doKickOutReceiver() {
        // Clears user data, marks the back action, stops the trust manager from continuing, marks
        // the session logged out and saves it, all before the base class's doKickOut runs.
        clearUserDataAfterLogout();
        isBackPressed = true;
        TurcellTrustManager.setContinue(false);
        SessionService.getInstance().setLoginSuccess(false);
        SessionService.getInstance().commitSession();
        doKickOut();
    }

    private void startFeedBackActivity() {
        String url = StaticClass.userReback();
        String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        // The feedback URL is built before the check, but the page opens, and the feedback event
        // is tracked, only when the base URL is non-empty; e.g. base "X" with lang "en" gives
        // "X/feedback.html?lang=en".
        String feedUrl = url + "/feedback.html?lang=" + lang;

        if (!TextUtils.isEmpty(url)) {
            //上报反馈事件
            AdjustManager.getInstance().trackEvent(
                    AdjustEventTokenInfo.getInstance().getSentFeedback());

            AgreementActivity.startPage(this,
                    AgreementActivity.TitleViewType.FEEDBACK, feedUrl);
        }
    }

    private final class KickOutReceiver extends BroadcastReceiver {
        private KickOutReceiver() {

        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Does no work inside onReceive; the callback passed to HandlerUtil carries out the
            // kick-out.
            HandlerUtil.handleMessage(kickOutDialogReceiver);
        }
    }
}
