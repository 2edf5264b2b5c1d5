package com.elrotec.plugable.api.videosdk.request.mine.favorite;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class FavoriteManagementResponse extends BaseVideoResponse {
}
