/*
 * Holds the campaign list returned by the query; nothing in this class assigns campaignList, so
 * the getter can return null.
 */
package com.elrotec.plugable.api.videosdk.request.campList;

import com.elrotec.plugable.api.videosdk.data.Campaign;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * 福利活动列表.
 */
public class GetCampListResponse extends BaseVideoResponse {

    private List<Campaign> campaignList;

    public List<Campaign> getCampaignList() {
        return campaignList;
    }
}
