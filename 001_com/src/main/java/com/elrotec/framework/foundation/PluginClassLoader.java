/*
 * A DexClassLoader for one plugin package, with an extra lookup that stays inside its own dex so
 * the plugin finder can query it without delegating upward.
 */
package com.elrotec.framework.foundation;

import dalvik.system.DexClassLoader;

/**
 * 一个插件的类加载器，从插件包的dex中加载类
 */
class PluginClassLoader extends DexClassLoader {

    /**
     * 所属插件，创建后由PluginSettler设置
     */
    PluginDetailInfo pluginDetailInfo;

    /**
     * @param dexPath 插件包路径
     * @param optimizedDirectory 优化后dex的存放目录
     * @param librarySearchPath 插件so库目录，没有时为null
     * @param parent 父加载器（应用的类加载器）
     */
    PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * 只在本插件自己的dex中查找类，不委托父加载器。父加载器是应用的类加载器，
     * 它又经拦截器查找插件，委托父加载器会形成循环
     *
     * @return 找到的类，插件中没有时返回null
     */
    Class<?> findPluginClass(String name) {
        // Holding the loader's lock keeps the already-loaded check and findClass together, so two
        // threads asking for the same name do not both define it.
        synchronized (this) {
            Class<?> cls = findLoadedClass(name);
            if (cls != null) {
                return cls;
            }
            try {
                return findClass(name);
            } catch (ClassNotFoundException e) {
                // A missing class becomes null so the finder can move on to the next plugin's
                // loader.
                return null;
            }
        }
    }
}
