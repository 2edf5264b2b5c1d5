/*
 * Keeps the application Context passed to init in a volatile static so later reads from any thread
 * see it.
 */
package com.elrotec.framework.utils;

import android.content.Context;

/**
 * 框架的持久化工具，框架初始化时绑定应用的Context，此后持久化数据都放在该应用的私有存储中
 */
public final class PersistenceUtil {

    private static volatile Context appContext;

    private PersistenceUtil() {
    }

    /**
     * 绑定应用的Context，由框架在取得Application后调用
     */
    public static void init(Context context) {
        appContext = context;
    }
}
