/*
 * Exercises ObjectContainer's static push and get: a key from push returns the same object on
 * repeated reads, a wrong type gives null, and old entries are dropped.
 */
package com.huawei.videocloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Screens hand objects (the vod of a detail page) to the screen they start by key.
 */
public class ObjectContainerTest {
    @Test
    public void objectComesBackByItsKeyAndStaysForARecreatedScreen() {
        StringBuilder vod = new StringBuilder("vod");

        long key = ObjectContainer.push(vod);

        assertSame(vod, ObjectContainer.get(key, StringBuilder.class));
        assertSame(vod, ObjectContainer.get(key, StringBuilder.class));
        // Asking for a type that does not match the stored object gives null instead of a cast
        // failure.
        assertNull(ObjectContainer.get(key, Integer.class));
    }

    @Test
    public void missingKeyNullObjectAndOldEntriesGiveNull() {
        // A null object is not stored; push returns key 0, which get treats as absent.
        assertEquals(0L, ObjectContainer.push(null));
        assertNull(ObjectContainer.get(0L, Object.class));

        long first = ObjectContainer.push("first");
        // After 64 later pushes the first entry is gone, so the store keeps no more than 64
        // entries.
        for (int i = 0; i < 64; i++) {
            ObjectContainer.push("later " + i);
        }

        assertNull(ObjectContainer.get(first, String.class));
    }
}
