/*
 * Declares the process-wide key-value store that every caller shares. Values go in as Objects and
 * come back through typed getters.
 */
package com.elrotec.plugable.api.ability.store;

import com.elrotec.framework.foundation.ExposedService;

/**
 * 内存存储服务：进程内共享的一份键值存储，进程结束后数据丢失<br/>
 *
 * <pre>
 * 所有使用者共享同一份数据（见AbilityServiceFactory），因此键名由使用者自行加前缀区分。
 * 按类型读取时，键不存在或值的类型不符都视为没有值，返回该类型的缺省标记：
 * String、Object为null，int为Integer.MIN_VALUE，long为Long.MIN_VALUE，
 * double为Double.MIN_VALUE，float为Float.MIN_VALUE，boolean为false。
 * </pre>
 */
@ExposedService(impl = "com.huawei.odin.plugable.ability.store.StoreMemService")
public interface IServiceStoreMem {

    /**
     * 保存值，值可以为null（此时键存在、值为null）
     *
     * @param key 键
     * @param value 值，基本类型按其包装类型保存
     */
    void put(String key, Object value);

    /**
     * Also true for a key stored with null, even though getObj and getString then return null, the
     * same as for a missing key.
     */
    boolean contains(String key);

    String getString(String key);

    /**
     * A stored Integer.MIN_VALUE reads back the same as a missing key, so only contains can tell
     * the two apart.
     */
    int getInt(String key);

    long getLong(String key);

    double getDouble(String key);

    float getFloat(String key);

    boolean getBoolean(String key);

    Object getObj(String key);

    void remove(String key);

    /**
     * 清空全部数据（所有使用者的）
     */
    void clear();
}
