/*
 * Carries paging and a type for the recommendation query as ints, so any setter left uncalled
 * leaves 0 in its field.
 */
package com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询为用户推荐的影片.
 */
public class QueryDynamicRecmFilmRequest extends BaseVideoRequest {

    private int count;

    private int offset;

    private int type;

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setType(int type) {
        this.type = type;
    }
}
