/*
 * Carries the user id for the points-user profile query, fixed at construction since the class has
 * no setter.
 */
package com.elrotec.plugable.api.videosdk.request.getUserInfo;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询积分用户的资料.
 */
public class GetUserInfoRequest extends BaseVideoRequest {

    private String userId;

    /**
     * 构造函数.
     *
     * @param userId 用户标识
     */
    public GetUserInfoRequest(String userId) {
        this.userId = userId;
    }
}
