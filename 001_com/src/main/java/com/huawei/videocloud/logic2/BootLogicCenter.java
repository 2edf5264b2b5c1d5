/*
 * Lazily created single logic center that maps the BootLogic interface to BootLogicImpl and hands
 * out its instance.
 */
package com.huawei.videocloud.logic2;

import com.huawei.videocloud.logic.api.BootLogic;
import com.huawei.videocloud.boot.BootLogicImpl;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogicCenter;

public final class BootLogicCenter
    extends BaseLogicCenter
{
    private static BootLogicCenter instance;

    private BootLogicCenter()
    {
    }

    public static BootLogicCenter getInstance()
    {
        if (instance == null)
        {
            instance = new BootLogicCenter();
        }

        return instance;
    }

    @Override
    protected final void initLogicCenter()
    {
        register(BootLogic.class, BootLogicImpl.class);
    }

    public final BootLogic getBootLogic()
    {
        // Uses the inherited getInstance(Class) overload, not the static getInstance above, to
        // fetch the implementation registered in initLogicCenter.
        return (BootLogic)getInstance(BootLogic.class);
    }
}
