/*
 * A ContextWrapper whose resources and assets come from MixedResources once plugin resources are
 * merged, and from the wrapped context before that. The check runs on every call, so a wrapper
 * created before inject picks up the merged resources later.
 */
package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * 供插件使用的Context：插件资源并入后，资源从混合资源中取得，其余行为与被包装的Context相同
 */
public class PluginContextWrapper extends ContextWrapper {

    public PluginContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Resources getResources() {
        Resources mixed = MixedResources.get();
        return mixed == null ? super.getResources() : mixed;
    }

    @Override
    public AssetManager getAssets() {
        Resources mixed = MixedResources.get();
        return mixed == null ? super.getAssets() : mixed.getAssets();
    }
}
