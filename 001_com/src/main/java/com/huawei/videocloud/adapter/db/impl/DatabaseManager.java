/*
 * Eagerly created singleton that passes table clearing to the DatabaseHelper singleton; the helper
 * logs a failed delete instead of throwing it to the caller.
 */
package com.huawei.videocloud.adapter.db.impl;

/**
 * 接口缓存数据库的管理入口.
 */
public final class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * 清空缓存数据库中的表.
     *
     * @param tableName 表名
     */
    public void clearTable(String tableName) {
        DatabaseHelper.getInstance().clearTable(tableName);
    }
}
