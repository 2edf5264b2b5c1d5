package com.elrotec.plugable.api.videosdk.request.queryBehaviorLog;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class QueryBehaviorLogRequest extends BaseVideoRequest {
}
