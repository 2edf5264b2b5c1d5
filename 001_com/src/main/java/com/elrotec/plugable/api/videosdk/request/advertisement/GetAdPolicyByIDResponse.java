package com.elrotec.plugable.api.videosdk.request.advertisement;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class GetAdPolicyByIDResponse extends BaseVideoResponse {
}
