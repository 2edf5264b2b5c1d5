/*
 * Holds the favorites list and an int total kept separately from it; unfilled, the list is null
 * and the total 0, so check both.
 */
package com.elrotec.plugable.api.videosdk.request.mine.favorite;

import com.elrotec.plugable.api.videosdk.data.FavoriteContent;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * 收藏列表.
 */
public class GetFavoriteResponse extends BaseVideoResponse {

    private int countTotal;

    private List<FavoriteContent> favoritelist;

    public int getCountTotal() {
        return countTotal;
    }

    public List<FavoriteContent> getFavoritelist() {
        return favoritelist;
    }
}
