/*
 * Holds one page of VODs together with an int total across all pages, which stays 0 and leaves the
 * list null when nothing filled them.
 */
package com.elrotec.plugable.api.videosdk.request.content.vodlist;

import com.elrotec.plugable.api.videosdk.data.Vod;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * 栏目下点播的一页.
 */
public class VodListResponse extends BaseVideoResponse {

    private int counttotal;

    private List<Vod> vodlist;

    public int getCounttotal() {
        return counttotal;
    }

    public List<Vod> getVodlist() {
        return vodlist;
    }
}
