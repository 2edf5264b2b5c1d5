/*
 * Declares a persistent key-value store split by SharedPreferences file name. Each put overload
 * pairs with the getter of the same type, and every call names its file.
 */
package com.elrotec.plugable.api.ability.store;

import com.elrotec.framework.foundation.ExposedService;

/**
 * SharedPreferences存储服务：按文件名分开保存键值，进程重启后仍在<br/>
 *
 * <pre>
 * name为SharedPreferences的文件名，同名的使用者看到同一份数据。
 * 按类型读取时，键不存在或保存的值类型不符都视为没有值，返回与IServiceStoreMem相同的缺省标记：
 * String为null，int为Integer.MIN_VALUE，long为Long.MIN_VALUE，double为Double.MIN_VALUE，
 * float为Float.MIN_VALUE，boolean为false。
 * </pre>
 */
@ExposedService(impl = "com.huawei.odin.plugable.ability.store.StoreSPService")
public interface IServiceStoreSP {

    /**
     * Each put stores under name plus key. Putting the same key again in the same file replaces
     * the earlier value, whatever its type.
     */
    void put(String name, String key, String value);

    void put(String name, String key, int value);

    void put(String name, String key, long value);

    void put(String name, String key, double value);

    void put(String name, String key, float value);

    void put(String name, String key, boolean value);

    /**
     * The only way to tell a stored marker value, for example Long.MIN_VALUE, from a key that is
     * absent.
     */
    boolean contains(String name, String key);

    String getString(String name, String key);

    int getInt(String name, String key);

    long getLong(String name, String key);

    /**
     * A value saved with put(name, key, 1.5d) reads back as 1.5 here. getFloat on the same key
     * gives Float.MIN_VALUE, because the stored type differs.
     */
    double getDouble(String name, String key);

    float getFloat(String name, String key);

    boolean getBoolean(String name, String key);

    void remove(String name, String key);

    /**
     * 清空该文件中的全部数据
     */
    void clear(String name);
}
