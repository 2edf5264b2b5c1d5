/*
 * Maps an Intent's explicit target class, resolved through the plugin class finder, to the host
 * proxy component that must stand in for it.
 */
package com.elrotec.framework.proxy;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.elrotec.framework.extend.support.BasePluginFragmentActivity;
import com.elrotec.framework.extend.support.ProxyFragmentActivityBase;
import com.elrotec.framework.foundation.BasePluginActivity;
import com.elrotec.framework.foundation.PluginClassFinder;
import com.elrotec.framework.foundation.ProxyServiceBase;

/**
 * 决定一个Intent的目标是否是插件组件，以及由哪个代理组件承载它
 */
public final class ProxyManager {

    /**
     * 插件类查找器，框架初始化时设置
     */
    public static PluginClassFinder classFinder;

    private ProxyManager() {
    }

    /**
     * 承载Intent目标的代理组件类：插件的BasePluginActivity由{@link ProxyActivity}承载，
     * BasePluginFragmentActivity由{@link ProxyFragmentActivityBase}承载，Service由{@link ProxyServiceBase}承载
     *
     * @return 代理组件类，目标不是插件组件时返回null
     */
    public static Class<?> getProxyClass(Intent intent) {
        // Implicit Intents without a component, and calls made before classFinder is set, yield
        // null.
        ComponentName component = intent == null ? null : intent.getComponent();
        if (component == null || classFinder == null) {
            return null;
        }
        Class<?> cls = classFinder.findClass(component.getClassName());
        if (cls == null) {
            return null;
        } else if (BasePluginActivity.class.isAssignableFrom(cls)) {
            return ProxyActivity.class;
        } else if (BasePluginFragmentActivity.class.isAssignableFrom(cls)) {
            return ProxyFragmentActivityBase.class;
        } else if (Service.class.isAssignableFrom(cls)) {
            return ProxyServiceBase.class;
        }
        return null;
    }
}
