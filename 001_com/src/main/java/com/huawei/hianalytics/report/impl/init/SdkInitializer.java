/*
 * Initializes the analytics SDK once per process from a ConfigHolder and a Context, filling the
 * shared ConfigManager, SdkConfig and AnalyticsConfig singletons. init copies the switch settings
 * and the log-server settings from SdkInfo, reads SIM operator codes, and restores the upload URL
 * and a persistent uuid from the "global_v2" preferences. It then filters and applies the
 * collector URLs and hands the context and config to AutoReporter and LogUploadManager. Later
 * calls only log and return, because the initialized flag is set only at the end of a full run.
 */
package com.huawei.hianalytics.report.impl.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hianalytics.global.AnalyticsConfig;
import com.huawei.hianalytics.global.ConfigManager;
import com.huawei.hianalytics.global.SdkConfig;
import com.huawei.hianalytics.appcontext.AppContextHolder;
import com.huawei.hianalytics.log.Logger2;
import com.huawei.hianalytics.config.ConfigHolder;
import com.huawei.hianalytics.config.SdkInfo;
import com.huawei.hianalytics.config.SwitchConfig;
import com.huawei.hianalytics.report2.AutoReporter;
import com.huawei.hianalytics.uplogload.LogUploadManager;
import com.huawei.hianalytics.util.CacheCodec;
import com.huawei.hianalytics.util.DeviceInfo;
import com.huawei.hianalytics.util.PermissionUtil;
import com.huawei.hianalytics.util.PreferenceUtil;
import com.huawei.hianalytics.util.StringUtil2;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkInitializer {

  /**
   * Holds the application context rather than the caller's context, so this static field does not
   * keep an Activity alive.
   */
  @SuppressLint({"StaticFieldLeak"})
   private static Context appContext = null;

  private static ConfigManager sdkConfig;

  private static SdkConfig reportCache;

  private static AnalyticsConfig logServerConfig;

   /**
    * Volatile so the flag set at the end of init is seen by other threads; init itself is
    * synchronized, so concurrent first calls run one after another.
    */
   private static volatile boolean initialized = false;

  /**
   * An entry with an empty value is dropped. A non-empty entry is also dropped when
   * PermissionUtil.matchesRegex returns true for it against the hicloud https pattern; otherwise
   * it stays in the map.
   */
  private static void validateUrlOfType(Map<Object, String> configMap, String configKey) {
    String urlValue = configMap.get(configKey);
    if (TextUtils.isEmpty(urlValue)) {
      Logger2.info("HiAnalytics", "No URL of this type. type : " + configKey);
      configMap.remove(configKey);
      return;
    }
    if (PermissionUtil.matchesRegex(urlValue, "(https://)[a-zA-Z0-9-_]+[\\.a-zA-Z0-9_-]*(\\.hicloud\\.com)(:(\\d){2,5})?(\\\\|\\/)?")) {
      Logger2.warn("HiAnalytics", "collectURL Parameter validation does not pass! urlType : " + configKey);
      configMap.remove(configKey);
    }
  }

  public static synchronized void init(ConfigHolder configHolder, Context context) {
    if (initialized) {
      String apkName = (appContext != null) ? appContext.getPackageName() : "";
      Logger2.info("HiAnalytics", "Builder.create() was executed. this sdk is init. app : " + apkName);
      return;
    }
    // Returning here leaves initialized false, so a later call with valid arguments can still
    // initialize.
    if (configHolder == null || context == null) {
      Logger2.error("HiAnalyticsImpl", "managerConfig or context is null");
      return;
    }
    appContext = context.getApplicationContext();
    sdkConfig = ConfigManager.getInstance();
    reportCache = new SdkConfig();
    logServerConfig = AnalyticsConfig.getInstance();
    // The two config objects are attached to the ConfigManager singleton before any load call, so
    // each load runs with the objects already wired.
    sdkConfig.sdkConfig = reportCache;
    sdkConfig.analyticsConfig = logServerConfig;
    reportCache.load();
    logServerConfig.load();
    sdkConfig.loadConfig();
    SwitchConfig switchConfig = configHolder.switchConfig;
    Context cachedContext = appContext;
    sdkConfig.debugMode = switchConfig.debugMode;
    sdkConfig.reportEnabled = switchConfig.reportEnabled;
    sdkConfig.cacheEnabled = switchConfig.cacheEnabled;
    sdkConfig.sdkConfig.androidId = StringUtil2.sanitize("androidID", switchConfig.reportUrl, 4096);
    sdkConfig.sdkConfig.enabled = switchConfig.enabled;
    sdkConfig.udid = StringUtil2.sanitize("udid", switchConfig.channel, 4096);
    // The IMEI value is taken only when no udid was supplied, so at most one of the two is set
    // here.
    if (TextUtils.isEmpty(sdkConfig.udid)) {
      sdkConfig.imei = StringUtil2.sanitize("IMEI", switchConfig.configUrl, 4096);
    }
    String channelCache = switchConfig.collectUrl;
    sdkConfig.sdkConfig.channel = TextUtils.isEmpty(StringUtil2.sanitize("channel", channelCache, 256)) ? PermissionUtil.getChannel(cachedContext) : channelCache;
    // The appID must match the pattern, which allows at most 256 characters starting with a
    // letter, digit or underscore. The package name is passed as the last argument.
    sdkConfig.appId = StringUtil2.sanitize("appID", switchConfig.appId, "[a-zA-Z0-9_][a-zA-Z0-9. _-]{0,255}",
            DeviceInfo.getPackageName(cachedContext));
    AnalyticsConfig managerConfig = logServerConfig;
    SdkInfo sdkInfo = configHolder.sdkInfo;
    // Only versionCode 3 to 6 is accepted as the log level. Any other value, or a missing SdkInfo,
    // sets the defaults: level 4, interval 3, count 5, no MCC and no tags.
    if (sdkInfo == null || sdkInfo.versionCode < 3 || sdkInfo.versionCode > 6) {
      Logger2.error("HiAnalytics", "logServer can not init. parameter Incorrect");
      managerConfig.logLevel = 4;
      managerConfig.policyInterval = 3;
      managerConfig.uploadCount = 5;
      managerConfig.mcc = "";
      managerConfig.uploadPolicy = 0;
      managerConfig.setTags(new String[0]);
    } else {
      managerConfig.logLevel = sdkInfo.versionCode;
      managerConfig.uploadCount = StringUtil2.sanitize(sdkInfo.sdkLevel, 5);
      managerConfig.policyInterval = StringUtil2.sanitize(sdkInfo.buildNumber, 3);
      managerConfig.logUrl = StringUtil2.sanitize("logUrl", sdkInfo.sdkVersion, "(https://)[a-zA-Z0-9-_]+[\\.a-zA-Z0-9_-]*(\\.hicloud\\.com)(:(\\d){2,5})?(\\\\|\\/)?", "");
      // A log server on the app's own collector (its "oper" collect URL) is taken as well.
      String collectUrl = configHolder.switchConfig.extras.get("oper");
      if (TextUtils.isEmpty(managerConfig.logUrl) && !TextUtils.isEmpty(collectUrl)
              && sdkInfo.sdkVersion != null && sdkInfo.sdkVersion.startsWith(collectUrl)) {
        managerConfig.logUrl = sdkInfo.sdkVersion;
      }
      // The MCC must parse to a number from 100 to 999. For example, "460" is kept as "460", while
      // "46" or "abc" both leave the MCC empty.
      try{
        int i= Integer.parseInt(sdkInfo.sdkName);
        if (i > 999 || i < 100) {
          Logger2.error("HiAnalytics", "MCC setting error,please set up correctly");
          managerConfig.mcc = "";
        } else {
          managerConfig.mcc = String.valueOf(i);
        }
      }catch(NumberFormatException e){
        Logger2.error("HiAnalytics", "logMacc is not a number!please set up correctly");
        managerConfig.mcc = "";
      }
      String[] strArray = sdkInfo.getTags();
      if (sdkInfo.state==0 || sdkInfo.state==1)
        managerConfig.uploadPolicy = sdkInfo.state;
      else{
        Logger2.info("HiAnalytics", "The code of list is wrong.Code will be set default code.");
        managerConfig.uploadPolicy = 0;
        managerConfig.setTags(new String[0]);
      }
      // The limit is measured on the Arrays.toString form, brackets and separators included. If
      // that text is longer than 204800 characters, all tags are dropped rather than cut down.
      String throwableInfoStr = Arrays.toString(strArray);
      if (throwableInfoStr.length() > 204800) {
        Logger2.error("HiAnalytics", "The throwableInfo parameter is too long!");
        strArray = new String[0];
      }
      managerConfig.setTags(strArray);
    }
    sdkConfig.emuiVersion = CacheCodec.getSystemProperty("ro.build.version.emui", "");
    sdkConfig.packageName = DeviceInfo.getPackageName(appContext);
    sdkConfig.versionName = DeviceInfo.getVersionName(appContext);
    Context phoneContext = appContext;
    Pair<String, String> mccMnc;
    // Without READ_PHONE_STATE, and likewise with no TelephonyManager or with a SIM state other
    // than 5 (ready), both MCC and MNC are empty strings.
    if (PermissionUtil.isPermissionDenied(phoneContext, "android.permission.READ_PHONE_STATE")) {
      Logger2.error("HiAnalytics/stringUtil", "getMccAndMnc() Pair value is empty");
      mccMnc = new Pair<>("", "");
    } else {
      TelephonyManager telephonyManager = (TelephonyManager) phoneContext.getSystemService("phone");
      if (telephonyManager == null) {
        mccMnc = new Pair<>("", "");
      } else if (telephonyManager.getSimState() != 5) {
        mccMnc = new Pair<>("", "");
      } else {
        String networkOperator = telephonyManager.getNetworkOperator();
        if (!TextUtils.isEmpty(networkOperator) && !TextUtils.equals(networkOperator, "null")) {
          // Operator code is the 3-digit MCC followed by the MNC
          if (networkOperator.length() > 3) {
            String mcc = networkOperator.substring(0, 3);
            String mnc = networkOperator.substring(3);
            mccMnc = new Pair<>(mcc, mnc);
          } else {
            mccMnc = new Pair<>("", "");
          }
        } else {
          mccMnc = new Pair<>("", "");
        }
      }
    }
    reportCache.mcc = mccMnc.first;
    reportCache.mnc = mccMnc.second;
    ConcurrentHashMap<Object, String> urlMap = configHolder.switchConfig.extras;
    SharedPreferences globalPrefs = PreferenceUtil.getSharedPreferences(appContext, "global_v2");
    String uploadUrl = (String) PreferenceUtil.getValue(globalPrefs, "upload_url", "");
    // A previously stored upload URL is put into the URL map under "preins" and turns off the
    // default URL. Without one, the default URL stays in use.
    if (TextUtils.isEmpty(uploadUrl)) {
      reportCache.useDefaultUrl = true;
    } else {
      urlMap.put("preins", uploadUrl);
      reportCache.useDefaultUrl = false;
    }
    String uuid = (String) PreferenceUtil.getValue(globalPrefs, "uuid", "");
    // The uuid is 32 hex characters, a random UUID with its dashes removed. It is saved on first
    // use and read back on every later start.
    if (TextUtils.isEmpty(uuid)) {
      uuid = UUID.randomUUID().toString().replace("-", "");
      reportCache.uuid = uuid;
      globalPrefs.edit().putString("uuid", uuid).apply();
    } else {
      reportCache.uuid = uuid;
    }
    // Only the "oper" and "maint" entries are filtered; a "preins" entry added above is not
    // checked.
    validateUrlOfType(urlMap, "oper");
    validateUrlOfType(urlMap, "maint");
    SdkConfig cacheHelper = reportCache;
    // The URL cache is cleared under the SdkConfig lock, so applyUrls starts from an empty cache.
    synchronized (cacheHelper.lock) {
      if (cacheHelper.urlCache != null) {
        cacheHelper.urlCache.clear();
      }
    }
    reportCache.applyUrls(urlMap);

    String appVersion;
    Context appCtx = appContext;
    SdkConfig sdkCfg = reportCache;
    // AutoReporter's static context and config are set first because reportNow below depends on
    // them.
    AutoReporter.appContext = appCtx.getApplicationContext();
    AutoReporter.sdkConfig = sdkCfg;
    appVersion = DeviceInfo.getVersionName(AutoReporter.appContext);
    SharedPreferences prefs = PreferenceUtil.getSharedPreferences(AutoReporter.appContext, "global_v2");
    String appVers = (String) PreferenceUtil.getValue(prefs, "app_ver", "");
    // On the first run the current version name is stored. When the stored version differs,
    // AutoReporter is marked initialized and a report is sent at once.
    if (TextUtils.isEmpty(appVers)) {
      Logger2.info("HiAnalytics/Server", "app ver is first save!");
      PreferenceUtil.putValue(prefs, "app_ver", appVersion);
    } else if (!appVersion.equals(appVers)) {
      Logger2.info("HiAnalytics/Server", "the appVers are different!");
      AutoReporter.sdkInitialized = true;
      AutoReporter.reportNow();
    }

    AppContextHolder.setAppContext(appContext);

    // The log uploader starts only when SdkInfo exists and both the MCC and the log URL survived
    // the checks above. An out-of-range versionCode leaves the MCC empty, so it also ends up here
    // with the uploader's context cleared.
    if (configHolder.sdkInfo == null) {
      LogUploadManager.appContext = null;
      Logger2.error("HiAnalytics", "Log server disabled.");
    } else {
      String mcc = logServerConfig.mcc;
      String logUrl = logServerConfig.logUrl;
      if (!TextUtils.isEmpty(mcc) && !TextUtils.isEmpty(logUrl)) {
        LogUploadManager.init(appContext);
      } else {
        LogUploadManager.appContext = null;
        Logger2.error("HiAnalytics", "log server init failure, Parameter error!");
      }
    }
    // Set only after every step has finished, so a call that returned early never marks the SDK as
    // initialized.
    initialized = true;
  }
}
