/*
 * Reverses the lookup order of Interceptor for a registered set of class names, so a plugin copy
 * can stand in for a host or system class of the same name. A name in the set is looked for in the
 * plugins first and goes to the parent loader only when no plugin has it. Names outside the set go
 * to the parent loader alone, without the base class's plugin fallback.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.plugable.Logger;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 定制类拦截器，接在{@link Interceptor}之上。被登记拦截的类优先从插件中加载，
 * 插件中没有时才交给原来的父加载器，这样插件可以替换宿主或系统中的同名类
 */
class CustomizedInterceptor extends Interceptor {

    private static final String TAG = "CustomizedInterceptor";

    /**
     * A copy-on-write set lets names be added while class-loading threads read it, and duplicate
     * names collapse into one entry.
     */
    private final Set<String> interceptClasses = new CopyOnWriteArraySet<String>();

    CustomizedInterceptor(ClassLoader parent) {
        super(parent);
    }

    void addInterceptClasses(Collection<String> classNames) {
        interceptClasses.addAll(classNames);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (interceptClasses.contains(name)) {
            Class<?> cls = findInPlugins(name);
            if (cls != null) {
                return cls;
            }
        }
        // Unlike the base class, a ClassNotFoundException from here propagates without any plugin
        // search.
        return loadFromParent(name);
    }

    void status() {
        Logger.d(TAG, "Intercepted classes: " + interceptClasses);
    }
}
