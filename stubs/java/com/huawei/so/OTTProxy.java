// Stand-in for the maker's play proxy SDK (com.huawei.so, the "EPP" library), not served. Its
// native part is the stand-in engine in stubs/native (libEPP.so there): a proxy context per
// player that takes the play URL the engine is given and answers the stream's bitrates and
// download figures, and the SQM (quality reporting) engine behind sqmExecute.
package com.huawei.so;

import android.util.Log;

public final class OTTProxy {
    private static final String TAG = "OTTProxy";

    private static boolean loaded = false;

    static {
        try {
            System.loadLibrary("EPP");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "load library EPP failed: " + e.getMessage());
        }
    }

    private OTTProxy() {
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** Sets the proxy module up once per process. */
    public static native void native_proxy_init();

    public static native String native_proxy_get_version();

    /** A new proxy context, 0 when none could be made. */
    public static native long native_proxy_create();

    public static native void native_proxy_release(long context);

    /** Arms the context for the next URL; 0 when it is ready. */
    public static native int native_proxy_load(long context);

    /** The stream's bitrates, bits per second, ascending; empty before a URL is set. */
    public static native int[] native_proxy_get_bitrates(long context);

    public static native String native_proxy_get_final_url(long context);

    /** Bytes delivered to the player so far. */
    public static native long native_proxy_get_downloaded_size(long context);

    /** Next connection milestone: 200 connected, 201 redirected, 202 data received; 0 when none. */
    public static native int native_proxy_get_code(long context);

    /**
     * The SQM engine: action and key say what to do, param1 is mostly the SQM handle
     * (see SQMManager). Answers a text, "-1" for an unknown action.
     */
    public static native String sqmExecute(int action, int key, String param1, String param2);

    /** A data string (histogram, startup event...) of an SQM handle; null when there is none. */
    public static native String getDataStringNative(long handle, int appId, int key);
}
