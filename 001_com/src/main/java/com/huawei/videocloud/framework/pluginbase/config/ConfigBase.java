/*
 * Base for config classes that keep key/value settings in a memory store and, through the WithSP
 * methods, also in a named SP store. Plain put and get touch memory only. putWithSP writes to both
 * stores. getXWithSP reads memory first, falls back to the SP store on a miss, and copies any
 * value it finds back into memory. A miss is detected per type: null for strings, MIN_VALUE for
 * int and long, nearness to MIN_VALUE for double and float, and contains() for booleans and
 * objects.
 */
package com.huawei.videocloud.framework.pluginbase.config;

import com.google.gson.Gson;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.ability.store.IServiceStoreMem;
import com.elrotec.plugable.api.ability.store.IServiceStoreSP;

public abstract class ConfigBase {

    private static final String CONFIG_SP_NAME = "CommonConfigSP";

    /**
     * Names the store used in every SP call; it becomes "CommonConfigSP" when the constructor
     * receives null.
     */
    private String spName;
    private IServiceStoreMem storeMemService;
    private IServiceStoreSP storeSPService;

    protected ConfigBase(String spName) {
        this.spName = spName;
        if (null == this.spName) {
            this.spName = CONFIG_SP_NAME;
        }
        storeMemService = AbilityServiceFactory.getInstance().getMemStoreService();
        storeSPService = AbilityServiceFactory.getInstance().getSPStoreService();
    }

    private String getSPName() {
        return spName;
    }

    /**
     * The plain put overloads write to memory only, and the SP store is left unchanged.
     */
    protected void put(String key, String value) {
        storeMemService.put(key, value);
    }

    protected void put(String key, int value) {
        storeMemService.put(key, value);
    }

    protected void put(String key, long value) {
        storeMemService.put(key, value);
    }

    protected void put(String key, double value) {
        storeMemService.put(key, value);
    }

    protected void put(String key, float value) {
        storeMemService.put(key, value);
    }

    protected void put(String key, boolean value) {
        storeMemService.put(key, value);
    }

    protected void put(String key, Object value) {
        storeMemService.put(key, value);
    }

    protected boolean contain(String key) {
        return storeMemService.contains(key);
    }

    /**
     * True if either store holds the key; memory is checked first.
     */
    protected boolean containWithSP(String key) {
        return storeMemService.contains(key) || storeSPService.contains(getSPName(), key);
    }

    /**
     * Memory is written before the SP store, so a later getStringWithSP finds the value without
     * reading the SP store.
     */
    protected void putWithSP(String key, String value) {
        storeMemService.put(key, value);
        storeSPService.put(getSPName(), key, value);
    }

    protected void putWithSP(String key, int value) {
        storeMemService.put(key, value);
        storeSPService.put(getSPName(), key, value);
    }

    protected void putWithSP(String key, long value) {
        storeMemService.put(key, value);
        storeSPService.put(getSPName(), key, value);
    }

    protected void putWithSP(String key, double value) {
        storeMemService.put(key, value);
        storeSPService.put(getSPName(), key, value);
    }

    protected void putWithSP(String key, float value) {
        storeMemService.put(key, value);
        storeSPService.put(getSPName(), key, value);
    }

    protected void putWithSP(String key, boolean value) {
        storeMemService.put(key, value);
        storeSPService.put(getSPName(), key, value);
    }

    /**
     * Memory keeps the object itself, while the SP store gets its Gson JSON text; getObjWithSP
     * reverses this by parsing that text with the requested class.
     */
    protected void putObjWithSP(String key, Object value) {
        storeMemService.put(key, value);
        Gson gson = new Gson();
        String json = gson.toJson(value);
        storeSPService.put(getSPName(), key, json);
    }

    /**
     * The plain getters read memory only, so a key held only in the SP store is not seen here.
     */
    protected String getString(String key) {
        return storeMemService.getString(key);
    }

    protected int getInt(String key) {
        return storeMemService.getInt(key);
    }

    protected long getLong(String key) {
        return storeMemService.getLong(key);
    }

    protected double getDouble(String key) {
        return storeMemService.getDouble(key);
    }

    protected float getFloat(String key) {
        return storeMemService.getFloat(key);
    }

    protected boolean getBoolean(String key) {
        return storeMemService.getBoolean(key);
    }

    protected Object getObj(String key) {
        return storeMemService.getObj(key);
    }

    /**
     * A null from memory counts as a miss. A non-null SP value is cached into memory so the next
     * call skips the SP store. The result is null when neither store holds the key.
     */
    protected String getStringWithSP(String key) {
        String value = storeMemService.getString(key);
        if (null == value) {
            value = storeSPService.getString(getSPName(), key);
            if (null != value) {
                storeMemService.put(key, value);
            }
        }

        return value;
    }

    /**
     * Integer.MIN_VALUE is the miss value for both stores. A stored MIN_VALUE therefore looks
     * absent and is read from the SP store again on every call.
     */
    protected int getIntWithSP(String key) {
        int value = storeMemService.getInt(key);
        if (Integer.MIN_VALUE == value) {
            value = storeSPService.getInt(getSPName(), key);
            if (Integer.MIN_VALUE != value) {
                storeMemService.put(key, value);
            }
        }
        return value;
    }

    /**
     * Long.MIN_VALUE is treated the same way as the int sentinel above.
     */
    protected long getLongWithSP(String key) {
        long value = storeMemService.getLong(key);
        if (Long.MIN_VALUE == value) {
            value = storeSPService.getLong(getSPName(), key);
            if (Long.MIN_VALUE != value) {
                storeMemService.put(key, value);
            }
        }
        return value;
    }

    protected double getDoubleWithSP(String key) {
        double value = storeMemService.getDouble(key);
        // Double.MIN_VALUE is the smallest positive double, about 4.9e-324. A value of 0.0 gives a
        // diff of 4.9e-324, which is not greater, so 0.0 counts as a miss, as does NaN because any
        // comparison with NaN is false. A 0.0 from the SP store is returned but not cached.
        double diff = Math.abs(value - Double.MIN_VALUE);
        if (!(diff > Double.MIN_VALUE)) {
            value = storeSPService.getDouble(getSPName(), key);
            double diffSP = Math.abs(value - Double.MIN_VALUE);
            if (diffSP > Double.MIN_VALUE) {
                storeMemService.put(key, value);
            }
        }
        return value;
    }

    protected float getFloatWithSP(String key) {
        float value = storeMemService.getFloat(key);
        // Float.MIN_VALUE is about 1.4e-45. As with double, 0.0f and NaN count as misses and are
        // not cached.
        float diff = Math.abs(value - Float.MIN_VALUE);
        if (!(diff > Float.MIN_VALUE)) {
            value = storeSPService.getFloat(getSPName(), key);
            float diffSP = Math.abs(value - Float.MIN_VALUE);
            if (diffSP > Float.MIN_VALUE) {
                storeMemService.put(key, value);
            }
        }
        return value;
    }

    /**
     * A boolean has no spare sentinel value, so presence is checked with contains. The result is
     * false when neither store holds the key.
     */
    protected boolean getBooleanWithSP(String key) {
        boolean value = false;
        if (storeMemService.contains(key)) {
            value = storeMemService.getBoolean(key);
        } else if (storeSPService.contains(getSPName(), key)) {
            value = storeSPService.getBoolean(getSPName(), key);
            storeMemService.put(key, value);
        }

        return value;
    }

    /**
     * A memory hit is returned only if its runtime class equals cls exactly; otherwise the result
     * is null, and the SP store is not consulted. On a memory miss, the SP JSON is parsed with
     * Gson and the result, possibly null, is put into memory.
     */
    protected <T> T getObjWithSP(String key, Class<T> cls) {
        T obj = null;

        if (storeMemService.contains(key)) {
            Object value = storeMemService.getObj(key);
            if (null != value && value.getClass().equals(cls)) {
                obj = (T)value;
            }
        } else if (storeSPService.contains(getSPName(), key)) {
            String value = storeSPService.getString(getSPName(), key);
            Gson gson = new Gson();
            obj = gson.fromJson(value, cls);
            storeMemService.put(key, obj);
        }
        return obj;
    }

    /**
     * The memory clear takes no store name, unlike the SP clear below, which is scoped to this
     * config's store name.
     */
    protected void clear() {
        storeMemService.clear();
    }

    protected void clearWithSP() {
        storeMemService.clear();
        storeSPService.clear(getSPName());
    }

}
