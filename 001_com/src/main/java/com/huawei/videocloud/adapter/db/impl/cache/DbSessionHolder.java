/*
 * Keeps the helper returned by DatabaseHelper.getInstance() when built, plus a static lock object
 * common to all instances.
 */
package com.huawei.videocloud.adapter.db.impl.cache;

import com.huawei.videocloud.adapter.db.impl.DatabaseHelper;

public final class DbSessionHolder
{
    public DatabaseHelper dbHelper = null;

    public static final Object LOCK = new Object();

    public DbSessionHolder()
    {
        this.dbHelper = DatabaseHelper.getInstance();
    }
}
