package com.elrotec.plugable.api.videosdk.request.content.contentdetail;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class ContentDetailRequest extends BaseVideoRequest {
}
