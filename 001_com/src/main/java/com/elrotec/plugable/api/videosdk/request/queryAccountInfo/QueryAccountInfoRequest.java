package com.elrotec.plugable.api.videosdk.request.queryAccountInfo;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class QueryAccountInfoRequest extends BaseVideoRequest {
}
