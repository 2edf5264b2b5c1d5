package com.elrotec.plugable.api.videosdk.request.queryBehaviorPointsTable;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class QueryBehaviorPointsTableRequest extends BaseVideoRequest {
}
