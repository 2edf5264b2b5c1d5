/*
 * A ClassLoader in a delegation chain that asks its own parent first and searches the plugin
 * loaders through a PluginClassFinder only on ClassNotFoundException. Each time a class comes from
 * a plugin by this path, the optional Observer is told before the class is returned. The finder,
 * the observer and the child loader are all set after construction. Until setClassFinder is
 * called, the plugin search returns null and the parent's exception is rethrown.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.plugable.Logger;

/**
 * 类拦截器。框架把它注入为应用PathClassLoader的父加载器：应用的类先按原来的父加载器查找，
 * 找不到时再到插件中查找，这样宿主代码可以直接使用插件中的类
 */
class Interceptor extends ClassLoader {

    /**
     * 插件中的类经拦截器到达时的观察者
     */
    interface Observer {

        /**
         * @param cls 从插件中找到的类
         */
        void onClassArrived(Class<?> cls);
    }

    private static final String TAG = "Interceptor";

    /**
     * The loader this one delegates to first. Kept in its own field named "parent" so that the
     * framework can splice another loader above this one by setting it reflectively.
     */
    private ClassLoader parent;
    private ClassLoader childClassLoader;
    private PluginClassFinder classFinder;
    private Observer observer;

    Interceptor(ClassLoader parent) {
        super(parent);
        this.parent = parent;
    }

    void setChildClassLoader(ClassLoader childClassLoader) {
        this.childClassLoader = childClassLoader;
    }

    ClassLoader getChildClassLoader() {
        return childClassLoader;
    }

    void setClassFinder(PluginClassFinder classFinder) {
        this.classFinder = classFinder;
    }

    PluginClassFinder getClassFinder() {
        return classFinder;
    }

    void setObserver(Observer observer) {
        this.observer = observer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        try {
            return loadFromParent(name);
        } catch (ClassNotFoundException e) {
            Class<?> cls = findInPlugins(name);
            if (cls == null) {
                // Rethrowing the parent's own exception keeps its message when no plugin has the
                // class either.
                throw e;
            }
            return cls;
        }
    }

    /**
     * 委托当前的父加载器
     */
    protected Class<?> loadFromParent(String name) throws ClassNotFoundException {
        // With a null parent, the lookup falls back to findSystemClass.
        if (parent == null) {
            return findSystemClass(name);
        }
        // The public loadClass is called, so the resolve flag the caller passed in is not carried
        // forward.
        return parent.loadClass(name);
    }

    /**
     * 在插件中查找类，找到时通知观察者
     *
     * @return 找到的类，没有时返回null
     */
    protected Class<?> findInPlugins(String name) {
        if (classFinder == null) {
            return null;
        }
        Class<?> cls = classFinder.findClass(name);
        if (cls != null) {
            Logger.v(TAG, "Class found in plugin: " + name);
            if (observer != null) {
                // The observer runs on the loading thread, synchronously, before the class reaches
                // the caller.
                observer.onClassArrived(cls);
            }
        }
        return cls;
    }
}
