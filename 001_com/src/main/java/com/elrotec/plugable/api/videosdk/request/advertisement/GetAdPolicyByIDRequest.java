package com.elrotec.plugable.api.videosdk.request.advertisement;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class GetAdPolicyByIDRequest extends BaseVideoRequest {
}
