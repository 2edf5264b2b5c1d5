/*
 * Holds the channel's playlists as YoutubeData entries, each with id, title and thumbnails;
 * dataList may be null.
 */
package com.elrotec.plugable.api.videosdk.request.youtubelists;

import com.elrotec.plugable.api.videosdk.data.YoutubeData;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * YouTube频道的播放列表.
 */
public class YoutubeListsResponse extends BaseVideoResponse {

    private List<YoutubeData> dataList;

    public List<YoutubeData> getDataList() {
        return dataList;
    }
}
