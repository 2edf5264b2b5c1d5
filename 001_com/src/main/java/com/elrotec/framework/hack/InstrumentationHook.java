/*
 * Instrumentation wrapper that lets the runtime create Activity classes that live in plugins and
 * gives new Activities the mixed resources. Every call ends in the wrapped base: newActivity
 * retries with the plugin's class loader only after the base cannot find the class, and
 * callActivityOnCreate swaps the resources field before the base runs onCreate.
 */
package com.elrotec.framework.hack;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.elrotec.framework.foundation.MixedResources;
import com.elrotec.framework.foundation.ProxyBase;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.ReflectionUtil;

/**
 * 包装系统Instrumentation的钩子，Activity的创建仍交给被包装的Instrumentation：
 * Activity类在宿主中找不到时到插件中查找；插件资源并入后，新建的Activity改用混合资源
 */
public class InstrumentationHook extends Instrumentation {

    private static final String TAG = "InstrumentationHook";

    private final Instrumentation base;

    /**
     * @param base 被包装的Instrumentation
     * @param context 应用的base context，插件资源已并入它的AssetManager
     * @param application 应用
     */
    public InstrumentationHook(Instrumentation base, Context context, Application application) {
        this.base = base;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        try {
            // The given loader is tried first, so a class it can load wins over a plugin class of
            // the same name.
            return base.newActivity(cl, className, intent);
        } catch (ClassNotFoundException e) {
            Class<?> cls = ProxyBase.classFinder == null ? null : ProxyBase.classFinder.findClass(className);
            if (cls == null) {
                // Rethrows the original exception when no finder is set or the finder does not
                // return the class.
                throw e;
            }
            Logger.d(TAG, "Activity found in plugin: " + className);
            // Passing the plugin class's own loader lets the base load the same name from the
            // plugin.
            return base.newActivity(cls.getClassLoader(), className, intent);
        }
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        Resources mixed = MixedResources.get();
        // The identity check skips Activities already using the mixed resources; the swap happens
        // before base.callActivityOnCreate so that onCreate, for example setContentView, resolves
        // plugin resources.
        if (mixed != null && activity.getResources() != mixed) {
            try {
                // The path goes through the Activity's mBase field to its mResources; a failure is
                // only logged and onCreate proceeds with the original resources.
                ReflectionUtil.setFieldValue(activity, "mBase.mResources", mixed, true);
            } catch (NoSuchFieldException e) {
                Logger.w(TAG, "Use mixed resources for " + activity.getClass().getName() + " failed, no such field");
            } catch (IllegalAccessException e) {
                Logger.w(TAG, "Use mixed resources for " + activity.getClass().getName() + " failed, illegal access");
            }
        }
        base.callActivityOnCreate(activity, icicle);
    }
}
