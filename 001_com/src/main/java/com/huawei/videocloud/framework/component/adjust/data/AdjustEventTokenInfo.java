/*
 * Keeps one mutable set of event-token strings, one for each tracked action: app start, each login
 * mode, page opens, playback outcomes, notification opens, subscribing, sharing, feedback,
 * favorites, downloads and history. A single eager instance is shared, so a value set anywhere is
 * seen by every later getter call. Every field starts as null and stays null until its setter
 * runs. Nothing here validates, loads or persists the values; callers fill them through the
 * setters and read them back through the matching getters.
 */
package com.huawei.videocloud.framework.component.adjust.data;

import android.content.Context;

public class AdjustEventTokenInfo {

    private static final String TAG = "AdjustEventTokenInfo";
    
    /**
     * Created at class load; the private constructor keeps it the only instance.
     */
    private static AdjustEventTokenInfo mInstance = new AdjustEventTokenInfo();
    
    //需要使用该变量时，需对空进行判断
    @SuppressWarnings("unused")
    private Context mContext = null;
    
    /**
     * Each field below holds a token string or null, and the getters return it unchanged, so
     * readers must handle null as "not set".
     */
    private String appStart;//启动APP
    /**
     * The five login fields match by name the five LOGIN_TYPE_ values of AdjustEventValue, one
     * token for each login mode.
     */
    private String loginByAuto;//登录页面-自动登录
    private String loginByPassword;//登录页面-用户名登录
    private String loginBySms;//登录页面-短信登录
    private String loginBySilence;//登录页面-静默登录
    private String loginByGuest;//登录页面-游客登录
    /**
     * Only home, detail and full player have page-open fields here, fewer than the OPEN_PAGE_
     * values in AdjustEventValue.
     */
    private String openHomePage;//打开页面-首页
    private String openDetailPage;//打开页面-详情页
    private String openPlayerPage;//打开页面-全屏播放
    private String guestSignAsUser;//登录页面-游客转正式用户
    /**
     * The playback fields split by expense (free, vip) and by how playback ended (preview end,
     * watched to the end, left midway), the same cases as the PLAY_EXPENSE_ and PLAY_END_TYPE_
     * values.
     */
    private String playFreeContent;//播放免费内容
    private String playVipContent;//播放付费内容
    private String vipPreviewEnd;//预览体验内容播放结束
    private String watchUntilEnd;//完整观看内容
    private String leavePlayer;//中途离开内容
    private String notificationOpened;//选择推送进入app时触发
    private String subscribe;//手动订阅节目/频道
    /**
     * Only a Facebook share token is kept, while AdjustEventValue also has a Twitter channel.
     */
    private String shareOnFacebook;//分享到Facebook
    private String sentFeedback;//发送反馈
    private String addToFavorite;//添加收藏
    /**
     * Favorites, downloads and history each have a token for the action itself and a separate one
     * for playing content reached from that list.
     */
    private String playFavorite;//播放收藏内容
    private String downloadContent;//下载内容
    private String watchDownload;//播放下载的内容
    private String showHistoryList;//播放历史列表展示
    private String watchFromHistory;//从历史列表播放内容

    private AdjustEventTokenInfo() {
    }
    
    public static AdjustEventTokenInfo getInstance() {
        return mInstance;
    }
    
    /**
     * Each setter stores its argument as given, including null or empty, and overwrites any
     * earlier value; passing null is the only way to clear a field.
     */
    public void setAppStart(String appStart) {
        this.appStart = appStart;
    }
    
    public void setLoginByAuto(String loginByAuto) {
        this.loginByAuto = loginByAuto;
    }
    
    public void setLoginByPassword(String loginByPassword) {
        this.loginByPassword = loginByPassword;
    }
    
    public void setLoginBySms(String loginBySms) {
        this.loginBySms = loginBySms;
    }
    
    public void setLoginBySilence(String loginBySilence) {
        this.loginBySilence = loginBySilence;
    }
    
    public void setLoginByGuest(String loginByGuest) {
        this.loginByGuest = loginByGuest;
    }
    
    public void setOpenHomePage(String openHomePage) {
        this.openHomePage = openHomePage;
    }
    
    public void setOpenDetailPage(String openDetailPage) {
        this.openDetailPage = openDetailPage;
    }
    
    public void setOpenPlayerPage(String openPlayerPage) {
        this.openPlayerPage = openPlayerPage;
    }
    
    public void setGuestSignAsUser(String guestSignAsUser) {
        this.guestSignAsUser = guestSignAsUser;
    }
    
    public void setPlayFreeContent(String playFreeContent) {
        this.playFreeContent = playFreeContent;
    }
    
    public void setPlayVipContent(String playVipContent) {
        this.playVipContent = playVipContent;
    }
    
    public void setVipPreviewEnd(String vipPreviewEnd) {
        this.vipPreviewEnd = vipPreviewEnd;
    }
    
    public void setWatchUntilEnd(String watchUntilEnd) {
        this.watchUntilEnd = watchUntilEnd;
    }
    
    public void setLeavePlayer(String leavePlayer) {
        this.leavePlayer = leavePlayer;
    }
    
    public void setNotificationOpened(String notificationOpened) {
        this.notificationOpened = notificationOpened;
    }
    
    /**
     * Holds a single token for subscribing; this class has no field for cancelling a subscription,
     * although AdjustEventToken has one.
     */
    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }
    
    public void setShareOnFacebook(String shareOnFacebook) {
        this.shareOnFacebook = shareOnFacebook;
    }
    
    public void setSentFeedback(String sentFeedback) {
        this.sentFeedback = sentFeedback;
    }
    
    public void setAddToFavorite(String addToFavorite) {
        this.addToFavorite = addToFavorite;
    }
    
    public void setPlayFavorite(String playFavorite) {
        this.playFavorite = playFavorite;
    }
    
    public void setDownloadContent(String downloadContent) {
        this.downloadContent = downloadContent;
    }
    
    public void setWatchDownload(String watchDownload) {
        this.watchDownload = watchDownload;
    }
    
    public void setShowHistoryList(String showHistoryList) {
        this.showHistoryList = showHistoryList;
    }
    
    public void setWatchFromHistory(String watchFromHistory) {
        this.watchFromHistory = watchFromHistory;
    }
    
    /**
     * Each getter returns the last stored value, or null if its setter was never called.
     */
    public String getAppStart() {
        return appStart;
    }
    
    public String getLoginByAuto() {
        return loginByAuto;
    }

    public String getLoginByPassword() {
        return loginByPassword;
    }

    public String getLoginBySms() {
        return loginBySms;
    }

    public String getLoginBySilence() {
        return loginBySilence;
    }

    public String getLoginByGuest() {
        return loginByGuest;
    }

    public String getOpenHomePage() {
        return openHomePage;
    }

    public String getOpenDetailPage() {
        return openDetailPage;
    }

    public String getOpenPlayerPage() {
        return openPlayerPage;
    }

    public String getGuestSignAsUser() {
        return guestSignAsUser;
    }

    public String getPlayFreeContent() {
        return playFreeContent;
    }

    public String getPlayVipContent() {
        return playVipContent;
    }

    public String getVipPreviewEnd() {
        return vipPreviewEnd;
    }

    public String getWatchUntilEnd() {
        return watchUntilEnd;
    }

    public String getLeavePlayer() {
        return leavePlayer;
    }

    public String getNotificationOpened() {
        return notificationOpened;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public String getShareOnFacebook() {
        return shareOnFacebook;
    }

    public String getSentFeedback() {
        return sentFeedback;
    }

    public String getAddToFavorite() {
        return addToFavorite;
    }

    public String getPlayFavorite() {
        return playFavorite;
    }

    public String getDownloadContent() {
        return downloadContent;
    }

    public String getWatchDownload() {
        return watchDownload;
    }

    public String getShowHistoryList() {
        return showHistoryList;
    }

    /**
     * Returns null until setWatchFromHistory has been called, like every other getter here.
     */
    public String getWatchFromHistory() {
        return watchFromHistory;
    }
}
