package com.elrotec.plugable.api.videosdk.request.content.getcontentlistbycategory;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class GetContentListByCategoryResponse extends BaseVideoResponse {
}
