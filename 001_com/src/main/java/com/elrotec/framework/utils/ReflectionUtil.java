/*
 * Reflective field access along dotted paths and method lookup through the superclass chain.
 * getFieldValue walks the path one name at a time through getField, which resolves each name on
 * the runtime class of the current object. setFieldValue reuses getFieldValue for every segment
 * but the last.
 */
package com.elrotec.framework.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具：字段和方法都沿类的继承链向上查找，子类中声明的同名成员优先
 */
public final class ReflectionUtil {

    /**
     * split takes a regular expression, so the dot is escaped to mean a literal dot.
     */
    private static final String FIELD_PATH_SEPARATOR = "\\.";

    private ReflectionUtil() {
    }

    /**
     * 读取字段值，字段路径可以用"."逐级访问，例如"mBase.mPackageInfo"
     *
     * @param target 起始对象
     * @param fieldPath 字段路径
     * @param forceAccess 是否强制访问非public字段
     * @return 字段值
     */
    public static Object getFieldValue(Object target, String fieldPath, boolean forceAccess)
            throws NoSuchFieldException, IllegalAccessException {
        Object current = target;
        for (String name : fieldPath.split(FIELD_PATH_SEPARATOR)) {
            if (current == null) {
                // A null link in the chain is reported as a missing field rather than a
                // NullPointerException.
                throw new NoSuchFieldException("Null value on the way to " + name + " of path " + fieldPath);
            }
            current = getField(current.getClass(), name, forceAccess).get(current);
        }
        return current;
    }

    /**
     * 设置字段值，字段路径的最后一级是被设置的字段，前面各级按{@link #getFieldValue(Object, String, boolean)}取得
     *
     * @param target 起始对象
     * @param fieldPath 字段路径
     * @param value 新的值
     * @param forceAccess 是否强制访问非public或final字段
     */
    public static void setFieldValue(Object target, String fieldPath, Object value, boolean forceAccess)
            throws NoSuchFieldException, IllegalAccessException {
        Object owner = target;
        String name = fieldPath;
        int lastDot = fieldPath.lastIndexOf('.');
        if (lastDot >= 0) {
            // Example: for "mBase.mResources" the owner is the value of target's mBase and the
            // field set is mResources; a path without a dot sets the field on target itself.
            owner = getFieldValue(target, fieldPath.substring(0, lastDot), forceAccess);
            name = fieldPath.substring(lastDot + 1);
        }
        if (owner == null) {
            throw new NoSuchFieldException("Null owner of field " + fieldPath);
        }
        getField(owner.getClass(), name, forceAccess).set(owner, value);
    }

    /**
     * 查找类或其父类中声明的方法
     */
    public static Method getDeclaredMethod(Class<?> cls, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                // The first class in the chain that declares the method wins, and parameter types
                // must match exactly.
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                // look in the super class
            }
        }
        // The message names the starting class, not the class where the search ended.
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    private static Field getField(Class<?> cls, String name, boolean forceAccess)
            throws NoSuchFieldException, IllegalAccessException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Field field;
            try {
                field = c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the super class
                continue;
            }
            // Without forceAccess the field is returned as is, and get or set may then throw
            // IllegalAccessException for a non-public field.
            if (forceAccess) {
                try {
                    // A runtime that refuses setAccessible throws an unchecked exception, which
                    // becomes the declared IllegalAccessException.
                    field.setAccessible(true);
                } catch (RuntimeException e) {
                    // the runtime refuses forced access to this field
                    throw new IllegalAccessException("Cannot access " + c.getName() + "." + name + ": " + e.getMessage());
                }
            }
            return field;
        }
        throw new NoSuchFieldException(cls.getName() + "." + name);
    }
}
