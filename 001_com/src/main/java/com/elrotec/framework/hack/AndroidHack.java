/*
 * Reads or replaces the Instrumentation of the current process's ActivityThread through the
 * reflective handles in SysHacks, which are null until defineAndVerify has succeeded.
 */
package com.elrotec.framework.hack;

import android.app.Instrumentation;

import java.lang.reflect.InvocationTargetException;

/**
 * 对系统运行时的改动，使用{@link SysHacks}中已校验的反射项，调用前框架已完成SysHacks.defineAndVerify
 */
public final class AndroidHack {

    private AndroidHack() {
    }

    /**
     * @return 当前进程ActivityThread使用的Instrumentation
     */
    public static Instrumentation getInstrumentation() throws InvocationTargetException, IllegalAccessException {
        // currentActivityThread is static, so the receiver is null; the thread object is looked up
        // again on every call.
        Object activityThread = SysHacks.ActivityThread_currentActivityThread.invoke(null);
        return (Instrumentation) SysHacks.ActivityThread_mInstrumentation.get(activityThread);
    }

    /**
     * 用hook替换当前进程ActivityThread的Instrumentation，此后创建的Activity都经过hook
     */
    public static void injectInstrumentationHook(Instrumentation hook) throws InvocationTargetException, IllegalAccessException {
        Object activityThread = SysHacks.ActivityThread_currentActivityThread.invoke(null);
        SysHacks.ActivityThread_mInstrumentation.set(activityThread, hook);
    }
}
