/*
 * Keeps one eagerly created logic center whose initLogicCenter registers PushLogicImpl as the
 * implementation of IMessageLogic, and whose getMessageLogic fetches that interface's instance
 * through the inherited getInstance.
 */
package com.huawei.videocloud.logic;

import com.huawei.videocloud.framework.pluginbase.logic.BaseLogicCenter;
import com.huawei.videocloud.logic.api2.IMessageLogic;
import com.huawei.videocloud.logic.impl.PushLogicImpl;

/**
 * 本类是业务中心
 * 使用单例模式，通过 {@link #getDefault()} 获取单例的业务中心
 */
public final class MainLogicCenter extends BaseLogicCenter {

    /**
     * 唯一实例
     */
    private static MainLogicCenter instance = new MainLogicCenter();

    /**
     * 默认构造（禁止外部使用）
     */
    private MainLogicCenter() {
        super();
    }

    /**
     * 获取唯一实例
     *
     * @return 唯一实例
     */
    public static MainLogicCenter getDefault() {
        // Returns the same object on every call, created when the class loads.
        return instance;
    }

    /**
     * 初始化业务中心（禁止外部调用）
     */
    @Override
    protected final void initLogicCenter() {
        // 注册消息业务
        register(IMessageLogic.class, PushLogicImpl.class);
    }

    /**
     * 获取消息业务实例
     *
     * @return 消息业务实例
     */
    public final IMessageLogic getMessageLogic() {
        // The cast depends on the registration in initLogicCenter mapping this key to a class that
        // implements IMessageLogic.
        return (IMessageLogic) getInstance(IMessageLogic.class);
    }
}
