/*
 * Base for plugin views that keeps the host Activity for subclasses and leaves showing, hiding and
 * the IViewProxy methods to them.
 */
package com.huawei.videocloud.framework.pluginbase.view;

import android.app.Activity;

/**
 * 插件视图的父类，持有所在的Activity.
 */
public abstract class BaseViewProxy implements IViewProxy {

    /**
     * 视图所在的Activity
     */
    protected final Activity activity;

    /**
     * @param activity 视图所在的Activity
     */
    protected BaseViewProxy(Activity activity) {
        // Stored as given, with no null check.
        this.activity = activity;
    }

    /**
     * 切换视图的显示状态（所在页签选中或离开时调用）.
     *
     * @param isShow 是否显示
     */
    public abstract void switchView(boolean isShow);
}
