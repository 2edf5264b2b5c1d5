package com.huawei.videocloud.controller.personal.bean;

/**
 * Play info kept on the device for an item played there: what the history shows in place of the
 * server bookmark's name, poster and progress. Position and duration are in milliseconds, the play
 * time is a timestamp in milliseconds.
 */
public class PlayItemInfo {
    /**
     * 名称
     */
    public String name;

    /**
     * 海报地址
     */
    public String iconUri;

    /**
     * 播放位置（毫秒）
     */
    public int position;

    /**
     * 总时长（毫秒）
     */
    public int totalDuration;

    /**
     * 播放时间（时间戳，毫秒）
     */
    public long playTime;
}
