package com.elrotec.plugable.api.videosdk.request.youtubelists;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class YoutubeListsRequest extends BaseVideoRequest {
}
