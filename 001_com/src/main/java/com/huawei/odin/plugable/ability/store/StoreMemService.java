/*
 * Holds objects in memory in a synchronized map. A typed getter returns the stored value only when
 * it has exactly that boxed type. Otherwise it returns a miss value: null for strings, the type's
 * MIN_VALUE for numbers, and false for booleans.
 */
package com.huawei.odin.plugable.ability.store;

import com.elrotec.plugable.api.ability.store.IServiceStoreMem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 类功能描述: 内存存储服务实现类，一个同步的HashMap（允许null值）
 */
public class StoreMemService implements IServiceStoreMem {

    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

    @Override
    public void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * A String is no value for the object reads that ask this (ConfigBase.getObjWithSP, the boot's
     * agreement URLs): the boot keeps a map under the same key as its JSON text, which they then
     * read from SharedPreferences.
     */
    @Override
    public boolean contains(String key) {
        // A key stored with a null value counts as present, since null is not a String.
        return values.containsKey(key) && !(values.get(key) instanceof String);
    }

    @Override
    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    @Override
    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : Integer.MIN_VALUE;
    }

    @Override
    public long getLong(String key) {
        Object value = values.get(key);
        // Boxed numbers are not converted: put("n", 5) stores an Integer, so getLong("n") gives
        // Long.MIN_VALUE.
        return value instanceof Long ? (Long) value : Long.MIN_VALUE;
    }

    @Override
    public double getDouble(String key) {
        Object value = values.get(key);
        // Double.MIN_VALUE and Float.MIN_VALUE are the smallest positive values, not negative
        // ones. So unlike int and long, the miss value here lies just above zero and can be
        // mistaken for a real small number.
        return value instanceof Double ? (Double) value : Double.MIN_VALUE;
    }

    @Override
    public float getFloat(String key) {
        Object value = values.get(key);
        return value instanceof Float ? (Float) value : Float.MIN_VALUE;
    }

    @Override
    public boolean getBoolean(String key) {
        Object value = values.get(key);
        // A missing key, a null value or a value of another type all read as false.
        return value instanceof Boolean && (Boolean) value;
    }

    @Override
    public Object getObj(String key) {
        return values.get(key);
    }

    @Override
    public void remove(String key) {
        values.remove(key);
    }

    @Override
    public void clear() {
        values.clear();
    }
}
