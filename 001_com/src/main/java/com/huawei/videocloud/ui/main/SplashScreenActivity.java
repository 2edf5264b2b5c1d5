/*
 * Runs the launch screen: it routes incoming deep links, app links and push extras, then starts
 * the framework and decides between an ad view, the logo, a policy view, a guide view, a loading
 * or error view, and the main activity. Framework init in initViews registers eventSubscriber and
 * prepares bootLogic; the top-config messages in dispatchMessage then pick policy, guide or
 * loading, and login events from eventSubscriber lead to goToMainActivity. Each show method and
 * goToMainActivity checks adFinished first; while the ad runs, the request is parked in
 * waitingForView and pendingWaitType. handleFinish replays the parked request when the ad ends.
 */
package com.huawei.videocloud.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.cache.AdPicCache;
import com.huawei.videocloud.bootconfig.BootConfig;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.logic2.BootLogicCenter;
import com.huawei.videocloud.logic.api.BootLogic;
import com.huawei.videocloud.boot.LanguageSettingMgr;
import com.huawei.videocloud.launch.view.GuideView;
import com.huawei.videocloud.launch.view.LaunchAdView;
import com.huawei.videocloud.launch.view.LaunchExceptionView;
import com.huawei.videocloud.launch.view.PolicyView;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.component.adjust.AdjustManager;
import com.huawei.videocloud.framework.component.adjust.data.AdjustEventTokenInfo;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.firebase.FirebaseRemoteConfigManger;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsAppStartEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.permission.PermissionUtils;
import com.huawei.videocloud.framework.component.startup.BootStartUp;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ActivityHelper;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseBootActivity;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.jump.JumpUriHolder;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.huawei.videocloud.ui.mine.setting.MySettingNewActivity;
import com.huawei.videocloud.util.HostParser;
import com.huawei.videocloud.util.JumpManagerHelper;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.SkinCompatManager;

@SuppressLint("HandlerLeak")
public class SplashScreenActivity extends BaseBootActivity
{
    private static final String TAG = "SplashScreenActivity";

    /**
     * Base for the top-config message codes below, which come out as 50000001, 50000002 and
     * 50000003. MSG_GET_TOP_NONE_PERMISSION is a separate value that does not follow this base.
     */
    private static final int MODULE_TOP = 50000000;

    private static final int MSG_WHAT_GET_TOP_SUCCESS = MODULE_TOP + 2;

    private static final int MSG_WHAT_GET_TOP_FAILED = MODULE_TOP + 3;

    private static final int MSG_WHAT_GET_LOCAL_TOP_FAILED = MODULE_TOP + 1;

    private static final int MSG_GET_TOP_NONE_PERMISSION = 20180829;

    /**
     * Values stored in pendingWaitType. Each one names the show method that handleFinish calls
     * once the ad finishes.
     */
    private static final String WAITING_TYPE_LOADING = "waiting_type_loading";

    private static final String WAITING_TYPE_LOGIN_ERROR = "waiting_type_login_error";

    private static final String WAITING_TYPE_TOP_ERROR = "waiting_type_top_error";

    private static final String WAITING_TYPE_GO_MAIN = "waiting_type_go_main";

    private static final String WAITING_TYPE_POLICY = "waiting_type_policy";

    private static final String WAITING_TYPE_GUIDE = "waiting_type_guide";

    /**
     * SharedPreferences file that holds the last agreed agreement version under "versionPre". The
     * version is written by the policy onAgree callback and read when the top config succeeds.
     */
    private static final String AGREEMENT_PREFERENCE_NAME = "agreeVersionpre";

    PolicyView policyView;

    GuideView guideView;

    LaunchExceptionView launchExceptionView;

    FrameLayout bootLaunchContainer;

    FrameLayout exceptionContainer;

    RelativeLayout splashLayout;

    LaunchAdView adView;

    View systemTitleLayout;

    private PolicyView.PolicyListener policyListener;

    private GuideView.GuideListener guideListener;

    BootLogic bootLogic;

    /**
     * Analytics screen names collected before analytics is set up. initSupportSdks sends and
     * clears them; when the app restarts without Odin init, nothing is added here.
     */
    List<String> pendingScreenNames = new ArrayList<>();

    String pageType = "";

    String inputType = "";

    /**
     * Both flags are set by the login events in eventSubscriber. onStartClicked reads them to
     * decide whether to keep waiting, retry the login, or do nothing. goToMainActivity refuses to
     * leave while loginSucceeded is false.
     */
    private boolean loginAttempted = false;

    private boolean loginSucceeded = false;

    /**
     * True once login has been started through bootLogic.refresh() or the policy view was
     * dismissed. The login-success handler uses it to decide which conditions must hold before it
     * goes to the main activity.
     */
    boolean startLoginCalled = false;

    /**
     * False only while the launch ad is on screen. Every show method and goToMainActivity checks
     * it and defers its work until handleFinish sets it.
     */
    boolean adFinished = false;

    /**
     * Only one deferred view is kept: a later show call while the ad runs overwrites
     * pendingWaitType, so the last request wins. Nothing shown here clears waitingForView again.
     */
    private boolean waitingForView = false;

    private String pendingWaitType = "";

    /**
     * Jump target reported by the ad view through handleFinish. goToMainActivity reads it:
     * "jump_type_vip", "jump_type_vod" and "jump_type_web" get special handling, and any other
     * value opens PhoneMainActivity.
     */
    String jumpType = "";

    boolean fromWeb = false;

    /**
     * True between adding the ad view and the ad closing or jumping. While it is true, the back
     * key only exits the ad instead of closing the app.
     */
    boolean adShowing = false;

    /**
     * Set when the maintenance event opens ExitActivity. After that, goToMainActivity returns
     * early so the main screen never replaces the maintenance screen.
     */
    private boolean maintenanceShown = false;

    /**
     * Agreement version parsed from the top config's "agreement_version". agreeVersionUpdated is
     * true when that version is newer than the stored one, which forces the policy view even
     * during the ad and blocks the early login-success jump.
     */
    int agreeVersion;

    boolean agreeVersionUpdated;

    /**
     * Shared static failure callback for the Firebase dynamic-link lookup in onCreate. It only
     * logs.
     */
    private static OnFailureListener loginFailureListener = new OnFailureListener()
    {
        @Override
        public final void onFailure(@NonNull Exception exception)
        {
            Logger.e(TAG, "getDynamicLink: no link found!");
        }
    };

    /**
     * Bus listener for the boot and login events. It is registered at the end of successful
     * framework init in initViews and unregistered in onDestroy, so events before init are not
     * seen here.
     */
    Subscriber eventSubscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new
            IEventListener()
    {
        @Override
        public final void handlerMessage(EventMessage data)
        {
            String type = data.getType();
            // Login failure: the event is ignored when an agreement URL is configured and
            // bootLogic is not ready, or when bootLogic is not enabled. Otherwise
            // bootLogic.isShown() decides between goToMainActivity and the login error view.
            // goToMainActivity then returns at once because loginSucceeded was just cleared.
            if ("event_login_failed".equals(type))
            {
                loginAttempted = true;
                loginSucceeded = false;
                Logger.d(TAG, "handle login failed.");

                if (!StringUtil.isEmpty(BootGlobalConfigWrapper.getInstance().getString
                        ("cfg_agreement_url")) && !bootLogic.isReady() ||
                        !bootLogic.isEnabled())
                {
                    Logger.i(TAG, "handleLoginSuccess, now show the guide view, ignore it.");
                }
                else
                {
                    if (bootLogic.isShown())
                    {
                        Logger.i(TAG, "handleLoginFailed, loginParameterCache is available.");
                        goToMainActivity();
                    }
                    else
                    {
                        showLoginErrorView();
                    }
                }
            }
            else if ("app_maintenance".equals(data.getType()))
            {
                Logger.d(TAG, "showMaintenanceView start.");
                maintenanceShown = true;
                Intent intent = new Intent(SplashScreenActivity.this, ExitActivity.class);
                startActivity(intent);
            }
            else if ("net_wifi".equals(data.getType()))
            {
                Logger.d(TAG, "showNetWifiView start.");
                Intent intent = new Intent(SplashScreenActivity.this, NetChangeActivity.class);
                intent.putExtra("from", "launch");
                startActivity(intent);
            }
            else if ("event_already_login_success".equals(type) || "event_login_success".equals(type))
            {
                loginAttempted = true;
                loginSucceeded = true;
                Logger.d(TAG, "App, handleLoginSuccess start.");
                if (startLoginCalled)
                {
                    if (bootLogic.isEnabled())
                    {
                        goToMainActivity();
                    }
                    else
                    {
                        Logger.i(TAG, "handleLoginSuccess, no agreement view, now show the " + "guide view, ignore it.");
                    }
                }
                else
                {
                    if (bootLogic.isReady() && bootLogic.isEnabled() && !agreeVersionUpdated)
                    {
                        goToMainActivity();
                    }
                    else
                    {
                        Logger.i(TAG, "handleLoginSuccess, has agreement view, now show the " + "guide view, ignore it.");
                    }
                }
            }
            else if ("retry_launchactivity".equals(data.getType()) && bootLogic != null)
            {
                IServiceUserMgr userMgrService = (IServiceUserMgr) Framework.getInstance()
                        .findService("usermgr.IServiceUserMgr");
                userMgrService.resetLoginStatus();
                bootLogic.release();
                showLoadingView();
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "App, onCreate!");

        // Applies the remote-config theme before any view is inflated, and only when PackageUtil's
        // package check passes. The value "black" loads the dark skin; any other value, including
        // the default, restores the default theme.
        if (!PackageUtil.isTelnor())
        {
            Logger.i(TAG, "is not telnor, ingore");
        }
        else
        {
            String appTheme = FirebaseRemoteConfigManger.getInstance().getmFirebaseConfig().getString("appTheme",
                    "configns:firebase");

            Logger.d(TAG, "FirebaseRemoteConfig, appTheme = " + appTheme);
            if ("black".equals(appTheme))
            {
                SkinCompatManager.getInstance().loadSkin("telnor_dark", 1);
            }
            else
            {
                SkinCompatManager.getInstance().restoreDefaultTheme();
            }
        }

        final Intent intent = getIntent();
        // flag is true when ViewUtil reports that the main phone screen already exists. In that
        // case deep links, app links and push extras are acted on right away and this activity
        // finishes. When it is false they are stored on App for later.
        final Boolean flag = ViewUtil.getInstance().isHasPhoneMain();

        Logger.d(TAG, "isContentViewLoadFinish:" + flag);

        // Asks Firebase for a pending dynamic link from the launch intent. The result arrives
        // asynchronously, bound to this activity's lifecycle, so the branches below may run after
        // onCreate has returned.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new
                OnSuccessListener<PendingDynamicLinkData>()
        {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData)
            {
                if (pendingDynamicLinkData != null)
                {
                    Uri deepLink = pendingDynamicLinkData.getLink();

                    // Links are routed only when the main screen exists and HostParser accepts the
                    // link. The first matching host prefix wins: screen, vip, feedback, detail,
                    // then live. The live check uses the raw host, while the others use
                    // HostParser.parseHost.
                    if (flag && HostParser.isValidDeepLink(deepLink))
                    {
                        Tracker mTracker = AnalyticsManager.getInstance().getmTracker();
                        if (null != mTracker)
                        {
                            AnalyticsManager.getInstance().setCampaign(mTracker, deepLink.toString());
                            Logger.d(TAG, "deeplink:" + deepLink.toString());
                        }

                        String host = HostParser.parseHost(deepLink.getHost());
                        if (host.startsWith("screen"))
                        {
                            SplashScreenActivity.this.startActivity(new Intent(SplashScreenActivity.this, MySettingNewActivity.class));
                        }
                        else if (host.startsWith("vip"))
                        {
                            SubscribeHelper.getInstance().startVip("other");
                        }
                        else if (host.startsWith("feedback"))
                        {
                            String feedbackBaseUrl = StaticClass.userReback();
                            String lang = (String) ConfigCenterWrapper.getInstance().get
                                    ("cfg_app_system_lang");
                            String phone = SessionService.getInstance().getUserIdValue();
                            // Example: with base "<base>", lang "en" and user id "123", the URL
                            // becomes "<base>/feedback.html?lang=en&phone=123". The phone part is
                            // left off when the id is empty, and nothing opens when the base URL
                            // is empty.
                            String adjustFeedbackUrl = feedbackBaseUrl + "/feedback.html?lang=" + lang;
                            if (!TextUtils.isEmpty(phone))
                            {
                                adjustFeedbackUrl = adjustFeedbackUrl + "&phone=" + phone;
                            }

                            if (!TextUtils.isEmpty(feedbackBaseUrl))
                            {
                                AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getSentFeedback());
                                AgreementActivity.startPage(SplashScreenActivity.this,
                                        AgreementActivity.TitleViewType.FEEDBACK, adjustFeedbackUrl);
                            }
                        }
                        else if (host.startsWith("detail"))
                        {
                            // The "vodid" parameter is the id passed to openVodDetail. A "key"
                            // parameter equal to "message" switches the open flag from "push" to
                            // "message".
                            String key = deepLink.getQueryParameter("vodid");
                            String vodId = deepLink.getQueryParameter("key");
                            String openWithFlag = "push";

                            if (!TextUtils.isEmpty(vodId) && "message".equals(vodId))
                            {
                                openWithFlag = "message";
                            }

                            openVodDetail(key, openWithFlag);
                            Logger.d(TAG, "getFirebaseDynamicLinks, vodId: " + key);
                        }
                        else if (deepLink.getHost().startsWith("live"))
                        {
                            String channelId = deepLink.getQueryParameter("channelId");
                            String mediaId = deepLink.getQueryParameter("mediaId");
                            startSearchProgram(channelId, mediaId);
                            Logger.d(TAG, "getFirebaseDynamicLinks, channelId: " + channelId + " ,mediaId: " + mediaId);
                        }
                    }
                    else
                    {
                        // The main screen does not exist yet, or the link was not accepted, so the
                        // link is parked on App for a later screen to handle.
                        App app = (App) getApplication();
                        app.setDeepLink(deepLink);
                        Logger.w(TAG, app.getDeepLink().toString());
                    }
                    Logger.w(TAG, deepLink.toString());
                }
            }
        })
                .addOnFailureListener(this, loginFailureListener);

        if (getIntent() == null)
        {
            Logger.w(TAG, "getShareUrl, intent is null return");
        }
        else
        {
            // App-link data: with the main screen present, "id" opens a VOD detail with the
            // "share" flag, and the channel and media ids open the program search only when both
            // are present. Otherwise the whole URI is stored on App.
            Uri data = getIntent().getData();
            if (data != null)
            {
                if (flag)
                {
                    final String shareId = data.getQueryParameter("id");
                    final String faceBookChannelId = data.getQueryParameter("faceBookChannelId");
                    final String faceBookMediaId = data.getQueryParameter("faceBookMediaId");

                    Logger.d(TAG, "shareId：" + shareId);

                    if (null != shareId)
                    {
                        openVodDetail(shareId, "share");
                    }

                    if (null != faceBookChannelId && null != faceBookMediaId)
                    {
                        startSearchProgram(faceBookChannelId, faceBookMediaId);
                    }
                }
                else
                {
                    App app = (App) getApplication();
                    app.setAppLink(data);
                }
            }
            else
            {
                Logger.d(TAG, "  Data is null.");
            }
        }


        Bundle extras = null;
        try
        {
            if (null != intent)
            {
                extras = intent.getExtras();
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "onCreate() getExtras exception", e);
        }

        // Push extras: when the main screen is missing, the extracted fields are stored on App.
        // When it exists, an intent that already carries "fcm" is re-targeted to PhoneMainActivity
        // as is; otherwise the extracted map is wrapped under "fcm". An empty map starts nothing.
        if ((extras != null))
        {
            if (!flag)
            {
                Map fcmMap = extractFcmParams(intent);
                if (!fcmMap.isEmpty())
                {
                    Logger.d(TAG, "hwx, fcmMap has data");
                    App app = (App) getApplication();
                    app.setFcmMap(fcmMap);
                }
                else
                {
                    Logger.d(TAG, "hwx, fcmMap has no data!");
                }
            }
            else
            {
                // show the content view directly.
                Logger.d(TAG, "hwx, fcm notify click in app!");
                if (extras.containsKey("fcm"))
                {
                    Intent schemaDeepIntent = intent;
                    schemaDeepIntent.setClass(this, PhoneMainActivity.class);
                    startActivity(schemaDeepIntent);
                }
                else
                {
                    HashMap fcmMap = extractFcmParams(intent);
                    if (!fcmMap.isEmpty())
                    {
                        Intent schemaDeepIntent = new Intent(this, PhoneMainActivity.class);
                        schemaDeepIntent.putExtra("fcm", fcmMap);
                        startActivity(schemaDeepIntent);
                    }
                }
            }
        }

        // The data URI is URL-decoded before parsing, so "%3A" becomes ":". If decoding throws,
        // uriString stays null and the raw URI is used. Every data URI is stored in JumpUriHolder,
        // whether or not it is a valid deep link.
        Uri uri = null != intent ? intent.getData() : null;
        if (uri != null)
        {
            String uriString = null;
            try
            {
                uriString = URLDecoder.decode(uri.toString(), "utf-8");
            }
            catch (UnsupportedEncodingException e)
            {
                Logger.e(TAG, "parse uri has exception:", e);
            }
            Uri deepLink;
            if (!TextUtils.isEmpty(uriString))
            {
                deepLink = Uri.parse(uriString);
            }
            else
            {
                deepLink = uri;
            }

            if (HostParser.isValidDeepLink(deepLink))
            {
                if ("videocloud".equals(deepLink.getScheme()) && "mvideocloud"
                        .equals(HostParser.parseHost(deepLink.getHost())))
                {
                    pageType = "from_web";
                }
                else
                {
                    Logger.d(TAG, "outPullId is not start with videocloud://mvideocloud");
                }
            }

            JumpUriHolder.setUri(deepLink);

            // With the main screen present, JumpManagerHelper handles the jump at once and this
            // activity finishes. The later flag branch also calls finish.
            if (flag)
            {
                JumpManagerHelper.getInstance().handleJump(this);
                this.finish();
            }
        }

        // Three outcomes: the main screen already exists, so the page state is reset and the
        // activity finishes. The intent is missing or was not brought to front, so the full splash
        // starts. The intent was brought to front, so the activity just finishes.
        if (flag)
        {
            pageType = "";
            inputType = "";
            this.finish();
        }
        else if (intent == null || (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) ==
                0)
        {
            getWindow().setFormat(PixelFormat.RGBA_8888);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
            setContentView(R.layout.splashscreen);
            hideSystemUI();

            App.updateAppStartDuration(System.currentTimeMillis());

            // Only the permissions still missing are returned. If any are missing, initViews waits
            // for the async request. A refusal posts MSG_GET_TOP_NONE_PERMISSION after 500 ms, and
            // dispatchMessage then finishes the activity.
            String[] permissions = PermissionUtils.checkPermission(new String[]{Manifest.permission
                    .READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (!ArrayUtils.isEmpty(permissions))
            {
                PermissionUtils.requestPermissionAsync(permissions, 0, new
                        PermissionUtils.PermissonListener()
                        {
                            @Override
                            public final void onRequested(boolean success)
                            {
                                Logger.i(TAG, "requestPermission success : " + success);
                                if (success)
                                {
                                    Logger.i(TAG, "User agree permission!");
                                    initViews();
                                }
                                else
                                {
                                    Logger.i(TAG, "User did not grant permission!");
                                    handler.sendEmptyMessageDelayed
                                            (MSG_GET_TOP_NONE_PERMISSION, 500L);
                                }
                            }
                        });
            }
            else
            {
                initViews();
            }
        }
        else
        {
            Logger.d(TAG, "intent flags is not FLAG_ACTIVITY_BROUGHT_TO_FRONT return");
            finish();
        }
    }

    /**
     * Builds the push fields from the intent extras. Only the first present group is copied, in
     * this order: vodId, then channelId with mediaId, then action, URL, web. Absent extras or any
     * exception give an empty map, which callers check with isEmpty.
     */
    private static HashMap extractFcmParams(Intent intent)
    {
        HashMap fcmMap = new HashMap();
        try
        {
            Bundle extras = intent.getExtras();
            if ((extras != null))
            {
                if (extras.containsKey("vodId"))
                {
                    final String vodId = intent.getStringExtra("vodId");
                    fcmMap.put("vodId", vodId);
                }
                else if (extras.containsKey("channelId") && extras.containsKey("mediaId"))
                {
                    final String channelId = intent.getStringExtra("channelId");
                    final String mediaId = intent.getStringExtra("mediaId");
                    fcmMap.put("channelId", channelId);
                    fcmMap.put("mediaId", mediaId);
                }
                else if (extras.containsKey("action"))
                {
                    final String action = intent.getStringExtra("action");
                    fcmMap.put("action", action);
                }
                else if (extras.containsKey("URL"))
                {
                    final String URL = intent.getStringExtra("URL");
                    fcmMap.put("URL", URL);
                }
                else if (extras.containsKey("web"))
                {
                    final String web = intent.getStringExtra("web");
                    fcmMap.put("web", web);
                }
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "getFcmNotificationValue exception", e);
        }
        return fcmMap;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Marks on App that the splash is in front; onDestroy clears the mark.
        App.getContext().setEnterSplashScreen(true);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering before super.onDestroy stops login events from reaching a destroyed
        // activity.
        eventSubscriber.unregister();
        super.onDestroy();
        App.getContext().setEnterSplashScreen(false);
    }

    /**
     * Resolves the layout containers, then builds the policy, exception and guide listeners. Every
     * step that needs the framework waits for Framework.init to call back. fromWeb is fixed here
     * from pageType, which onCreate set earlier.
     */
    final void initViews()
    {
        App.setAppStartTimeTag(System.currentTimeMillis());

        fromWeb = ("from_web".equals(pageType));

        systemTitleLayout = ViewUtils.findViewById(this, R.id.system_title_layout);

        // A fresh LaunchExceptionView replaces anything already in its container, and the boot
        // container is emptied, so calling this again does not stack views.
        exceptionContainer = (FrameLayout) ViewUtils.findViewById(this, R.id
                .boot_launch_exceptionviewcontainer);
        launchExceptionView = new LaunchExceptionView(this);
        if (exceptionContainer != null)
        {
            exceptionContainer.removeAllViews();
            exceptionContainer.addView(launchExceptionView);
        }

        bootLaunchContainer = (FrameLayout) ViewUtils.findViewById(this, R.id
                .boot_launch_viewcontainer);
        if (bootLaunchContainer != null)
        {
            bootLaunchContainer.removeAllViews();
        }

        splashLayout = (RelativeLayout) ViewUtils.findViewById(this, R.id.splash_layout);

        Logger.d(TAG, "init listeners.");

        // Callbacks for the policy view. onAgree saves the agreed version and a report flag, then
        // starts the SDKs and the login. onDisagree closes every activity and ends the process.
        // onDismiss, also used when there is no agreement URL, only marks login as started and may
        // show the guide.
        policyListener = new PolicyView.PolicyListener()
        {
            @Override
            public final void onAgree()
            {
                App.setAppStartTimeTag(System.currentTimeMillis());

                agreeVersionUpdated = false;
                // Saving agreeVersion as "versionPre" means the next launch's comparison lastAgree
                // < agreeVersion is false, so the policy is not shown again for the same version.
                SharedPreferences sp = getSharedPreferences(AGREEMENT_PREFERENCE_NAME,
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("versionPre", agreeVersion);
                editor.putBoolean("isStartReport", true);
                editor.apply();
                hideSystemUI();

                initSupportSdks();
                Logger.d(TAG, "agree the policy.");
                // bootLogic.show() runs before refresh(), and startLoginCalled is set before
                // refresh() as well. A success event delivered during refresh is then judged by
                // the startLoginCalled rules.
                bootLogic.show();

                startLoginCalled = true;
                bootLogic.refresh();

                if (!bootLogic.isEnabled())
                {
                    showGuideView();
                }
                else
                {
                    showLoadingView();
                }
            }

            @Override
            public final void onDisagree()
            {
                Logger.d(TAG, "disagree the policy.");
                ActivityHelper.finishAll();
                exitApp();
            }

            @Override
            public final void onDismiss()
            {
                Logger.d(TAG, "policyView display error !");
                startLoginCalled = true;
                hideSystemUI();
                if (!bootLogic.isEnabled())
                {
                    showGuideView();
                }
            }
        };

        // Exception view buttons: the general retry releases bootLogic, and the login retry resets
        // it. Both switch the view to its loading state first.
        launchExceptionView.setLaunchExceptionViewTabListener(new
                LaunchExceptionView.LaunchExceptionViewTabListener()
                {
                    @Override
                    public final void onRetry()
                    {
                        launchExceptionView.showLoadingState();
                        bootLogic.release();
                    }

                    @Override
                    public final void onLoginRetry()
                    {
                        launchExceptionView.showLoadingState();
                        bootLogic.reset();
                    }
                });

        // When the guide finishes, onStartClicked may show loading or retry the login.
        // goToMainActivity then leaves only if login has already succeeded; otherwise a later
        // success event leaves.
        guideListener = new GuideView.GuideListener()
        {
            @Override
            public final void onGuideFinished()
            {
                App.setAppStartTimeTag(System.currentTimeMillis());

                onStartClicked();
                goToMainActivity();
            }
        };

        Logger.d(TAG, "App, initOdin");
        // Everything after this depends on framework init succeeding. If ok is false, only an
        // error is logged: bootLogic stays null and the subscriber is not registered, so the
        // splash gets no further boot events.
        Framework.getInstance().init(getApplicationContext(), new Framework.OnInitListener()
        {
            @Override
            public final void onInit(boolean ok)
            {
                if (ok)
                {


                    String dirPath = ViewUtil.getInstance().getExternalFilesDirPath();
                    // File logging is turned on only when an external files directory exists. Logs
                    // then go to its "loggers" subfolder.
                    if (dirPath == null)
                    {
                        Logger.d(TAG, "initLog, dirPath == null, return");
                    }
                    else
                    {
                        Logger.setBaseDir(dirPath + "/loggers");
                        Logger.setLogLevel(3);
                        Logger.setWriteConsole(true);
                        Logger.enable(true);
                    }

                    // init launcher
                    final BootStartUp startup = new BootStartUp();
                    startup.startUp();

                    Framework.getInstance().interceptClass("com.huawei.odin.plugable.player.view.core.base.subview.VideoSettingView");
                    Framework.getInstance().interceptClass("com.huawei.odin.plugable.livevideo.view.live.LoadListView");
                    Framework.getInstance().interceptClass("com.huawei.videocloud.framework.widget.refresh.core.PullProgressView");

                    Logger.d(TAG, "App, Odin success, PluginLoader load, mPageType:" + pageType + ", " +
                            "mInputType:" + inputType);

                    Logger.d(TAG, "initLauncherAfterOdin, add GA_SCREENNAME_STARTUP wait to " +
                            "support.");
                    if (!App.getContext().isRestartFromOdinNotInit())
                    {
                        pendingScreenNames.add("startup");
                    }

                    Logger.d(TAG, "init views.");

                    // The ad is skipped when the launch came from the web, when the cached ad file
                    // is missing, or when the link is empty or lacks an http, content: or
                    // jumppage: prefix. In that case handleFinish(true, jumpType) marks the ad
                    // finished at once, so later show calls act immediately.
                    String adLink = BootConfig.getInstance().getAdLink();
                    if (fromWeb || !isAdFileAvailable() || StringUtil.isEmpty(adLink) || !(adLink
                            .startsWith("http") || adLink.startsWith("content:") || adLink
                            .startsWith("jumppage:")))
                    {
                        Logger.i(TAG, "LaunchLogoView. " + isAdFileAvailable());

                        Logger.d(TAG, "App, show logo view.");
                        handleFinish(true, jumpType);

                        systemTitleLayout.setVisibility(View.GONE);
                        bootLaunchContainer.setVisibility(View.GONE);
                        exceptionContainer.setVisibility(View.GONE);
                        splashLayout.setVisibility(View.VISIBLE);
                        if (null != policyView)
                        {
                            policyView.setVisibility(View.GONE);
                        }
                        if (null != guideView)
                        {
                            guideView.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        Logger.i(TAG, "LaunchAdView. " + isAdFileAvailable());

                        // adFinished is reset to false before the ad is added. Any show request
                        // until the ad closes or jumps is deferred, and the listener's
                        // handleFinish calls replay it.
                        adView = new LaunchAdView(SplashScreenActivity.this);
                        adFinished = false;
                        bootLaunchContainer.addView(adView);
                        adShowing = true;

                        Logger.d(TAG, "show ad view.");
                        adView.setAdvertisementListener(new LaunchAdView.AdvertisementListener()
                        {
                            @Override
                            public final void onAdWebShown()
                            {
                                App.updateAppStartDuration(System.currentTimeMillis());
                                sendScreenName2("advertise_start");
                            }

                            @Override
                            public final void onAdJump(String jumpType)
                            {
                                App.updateAppStartDuration(System.currentTimeMillis());
                                handleFinish(false, jumpType);
                                adShowing = false;
                            }

                            @Override
                            public final void onAdClosed()
                            {
                                App.setAppStartTimeTag(System.currentTimeMillis());
                                handleFinish(true, "");
                                adShowing = false;
                            }
                        });

                        systemTitleLayout.setVisibility(View.GONE);
                        bootLaunchContainer.setVisibility(View.VISIBLE);
                        exceptionContainer.setVisibility(View.GONE);
                        if (null != adView)
                        {
                            adView.setVisibility(View.VISIBLE);
                        }
                        if (null != policyView)
                        {
                            policyView.setVisibility(View.GONE);
                        }
                        if (null != guideView)
                        {
                            guideView.setVisibility(View.GONE);
                        }

                        Logger.d(TAG, "showAdView, add GA_SCREENNAME_ADVERTISE wait to support" +
                                ".");
                        if (!App.getContext().isRestartFromOdinNotInit())
                        {
                            pendingScreenNames.add("advertise");
                        }
                    }

                    Logger.d(TAG, "setTranslucentStatus");
                    Window window = getWindow();
                    WindowManager.LayoutParams winParams;
                    winParams = window.getAttributes();
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout
                            .LayoutParams) systemTitleLayout.getLayoutParams();
                    // On KitKat and later, the status bar is made translucent and
                    // systemTitleLayout is sized to the status bar height so content starts below
                    // it. On older versions its height is 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    {
                        winParams.flags |= WindowManager.LayoutParams
                                .FLAG_TRANSLUCENT_STATUS;
                        layoutParams.width = ScreenUtils.getDisplayWidth();
                        layoutParams.height = ScreenUtils.getStatusBarHeight();
                        window.setAttributes(winParams);
                    }
                    else
                    {
                        layoutParams.width = ScreenUtils.getDisplayWidth();
                        layoutParams.height = 0;
                    }

                    Logger.d(TAG, "width : " + layoutParams.width + " ,height: " + layoutParams
                            .height);
                    systemTitleLayout.setLayoutParams(layoutParams);

                    Logger.d(TAG, "init data.");
                    // Subscribing before bootLogic.prepare() lets the handler catch boot and login
                    // events that prepare() may trigger.
                    eventSubscriber.register();

                    bootLogic = BootLogicCenter.getInstance().getBootLogic();
                    bootLogic.prepare();
                }
                else
                {
                    Logger.e(TAG, "odin init error!");
                }
            }
        });
    }

    /**
     * True only when the ad cache path is known and the configured ad file name exists there as a
     * regular file.
     */
    static boolean isAdFileAvailable()
    {
        boolean isAvailable = false;
        final String cachePath = AdPicCache.getInstance().cachePath;
        if (cachePath != null)
        {
            File adFile = new File(cachePath, BootConfig.getInstance().getBootAdCacheName());
            if (adFile.exists() && adFile.isFile())
            {
                isAvailable = true;
            }
        }

        return isAvailable;
    }

    /**
     * Marks the ad as done and records its jump type, then replays the single view request
     * deferred while the ad was up. noJump is only logged. With no deferred request, nothing is
     * shown until the next show call.
     */
    private void handleFinish(boolean noJump, String jumpType)
    {
        Logger.d(TAG, "App, handleFinish start. isSkip = " + noJump);
        adFinished = true;
        this.jumpType = jumpType;

        if (waitingForView)
        {
            switch (pendingWaitType)
            {
                case WAITING_TYPE_POLICY:
                    showPolicyView();
                    break;
                case WAITING_TYPE_GUIDE:
                    showGuideView();
                    break;
                case WAITING_TYPE_GO_MAIN:
                    goToMainActivity();
                    break;
                case WAITING_TYPE_LOADING:
                    showLoadingView();
                    break;
                case WAITING_TYPE_TOP_ERROR:
                    showTopErrorView();
                    break;
                case WAITING_TYPE_LOGIN_ERROR:
                    showLoginErrorView();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Handles the top-config and permission codes after the base class has processed the message.
     * A success picks the language, then starts the agreement, login or guide flow. Both failure
     * codes show the top error view.
     */
    @Override
    protected final void dispatchMessage(Message msg)
    {
        super.dispatchMessage(msg);
        switch (msg.what)
        {
            case MSG_WHAT_GET_LOCAL_TOP_FAILED:
                Logger.d(TAG, "get_local_config_failed.");
                handleTopConfigFailed();
                break;
            case MSG_WHAT_GET_TOP_SUCCESS:
                LanguageSettingMgr.getInstance();
                String cachedLanguage = BootGlobalConfigWrapper.getInstance().getString("cfg_app_system_lang");
                // Language choice: "cfg_top_language_range" is split on ";" and empty parts are
                // dropped. With "en;zh" and system language "zh" on the first start, "zh" is used;
                // otherwise the cached language is kept. No cached language means no switch.
                if (StringUtil.isEmpty(cachedLanguage))
                {
                    Logger.w("LanguageSettingMgr", "initLanguage, no language in cache.");
                }
                else
                {
                    String systemLanguage = AppUtils.getSystemDefaultLangage();
                    List<String> supportedLanguages = new ArrayList<>();
                    String languageRange = (String) ConfigCenterWrapper.getInstance().get("cfg_top_language_range");
                    boolean isSystemLanguageSupported;
                    if (!TextUtils.isEmpty(languageRange))
                    {
                        for (String language : languageRange.split(";"))
                        {
                            if (!TextUtils.isEmpty(language))
                            {
                                supportedLanguages.add(language);
                            }
                        }
                        isSystemLanguageSupported = supportedLanguages.contains(systemLanguage);
                    }
                    else
                    {
                        isSystemLanguageSupported = false;
                    }
                    // on the first start a supported system language wins over the cached one
                    LanguageSettingMgr.switchLanguage(isSystemLanguageSupported && ViewUtils.getIsFirstTimeEnterApp()
                            ? AppUtils.getSystemDefaultLangage() : cachedLanguage);
                }
                BootGlobalConfigWrapper.getInstance().refreshAgreementUrl();

                Logger.d(TAG, "App, handleTopConfigSuccess start.");
                final String agreementUrl = BootGlobalConfigWrapper.getInstance().getString
                        ("cfg_agreement_url");
                String supportAgreement = BootGlobalConfigWrapper.getInstance().getString
                        ("cfg_top_support_agreement");

                String topServerAgreement = BootGlobalConfigWrapper.getInstance().getString
                        ("agreement_version");

                // The success message can arrive before framework init has assigned bootLogic, so
                // it is fetched here if still null.
                if (bootLogic == null)
                {
                    bootLogic = BootLogicCenter.getInstance().getBootLogic();
                }

                // No agreement URL, or support flag "0", skips the policy entirely. Login starts,
                // and the guide shows when bootLogic is disabled; otherwise loading shows while
                // waiting for the login event.
                if (StringUtil.isEmpty(agreementUrl) || "0".equals(supportAgreement))
                {
                    initSupportSdks();
                    Logger.d(TAG, "App, bootLogic.startLogin().");

                    bootLogic.refresh();
                    startLoginCalled = true;
                    if (!bootLogic.isEnabled())
                    {
                        Logger.d(TAG, "start show guide view");
                        showGuideView();
                    }
                    else
                    {
                        Logger.d(TAG, "start show loading view, wait login result.");
                        showLoadingView();
                    }
                }
                else
                {
                    // MathUtils parses the server version. A non-ready bootLogic always gets the
                    // policy view. A ready one is compared with the stored version only when the
                    // parsed value lies strictly between 20100000 and 99999999.
                    agreeVersion = MathUtils.parseInt(topServerAgreement);

                    if (!bootLogic.isReady())
                    {
                        Logger.d(TAG, "start show policy view");
                        showPolicyView();
                    }
                    else
                    {
                        if (bootLogic.isReady() && !TextUtils.isEmpty(topServerAgreement)
                                && (agreeVersion > 20100000 && agreeVersion < 99999999))
                        {
                            SharedPreferences sp = getSharedPreferences(AGREEMENT_PREFERENCE_NAME, MODE_PRIVATE);
                            // The stored version defaults to 20000000 when nothing was saved.
                            // Example: stored 20150000 and server 20160000 gives 20150000 <
                            // 20160000, so agreeVersionUpdated is set and the policy shows. Equal
                            // or older versions go straight to login.
                            int lastAgree = sp.getInt("versionPre", 20000000);
                            Logger.i(TAG, "lastAgree" + lastAgree + ", agreeVersion0328===" + agreeVersion);

                            if (lastAgree < agreeVersion)
                            {
                                Logger.d(TAG, "isxiaoyuTrue0328");
                                agreeVersionUpdated = true;
                                showPolicyView();
                            }
                            else
                            {
                                initSupportSdks();
                                Logger.d(TAG, "App, bootLogic.startLogin().");
                                bootLogic.refresh();
                                startLoginCalled = true;
                                if (!bootLogic.isEnabled())
                                {
                                    Logger.d(TAG, "start show guide view");
                                    showGuideView();
                                }
                                else
                                {
                                    Logger.d(TAG, "start show loading view, wait login result.");
                                    showLoadingView();
                                }
                            }
                        }
                        else
                        {
                            initSupportSdks();
                            Logger.d(TAG, "App, bootLogic.startLogin().");
                            bootLogic.refresh();
                            startLoginCalled = true;
                            if (!bootLogic.isEnabled())
                            {
                                Logger.d(TAG, "start show guide view");
                                showGuideView();
                            }
                            else
                            {
                                Logger.d(TAG, "start show loading view, wait login result.");
                                showLoadingView();
                            }
                        }
                    }
                }

                break;
            case MSG_WHAT_GET_TOP_FAILED:
                handleTopConfigFailed();
                break;
            // Permission denied: finish here. The missing break only falls into default, which
            // does nothing.
            case MSG_GET_TOP_NONE_PERMISSION:
                this.finish();
            default:
                break;
        }
    }

    private void handleTopConfigFailed()
    {
        Logger.d(TAG, "handleTopConfigFailed start.");
        showTopErrorView();
    }

    /**
     * Starts the statistics, analytics, Adjust and remote-config SDKs once. After a restart
     * flagged as Odin not initialised, this call only clears the flag and skips all SDK work, so
     * the next call performs it.
     */
    final void initSupportSdks()
    {
        Logger.d(TAG, "initSupportSdks");
        if (App.getContext().isRestartFromOdinNotInit())
        {
            Logger.i(TAG, "initSupportSdks, isRestartFromOdinNotInit ingore.");
            App.getContext().setRestartFromOdinNotInit(false);
        }
        else
        {
            StatManager.getInstance().initStatLogic();
            StatManager.getInstance().initHiAnalytics();

            Logger.d(TAG, "App, initGoogleAnalytics  start.");
            AnalyticsManager.getInstance().initGoogleAnalytisLogic();
            final String beId = BootGlobalConfigWrapper.getInstance().getString("cfg_top_be_id");
            AnalyticsManager.getInstance().setBeId(beId);

            // Screen names queued before analytics existed are sent now and the list is emptied,
            // so they are not sent twice.
            if (!ArrayUtils.isEmpty(pendingScreenNames))
            {
                for (String screenName : pendingScreenNames)
                {
                    Logger.d(TAG, "send GA ScreenName:" + screenName);
                    sendScreenName2(screenName);
                }

                pendingScreenNames.clear();
            }

            AnalyticsAppStartEvent startEvent = new AnalyticsAppStartEvent();
            AnalyticsManager.getInstance().sendEvent(startEvent);
            Logger.d(TAG, "App, initGoogleAnalytics finish.");

            Logger.d(TAG, "App, initAdjustSdk.");
            // Adjust starts only when the app token resource is non-empty. All event tokens are
            // loaded into AdjustEventTokenInfo before Adjust.onCreate, and the app-start event is
            // tracked right after.
            String appToken = getString(R.string.m_adjust_apptoken);
            if (TextUtils.isEmpty(appToken))
            {
                Logger.i(TAG, "initAdjustSdk ,appToken is empty, not init");
            }
            else
            {
                AdjustEventTokenInfo.getInstance().setAppStart(getString(R.string
                        .m_adjust_event_app_start));
                AdjustEventTokenInfo.getInstance().setLoginByAuto(getString(R.string
                        .m_adjust_event_login_by_auto));
                AdjustEventTokenInfo.getInstance().setLoginByPassword(getString(R.string
                        .m_adjust_event_login_by_password));
                AdjustEventTokenInfo.getInstance().setLoginBySms(getString(R.string
                        .m_adjust_event_login_by_sms));
                AdjustEventTokenInfo.getInstance().setLoginBySilence(getString(R.string
                        .m_adjust_event_login_by_silence));
                AdjustEventTokenInfo.getInstance().setLoginByGuest(getString(R.string
                        .m_adjust_event_login_by_guest));
                AdjustEventTokenInfo.getInstance().setOpenHomePage(getString(R.string
                        .m_adjust_event_open_home_page));
                AdjustEventTokenInfo.getInstance().setOpenDetailPage(getString(R.string
                        .m_adjust_event_open_detail_page));
                AdjustEventTokenInfo.getInstance().setOpenPlayerPage(getString(R.string
                        .m_adjust_event_open_player_page));
                AdjustEventTokenInfo.getInstance().setGuestSignAsUser(getString(R.string
                        .m_adjust_event_guest_sign_in_as_user));
                AdjustEventTokenInfo.getInstance().setPlayFreeContent(getString(R.string
                        .m_adjust_event_play_free_content));
                AdjustEventTokenInfo.getInstance().setPlayVipContent(getString(R.string
                        .m_adjust_event_play_vip_content));
                AdjustEventTokenInfo.getInstance().setVipPreviewEnd(getString(R.string
                        .m_adjust_event_vip_preview_end));
                AdjustEventTokenInfo.getInstance().setWatchUntilEnd(getString(R.string
                        .m_adjust_event_watch_until_end));
                AdjustEventTokenInfo.getInstance().setLeavePlayer(getString(R.string
                        .m_adjust_event_leave_player));
                AdjustEventTokenInfo.getInstance().setNotificationOpened(getString(R.string
                        .m_adjust_event_notification_opened));
                AdjustEventTokenInfo.getInstance().setSubscribe(getString(R.string
                        .m_adjust_event_subscribe));
                AdjustEventTokenInfo.getInstance().setShareOnFacebook(getString(R.string
                        .m_adjust_event_share_on_facebook));
                AdjustEventTokenInfo.getInstance().setSentFeedback(getString(R.string
                        .m_adjust_event_sent_feedback));
                AdjustEventTokenInfo.getInstance().setAddToFavorite(getString(R.string
                        .m_adjust_event_add_to_favorite));
                AdjustEventTokenInfo.getInstance().setPlayFavorite(getString(R.string
                        .m_adjust_event_play_favorite));
                AdjustEventTokenInfo.getInstance().setDownloadContent(getString(R.string
                        .m_adjust_event_download_content));
                AdjustEventTokenInfo.getInstance().setWatchDownload(getString(R.string
                        .m_adjust_event_watch_downloaded));
                AdjustEventTokenInfo.getInstance().setShowHistoryList(getString(R.string
                        .m_adjust_event_show_history_list));
                AdjustEventTokenInfo.getInstance().setWatchFromHistory(getString(R.string
                        .m_adjust_event_watch_from_history));
                AdjustConfig config = new AdjustConfig(this, appToken, AdjustConfig
                        .ENVIRONMENT_PRODUCTION);
                config.setLogLevel(LogLevel.INFO);
                Adjust.onCreate(config);
                AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getAppStart());
            }

            // A local broadcast tells in-process receivers that the SDKs are ready.
            final Intent intent = new Intent("action_init_support_sdks");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            if (PackageUtil.isTelnor())
            {
                Logger.d("FirebaseRemoteConfig", "  FirebaseRemoteConfig Start: " + StatManager.getTime());
                FirebaseRemoteConfigManger.getInstance().initFirebaseConfig(this);
                Logger.d("FirebaseRemoteConfig", "  FirebaseRemoteConfig Stop: " + StatManager.getTime());
            }

        }
    }

    /**
     * Re-applies fullscreen and hides the navigation bar after a configuration change, in sticky
     * immersive mode.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View
                .SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Keeps getIntent() current for a relaunch that reuses this instance. onCreate's link handling
     * does not run again.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Ends the whole process with status 0.
     */
    static void exitApp()
    {
        System.exit(0);
    }

    /**
     * Defers while the ad is up, unless a newer agreement version forces the policy. The view is
     * created once and reused. With no agreement URL, onDismiss runs at once instead of loading a
     * page. The system bars are shown again, undoing hideSystemUI, and "privacy" is queued for
     * analytics.
     */
    private void showPolicyView()
    {
        if (!adFinished && !agreeVersionUpdated)
        {
            waitingForView = true;
            pendingWaitType = WAITING_TYPE_POLICY;
        }
        else
        {
            App.updateAppStartDuration(System.currentTimeMillis());
            Logger.d(TAG, "show policy view.");
            if (policyView == null)
            {
                policyView = new PolicyView(App.getContext());
                policyView.setPolicyListener(policyListener);
                bootLaunchContainer.addView(policyView);
            }

            if (null != splashLayout)
            {
                splashLayout.setVisibility(View.GONE);
            }
            systemTitleLayout.setVisibility(View.VISIBLE);
            bootLaunchContainer.setVisibility(View.VISIBLE);
            exceptionContainer.setVisibility(View.GONE);
            if (adView != null)
            {
                adView.setVisibility(View.GONE);
            }
            if (guideView != null)
            {
                guideView.setVisibility(View.GONE);
            }

            policyView.setVisibility(View.VISIBLE);

            String policyUrl = BootGlobalConfigWrapper.getInstance().getString("cfg_agreement_url");
            if (StringUtil.isEmpty(policyUrl))
            {
                Logger.d("PolicyView", "no agreement url available.");
                if (policyView.listener != null)
                {
                    policyView.listener.onDismiss();
                }
            }
            else
            {
                policyView.webView.loadUrl(policyUrl);
            }

            Logger.d(TAG, "showSystemUI");
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            Logger.d(TAG, "showPolicyView, add GA_SCREENNAME_POLICY wait to support.");
            if (!App.getContext().isRestartFromOdinNotInit())
            {
                pendingScreenNames.add("privacy");
            }
        }
    }

    /**
     * For the package name matched here, no guide is shown: once the ad is done, the launch views
     * are hidden and onStartClicked plus goToMainActivity run directly. Other packages build the
     * guide view once, show it, and send the "guide" screen name right away instead of queuing it.
     */
    final void showGuideView()
    {
        if ("com.huawei.vc.telenor".equals(getPackageName()))
        {
            if (!adFinished)
            {
                waitingForView = true;
                pendingWaitType = WAITING_TYPE_GUIDE;
            }
            else
            {
                systemTitleLayout.setVisibility(View.GONE);

                exceptionContainer.setVisibility(View.GONE);
                if (guideView != null)
                {
                    guideView.setVisibility(View.GONE);
                }
                if (policyView != null)
                {
                    policyView.setVisibility(View.GONE);
                }

                if (null != splashLayout)
                {
                    splashLayout.setVisibility(View.GONE);
                }
                onStartClicked();
                goToMainActivity();
            }
        }
        else
        {
            if (!adFinished)
            {
                waitingForView = true;
                pendingWaitType = WAITING_TYPE_GUIDE;
            }
            else
            {
                App.updateAppStartDuration(System.currentTimeMillis());
                systemTitleLayout.setVisibility(View.GONE);

                Logger.d(TAG, "show guide view.");
                if (guideView == null)
                {
                    guideView = new GuideView(this);
                    bootLaunchContainer.addView(guideView);
                }
                guideView.setGuideListener(guideListener);

                bootLaunchContainer.setVisibility(View.VISIBLE);
                exceptionContainer.setVisibility(View.GONE);
                if (splashLayout != null)
                {
                    splashLayout.setVisibility(View.GONE);
                }
                if (policyView != null)
                {
                    policyView.setVisibility(View.GONE);
                }

                guideView.setVisibility(View.VISIBLE);
                sendScreenName2("guide");
            }
        }

    }

    /**
     * Back during the ad asks the ad view to exit. Back at any other time closes all activities
     * and ends the process. The key is always consumed, and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = true;

        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            if (adShowing)
            {
                adView.exitAdView();
            }
            else
            {
                ActivityHelper.finishAll();
                System.exit(0);
            }
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Hides bootLogic, then acts on the login state: still pending shows loading, a failure shows
     * loading and resets bootLogic to retry, and a success leaves navigation to the caller's
     * goToMainActivity.
     */
    final void onStartClicked()
    {
        bootLogic.hide();

        if (!loginAttempted)
        {
            Logger.i(TAG, "click start, login request is sending, show loading view.");
            showLoadingView();
        }
        else
        {
            if (!loginSucceeded)
            {
                Logger.i(TAG, "click start, login failed, reTry login and show loading view.");
                showLoadingView();
                bootLogic.reset();
            }
            else
            {
                Logger.i(TAG, "click start, login success, go to main activity.");
            }
        }
    }

    /**
     * Loading uses the exception container: the boot container with its policy and guide views is
     * hidden, and launchExceptionView switches to its loading state.
     */
    final void showLoadingView()
    {
        if (!adFinished)
        {
            waitingForView = true;
            pendingWaitType = WAITING_TYPE_LOADING;
        }
        else
        {
            Logger.d(TAG, "show loading view.");

            if (null != splashLayout)
            {
                splashLayout.setVisibility(View.GONE);
            }

            if (null != guideView)
            {
                guideView.setVisibility(View.GONE);
            }
            if (null != policyView)
            {
                policyView.setVisibility(View.GONE);
            }

            bootLaunchContainer.setVisibility(View.GONE);

            exceptionContainer.setVisibility(View.VISIBLE);
            launchExceptionView.setVisibility(View.VISIBLE);
            launchExceptionView.showLoadingState();
        }
    }

    /**
     * The login error and top-config error views differ only in which child of launchExceptionView
     * is visible. Both hide the progress bar and the logo.
     */
    private void showLoginErrorView()
    {
        if (!adFinished)
        {
            waitingForView = true;
            pendingWaitType = WAITING_TYPE_LOGIN_ERROR;
        }
        else
        {
            Logger.d(TAG, "show login error view.");

            splashLayout.setVisibility(View.GONE);

            bootLaunchContainer.setVisibility(View.GONE);

            exceptionContainer.setVisibility(View.VISIBLE);
            launchExceptionView.setVisibility(View.VISIBLE);
            launchExceptionView.loginErrorView.setVisibility(View.VISIBLE);
            launchExceptionView.noDataView.setVisibility(View.GONE);
            launchExceptionView.progressBar.setVisibility(View.GONE);
            launchExceptionView.logoView.setVisibility(View.GONE);
        }
    }

    private void showTopErrorView()
    {
        if (!adFinished)
        {
            waitingForView = true;
            pendingWaitType = WAITING_TYPE_TOP_ERROR;
        }
        else
        {
            Logger.d(TAG, "show get top config error view.");

            splashLayout.setVisibility(View.GONE);

            bootLaunchContainer.setVisibility(View.GONE);

            exceptionContainer.setVisibility(View.VISIBLE);
            launchExceptionView.setVisibility(View.VISIBLE);
            launchExceptionView.noDataView.setVisibility(View.VISIBLE);
            launchExceptionView.loginErrorView.setVisibility(View.GONE);
            launchExceptionView.progressBar.setVisibility(View.GONE);
            launchExceptionView.logoView.setVisibility(View.GONE);
        }
    }

    /**
     * Immersive fullscreen that hides both the status and navigation bars. It is re-applied after
     * the policy view restores the bars and after agreeing to the policy.
     */
    final void hideSystemUI()
    {
        Logger.d(TAG, "hideSystemUI");
        // Set the IMMERSIVE flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * The loop runs at most twice. A "jump_type_vod" link without a content id clears jumpType and
     * continues, so the second pass opens PhoneMainActivity. Example: an ad link "content:123"
     * gives substring(8) = "123", which opens that VOD detail.
     */
    final void goToMainActivity()
    {
        while (true)
        {
            if (!loginSucceeded)
            {
                // Not logged in: leave the loop and only log. The login-success event calls this
                // method again later.
                break;
            }

            Logger.d(TAG, "App, goToMainActivity start.the jump type is : " + jumpType);

            // while the maintenance view is shown, do not go to the main activity
            if (maintenanceShown)
            {
                return;
            }

            final Intent intent;
            // The ad is still showing, so the exit is parked for handleFinish, which calls this
            // method again.
            if (!adFinished)
            {
                Logger.d(TAG, "wait ad finish, return.");
                waitingForView = true;
                pendingWaitType = WAITING_TYPE_GO_MAIN;
                return;
            }

            if ("jump_type_vip".equals(jumpType))
            {
                Logger.d(TAG, "Go to vod VIP Activity.");
                IServiceSubscribe subscribeService = (IServiceSubscribe) Framework.getInstance()
                        .findService("subscribe.IServiceSubscribe");
                subscribeService.startVipActivity("boot");
                finish();
            }
            else if ("jump_type_vod".equals(jumpType))
            {
                Logger.d(TAG, "Go to vod detail Activity.");

                String adLink = BootConfig.getInstance().getAdLink();
                String content_id = "";

                if (adLink.startsWith("content:"))
                {
                    content_id = adLink.substring(8);
                }

                if (StringUtil.isEmpty(content_id))
                {
                    Logger.d(TAG, "content id is null;");
                    jumpType = "";
                    continue;
                }
                else
                {
                    Logger.d(TAG, "the content id is " + content_id);
                    VodUtil.getInstance().goToVodDetail(this, content_id, true);
                    finish();
                }
            }
            else if ("jump_type_web".equals(jumpType))
            {
                //do nothing
            }
            else
            {
                Logger.d(TAG, "App, Go to main Activity start.");
                intent = new Intent(SplashScreenActivity.this, PhoneMainActivity.class);
                startActivity(intent);
                finish();
            }

            return;
        }

        Logger.i(TAG, "goToMainActivity: not login success return");

    }

    /**
     * Every caller passes PLAY_FROM_PUSH as the play source, including shared links.
     */
    private void openVodDetail(String vodId, String openWithFlag)
    {
        VodUtil.getInstance().goToVodDetail(this, vodId, openWithFlag, AdjustEventValue.PLAY_FROM_PUSH);
    }

    /**
     * An empty channel id aborts the jump. The media id is passed through unchecked to the live
     * video service.
     */
    final void startSearchProgram(String channelId, String mediaId)
    {
        if (StringUtil.isEmpty(channelId))
        {
            Logger.i(TAG, "startSearchProgramActivity: channel id is empty return");
        }
        else
        {
            IServiceLiveVideo liveVideoService = (IServiceLiveVideo) Framework.getInstance()
                    .findService("livevideo.IServiceLiveVideo");
            liveVideoService.startSearchProgramActivity(SplashScreenActivity.this, channelId, mediaId);
        }
    }

    /**
     * Empty or null names are not sent; the log line is written either way.
     */
    static void sendScreenName2(String screenName)
    {
        if (!TextUtils.isEmpty(screenName))
        {
            AnalyticsManager.getInstance().sendScreenName(screenName);
        }
        Logger.d(TAG, "sendGoogleAnalyticScreenName");
    }
}
