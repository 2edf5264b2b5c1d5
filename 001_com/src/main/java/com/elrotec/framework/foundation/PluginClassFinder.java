/*
 * Collects the class loader of each plugin reported through onPluginInstalled. It answers a class
 * lookup by asking these loaders in the order they were reported and returning the first hit. Each
 * loader searches only its own dex, so a class name present in two plugins resolves to the plugin
 * reported first.
 */
package com.elrotec.framework.foundation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 插件类查找器：汇集所有已激活插件的类加载器，按插件激活的顺序查找插件中的类
 */
public class PluginClassFinder implements PluginCenter.PluginObserver {

    /**
     * Copy-on-write, so lookups can iterate while a newly installed plugin's loader is appended.
     */
    private final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<PluginClassLoader>();

    @Override
    public void onPluginInstalled(PluginClassLoader pluginLoader) {
        loaders.add(pluginLoader);
    }

    /**
     * 在已激活的插件中查找类
     *
     * @param className 完整类名
     * @return 找到的类，没有插件包含该类时返回null
     */
    public Class<?> findClass(String className) {
        for (PluginClassLoader loader : loaders) {
            Class<?> cls = loader.findPluginClass(className);
            if (cls != null) {
                return cls;
            }
        }
        return null;
    }

    /**
     * 类所属插件的名称
     *
     * @return 插件名称，类不是由插件加载的时返回null
     */
    String getPluginName(Class<?> cls) {
        ClassLoader loader = cls.getClassLoader();
        // Classes from the host or the system, and classes from a plugin loader whose
        // pluginDetailInfo is still unset, give null.
        if (loader instanceof PluginClassLoader && ((PluginClassLoader) loader).pluginDetailInfo != null) {
            return ((PluginClassLoader) loader).pluginDetailInfo.getPluginName();
        }
        return null;
    }
}
