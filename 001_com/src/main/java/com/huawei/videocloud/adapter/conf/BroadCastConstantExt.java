/*
 * Holds the string values used as broadcast actions between the app's own modules, for login and
 * logout, VIP package orders, search results, player play and pause, downloads, bookmarks,
 * subscribe requests and listener events. Senders and receivers must use the same constant,
 * because matching is by exact string.
 */
package com.huawei.videocloud.adapter.conf;

/**
 * 内部模块的广播定义
 */
public interface BroadCastConstantExt {
    /**
     * Most values are bare lowercase names; only the download and bookmark actions carry a dotted
     * prefix.
     */
    public static final String ACTION_SEARCH_PROGRAM_SUCCESS = "search_program_success";
    // 订购包月套餐成功
    public static final String ORDER_VIP_PACKAGE_SUCCESS = "order_vip_package_success";
    // 从包月套餐返回
    public static final String REFRESH_VIP_STATUS = "refresh_vip_status";
    // 用户登录成功
    public static final String USER_LOGIN_SUCCESS_BROADCAST = "user_login_success";
    // 用户注销成功
    public static final String USER_LOGOUT_SUCCESS_BROADCAST = "user_logout_success";
    // 介绍页设置播放
    public static final String SET_PLAYER_PLAY = "set_player_play";
    // 介绍页设置暂停
    public static final String SET_PLAYER_PAUSE = "set_player_pause";
    // 下载成功后的广播
    public static final String ACTION_DOWNLOAD_SUCCESS = "com.huawei.downloadsuccess";
    // 添加收藏成功后的广播
    public static final String ACTION_ADDBOOKMARK_SUCCESS = "com.huawei.addbookmarksuccess";
    //调用订阅接口的广播
    public static final String DO_SUBSCRIBE = "do_subscribe";
    //验证验证码，调用订阅接口的广播
    public static final String DO_SUBSCRIBE_BY_CODE = "do_subscribe_by_code";
    public static final String POWER_CHANGE_LISTENER = "power_change_listener";
    public static final String TIME_CHANGE_LISTENER = "time_change_listener";
    public static final String GRAVITY_LISTENER = "gravity_listener";
}
