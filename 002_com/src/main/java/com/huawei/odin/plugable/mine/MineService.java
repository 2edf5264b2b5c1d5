/*
 * Serves favorites requests by forwarding add, delete and query calls, callbacks included, to a
 * favorite manager fetched once from the shared logic center when the service is built. The
 * configuration hooks register no keys and ignore changes, and the membership check never consults
 * the manager.
 */
package com.huawei.odin.plugable.mine;

import com.huawei.odin.plugable.mine.logic.MineManagerLogicCenter;
import com.huawei.odin.plugable.mine.logic.api.IFavoriteManager;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;

import java.util.List;

/**
 * 类功能描述: Mine服务实现类
 */
public class MineService implements IServiceMine {

    private static final String TAG = "MineService";

    private final IFavoriteManager mFavoriteManager;

    public MineService() {
        // Looked up once here, so every later favorites call goes through this same reference
        // rather than asking the logic center again.
        mFavoriteManager = MineManagerLogicCenter.getInstance().getFavoriteManagerLogic();
    }

    public void addProperty(String propertyName, Object property) {
        // A null key only logs a warning; a non-null key also returns without storing anything.
        if (propertyName == null) {
            Logger.w(TAG, "addProperty, invalid key, ignore it.");
            return;
        }
    }

    public void setConfigFetcher(IConfigFetcher configFetcher) {

    }

    /**
     * An empty array means no configuration keys are registered for reading.
     */
    public String[] registerReadableConfig() {
        return new String[0];
    }

    public String[] registerWritableConfig() {
        return new String[0];
    }

    public void onConfigChange(String key, Object value) {

    }

    @Override
    public void addFavorite(String contentId, IManagerFavoriteCallback callback) {
        mFavoriteManager.addFavorite(contentId, callback);
    }

    @Override
    public void deleteFavorites(List<String> contentIdList, IManagerFavoriteCallback callback) {
        mFavoriteManager.deleteFavorites(contentIdList, callback);
    }

    @Override
    public void queryFavorites(IQueryFavoritesCallback callback) {
        mFavoriteManager.queryFavorites(callback);
    }

    @Override
    public boolean isFavoriteContent(String contentId) {
        return false;
    }
}
