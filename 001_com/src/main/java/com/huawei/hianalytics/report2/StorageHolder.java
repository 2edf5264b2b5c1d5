/*
 * Bundles the application-level context of the given context with the storage returned by
 * StorageFactory.getStorage; both fields are package-visible.
 */
package com.huawei.hianalytics.report2;

import android.content.Context;

public final class StorageHolder {
    LogStorage storage;

    Context appContext;

    public StorageHolder(Context context)
    {
        this.appContext = context.getApplicationContext();
        this.storage = StorageFactory.getStorage();
    }
}
