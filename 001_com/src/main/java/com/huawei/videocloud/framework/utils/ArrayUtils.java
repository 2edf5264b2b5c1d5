package com.huawei.videocloud.framework.utils;

import java.util.Collection;
import java.util.Map;

/**
 * <Array and collection utils><br>
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * Is empty boolean.
     *
     * @param collection the collection
     * @return true for a null or empty collection
     */
    public static boolean isEmpty(Collection<?> collection) {
        // A null collection counts as empty instead of throwing.
        return collection == null || collection.isEmpty();
    }

    /**
     * Is empty boolean.
     *
     * @param map the map
     * @return true for a null or empty map
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Is empty boolean.
     *
     * @param array the array
     * @return true for a null or zero-length array
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Whether an int array holds a value.
     *
     * @param array the array, may be null
     * @param value the value to look for
     * @return true when some element equals value
     */
    public static boolean contains(int[] array, int value) {
        // A null array holds nothing, so the result is false rather than an exception.
        if (array == null) {
            return false;
        }
        // Linear scan that stops at the first match.
        for (int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }
}
