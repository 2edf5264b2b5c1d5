/*
 * Holds the top server's project configuration as public string fields, each written by one
 * setter. Several setters are named differently from the field they fill. Plain setters store the
 * argument as given, null or empty included, with no trimming, parsing or checking. The seven
 * setters that take a Map<String, String> turn the map into JSON text with a new Gson on each
 * call, and they leave the field null when the map is null. The class has no getters, so readers
 * use the fields directly, and since each setter writes only its own field, the setters can run in
 * any order.
 */
package com.huawei.videocloud.config.model;

import com.google.gson.Gson;

import java.util.Map;

/**
 * The top server's project configuration, parsed from the project parameters by
 * DataUtils.parseTopConfig and copied into global config by BootLogicImpl. Every value is the text
 * the server gave, null when it gave none. Values the server gives per tag (share texts by
 * language, agreement URLs by language, hard-decode devices, currency texts) are kept as the JSON
 * of their tag map, the form in which global config keeps objects in SP.
 */
public class TopConfig {
    public String currencyCode;
    /**
     * Kept as the server's text; nothing here parses it as a number, so a malformed value only
     * shows up where a reader converts it.
     */
    public String currencyRate;
    public String callingCode;
    /**
     * Filled by setHvsSubNetId, so a search by the field name will not find where the server value
     * arrives.
     */
    public String epgSubnetId;
    public String hvsAreaId;
    public String hvsBossId;
    /**
     * Filled by setUserDefaultLanguage.
     */
    public String language;
    public String tvodSubMode;
    public String svodSubMode;
    public String objectCategory;
    /**
     * Filled by setMobileWebDomain.
     */
    public String mobileWebBaseUrl;
    /**
     * Filled by setLiveTvEnable; the text is stored unchanged, so a reader decides what counts as
     * on.
     */
    public String openLiveFuncSwitch;
    public String passwdLoginEnable;
    public String useCountryCode;
    /**
     * Filled by setEdsUrl.
     */
    public String edsServerLoginUrl;
    public String minibossUrl1;
    public String contactUs;
    /**
     * Filled by the CDN URL setter further down, whose name differs from this field.
     */
    public String cdnUrl;
    public String guestNeedLogin;
    public String minibossUrl2;
    public String mobileFlowWarn;
    /**
     * This key and the next two are filled by setters spelled setFacebookAceessKey,
     * setEDataAceessKey and setTwitterAceessKey; searching for the field names will not find them.
     */
    public String facebookAccessKey;
    public String edataAccessKey;
    public String twitterAccessKey;
    public String useNewAuthenticator;
    public String vodLabel;
    public String liveLabel;
    public String specialPasswordCharacter;
    public String estimatePasswordStrength;
    /**
     * Filled by setLandscopeposter.
     */
    public String landscapePoster;
    public String supportDownload;
    public String staticAdKey;
    public String staticAdShowId;
    public String staticAdShowIdNew;
    /**
     * Stored as text with no check, so a reader that converts it to a number must cope with null
     * or non-numeric values.
     */
    public String staticAdShowTime;
    public String supportTstv;
    public String supportCatchupTv;
    /**
     * Filled by setPlayBillDays; like every value here, it is text that no code in this class
     * validates or range-checks.
     */
    public String playbillDays;
    public String playletAutoPlay;
    /**
     * Despite the name, this is a String: the JSON text of the map given to setVodShareText, or
     * null when that map was null.
     */
    public String vodShareTextMap;
    public String supportGa;
    public String publishTime;
    public String recommendTop;
    public String visitTimesWeekly;
    public String liveIcon;
    public String gaTrackingId;
    /**
     * Filled by setVodShareUrlFB, and the next field by setVodShareUrlTW; the live, serial and
     * playlet share URLs follow the same FB and TW setter pattern.
     */
    public String vodFbShareUrl;
    public String vodTwShareUrl;
    public String liveShareTextMap;
    public String liveFbShareUrl;
    public String liveTwShareUrl;
    public String serialShareTextMap;
    public String serialFbShareUrl;
    public String serialTwShareUrl;
    public String playletShareTextMap;
    public String playletFbShareUrl;
    public String playletTwShareUrl;
    /**
     * Holds the JSON text of the map from setExtagreementurl, not a single URL, so a reader must
     * parse it to get one entry.
     */
    public String extAgreementUrl;
    public String languageRange;
    /**
     * Filled by setTwitterAceessSecret.
     */
    public String twitterAccessSecret;
    public String logLevel;
    public String sensitiveWordKey;
    public String verificationCodeLoginEnable;
    public String useTestEdata;
    /**
     * Filled by setUseHttps.
     */
    public String useHttpsSwitch;
    /**
     * JSON text of the map passed to setSupportHardDecodeDevices, or null.
     */
    public String hardDecodeDevices;
    public String gcmProjectId;
    public String adRootUrl;
    /**
     * Filled by setCurrencyText with the JSON of its tag map, unlike currencyCode, which is plain
     * text.
     */
    public String currencyCodeText;
    public String showUnsubscribe;
    public String blockWifiAccess;
    public String smsCodePattern;
    public String smsVerifyCodeKey;
    public String autoFillSmsCode;
    public String baseVisitTimes;
    public String supportAgreement;
    public String agreementVersion;
    public String supportFeedback;
    public String supportFaq;
    public String supportFacebookShare;
    public String supportTwitterShare;
    /**
     * Filled by setYouMayLike.
     */
    public String youMayLikeSwitch;
    public String youMayLikeLayout;
    public String integralInfo;
    public String notShowPrice;
    public String hideBannerName;
    public String updateByGp;
    /**
     * Filled by setSharePostorServer.
     */
    public String sharePosterServer;
    public String youtubeCategory;
    public String applyGiftProduct;
    public String offersCategory;
    public String activityServerUrl;
    public String notSupportAuto;
    /**
     * This field and the next are filled by setWhiteUrl and setSensitiveWhiteUrl, and each keeps
     * the server's whole list as one string; nothing here splits it.
     */
    public String whiteUrlList;
    public String sensitiveWhiteUrlList;
    /**
     * Text as given; a reader that needs a number must handle null and non-numeric values itself.
     */
    public String tryAgainTime;
    public String searchCategory;
    public String phoneNumberWhiteList;
    public String yourList;
    public String unSubSmsContent;
    public String unSubSmsNumber;

    public void setCurrencyCode(String currencyCode) {
        // Plain setters like this one only assign, so a null argument clears a value set earlier.
        this.currencyCode = currencyCode;
    }

    public void setCurrencyRate(String currencyRate) {
        this.currencyRate = currencyRate;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public void setHvsSubNetId(String epgSubnetId) {
        // The parameter is stored in epgSubnetId, whatever the setter name says.
        this.epgSubnetId = epgSubnetId;
    }

    public void setHvsAreaID(String hvsAreaId) {
        this.hvsAreaId = hvsAreaId;
    }

    public void setHvsBossID(String hvsBossId) {
        this.hvsBossId = hvsBossId;
    }

    public void setUserDefaultLanguage(String language) {
        this.language = language;
    }

    public void setTvodSubMode(String tvodSubMode) {
        this.tvodSubMode = tvodSubMode;
    }

    public void setSvodSubMode(String svodSubMode) {
        this.svodSubMode = svodSubMode;
    }

    public void setObjectCategory(String objectCategory) {
        this.objectCategory = objectCategory;
    }

    public void setMobileWebDomain(String mobileWebBaseUrl) {
        this.mobileWebBaseUrl = mobileWebBaseUrl;
    }

    public void setLiveTvEnable(String openLiveFuncSwitch) {
        this.openLiveFuncSwitch = openLiveFuncSwitch;
    }

    public void setPasswdLoginEnable(String passwdLoginEnable) {
        this.passwdLoginEnable = passwdLoginEnable;
    }

    public void setUseCountryCode(String useCountryCode) {
        this.useCountryCode = useCountryCode;
    }

    public void setEdsUrl(String edsServerLoginUrl) {
        this.edsServerLoginUrl = edsServerLoginUrl;
    }

    public void setMinibossUrl1(String minibossUrl1) {
        this.minibossUrl1 = minibossUrl1;
    }

    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    public void setJazztubeCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setGuestNeedLogin(String guestNeedLogin) {
        this.guestNeedLogin = guestNeedLogin;
    }

    public void setMinibossUrl2(String minibossUrl2) {
        this.minibossUrl2 = minibossUrl2;
    }

    public void setMobileFlowWarn(String mobileFlowWarn) {
        this.mobileFlowWarn = mobileFlowWarn;
    }

    public void setFacebookAceessKey(String facebookAccessKey) {
        this.facebookAccessKey = facebookAccessKey;
    }

    public void setEDataAceessKey(String edataAccessKey) {
        this.edataAccessKey = edataAccessKey;
    }

    public void setTwitterAceessKey(String twitterAccessKey) {
        this.twitterAccessKey = twitterAccessKey;
    }

    public void setUseNewAuthenticator(String useNewAuthenticator) {
        this.useNewAuthenticator = useNewAuthenticator;
    }

    public void setVodLabel(String vodLabel) {
        this.vodLabel = vodLabel;
    }

    public void setLiveLabel(String liveLabel) {
        this.liveLabel = liveLabel;
    }

    public void setSpecialPasswordCharacter(String specialPasswordCharacter) {
        this.specialPasswordCharacter = specialPasswordCharacter;
    }

    public void setEstimatePasswordStrength(String estimatePasswordStrength) {
        this.estimatePasswordStrength = estimatePasswordStrength;
    }

    public void setLandscopeposter(String landscapePoster) {
        this.landscapePoster = landscapePoster;
    }

    public void setSupportDownload(String supportDownload) {
        this.supportDownload = supportDownload;
    }

    public void setStaticAdKey(String staticAdKey) {
        this.staticAdKey = staticAdKey;
    }

    public void setStaticAdShowID(String staticAdShowId) {
        this.staticAdShowId = staticAdShowId;
    }

    public void setStaticAdShowIDNew(String staticAdShowIdNew) {
        this.staticAdShowIdNew = staticAdShowIdNew;
    }

    public void setStaticAdShowTime(String staticAdShowTime) {
        this.staticAdShowTime = staticAdShowTime;
    }

    public void setSupportTSTV(String supportTstv) {
        this.supportTstv = supportTstv;
    }

    public void setSupportCatchupTV(String supportCatchupTv) {
        this.supportCatchupTv = supportCatchupTv;
    }

    public void setPlayBillDays(String playbillDays) {
        this.playbillDays = playbillDays;
    }

    public void setPlaletAutoPlay(String playletAutoPlay) {
        this.playletAutoPlay = playletAutoPlay;
    }

    public void setVodShareText(Map<String, String> vodShareTextMap) {
        // A null map stays null rather than becoming the text "null". Otherwise Gson writes a JSON
        // object in the map's iteration order: {en=Share this} becomes {"en":"Share this"}, and an
        // empty map becomes {}.
        this.vodShareTextMap = vodShareTextMap == null ? null : new Gson().toJson(vodShareTextMap);
    }

    public void setSupportGA(String supportGa) {
        this.supportGa = supportGa;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRecommendTop(String recommendTop) {
        this.recommendTop = recommendTop;
    }

    public void setVisitTimesWeekly(String visitTimesWeekly) {
        this.visitTimesWeekly = visitTimesWeekly;
    }

    public void setLiveIcon(String liveIcon) {
        this.liveIcon = liveIcon;
    }

    public void setGaTrackingID(String gaTrackingId) {
        this.gaTrackingId = gaTrackingId;
    }

    public void setVodShareUrlFB(String vodFbShareUrl) {
        this.vodFbShareUrl = vodFbShareUrl;
    }

    public void setVodShareUrlTW(String vodTwShareUrl) {
        this.vodTwShareUrl = vodTwShareUrl;
    }

    public void setLiveShareText(Map<String, String> liveShareTextMap) {
        // Same conversion as setVodShareText; each content type keeps its own JSON string, so
        // setting one never touches the others.
        this.liveShareTextMap = liveShareTextMap == null ? null : new Gson().toJson(liveShareTextMap);
    }

    public void setLiveShareUrlFB(String liveFbShareUrl) {
        this.liveFbShareUrl = liveFbShareUrl;
    }

    public void setLiveShareUrlTW(String liveTwShareUrl) {
        this.liveTwShareUrl = liveTwShareUrl;
    }

    public void setSerialShareText(Map<String, String> serialShareTextMap) {
        // Same null rule and JSON form as the other share-text setters.
        this.serialShareTextMap = serialShareTextMap == null ? null : new Gson().toJson(serialShareTextMap);
    }

    public void setSerialShareUrlFB(String serialFbShareUrl) {
        this.serialFbShareUrl = serialFbShareUrl;
    }

    public void setSerialShareUrlTW(String serialTwShareUrl) {
        this.serialTwShareUrl = serialTwShareUrl;
    }

    public void setPlayletShareText(Map<String, String> playletShareTextMap) {
        // Same null rule and JSON form as the other share-text setters; a call with a new map
        // replaces the whole stored JSON, not single entries.
        this.playletShareTextMap = playletShareTextMap == null ? null : new Gson().toJson(playletShareTextMap);
    }

    public void setPlayletShareUrlFB(String playletFbShareUrl) {
        this.playletFbShareUrl = playletFbShareUrl;
    }

    public void setPlayletShareUrlTW(String playletTwShareUrl) {
        this.playletTwShareUrl = playletTwShareUrl;
    }

    public void setExtagreementurl(Map<String, String> extAgreementUrl) {
        this.extAgreementUrl = extAgreementUrl == null ? null : new Gson().toJson(extAgreementUrl);
    }

    public void setLanguageRange(String languageRange) {
        this.languageRange = languageRange;
    }

    public void setTwitterAceessSecret(String twitterAccessSecret) {
        this.twitterAccessSecret = twitterAccessSecret;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setSensitiveWordKey(String sensitiveWordKey) {
        this.sensitiveWordKey = sensitiveWordKey;
    }

    public void setVerificationCodeloginEnable(String verificationCodeLoginEnable) {
        this.verificationCodeLoginEnable = verificationCodeLoginEnable;
    }

    public void setUseTestEdata(String useTestEdata) {
        this.useTestEdata = useTestEdata;
    }

    public void setUseHttps(String useHttpsSwitch) {
        this.useHttpsSwitch = useHttpsSwitch;
    }

    public void setSupportHardDecodeDevices(Map<String, String> hardDecodeDevices) {
        // An empty map is stored as "{}", which a reader sees as present but empty, while a null
        // map leaves the field null.
        this.hardDecodeDevices = hardDecodeDevices == null ? null : new Gson().toJson(hardDecodeDevices);
    }

    public void setGcmprojectId(String gcmProjectId) {
        this.gcmProjectId = gcmProjectId;
    }

    public void setAdRootUrl(String adRootUrl) {
        this.adRootUrl = adRootUrl;
    }

    public void setCurrencyText(Map<String, String> currencyCodeText) {
        // Same conversion as the other map setters; the JSON keys are the map's keys as given,
        // with no normalising of case or form.
        this.currencyCodeText = currencyCodeText == null ? null : new Gson().toJson(currencyCodeText);
    }

    public void setShowUnsubscribe(String showUnsubscribe) {
        this.showUnsubscribe = showUnsubscribe;
    }

    public void setBlockWifiAccess(String blockWifiAccess) {
        this.blockWifiAccess = blockWifiAccess;
    }

    public void setSmsCodePattern(String smsCodePattern) {
        this.smsCodePattern = smsCodePattern;
    }

    public void setSmsVerifyCodeKey(String smsVerifyCodeKey) {
        this.smsVerifyCodeKey = smsVerifyCodeKey;
    }

    public void setAutoFillSmsCode(String autoFillSmsCode) {
        this.autoFillSmsCode = autoFillSmsCode;
    }

    public void setBaseVisitTimes(String baseVisitTimes) {
        this.baseVisitTimes = baseVisitTimes;
    }

    public void setSupportAgreement(String supportAgreement) {
        this.supportAgreement = supportAgreement;
    }

    public void setAgreementVersion(String agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    public void setSupportFeedback(String supportFeedback) {
        this.supportFeedback = supportFeedback;
    }

    public void setSupportFAQ(String supportFaq) {
        this.supportFaq = supportFaq;
    }

    public void setSupportFacebookShare(String supportFacebookShare) {
        this.supportFacebookShare = supportFacebookShare;
    }

    public void setSupportTwitterShare(String supportTwitterShare) {
        this.supportTwitterShare = supportTwitterShare;
    }

    public void setYouMayLike(String youMayLikeSwitch) {
        this.youMayLikeSwitch = youMayLikeSwitch;
    }

    public void setYouMayLikeLayout(String youMayLikeLayout) {
        this.youMayLikeLayout = youMayLikeLayout;
    }

    public void setIntegralInfo(String integralInfo) {
        this.integralInfo = integralInfo;
    }

    public void setNotShowPrice(String notShowPrice) {
        this.notShowPrice = notShowPrice;
    }

    public void setHideBannerName(String hideBannerName) {
        this.hideBannerName = hideBannerName;
    }

    public void setUpdateByGP(String updateByGp) {
        this.updateByGp = updateByGp;
    }

    public void setSharePostorServer(String sharePosterServer) {
        this.sharePosterServer = sharePosterServer;
    }

    public void setYoutubeCategory(String youtubeCategory) {
        this.youtubeCategory = youtubeCategory;
    }

    public void setApplyGiftProduct(String applyGiftProduct) {
        this.applyGiftProduct = applyGiftProduct;
    }

    public void setOffersCategory(String offersCategory) {
        this.offersCategory = offersCategory;
    }

    public void setActivityServerUrl(String activityServerUrl) {
        this.activityServerUrl = activityServerUrl;
    }

    public void setNotSupportAuto(String notSupportAuto) {
        this.notSupportAuto = notSupportAuto;
    }

    public void setWhiteUrl(String whiteUrlList) {
        // Stored unchanged as one string, so separators and spacing are exactly what the server
        // sent.
        this.whiteUrlList = whiteUrlList;
    }

    public void setSensitiveWhiteUrl(String sensitiveWhiteUrlList) {
        this.sensitiveWhiteUrlList = sensitiveWhiteUrlList;
    }

    public void setTryAgainTime(String tryAgainTime) {
        this.tryAgainTime = tryAgainTime;
    }

    public void setSearchCategory(String searchCategory) {
        this.searchCategory = searchCategory;
    }

    public void setPhoneNumberWhiteList(String phoneNumberWhiteList) {
        this.phoneNumberWhiteList = phoneNumberWhiteList;
    }

    public void setYourList(String yourList) {
        this.yourList = yourList;
    }

    public void setUnSubSMSContent(String unSubSmsContent) {
        // Plain assignment; an empty string is kept as empty, not turned into null.
        this.unSubSmsContent = unSubSmsContent;
    }

    public void setUnSubSMSNumber(String unSubSmsNumber) {
        // Plain assignment; the value is text and is never checked for digits here.
        this.unSubSmsNumber = unSubSmsNumber;
    }
}
