/*
 * Holds one page of recommended films as Vod items under contentlist, plus the int total across
 * pages, which stays 0 when unfilled.
 */
package com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm;

import com.elrotec.plugable.api.videosdk.data.Vod;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * 推荐的影片.
 */
public class QueryDynamicRecmFilmResponse extends BaseVideoResponse {

    private int counttotal;

    private List<Vod> contentlist;

    public int getCounttotal() {
        return counttotal;
    }

    public List<Vod> getContentlist() {
        return contentlist;
    }
}
