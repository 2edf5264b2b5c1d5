/*
 * Keeps a single logic center whose initialisation hook binds the favorite manager interface to
 * its implementation, and hands out the manager looked up by that interface.
 */
package com.huawei.odin.plugable.mine.logic;

import com.huawei.odin.plugable.mine.logic.api.IFavoriteManager;
import com.huawei.odin.plugable.mine.logic.imp.FavoriteManagerImp;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogicCenter;

/**
 * MineManagerLogicCenter
 * <p>类功能描述: Mine Components的逻辑管理类</p>
 */
public class MineManagerLogicCenter extends BaseLogicCenter {
    /**
     * Created eagerly during class initialisation, so getInstance never returns null and needs no
     * locking.
     */
    private static MineManagerLogicCenter instance = new MineManagerLogicCenter();

    private MineManagerLogicCenter() {
    }

    public static MineManagerLogicCenter getInstance() {
        return instance;
    }

    @Override
    protected void initLogicCenter() {
        register(IFavoriteManager.class, FavoriteManagerImp.class);

    }

    public IFavoriteManager getFavoriteManagerLogic() {
        return (IFavoriteManager) getInstance(IFavoriteManager.class);
    }
}
