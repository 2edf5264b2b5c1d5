package com.huawei.hianalytics.report2;

/**
 * Storage backend for report data; implementations come from StorageFactory.
 */
interface LogStorage {

    /**
     * 保存数据
     * 
     * @param data 要保存的数据
     */
    boolean saveData(byte[] data, String tag);

    /**
     * 获取存储的值
     */
    String getValue(String key);
}
