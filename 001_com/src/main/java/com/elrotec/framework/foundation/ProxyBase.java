/*
 * Holds the two steps shared by the proxy components. toProxyIntent copies an Intent, points it at
 * a proxy class and stores the original component class name under EXTRA_TARGET_CLASS.
 * createTarget reads that name back, finds the class in the plugins through the static classFinder
 * and builds it with its public no-argument constructor. classFinder must be assigned before any
 * proxy creates a target; while it is null, createTarget returns null.
 */
package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.Intent;

import com.elrotec.framework.plugable.Logger;

/**
 * 代理组件的公共部分。插件组件不在宿主清单中声明，启动时改为启动宿主中的代理组件，
 * 代理组件按Intent中记录的类名创建插件组件，并把自己的生命周期转交给它
 */
public class ProxyBase {

    /**
     * Intent中记录插件组件类名的键
     */
    public static final String EXTRA_TARGET_CLASS = "com.elrotec.framework.extra.TARGET_CLASS";

    private static final String TAG = "ProxyBase";

    /**
     * 插件类查找器，框架初始化时设置
     */
    public static PluginClassFinder classFinder;

    protected ProxyBase() {
    }

    /**
     * 生成启动代理组件的Intent：复制原Intent，目标改为代理组件，并记录原目标类名
     *
     * @param context 用于确定代理组件所在的包
     * @param intent 原Intent，目标是插件组件
     * @param proxyClass 代理组件类
     * @return 代理Intent
     */
    public static Intent toProxyIntent(Context context, Intent intent, Class<?> proxyClass) {
        Intent proxyIntent = new Intent(intent);
        // The original Intent must name an explicit component; its class name is read before
        // setClass overwrites the component.
        proxyIntent.putExtra(EXTRA_TARGET_CLASS, intent.getComponent().getClassName());
        proxyIntent.setClass(context, proxyClass);
        return proxyIntent;
    }

    /**
     * 创建代理Intent中记录的插件组件
     *
     * @param proxyIntent 代理组件收到的Intent
     * @param baseType 插件组件应当继承的类型
     * @return 插件组件，找不到、类型不符或无法创建时返回null
     */
    public static <T> T createTarget(Intent proxyIntent, Class<T> baseType) {
        String className = proxyIntent == null ? null : proxyIntent.getStringExtra(EXTRA_TARGET_CLASS);
        if (className == null || classFinder == null) {
            Logger.w(TAG, "No plugin component to create: " + className);
            return null;
        }
        Class<?> cls = classFinder.findClass(className);
        // The type is checked before anything is instantiated, so a class of the wrong type is
        // never constructed.
        if (cls == null || !baseType.isAssignableFrom(cls)) {
            Logger.w(TAG, "Plugin component not found or of wrong type: " + className);
            return null;
        }
        try {
            // getConstructor finds only a public no-argument constructor; a missing one, an
            // abstract class or a throwing constructor ends in the catch with null.
            return baseType.cast(cls.getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            Logger.e(TAG, "Create plugin component " + className + " failed:", e);
            return null;
        }
    }
}
