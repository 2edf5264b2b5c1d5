package com.elrotec.plugable.api.mine;

import com.huawei.videocloud.framework.pluginbase.service.IVideoBaseService;
import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;

import java.util.List;

/**
 * 我的服务接口
 */
@ExposedService(impl = "com.huawei.odin.plugable.mine.MineService")
public interface IServiceMine extends IVideoBaseService {

    /**
     * 新增收藏
     *
     * @param vodId vod的唯一标识
     * @param callback 产品逻辑回调
     */
    void addFavorite(String vodId, IManagerFavoriteCallback callback);


    /**
     * 批量删除收藏
     *
     * @param vodIds vod的唯一标识列表，如果只删除一个放到一个List即可
     * @param callback 产品逻辑回调
     */
    void deleteFavorites(List<String> vodIds, IManagerFavoriteCallback callback);

    /**
     * 查询收藏
     *
     * @param callback 查询结果回调
     */
    void queryFavorites(IQueryFavoritesCallback callback);

    /**
     * 根据uniqueId查询某个vod是否已经收藏
     *
     * @param vodId vod的唯一标识
     * @return boolean true表示已经收藏 false表示未收藏，当然也包括取消收藏的情况
     */
    boolean isFavoriteContent(String vodId);
}
