/*
 * Lists the analytics event kinds; stringValue yields the string that AdjustManager passes
 * unchanged to the AdjustEvent constructor as the event token, so editing a string changes which
 * event the Adjust SDK records.
 */
package com.huawei.videocloud.framework.component.adjust;

public enum AdjustEventToken {
  
    LOGIN("login"),                         //登录
    OPEN("open"),                           //打开应用
    PLAY("play"),                           //播放页面
    SHARE("share"),                         //分享
    SUBSCRIPTION("subscription"),           //订阅
    CANCEL_SUBSCRIPTION("cancel_subscription"),//取消订阅
    GUEST_TO_USER("guest_to_user"),         //游客转用户
    SENT_FEEDBACK("sent_feedback"),         //发送反馈
    ADD_FAVORITE("add_favorite"),           //添加收藏
    DOWNLOAD_CONTENT("download_content");   //下载内容

    private String mValue;

    private AdjustEventToken(String value) {
        mValue = value;
    }

    public final String stringValue() {
        return mValue;
    }
}
