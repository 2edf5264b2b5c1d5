/*
 * Builds a TopConfig from a project parameter response, with two small helpers beside it: a null
 * check for TopConfig and a trim for a trailing slash on a URL. parseTopConfig first rejects a
 * response that has no base infos or no custom infos. It then copies fixed fields from the base
 * infos and sorts each custom info entry into one of two maps: untagged entries keyed by name, or
 * tagged entries keyed by name and then by tag. Finally it reads named keys from those maps into
 * TopConfig setters. The methods share no state.
 */
package com.huawei.videocloud.cache;

import com.huawei.videocloud.config.model.TopConfig;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.videosdk.data.BaseInfos;
import com.elrotec.plugable.api.videosdk.data.CustomInfos;
import com.elrotec.plugable.api.videosdk.request.project.getprojectparameter.GetProjectParameterResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据工具
 *
 */
public final class DataUtils {

    /**
     * TopConfig是否有效
     *
     * @param topConfig TopConfig对象
     * @return topConfig是否有效
     */
    public static boolean isTopConfigValid(TopConfig topConfig) {
        // Only a null check, so a non-null TopConfig whose fields are all null still counts as
        // valid.
        boolean isValid = true;
        if (null == topConfig) {
            Logger.w("DataUtils", "isTopConfigValid, topConfig is null.");
            isValid = false;
        }
        return isValid;
    }

    /**
     * 解析TopConfig
     *
     * @param response 请求后的响应
     * @return TopConfig对象
     */
    public static TopConfig parseTopConfig(GetProjectParameterResponse response) {
        // The three checks run in order, and the first one that fails picks the log message. Any
        // failure makes the method return null, including when ArrayUtils.isEmpty reports the
        // custom info list as empty.
        boolean flag = true;
        if (null == response) {
            Logger.w("DataUtils", "isResponseValid, response is null.");
            flag = false;
        } else if (null == response.getBaseInfos()) {
            Logger.w("DataUtils", "isResponseValid, baseInfo is null.");
            flag = false;
        } else if (ArrayUtils.isEmpty(response.getCustomInfos())) {
            Logger.w("DataUtils", "isResponseValid, customInfoList is null.");
            flag = false;
        }

        if (!flag) {
            return null;
        }

        BaseInfos baseInfoList = response.getBaseInfos();
        List<CustomInfos> customInfoList = response.getCustomInfos();

        // Base info fields are copied as they are, with no checks, so a null field simply sets
        // null.
        TopConfig topConfig = new TopConfig();
        topConfig.setCurrencyCode(baseInfoList.getCurrencyCode());
        topConfig.setCurrencyRate(baseInfoList.getCurrencyRate());
        topConfig.setCallingCode(baseInfoList.getCallingCode());
        topConfig.setHvsSubNetId(baseInfoList.getHvsSubNetId());
        topConfig.setHvsAreaID(baseInfoList.getHvsAreaID());
        topConfig.setHvsBossID(baseInfoList.getHvsBossID());
        topConfig.setUserDefaultLanguage(baseInfoList.getUserDefaultLanguage());

        topConfig.setTvodSubMode(baseInfoList.getTvodSubMode());
        topConfig.setSvodSubMode(baseInfoList.getSvodSubMode());
        topConfig.setObjectCategory(baseInfoList.getObjectCategory());

        // simpleMap maps each untagged key to its value. tagMap maps each tagged key to a map of
        // tag to value.
        Map<String, String> simpleMap = new HashMap<String, String>();
        Map<String, Map<String, String>> tagMap =
                new HashMap<String, Map<String, String>>();

        // Example: the entries (logLevel, no tag, "3"), (vodShareUrl, "fb", "a") and (vodShareUrl,
        // "tw", "b") give simpleMap {logLevel=3} and tagMap {vodShareUrl={fb=a, tw=b}}. A repeated
        // key, or a repeated key and tag pair, keeps the last value. A key seen both with and
        // without a tag ends up in both maps.
        for (CustomInfos customInfos : customInfoList) {
            // Null entries, and entries whose key is null or empty, are dropped without a log
            // entry.
            if (customInfos == null) {
                continue;
            }
            String key = customInfos.getKey();
            if (key == null || key.isEmpty()) {
                continue;
            }
            String tag = customInfos.getTag();
            if (tag == null || tag.isEmpty()) {
                simpleMap.put(key, customInfos.getValue());
                continue;
            }
            Map<String, String> valueMap = tagMap.get(key);
            if (valueMap == null) {
                valueMap = new HashMap<String, String>();
                tagMap.put(key, valueMap);
            }
            valueMap.put(tag, customInfos.getValue());
        }
        // Lookups are exact and case-sensitive. Any key missing from the response passes null to
        // its setter, so TopConfig fields default to null instead of causing a failure.
        topConfig.setMobileWebDomain(simpleMap.get("mobileWebDomain"));
        topConfig.setLiveTvEnable(simpleMap.get("liveTvEnable"));
        topConfig.setPasswdLoginEnable(simpleMap.get("passwdLoginEnable"));
        topConfig.setUseCountryCode(simpleMap.get("useCountryCode"));
        topConfig.setEdsUrl(simpleMap.get("edsURL"));
        topConfig.setMinibossUrl1(simpleMap.get("minibossUrl1"));
        topConfig.setContactUs(simpleMap.get("contactUs"));
        topConfig.setJazztubeCdnUrl(simpleMap.get("jazztubeCdnUrl"));
        topConfig.setGuestNeedLogin(simpleMap.get("guestNeedLogin"));
        topConfig.setMinibossUrl2(simpleMap.get("minibossUrl2"));
        topConfig.setMobileFlowWarn(simpleMap.get("mobileFlowWarn"));
        topConfig.setFacebookAceessKey(simpleMap.get("facebookAceessKey"));
        topConfig.setEDataAceessKey(simpleMap.get("eDataAceessKey"));
        topConfig.setTwitterAceessKey(simpleMap.get("twitterAceessKey"));
        topConfig.setUseNewAuthenticator(simpleMap.get("useNewAuthenticator"));

        // Some lookup strings differ in spelling or case from their setter names: "playbillDays"
        // feeds setPlayBillDays and "supportdownload" feeds setSupportDownload. Match a field by
        // its string, not by its setter.
        topConfig.setVodLabel(simpleMap.get("vodlable"));
        topConfig.setLiveLabel(simpleMap.get("livelable"));
        topConfig.setSpecialPasswordCharacter(simpleMap.get("specialPasswordCharacter"));
        topConfig.setEstimatePasswordStrength(simpleMap.get("estimatePasswordStrength"));
        topConfig.setLandscopeposter(simpleMap.get("landscopeposter"));
        topConfig.setSupportDownload(simpleMap.get("supportdownload"));
        topConfig.setStaticAdKey(simpleMap.get("staticAdKey"));
        topConfig.setStaticAdShowID(simpleMap.get("staticAdShowID"));
        topConfig.setStaticAdShowIDNew(simpleMap.get("staticAdShowIDNew"));
        topConfig.setStaticAdShowTime(simpleMap.get("staticAdShowTime"));
        topConfig.setSupportTSTV(simpleMap.get("supportTSTV"));
        topConfig.setSupportCatchupTV(simpleMap.get("supportCatchupTV"));
        topConfig.setPlayBillDays(simpleMap.get("playbillDays"));
        topConfig.setPlaletAutoPlay(simpleMap.get("playletAutoPlay"));
        // Tagged keys like this one pass their whole tag-to-value map, or null when no tagged
        // entry exists. Untagged entries under the same key are not seen here.
        topConfig.setVodShareText(tagMap.get("vodShareText"));
        topConfig.setSupportGA(simpleMap.get("supportGA"));
        topConfig.setPublishTime(simpleMap.get("publishTime"));
        topConfig.setRecommendTop(simpleMap.get("recommendTop"));
        topConfig.setVisitTimesWeekly(simpleMap.get("visitTimesWeekly"));
        topConfig.setLiveIcon(simpleMap.get("liveIcon"));

        // The PackageUtil package check decides which tagged key supplies the tracking ID. Either
        // way only the "android" tag is read, and if the key is missing the setter is not called
        // at all.
        if (PackageUtil.isMobilink()) {
            Map<String, String> gaMap = tagMap.get("JazzGAtrackingID");
            if (gaMap != null) {
                topConfig.setGaTrackingID(gaMap.get("android"));
            }
        } else {
            Map<String, String> gaMap = tagMap.get("GAtrackingID");
            if (gaMap != null) {
                topConfig.setGaTrackingID(gaMap.get("android"));
            }
        }

        // Share URLs are taken from the tag map by the "fb" and "tw" tags. The same pattern
        // repeats below for live, serial and playlet sharing, and a missing key skips both
        // setters.
        Map<String, String> vodShareUrlMap = tagMap.get("vodShareUrl");
        if (vodShareUrlMap != null) {
            topConfig.setVodShareUrlFB(vodShareUrlMap.get("fb"));
            topConfig.setVodShareUrlTW(vodShareUrlMap.get("tw"));
        }
        topConfig.setLiveShareText(tagMap.get("liveShareText"));
        Map<String, String> liveShareUrlMap = tagMap.get("liveShareUrl");
        if (liveShareUrlMap != null) {
            topConfig.setLiveShareUrlFB(liveShareUrlMap.get("fb"));
            topConfig.setLiveShareUrlTW(liveShareUrlMap.get("tw"));
        }

        topConfig.setSerialShareText(tagMap.get("serialShareText"));
        Map<String, String> serialUrl = tagMap.get("serialShareUrl");
        if (serialUrl != null) {
            topConfig.setSerialShareUrlFB(serialUrl.get("fb"));
            topConfig.setSerialShareUrlTW(serialUrl.get("tw"));
        }

        topConfig.setPlayletShareText(tagMap.get("playletShareText"));
        Map<String, String> playletUrl = tagMap.get("playletShareUrl");
        if (playletUrl != null) {
            topConfig.setPlayletShareUrlFB(playletUrl.get("fb"));
            topConfig.setPlayletShareUrlTW(playletUrl.get("tw"));
        }

        topConfig.setExtagreementurl(tagMap.get("extagreementurl"));

        topConfig.setLanguageRange(simpleMap.get("languageRange"));
        topConfig.setTwitterAceessSecret(simpleMap.get("twitterAceessSecret"));
        topConfig.setLogLevel(simpleMap.get("logLevel"));
        topConfig.setSensitiveWordKey(simpleMap.get("sensitiveWordKey"));
        topConfig.setVerificationCodeloginEnable(simpleMap.get("verificationCodeloginEnable"));
        topConfig.setUseTestEdata(simpleMap.get("useTestEdata"));

        topConfig.setUseHttps(simpleMap.get("useHttps"));
        // This value and "currencyCodeText" below are read from tagMap, so they must be sent with
        // tags. An untagged entry under these keys is ignored, and "currencyCodeText" is stored
        // through setCurrencyText.
        topConfig.setSupportHardDecodeDevices(tagMap.get("supportharddecodedevices"));
        topConfig.setGcmprojectId(simpleMap.get("gcmprojectid"));

        topConfig.setAdRootUrl(simpleMap.get("adRootUrl"));

        topConfig.setCurrencyText(tagMap.get("currencyCodeText"));
        topConfig.setShowUnsubscribe(simpleMap.get("showUnsubscribe"));
        topConfig.setBlockWifiAccess(simpleMap.get("blockWifiAccess"));
        topConfig.setSmsCodePattern(simpleMap.get("smsCodePattern"));
        topConfig.setSmsVerifyCodeKey(simpleMap.get("smsVerifyCodeKey"));
        topConfig.setAutoFillSmsCode(simpleMap.get("autoFillSmsCode"));
        topConfig.setBaseVisitTimes(simpleMap.get("baseVisitTimes"));
        topConfig.setSupportAgreement(simpleMap.get("supportAgreement"));
        topConfig.setAgreementVersion(simpleMap.get("agreementVersion"));
        topConfig.setSupportFeedback(simpleMap.get("supportFeedback"));
        topConfig.setSupportFAQ(simpleMap.get("supportFAQ"));

        topConfig.setSupportFacebookShare(simpleMap.get("supportFacebookShare"));
        topConfig.setSupportTwitterShare(simpleMap.get("supportTwitterShare"));

        topConfig.setYouMayLike(simpleMap.get("youMayLike"));
        topConfig.setYouMayLikeLayout(simpleMap.get("youMayLikeLayout"));
        topConfig.setIntegralInfo(simpleMap.get("integralInfo"));
        topConfig.setNotShowPrice(simpleMap.get("notShowPrice"));
        topConfig.setHideBannerName(simpleMap.get("hideBannerName"));
        topConfig.setUpdateByGP(simpleMap.get("updateByGP"));
        topConfig.setSharePostorServer(simpleMap.get("sharePostorServer"));
        topConfig.setYoutubeCategory(simpleMap.get("youtubeCategory"));
        topConfig.setApplyGiftProduct(simpleMap.get("applyGiftProduct"));
        topConfig.setOffersCategory(simpleMap.get("offersCategory"));
        topConfig.setActivityServerUrl(simpleMap.get("activityServerUrl"));

        topConfig.setNotSupportAuto(simpleMap.get("notSupportAuto"));
        topConfig.setWhiteUrl(simpleMap.get("whiteUrl"));
        topConfig.setSensitiveWhiteUrl(simpleMap.get("sensitiveWhiteUrl"));
        topConfig.setTryAgainTime(simpleMap.get("tryAgainTime"));
        topConfig.setSearchCategory(simpleMap.get("searchCategory"));
        topConfig.setPhoneNumberWhiteList(simpleMap.get("phoneNumberWhiteList"));
        topConfig.setYourList(simpleMap.get("yourList"));
        topConfig.setUnSubSMSContent(simpleMap.get("unSubSMSContent"));
        topConfig.setUnSubSMSNumber(simpleMap.get("unSubSMSNumber"));
        // Each call builds and returns a new object. Nothing is cached here.
        return topConfig;
    }

    /**
     * 去掉url末尾的'/'
     *
     * @param orUrl 原始url
     * @return 处理后的url，原始url为空时返回空字符串
     */
    public static String normalizeUrl(String orUrl) {
        // Only one trailing slash is removed: "a/b//" becomes "a/b/", and "/" becomes the empty
        // string. Null or empty input returns "" rather than null.
        String newUrl = orUrl;
        if (StringUtil.isEmpty(newUrl)) {
            Logger.d("DataUtils", "url is null.");
            newUrl = "";
        } else {
            if (newUrl.endsWith("/")) {
                Logger.d("DataUtils", "the url is end with '/'.");
                newUrl = newUrl.substring(0, newUrl.length() - 1);
            }
            Logger.d("DataUtils", "the result url is " + newUrl);
        }
        return newUrl;
    }

}
