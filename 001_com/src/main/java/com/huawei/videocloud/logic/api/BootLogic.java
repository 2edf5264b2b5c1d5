package com.huawei.videocloud.logic.api;

import com.huawei.videocloud.framework.pluginbase.logic.ILogicBase;

/**
 * Lifecycle of the boot screen: prepare, show, hide, and release, plus state queries.
 */
public interface BootLogic
    extends ILogicBase
{
    void prepare();

    void show();

    void hide();

    void release();

    boolean isEnabled();

    boolean isReady();

    boolean isShown();

    void update();

    void reset();

    void refresh();
}
