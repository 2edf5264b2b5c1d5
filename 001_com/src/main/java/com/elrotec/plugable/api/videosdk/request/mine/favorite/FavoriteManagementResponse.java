package com.elrotec.plugable.api.videosdk.request.mine.favorite;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * 新增或删除收藏的结果.
 */
public class FavoriteManagementResponse extends BaseVideoResponse {
}
