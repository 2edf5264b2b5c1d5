/*
 * Holds today's behavior log entries under the points response's returnCode; logList may be null,
 * so callers check it and the code.
 */
package com.elrotec.plugable.api.videosdk.request.queryBehaviorLog;

import com.elrotec.plugable.api.videosdk.data.BehaviorLog;
import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;

import java.util.List;

/**
 * 用户今天的积分行为记录.
 */
public class QueryBehaviorLogResponse extends BaseMinibossResponse {

    private List<BehaviorLog> logList;

    public List<BehaviorLog> getLogList() {
        return logList;
    }
}
