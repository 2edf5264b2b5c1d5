package com.elrotec.plugable.api.videosdk.request.content.contentdetail;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class ContentDetailResponse extends BaseVideoResponse {
}
