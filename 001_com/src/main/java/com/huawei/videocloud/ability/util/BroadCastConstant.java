/*
 * Holds broadcast action strings shared by senders and receivers. A receiver matches only the
 * exact string, so a changed value must change on both sides. The class is final with a private
 * constructor, so it is never instantiated.
 */
package com.huawei.videocloud.ability.util;

/***********************************************************
 * 类描述：  广播常量
 ***********************************************************/
public final class BroadCastConstant
{
    // 关闭应用广播
    public static final String CLOSE_APP = "com.turkcell.tv.closeAPP";
    public static final String EPG_SERVER_CRASH = "com.turkcell.tv.epg.crash";
    public static final String SUBSCRIBE_SUCCESS = "com.huawei.ott.subscribeSuccess";

    public static final String USER_CANCEL_PLAY_RIGHT = "com.huawei.ott.userCancelPlayRight";
    public static final String STOP_PLAYER            = "com.turkcell.tv.stopPlayer";
    public static final String RELEASE_PLAYER = "com.turkcell.tv.releasePlayer";
    
    public static final String SESSION_TIME_OUT = "com.turkcell.tv.session.timeout";
    
    /**
     * 构造
     */
    private BroadCastConstant()
    {
    }
}
