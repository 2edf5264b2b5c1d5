package com.huawei.videocloud.adapter.db.impl;

import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.util.DbCloseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The cache database is shared by callers on several threads, each closing it after its call. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void aCallersCloseLeavesTheDatabaseOpenForAnotherCallersCall() {
        SessionService.setAppContext(RuntimeEnvironment.getApplication());
        // The singleton is reset so this test builds a fresh helper on the application context set
        // just above.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        SQLiteDatabase inUse = DatabaseHelper.getInstance().getWritableDatabase();

        // other calls end meanwhile, each closing the database it was given
        DbCloseUtil.closeDatabase(DatabaseHelper.getInstance().getReadableDatabase());
        DatabaseHelper.getInstance().clearTable("MemTable");

        // The database handed to the first caller must stay open after the other calls close
        // theirs. Otherwise the delete below would run on a closed database.
        assertTrue(inUse.isOpen());
        inUse.delete("MemTable", null, null);
        // The first caller closes last, as its call ends.
        DbCloseUtil.closeDatabase(inUse);
    }
}
