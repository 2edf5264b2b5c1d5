package com.huawei.videocloud.controller.personal.bean;

import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.Vod;

/**
 * One entry of the watch history: the bookmark (position in seconds, update time as
 * yyyyMMddHHmmss) with the vod it marks and, for an episode, its series. The local history table
 * keeps it as JSON (JsonUtil).
 */
public class ComboBookmark {
    /**
     * 书签
     */
    public Bookmark bookmark;

    /**
     * 书签对应的点播（剧集时为单集）
     */
    public Vod myself;

    /**
     * 剧集所属的连续剧，非剧集为null
     */
    public Vod parent;

    /**
     * 本地播放信息，有则优先于书签显示
     */
    public PlayItemInfo localItemInfo;
}
