/*
 * Static facade over the native library "OttCaInterface". It covers PlayReady license and domain
 * calls, PlayReady parameters, Novel registration and data, and VeriMatrix registration. The
 * static initializer loads curl and then that library, and records the outcome in loaded. Each
 * public wrapper checks loaded first: when it is false, getVer returns "not support" and every int
 * wrapper logs and returns -1 without calling native code. Otherwise native return codes are
 * passed through unchanged.
 */
package com.huawei.ca;

import com.huawei.PEPlayerInterface.VeriMatrixCaInfo;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.loadlibrary.LoadLibExceptionManager;

import java.nio.charset.Charset;

public final class OTTCA
{
    public static final int BAN_OUT_DISPLAY = 2;

    public static final int DROP_BITRATE = 1;

    /**
     * Name of the CA library; the static block passes the same name as a literal rather than this
     * constant.
     */
    static final String LIBOTTCA = "OttCaInterface";

    public static final int NORMAL_PLAY = 0;

    public static final int NOVEL_PARAM_DATA = 1;

    public static final int NOVEL_PARAM_SERVER = 0;

    public static final int PLAYREADY_LICENSE_SERVER_URL = 2;

    public static final int PLAYREADY_LICENSE_SERVER_WHITELIST = 3;

    public static final int PLAYREADY_REQ_LICENSE_CDATA = 1;

    public static final int PLAYREADY_REQ_LICENSE_HEADER = 0;

    public static final int PLAY_ERROR = 3;

    private static final String ANTI_MIRRORING = "anti_mirroring_enabled";

    private static final String BEST_EFFPRT_ENABLE = "best_effort_enabled";

    private static final String CIT_DIGITAL_ENABLED = "cit_digital_enabled";

    private static final String HDCP = "hdcp_enabled";

    static final String TAG = "HAPlayer_ottca";

    /**
     * Written only by the static initializer, and read by every public method to decide whether
     * native calls may be made.
     */
    private static boolean loaded = false;

    static {
        // curl is loaded first, before the library that may depend on it; a failure here is
        // logged and left to the guarded load below.
        try {
            System.loadLibrary("curl");
        } catch (UnsatisfiedLinkError e) {
            PlayerLog.e("HAPlayer_ottca", "load library curl fail");
        }
        PlayerLog.i("HAPlayer_ottca", "OTTCA begin load static code.");
        // The boolean result of this load is what gates every native call; the curl load above
        // only logs on failure and does not affect it.
        loaded = LoadLibExceptionManager.loadLib("OttCaInterface");
        PlayerLog.i("HAPlayer_ottca", "load libraryOttCaInterface,loaded =" + loaded);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private OTTCA() {
    }

    public static String getVer() {
        return loaded ? nativeGetOTTCAVer() : "not support";
    }

    protected static native int nativeGetLicense(String licenseData);

    protected static native String nativeGetOTTCAVer();

    protected static native int nativeGetRootLicense(String value1, String value2, String value3, String value4);

    protected static native int nativeJoinDomain(String value1, String value2, String value3);

    protected static native int nativeLeaveDomain(String value1, String value2, String value3);

    protected static native int nativeRegNovel();

    protected static native int nativeRegVmx(String server, String storePath, String companyName, String deviceId);

    protected static native void nativeSetDrmPara(int paraType, String paraValue);

    protected static native int nativeSetNovelPara(int paraType, byte[] data, short length);

    protected static native int nativeUnReg();

    /**
     * When loaded, returns the native result as is; otherwise returns -1. The other PlayReady
     * wrappers below follow the same pattern.
     */
    public static int playReadyGetLicense(String licenseData) {
        int i;
        if (loaded) {
            i = nativeGetLicense(licenseData);
        } else {
            PlayerLog.w("HAPlayer_ottca", "playReadyGetLicense fail (load lib fail)");
            i = -1;
        }
        return i;
    }

    public static int playReadyGetRootLicense(String value1, String value2, String value3, String value4) {
        int i;
        if (loaded) {
            i = nativeGetRootLicense(value1, value2, value3, value4);
        } else {
            PlayerLog.w("HAPlayer_ottca", "getRootLicense fail (load lib fail)");
            i = -1;
        }
        return i;
    }

    public static int playReadyJoinDomain(String value1, String value2, String value3) {
        int i;
        if (loaded) {
            i = nativeJoinDomain(value1, value2, value3);
        } else {
            PlayerLog.w("HAPlayer_ottca", "joinDomain fail (load lib fail)");
            i = -1;
        }
        return i;
    }

    public static int playReadyLeaveDomain(String value1, String value2, String value3) {
        int i;
        if (loaded) {
            i = nativeLeaveDomain(value1, value2, value3);
        } else {
            PlayerLog.w("HAPlayer_ottca", "leaveDomain fail (load lib fail)");
            i = -1;
        }
        return i;
    }

    /**
     * Returns 0 whenever the library is loaded, including when paraValue is null, in which case
     * nothing is sent. The native setter returns void, so no native failure can reach the caller.
     */
    public static int playReadySetPara(int paraType, String paraValue) {
        int i;
        if (loaded) {
            if (paraValue != null)
                nativeSetDrmPara(paraType, paraValue);
            i = 0;
        } else {
            PlayerLog.w("HAPlayer_ottca", "SetPlayReadyPara fail (load lib fail)");
            i = -1;
        }
        return i;
    }

    /**
     * A positive enable registers through nativeRegNovel; zero or a negative value unregisters
     * through nativeUnReg.
     */
    public static int registNovel(int enable) {
        int i;
        if (loaded) {
            if (enable > 0) {
                i = nativeRegNovel();
            } else {
                i = nativeUnReg();
            }
        } else {
            PlayerLog.w("HAPlayer_ottca", "registNovel fail (load lib fail)");
            i = -1;
        }
        return i;
    }

    public static int setNovelData(byte[] data) {
        int i;
        if (loaded) {
            // Sends paraType 1 (NOVEL_PARAM_DATA). The length is cast to short, which keeps only
            // the low 16 bits, so a 40000-byte array arrives as -25536. A null array throws
            // NullPointerException here when loaded.
            i = nativeSetNovelPara(1, data, (short)data.length);
        } else {
            PlayerLog.w("HAPlayer_ottca", "setNovelData fail (load lib fail)");
            i = -1;
        }
        return i;
    }

    public static int setNovelServer(String server) {
        int i;
        if (loaded) {
            // The server string is sent as UTF-8 bytes with paraType 0 (NOVEL_PARAM_SERVER). A
            // null server throws NullPointerException before the native call when loaded.
            byte[] arrayOfByte = server.getBytes(Charset.forName("UTF-8"));
            i = nativeSetNovelPara(0, arrayOfByte, (short)arrayOfByte.length);
        } else {
            PlayerLog.w("HAPlayer_ottca", "setNovelServer fail (load lib fail)");
            i = -1;
        }
        return i;
    }

    public static int vmxRegister(VeriMatrixCaInfo info) {
        int i;
        // VeriMatrixCaInfo does not override toString, so this logs the default class-and-hash
        // form rather than field values. A null info throws NullPointerException here.
        PlayerLog.i("HAPlayer_ottca", "vmxRegister para, server:" + info.toString());
        // The parameter check comes before the loaded check, so missing fields yield -1 regardless
        // of library state. The getters are then passed in nativeRegVmx's order: server,
        // storePath, companyName, deviceId.
        if (info.hasEmptyValue()) {
            PlayerLog.e("HAPlayer_ottca", "vmxRegister fail para err");
            i = -1;
        } else if (loaded) {
            i = nativeRegVmx(info.getServer(), info.getStorePath(), info.getCompanyName(), info.getDeviceId());
        } else {
            PlayerLog.e("HAPlayer_ottca", "vmxRegister fail ca loaded fail");
            i = -1;
        }
        return i;
    }
}
