/*
 * Holds the parameter values paired with AdjustEventKey; each constant's prefix names the key it
 * belongs with, and stringValue returns the string sent as the partner parameter value. Nothing
 * ties a value to its key, so AdjustManager.trackEvent accepts any key with any value.
 */
package com.huawei.videocloud.framework.component.adjust;

public enum AdjustEventValue {
   
    /**
     * The five LOGIN_TYPE_ values go with the LOGIN_TYPE key.
     */
    LOGIN_TYPE_AUTO("auto"),                            //自动登录 
    LOGIN_TYPE_PASSWORD("password"),                    //手动登录-用户名
    LOGIN_TYPE_SMS("sms"),                              //手动登录-短信登录
    LOGIN_TYPE_SILENCE("silence"),                      //静默登录
    LOGIN_TYPE_GUEST("guest"),                          //游客登录    
    /**
     * The OPEN_PAGE_ strings repeat those of several PLAY_FROM_ constants ("home", "favorite",
     * "download", "history", "category", "search"), so a sent value alone does not tell which
     * constant produced it; only the key it was paired with does.
     */
    OPEN_PAGE_HOME("home"),     //首页
    OPEN_PAGE_DETAIL("detail"),                         //详情页
    OPEN_PAGE_FULL_PLAYER("full_player"),               //全屏播放
    OPEN_PAGE_FAVORITE("favorite"),                     //收藏页
    OPEN_PAGE_DOWNLOAD("download"),                     //下载页
    OPEN_PAGE_HISTORY("history"),                       //历史页
    OPEN_PAGE_CATEGORY("category"),                     //分类页
    OPEN_PAGE_SEARCH("search"),                         //搜索页
    PLAY_EXPENSE_FREE("free"),                          //免费
    PLAY_EXPENSE_VIP("vip"),                            //收费
    /**
     * The PLAY_FROM_ values go with the PLAY_FROM key.
     */
    PLAY_FROM_PUSH("push"),                             //Push
    PLAY_FROM_FAVORITE("favorite"),                     //收藏
    PLAY_FROM_DOWNLOAD("download"),                     //下载
    PLAY_FROM_HISTORY("history"),                       //历史
    PLAY_FROM_SEARCH("search"),                         //搜索
    PLAY_FROM_HOME("home"),                             //首页
    PLAY_FROM_CATEGORY("category"),                     //分类
    PLAY_FROM_RECOMMEND("recommend"),                   //推荐
    PLAY_FROM_WEB("web"),                               //网页
    PLAY_END_TYPE_PREVIEW("preview"),                   //试看结束
    PLAY_END_TYPE_LEAVE("leave"),                       //中途离开
    PLAY_END_TYPE_END("end"),                           //看至完成
    /**
     * Goes with the SHARE_CAHNNEL key; only these two channel values exist.
     */
    SHARE_CAHNNEL_FACEBOOK("facebook"),                 //Facebook
    SHARE_CAHNNEL_TWITTER("twitter");                   //Twitter

    private String mValue;

    private AdjustEventValue(String value) {
        mValue = value;
    }

    public final String stringValue() {
        return mValue;
    }
}
