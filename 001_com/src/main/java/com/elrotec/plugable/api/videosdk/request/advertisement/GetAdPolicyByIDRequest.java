/*
 * Carries the ad slot id for an ad policy query; poId stays null until setPoId is called.
 */
package com.elrotec.plugable.api.videosdk.request.advertisement;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 按广告位标识查询广告策略.
 */
public class GetAdPolicyByIDRequest extends BaseVideoRequest {

    /**
     * 广告位标识.
     */
    private String poId;

    public void setPoId(String poId) {
        this.poId = poId;
    }
}
