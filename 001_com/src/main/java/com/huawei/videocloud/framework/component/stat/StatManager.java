/*
 * Singleton that turns the app's typed statistics events into string maps and reports each one
 * twice: to an "edata" logic instance obtained from the framework's StatService, and to the
 * analytics library's EventReporter. initStatLogic must run first for the edata path. It creates
 * the logic instance and sets eDateEnable from the access key in the config center, and without it
 * every edata send returns early while EventReporter is still called. initHiAnalytics separately
 * configures and starts the analytics library from the config center's server base URL, then
 * reports a device profile and uploads at once. Each typed sendEvent fills C1 with the project id
 * and later slots from the event, hands the map to edata, then adds the shared fields from
 * setParams before passing the same map to EventReporter.
 */
package com.huawei.videocloud.framework.component.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.hianalytics.config.SdkInfo;
import com.huawei.hianalytics.config.SwitchConfig;
import com.huawei.hianalytics.log.Logger2;
import com.huawei.hianalytics.report.EventReporter;
import com.huawei.hianalytics.report.SdkState;
import com.huawei.hianalytics.report.impl.init.SdkInitializer;
import com.huawei.hianalytics.report2.AutoReporter;
import com.huawei.videocloud.framework.component.stat.events.BannerClickEvent;
import com.huawei.videocloud.framework.component.stat.events.CacheVideoEvent;
import com.huawei.videocloud.framework.component.stat.events.DescriptionShowEvent;
import com.huawei.videocloud.framework.component.stat.events.FilterContentEvent;
import com.huawei.videocloud.framework.component.stat.events.LivePlayEvent;
import com.huawei.videocloud.framework.component.stat.events.LiveProgramEvent;
import com.huawei.videocloud.framework.component.stat.events.LoginStatisticsEvent;
import com.huawei.videocloud.framework.component.stat.events.LogoutStatisticsEvent;
import com.huawei.videocloud.framework.component.stat.events.PackagePurchaseEvent;
import com.huawei.videocloud.framework.component.stat.events.PackageUnsubscribeEvent;
import com.huawei.videocloud.framework.component.stat.events.PlatformInterfaceCallEvent;
import com.huawei.videocloud.framework.component.stat.events.SearchKeywordsEvent;
import com.huawei.videocloud.framework.component.stat.events.SharesEvent;
import com.huawei.videocloud.framework.component.stat.events.ShowHomeDelayEvent;
import com.huawei.videocloud.framework.component.stat.events.TVODEvent;
import com.huawei.videocloud.framework.component.stat.events.TopicsDetailsEvent;
import com.huawei.videocloud.framework.component.stat.events.VideoDetailsEvent;
import com.huawei.videocloud.framework.component.stat.events.VideoPlayBufferDelayEvent;
import com.huawei.videocloud.framework.component.stat.events.VideoPlayTimeEvent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.IServiceStat;
import com.elrotec.plugable.api.IstatLogic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 数据统计管理类
 * 
 */
public class StatManager {
    /**
     * 日志TAG
     */
    private static final String TAG = "StatManager";

    /**
     * EDate上报生产环境标识
     */
    private static final String REPORT_PUBLISH_EDATA = "0";

    /**
     * EDate上报测试环境标识
     */
    private static final String REPORT_TEST_EDATA = "1";

    /**
     * Path of the log server on the app's server.
     */
    private static final String LOG_PATH = "/hianalytics/applog";

    /**
     * 服务接口
     */
    private IstatLogic mStatLogic;

    /**
     * 服务接口
     */
    private IServiceStat statService;

    /**
     * Set only by initStatLogic: true when the config center holds a non-empty edata access key.
     * It starts false, so the private sendEvent drops every edata report until initStatLogic has
     * read the key; the EventReporter path ignores this flag.
     */
    private boolean eDateEnable;

    /**
     * Created eagerly when the class loads, so getInstance needs no lock and always returns this
     * one object; the private constructor below keeps other code from making a second one.
     */
    private static StatManager instance = new StatManager();

    private StatManager() {

    }

    public static StatManager getInstance() {
        return instance;
    }

    /**
     * edata设置uid
     * 
     * @param userId
     */
    public void setUid(String userId) {
        Logger.d(TAG, "set Uid , userId is ");
        // setUid depends on initStatLogic having built mStatLogic; if it runs earlier the user id
        // is dropped, not kept for later, so it has to be called again after init.
        if (mStatLogic == null) {
            Logger.w(TAG, "set Uid , mStatLogic is empty.");
            return;
        }

        if (StringUtil.isEmpty(userId)) {
            Logger.w(TAG, "set Uid , userId is empty.");
            return;
        }

        // Only the edata instance receives this id; the EventReporter path takes its UID from
        // getUid, which reads the config center instead.
        mStatLogic.setParams("app_uid", userId);
    }

    /**
     * Builds the edata reporter: looks up StatService through the framework, creates an "edata"
     * instance from app parameters and keeps its logic in mStatLogic for setUid and the private
     * sendEvent. An early return on a missing context or service leaves mStatLogic and eDateEnable
     * as they were.
     */
    public void initStatLogic() {
        Logger.d(TAG, "App, initStatLogic.");
        Context context = EnvironmentEx.getApplicationContext();
        if (context == null) {
            Logger.w(TAG, "getStatLogic, no context.");
            return;
        }

        // findService returns a plain Object; the cast below throws ClassCastException if the
        // registered service is of another type.
        Object serviceObj = Framework.getInstance().findService("StatService", "IServiceStat");
        if (serviceObj == null) {
            Logger.w(TAG, "getStatLogic, no StatService.");
            return;
        }
        statService = (IServiceStat) serviceObj;

        Map<String, String> params = new HashMap<String, String>();

        String accessKey = (String) ConfigCenterWrapper.getInstance().get("cfg_top_edata_aceess_key");
        // The flag only records whether a key exists; an empty or missing key still creates the
        // instance below, but the private sendEvent will then skip every edata report.
        if (StringUtil.isEmpty(accessKey)) {
            eDateEnable = false;
        } else {
            eDateEnable = true;
        }

        // A missing key is put as a null value, which HashMap accepts.
        params.put("app_key", accessKey);
        params.put("app_version_name", AppUtils.getVersion());
        params.put("app_version", String.valueOf(AppUtils.getVersionCode()));
        params.put("app_it", "video");
        params.put("app_intervals", "120");

        // Only when cfg_top_use_test_edata is exactly "1" is a serverurl entry added; otherwise
        // the parameters carry no serverurl key at all.
        if (isReportTestEdata()) {
            Logger.e(TAG, "edata report to test environment!");
            params.put("serverurl", getServerUrl());
        }

        // The service hands back an id, not the logic itself, and getStatLogic resolves it;
        // calling initStatLogic again repeats create and overwrites mStatLogic with whatever the
        // new id resolves to.
        String instanceId = statService.create(context, "edata", params);
        mStatLogic = statService.getStatLogic(instanceId);
        Logger.d(TAG, "App, initStatLogic.success");
    }

    /**
     * Configures the analytics library through its static SdkState, starts it, then sends one
     * "edata" event describing the device and uploads at once. It does not depend on initStatLogic
     * or eDateEnable and runs even with no access key.
     */
    public void initHiAnalytics() {
        Context context = EnvironmentEx.getApplicationContext();
        if (context == null) {
            Logger.w(TAG, "getStatLogic, no context.");
            return;
        }

        // 配置HiAnalytics：关闭AndroidID与IMEI上报，设置采集地址
        SdkState.Initializer builder = new SdkState.Initializer(context);
        Logger2.info("HiAnalytics",
                "Builder.setEnableAndroidID(boolean reportAndroidID) is execute.");
        // Both flags are cleared on the shared config object before init, and that same object is
        // handed to configHolder below, so SdkInitializer sees them.
        SdkState.config.enabled = false;
        Logger2.info("HiAnalytics",
                "Builder.setEnableImei(boolean isReportAndroidImei) is execute.");
        SdkState.config.reportEnabled = false;
        Logger2.info("HiAnalytics", "Builder.setCollectURL(int type,String collectURL) is execute.");
        // The cache map is shared static state created only once; later calls reuse it and replace
        // the "oper" entry.
        if (SdkState.cache == null) {
            SdkState.cache = new HashMap<>();
        }
        // The collector is the app's own server, whose address comes from the local config.
        String serverUrl = getServerUrl().trim();
        SdkState.cache.put("oper", serverUrl);
        SwitchConfig config = SdkState.config;
        HashMap<Object, String> collectUrls = SdkState.cache;
        // Copies the collect URLs into the switch config's extras when that map exists, so the
        // "oper" address travels with the config given to the initializer; with null extras it
        // stays only in the cache.
        if (config.extras != null && collectUrls != null) {
            config.extras.putAll(collectUrls);
        }
        Logger2.info("HiAnalytics", "log server settings from the app settings.");
        // Null when the server URL is empty; that null is passed on to configHolder unchanged.
        SdkState.sdkInfo = getLogServerInfo(context, serverUrl);
        Logger2.info("HiAnalytics", "Builder.create() is execute.");
        // configHolder must hold both values before SdkInitializer.init, which receives only the
        // holder and the builder's context.
        if (SdkState.config != null) {
            SdkState.configHolder.switchConfig = SdkState.config;
            SdkState.configHolder.sdkInfo = SdkState.sdkInfo;
            SdkInitializer.init(SdkState.configHolder, builder.context);
        }

        // The access key is read again here rather than shared with initStatLogic, so this method
        // works on its own; a missing key gives null for both AK and EAK.
        String accessKey = (String) ConfigCenterWrapper.getInstance().get("cfg_top_edata_aceess_key");
        // LinkedHashMap keeps keys in insertion order, so the profile is reported in exactly the
        // order written below.
        LinkedHashMap<String, String> events = new LinkedHashMap<String, String>();
        events.put("AK", accessKey);
        events.put("app_version_name", AppUtils.getVersion());
        events.put("AVC", String.valueOf(AppUtils.getVersionCode()));
        events.put("app_it", "video");
        events.put("app_intervals", "120");

        // These fields overlap setParams (T, UID, NT, PID, AVC, DID, EAK) but are built inline and
        // carry no EL; the profile is sent without calling setParams.
        events.put("T", getTime());
        events.put("UID", getUid());
        events.put("MAC", AppUtils.getMacAddress(context));
        events.put("EAK", accessKey);
        events.put("NT", NetStateUtils.getAccessType(context));
        events.put("PID", "1");
        events.put("OSV", getSystemVersion());
        events.put("DID", AppUtils.getDeviceId());
        events.put("MF", getModel());
        events.put("AN", getAppName(context));
        events.put("SW", String.valueOf(ScreenUtils.getDisplayWidth()));
        events.put("SH", String.valueOf(ScreenUtils.getDisplayHeight()));
        // Density comes straight from DisplayMetrics as an integer dpi, reported as its string
        // such as "480".
        events.put("SD", String.valueOf(context.getResources().getDisplayMetrics().densityDpi));

        // The profile goes out under the fixed event id "edata", and reportNow is then called to
        // upload without waiting.
        EventReporter.onEvent2("edata", events);
        Logger2.info("HiAnalytics", "HiAnalytics.onReport() is execute.");
        AutoReporter.reportNow(); // 上报数据接口
    }

    /**
     * The log server's settings (log archives and crash records): the app's own server, which
     * also collects the statistics, at {@link #LOG_PATH}, with the top config's log level (3 debug
     * to 6 error) and the device's mobile country code; crashes are captured. The analytics
     * library leaves the log server off when a value is missing or out of range.
     *
     * @return null when no server address is known yet
     */
    private SdkInfo getLogServerInfo(Context context, String serverUrl) {
        // With no base URL the path would be LOG_PATH alone, so no SdkInfo is built;
        // initHiAnalytics stores the null as it is.
        if (StringUtil.isEmpty(serverUrl)) {
            return null;
        }
        SdkInfo info = new SdkInfo();
        String logLevel = (String) ConfigCenterWrapper.getInstance().get("cfg_top_log_level");
        try {
            // Trims before parsing, so " 4 " gives 4; a missing value becomes "" and, like any
            // non-numeric text, throws NumberFormatException, which leaves versionCode unassigned
            // here.
            info.versionCode = Integer.parseInt(logLevel == null ? "" : logLevel.trim());
        } catch (NumberFormatException e) {
            Logger.w(TAG, "getLogServerInfo, no log level in the top config.");
        }
        // Plain concatenation with no slash handling: a base URL ending in "/" gives a double
        // slash before hianalytics.
        info.sdkVersion = serverUrl + LOG_PATH;
        // mcc is an int from the current resource configuration, stored as its decimal string.
        info.sdkName = String.valueOf(context.getResources().getConfiguration().mcc);
        info.state = 1;
        return info;
    }

    /**
     * Adds the fields shared by every typed event to the caller's map in place, overwriting any
     * same keys. Callers pass the event's table name, so EL holds the table name, not the event
     * id; it runs after the edata send, so these fields reach only EventReporter.
     */
    public void setParams(LinkedHashMap<String, String> map, String eventName) {
        Context context = EnvironmentEx.getApplicationContext();
        // Read on each call and written to both AK and EAK; when absent both values are null.
        String accessKey = (String) ConfigCenterWrapper.getInstance().get("cfg_top_edata_aceess_key");

        map.put("EL", eventName);
        // T is stamped at the moment of this call via getTime, not taken from any time carried by
        // the event.
        map.put("T", getTime());
        map.put("AK", accessKey);
        map.put("PID", "1");
        map.put("UID", getUid());
        map.put("NT", NetStateUtils.getAccessType(context));
        map.put("AVC", String.valueOf(AppUtils.getVersionCode()));
        map.put("EAK", accessKey);
        map.put("DID", AppUtils.getDeviceId());
    }

    /**
     * Prefers the user id from the config center and falls back to the device id, so UID is filled
     * even with no user id set; in that case the result is whatever getDeviceId returns.
     */
    public String getUid() {
        String userId = (String) ConfigCenterWrapper.getInstance().get("cfg_top_user_id");

        if (userId == null || StringUtil.isEmpty(userId)) {
            userId = AppUtils.getDeviceId();
        }
        return userId;
    }

    /**
     * Resolves the label resource id from the package's ApplicationInfo and reads its string. Any
     * failure, including a label given as literal text (labelRes 0), is logged and gives null,
     * which initHiAnalytics then reports under AN. As static synchronized, concurrent calls queue
     * on the class lock.
     */
    public static synchronized String getAppName(Context context) {
        String appName = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            Logger.e(TAG, "getAppName, exception: " + e.toString());
        }

        return appName;
    }

    /**
     * Formats the current time as 17 digits: four-digit year, month, day, 24-hour hour, minute,
     * second and milliseconds, so 14:05:09.042 ends in 140509042. A new formatter each call means
     * no SimpleDateFormat is shared between threads, and the fixed English locale keeps the output
     * independent of the device locale.
     */
    public static String getTime() {
        String str = "";
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", new Locale("en"));
        str = sDateFormat.format(new Date());
        return str;
    }

    /**
     * Device model from Build, reported as MF in the device profile.
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Android release string from Build, reported as OSV in the device profile.
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Passes the map straight to EventReporter with no enable or init check, unlike the private
     * sendEvent; the typed senders call it last, after setParams has added the shared fields.
     */
    public void sendHiAnalytic(String eventId, LinkedHashMap<String, String> map) {
        EventReporter.onEvent2(eventId, map);
    }

    /**
     * 广告点击事件
     * 
     * @param event
     */
    public void sendEvent(BannerClickEvent event) {
        // A null event is ignored quietly: neither back end is called.
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send banner click event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // C1 is always the project id from the config center; it is null when cfg_top_be_id is
        // unset, and LinkedHashMap keeps the null.
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        map.put("C3", event.getContentName());
        // Order matters: edata receives the map holding only C1 to C3, then setParams adds the
        // shared fields to the same object before EventReporter gets it.
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 下载视频事件
     * 
     * @param event
     */
    public void sendEvent(CacheVideoEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send cache video event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        // Slot numbers are fixed per event type: here C2 is the user type, C3 the error codes, and
        // C7 the id.
        map.put("C3", event.getErrorCodes());
        map.put("C4", event.getBitrate());
        map.put("C5", event.getMovieType());
        map.put("C6", event.getMovieName());
        map.put("C7", event.getId());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 主页显示时长事件
     * 
     * @param event
     */
    public void sendEvent(ShowHomeDelayEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send show home delay event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        // C3 holds the event's own time value, separate from the T field that setParams adds
        // later.
        map.put("C3", event.getTime());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 登录统计事件
     * 
     * @param event
     */
    public void sendEvent(LoginStatisticsEvent event) {
        if (event == null) {
            return;
        }
        Logger.d(TAG, "send login in event." + "user type is : " + event.getTableName());
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        // This event has no user type, so C2 is the error code and its slots differ from the other
        // senders from C2 onward.
        map.put("C2", event.getErrorCode());
        map.put("C3", event.getSource());
        map.put("C4", event.getMovieName());
        map.put("C5", event.getMovieType());
        map.put("C6", event.getLoginDelay());
        map.put("C7", event.getSimInfo());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 注销统计事件
     * 
     * @param event
     */
    public void sendEvent(LogoutStatisticsEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send login out event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        // Only two slots: the project id and the error codes.
        map.put("C2", event.getErrorCodes());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 数据套餐订购事件
     * 
     * @param event
     */
    public void sendEvent(PackagePurchaseEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send package purchase event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        map.put("C3", event.getSource());
        map.put("C4", event.getErrorCodes());
        map.put("C5", event.getMovieName());
        map.put("C6", event.getMovieType());
        // Seven slots, ending with the package name in C7.
        map.put("C7", event.getPackageName());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 数据套餐退订事件
     * 
     * @param event
     */
    public void sendEvent(PackageUnsubscribeEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send package subscribe event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        map.put("C3", event.getErrorCodes());
        // Four slots; the package name is the last one here, in C4.
        map.put("C4", event.getPackageName());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * API调用事件
     * 
     * @param event
     */
    public void sendEvent(PlatformInterfaceCallEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send interface call event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        map.put("C3", event.getInterName());
        map.put("C4", event.getErrorCodes());
        // C5 holds the interface delay as the string the event supplies; no unit conversion
        // happens here.
        map.put("C5", event.getInterDelay());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 关键字查询事件
     * 
     * @param event
     */
    public void sendEvent(SearchKeywordsEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send search key word event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        // C3 and C4 take the search result and keyword source values as the event supplies them.
        map.put("C3", event.getSearchResults());
        map.put("C4", event.getKeywordSource());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 分享事件
     * 
     * @param event
     */
    public void sendEvent(SharesEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send share event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        map.put("C3", event.getShareType());
        map.put("C4", event.getErrorCodes());
        map.put("C5", event.getMovieName());
        // C6 is the event's id, after the content name in C5.
        map.put("C6", event.getId());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 专题键事件
     * 
     * @param event
     */
    public void sendEvent(TopicsDetailsEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send topics detail event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        map.put("C3", event.getSource());
        // C4 holds the topic name, after the source in C3.
        map.put("C4", event.getTopicsName());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * TVOD事件
     * 
     * @param event
     */
    public void sendEvent(TVODEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send TVOD event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        map.put("C3", event.getSource());
        // Five slots; the error codes sit in C4, ahead of the name in C5.
        map.put("C4", event.getErrorCodes());
        map.put("C5", event.getMovieName());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 视频详情展示事件
     * 
     * @param event
     */
    public void sendEvent(VideoDetailsEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send video detail event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        map.put("C3", event.getSource());
        // C4 comes from getVideotype, a separate getter from the getMovieType used by other
        // events.
        map.put("C4", event.getVideotype());
        map.put("C5", event.getContentName());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 视频播放缓冲事件
     * 
     * @param event
     */
    public void sendEvent(VideoPlayBufferDelayEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send video play buffer delay event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        map.put("C3", event.getSource());
        map.put("C4", event.getBufferingDuration());
        map.put("C5", event.getBitrate());
        map.put("C6", event.getMovieType());
        map.put("C7", event.getMovieName());
        // Eight slots; C8 is the father id from the event.
        map.put("C8", event.getFatherId());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 视频播放时长事件
     * 
     * @param event
     */
    public void sendEvent(VideoPlayTimeEvent event) {
        if (event == null) {
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        map.put("C3", event.getSource());
        map.put("C4", event.getPlayTime());
        map.put("C5", event.getBitrate());
        map.put("C6", event.getMovieType());
        map.put("C7", event.getMovieName());
        map.put("C8", event.getId());
        // This is the widest layout, ten slots; insertion order keeps C10 after C9 in the map
        // rather than sorting it as text after C1.
        map.put("C9", event.getCategoryId());
        map.put("C10", event.getCategoryName());

        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 直播播放时长事件
     * 
     * @param event
     */
    public void sendEvent(LivePlayEvent event) {
        if (event == null) {
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        map.put("C3", event.getSource());
        map.put("C4", event.getPlayTime());
        map.put("C5", event.getBitrate());
        // The channel name fills C6 where the on-demand layout has movie fields; like the play
        // time sender, this one writes no log line before sending.
        map.put("C6", event.getChannelName());

        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 直播节目单事件
     * 
     * @param event
     */
    public void sendEvent(LiveProgramEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send live program event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        // Three slots; C3 is the channel name.
        map.put("C3", event.getChannelName());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 筛选内容事件
     * 
     * @param event
     */
    public void sendEvent(FilterContentEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send filter content event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        // C3 carries the filter values as one string, then the type in C4.
        map.put("C3", event.getFilterValues());
        map.put("C4", event.getMovieType());
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * 视频简单介绍显示时长事件
     * 
     * @param event
     */
    public void sendEvent(DescriptionShowEvent event) {
        if (event == null) {
            return;
        }

        Logger.d(TAG, "send description show event.");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("C1", getProjectId());
        map.put("C2", event.getUserType());
        map.put("C3", event.getMovieType());
        map.put("C4", event.getMovieName());
        // Four slots: project id, user type, type and name.
        sendEvent(event.getEventName(), event.getTableName(), map);
        setParams(map, event.getTableName());
        sendHiAnalytic(event.getEventName(), map);
    }

    /**
     * Edata gate: drops the report when no access key was found at init, then when the logic
     * instance is missing. The flag is checked first, so a setup without a key returns with no
     * warning; only a missing instance is logged.
     */
    private void sendEvent(String eventId, String tableName, Map<String, String> map) {
        if (!eDateEnable) {
            return;
        }
        if (mStatLogic == null) {
            Logger.w(TAG, "sendEvent, mStatLogic is null.");
            return;
        }
        mStatLogic.onEvent(eventId, tableName, map);
    }

    /**
     * 读取配置中心，判断EDate上报标识
     * 
     * @return
     */
    private boolean isReportTestEdata() {
        Logger.i(TAG, "isReportTestEdata in");

        String result = (String) ConfigCenterWrapper.getInstance().get("cfg_top_use_test_edata");
        Logger.i(TAG, "isReportTestEdata result = " + result);

        // Empty, null or "0" mean production; only exactly "1" selects test, and any other value
        // such as "2" or " 1" also returns false below.
        if (StringUtil.isEmpty(result) || REPORT_PUBLISH_EDATA.equals(result)) {
            Logger.d(TAG, "isReportTestEdata is null ");

            return false;
        }

        return REPORT_TEST_EDATA.equals(result);
    }

    /**
     * The address of the app's own server (config.xml's topIp), which also collects the
     * statistics; empty before the local config is loaded.
     */
    private String getServerUrl() {
        // A missing entry becomes "", so callers can concatenate or trim without a null check.
        String serverUrl = (String) ConfigCenterWrapper.getInstance().get("cfg_top_server_base_url");
        return serverUrl == null ? "" : serverUrl;
    }

    /**
     * 获得大项目的项目ID
     * 
     * @return
     */
    private String getProjectId() {
        // Read on every send, so a change in the config center applies from the next event; the
        // cast throws if the stored value is not a String.
        return (String) ConfigCenterWrapper.getInstance().get("cfg_top_be_id");
    }

}
