package com.huawei.odin.plugable.usermgr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.elrotec.plugable.api.usermgr.listener.IModifyProfileListener;
import com.elrotec.plugable.api.videosdk.request.usermgr.userprofile.ModifyProfileResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.client.MemClient;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsUtil;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.sdk.mem.bean.CodeItem;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;
import com.huawei.videocloud.sdk.mem.request.AuthenticateRequest;
import com.huawei.videocloud.sdk.mem.request.GetCodeTableRequest;
import com.huawei.videocloud.sdk.mem.request.LoginRequest;
import com.huawei.videocloud.sdk.mem.request.LogoutRequest;
import com.huawei.videocloud.sdk.mem.request.ModifyProfileReq;
import com.huawei.videocloud.sdk.mem.response.AuthenticateResponse;
import com.huawei.videocloud.sdk.mem.response.GetCodeTableResponse;
import com.huawei.videocloud.sdk.mem.response.LoginResponse;
import com.huawei.videocloud.sdk.mem.response.LogoutResponse;
import com.huawei.videocloud.sdk.mem.response.ModifyProfileResp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类功能描述: 用户管理服务实现类<br/>
 *
 * <pre>
 * Login runs against the EPG through the app's own EPG client (MemClient over SessionService):
 * 1. Login at the login entry (EDS) whose address the top config gives ("cfg_eds_server_login_url",
 *    the interface under /EDS/XML/Login): the answer names the EPG that serves the user (epgurl), kept in the session as the client's base URL.
 * 2. Login at that EPG (/EPG/XML/Login): the EPG opens a session, whose cookie the client keeps
 *    and sends from then on.
 * 3. Authenticate the session: the user's account and password when one is kept in the session
 *    (set by the login page), else the device id as a guest. The answer carries the user's
 *    details and the login parameters.
 * The result is posted on the common event bus: "event_login_success" or "event_login_failed".
 * Network work runs on one worker thread of this service, one task at a time.
 * </pre>
 */
public class UserMgrService implements IServiceUserMgr {

    private static final String TAG = "UserMgrService";

    private static final String TERMINAL_TYPE = "AndroidPhone";

    private static final String EDS_LOGIN_PATH = "/EDS/XML/Login";

    private static final String EPG_LOGIN_PATH = "/EPG/XML/Login";

    private static final String USER_TYPE_GUEST = "guest";

    private static final String USER_TYPE_USER = "user";

    private static final String ISO_639_1 = "ISO 639-1";

    private static final String ISO_639_3 = "ISO 639-3";

    /** The plug-in's own preferences: the login parameters of the last successful login. */
    private static final String PREFS_NAME = "usermgr_cache";

    private static final String KEY_LOGIN_PARAMETERS = "login_parameters";

    private static final String[] READABLE_CONFIG = {
        "cfg_eds_server_login_url",
        "cfg_app_system_lang",
        "cfg_mobile_number",
        "cfg_iso_639_1_code_table",
        "cfg_iso_639_3_code_table",
        "cfg_rating_system"
    };

    private static final String[] WRITABLE_CONFIG = {
        "cfg_epg_http_url",
        "cfg_epg_https_url",
        "cfg_j_session_id",
        "cfg_login_occasion",
        "cfg_time_zone",
        "cfg_device_id",
        "cfg_mobile_number",
        "cfg_top_user_id",
        "cfg_epg_live_category_root_id",
        "top_user_type",
        "cfg_iso_639_1_code_table",
        "cfg_iso_639_3_code_table",
        "cfg_rating_system"
    };

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Gson gson = new Gson();

    private volatile IConfigFetcher configFetcher;

    /** Set while a login is queued or running, so tryLogin does not start a second one. */
    private volatile boolean loginRunning;

    private volatile Map<String, Object> parameters;

    @Override
    public void addProperty(String propertyName, Object property) {
        // No property is used by this service.
        if (propertyName == null) {
            Logger.w(TAG, "addProperty, invalid key, ignore it.");
        }
    }

    @Override
    public void setConfigFetcher(IConfigFetcher fetcher) {
        this.configFetcher = fetcher;
    }

    @Override
    public String[] registerReadableConfig() {
        return READABLE_CONFIG.clone();
    }

    @Override
    public String[] registerWritableConfig() {
        return WRITABLE_CONFIG.clone();
    }

    @Override
    public void onConfigChange(String key, Object value) {
        Logger.d(TAG, "onConfigChange, " + key);
    }

    @Override
    public boolean isAuthenticated() {
        Session session = SessionService.getInstance().getSession();
        return session.isLoginSuccess() && !StringUtil.isEmpty(session.getSessionId());
    }

    @Override
    public boolean isLogin() {
        return isAuthenticated() && !StringUtil.isEmpty(SessionService.getInstance().getSession().getLoginName());
    }

    @Override
    public synchronized void tryLogin() {
        if (loginRunning) {
            Logger.i(TAG, "tryLogin, a login is running, ignore.");
            return;
        }
        loginRunning = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    success = login();
                } catch (RuntimeException e) {
                    // The EPG client reports an unreachable server and unreadable answers this way.
                    Logger.e(TAG, "login failed", e);
                } finally {
                    loginRunning = false;
                }
                if (!success) {
                    SessionService.getInstance().setLoginSuccess(false);
                }
                post(success ? "event_login_success" : "event_login_failed");
            }
        });
    }

    /**
     * The login itself, on the worker thread.
     *
     * @return true when the EPG authenticated the user or guest
     */
    private boolean login() {
        String edsUrl = getConfigString("cfg_eds_server_login_url");
        if (StringUtil.isEmpty(edsUrl)) {
            Logger.w(TAG, "login, no login address configured.");
            return false;
        }
        SessionService sessionService = SessionService.getInstance();
        Session session = sessionService.getSession();
        String account = session.getLoginName();
        boolean guest = StringUtil.isEmpty(account);
        String deviceId = AppUtils.getDeviceId();
        String userId = guest ? deviceId : account;
        MemClient client = new MemClient(sessionService);

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserId(userId);
        loginRequest.setTerminalType(TERMINAL_TYPE);
        LoginResponse loginResponse = client.post2(edsUrl + EDS_LOGIN_PATH, LoginResponse.class, loginRequest);
        if (loginResponse == null || StringUtil.isEmpty(loginResponse.getEpgUrl())) {
            Logger.w(TAG, "login, no EPG address in the login answer.");
            return false;
        }
        String epgUrl = loginResponse.getEpgUrl();
        sessionService.setEpgUrl(epgUrl);
        sessionService.setEpgHttpsUrl(loginResponse.getEpgHttpsUrl());
        setConfig("cfg_epg_http_url", epgUrl);
        setConfig("cfg_epg_https_url", loginResponse.getEpgHttpsUrl());

        // The EPG's own login opens the session; the client keeps its cookie.
        session.setSessionId(null);
        if (client.post2(epgUrl + EPG_LOGIN_PATH, LoginResponse.class, loginRequest) == null
                || StringUtil.isEmpty(session.getSessionId())) {
            Logger.w(TAG, "login, the EPG opened no session.");
            return false;
        }

        AuthenticateRequest authRequest = new AuthenticateRequest();
        authRequest.setUserId(userId);
        authRequest.setUserType(guest ? AuthenticateRequest.USER_TYPE_GUEST : AuthenticateRequest.USER_TYPE_USER);
        if (!guest) {
            authRequest.setPassword(session.getPassWordValue());
        }
        authRequest.setTerminalId(deviceId);
        authRequest.setTerminalType(TERMINAL_TYPE);
        authRequest.setTimezone(TimeZone.getDefault().getID());
        authRequest.setLang(getConfigString("cfg_app_system_lang"));
        AuthenticateResponse authResponse = client.sendRequest("Authenticate", AuthenticateResponse.class,
                authRequest);
        if (authResponse == null || !authResponse.isSuccess()) {
            Logger.w(TAG, "login, authenticate refused: "
                    + (authResponse == null ? "no answer" : authResponse.getServerRetcode()));
            return false;
        }

        session.setUserIdValue(authResponse.getUserId());
        session.setDeviceId(deviceId);
        session.setLoginOccasion(authResponse.getLoginOccasion());
        session.setTimezone(authResponse.getTimezone());
        session.setCurrentPID(android.os.Process.myPid());
        session.setLoginSuccess(true);
        sessionService.commitSession();

        String userType = guest ? USER_TYPE_GUEST : USER_TYPE_USER;
        setConfig("cfg_j_session_id", session.getSessionId());
        setConfig("cfg_login_occasion", authResponse.getLoginOccasion());
        setConfig("cfg_time_zone", authResponse.getTimezone());
        setConfig("cfg_device_id", deviceId);
        setConfig("cfg_mobile_number", guest ? "" : authResponse.getMobile());
        // The user the top and points servers keep favourites and points for; a guest has none.
        setConfig("cfg_top_user_id", guest ? "" : authResponse.getUserId());
        // The points account is the user's id and number; a guest has none.
        IntegralUtils.setUserId(guest ? "" : authResponse.getUserId());
        IntegralUtils.setPhoneNumber(guest ? "" : authResponse.getMobile());
        setConfig("top_user_type", userType);
        AnalyticsUtil.getInstance().setUserId(authResponse.getUserId());
        AnalyticsUtil.getInstance().setLoginType(userType);

        keepParameters(authResponse);
        // The live tab lists the channels under the category that the EPG names as the live root.
        setConfig("cfg_epg_live_category_root_id", parameters.get("liveCategoryRootId"));
        Logger.i(TAG, "login success, as " + userType);
        return true;
    }

    /**
     * The login parameters of this login, kept so that a later start can show the main screen
     * from them before its own login ends.
     */
    private void keepParameters(AuthenticateResponse response) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        List<NamedParameter> list = response.getLoginParameters();
        if (list != null) {
            for (NamedParameter parameter : list) {
                if (parameter.getKey() != null) {
                    map.put(parameter.getKey(), parameter.getValue());
                }
            }
        }
        if (response.getLoginOccasion() != null) {
            map.put("loginOccasion", response.getLoginOccasion());
        }
        parameters = map;
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            prefs.edit().putString(KEY_LOGIN_PARAMETERS, gson.toJson(map)).apply();
        }
    }

    @Override
    public void logOut() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogoutResponse response = new MemClient(SessionService.getInstance())
                            .sendRequest("Logout", LogoutResponse.class, new LogoutRequest());
                    Logger.d(TAG, "logOut, EPG answered " + (response == null ? "nothing" : response.getServerRetcode()));
                } catch (RuntimeException e) {
                    // The user is logged out on this device whatever the EPG answers.
                    Logger.e(TAG, "logOut, EPG not reached", e);
                }
                clearUserDataAfterLogout();
                post("event_logout_success");
            }
        });
    }

    @Override
    public void resetLoginStatus() {
        SessionService.getInstance().setLoginSuccess(false);
    }

    @Override
    public boolean isCacheAvailable() {
        return getParameters() != null;
    }

    @Override
    public Map<String, Object> getParameters() {
        if (parameters == null) {
            SharedPreferences prefs = getPreferences();
            String json = prefs == null ? null : prefs.getString(KEY_LOGIN_PARAMETERS, null);
            if (!StringUtil.isEmpty(json)) {
                try {
                    parameters = gson.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
                } catch (JsonSyntaxException e) {
                    Logger.w(TAG, "getParameters, cached parameters unreadable.");
                }
            }
        }
        return parameters;
    }

    @Override
    public void startLoginActivity(String type, String photoUrl, String devHandle) {
        Logger.i(TAG, "startLoginActivity, no login page in this build, occasion " + type);
    }

    @Override
    public void startModifyPwdActivity(Activity activity, boolean isMDtp) {
        Logger.i(TAG, "startModifyPwdActivity, no password page in this build, modify " + isMDtp);
    }

    @Override
    public String getMobileNumber() {
        String mobile = getConfigString("cfg_mobile_number");
        return StringUtil.isEmpty(mobile) ? null : mobile;
    }

    /**
     * Clears the user's account and login state in the session: the next login is a guest's.
     */
    @Override
    public void clearUserDataAfterLogout() {
        SessionService sessionService = SessionService.getInstance();
        Session session = sessionService.getSession();
        session.setLoginName(null);
        session.setPassWordValue(null);
        session.setUserIdValue("");
        session.setSessionId(null);
        session.setLoginSuccess(false);
        sessionService.commitSession();
        setConfig("cfg_mobile_number", "");
        setConfig("cfg_top_user_id", "");
        setConfig("top_user_type", USER_TYPE_GUEST);
        AnalyticsUtil.getInstance().setUserId(null);
    }

    @Override
    public void modifyLanguage(final String language, final IModifyProfileListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ModifyProfileReq request = new ModifyProfileReq();
                request.setLanguage(language);
                ModifyProfileResp resp = null;
                try {
                    resp = new MemClient(SessionService.getInstance()).sendRequest("ModifyProfile",
                            ModifyProfileResp.class, request);
                } catch (RuntimeException e) {
                    Logger.e(TAG, "modifyLanguage, EPG not reached", e);
                }
                final boolean success = resp != null && resp.isSuccess();
                final ModifyProfileResponse result = new ModifyProfileResponse();
                result.setErrorCode(resp == null ? "" : resp.getServerRetcode());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (success) {
                            listener.modifyProfileSuccess();
                        } else {
                            ResultData<ModifyProfileResponse> resultData = new ResultData<ModifyProfileResponse>();
                            resultData.setData(result);
                            listener.modifyProfileFailed(resultData);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getIsoCodeTable(String tableName) {
        String configKey = isoConfigKey(tableName);
        if (configKey == null) {
            Logger.w(TAG, "getIsoCodeTable, unknown table " + tableName);
            return;
        }
        fetchCodeTable(tableName, configKey);
    }

    @Override
    public HashMap<String, String> getCacheIsoCodeTable(String tableName) {
        String configKey = isoConfigKey(tableName);
        return configKey == null ? null : getConfigTable(configKey);
    }

    @Override
    public String getIsoCode1Name(String code) {
        return nameOf(getConfigTable("cfg_iso_639_1_code_table"), code);
    }

    @Override
    public String getIsoCode3Name(String code) {
        return nameOf(getConfigTable("cfg_iso_639_3_code_table"), code);
    }

    @Override
    public void getRatingSystem() {
        fetchCodeTable(GetCodeTableRequest.RATING_SYSTEM, "cfg_rating_system");
    }

    @Override
    public String getRatingName(int ratingId) {
        return nameOf(getConfigTable("cfg_rating_system"), String.valueOf(ratingId));
    }

    private static String isoConfigKey(String tableName) {
        if (ISO_639_1.equals(tableName)) {
            return "cfg_iso_639_1_code_table";
        }
        if (ISO_639_3.equals(tableName)) {
            return "cfg_iso_639_3_code_table";
        }
        return null;
    }

    /**
     * Fetches a code table from the EPG on the worker thread and keeps it in the config, code to
     * name.
     */
    private void fetchCodeTable(final String tableName, final String configKey) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                GetCodeTableRequest request = new GetCodeTableRequest(tableName);
                request.setLang(getConfigString("cfg_app_system_lang"));
                GetCodeTableResponse response = null;
                try {
                    response = new MemClient(SessionService.getInstance()).sendRequest("GetCodeTable",
                            GetCodeTableResponse.class, request);
                } catch (RuntimeException e) {
                    Logger.e(TAG, "fetchCodeTable, EPG not reached", e);
                }
                if (response == null || !response.isSuccess() || response.getCodeList() == null) {
                    Logger.w(TAG, "fetchCodeTable, no table " + tableName);
                    return;
                }
                HashMap<String, String> table = new HashMap<String, String>();
                for (CodeItem item : response.getCodeList()) {
                    table.put(item.getCode(), item.getName());
                }
                setConfig(configKey, table);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, String> getConfigTable(String key) {
        Object value = getConfig(key);
        return value instanceof HashMap ? (HashMap<String, String>) value : null;
    }

    private static String nameOf(Map<String, String> table, String code) {
        if (table == null || code == null) {
            return "";
        }
        String name = table.get(code);
        return name == null ? "" : name;
    }

    private void post(String type) {
        EventBusFactory.getInstance().getCommon().getPublisher().post(new EventMessage(type));
    }

    private Object getConfig(String key) {
        IConfigFetcher fetcher = configFetcher;
        return fetcher == null ? null : fetcher.get(key, this);
    }

    private String getConfigString(String key) {
        Object value = getConfig(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * A null value is not stored (the config center refuses it).
     */
    private void setConfig(String key, Object value) {
        IConfigFetcher fetcher = configFetcher;
        if (fetcher != null && value != null) {
            fetcher.set(key, value, this);
        }
    }

    private static SharedPreferences getPreferences() {
        Context context = EnvironmentEx.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
