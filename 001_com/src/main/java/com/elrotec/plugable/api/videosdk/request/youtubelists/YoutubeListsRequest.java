/*
 * Carries the channel whose playlists are listed; it stays null until setChannel is called.
 */
package com.elrotec.plugable.api.videosdk.request.youtubelists;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询YouTube频道的播放列表.
 */
public class YoutubeListsRequest extends BaseVideoRequest {

    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
