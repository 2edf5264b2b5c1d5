/*
 * Holds the table mapping each behavior to its points as a list of BehaviorPoints, alongside the
 * points response's returnCode; the list may be null.
 */
package com.elrotec.plugable.api.videosdk.request.queryBehaviorPointsTable;

import com.elrotec.plugable.api.videosdk.data.BehaviorPoints;
import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;

import java.util.List;

/**
 * 积分对照表.
 */
public class QueryBehaviorPointsTableResponse extends BaseMinibossResponse {

    private List<BehaviorPoints> mappingTable;

    public List<BehaviorPoints> getMappingTable() {
        return mappingTable;
    }
}
