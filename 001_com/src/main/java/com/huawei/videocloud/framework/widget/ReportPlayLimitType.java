package com.huawei.videocloud.framework.widget;

/**
 * 项目名称： framework
 * <p>
 * 播放限制上报类型
 *
 */

public enum ReportPlayLimitType {
    /**
     * 上报播放周期触发
     **/
    CycleReport,
    /**
     * 鉴权成功触发
     **/
    AuthSuccess,
    /**
     * 开始播放触发
     **/
    StartPlayer,
    /**
     * 拖动播放进度条触发
     **/
    SeekAndPlayer,
    /**
     * 停止播放触发
     **/
    StopPlayer,

    /**
     * wifi转移动网络
     */
    WifiToMobile,

    /**
     * 移动网络转wifi
     */
    MobileToWifi
}
