package com.huawei.odin.plugable.mine.logic.api;

import com.huawei.videocloud.framework.pluginbase.logic.ILogicBase;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;

import java.util.List;

/**
 * {@link IFavoriteManager}
 * <p>类功能描述:收藏管理逻辑接口</p>
 */
public interface IFavoriteManager extends ILogicBase {
    /**
     * 添加收藏
     * @param contentId 添加收藏内容
     * @param callback 添加收藏内容回调
     */
    void addFavorite(String contentId, IManagerFavoriteCallback callback);

    /**
     * 删除收藏
     * @param contentIdList 删除收藏内容
     * @param callback 删除收藏内容回调
     */
    void deleteFavorites(List<String> contentIdList, IManagerFavoriteCallback callback);

    /**
     * 查询收藏
     * @param callback 查询收藏内容回调
     */
    void queryFavorites(IQueryFavoritesCallback callback);
}
