package com.elrotec.plugable.api.videosdk.request.youtubelists;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class YoutubeListsResponse extends BaseVideoResponse {
}
