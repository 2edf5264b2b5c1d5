/*
 * Names the parameter keys for analytics events; stringValue returns each constant's wire string,
 * which AdjustManager sends as a partner parameter name.
 */
package com.huawei.videocloud.framework.component.adjust;

public enum AdjustEventKey {
   
    LOGIN_TYPE("type"),         // 登录类型
    OPEN_PAGE("page"),          // 打开的页面(详情页，全屏播放，收藏页，下载页，播放记录页)
    PLAY_ID("id"),              // 视频id
    PLAY_NAME("name"),          // 视频名称
    PLAY_EXPENSE("expense"),    // 视频付费类型
    PLAY_PLAY_TIME("play_time"),// 播放的时间
    PLAY_FROM("from"),          // 播放的来源
    PLAY_END_TYPE("end_type"),  // 播放结束的类型
    SHARE_CAHNNEL("channel"),   // 分享到哪个平台(Facebook、Twitter)
    /**
     * Same string as PLAY_ID, so both constants emit the key "id".
     */
    SUBSCRIPTION_ID("id");      // 订阅的栏目id

    private String mValue;

    private AdjustEventKey(String value) {
        mValue = value;
    }

    public final String stringValue() {
        return mValue;
    }
}
