package com.elrotec.plugable.api.videosdk.request.content.categorylist;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class CategoryListResponse extends BaseVideoResponse {
}
