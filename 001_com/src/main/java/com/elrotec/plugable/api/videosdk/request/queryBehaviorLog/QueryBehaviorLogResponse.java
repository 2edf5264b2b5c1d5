package com.elrotec.plugable.api.videosdk.request.queryBehaviorLog;

import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;

public class QueryBehaviorLogResponse extends BaseMinibossResponse {
}
