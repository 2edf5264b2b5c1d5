/*
 * Holds the ad policies returned for one ad slot; nothing in this class assigns adPolicies, so the
 * getter can return null.
 */
package com.elrotec.plugable.api.videosdk.request.advertisement;

import com.elrotec.plugable.api.videosdk.data.AdPolicy;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * 广告位的投放策略.
 */
public class GetAdPolicyByIDResponse extends BaseVideoResponse {

    private List<AdPolicy> adPolicies;

    public List<AdPolicy> getAdPolicies() {
        return adPolicies;
    }
}
