package com.elrotec.plugable.api.videosdk.request.queryBehaviorPointsTable;

import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;

public class QueryBehaviorPointsTableResponse extends BaseMinibossResponse {
}
