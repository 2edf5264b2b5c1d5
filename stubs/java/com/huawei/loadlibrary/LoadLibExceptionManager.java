// Stand-in for the maker's library loader (com.huawei.loadlibrary), not served: loads a native
// library from java.library.path and answers whether it loaded, keeping the failure instead of
// throwing it.
package com.huawei.loadlibrary;

import android.util.Log;

public final class LoadLibExceptionManager {
    private static final String TAG = "LoadLibExceptionManager";

    private static UnsatisfiedLinkError lastError = null;

    private LoadLibExceptionManager() {
    }

    /**
     * @return true when the library is loaded (again, loading twice is harmless)
     */
    public static synchronized boolean loadLib(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            lastError = e;
            Log.w(TAG, "load library " + name + " failed: " + e.getMessage());
            return false;
        }
    }
}
