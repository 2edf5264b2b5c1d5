/*
 * Loads the native player libraries when the class initializes and exposes them through static
 * methods that wrap each native call. open() is the required first call: it installs a crash
 * handler, resolves and caches a Wi-Fi MAC string, hands the bundled license to native code,
 * constructs the native side and then sets up logging according to the current process name.
 * Almost every other public method checks the shared isOpened flag and only reaches native code
 * after open() has succeeded; otherwise it logs an error and returns a fixed fallback value. Most
 * public methods are static synchronized, so they serialize on the class object.
 */
package com.huawei.dmpbase;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.remoteplayer.RemoteParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Interface of DMP common library.
 */
public class DmpBase {
    /**
     * Logcat tag used by every message this class writes.
     */
    private static final String TAG = "DmpBase";
    /**
     * The library constants below are short names handed to System.loadLibrary, which maps each to
     * the platform's shared-library file name.
     */
    private static final String LIBCURL = "curl";
    private static final String LIBSTLBASE = "c++_shared";
    private static final String LIBDMPBASE = "dmpbase";
    private static final String LIBCDNSELECTOR = "CDNSelector";
    /**
     * Key under which the resolved MAC string is cached in the "dmpbase" shared preferences, so
     * later launches skip the lookup.
     */
    private static final String DMP_WIFI_MAC = "dmp_wifi_mac";

    /**
     * Generic status codes; several wrappers below return DMP_ERR when called before open().
     */
    public static final int DMP_ERR = -1;
    public static final int DMP_OK = 0;

    /**
     * Becomes true only after nativeOnConstruct() returns 0 inside open(), and nothing in this
     * class sets it back to false. Nearly every wrapper gates its native call on it.
     */
    private static boolean isOpened;
    /**
     * Native uptime captured once, right after a successful open(); stays 0 until then.
     */
    private static long initial_uptime = 0;
    /**
     * MAC string resolved during open(); getWifiMac() hands it out only once the library is open.
     */
    private static String wifi_mac;
    /**
     * Set by open() before native construction is attempted.
     */
    private static Context context;

    static {
        // Order matters: each library is loaded after the ones it is listed after, and only the
        // last one is optional. If any of the first three fails, the UnsatisfiedLinkError
        // propagates out of the static initializer and the class cannot be used.
        Log.i(TAG, "DmpBase begin load static code.");
        // The C++ runtime goes first so that the libraries loaded after it can use it.
        System.loadLibrary(LIBSTLBASE);
        System.loadLibrary(LIBCURL);
        System.loadLibrary(LIBDMPBASE);
        // getDmpBaseVer() is a native call, so it is only safe here after the dmpbase library has
        // loaded.
        Log.i(TAG, "Succeed to load library " + getDmpBaseVer());
        try {
            // This library is optional; a load failure is only logged as a warning and
            // initialization continues.
            System.loadLibrary(LIBCDNSELECTOR);
            Log.i(TAG, "Succeed to load library " + LIBCDNSELECTOR);
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "Failed to load library " + LIBCDNSELECTOR + " : " + e);
        }
        // Explicitly starts closed; open() is what flips this flag.
        isOpened = false;
    }

    /**
     * Reports whether open() has completed native construction, not merely whether the libraries
     * loaded.
     */
    public static boolean isLibSuccess() {
        return isOpened;
    }

    /**
     * Passes Build.SERIAL to native code unless the device runs API 26 or later and
     * READ_PHONE_STATE is not granted; in that case it only logs a warning. Below API 26,
     * checkSelfPermission is never reached because of the short-circuit test.
     */
    @SuppressLint("NewApi")
    private static void initSerialNo(Context context) {
        if (Build.VERSION.SDK_INT >= 26
                && context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "READ_PHONE_STATE permission has NOT been granted!");
        } else {
            nativeSetSerialNo(Build.SERIAL);
        }
    }

    /**
     * Initializes the library. Invoke at Application#onCreate().
     *
     * @param context Android context
     * @param log_level Dmp standard logcat log level
     * @param log_path Dmp customized format local file log path
     * @return DMP_OK if success, otherwise error code.
     */
    public static synchronized int open(Context context, int log_level, String log_path) {
        // ret stays DMP_OK on both the already-open path and the success path; only a failed
        // native construction changes it.
        int ret = DMP_OK;
        Log.i(TAG, "begin DmpBase.Open() ");
        // A repeat call is a no-op that returns DMP_OK, so passing different log settings again
        // does not reconfigure anything.
        if (isOpened) {
            Log.i(TAG, "DmpBase.Open() already called.");
        } else {
            // The crash handler and ANR monitor are installed before native construction, so they
            // are active even if that construction fails.
            DmpBase.context = context;
            DmpExceptionHandler exception_handler = new DmpExceptionHandler(context);
            Thread.setDefaultUncaughtExceptionHandler(exception_handler);
            exception_handler.startAnrMonitor();

            // MAC resolution tries four sources in turn: the cached preference, then WifiManager,
            // then the network interface named by native code, and finally a value derived from
            // the device ids. Only a value that is not already cached is written back.
            wifi_mac = readSystemSettings(context, DMP_WIFI_MAC);
            if (wifi_mac == null) {
                wifi_mac = loadWifiMacFromManager(context);
                // The fixed all-zero-style address reported by WifiManager is treated the same as
                // having no address, so the next source is tried.
                if (wifi_mac == null || wifi_mac.equals("02:00:00:00:00:00")) {
                    wifi_mac = loadWifiMacFromNetworkInterface(context);
                }
                // The prefix check matches the known placeholder vendor prefix, so such a value
                // is replaced.
                if (wifi_mac == null || wifi_mac.startsWith("00:90:4c")) {
                    // fall back to a MAC derived from the device ids
                    wifi_mac = createPseudoWifiMac(context);
                }
                // commit() writes synchronously, so the cached value is on disk before native code
                // receives it.
                writeSystemSettings(context, DMP_WIFI_MAC, wifi_mac);
            }
            // The native side gets the MAC before nativeOnConstruct(), which runs afterwards.
            nativeSetWifiMac(wifi_mac);

            String license = null;
            // Reads the asset in 1 KB chunks into a growable buffer. A 2500-byte file, for
            // example, takes reads of 1024, 1024 and 452 bytes, and the next read ends the loop by
            // returning a value that is not greater than 0.
            byte[] buf = new byte[1024];
            ByteArrayOutputStream byte_Output = null;
            InputStream input = null;
            try {
                byte_Output = new ByteArrayOutputStream();
                input = context.getAssets().open("dmp_player.lic");
                int len;
                while ((len = input.read(buf)) > 0) {
                    byte_Output.write(buf, 0, len);
                }
                // The license is decoded as UTF-8 only after the whole file has been read; an
                // IOException at any earlier point leaves license null.
                license = byte_Output.toString("UTF-8");
            } catch (IOException e) {
                // a missing license file is reported below
            } finally {
                try {
                    if (byte_Output != null) {
                        byte_Output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A missing license is only a warning; native construction is still attempted without
            // one.
            if (null == license) {
                Log.w(TAG, "The license file for DMP Player (dmp_player.lic) is missing!");
            } else {
                Log.i(TAG, "The license for DMP Player is \r\n" + license);
                nativeSetLicense(license);
            }
            // A nonzero return from native construction is the only case in which open() reports
            // DMP_ERR.
            if (nativeOnConstruct() != 0) {
                Log.e(TAG, "DMP native construct failed!");
                ret = DMP_ERR;
            } else {
                // isOpened must be set before getUpTime(), because getUpTime() returns 0 while the
                // library is closed; swapping these two lines would leave initial_uptime at 0.
                isOpened = true;
                initial_uptime = getUpTime();

                // The process name decides the logging setup. A name without a colon is treated as
                // the main app process. A name containing ":player" gets the native file and
                // logcat logs. Any other process with a colon gets neither.
                String curProcName = getCurProcessName(context);
                Log.i(TAG, "processName:" + curProcName);
                // An empty name (no matching process entry found) also lands in this branch,
                // because it contains no colon.
                if (!curProcName.contains(":")) {
                    nativeStopDebugAgent();
                    DmpLog.setLogcatLevelForPlayerClient(log_level);
                    ClientBinder.getInstance(context);
                } else if (curProcName.contains(":player")) {
                    // A log_level of exactly 10 switches both native logs off; any other value is
                    // used as the level for both the file log and the logcat log.
                    if (log_level == 10) {
                        closeLocalFileLog();
                        closeLogCatLog();
                    } else {
                        openLocalFileLog(log_path, log_level);
                        openLogCatLog(log_level);
                    }
                }
                Log.i(TAG, "end DmpBase.Open(): ");
            }
        }
        return ret;
    }

    /**
     * Returns 0 if open() has not yet succeeded.
     */
    public static long getInitialTime() {
        return initial_uptime;
    }

    /**
     * Finds this process's name by matching its pid against the ActivityManager list of running
     * app processes.
     */
    private static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The first entry whose pid matches wins; on no match the method falls through and returns
        // an empty string.
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return "";
    }

    /**
     * Only logs the call.
     */
    public static synchronized void close() {
        // isOpened is left untouched, so a later open() is still treated as already done.
        Log.i(TAG, "DmpBase.Close()");
    }

    /**
     * Open local file log.
     *
     * @param logPath Log folder of local file log
     * @param logLevel Diagnostic log level, to filter logs
     */
    public static void openLocalFileLog(String logPath, int logLevel) {
        // The file log and logcat controls below all require a successful open(); before that they
        // only log an error.
        if (isOpened) {
            nativeOpenLocalFileLog(logPath, logLevel);
            Log.d(TAG, "DmpBase.openLocalFileLog(" + logPath + " , " + logLevel + ")");
        } else {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    /**
     * Set log level only for file log.
     *
     * @param logLevel Diagnostic log level, to filter logs
     */
    public static void setLocalFileLogLevel(int logLevel) {
        if (isOpened) {
            nativeSetLocalFileLogLevel(logLevel);
            Log.d(TAG, "DmpBase.SetLocalFileLogLevel(" + logLevel + ")");
        } else {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    /**
     * Sends command 1101 through the client binder. The parameter array puts config first and the
     * level, as a decimal string, second. Unlike most methods here, this one does not check
     * isOpened.
     */
    public static void switchDmpLog(int level, String config) {
        ClientBinder clientBinder = ClientBinder.getInstance(null);
        String[] params = {config, Integer.toString(level)};
        clientBinder.dmpExecute2(1101, new RemoteParameter(params));
    }

    /**
     * Close local file log.
     */
    public static void closeLocalFileLog() {
        if (isOpened) {
            nativeCloseLocalFileLog();
        } else {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    /**
     * Open logcat log.
     *
     * @param logLevel Diagnostic log level, to filter logs
     */
    public static void openLogCatLog(int logLevel) {
        if (isOpened) {
            nativeOpenLogCatLog(logLevel);
            Log.d(TAG, "DmpBase.openLogCatLog(" + logLevel + ")");
        } else {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }


    /**
     * Set log level for logcat log.
     *
     * @param logLevel Diagnostic log level, to filter logs
     */
    public static void setLogCatLogLevel(int logLevel) {
        if (isOpened) {
            nativeSetLogCatLogLevel(logLevel);
            Log.d(TAG, "DmpBase.setLogCatLogLevel(" + logLevel + ")");
        } else {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    /**
     * Close logcat log.
     */
    public static void closeLogCatLog() {
        if (isOpened) {
            nativeCloseLogCatLog();
            Log.d(TAG, "DmpBase.closeLogCatLog");
        } else {
            Log.e(TAG, "Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    /**
     * Write log to all logger currently opened.
     *
     * @param level Diagnostic log level
     * @param tag   Short customized string to indicate the module or function or API name from where the log is written
     * @param class_name source file name
     * @param line_number line number
     * @param message  Log message
     */
    public static synchronized void writeRawLog(int level, String tag, String class_name, int line_number, String message) {
        // Before open(), the message goes to Java logcat with priority level + 3. For example,
        // level 0 becomes 3 (Log.DEBUG) and level 1 becomes 4 (Log.INFO). The class_name and
        // line_number arguments are dropped on this path.
        if (isOpened) {
            nativeWriteLog(level, tag, class_name, line_number, message);
        } else {
            // Java logcat is always opened.
            Log.println(level + 3, tag, message);
        }
    }

    /**
     * Behaves like writeRawLog, except that the source file and line are taken from the call stack
     * instead of being passed in.
     */
    public static synchronized void writeLog(int level, String tag, String message) {
        if (isOpened) {
            StackTraceElement stack_trace_element[] = Thread.currentThread().getStackTrace();
            // A fixed frame depth of 4 is used, so the reported file and line depend on how many
            // calls sit between the logging site and this method. Adding or removing a wrapper
            // layer shifts which caller gets reported.
            StackTraceElement ste = stack_trace_element[4];
            nativeWriteLog(level, tag, ste.getFileName(), ste.getLineNumber(), message);
        } else {
            // Java logcat is always opened.
            Log.println(level + 3, tag, message);
        }
    }

    /**
     * Returns -1 if the library is not open; otherwise it returns whatever nativeStartDebugAgent
     * returns.
     */
    public static synchronized int startDebugAgent(String agent_cfg) {
        int ret = -1;
        if (isOpened) {
            ret = nativeStartDebugAgent(agent_cfg);
        } else {
            Log.e(TAG, "StartDebugAgent fail. Should Call DmpBase.Open(this) before !");
        }
        return ret;
    }

    /**
     * Stops the native debug agent.
     */
    public static synchronized void stopDebugAgent() {
        if (isOpened) {
            nativeStopDebugAgent();
        } else {
            Log.e(TAG, "stopDebugAgent fail.Should Call DmpBase.Open(this) before !");
        }
    }

    /**
     * Just to query dmplib register system information.
     *
     * @return Version String
     */
    public static synchronized String getDmpBaseVer() {
        // This is the only native wrapper without an isOpened check, which is why the static
        // initializer can call it before open().
        String ret = nativeGetDmpBaseVer();
        return ret;
    }

    /**
     * Returns null before open(); the id itself comes from native code.
     */
    public static synchronized String getDevUid() {
        String ret = null;
        if (isOpened) {
            ret = nativeGetDevUid();
        } else {
            Log.e(TAG, "GetDevUid fail.Should Call DmpBase.Open(this) before !");
        }
        return ret;
    }

    /*
     * Get VMX Device TAG .
     * @return VMX Device TAG .
     */
    public static synchronized String getVmxUid() {
        String ret = null;
        if (isOpened) {
            ret = nativeGetVmxUid();
        } else {
            Log.e(TAG, "getVmxUid fail.Should Call DmpBase.Open(this) before !");
        }
        return ret;
    }

    /*
     * Get WIFI Mac Addres .
     * @return Wifi Mac Address .
     */
    public static synchronized String getWifiMac() {
        // Returns the value cached by open(), not a fresh lookup; null before open().
        String ret = null;
        if (isOpened) {
            ret = wifi_mac;
        } else {
            Log.e(TAG, "getWifiMac fail.Should Call DmpBase.Open(this) before !");
        }
        return ret;
    }

    /**
     * Returns false before open(), so a false result alone does not prove the check actually ran.
     */
    public static synchronized boolean isRooted() {
        boolean ret = false;
        if (isOpened) {
            ret = nativeIsRooted();
        } else {
            Log.e(TAG, "isRooted fail.Should Call DmpBase.Open(this) before !");
        }
        return ret;
    }

    public static synchronized boolean isUnderDebug() {
        boolean ret = false;
        // A Java debugger attachment is detected even before open(); the native check only runs
        // once the library is open.
        if (Debug.isDebuggerConnected()) {
            ret = true;
        } else {
            if (isOpened) {
                ret = nativeIsUnderDebug();
            } else {
                Log.e(TAG, "IsUnderDebug fail.Should Call DmpBase.Open(this) before !");
            }
        }
        return ret;
    }

    /**
     * The three event-trace wrappers return DMP_ERR before open() and otherwise pass the native
     * status through.
     */
    public static synchronized int startEventTrace(String eventName) {
        int ret = DMP_ERR;
        if (isOpened) {
            ret = nativeStartEventTrace(eventName);
        } else {
            Log.e(TAG, "startEventTrace fail.Should Call DmpBase.Open(this) before !");
        }
        return ret;
    }

    public static synchronized int writeEventTrace(String eventName, int level, String message) {
        int ret = DMP_ERR;
        if (isOpened) {
            ret = nativeWriteEventTrace(eventName, level, message);
        } else {
            Log.e(TAG, "writeDiagTrace fail.Should Call DmpBase.Open(this) before !");
        }
        return ret;
    }

    public static synchronized int stopEventTrace(String eventName) {
        int ret = DMP_ERR;
        if (isOpened) {
            ret = nativeStopEventTrace(eventName);
        } else {
            Log.e(TAG, "StopDiagTrace fail.Should Call DmpBase.Open(this) before ");
        }
        return ret;
    }

    /**
     * Before open(), the parameters are discarded after an error is logged.
     */
    public static synchronized void blackBoxSubmit(String[] params) {
        if (isOpened) {
            nativeBlackBoxSubmit(params);
        } else {
            Log.e(TAG, "blackBoxSubmit fail.Should Call DmpBase.Open(this) before !");
        }
    }

    public static synchronized int createTechSupportFile(String path) {
        // Defaults to -2 rather than -1 or DMP_ERR when the library is not open.
        int ret = -2;
        if (isOpened) {
            ret = nativeCreateTechSupportFile(path);
        } else {
            Log.e(TAG, "createTechSupportFile fail.Should Call DmpBase.Open(this) before ");
        }
        return ret;
    }

    /**
     * Loads a library by its short name without any isOpened check.
     */
    public static synchronized void loadLibrary(String lib_name) {
        System.loadLibrary(lib_name);
    }

    /**
     * Get system uptime.
     *
     * @return system uptime
     */
    public static synchronized long getUpTime() {
        // Returns 0 before open(); open() relies on this method for initial_uptime.
        long ret = 0;
        if (isOpened) {
            ret = nativeGetUpTime();
        } else {
            Log.e(TAG, "getUpTime fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    /**
     * Get crash list for diagnosis function.
     *
     * @return crash list
     */
    public static synchronized String[] getCrashList() {
        // Returns an empty array, not null, before open(), so callers can iterate the result
        // without a null check in that case.
        String[] ret = new String[0];
        if (isOpened) {
            ret = nativeGetCrashList();
        } else {
            Log.e(TAG, "getCrashList fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    /**
     * The crash query methods take an id from getCrashList(); before open() they return 0 or null
     * instead of calling native code.
     */
    public static synchronized long getCrashTime(String uid) {
        long ret = 0;
        if (isOpened) {
            ret = nativeGetCrashTime(uid);
        } else {
            Log.e(TAG, "getCrashTime fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    public static synchronized String getCrashCause(String uid) {
        String ret = null;
        if (isOpened) {
            ret = nativeGetCrashCause(uid);
        } else {
            Log.e(TAG, "getCrashCause fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    public static synchronized long getCrashBootTime(String uid) {
        long ret = 0;
        if (isOpened) {
            ret = nativeGetCrashBootTime(uid);
        } else {
            Log.e(TAG, "getCrashBootTime fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    public static synchronized String getCrashReport(String uid) {
        String ret = null;
        if (isOpened) {
            ret = nativeGetCrashReport(uid);
        } else {
            Log.e(TAG, "getCrashReport fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    /**
     * Returns 0 before open().
     */
    public static synchronized int getBlackBoxTaskNum() {
        int ret = 0;
        if (isOpened) {
            ret = nativeGetBlackBoxTaskNum();
        } else {
            Log.e(TAG, "getBlackBoxTaskNum fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    /**
     * The memory and CPU getters all return 0 before open(), so a 0 cannot be told apart from "not
     * open" by the value alone.
     */
    public static synchronized int getTotalMemory() {
        int ret = 0;
        if (isOpened) {
            ret = nativeGetTotalMemory();
        } else {
            Log.e(TAG, "getTotalMemory fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    public static synchronized int getFreeMemory() {
        int ret = 0;
        if (isOpened) {
            ret = nativeGetFreeMemory();
        } else {
            Log.e(TAG, "getFreeMemory fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    public static synchronized int getAppResidentMemory() {
        int ret = 0;
        if (isOpened) {
            ret = nativeGetAppResidentMemory();
        } else {
            Log.e(TAG, "getAppResidentMemory fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    public static synchronized int getAppVirtualMemory() {
        int ret = 0;
        if (isOpened) {
            ret = nativeGetAppVirtualMemory();
        } else {
            Log.e(TAG, "getAppVirtualMemory fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    public static synchronized int getCpuUsage() {
        int ret = 0;
        if (isOpened) {
            ret = nativeGetCpuUsage();
        } else {
            Log.e(TAG, "getCpuUsage fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    /**
     * Reads from the app-private "dmpbase" preferences file; returns null when the key was never
     * written.
     */
    protected static String readSystemSettings(Context ctx, String name) {
        return ctx.getSharedPreferences("dmpbase", Context.MODE_PRIVATE).getString(name, null);
    }

    /**
     * commit() blocks until the write finishes, unlike apply().
     */
    protected static void writeSystemSettings(Context ctx, String name, String value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("dmpbase", Context.MODE_PRIVATE).edit();
        editor.putString(name, value);
        editor.commit();
    }

    /**
     * Builds a colon-separated, six-octet string without touching any network hardware.
     */
    protected static String createPseudoWifiMac(Context context) {
        StringBuilder mac = new StringBuilder();
        // When ANDROID_ID is present, its first 12 characters are taken as six pairs. For example,
        // "0123456789abcdef" gives "01:23:45:67:89:ab".
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (android_id != null) {
            for (byte i = 0; i < 6; i++) {
                mac.append(android_id.charAt(i * 2))
                        .append(android_id.charAt(i * 2 + 1))
                        .append(":");
            }

            // Removes the trailing colon left by the last pair.
            mac.deleteCharAt(mac.length() - 1);
        } else {
            // Without ANDROID_ID, four octets come from the hash of Build.TAGS and two from the
            // top of the Build.SERIAL hash. For example, a0 = 0x12345678 and a1 = 0x9abcdef0 give
            // "12:34:56:78:9a:bc".
            int a0 = Build.TAGS.hashCode();
            int a1 = Build.SERIAL.hashCode();

            mac.append(String.format("%02x:", (a0 >> 24) & 0xFF))
                    .append(String.format("%02x:", (a0 >> 16) & 0xFF))
                    .append(String.format("%02x:", (a0 >> 8) & 0xFF))
                    .append(String.format("%02x:", (a0) & 0xFF))
                    .append(String.format("%02x:", (a1 >> 24) & 0xFF))
                    .append(String.format("%02x", (a1 >> 16) & 0xFF));
        }

        return mac.toString();
    }

    /**
     * Returns null when the interface list cannot be obtained, when no interface matches the
     * native Wi-Fi name, or when reading the hardware address throws.
     */
    protected static String loadWifiMacFromNetworkInterface(Context context) {
        String mac = null;
        Enumeration<NetworkInterface> ni;
        try {
            ni = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces, so this is
            // treated like a failure.
            if (ni == null) {
                return mac;
            }
        } catch (SocketException e) {
            return mac;
        }

        // The interface name to match is supplied by native code; the comparison is exact and
        // case-sensitive.
        String wifi_name = nativeGetWifiName();
        while (ni.hasMoreElements()) {
            NetworkInterface cur = ni.nextElement();
            if (cur.getName().equals(wifi_name)) {
                byte[] macBytes;
                try {
                    macBytes = cur.getHardwareAddress();
                } catch (SocketException e) {
                    // A SocketException stops the whole search, whereas a missing address only
                    // moves on to the next interface.
                    break;
                }
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02x on a negative byte prints its unsigned value, so the byte 0xAB
                        // (-85) becomes "ab" rather than a sign-extended form.
                        sb.append(String.format("%02x:", b));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    mac = sb.toString();
                    break;
                }
            }
        }

        return mac;
    }

    /**
     * Returns null if WifiManager cannot be queried or Wi-Fi cannot be switched on; otherwise it
     * returns whatever address string was last read, which may still be empty.
     */
    protected static String loadWifiMacFromManager(Context context) {
        String mac;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            // Any exception here, such as a SecurityException, is treated as a missing permission
            // and ends the lookup.
            mac = wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Log.w(TAG, "Failed to get wifi state, \"android.permission.ACCESS_WIFI_STATE\" maybe missing!");
            return null;
        }

        // Wi-Fi is switched on temporarily only when no address was reported and Wi-Fi is
        // currently off. If Wi-Fi is already on, the empty result is returned as is.
        if (TextUtils.isEmpty(mac) && (!wm.isWifiEnabled())) {
            try {
                wm.setWifiEnabled(true);
            } catch (Exception e) {
                Log.w(TAG, "Failed to change wifi state, \"android.permission.CHANGE_WIFI_STATE\" maybe missing!");
                return null;
            }

            // Polls up to 1000 times with a 10 ms sleep, so the lookup can block the calling
            // thread for roughly 10 seconds. An interrupt is only printed and polling continues.
            for (int i = 0; i < 1000; i++) {
                mac = wm.getConnectionInfo().getMacAddress();
                if (!TextUtils.isEmpty(mac)) {
                    break;
                }
                try {
                    java.lang.Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Turns Wi-Fi back off afterwards, whether or not an address was found, restoring the
            // state seen before the call.
            wm.setWifiEnabled(false);
        }

        return mac;
    }

    /**
     * For error report.
     *
     * @param msg Fault message to be logged
     */
    protected static native void nativeWriteCrashLog(String msg);

    /**
     * The native declarations below are implemented in the libraries loaded by the static
     * initializer; calling one before those libraries load fails with UnsatisfiedLinkError.
     */
    protected static native void nativeBlackBoxSubmit(String[] params);

    /*
     * internal call, just do `DmpBase.open(this)` in `class MyApplication extends Application.onCreate()`
     */
    protected static native int nativeOnConstruct();

    protected static native void nativeOnDestruct();

    /*
     * For logging.
     */

    protected static native void nativeOpenLocalFileLog(String local_file_path, int diag_level);

    protected static native void nativeSetLocalFileLogLevel(int diag_level);

    protected static native void nativeCloseLocalFileLog();

    protected static native void nativeOpenLogCatLog(int diag_level);

    protected static native void nativeSetLogCatLogLevel(int diag_level);

    protected static native void nativeCloseLogCatLog();

    protected static native void nativeWriteLog(int log_level, String tag, String file, int line, String msg);

    protected static native void nativeSetSerialNo(String ser_no);

    protected static native void nativeSetWifiMac(String wifi_mac);

    protected static native String nativeGetWifiName();

    protected static native int nativeStartDebugAgent(String cfg);

    protected static native void nativeStopDebugAgent();

    /*
     * For diagnosis.
     */

    protected static native String nativeGetDevUid();

    /*
     * Get VMX Device TAG
     */
    protected static native String nativeGetVmxUid();

    protected static native String nativeGetDmpBaseVer();

    protected static native boolean nativeIsRooted();

    protected static native boolean nativeIsUnderDebug();

    protected static native int nativeStartEventTrace(String name);

    protected static native int nativeStopEventTrace(String id);

    protected static native int nativeWriteEventTrace(String name, int level, String msg);

    protected static native int nativeCreateTechSupportFile(String path);

    protected static native long nativeGetUpTime();

    protected static native String[] nativeGetCrashList();

    protected static native long nativeGetCrashTime(String uid);

    protected static native long nativeGetCrashBootTime(String uid);

    protected static native String nativeGetCrashCause(String uid);

    protected static native String nativeGetCrashReport(String uid);

    protected static native String nativeGetCpuUsageHistory();

    protected static native int nativeGetBlackBoxTaskNum();

    protected static native int nativeGetTotalMemory();

    protected static native int nativeGetFreeMemory();

    protected static native int nativeGetAppResidentMemory();

    protected static native int nativeGetAppVirtualMemory();

    protected static native int nativeGetCpuUsage();

    /*
     * For license.
     */
    protected static native int nativeSetLicense(String license);

    protected static native boolean nativeGetLicenseBool(String name, boolean default_val);

    protected static native int nativeGetLicenseInt(String name, int default_val);

    protected static native String nativeGetLicenseString(String name, String default_val);


    /*
     * For NTP
     */
    protected static native int nativeOpenNtpClient(String server);

    protected static native long nativeGetNtpTime();

    protected static native void nativeCloseNtpClient();

    protected static native void nativeSetDomainList(String domains);

    /**
     * Forwards the license text to native code only when open; otherwise it returns -2. The full
     * license is also written to the player debug log.
     */
    public static synchronized int setLicense(String license) {
        PlayerLog.d(TAG, "setLicense:" + license);
        return isOpened ? nativeSetLicense(license) : -2;
    }

    /**
     * The license getters return the caller's default before open(), so a default result can also
     * mean the library was never opened.
     */
    public static synchronized boolean getLicenseBool(String name, boolean default_val) {
        return isOpened ? nativeGetLicenseBool(name, default_val) : default_val;
    }

    public static synchronized int getLicenseInt(String name, int default_val) {
        return isOpened ? nativeGetLicenseInt(name, default_val) : default_val;
    }

    public static synchronized String getLicenseString(String name, String default_val) {
        return isOpened ? nativeGetLicenseString(name, default_val) : default_val;
    }


    /**
     * Returns -1 before open(); otherwise it returns the native status for the given server.
     */
    public static synchronized int openNtpClient(String server) {
        int ret = -1;
        if (isOpened) {
            ret = nativeOpenNtpClient(server);
        } else {
            Log.e(TAG, "openNtpClient fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    /**
     * Returns -1 before open(); the unit and epoch of the value are set by native code.
     */
    public static synchronized long getNtpTime() {
        long ret = -1;
        if (isOpened) {
            ret = nativeGetNtpTime();
        } else {
            Log.e(TAG, "getNtpTime fail.Should Call DmpBase.Open(this) before");
        }
        return ret;
    }


    /**
     * Before open(), this only logs an error, with no native call.
     */
    public static synchronized void closeNtpClient() {
        if (isOpened) {
            nativeCloseNtpClient();
        } else {
            Log.e(TAG, "closeNtpClient fail.Should Call DmpBase.Open(this) before");
        }
    }

    /**
     * The domain string is passed to native code unchanged; before open() it is dropped after an
     * error is logged.
     */
    public static synchronized void setDomainList(String domains) {
        if (isOpened) {
            nativeSetDomainList(domains);
        } else {
            Log.e(TAG, "setDomainList fail.Should Call DmpBase.Open(this) before");
        }
    }
}
