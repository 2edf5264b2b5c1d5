/*
 * Wraps a native download and offline-playback library behind static Java methods. The static
 * initializer loads four native libraries and sets loaded only if all succeed; eopInit must then
 * run to call the native init once and set inited. Each other wrapper checks inited and, when it
 * is false, logs an error and returns a default ("" , null or -1) without touching native code.
 * downloadExecute routes integer action codes to these wrappers, and eopRelease clears inited so a
 * later eopInit initializes again.
 */
package com.huawei.ott.eop;

import com.huawei.dmpbase.PlayerLog;

public class OTTEop {
    private static final String TAG = "Haplayer_eop";
    /**
     * Set only by the static initializer, after every loadLibrary call has returned; while false,
     * eopInit returns -1 and never reaches native code.
     */
    private static boolean loaded = false;
    /**
     * True from a successful eopInit until eopRelease; it is written under syncniseObject in
     * eopInit but read and cleared without that lock in the other methods.
     */
    private static boolean inited = false;
    /**
     * Lock around the check-and-set of inited in eopInit, so two concurrent first calls run
     * native_eop_init only once.
     */
    private static Object syncniseObject = new Object();

    protected static native String native_eop_get_filter_taskList(String str);

    protected static native void native_eop_init();

    protected static native String native_eop_start_download(String str);

    protected static native void native_eop_pause_download(String str);

    protected static native void native_eop_resume_download(String str);

    protected static native void native_eop_delete_content(String str);

    protected static native String native_eop_get_tasklist();

    protected static native String native_eop_play(String str);

    protected static native void native_eop_set_opt(int i, String str);

    protected static native String native_eop_get_opt(int i, String str);

    public static native String native_eop_get_chunk_opt(String str, String str2);

    protected static native void native_eop_release();

    protected static native void native_eop_refreshCA();

    public static native int native_eop_sqm_init();

    protected static native String native_eop_sqm_get_download_playinfo();

    protected static native int native_eop_refreshContentCA(String str);

    static {
        // Any UnsatisfiedLinkError ends the sequence at that library and skips the assignment
        // below, so loaded is true only if all four libraries, eop last, loaded.
        try {
            System.loadLibrary("dmpbase");
            PlayerLog.i(TAG, "load dmpbase ok");
            System.loadLibrary("curl");
            System.loadLibrary("OttCaInterface");
            PlayerLog.i(TAG, "load curl ok");
            System.loadLibrary("eop");
            PlayerLog.i(TAG, "load eop ok");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            // loaded stays false; eopInit reports the failure
        }
    }

    /**
     * Which argument reaches native code depends on the action: 102 and 113 use url, 103 to 105,
     * 107 and 112 use value, 108 and 109 use key with url, 116 uses value as the key and url
     * second. 101 and any unlisted code return "" without a native call; 113, 115 and 116 can
     * return null when not inited.
     */
    public static String downloadExecute(int action, int key, String value, String url) {
        String ret = "";
        switch (action) {
            case 101:
                PlayerLog.d(TAG, "ACTION_INIT ");
                break;
            case 102:
                ret = eopStartDownload(url);
                break;
            case 103:
                eopPauseDownload(value);
                break;
            case 104:
                eopResumeDownload(value);
                break;
            case 105:
                eopDeleteContent(value);
                break;
            case 106:
                ret = eopGetTasklist();
                break;
            case 107:
                ret = eopGetPlayUrl(value);
                break;
            case 108:
                eopSetOpt(key, url);
                break;
            case 109:
                ret = eopGetOpt(key, url);
                break;
            case 111:
                refreshCa();
                break;
            case 112:
                refreshCa(value);
                break;
            case 113:
                ret = eopGetTaskListByFilter(url);
                break;
            case 114:
                // An uninitialized call returns -1, which this turns into the string "-1".
                ret = String.valueOf(initEopSqm());
                break;
            case 115:
                ret = getEopSqmInfo();
                break;
            case 116:
                ret = getEopMultiPara(value, url);
                break;
        }
        return ret;
    }

    /**
     * Returns 0 whenever the libraries loaded, whether this call ran native init or found inited
     * already set; repeated calls run native init again only after eopRelease has cleared inited.
     */
    public static int eopInit() {
        int ret = -1;
        if (loaded) {
            PlayerLog.d(TAG, "loaded eoplib");
            synchronized (syncniseObject) {
                if (inited) {
                    PlayerLog.d(TAG, "has eopInit return");
                } else {
                    PlayerLog.d(TAG, "eopInit before");
                    native_eop_init();
                    inited = true;
                    PlayerLog.d(TAG, "eopInit end");
                }
                ret = 0;
            }
        } else {
            PlayerLog.e(TAG, "eopInit fail: so loaded fail");
        }
        return ret;
    }

    /**
     * Returns the native result, or "" when not inited, so "" cannot tell a failed call from an
     * empty native answer.
     */
    public static String eopStartDownload(String url) {
        String ret = "";
        if (inited) {
            ret = native_eop_start_download(url);
        } else {
            PlayerLog.e(TAG, "eopStartDownload fail: so loaded fail or not inited");
        }
        return ret;
    }

    public static void eopPauseDownload(String url) {
        if (inited) {
            native_eop_pause_download(url);
        } else {
            PlayerLog.e(TAG, "eopPauseDownload fail: so loaded fail or not inited");
        }
    }

    public static void eopResumeDownload(String url) {
        if (inited) {
            native_eop_resume_download(url);
        } else {
            PlayerLog.e(TAG, "eopResumeDownload fail: so loaded fail or not inited");
        }
    }

    public static void eopDeleteContent(String url) {
        if (inited) {
            native_eop_delete_content(url);
        } else {
            PlayerLog.e(TAG, "eopDeleteContent fail: so loaded fail or not inited");
        }
    }

    public static String eopGetTasklist() {
        String ret = "";
        if (inited) {
            ret = native_eop_get_tasklist();
        } else {
            PlayerLog.e(TAG, "eopGetTasklist fail: so loaded fail or not inited");
        }
        return ret;
    }

    public static String eopGetPlayUrl(String url) {
        String ret = "";
        if (inited) {
            ret = native_eop_play(url);
        } else {
            PlayerLog.e(TAG, "eopGetPlayUrl fail: so loaded fail or not inited");
        }
        return ret;
    }

    /**
     * Logs the option key and value before passing both to native code.
     */
    public static void eopSetOpt(int opt, String value) {
        if (inited) {
            PlayerLog.d(TAG, "eopSetOpt():key is :" + opt + ";value is:" + value);
            native_eop_set_opt(opt, value);
        } else {
            PlayerLog.e(TAG, "eopSetOpt fail: so loaded fail or not inited");
        }
    }

    public static String eopGetOpt(int opt, String value) {
        String ret = "";
        if (inited) {
            ret = native_eop_get_opt(opt, value);
        } else {
            PlayerLog.e(TAG, "eopGetOpt fail: so loaded fail or not inited");
        }
        return ret;
    }

    /**
     * Clearing inited turns every wrapper into a logging no-op until eopInit runs again; calling
     * this while not inited only logs.
     */
    public static void eopRelease() {
        if (inited) {
            native_eop_release();
            inited = false;
            return;
        }
        PlayerLog.e(TAG, "eopRelease fail: so loaded fail or not inited");
    }

    public static void refreshCa() {
        if (inited) {
            native_eop_refreshCA();
        } else {
            PlayerLog.e(TAG, "refresh ca fail: so loaded fail or not inited");
        }
    }

    /**
     * The int returned by native_eop_refreshContentCA is discarded, so callers get no result from
     * this overload.
     */
    public static void refreshCa(String content) {
        if (inited) {
            native_eop_refreshContentCA(content);
        } else {
            PlayerLog.e(TAG, "refresh ca fail: so loaded fail or not inited");
        }
    }

    /**
     * Unlike the earlier string getters, this returns null rather than "" when not inited, as do
     * getEopSqmInfo and getEopMultiPara.
     */
    public static String eopGetTaskListByFilter(String criteria) {
        String ret = null;
        if (inited) {
            ret = native_eop_get_filter_taskList(criteria);
        } else {
            PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
        }
        return ret;
    }

    /**
     * Returns -1 when not inited, otherwise whatever native_eop_sqm_init returns.
     */
    public static int initEopSqm() {
        int ret = -1;
        if (inited) {
            ret = native_eop_sqm_init();
        } else {
            PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
        }
        return ret;
    }

    public static String getEopSqmInfo() {
        String ret = null;
        if (inited) {
            ret = native_eop_sqm_get_download_playinfo();
        } else {
            PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
        }
        return ret;
    }

    /**
     * The key goes first and the url second to native_eop_get_chunk_opt; downloadExecute fills key
     * from its value argument.
     */
    public static String getEopMultiPara(String key, String url) {
        String ret = null;
        if (inited) {
            ret = native_eop_get_chunk_opt(key, url);
        } else {
            PlayerLog.e(TAG, "getEopMultiPara fail: so loaded fail or not inited");
        }
        return ret;
    }
}
