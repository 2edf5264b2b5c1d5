package com.huawei.videocloud.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <Hands objects between screens><br>
 * An object too large or not meant for an intent is pushed here, and only the returned key goes
 * into the intent; the started screen gets the object back with the key. Key 0 stands for no
 * object, so a missing intent extra (read with default 0) gives null. The container keeps the
 * latest entries only, as a screen reads its object right after it is started.
 */
public final class ObjectContainer {
    /**
     * The number of entries kept; the oldest is dropped beyond it.
     */
    private static final int MAX_ENTRIES = 64;

    /**
     * Entries stay in insertion order, so removeEldestEntry drops the earliest pushed one; on the
     * 65th push, the first key pushed is dropped.
     */
    private static final Map<Long, Object> OBJECTS = new LinkedHashMap<Long, Object>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private static long sLastKey = 0L;

    private ObjectContainer() {
    }

    /**
     * Keeps an object.
     *
     * @param object the object
     * @return its key, or 0 for null
     */
    public static synchronized long push(Object object) {
        if (object == null) {
            return 0L;
        }
        // Keys start at 1 and only grow, so 0 is never handed out for an object. A dropped key
        // later gives null from get.
        sLastKey++;
        OBJECTS.put(sLastKey, object);
        return sLastKey;
    }

    /**
     * Gets a kept object. It stays kept, so a recreated screen can read it again.
     *
     * @param key   the key from push
     * @param clazz the expected class
     * @param <T>   the expected type
     * @return the object, or null when the key is unknown or the object is of another class
     */
    public static synchronized <T> T get(long key, Class<T> clazz) {
        Object object = OBJECTS.get(key);
        // isInstance is false for null, so an unknown or dropped key gives null, just like a wrong
        // class.
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }
}
