/*
 * Carries the user id whose access token is wanted; it is fixed at construction and the class has
 * no setter.
 */
package com.elrotec.plugable.api.videosdk.request.getAT;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 获取访问令牌（打开活动页面时使用）.
 */
public class GetAtRequest extends BaseVideoRequest {

    private String userId;

    /**
     * 构造函数.
     *
     * @param userId 用户标识
     */
    public GetAtRequest(String userId) {
        this.userId = userId;
    }
}
