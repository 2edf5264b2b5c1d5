/*
 * Carries the user id for the behavior-to-points table query; it is set once in the constructor
 * and has no setter.
 */
package com.elrotec.plugable.api.videosdk.request.queryBehaviorPointsTable;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询积分对照表.
 */
public class QueryBehaviorPointsTableRequest extends BaseVideoRequest {

    private String userId;

    /**
     * 构造函数.
     *
     * @param userId 用户标识
     */
    public QueryBehaviorPointsTableRequest(String userId) {
        this.userId = userId;
    }
}
