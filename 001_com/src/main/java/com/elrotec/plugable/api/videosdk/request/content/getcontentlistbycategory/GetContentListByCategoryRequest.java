package com.elrotec.plugable.api.videosdk.request.content.getcontentlistbycategory;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class GetContentListByCategoryRequest extends BaseVideoRequest {
}
