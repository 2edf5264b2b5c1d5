package com.elrotec.plugable.api.videosdk.request.getAT;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class GetAtRequest extends BaseVideoRequest {
}
