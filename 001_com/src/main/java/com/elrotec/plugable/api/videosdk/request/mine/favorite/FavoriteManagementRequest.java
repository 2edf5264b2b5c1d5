package com.elrotec.plugable.api.videosdk.request.mine.favorite;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class FavoriteManagementRequest extends BaseVideoRequest {
}
