/*
 * Holds the returned access token, which stays null when nothing filled it in.
 */
package com.elrotec.plugable.api.videosdk.request.getAT;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * 访问令牌.
 */
public class GetAtResponse extends BaseVideoResponse {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
