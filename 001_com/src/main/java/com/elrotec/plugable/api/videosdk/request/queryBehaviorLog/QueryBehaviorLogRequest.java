/*
 * Carries the user id and the behavior to filter today's points log by, both fixed at construction
 * with no setters.
 */
package com.elrotec.plugable.api.videosdk.request.queryBehaviorLog;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询用户今天的积分行为记录.
 */
public class QueryBehaviorLogRequest extends BaseVideoRequest {

    private String userId;

    /**
     * 行为，"ALL"表示全部.
     */
    private String behavior;

    /**
     * 构造函数.
     *
     * @param userId 用户标识
     * @param behavior 行为，"ALL"表示全部
     */
    public QueryBehaviorLogRequest(String userId, String behavior) {
        this.userId = userId;
        this.behavior = behavior;
    }
}
