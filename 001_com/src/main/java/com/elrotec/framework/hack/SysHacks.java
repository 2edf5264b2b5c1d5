/*
 * Looks up hidden ActivityThread members by reflection and publishes them as public static handles
 * for the rest of the framework. defineAndVerify must return without throwing before any handle is
 * used, since the fields stay null until then. Each handle has setAccessible(true) applied at
 * lookup, so later invoke, get and set skip access checks. A missing class fails at once, while
 * missing members are collected into one AssertionArrayException.
 */
package com.elrotec.framework.hack;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 框架用到的系统隐藏类、方法和字段。{@link #defineAndVerify()}一次性查找并校验它们，
 * 任何一项不存在都会失败，框架在初始化之初调用它
 */
public final class SysHacks {

    public static HackedClass ActivityThread;
    public static HackedMethod ActivityThread_currentActivityThread;
    public static HackedMethod ActivityThread_currentApplication;
    public static HackedField ActivityThread_mInstrumentation;

    private SysHacks() {
    }

    /**
     * 定义并校验所有反射项
     *
     * @throws AssertionArrayException 有反射项不存在时抛出，包含所有失败原因
     */
    public static synchronized void defineAndVerify() throws AssertionArrayException {
        List<Throwable> failures = new ArrayList<Throwable>();
        try {
            // Without the class no member can be looked up, so this failure throws immediately
            // instead of being collected.
            ActivityThread = new HackedClass(Class.forName("android.app.ActivityThread"));
        } catch (ClassNotFoundException e) {
            failures.add(e);
            throw new AssertionArrayException(failures);
        }
        try {
            // Each member has its own try, so one missing member does not hide the others.
            ActivityThread_currentActivityThread = ActivityThread.method("currentActivityThread");
        } catch (NoSuchMethodException e) {
            failures.add(e);
        }
        try {
            ActivityThread_currentApplication = ActivityThread.method("currentApplication");
        } catch (NoSuchMethodException e) {
            failures.add(e);
        }
        try {
            ActivityThread_mInstrumentation = ActivityThread.field("mInstrumentation");
        } catch (NoSuchFieldException e) {
            failures.add(e);
        }
        // Handles found before a failure stay assigned even though the call throws.
        if (!failures.isEmpty()) {
            throw new AssertionArrayException(failures);
        }
    }

    /**
     * 被反射的类
     */
    public static class HackedClass {

        private final Class<?> mClass;

        HackedClass(Class<?> cls) {
            this.mClass = cls;
        }

        public Class<?> getmClass() {
            return mClass;
        }

        HackedMethod method(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
            // getDeclaredMethod matches exact parameter types and searches this class only, not
            // its superclasses; no types selects the no-argument overload.
            Method method = mClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return new HackedMethod(method);
        }

        HackedField field(String name) throws NoSuchFieldException {
            Field field = mClass.getDeclaredField(name);
            field.setAccessible(true);
            return new HackedField(field);
        }
    }

    /**
     * 被反射的方法
     */
    public static class HackedMethod {

        private final Method method;

        HackedMethod(Method method) {
            this.method = method;
        }

        /**
         * 调用方法，静态方法的receiver被忽略
         *
         * @return 方法的返回值
         * @throws InvocationTargetException 方法本身抛出异常或无法访问时抛出
         */
        public Object invoke(Object receiver, Object... args) throws InvocationTargetException {
            try {
                // For a static method the receiver may be null; an exception thrown by the method
                // itself arrives from Method.invoke already wrapped as InvocationTargetException.
                return method.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                // Wrapping the access error leaves callers one checked exception type to handle.
                throw new InvocationTargetException(e);
            }
        }
    }

    /**
     * 被反射的字段
     */
    public static class HackedField {

        private final Field field;

        HackedField(Field field) {
            this.field = field;
        }

        public Object get(Object receiver) throws IllegalAccessException {
            return field.get(receiver);
        }

        public void set(Object receiver, Object value) throws IllegalAccessException {
            field.set(receiver, value);
        }
    }
}
