package com.elrotec.plugable.api.mine.callback;

import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.List;
import java.util.Map;

/**
 * 查询收藏的回调接口
 */
public interface IQueryFavoritesCallback {

    /**
     * 如果查询结果时来源于缓存，则在extra中设置EXT_GET_FAVORITE_FROM_CACHE对应的值为true
     */
    public static final String EXT_GET_FAVORITE_FROM_CACHE = "EXT_GET_FAVORITE_FROM_CACHE";

    /**
     * 如果在查询的时候仅从缓存查询了详情，而没有真正查询后台读取列表，则将此参数置为true
     */
    public static final String EXT_CONTENT_DETAIL_FROM_CACHE = "EXT_CONTENT_DETAIL_FROM_CACHE";

    /**
     * 查询结果
     *
     * @param isSuccess   是否成功
     * @param vodList     vod列表
     * @param errorExtras 错误信息extra
     */
    void onQueryResult(boolean isSuccess, List<Vod> vodList, Map<String, String> errorExtras);
}
