package com.huawei.videocloud.framework.widget;

/**
 * 项目名称： framework
 * 用户权益结果
 *
 */

public enum UserBenefitsResult {

    /**
     * 老流控即FUP
     */
    OLD_FUP,
    /**
     * 直接播放
     */
    DIRECT_PLAY,
    /**
     * 显示无Vip图片订购界面
     */
    SHOW_NO_VIP_SUBSCRIBE;
}
