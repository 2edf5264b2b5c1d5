/*
 * Shows a web page inside the app; which page, and how it is titled and wired, is chosen by a
 * TitleViewType passed in the start intent. onCreate reads the intent extras, sets a fixed title,
 * installs a WebViewClient and WebChromeClient and configures the WebView, then calls loadPage.
 * loadPage builds the final URL and request headers, registers a JavaScript bridge only for URLs
 * that pass a whitelist, and starts the load. For the INTEGRAL_MALL and MY_PROFILE types, user
 * data is pushed to the page by JavaScript after each finished load, and a refresh call is sent on
 * later resumes. The pageFinished flag is shared between the client callbacks and onResume, and
 * both the back key and the back button step through WebView history before closing the screen.
 */
package com.huawei.videocloud.ui.mine;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.component.firebase.FirebaseRemoteConfigManger;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.utils.UrlUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.view.NetworkExceptionView;
import com.huawei.videocloud.ui.main.SelecteRecommendActivity;
import com.huawei.videocloud.ui.welfare.WelfareCallBack;
import com.huawei.videocloud.util.HostParser;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.UrlWhiteList;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * Web container screen; callers start it through either startPage overload so that the intent
 * carries the three extras onCreate reads ("isSetting", "url", "from_banner").
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AgreementActivity";

    private WebView contentWebView;
    private TextView titleText;
    private View backLayout;
    private ImageView backIcon;

    /**
     * URL taken from the "url" extra; getPageUrl uses it for every type except AGREEMENT, whose
     * URL comes from config instead.
     */
    private String pageUrl = "";
    /**
     * Stays AGREEMENT when the "isSetting" extra is missing, because onCreate only overwrites it
     * with a non-null value.
     */
    private TitleViewType titleType = TitleViewType.AGREEMENT;

    /**
     * onCreate overwrites this default with the extra, which is null when absent; only the exact
     * string "1" adds banner=1 in loadPage, so a null extra behaves like "0".
     */
    private String fromBanner = "0";

    /**
     * False from each onPageStarted until onPageFinished; onResume sends appRefresh only while it
     * is true, i.e. only to a page that has finished loading.
     */
    private boolean pageFinished = false;

    private NetworkExceptionView networkErrorView;

    private View statusBarView;

    /**
     * Built by loadPage and passed again to the about:blank load in onDestroy; it is still null if
     * loadPage never ran.
     */
    private Map<String, String> extraHeaders;

    public int resumeCount = 0;

    /**
     * Created only for WELFARE pages whose host passes the welfare whitelist; onDestroy
     * unregisters its event subscriber when this is non-null.
     */
    private WelfareCallBack welfareBridge;

    protected View titleBar;
    /**
     * Cleared only for INTEGRAL_MALL; loadPage applies it to titleBar, while showNetworkError
     * makes the bar visible regardless.
     */
    private boolean showTitleBar = true;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The window resizes when the soft keyboard opens, so page input fields stay visible, and
        // the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.c3));

        setContentView(R.layout.agreement_activity);

        SafeIntent intent = new SafeIntent(getIntent());
        // getSerializableExtra returns null when the extra is absent; the null check then keeps
        // the AGREEMENT default.
        TitleViewType type = (TitleViewType) intent.getSerializableExtra("isSetting");
        if (type != null) {
            titleType = type;
        }
        pageUrl = intent.getStringExtra("url");
        fromBanner = intent.getStringExtra("from_banner");
        titleBar = findViewById(R.id.title_bar_total);
        contentWebView = (WebView) findViewById(R.id.agreement_content);
        titleText = (TextView) findViewById(R.id.common_title_center_tv);
        networkErrorView = (NetworkExceptionView) findViewById(R.id.content_network_error_view);
        // 根据标题类型修改标题
        String title = "";
        // INTEGRAL_MALL, YOUTUBE_MORE, YOUTUBE_PLAYLIST and WELFARE start with an empty title; all
        // of them except INTEGRAL_MALL can take the page title later in onReceivedTitle.
        switch (titleType) {
            case AGREEMENT:
                title = getString(R.string.m_my_settings_agreement);
                break;
            case VIDEOCLOUD:
                title = getString(R.string.m_logo_name);
                break;
            case FAQ:
                title = getString(R.string.m_faq);
                break;
            case FEEDBACK:
                title = getString(R.string.m_feedback_title);
                break;
            case CONTACT_US:
                title = getString(R.string.m_contact_us);
                break;
            case MY_PROFILE:
                title = getString(R.string.m_my_data);
                break;
            case INTEGRAL_MALL:
                showTitleBar = false;
                break;
            case OPEN_SOURCE_LICENCES:
                title = getString(R.string.m_open_source);
                break;
            default:
                break;
        }

        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);

        // Removes every key from the private "ssl-data" preferences file each time the screen is
        // created; apply() writes the change asynchronously.
        SharedPreferences preferences = getSharedPreferences("ssl-data", MODE_PRIVATE);
        preferences.edit().clear().apply();

        WebViewClient client = new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.d(TAG, "onReceivedSslError " + error);
                dismissWaiting();
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageFinished = false;
                Logger.d(TAG, "onPageStarted, url : " + url);
                showWaitting();
                networkErrorView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // loadPage left the WebView INVISIBLE; it becomes visible only once a load
                // finishes.
                contentWebView.setVisibility(View.VISIBLE);
                Logger.d(TAG, "onPageFinished, url : " + url + " ,mUrlFrom " + pageUrl);
                dismissWaiting();
                pageFinished = true;

                // User id, phone number and VIP state are sent only when the page that finished
                // loading passes the app whitelist. The check uses that page's URL, not the start
                // URL, so a link or redirect to another site does not receive them.
                if (titleType == TitleViewType.INTEGRAL_MALL || titleType == TitleViewType.MY_PROFILE) {
                    // 仅白名单内的url才向H5传递用户信息
                    String localUrl = url;
                    boolean urlOk = HostParser.isWhiteUrl(localUrl, UrlWhiteList.getAppWhiteList());
                    if (urlOk) {
                        Logger.d(TAG, "INTEGRAL_MALL onPageFinished, url : " + localUrl);
                        String phoneNumber = IntegralUtils.getPhoneNumber();
                        String userId = IntegralUtils.getUserId();
                        int vip = getVipState();
                        // Example: userId "u1", vip 1 and phone "123" give
                        // javascript:client.getUserInfoForClient("u1","android","1","123"); every
                        // argument, the VIP flag included, reaches the page as a quoted string.
                        String jsMethodToH5 = "javascript:client.getUserInfoForClient("
                                + "\"" + userId + "\"" + ","
                                + "\"" + "android" + "\"" + ","
                                + "\"" + vip + "\"" + ","
                                + "\"" + phoneNumber + "\")";
                        contentWebView.loadUrl(jsMethodToH5);
                    }
                }
                // Feedback pages on the whitelist get only the session user id. An empty or null
                // id is replaced by "", so the page receives client.setNumber("") rather than the
                // text null.
                if (titleType == TitleViewType.FEEDBACK) {
                    String[] feedbackWhiteUrl = UrlWhiteList.getAppWhiteList();
                    if (HostParser.isWhiteUrl(url, feedbackWhiteUrl)) {
                        String userId = SessionService.getInstance().getUserIdValue();
                        if (TextUtils.isEmpty(userId)) {
                            userId = "";
                        }
                        String number = "client.setNumber(\"" + userId + "\")";
                        contentWebView.loadUrl("javascript:" + number);
                        Logger.d(TAG, "white url check pass");
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.d(TAG, "onReceivedError, mUrlFrom : " + pageUrl + " ,error: " + error);
                // Only the page itself failing shows the error view; a failed image or script of a
                // page that loads leaves the page shown.
                if (!request.isForMainFrame()) {
                    return;
                }

                // Unlike onReceivedSslError, a failed main-frame load also shows the error view,
                // which the user can tap to retry.
                dismissWaiting();

                showNetworkError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // openExternalUrl returns true only when it has started an activity for a non-web
                // URL; returning true then stops the WebView from loading that URL itself, and
                // otherwise the default behaviour decides.
                boolean handle = openExternalUrl(url);

                return handle ? true : super.shouldOverrideUrlLoading(view, url);

            }
        };

        // Takes titles reported by the loaded page, for the types listed below.
        WebChromeClient client2 = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (view.getUrl().contains(title)) {
                    Logger.d(TAG, "onReceivedTitle, title contains url, return.");
                    return;
                }

                Logger.d(TAG, "TITLE=" + title);
                // Seven types take the page title: FAQ, FEEDBACK, CONTACT_US, MY_PROFILE,
                // YOUTUBE_MORE, YOUTUBE_PLAYLIST and WELFARE. AGREEMENT, VIDEOCLOUD, INTEGRAL_MALL
                // and OPEN_SOURCE_LICENCES keep whatever onCreate set.
                if (titleType == TitleViewType.FAQ) {
                    titleText.setText(title);
                } else if (titleType == TitleViewType.FEEDBACK) {
                    titleText.setText(title);
                } else if (titleType == TitleViewType.CONTACT_US) {
                    titleText.setText(title);
                } else if (titleType == TitleViewType.MY_PROFILE) {
                    titleText.setText(title);
                } else if (titleType == TitleViewType.YOUTUBE_MORE) {
                    titleText.setText(title);
                } else if (titleType == TitleViewType.YOUTUBE_PLAYLIST) {
                    titleText.setText(title);
                }else if (titleType == TitleViewType.WELFARE){
                    titleText.setText(title);
                }
            }
        };
        contentWebView.setWebViewClient(client);
        contentWebView.setWebChromeClient(client2);
        contentWebView.setBackgroundColor(SkinCompatResources.getColor(App.getContext(), R.color.c3));
        titleText.setVisibility(View.VISIBLE);
        // 横向滚动条不显示
        contentWebView.setHorizontalScrollBarEnabled(false);
        // The vertical scrollbar is shown only when the app's package name equals this exact id;
        // every other package hides it.
        if ("com.huawei.vc.telenor".equals(getPackageName())) {
            contentWebView.setVerticalScrollBarEnabled(true);
        } else {
            contentWebView.setVerticalScrollBarEnabled(false);
        }


        WebSettings settings = contentWebView.getSettings();

        statusBarView = findViewById(R.id.system_status_bar);
        backLayout = findViewById(R.id.common_back_layout);
        backIcon = (ImageView) findViewById(R.id.common_back_iv);
        ViewUtils.setImageAutoMirrored(backIcon, true);
        backLayout.setVisibility(View.VISIBLE);

        settings.setSavePassword(false);
        // JavaScript must stay enabled for the client.* calls made from onPageFinished and
        // onResume, and for the bridges registered in loadPage.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setTextZoom(100);
        String dir = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(dir);
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setAllowContentAccess(false);

        settings.setAppCacheEnabled(false);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache, so a retry
        // from the error view fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        backLayout.setOnClickListener(this);
        networkErrorView.setOnClickListener(this);

        // A blank URL skips loading and shows the error view straight away; tapping that view
        // re-checks the URL in onClick before calling loadPage.
        if (StringUtils.isBlank(getPageUrl())) {
            Logger.i(TAG,"onPageFinished: isBlank");
            showNetworkError();
        } else {
            loadPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        if (!pageFinished) {
            Logger.i(TAG,"refreshIntegralMall: page not finished return");
            return;
        }

        // 仅白名单内的url才通知H5刷新
        if ((titleType == TitleViewType.INTEGRAL_MALL || titleType == TitleViewType.MY_PROFILE)) {
            // The check uses the URL currently shown, not the start URL, so a page reached by
            // navigating off the whitelist gets no refresh call.
            String localUrl = contentWebView.getUrl();
            boolean urlOk = HostParser.isWhiteUrl(localUrl, UrlWhiteList.getAppWhiteList());
            if (urlOk) {
                int vip = getVipState();
                // Example: a non-VIP user gives javascript:client.appRefresh("0").
                String jsMethodToH5 = "javascript:client.appRefresh(" + "\"" + vip + "\"" + ")";
                contentWebView.loadUrl(jsMethodToH5);
            }
        }
    }

    /**
     * Fixes from_banner to "0", so loadPage adds no banner parameter.
     */
    public static void startPage(Context context, TitleViewType type, String url) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("isSetting", type);
        intent.putExtra("url", url);
        intent.putExtra("from_banner", "0");
        context.startActivity(intent);
    }

    /**
     * Passes the caller's fromBanner through; only "1" makes loadPage append banner=1 for
     * INTEGRAL_MALL and MY_PROFILE pages.
     */
    public static void startPage(Context context, TitleViewType type, String url, String fromBanner) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("isSetting", type);
        intent.putExtra("url", url);
        intent.putExtra("from_banner", fromBanner);
        context.startActivity(intent);
    }

    /**
     * Looks the subscribe service up by name through the framework on every call; the cast assumes
     * the registered service implements IServiceSubscribe.
     */
    private static IServiceSubscribe getSubscribeService() {
        return (IServiceSubscribe) Framework.getInstance().findService("subscribe.IServiceSubscribe");
    }

    /**
     * Maps the VIP flag to 1 or 0; callers put it in quotes, so the page receives "1" or "0".
     */
    private static int getVipState() {
        boolean isVip = getSubscribeService().isVip();
        return isVip ? 1 : 0;
    }

    /**
     * Sent through the intent as a Serializable under "isSetting"; it selects the title, the title
     * source, the URL source, which bridge is registered and the analytics screen name.
     */
    public enum TitleViewType {
        AGREEMENT, VIDEOCLOUD, FAQ, FEEDBACK, CONTACT_US, INTEGRAL_MALL, MY_PROFILE, OPEN_SOURCE_LICENCES, YOUTUBE_MORE,YOUTUBE_PLAYLIST,WELFARE
    }

    /**
     * Makes the title bar visible even for INTEGRAL_MALL, where loadPage hides it, so the title
     * bar shows whenever the error view does.
     */
    private void showNetworkError() {
        titleBar.setVisibility(View.VISIBLE);
        networkErrorView.showNetworkErrorView();
        networkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected String googleAnalyticScreenName() {
        String mGoogleAnalyticScreenName = "";
        if (titleType == TitleViewType.AGREEMENT) {
            mGoogleAnalyticScreenName = "agreement";
        } else if (titleType == TitleViewType.VIDEOCLOUD) {
            mGoogleAnalyticScreenName = "advertise_banner";
        } else if (titleType == TitleViewType.FAQ) {
            mGoogleAnalyticScreenName = "faq";
        } else if (titleType == TitleViewType.FEEDBACK) {
            mGoogleAnalyticScreenName = "feedback";
        } else if (titleType == TitleViewType.CONTACT_US) {
            mGoogleAnalyticScreenName = "contactUs";
        }

        return mGoogleAnalyticScreenName;
    }

    @Override
    protected void setTranslucentStatus(boolean on) {
        super.setTranslucentStatus(on);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// Android 4.4
            layoutParams.width = ScreenUtils.getDisplayWidth();
            layoutParams.height = ScreenUtils.getStatusBarHeight();
            statusBarView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = ScreenUtils.getDisplayWidth();
            layoutParams.height = 0;
            statusBarView.setLayoutParams(layoutParams);
        }
    }

    private String getPageUrl() {
        String localUrl      = "";
        if (titleType == TitleViewType.AGREEMENT) {
            localUrl = (String) ConfigCenterWrapper.getInstance().get("cfg_agreement_url");
            if (TextUtils.isEmpty(localUrl)) {
                Logger.d(TAG, "AGREEMENT url is empty.");
                return "";
            }
        } else {
            localUrl = pageUrl;
        }

        boolean isBlackTheme = isTelnorDarkTheme();
        if (isBlackTheme) {
            if (localUrl.contains("?")) {
                localUrl += ("&theme=black");
            } else {
                localUrl += ("?theme=black");
            }
        }

        return localUrl;
    }

    /**
     * The dark theme applies only when the PackageUtil check passes and the Firebase remote config
     * value "appTheme", read with the default "configns:firebase", equals "black".
     */
    private boolean isTelnorDarkTheme() {
        if (!PackageUtil.isTelnor()) {
            Logger.i(TAG, "isTelnorDarkTheme(), is not telnor, return false");
            return false;
        }

        boolean isBlack = "black".equals(FirebaseRemoteConfigManger.getInstance().getmFirebaseConfig().getString("appTheme", "configns:firebase"));
        return isBlack;
    }

    /**
     * Runs from onCreate and again from each retry in onClick; it rebuilds the headers and URL
     * every time before loading.
     */
    private void loadPage() {

        titleBar.setVisibility(showTitleBar? View.VISIBLE: View.GONE);
        // INVISIBLE keeps the WebView's layout space while the page loads; onPageFinished makes it
        // visible.
        contentWebView.setVisibility(View.INVISIBLE);
        extraHeaders = new HashMap<>();
        extraHeaders.put("x-vc-source", "android");
        String appLang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        // The same config value is returned to pages by H5Bridge.currentLanguage.
        extraHeaders.put("x-app-lang", appLang);
        String url = getPageUrl();
        if (titleType == TitleViewType.INTEGRAL_MALL || titleType == TitleViewType.MY_PROFILE) {
            // IntegralUtils rewrites the URL first. If the result contains both "pointsHome.html"
            // and "W_", the mirror page is used instead, for example "a/pointsHome.html?x=W_1"
            // becomes "a/pointsHome_mirror.html?x=W_1".
            url = IntegralUtils.getIntegralUrl(url);

            Logger.d(TAG, "url : " + url);
            if (url.contains("pointsHome.html") && url.contains("W_")) {
                url = url.replace("pointsHome.html", "pointsHome_mirror.html");
            }

            // Example: "a/p" becomes "a/p?banner=1", and "a/p?x=1" becomes "a/p?x=1&banner=1".
            if ("1".equals(fromBanner)) {
                if (url.contains("?")) {
                    url += ("&banner=1");
                } else {
                    url += ("?banner=1");
                }
            }
        }
        // 仅白名单内的url才注册app，用于应用和H5的交互
        if (titleType == TitleViewType.INTEGRAL_MALL || titleType == TitleViewType.MY_PROFILE) {
            // The whitelist is checked against the final rewritten URL; only URLs that pass expose
            // H5Bridge to the page under the name "app".
            boolean urlOk = HostParser.isWhiteUrl(url, UrlWhiteList.getAppWhiteList());
            if (urlOk) {
                contentWebView.addJavascriptInterface(new H5Bridge(), "app");
            }
        }else if (titleType == TitleViewType.WELFARE && HostParser.isWhiteHost(url, UrlWhiteList.getWelfareWhiteList())) {
            welfareBridge = new WelfareCallBack(this,contentWebView);
            // Same value as url here, since only INTEGRAL_MALL and MY_PROFILE rewrite the URL
            // above.
            welfareBridge.url = getPageUrl();
            // needVitalMessage is true only when the query parameter appsafearguments equals
            // "true"; in that case query(0, "") runs before the page starts loading.
            welfareBridge.needVitalMessage = "true".equals(UrlUtils.queryParams(welfareBridge.url, "appsafearguments"));
            if (welfareBridge.needVitalMessage){
                welfareBridge.query(0,"");
            }
            contentWebView.addJavascriptInterface(welfareBridge,"JsInterface");
        }

        // When the URL is not valid, nothing loads. The WebView then stays INVISIBLE, and neither
        // the spinner nor the error view appears, because no client callback fires.
        boolean isUrlOk = HostParser.isValidUrl(url);
        if (isUrlOk) {
            contentWebView.loadUrl(url, extraHeaders);
        }

        Logger.d(TAG, "AGREEMENT url : " + url);
    }

    /**
     * Exposed to whitelisted pages as window.app. WebView calls these methods on a background
     * thread, not the UI thread.
     */
    final class H5Bridge {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void backToVip() {
            Logger.i(TAG, "backToVip: message is ");
            finish();
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void resetTitle(final String message) {
            Logger.i(TAG, "resetTitle: message is ");
            // The title view belongs to the UI thread, so the text is set there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleText.setText(message);
                }
            });
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void backToHome() {
            Logger.i(TAG, "backToHome: message is ");
            finish();
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final String currentLanguage() {
            String appLang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
            Logger.i(TAG, "currentLanguage: h5 get language is " + appLang);
            return appLang;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final boolean isWifi() {
            // 网络类型1表示wifi
            boolean isWifi = 1 == NetWorkUtils.getCurrentNetType(AgreementActivity.this);
            Logger.i(TAG, "isWifi: h5 get wifi state " + isWifi);
            return isWifi;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void compliteTask(int taskType) {
            Logger.i(TAG, "compliteTask: flag is " + taskType);
            if (StaticClass.isFastClick()) {
                Logger.i(TAG, "compliteTask: click too fast return");
                return;
            }
            if (taskType == 2 || taskType == 3 || taskType == 4) {
                SelecteRecommendActivity.start(AgreementActivity.this, IntegralUtils.getCategoryId());
            } else if (taskType == 5) {
                SubscribeHelper.getInstance();
                SubscribeHelper.startVip("other");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_layout:
                // 如果webView可以继续返回上级页面，则返回，否则关闭当前Activity
                if (contentWebView.canGoBack()) {
                    contentWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.content_network_error_view:
                // A retry without network does nothing, so the error view stays. With network, the
                // URL is checked again so that an AGREEMENT screen with no configured URL is not
                // reloaded.
                if (!NetWorkUtils.isNetworkAvailable(AgreementActivity.this)) {
                    Logger.i(TAG,"onClick network error view but no net connect return");
                    return;
                }
                if (!TextUtils.isEmpty(getPageUrl())) {
                    loadPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (null != contentWebView) {
            contentWebView.loadUrl("about:blank",extraHeaders);
            contentWebView.clearHistory();

            ViewGroup webParent = (ViewGroup) contentWebView.getParent();
            webParent.removeView(contentWebView);
            contentWebView.destroy();
            contentWebView = null;
        }
        if (null != welfareBridge){
            // Unregisters the welfare bridge's subscriber so it stops receiving events once the
            // screen is gone.
            welfareBridge.eventSubscriber.unregister();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {

        // Only the first ACTION_DOWN of the back key counts, so holding the key does not skip
        // several pages. Consuming the event keeps the activity open; otherwise super handles it
        // and the screen closes.
        boolean isBack = (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyEvent.getRepeatCount() == 0);
        if (isBack) {
            if (contentWebView.canGoBack()) {
                contentWebView.goBack();
                return true;
            }
        }
        return super.dispatchKeyEvent(keyEvent);

    }

    /**
     * 是否打开外部URL
     */
    private boolean openExternalUrl(String url) {

        // URLs starting with "http" or "ftp" stay in the WebView. Returning false lets
        // shouldOverrideUrlLoading fall back to the default.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            Logger.i(TAG,"url start with http || https || ftp return");
            return false;
        }

        // 判断是否需要应用处理
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            // not an intent uri
            Logger.e(TAG, "URISyntaxException: " + ex.getLocalizedMessage());
            return false;
        }

        // sanitize the Intent, ensuring web pages can not bypass browser
        // security (only access to BROWSABLE activities).
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // With component and selector cleared, resolution goes only by action, data and
        // categories, so the page cannot name a specific activity.
        intent.setComponent(null);
        intent.setSelector(null);

        // try to handle the intent, report failure if no activity can
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Bad intent
            Logger.e(TAG, "ActivityNotFoundException: " + ex.getLocalizedMessage());
            return false;
        }
        // Tells shouldOverrideUrlLoading that the URL was handed off, so the WebView does not also
        // try to load a scheme it cannot show.
        return true;
    }
}
