package com.huawei.videocloud.framework.utils;

import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.Field;

/**
 * <Reflection utils><br>
 */
public final class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    private ReflectionUtils() {
    }

    /**
     * Reads a field declared by a class, whatever its visibility.
     *
     * @param clazz     the class that declares the field
     * @param fieldName the field name
     * @param obj       the object to read from, ignored for a static field
     * @return the value, or null when the field is missing or cannot be read
     */
    public static Object getFieldValue(Class<?> clazz, String fieldName, Object obj) {
        try {
            // Only fields declared by clazz itself are found, not inherited ones.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // For an instance field, a null obj makes Field.get throw NullPointerException, which
            // is not caught here.
            return field.get(obj);
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, "getFieldValue, no field " + fieldName);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "getFieldValue, cannot access " + fieldName);
        }
        return null;
    }
}
