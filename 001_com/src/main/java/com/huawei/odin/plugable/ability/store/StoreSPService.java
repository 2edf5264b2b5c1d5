/*
 * Stores typed values in named private SharedPreferences files and reopens the file by name on
 * every call. Each read takes the stored object from getAll and checks its type. A missing key or
 * a value of another type gives a miss value instead of throwing: null for strings, MIN_VALUE for
 * numbers, false for booleans.
 */
package com.huawei.odin.plugable.ability.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrotec.plugable.api.ability.store.IServiceStoreSP;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

/**
 * 类功能描述: SharedPreferences存储服务实现类<br/>
 *
 * <pre>
 * 文件在应用登记的Context（EnvironmentEx）下按name打开。写入用apply，先进入内存中的
 * SharedPreferences，随后落盘。SharedPreferences没有double类型，double按其文本保存，
 * 读取时再解析。
 * </pre>
 */
public class StoreSPService implements IServiceStoreSP {

    @Override
    public void put(String name, String key, String value) {
        getPreferences(name).edit().putString(key, value).apply();
    }

    @Override
    public void put(String name, String key, int value) {
        getPreferences(name).edit().putInt(key, value).apply();
    }

    @Override
    public void put(String name, String key, long value) {
        getPreferences(name).edit().putLong(key, value).apply();
    }

    @Override
    public void put(String name, String key, double value) {
        // Double.toString keeps the exact value: 0.1 is stored as "0.1" and getDouble parses it
        // back to the same double.
        getPreferences(name).edit().putString(key, Double.toString(value)).apply();
    }

    @Override
    public void put(String name, String key, float value) {
        getPreferences(name).edit().putFloat(key, value).apply();
    }

    @Override
    public void put(String name, String key, boolean value) {
        getPreferences(name).edit().putBoolean(key, value).apply();
    }

    @Override
    public boolean contains(String name, String key) {
        // True for a key of any stored type, so contains can be true while a typed getter still
        // returns its miss value.
        return getPreferences(name).contains(key);
    }

    @Override
    public String getString(String name, String key) {
        Object value = get(name, key);
        return value instanceof String ? (String) value : null;
    }

    @Override
    public int getInt(String name, String key) {
        Object value = get(name, key);
        // An int written by put is not read by getLong: put("a", "n", 5) then getLong("a", "n")
        // gives Long.MIN_VALUE.
        return value instanceof Integer ? (Integer) value : Integer.MIN_VALUE;
    }

    @Override
    public long getLong(String name, String key) {
        Object value = get(name, key);
        return value instanceof Long ? (Long) value : Long.MIN_VALUE;
    }

    @Override
    public double getDouble(String name, String key) {
        Object value = get(name, key);
        // A double key holds a String, so getString on it returns the number's text. A real String
        // that does not parse gives Double.MIN_VALUE.
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return Double.MIN_VALUE;
            }
        }
        return Double.MIN_VALUE;
    }

    @Override
    public float getFloat(String name, String key) {
        Object value = get(name, key);
        // A value written by the double put is a String, so getFloat on that key gives
        // Float.MIN_VALUE, not the number.
        return value instanceof Float ? (Float) value : Float.MIN_VALUE;
    }

    @Override
    public boolean getBoolean(String name, String key) {
        Object value = get(name, key);
        return value instanceof Boolean && (Boolean) value;
    }

    @Override
    public void remove(String name, String key) {
        getPreferences(name).edit().remove(key).apply();
    }

    @Override
    public void clear(String name) {
        getPreferences(name).edit().clear().apply();
    }

    private Object get(String name, String key) {
        // Reading through getAll avoids the ClassCastException that SharedPreferences' typed
        // getters throw when the stored type differs.
        return getPreferences(name).getAll().get(key);
    }

    private static SharedPreferences getPreferences(String name) {
        // The context comes from EnvironmentEx on every call, so it must be registered before the
        // first store operation.
        return EnvironmentEx.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
