/*
 * Carries the content type whose favorites are listed; it stays null until setContenttype is
 * called.
 */
package com.elrotec.plugable.api.videosdk.request.mine.favorite;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询收藏列表.
 */
public class GetFavoriteRequest extends BaseVideoRequest {

    private String contenttype;

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }
}
