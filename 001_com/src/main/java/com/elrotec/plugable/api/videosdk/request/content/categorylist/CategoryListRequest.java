package com.elrotec.plugable.api.videosdk.request.content.categorylist;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class CategoryListRequest extends BaseVideoRequest {
}
