package com.huawei.odin.plugable.usermgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.huawei.odin.plugable.usermgr.view.LoginActivity;
import com.huawei.odin.plugable.usermgr.view.ModifyPwdActivity;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.client.MemClient;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.eventbus.data.EventValue;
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
import com.huawei.videocloud.sdk.mem.request.ModifyPasswordRequest;
import com.huawei.videocloud.sdk.mem.request.ModifyProfileReq;
import com.huawei.videocloud.sdk.mem.request.SendVerifyCodeRequest;
import com.huawei.videocloud.sdk.mem.response.AuthenticateResponse;
import com.huawei.videocloud.sdk.mem.response.BaseActionResponse;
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
 * The result is posted on the common event bus: "event_login_success" or "event_login_failed"
 * (with the EPG's refusal text as the event's message when it refused the user).
 * The login page (LoginActivity) puts the user's account and password or SMS code in the session
 * and starts this login; the password page (ModifyPwdActivity) sets or changes the password.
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
        "cfg_rating_system",
        "cfg_top_passwd_login_enable"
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

    /**
     * One thread for all network work: login, logout, code tables and the page requests run in the
     * order queued, never at once. logInUser and sendVerifyCode rely on that order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Gson gson = new Gson();

    private volatile IConfigFetcher configFetcher;

    /** Set while a login is queued or running, so tryLogin does not start a second one. */
    private volatile boolean loginRunning;

    /**
     * The last login's parameters. null until a login succeeds or getParameters reads the kept
     * copy.
     */
    private volatile Map<String, Object> parameters;

    /** The occasion of the login page's login (startLoginActivity's type), taken by the next login. */
    private volatile String userOccasion;

    /** The EPG's refusal text of the last login, null when it did not refuse. */
    private volatile String refusal;

    /** Told the EPG's answer to a request of the login or password page, on the main thread. */
    public interface ResultListener {
        /**
         * @param message the EPG's text when it refused, else null
         */
        void onResult(boolean success, String message);
    }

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
        // Copies, so a caller changing the returned array leaves these keys as they are.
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
        // Both the flag and a session id are needed. A logout clears both, a failed login only the
        // flag.
        return session.isLoginSuccess() && !StringUtil.isEmpty(session.getSessionId());
    }

    @Override
    public boolean isLogin() {
        // A guest is authenticated but not logged in, since only a user's login puts a login name
        // in the session.
        return isAuthenticated() && !StringUtil.isEmpty(SessionService.getInstance().getSession().getLoginName());
    }

    @Override
    public synchronized void tryLogin() {
        // Together with synchronized, the flag allows one login queued or running. A second call
        // meanwhile is dropped, not queued after it.
        if (loginRunning) {
            Logger.i(TAG, "tryLogin, a login is running, ignore.");
            return;
        }
        loginRunning = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                // Cleared first, so an earlier login's refusal text never goes out with this
                // login's result.
                refusal = null;
                try {
                    success = login();
                } catch (RuntimeException e) {
                    // The EPG client reports an unreachable server and unreadable answers this way.
                    Logger.e(TAG, "login failed", e);
                } finally {
                    // Cleared before the event is posted, so a listener that calls tryLogin on the
                    // event starts a new login.
                    loginRunning = false;
                }
                if (!success) {
                    // Any failure, thrown or returned, leaves the session marked not logged in.
                    SessionService.getInstance().setLoginSuccess(false);
                }
                // The refusal text goes out only with a failure, and only when the EPG answered
                // with one.
                post(success ? "event_login_success" : "event_login_failed", success ? null : refusal);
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
        // No login name in the session means a guest login, made under the device id.
        boolean guest = StringUtil.isEmpty(account);
        String deviceId = AppUtils.getDeviceId();
        String userId = guest ? deviceId : account;
        // Taken and cleared at once, so the login page's occasion serves only this login, even
        // when it fails.
        String occasion = userOccasion;
        userOccasion = null;
        MemClient client = new MemClient(sessionService);

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserId(userId);
        loginRequest.setTerminalType(TERMINAL_TYPE);
        // The EDS answer only names the EPG. The same request then goes to that EPG.
        LoginResponse loginResponse = client.post2(edsUrl + EDS_LOGIN_PATH, LoginResponse.class, loginRequest);
        if (loginResponse == null || StringUtil.isEmpty(loginResponse.getEpgUrl())) {
            Logger.w(TAG, "login, no EPG address in the login answer.");
            return false;
        }
        String epgUrl = loginResponse.getEpgUrl();
        sessionService.setEpgUrl(epgUrl);
        sessionService.setEpgHttpsUrl(loginResponse.getEpgHttpsUrl());
        // setConfig skips null, so a missing HTTPS address leaves the earlier one in the config.
        setConfig("cfg_epg_http_url", epgUrl);
        setConfig("cfg_epg_https_url", loginResponse.getEpgHttpsUrl());

        // The EPG's own login opens the session; the client keeps its cookie.
        session.setSessionId(null);
        // The session id was cleared just before, so a non-empty id here can only come from this
        // EPG login's cookie.
        if (client.post2(epgUrl + EPG_LOGIN_PATH, LoginResponse.class, loginRequest) == null
                || StringUtil.isEmpty(session.getSessionId())) {
            Logger.w(TAG, "login, the EPG opened no session.");
            return false;
        }

        AuthenticateRequest authRequest = new AuthenticateRequest();
        authRequest.setUserId(userId);
        authRequest.setUserType(guest ? AuthenticateRequest.USER_TYPE_GUEST : AuthenticateRequest.USER_TYPE_USER);
        if (!guest) {
            // Only a user sends a password. A guest is known by the device id alone.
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
            // Kept for the failed event. When no answer came there is no text.
            refusal = authResponse == null ? null : authResponse.getRetMsg();
            return false;
        }

        session.setUserIdValue(authResponse.getUserId());
        session.setDeviceId(deviceId);
        // A user's login takes the login page's occasion. A guest, or a login started without the
        // page, takes the EPG's.
        if (guest || occasion == null) {
            occasion = authResponse.getLoginOccasion();
        }
        session.setLoginOccasion(occasion);
        session.setTimezone(authResponse.getTimezone());
        session.setCurrentPID(android.os.Process.myPid());
        session.setLoginSuccess(true);
        // The login flag is committed together with the other fields, after all of them are set.
        sessionService.commitSession();

        String userType = guest ? USER_TYPE_GUEST : USER_TYPE_USER;
        setConfig("cfg_j_session_id", session.getSessionId());
        setConfig("cfg_login_occasion", occasion);
        setConfig("cfg_time_zone", authResponse.getTimezone());
        setConfig("cfg_device_id", deviceId);
        // Empty strings, not null, for a guest: setConfig skips null, which would leave the
        // previous user's values in place.
        setConfig("cfg_mobile_number", guest ? "" : authResponse.getMobile());
        // The user the top and points servers keep favourites and points for; a guest has none.
        setConfig("cfg_top_user_id", guest ? "" : authResponse.getUserId());
        // The points account is the user's id and number; a guest has none.
        IntegralUtils.setUserId(guest ? "" : authResponse.getUserId());
        IntegralUtils.setPhoneNumber(guest ? "" : authResponse.getMobile());
        setConfig("top_user_type", userType);
        AnalyticsUtil.getInstance().setUserId(authResponse.getUserId());
        AnalyticsUtil.getInstance().setLoginType(userType);

        // parameters is set inside keepParameters, which the next line reads.
        keepParameters(authResponse, occasion);
        // The live tab lists the channels under the category that the EPG names as the live root.
        setConfig("cfg_epg_live_category_root_id", parameters.get("liveCategoryRootId"));
        Logger.i(TAG, "login success, as " + userType);
        return true;
    }

    /**
     * The login parameters of this login, kept so that a later start can show the main screen
     * from them before its own login ends.
     */
    private void keepParameters(AuthenticateResponse response, String occasion) {
        // Keeps the EPG's order. For a duplicate key the last value wins, and an entry with a null
        // key is skipped.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        List<NamedParameter> list = response.getLoginParameters();
        if (list != null) {
            for (NamedParameter parameter : list) {
                if (parameter.getKey() != null) {
                    map.put(parameter.getKey(), parameter.getValue());
                }
            }
        }
        if (occasion != null) {
            // Overwrites any EPG parameter of the same name.
            map.put("loginOccasion", occasion);
        }
        // Set in memory before the preferences write, which apply finishes in the background.
        parameters = map;
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            // Stored as JSON. Read back through Gson, numbers come back as Double and nested
            // objects as maps, not as the types the fresh answer held.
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
                // Runs whatever the EPG answered, even when it was not reached, and the success
                // event always follows.
                clearUserDataAfterLogout();
                post("event_logout_success", null);
            }
        });
    }

    @Override
    public void resetLoginStatus() {
        SessionService.getInstance().setLoginSuccess(false);
    }

    @Override
    public boolean isCacheAvailable() {
        // Also true from the copy kept by an earlier start, before any login of this one.
        return getParameters() != null;
    }

    @Override
    public Map<String, Object> getParameters() {
        // Read from the preferences only while nothing is in memory. A successful login replaces
        // it.
        if (parameters == null) {
            SharedPreferences prefs = getPreferences();
            String json = prefs == null ? null : prefs.getString(KEY_LOGIN_PARAMETERS, null);
            if (!StringUtil.isEmpty(json)) {
                try {
                    parameters = gson.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
                } catch (JsonSyntaxException e) {
                    // parameters stays null, so the next call tries the preferences again.
                    Logger.w(TAG, "getParameters, cached parameters unreadable.");
                }
            }
        }
        return parameters;
    }

    @Override
    public void startLoginActivity(String type, String photoUrl, String devHandle) {
        Context context = EnvironmentEx.getApplicationContext();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_TYPE, type);
        // Needed because the start is made from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startModifyPwdActivity(Activity activity, boolean isMDtp) {
        Intent intent = new Intent(activity, ModifyPwdActivity.class);
        intent.putExtra(ModifyPwdActivity.EXTRA_MODIFY, isMDtp);
        // The page's result comes back to this activity's onActivityResult under REQUEST_CODE.
        activity.startActivityForResult(intent, ModifyPwdActivity.REQUEST_CODE);
    }

    /**
     * @return true where the top config offers the password login
     */
    public boolean isPasswordLoginEnabled() {
        // Only the exact string "1" turns it on. A missing or other value leaves it off.
        return "1".equals(getConfigString("cfg_top_passwd_login_enable"));
    }

    /**
     * The login page's login: the user's account and password (or SMS code) in the session, then
     * the login as that user (tryLogin), which reports the page's occasion. Queued on the worker,
     * so that a login still running (the guest's) ends first.
     */
    public void logInUser(final String account, final String secret, final String occasion) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker, after any login queued before it. tryLogin then queues the
                // user's login behind this task.
                resetLoginStatus();
                Session session = SessionService.getInstance().getSession();
                session.setLoginName(account);
                session.setPassWordValue(secret);
                userOccasion = occasion;
                tryLogin();
            }
        });
    }

    /**
     * Asks the EPG to send a login code by SMS to the mobile number, in the guest's session (logged
     * in again first where a logout ended it).
     */
    public void sendVerifyCode(String mobile, ResultListener listener) {
        // The login is queued before the request, and the single worker runs them in that order.
        if (!isAuthenticated()) {
            tryLogin();
        }
        SendVerifyCodeRequest request = new SendVerifyCodeRequest();
        request.setMobile(mobile);
        sendAction("SendVerifyCode", request, null, listener);
    }

    /**
     * Sets the user's first password (no old one) or changes it; the session keeps the new one for
     * later logins.
     */
    public void modifyPassword(String oldPassword, String newPassword, ResultListener listener) {
        ModifyPasswordRequest request = new ModifyPasswordRequest();
        request.setOldPassword(oldPassword);
        request.setNewPassword(newPassword);
        sendAction("ModifyPassword", request, newPassword, listener);
    }

    /**
     * Sends a request whose answer is only a result code and text, on the worker thread.
     *
     * @param password the password the session keeps when the EPG accepts, null for none
     */
    private void sendAction(final String name, final Object request, final String password,
            final ResultListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                BaseActionResponse resp = null;
                try {
                    resp = new MemClient(SessionService.getInstance()).sendRequest(name,
                            BaseActionResponse.class, request);
                } catch (RuntimeException e) {
                    Logger.e(TAG, name + ", EPG not reached", e);
                }
                final boolean success = resp != null && resp.isSuccess();
                // null on success or when no answer came. Only a refusal carries the EPG's text.
                final String message = resp == null || success ? null : resp.getRetMsg();
                // The session takes the new password only once the EPG has accepted it.
                if (success && password != null) {
                    SessionService.getInstance().getSession().setPassWordValue(password);
                    SessionService.getInstance().commitSession();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Called on the main thread in every case, also when the EPG was not
                        // reached.
                        listener.onResult(success, message);
                    }
                });
            }
        });
    }

    @Override
    public String getMobileNumber() {
        String mobile = getConfigString("cfg_mobile_number");
        // The empty string set for a guest reads as null.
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
        // With no session id, isAuthenticated is false until the next login.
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
                // An empty code means no answer came from the EPG.
                result.setErrorCode(resp == null ? "" : resp.getServerRetcode());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is told nothing, but the request is still sent.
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
        // Only the two ISO table names are known. Any other name is logged and nothing is fetched.
        if (configKey == null) {
            Logger.w(TAG, "getIsoCodeTable, unknown table " + tableName);
            return;
        }
        fetchCodeTable(tableName, configKey);
    }

    @Override
    public HashMap<String, String> getCacheIsoCodeTable(String tableName) {
        String configKey = isoConfigKey(tableName);
        // null for an unknown name, or before the table has been fetched.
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
                // On any failure, the table kept earlier stays in the config.
                if (response == null || !response.isSuccess() || response.getCodeList() == null) {
                    Logger.w(TAG, "fetchCodeTable, no table " + tableName);
                    return;
                }
                HashMap<String, String> table = new HashMap<String, String>();
                for (CodeItem item : response.getCodeList()) {
                    // A code that appears twice keeps its last name.
                    table.put(item.getCode(), item.getName());
                }
                setConfig(configKey, table);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, String> getConfigTable(String key) {
        Object value = getConfig(key);
        // Only a HashMap counts. Any other value reads as no table.
        return value instanceof HashMap ? (HashMap<String, String>) value : null;
    }

    private static String nameOf(Map<String, String> table, String code) {
        if (table == null || code == null) {
            // An unknown table or code gives "", never null.
            return "";
        }
        String name = table.get(code);
        return name == null ? "" : name;
    }

    private void post(String type, String message) {
        EventMessage event = new EventMessage(type);
        if (message != null) {
            event.setValue(new EventValue().setEventMsg(message));
        }
        EventBusFactory.getInstance().getCommon().getPublisher().post(event);
    }

    private Object getConfig(String key) {
        IConfigFetcher fetcher = configFetcher;
        // Before setConfigFetcher, every config reads as null.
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
        // Values written before setConfigFetcher are not stored.
        if (fetcher != null && value != null) {
            fetcher.set(key, value, this);
        }
    }

    private static SharedPreferences getPreferences() {
        Context context = EnvironmentEx.getApplicationContext();
        // Without a context there are no preferences, so nothing is kept or read.
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
