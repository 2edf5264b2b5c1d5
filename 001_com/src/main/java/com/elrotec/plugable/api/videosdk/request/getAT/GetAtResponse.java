package com.elrotec.plugable.api.videosdk.request.getAT;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class GetAtResponse extends BaseVideoResponse {
}
