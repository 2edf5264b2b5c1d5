/*
 * Carries the user id whose points account is queried, fixed at construction since the class has
 * no setter.
 */
package com.elrotec.plugable.api.videosdk.request.queryAccountInfo;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询积分账户.
 */
public class QueryAccountInfoRequest extends BaseVideoRequest {

    private String userId;

    /**
     * 构造函数.
     *
     * @param userId 用户标识
     */
    public QueryAccountInfoRequest(String userId) {
        this.userId = userId;
    }
}
