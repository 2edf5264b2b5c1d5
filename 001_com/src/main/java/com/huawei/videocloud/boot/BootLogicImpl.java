/*
 * Runs app startup and a few follow-up boot tasks, reporting results by sending empty messages
 * rather than returning values. prepare first checks for an app upgrade and resets the guide flag
 * if needed, then decrypts the app credentials from bundled XML files, then caches the client
 * settings, and finally calls loadTopConfig. loadTopConfig takes the project parameters first from
 * a stored response and then from the server, and cacheTopConfig copies them into
 * BootGlobalConfigWrapper, where queryStaticAd and other readers look them up by key. The bootDone
 * field is shared by these steps and decides whether a later server reply or failure is still
 * reported. init must run before the other calls because it fills the service fields they use.
 */
package com.huawei.videocloud.boot;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.bootconfig.BootConfig;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.logic.api.BootLogic;
import com.huawei.videocloud.config.model.ClientConfig;
import com.huawei.videocloud.config.model.CryptographyConfig;
import com.huawei.videocloud.config.model.FactorConfig;
import com.huawei.videocloud.config.model.SecretConfig;
import com.huawei.videocloud.config.model.TopConfig;
import com.huawei.videocloud.cache.AdPicCache;
import com.huawei.videocloud.cache.CipherDataLoader;
import com.huawei.videocloud.cache.DataUtils;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.share.ShareManager;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.huawei.videocloud.ui.App;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.AdMediaInfo;
import com.elrotec.plugable.api.videosdk.data.AdPolicy;
import com.elrotec.plugable.api.videosdk.request.advertisement.GetAdPolicyByIDRequest;
import com.elrotec.plugable.api.videosdk.request.advertisement.GetAdPolicyByIDResponse;
import com.elrotec.plugable.api.videosdk.request.project.getprojectparameter.GetProjectParameterRequest;
import com.elrotec.plugable.api.videosdk.request.project.getprojectparameter.GetProjectParameterResponse;

import java.io.File;
import java.util.List;

/**
 * Outcomes leave this class only through sendEmptyMessage, which it does not define itself, so
 * callers of prepare and release follow progress by watching for 50000001, 50000002 and 50000003.
 */
public class BootLogicImpl extends BaseLogic implements BootLogic {

    /**
     * Both services are looked up by name and can come back null. loadTopConfig, refresh and
     * isShown check for null, but queryStaticAd calls videoSdk directly, so this has to run first.
     * The one AdPolicyCallback made here is reused for every static ad request.
     */
    @Override
    public void init() {
        Logger.d("BootLogicImpl", " init videoSDKService !");
        videoSdk = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
        userMgr = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        adPolicyCallback = new AdPolicyCallback();
    }

    /**
     * The four stages run in a fixed order. loadTopConfig is reached even when the local stage has
     * already sent 50000001, so a caller can receive 50000001 and then 50000002 or 50000003 from
     * the same call.
     */
    @Override
    public final void prepare() {
        boolean isDecryptSuccess = true;
        Logger.d("BootLogicImpl", "App, init app !");
        // The block runs only when the stored code is below the current one, so the same version
        // or a downgrade skips it. For example, a stored 41 and a current 42 enter the block, and
        // 42 is stored, so the next launch at 42 skips it.
        int lastLaunchAppVersionCode = BootConfig.getInstance().getLastLaunchVersionCode();
        int curAppVersionCode = AppUtils.getVersionCode();
        Logger.i("BootLogicImpl",
                "App, checkAppVersionCode, lastLaunchAppVersionCode is " + lastLaunchAppVersionCode
                        + "curAppVersionCode is "
                        + curAppVersionCode);
        if (lastLaunchAppVersionCode < curAppVersionCode) {
            int lastGuideVersion = BootConfig.getInstance().getBootGuideVersion();
            // If the resource string is not a number, the value stays 0. Since 0 is not greater
            // than any non-negative stored version, a bad resource leaves the guide flag alone.
            int curGuideVersion = 0;
            try {

                curGuideVersion = Integer.parseInt(App.getContext().getString(R.string.m_guide_version));

            } catch (NumberFormatException ex) {
                Logger.e("BootLogicImpl", "parse curGuideVersion exception", ex);
            }
            Logger.d("BootLogicImpl", "lastGuideVersion = " + lastGuideVersion + "， " + "curGuideVersion = "
                    + curGuideVersion);
            // Resets the flag that hide sets to true, so a newer guide version
            // undoes an earlier mark. For example, stored guide version 2 and resource version 3
            // resets the flag and stores 3.
            if (curGuideVersion > lastGuideVersion) {
                BootConfig.getInstance().setShowGuideView(false);
                BootConfig.getInstance().setBootGuideVersion(curGuideVersion);
            }
            // The new code is saved whatever the guide comparison decided, so this whole check
            // happens once per upgrade.
            BootConfig.getInstance().setLastLaunchVersionCode(curAppVersionCode);
        }
        Logger.d("BootLogicImpl", "App, checkAppVersionCode success.");

        Logger.d("BootLogicImpl", "App, start load local config");
        LocalConfigLoader.getInstance();
        CryptographyConfig cryptographyConfig = LocalConfigLoader.loadConfig("cryptography.xml",
                CryptographyConfig.class);
        FactorConfig factorConfig = LocalConfigLoader.loadConfig("factor.xml", FactorConfig.class);
        SecretConfig secretConfig = LocalConfigLoader.loadConfig("secret.xml", SecretConfig.class);

        // Each check runs only if every earlier one passed. The first empty value logs, marks
        // failure and skips the rest. For the cryptography and factor files, only the presence of
        // their keys is checked here.
        if (StringUtil.isEmpty(cryptographyConfig.keyCryptography)) {
            Logger.e("BootLogicImpl", "cryptography is null.");
            isDecryptSuccess = false;
        } else if (StringUtil.isEmpty(factorConfig.keyFactor)) {
            Logger.e("BootLogicImpl", "factor is null.");
            isDecryptSuccess = false;
        } else {
            String commonKey = secretConfig.commonKey;
            // 增加备用key的逻辑
            if (null == commonKey || commonKey.length() <= 8) {
                commonKey = commonKey + "<common-key-suffix>";
            }
            if (StringUtil.isEmpty(commonKey)) {
                Logger.e("BootLogicImpl", "commonKey is null.");
                isDecryptSuccess = false;
            } else {
                String commonSecret = secretConfig.commonSecret;
                if (StringUtil.isEmpty(commonSecret)) {
                    Logger.e("BootLogicImpl", "commonSecret is null.");
                    isDecryptSuccess = false;
                } else {
                    String appKey = secretConfig.appKey;
                    if (StringUtil.isEmpty(appKey)) {
                        Logger.e("BootLogicImpl", "appKey is null.");
                        isDecryptSuccess = false;
                    } else {
                        String appSecret = secretConfig.appSecret;
                        if (StringUtil.isEmpty(appSecret)) {
                            Logger.e("BootLogicImpl", "appSecret is null.");
                            isDecryptSuccess = false;
                        } else {
                            // appKey and appSecret in secret.xml are ciphertext decrypted with the
                            // common key and secret. Only the decrypted pair is written to the
                            // global config, and the log masks both.
                            CipherDataLoader cipherDataLoader = new CipherDataLoader(commonKey, commonSecret);
                            String decryptedAppKey = cipherDataLoader.decryptData(appKey);
                            String decryptedAppSecret = cipherDataLoader.decryptData(appSecret);
                            Logger.d("BootLogicImpl", "decrypted appKey : ******" + ", appSecret : ******");

                            BootGlobalConfigWrapper bootGlobalConfig = BootGlobalConfigWrapper.getInstance();
                            bootGlobalConfig.putString("cfg_AppKey", decryptedAppKey);
                            bootGlobalConfig.putString("cfg_AppSecret", decryptedAppSecret);
                        }
                    }
                }
            }
        }

        LocalConfigLoader.getInstance();
        ClientConfig clientConfig = LocalConfigLoader.loadConfig("config.xml", ClientConfig.class);
        // A missing config.xml and a failure in the credential chain above are reported the same
        // way, with one 50000001. Nothing from config.xml is cached in either case.
        if (clientConfig == null || !isDecryptSuccess) {
            Logger.w("BootLogicImpl", "loadLocalConfig failed, no localConfig");
            sendEmptyMessage(50000001);
        } else {
            String topServerBaseUrl = DataUtils.normalizeUrl(clientConfig.topIp);
            Logger.d("BootLogicImpl", "loadLocalConfig success, cache top server url, value is " + topServerBaseUrl);
            BootGlobalConfigWrapper.getInstance().putString("cfg_top_server_base_url",
                    topServerBaseUrl);

            String beId = clientConfig.clientInfoBeId;
            Logger.d("BootLogicImpl", "loadLocalConfig success, cache be id, value is " + beId);
            BootGlobalConfigWrapper.getInstance().putString("cfg_top_be_id", beId);

            // The client version comes from the loader instance itself, not from a field of
            // config.xml.
            String appVersion = LocalConfigLoader.getInstance().getAppVersion();
            Logger.d("BootLogicImpl", "loadLocalConfig success, cache client version, value is " + appVersion);
            BootGlobalConfigWrapper.getInstance().putString("cfg_top_static_client_version",
                    appVersion);
            Logger.d("BootLogicImpl", "App, start load local config success.");
        }

        // This runs whatever the local stage decided, so top config can still succeed after a
        // local failure.
        loadTopConfig();
    }

    /**
     * Only the top-config stage is run again. Version checks, credentials and config.xml are not
     * reloaded.
     */
    @Override
    public final void release() {
        Logger.d("BootLogicImpl", "Retry to get top config !");
        loadTopConfig();
    }

    /**
     * Delegates to refresh, so it either reports an existing login or starts a new attempt.
     */
    @Override
    public final void reset() {
        Logger.d("BootLogicImpl", "Retry to login !");
        refresh();
    }

    /**
     * Returns the policy-view flag that show sets through markPolicyViewShown.
     */
    @Override
    public final boolean isReady() {
        return BootConfig.getInstance().isShowPolicyView();
    }

    /**
     * Returns the guide-view flag that hide sets to true and that prepare clears when the guide
     * version rises.
     */
    @Override
    public final boolean isEnabled() {
        return BootConfig.getInstance().isShowGuideView();
    }

    @Override
    public final void show() {
        BootConfig.getInstance().markPolicyViewShown();
    }

    @Override
    public final void hide() {
        BootConfig.getInstance().setShowGuideView(true);
    }

    /**
     * Works only from keys that cacheTopConfig has stored, and the result arrives later in
     * AdPolicyCallback. The outcome depends on the keys. A key of "1" turns ads off. An empty show
     * id also clears the ad cache. Any other key, including null, leads to a request with the show
     * id.
     */
    @Override
    public final void queryStaticAd() {
        Logger.d("BootLogicImpl", "getAdPolicyByID start.");

        BootGlobalConfigWrapper globalConfig = BootGlobalConfigWrapper.getInstance();
        String staticAdKey = globalConfig.getString("cfg_top_static_ad_key");
        // Calling equals on the literal handles a null key: a null or any value other than "1"
        // goes on to the request branch.
        if ("1".equals(staticAdKey)) {
            AdPicCache.getInstance().clearCache();
            Logger.d("BootLogicImpl", "staticAdKey is 1, close AD.");
        } else {
            GetAdPolicyByIDRequest request = new GetAdPolicyByIDRequest();
            String staticAdShowId;
            // The package check picks which of the two stored show ids is used. The key ending in
            // "_new" is read only when isMobilink is true.
            if (PackageUtil.isMobilink()) {
                staticAdShowId = globalConfig
                        .getString("cfg_top_static_ad_show_id_new");
            } else {
                staticAdShowId = globalConfig
                        .getString("cfg_top_static_ad_show_id");
            }

            // Clearing the cache here, as in the "1" branch, keeps an older downloaded ad from
            // being shown when no ad is configured now.
            if (StringUtil.isEmpty(staticAdShowId)) {
                AdPicCache.getInstance().clearCache();
                Logger.d("BootLogicImpl", "staticAdShowId is null. ");
            } else {
                request.setPoId(staticAdShowId);
                videoSdk.send(request, adPolicyCallback);
            }
        }
    }

    /**
     * Two sources are used in order. A valid stored response is copied straight away and sets
     * bootDone. The server is then asked in every case where videoSdk exists. A valid server reply
     * is always stored as the new cached item but is copied into the global config only when
     * bootDone is still false. So after a cache hit, this session keeps the cached values and the
     * fresh ones are used on the next call.
     */
    private void loadTopConfig() {
        Logger.d("BootLogicImpl", "App, start loading top config");

        TopConfig topConfig = DataUtils.parseTopConfig(BootConfig.getInstance().getTopConfigItem());
        if (DataUtils.isTopConfigValid(topConfig)) {
            Logger.i("BootLogicImpl", "App, load top config from cache.");
            // On the cache path this key is emptied, and only the server reply at 258 fills it. It
            // therefore stays empty until a valid reply arrives, even when the cached response has
            // a value.
            BootGlobalConfigWrapper.getInstance()
                    .putString("cfg_top_apply_gift_product", "");
            cacheTopConfig(topConfig);
            onLoadSuccess();
        }

        // Without the video service, the failure message goes out only if the cache did not
        // already produce a success.
        if (null == videoSdk) {
            Logger.i("BootLogicImpl", "loadTopConfig, no videoSDKService.");
            if (!bootDone) {
                sendEmptyMessage(50000003);
            }
            return;
        }

        GetProjectParameterRequest request = new GetProjectParameterRequest();
        request.setQueryType("0");
        // The anonymous callback reads bootDone from the enclosing instance when the reply comes,
        // not when the request is sent.
        videoSdk.send(request, new CallbackBridge() {
            @Override
            protected final void postOnSuccess(ResultData resultData) {
                Logger.d("BootLogicImpl", "App, loadTopConfig postOnSuccess.");
                GetProjectParameterResponse response = (GetProjectParameterResponse) resultData.getData();
                TopConfig topConfig = DataUtils.parseTopConfig(response);
                if (DataUtils.isTopConfigValid(topConfig)) {
                    Logger.i("BootLogicImpl", "App, postOnSuccess, load top config from server success.");
                    // The raw response is stored, in the same form parsed at 230, so the next call
                    // to loadTopConfig can use it as the cached source.
                    BootConfig.getInstance().setTopConfigItem(response);
                    BootGlobalConfigWrapper.getInstance()
                            .putString("cfg_top_apply_gift_product", topConfig.applyGiftProduct);
                    // This guard stops a second copy and a second success message after the cache
                    // path has already succeeded.
                    if (!bootDone) {
                        cacheTopConfig(topConfig);
                        onLoadSuccess();
                    }
                } else {
                    Logger.i("BootLogicImpl", "App, postOnSuccess, load top config from server failed.");
                    doFailed();
                }
            }

            @Override
            protected final void postOnFailed(ResultData resultData) {
                Logger.i("BootLogicImpl", "App, postOnFailed, load top config from server failed.");
                doFailed();
            }
        });
    }

    /**
     * Failures are reported only before the first success. A cache hit followed by a server error
     * therefore produces only 50000002, while a cache miss followed by a server error produces one
     * 50000003.
     */
    private void doFailed() {
        Logger.d("BootLogicImpl", "doFailed start.");
        if (!bootDone) {
            sendEmptyMessage(50000003);
        }
    }

    /**
     * bootDone is set before the message goes out and is never cleared in this class. The cache
     * path at 231 does not check it, so a later release with a valid cache copies the values and
     * sends 50000002 again, while server replies stop being copied.
     */
    private void onLoadSuccess() {
        Logger.d("BootLogicImpl", "App, doSuccess start.");
        bootDone = true;
        sendEmptyMessage(50000002);
    }

    /**
     * Copies each TopConfig field into the global config under a fixed key. Fields that hold URLs
     * pass through DataUtils.normalizeUrl, and the others are stored as given. Readers find these
     * values by the exact key string, so a key here and its reader must change together.
     */
    private static void cacheTopConfig(TopConfig libBootTopConfig) {
        BootGlobalConfigWrapper bootGlobalConfig = BootGlobalConfigWrapper.getInstance();
        bootGlobalConfig
                .putString("cfg_mobile_web_base_url",
                        DataUtils.normalizeUrl(libBootTopConfig.mobileWebBaseUrl));

        bootGlobalConfig.putString("cfg_top_ext_agreement_url",
                libBootTopConfig.extAgreementUrl);
        bootGlobalConfig.refreshAgreementUrl();

        bootGlobalConfig.putString("cfg_top_support_agreement", libBootTopConfig.supportAgreement);
        bootGlobalConfig.putString("agreement_version", libBootTopConfig.agreementVersion);
        // 缓存服务器返回的语言配置
        LanguageSettingMgr.getInstance().cacheServerLanguage(libBootTopConfig.language);
        bootGlobalConfig
                .putString("cfg_top_update_by_gp", libBootTopConfig.updateByGp);
        // Currency code is the only entry in this method stored with putObject instead of
        // putString, so any change here has to keep the two in step with its readers.
        bootGlobalConfig.putObject("cfg_top_currency_code", libBootTopConfig.currencyCode);
        bootGlobalConfig
                .putString("cfg_top_currency_rate", libBootTopConfig.currencyRate);
        bootGlobalConfig
                .putString("cfg_top_calling_code", libBootTopConfig.callingCode);
        bootGlobalConfig
                .putString("cfg_epg_subnet_id", libBootTopConfig.epgSubnetId);
        bootGlobalConfig.putString("cfg_top_hvs_area_id", libBootTopConfig.hvsAreaId);
        bootGlobalConfig.putString("cfg_top_hvs_boss_id", libBootTopConfig.hvsBossId);
        bootGlobalConfig
                .putString("cfg_top_tvod_sub_mode", libBootTopConfig.tvodSubMode);
        bootGlobalConfig
                .putString("cfg_top_svod_sub_mode", libBootTopConfig.svodSubMode);
        bootGlobalConfig
                .putString("cfg_top_object_category", libBootTopConfig.objectCategory);
        bootGlobalConfig
                .putString("cfg_use_https_switch", libBootTopConfig.useHttpsSwitch);
        bootGlobalConfig
                .putString("cfg_open_live_func_switch", libBootTopConfig.openLiveFuncSwitch);
        bootGlobalConfig
                .putString("cfg_top_passwd_login_enable", libBootTopConfig.passwdLoginEnable);
        bootGlobalConfig
                .putString("cfg_top_use_country_code", libBootTopConfig.useCountryCode);
        bootGlobalConfig
                .putString("cfg_eds_server_login_url",
                        DataUtils.normalizeUrl(libBootTopConfig.edsServerLoginUrl));
        bootGlobalConfig
                .putString("cfg_miniboss_url1",
                        DataUtils.normalizeUrl(libBootTopConfig.minibossUrl1));
        bootGlobalConfig.putString("cfg_top_contact_Us", libBootTopConfig.contactUs);
        bootGlobalConfig
                .putString("cfg_cdn_url",
                        DataUtils.normalizeUrl(libBootTopConfig.cdnUrl));
        bootGlobalConfig.putString("cfg_mobile_Flow_Warn", libBootTopConfig.mobileFlowWarn);
        bootGlobalConfig
                .putString("cfg_top_guest_need_login", libBootTopConfig.guestNeedLogin);
        bootGlobalConfig
                .putString("cfg_miniboss_url2",
                        DataUtils.normalizeUrl(libBootTopConfig.minibossUrl2));
        bootGlobalConfig
                .putString("cfg_top_facebook_aceess_key", libBootTopConfig.facebookAccessKey);
        bootGlobalConfig
                .putString("cfg_top_edata_aceess_key", libBootTopConfig.edataAccessKey);
        bootGlobalConfig
                .putString("cfg_top_twitter_aceess_key", libBootTopConfig.twitterAccessKey);
        bootGlobalConfig
                .putString("cfg_top_twitter_aceess_secret", libBootTopConfig.twitterAccessSecret);
        bootGlobalConfig
                .putString("cfg_top_use_new_authenticator", libBootTopConfig.useNewAuthenticator);

        bootGlobalConfig.putString("cfg_top_vod_share_text_map", libBootTopConfig.vodShareTextMap);
        bootGlobalConfig.putString("cfg_top_vod_fb_share_url",
                DataUtils.normalizeUrl(libBootTopConfig.vodFbShareUrl));
        bootGlobalConfig.putString("cfg_top_vod_tw_share_url",
                DataUtils.normalizeUrl(libBootTopConfig.vodTwShareUrl));

        bootGlobalConfig.putString("cfg_top_live_share_text_map ", libBootTopConfig.liveShareTextMap);
        bootGlobalConfig.putString("cfg_top_live_fb_share_url",
                DataUtils.normalizeUrl(libBootTopConfig.liveFbShareUrl));
        bootGlobalConfig.putString("cfg_top_live_tw_share_url",
                DataUtils.normalizeUrl(libBootTopConfig.liveTwShareUrl));

        bootGlobalConfig.putString("cfg_top_serial_share_text_map",
                libBootTopConfig.serialShareTextMap);
        bootGlobalConfig.putString("cfg_top_serial_fb_share_url",
                DataUtils.normalizeUrl(libBootTopConfig.serialFbShareUrl));
        bootGlobalConfig.putString("cfg_top_serial_tw_share_url",
                DataUtils.normalizeUrl(libBootTopConfig.serialTwShareUrl));

        bootGlobalConfig.putString("cfg_top_playlet_share_text_map",
                libBootTopConfig.playletShareTextMap);
        bootGlobalConfig.putString("cfg_top_playlet_fb_share_url",
                DataUtils.normalizeUrl(libBootTopConfig.playletFbShareUrl));
        bootGlobalConfig.putString("cfg_top_playlet_tw_share_url",
                DataUtils.normalizeUrl(libBootTopConfig.playletTwShareUrl));

        bootGlobalConfig.putString("cfg_top_language_range",
                libBootTopConfig.languageRange);
        bootGlobalConfig
                .putString("cfg_top_sensitive_word_key", libBootTopConfig.sensitiveWordKey);
        bootGlobalConfig
                .putString("cfg_top_verification_code_login_enable",
                        libBootTopConfig.verificationCodeLoginEnable);
        bootGlobalConfig.putString("cfg_top_use_test_edata", libBootTopConfig.useTestEdata);
        bootGlobalConfig.putString("cfg_top_log_level", libBootTopConfig.logLevel);
        bootGlobalConfig.putString("cfg_top_vod_lable", libBootTopConfig.vodLabel);
        bootGlobalConfig.putString("cfg_top_live_lable", libBootTopConfig.liveLabel);

        bootGlobalConfig.putString("top_cfg_special_password_character", libBootTopConfig.specialPasswordCharacter);
        bootGlobalConfig.putString("top_cfg_estimate_password_strength",
                libBootTopConfig.estimatePasswordStrength);
        bootGlobalConfig.putString("top_cfg_landscope_poster", libBootTopConfig.landscapePoster);
        bootGlobalConfig.putString("top_cfg_support_download", libBootTopConfig.supportDownload);

        bootGlobalConfig.putString("top_cfg_hard_decode_devices",
                libBootTopConfig.hardDecodeDevices);

        // The static ad fields written here are the ones queryStaticAd reads later, so ads
        // depend on a top config having been cached first.
        bootGlobalConfig.putString("cfg_top_static_ad_key", libBootTopConfig.staticAdKey);
        bootGlobalConfig.putString("cfg_top_static_ad_show_id",
                libBootTopConfig.staticAdShowId);
        bootGlobalConfig.putString("cfg_top_static_ad_show_id_new",
                libBootTopConfig.staticAdShowIdNew);
        bootGlobalConfig.putString("cfg_top_static_ad_show_time",
                libBootTopConfig.staticAdShowTime);
        bootGlobalConfig.putString("cfg_top_gcm_project_id", libBootTopConfig.gcmProjectId);

        bootGlobalConfig.putString("cfg_top_ad_root_url", libBootTopConfig.adRootUrl);
        bootGlobalConfig.putString("cfg_top_currency_code_text",
                libBootTopConfig.currencyCodeText);
        bootGlobalConfig
                .putString("cfg_top_show_unsubscribe", libBootTopConfig.showUnsubscribe);
        bootGlobalConfig
                .putString("cfg_top_block_wifi_access", libBootTopConfig.blockWifiAccess);
        bootGlobalConfig
                .putString("cfg_top_sms_code_pattern", libBootTopConfig.smsCodePattern);

        bootGlobalConfig.putString("cfg_top_auto_fill_sms_code",
                libBootTopConfig.autoFillSmsCode);
        bootGlobalConfig.putString("cfg_top_sms_verify_code_key",
                libBootTopConfig.smsVerifyCodeKey);
        bootGlobalConfig.putString("cfg_top_support_feedback", libBootTopConfig.supportFeedback);
        bootGlobalConfig.putString("cfg_top_support_faq", libBootTopConfig.supportFaq);
        bootGlobalConfig
                .putString("cfg_top_base_visit_times", libBootTopConfig.baseVisitTimes);
        bootGlobalConfig
                .putString("cfg_top_support_facebookshare", libBootTopConfig.supportFacebookShare);
        bootGlobalConfig
                .putString("cfg_top_support_twittershare", libBootTopConfig.supportTwitterShare);

        bootGlobalConfig.putString("cfg_top_support_tstv", libBootTopConfig.supportTstv);
        bootGlobalConfig
                .putString("cfg_top_playlet_auto_play", libBootTopConfig.playletAutoPlay);
        bootGlobalConfig
                .putString("cfg_top_support_catchup_tv", libBootTopConfig.supportCatchupTv);
        bootGlobalConfig.putString("cfg_top_support_ga", libBootTopConfig.supportGa);

        bootGlobalConfig.putString("cfg_top_ga_tracking_id", libBootTopConfig.gaTrackingId);
        bootGlobalConfig.putString("cfg_top_publish_time", libBootTopConfig.publishTime);
        bootGlobalConfig.putString("cfg_top_recommend_top", libBootTopConfig.recommendTop);
        bootGlobalConfig
                .putString("cfg_top_visit_times_weekly", libBootTopConfig.visitTimesWeekly);
        bootGlobalConfig.putString("cfg_top_you_may_like_switch",
                libBootTopConfig.youMayLikeSwitch);
        bootGlobalConfig.putString("cfg_top_you_may_like_layout",
                libBootTopConfig.youMayLikeLayout);

        bootGlobalConfig.putString("cfg_top_live_icon", libBootTopConfig.liveIcon);
        bootGlobalConfig
                .putString("cfg_top_playbill_days", libBootTopConfig.playbillDays);
        bootGlobalConfig.putString("cfg_top_integral_info", libBootTopConfig.integralInfo);
        bootGlobalConfig.putString("cfg_top_not_show_price", libBootTopConfig.notShowPrice);
        bootGlobalConfig
                .putString("cfg_top_hide_banner_name", libBootTopConfig.hideBannerName);
        bootGlobalConfig.putString("cfg_top_share_postor_server",
                libBootTopConfig.sharePosterServer);

        bootGlobalConfig.putString("cfg_top_youtube_category", libBootTopConfig.youtubeCategory);
        bootGlobalConfig.putString("cfg_top_offers_category", libBootTopConfig.offersCategory);
        bootGlobalConfig.putString("cfg_top_activity_server_url",
                libBootTopConfig.activityServerUrl);
        bootGlobalConfig
                .putString("cfg_top_not_support_auto", libBootTopConfig.notSupportAuto);
        bootGlobalConfig
                .putString("cgf_top_white_url_list", libBootTopConfig.whiteUrlList);
        bootGlobalConfig.putString("cgf_top_sensitive_white_url_list",
                libBootTopConfig.sensitiveWhiteUrlList);

        bootGlobalConfig
                .putString("cgf_top_try_again_time", libBootTopConfig.tryAgainTime);
        bootGlobalConfig
                .putString("cgf_top_search_category", libBootTopConfig.searchCategory);
        bootGlobalConfig.putString("cfg_top_phone_number_white_list",
                libBootTopConfig.phoneNumberWhiteList);
        bootGlobalConfig.putString("cgf_top_your_list", libBootTopConfig.yourList);

        bootGlobalConfig.putString("cfg_top_un_sub_sms_content",
                libBootTopConfig.unSubSmsContent);
        bootGlobalConfig.putString("cfg_top_un_sub_sms_number",
                libBootTopConfig.unSubSmsNumber);

        // Share setup runs only after the share keys and URLs above have been stored. Because it
        // sits at the end of this method, it runs again on every copy, from the cache or from the
        // server.
        Logger.d("BootLogicImpl", "initFacebookAndTwitter start.");
        ShareManager.getInstance().initShareFacebookLogic();
        ShareManager.getInstance().initShareTwitterLogic();

        Logger.d("BootLogicImpl", "App, cacheTopConfigItems finish.");
    }

    /**
     * There are three outcomes. With no user service it only logs. An authenticated user gets the
     * already-logged-in event on the common bus. Anyone else gets a login attempt.
     */
    @Override
    public final void refresh() {
        Logger.d("BootLogicImpl", "App, start login.");
        if (userMgr == null) {
            Logger.w("BootLogicImpl", "App, start login, no UserMgrService.");
        } else if (userMgr.isAuthenticated()) {
            Logger.i("BootLogicImpl", "App, start login, already login in.");
            // Posting the event instead of calling tryLogin avoids starting a second login for a
            // session that is already authenticated.
            EventMessage eventMessage = new EventMessage("event_already_login_success");
            EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
        } else {
            userMgr.tryLogin();
        }
    }

    /**
     * Reports whether the user service has cached login data. It returns false when the service is
     * missing.
     */
    @Override
    public final boolean isShown() {
        if (userMgr == null) {
            Logger.w("BootLogicImpl", "no UserMgrService, no login parameter cache.");
            return false;
        }
        return userMgr.isCacheAvailable();
    }

    /**
     * Filled by init and possibly null if the service is not registered.
     */
    private IServiceUserMgr userMgr;
    /**
     * One shared instance is enough because the callback class has no fields that would hold
     * per-request state.
     */
    private AdPolicyCallback adPolicyCallback;
    private IServiceVideoSDK videoSdk;
    /**
     * Starts false and becomes true only in onLoadSuccess.
     */
    private boolean bootDone = false;

    /**
     * A static nested class, so it keeps no reference to the boot logic. On success it writes the
     * ad fields into BootConfig and starts downloading the ad image.
     */
    private static final class AdPolicyCallback extends CallbackBridge {

        private AdPolicyCallback() {
        }

        @Override
        protected final void postOnSuccess(ResultData resultData) {
            Logger.d("BootLogicImpl", "getAdPolicyByID postOnSuccess.");
            if (null == resultData) {
                Logger.d("BootLogicImpl", "QueryStaticAd resultData is null.");
                return;
            }

            GetAdPolicyByIDResponse queryStaticAdResponse = (GetAdPolicyByIDResponse) resultData
                    .getData();
            if (null == queryStaticAdResponse) {
                Logger.d("BootLogicImpl", "QueryStaticAdResponse is null.");
                return;
            }

            List<AdPolicy> adPolicies = queryStaticAdResponse.getAdPolicies();
            // Only an empty policy list clears the ad cache. The other early returns below leave
            // the previously cached ad in place.
            if (ArrayUtils.isEmpty(adPolicies)) {
                Logger.d("DataUtils", "adPolicies is empty.");
                AdPicCache.getInstance().clearCache();
                return;
            }

            // Only the first policy is used, and it is ignored unless its placement type is 0.
            AdPolicy adPolicy = adPolicies.get(0);
            if (0 != adPolicy.getPlacementType()) {
                return;
            }

            List<AdMediaInfo> mediaInfos = adPolicy.getMediaInfos();
            if (ArrayUtils.isEmpty(mediaInfos)) {
                Logger.d("DataUtils", "mediaInfos is empty.");
                return;
            }
            // Only the first media entry is used. A media type other than 2 leaves the stored ad
            // fields and the cached file unchanged.
            AdMediaInfo adMediaInfo = mediaInfos.get(0);
            int type = adMediaInfo.getMediaType();
            if (2 == type) {
                String content = adMediaInfo.getMediaContent();
                String link = adMediaInfo.getAdLink();
                BootConfig bootConfigIns = BootConfig.getInstance();
                // A null or empty value is stored as "", so the content read back at 576 is never
                // null.
                bootConfigIns.setAdContent(StringUtil.isEmpty(content) ? "" : content);
                bootConfigIns.setAdLink(StringUtil.isEmpty(link) ? "" : link);
                bootConfigIns.setAdType(type);

                // save ad pic
                AdPicCache adPicCache = AdPicCache.getInstance();
                Logger.d("AdPicUtils", "saveBootAdPicture start. " + "getCommonPath: "
                        + AdPicCache.getCommonPath());
                // get ad picture content from BootConfig
                String adPicUrl = BootConfig.getInstance().getAdContent();
                BootGlobalConfigWrapper bootGlobalConfig = BootGlobalConfigWrapper.getInstance();
                if (!adPicUrl.startsWith("http")) {
                    String host = bootGlobalConfig
                            .getString("cfg_epg_http_url");
                    String adURl = bootGlobalConfig
                            .getString("cfg_top_ad_root_url");
                    adPicUrl = host + adURl + adPicUrl;
                }

                int adTypeStr = BootConfig.getInstance().getAdType();
                Logger.d("AdPicUtils", "saveBootAdPicture, adType = " + adTypeStr + ",adContent = "
                        + adPicUrl);
                // The type was set to 2 just above, so in practice this stops only when AdPicCache
                // has no cache directory, before anything is deleted or downloaded.
                if (2 != adTypeStr || adPicCache.cachePath == null) {
                    Logger.d("AdPicUtils",
                            "saveBootAdPicture, adType != 2 or mAdpicDir == null, return.");
                    return;
                }
                // 删除上次缓存广告文件
                String lastCacheName = BootConfig.getInstance().getBootAdCacheName();
                // The previous file is found by the name saved in BootConfig on the last download.
                // The result of the delete is only logged.
                File lastCacheFile = new File(adPicCache.cachePath, lastCacheName);
                if (lastCacheFile.exists()) {
                    boolean del = lastCacheFile.delete();
                    Logger.d("AdPicUtils", "lastCacheFile, del = " + del);
                }

                // The current time in milliseconds becomes the new file name. It is saved before
                // the download starts so that the next run can find the file and delete it.
                String currentSecond = String.valueOf(System.currentTimeMillis());
                BootConfig.getInstance().setBootAdCacheName(currentSecond);

                // The Android DownloadManager saves the file into the app's external files
                // directory under /Cache/ with no visible notification. enqueue does not wait, so
                // the file may not exist yet when this method returns.
                DownloadManager.Request downloadRequest = new DownloadManager.Request(
                        Uri.parse(adPicUrl));
                downloadRequest.setDestinationInExternalFilesDir(App.getContext(), null,
                        "/Cache/" + currentSecond);
                downloadRequest.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_HIDDEN);
                DownloadManager downloadManager = (DownloadManager) App.getContext()
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(downloadRequest);
            }
        }

        /**
         * A failed request is only logged, so the stored ad fields and the cached picture stay as
         * they were.
         */
        @Override
        protected final void postOnFailed(ResultData resultData) {
            Logger.d("BootLogicImpl", "getAdPolicyByID postOnFailed.");
        }
    }

}
