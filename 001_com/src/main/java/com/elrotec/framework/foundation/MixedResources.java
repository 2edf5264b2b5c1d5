/*
 * Merges plugin packages into the application's own AssetManager by calling
 * AssetManager.addAssetPath reflectively for each path. It then keeps the application's Resources
 * in a volatile static that PluginContextWrapper reads through get(). inject clears the stored
 * value first. As a result, get() is non-null only after a run in which every path was added
 * without a reflective error; a failure part-way leaves the earlier paths added while get() stays
 * null.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.ReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 混合资源：把插件包加入应用的AssetManager，应用的Resources此后同时包含宿主和插件的资源
 */
public final class MixedResources {

    private static final String TAG = "MixedResources";

    private static volatile Resources mixed;

    private MixedResources() {
    }

    /**
     * 把插件包的资源并入应用
     *
     * @param application 应用
     * @param resourcePaths 插件包路径列表，为空时没有混合资源
     */
    static void inject(Application application, List<String> resourcePaths) {
        // Cleared up front so that an empty or null list, or a failing run, leaves get() returning
        // null rather than the result of an earlier call.
        mixed = null;
        if (resourcePaths == null || resourcePaths.isEmpty()) {
            return;
        }
        AssetManager assets = application.getAssets();
        try {
            Method addAssetPath = ReflectionUtil.getDeclaredMethod(AssetManager.class, "addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            for (String path : resourcePaths) {
                // The returned cookie is only logged; its value is not checked.
                Object cookie = addAssetPath.invoke(assets, path);
                Logger.v(TAG, "Add plugin resources: " + path + ", cookie: " + cookie);
            }
            // Read only after every path has been added; this is the object get() hands out.
            mixed = application.getResources();
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "Inject plugin resources failed, no such method");
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "Inject plugin resources failed, illegal access");
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "Inject plugin resources failed:", e.getCause());
        }
    }

    /**
     * @return 并入了插件资源的Resources，没有插件资源时返回null
     */
    public static Resources get() {
        return mixed;
    }
}
