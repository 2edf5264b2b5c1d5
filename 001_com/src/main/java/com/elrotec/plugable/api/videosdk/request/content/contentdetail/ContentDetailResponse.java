/*
 * Holds the VOD and value-added details in two separate lists; either may be null when nothing
 * filled it, so check before iterating.
 */
package com.elrotec.plugable.api.videosdk.request.content.contentdetail;

import com.elrotec.plugable.api.videosdk.data.Vas;
import com.elrotec.plugable.api.videosdk.data.Vod;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * 内容详情，按请求中的顺序.
 */
public class ContentDetailResponse extends BaseVideoResponse {

    private List<Vod> vodlist;

    private List<Vas> vaslist;

    public List<Vod> getVodlist() {
        return vodlist;
    }

    public List<Vas> getVaslist() {
        return vaslist;
    }
}
