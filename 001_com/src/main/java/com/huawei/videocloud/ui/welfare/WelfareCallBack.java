/*
 * Acts as the JavaScript bridge for the WebView of AgreementActivity. It gives H5 pages a JSON
 * block of app, device, language and login data through getParams, and a timing-based status
 * through getStatus. checkLogin either opens the login screen or, for a logged-in user, fetches an
 * access token through the video SDK service before loading a URL, and a login-success event on
 * the event bus restarts that fetch. QueryCallback writes the token into paramsJson and calls
 * loadUrl, which posts to the WebView and acts only if its type and URL still match the latest
 * checkLogin call. paramsText caches paramsJson as a string and is rebuilt after each change;
 * queryStatus holds -1 for no token, 0 for a pending fetch and 1 for a stored token.
 */
package com.huawei.videocloud.ui.welfare;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.framework.utils.ProjectUtils;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.huawei.videocloud.util.HostParser;
import com.huawei.videocloud.util.UrlWhiteList;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.getAT.GetAtRequest;
import com.elrotec.plugable.api.videosdk.request.getAT.GetAtResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class WelfareCallBack {
    /**
     * Address of the page this bridge serves; loadUrl type 1 reloads it and type 3 compares hosts
     * against it.
     */
    public String url;
    /**
     * When true, getParams and getStatus return a single space and checkLogin returns at once.
     */
    private boolean hideParams = false;
    /**
     * Gate for updateAccessToken; while false, a fetched token is not written to paramsJson and
     * queryStatus is left as it was.
     */
    public boolean needVitalMessage = false;
    AgreementActivity activity;
    public Subscriber eventSubscriber;
    /**
     * Epoch milliseconds of the previous getStatus call; starting at 0 makes the first call report
     * status "0".
     */
    private long lastStatusTime = 0;
    JSONObject paramsJson = new JSONObject();
    private JSONObject statusJson = new JSONObject();
    WebView webView;
    /**
     * Cached string of paramsJson returned by getParams, so it must be rebuilt after any change to
     * paramsJson or the page reads old values.
     */
    String paramsText;
    private String statusText;
    /**
     * Only at -1 does checkLogin start a new token fetch instead of loading directly.
     */
    private int queryStatus = -1;
    private QueryCallback queryCallback = new QueryCallback();
    /**
     * Number of fetches checkLogin has retried; at 100 it stops retrying and loads directly, and
     * nothing in this class resets it.
     */
    private int reTryCount;
    /**
     * Type and URL from the latest checkLogin call; loadUrl drops requests that no longer match
     * them, and the login-success listener reuses them.
     */
    int loginType;
    String loginUrl;

    /**
     * 输出日志标签
     */
    private static final String TAG = "JSWelfareCallBack";

    /**
     * 获取AT的查询回调
     */
    private final class QueryCallback extends CallbackBridge {
        /**
         * Copied in by query before each send, so the reply knows what to load; the single shared
         * callback means a newer query overwrites them.
         */
        int queryType;
        String queryUrl;

        QueryCallback() {
        }

        /**
         * 处理成功后返回处理打开H5
         *
         * @param data ResultData
         */
        @Override
        protected void postOnSuccess(ResultData data) {
            // Null data or any payload other than GetAtResponse is handed to postOnFailed.
            if (data != null && data.getData() instanceof GetAtResponse) {
                GetAtResponse getAtResponse = (GetAtResponse) data.getData();
                String accessToken = getAtResponse.getAccessToken();
                // The token is stored before the whitelist check, so params change even when the
                // URL is not loaded.
                updateAccessToken(accessToken);
                String[] arr = UrlWhiteList.getWhiteList();
                boolean inWhiteList = HostParser.isInWhiteList(queryUrl, arr);

                if (inWhiteList) {
                    //查询成功，并且url为白名单，打开H5
                    loadUrl(queryType, queryUrl);
                }

            } else {
                Logger.e(TAG, "postOnSuccess: data is error");
                postOnFailed(data);
            }
        }

        /**
         * 处理失败返回
         *
         * @param data ResultData
         */
        @Override
        protected void postOnFailed(ResultData data) {
            Logger.e(TAG, "resultData " + data);
            // Marking -1 lets the next checkLogin call retry the fetch.
            updateQueryStatus(-1);
            // Only type 2, a plain reload, still proceeds without a token; types 1 and 3 load
            // nothing on failure.
            if (2 == queryType) {
                String[] arr = UrlWhiteList.getWhiteList();
                boolean inWhiteList = HostParser.isInWhiteList(queryUrl, arr);

                if (inWhiteList) {
                    //查询失败，url为白名单，打开H5页面
                    loadUrl(queryType, queryUrl);
                }
            }
        }
    }


    public WelfareCallBack(AgreementActivity activity, WebView view) {
        Logger.i(TAG, "JSWelfareCallBack: ");
        this.activity = activity;
        webView = view;
        // The listener reacts only to "event_login_success"; other event types are ignored.
        eventSubscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new IEventListener() {
            @Override
            public void handlerMessage(EventMessage eventMessage) {
                if ("event_login_success".equals(eventMessage.getType())) {
                    Logger.d(TAG, "handlerMessage: receive login success");
                    // 注册登录事件后，收到登录成功回调
                    if (WelfareCallBack.this.activity.isFinishing() || WelfareCallBack.this.activity.isDestroyed()) {
                        Logger.i(TAG, "Finished.");
                    } else {
                        try {
                            //check login
                            boolean isLogin = LoginTool.getInstance().checkLogin();
                            if (isLogin) {
                                paramsJson.put("isLogin", "true");
                                // Fetches a token for the type and URL saved by the checkLogin
                                // call that opened the login screen.
                                query(loginType, loginUrl);
                                Logger.i(TAG, "loginFinish: go to login activity is login user");
                            } else {
                                paramsJson.put("isLogin", "false");
                                // Clearing the token only takes effect when needVitalMessage is
                                // true.
                                updateAccessToken(null);
                                Logger.i(TAG, "loginFinish: go to login activity is guest");
                            }
                        } catch (JSONException e) {
                            Logger.e(TAG, "JSONException", e);
                        }
                        // Rebuilt after either branch so getParams sees the new isLogin value.
                        paramsText = paramsJson.toString();

                    }
                }
            }
        });
        //注册登录事件
        eventSubscriber.register();
        try {
            Context context = activity.getApplicationContext();
            paramsJson.put("apiLevel", "0");

            paramsJson.put("appId", "801");
            String appPackageName = context.getPackageName();
            paramsJson.put("appPackageName", appPackageName);
            paramsJson.put("appVersionCode", ProjectUtils.getCorrectVersionCode() + "");
            paramsJson.put("appVersionName", ProjectUtils.getCorrectVersionName());
            paramsJson.put("appLayout", "Phone");
            String systemLang = BootGlobalConfigWrapper.getInstance().getString("cfg_app_system_lang");
            // Only "en" maps to "en_US"; any other value, including null, becomes "my_MM".
            if ("en".equals(systemLang)) {
                systemLang = "en_US";
            } else {
                systemLang = "my_MM";
            }
            paramsJson.put("lang", systemLang);
            paramsJson.put("extParam", "");
            boolean isLogin = LoginTool.getInstance().checkLogin();
            Logger.i(TAG, "createParamsResult: isLogin " + isLogin);
            String loginStatus = isLogin ? "true" : "false";
            paramsJson.put("isLogin", loginStatus);


            // Starts in the no-token state; updateAccessToken and updateQueryStatus overwrite
            // status and safeToken later.
            paramsJson.put("status", "-1");
            paramsJson.put("safeToken", "");
            paramsJson.put("cpId", "12334");

            String deviceModel = android.os.Build.MODEL;
            paramsJson.put("deviceModel", deviceModel);

            // romVer carries the SDK_INT API level as a string.
            String systemRomVersion = Build.VERSION.SDK_INT + "";
            paramsJson.put("romVer", systemRomVersion);

        } catch (JSONException e) {
            Logger.e(TAG, "JSONException " + e.getMessage());
        }

        paramsText = paramsJson.toString();

        try {
            // Empty until the first getStatus call fills both keys.
            statusJson.put("status", "");
            statusJson.put("activation", "");
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException", e);
        }
        statusText = statusJson.toString();
    }

    /**
     * Does nothing unless logged in; otherwise marks the fetch pending, records type and URL in
     * the shared callback and sends a GetAtRequest for the session user id, whose reply arrives in
     * QueryCallback.
     */
    public final void query(int type, String url) {
        if (LoginTool.getInstance().checkLogin()) {
            Logger.i(TAG, "doQuery");
            updateQueryStatus(0);
            queryCallback.queryType = type;
            queryCallback.queryUrl = url;
            String userIdValue = SessionService.getInstance().getUserIdValue();
            GetAtRequest getAtRequest = new GetAtRequest(userIdValue);
            IServiceVideoSDK videoSDK = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
            videoSDK.send(getAtRequest, queryCallback);
            queryStatus = 0;
        }
    }

    /**
     * 向H5返回 Status 参数
     *
     * @return String status
     */
    @JavascriptInterface
    public String getStatus() {
        // Builds a status JSON for the page from the gap since the previous call and the
        // activity's resume count.
        Logger.i(TAG, "getStatus: ");
        String result;
        if (hideParams) {
            Logger.i(TAG, "isHideParam = " + hideParams + "; status is hide!");
            result = " ";
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                long duration = currentTimeMillis - lastStatusTime;
                String status = "1";
                // Example: calls at 100000 and 110000 ms give a gap of 10000, so "1"; a next call
                // at 130000 gives 20000, over 15000, so "0".
                if (duration > 15 * 1000) {
                    status = "0";
                }
                statusJson.put("status", status);
                statusJson.put("activation", String.valueOf(activity.resumeCount));

            } catch (JSONException e) {
                Logger.e(TAG, "JSONException", e);
            }
            // Updated on every non-hidden call, so the gap is always measured between consecutive
            // calls.
            lastStatusTime = currentTimeMillis;
            statusText = statusJson.toString();
            Logger.d(TAG, "getStatus: " + statusText);
            result = statusText;
        }

        return result;
    }

    /**
     * 向H5返回 Params 参数
     */
    @JavascriptInterface
    public String getParams() {
        Logger.d(TAG, "getParams: ");
        String result;
        if (hideParams) {
            Logger.i(TAG, "isHideParam = " + hideParams + "; params need hide!");
            result = " ";
        } else {
            Logger.i(TAG, "getParams: " + paramsText);
            // Returns the cached string, so values appear only after the writer that changed
            // paramsJson has rebuilt paramsText.
            result = paramsText;
        }
        return result;
    }

    /**
     * Entry the page calls to load a URL; type and URL are saved before validation so loadUrl can
     * match them.
     */
    @JavascriptInterface
    public void checkLogin(int loginType, String loginUrl) {
        Logger.i(TAG, "H5 checkLogin loginType:" + loginType);
        if (hideParams) {
            Logger.i(TAG, "isHideParam = " + hideParams + "; params need hide!");
            return;
        } else {
            this.loginUrl = loginUrl;
            this.loginType = loginType;

            // Types 0 to 3 pass, but loadUrl handles only 1, 2 and 3, so type 0 loads nothing.
            if (loginType < 0 || loginType > 3) {
                Logger.i(TAG, "wrong type");
            } else {
                //check login
                boolean isLogin = LoginTool.getInstance().checkLogin();
                if (isLogin) {
                    Logger.i(TAG, "Already logged.");
                    // Loads directly when a fetch is pending or a token is held, when offline, or
                    // after 100 retries; example: status -1, online, reTryCount 5 becomes 6 and a
                    // new fetch starts.
                    if (queryStatus != -1 || !NetStateUtils.isNetworkConn(activity) || reTryCount >= 100) {
                        //登录直接加载URL
                        loadUrl(loginType, loginUrl);
                    } else {
                        //未查询到AT时重新查询，最多100次
                        reTryCount++;
                        query(loginType, loginUrl);
                    }
                } else {
                    // The flow resumes in the login-success listener once login completes.
                    Logger.i(TAG, "checkLogin: user not login");
                    //未登录，跳转登录页面
                    LoginTool.getInstance().startLoginActivity("agree", "", "");
                }
            }
        }
    }

    /**
     * An empty or null token sets status -1 and clears safeToken; a non-empty one stores it with
     * status 1, then paramsText is rebuilt.
     */
    final void updateAccessToken(String accessToken) {
        if (!needVitalMessage) {
            Logger.i(TAG, "updateAt needVitalMessage = false");
        } else {
            try {
                if (StringUtils.isEmpty(accessToken)) {
                    queryStatus = -1;
                    paramsJson.put("safeToken", "");
                    paramsJson.put("status", "-1");
                } else {
                    queryStatus = 1;
                    paramsJson.put("safeToken", accessToken);
                    paramsJson.put("status", "1");
                }
            } catch (JSONException e) {
                Logger.e(TAG, "JSONException", e);
            }
            paramsText = paramsJson.toString();
        }
    }

    /**
     * Runs through webView.post so all WebView calls happen on its thread, in posted order.
     */
    final void loadUrl(final int type, final String url) {
        Logger.i(TAG, "loadUrlWebView: ");
        webView.post(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "loadUrl,Type:" + type + ",Url:" + url);
                String[] arr = UrlWhiteList.getWhiteList();
                //type不符，或者url不符，返回不处理
                if (type != loginType || url == null || !url.equals(loginUrl)) {
                    return;
                }
                switch (type) {
                    case 1:
                        // Read before clearHistory, which would otherwise make it false.
                        boolean canGoBack = webView.canGoBack();
                        webView.clearHistory();
                        if (HostParser.isInWhiteList(WelfareCallBack.this.url, arr)) {
                            webView.loadUrl(WelfareCallBack.this.url);
                        }
                        if (canGoBack) {
                            // A second clear 600 ms later, only when there was back history, runs
                            // after the new load has begun.
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webView.clearHistory();
                                }
                            }, 600);
                        }
                        break;
                    case 2:
                        // Reloads whatever page the WebView currently shows.
                        webView.reload();
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(url)) {
                            Uri destUrl = Uri.parse(url);
                            Uri curUrl = Uri.parse(WelfareCallBack.this.url);
                            // Both URIs must pass HostParser.isHttpUri; otherwise nothing is
                            // loaded.
                            if (HostParser.isHttpUri(destUrl) && HostParser.isHttpUri(curUrl)) {
                                String destHost = HostParser.formatHost(destUrl.getHost());
                                String curHost = HostParser.formatHost(curUrl.getHost());
                                // Hosts are compared after HostParser.formatHost, so type 3 only
                                // navigates within the current page's host.
                                boolean equals = destHost.equals(curHost);
                                if (!equals) {
                                    Logger.i(TAG, "loadUrl: " + "destUrl host is error just return");
                                    return;
                                }
                                boolean inWhiteList = HostParser.isInWhiteList(url, arr);
                                if (inWhiteList) {
                                    webView.loadUrl(url);
                                }
                            }
                        }
                        break;
                }
            }
        });

    }

    /**
     * Keeps queryStatus and the "status" string in paramsJson equal, then rebuilds paramsText.
     */
    final void updateQueryStatus(int status) {
        Logger.i(TAG, "updateQueryStatus: ");
        queryStatus = status;
        try {
            paramsJson.put("status", String.valueOf(status));
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException", e);
        }
        paramsText = paramsJson.toString();
    }
}
