/*
 * Static logger shared by framework and plugins that prints each accepted message to the Android
 * console and can also append it to one log file per day. log filters by level, prints
 * synchronously, then hands a preformatted line to a single background executor. A line is queued
 * only when enable(true), setBaseDir and attachService have all been called. Settings are volatile
 * statics, so later calls on any thread see changes.
 */
package com.elrotec.framework.plugable;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Odin的日志工具，框架和插件共用<br/>
 *
 * <pre>
 * 日志总是按级别输出到控制台（可以用setWriteConsole关闭）；
 * 调用enable(true)并设置了日志目录后，框架初始化完成（attachService）后日志同时写入文件。
 * 级别与android.util.Log一致：VERBOSE(2) < DEBUG(3) < INFO(4) < WARN(5) < ERROR(6)，
 * 低于setLogLevel设置级别的日志被丢弃。
 * </pre>
 */
public final class Logger {

    private static final String LOG_FILE_SUFFIX = ".log";

    /**
     * Messages below this level are dropped; the default VERBOSE lets every level through.
     */
    private static volatile int logLevel = Log.VERBOSE;
    private static volatile boolean writeConsole = true;
    private static volatile boolean enabled = false;
    private static volatile String baseDir = null;

    /**
     * The single thread that appends lines to the log file. It exists only after attachService,
     * so nothing is written to files while the framework is still starting.
     */
    private static volatile ExecutorService fileService = null;

    private Logger() {
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    /**
     * 设置日志级别，低于该级别的日志不输出
     *
     * @param level android.util.Log中的级别常量
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * 是否输出到控制台
     */
    public static void setWriteConsole(boolean write) {
        writeConsole = write;
    }

    /**
     * 设置日志文件所在目录
     */
    public static void setBaseDir(String dir) {
        baseDir = dir;
    }

    /**
     * 是否写日志文件
     */
    public static void enable(boolean enable) {
        enabled = enable;
    }

    /**
     * 启动写日志文件的服务，由框架在初始化完成后调用
     */
    public static synchronized void attachService() {
        // Repeated calls keep the first executor, so there is never more than one writer thread.
        if (fileService == null) {
            fileService = Executors.newSingleThreadExecutor();
        }
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        if (level < logLevel) {
            return;
        }
        if (writeConsole) {
            if (tr == null) {
                Log.println(level, tag, String.valueOf(msg));
            } else {
                Log.println(level, tag, msg + '\n' + Log.getStackTraceString(tr));
            }
        }
        // Each volatile is read once into a local, so the check and the queued task use the same
        // values even if another thread changes them meanwhile.
        final ExecutorService service = fileService;
        final String dir = baseDir;
        if (enabled && service != null && dir != null) {
            // Formatted on the calling thread, so the timestamp is the call time, not the time the
            // executor writes the line.
            final String line = formatLine(level, tag, msg, tr);
            // The single-thread executor writes lines in the order they were queued.
            service.execute(new Runnable() {
                @Override
                public void run() {
                    writeLine(dir, line);
                }
            });
        }
    }

    private static String formatLine(int level, String tag, String msg, Throwable tr) {
        StringBuilder builder = new StringBuilder();
        // A new SimpleDateFormat per call, since one instance is not safe to share between logging
        // threads.
        builder.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
        // Maps the level to a letter by its offset from VERBOSE, clamped to 0..4: DEBUG (3) gives
        // index 1, 'D', ERROR (6) gives 'E', any lower level falls to 'V' and any higher one to
        // 'E'.
        builder.append(' ').append("VDIWE".charAt(Math.min(Math.max(level - Log.VERBOSE, 0), 4)));
        builder.append('/').append(tag).append(": ").append(msg);
        if (tr != null) {
            StringWriter writer = new StringWriter();
            tr.printStackTrace(new PrintWriter(writer));
            builder.append('\n').append(writer);
        }
        return builder.append('\n').toString();
    }

    /**
     * One file per day in the base dir. A failed write is reported on the console only, because
     * logging it through this class would try the same file again.
     */
    private static void writeLine(String dir, String line) {
        File logDir = new File(dir);
        // If the directory cannot be created the line is dropped with no report at all.
        if (!logDir.exists() && !logDir.mkdirs()) {
            return;
        }
        // The day is taken when the line is written, so a line queued just before midnight can
        // land in the next day's file while keeping its earlier timestamp.
        String fileName = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + LOG_FILE_SUFFIX;
        FileWriter writer = null;
        try {
            // Opened in append mode and closed again for every single line.
            writer = new FileWriter(new File(logDir, fileName), true);
            writer.write(line);
        } catch (IOException e) {
            Log.w("Logger", "Write log file failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.w("Logger", "Close log file failed: " + e.getMessage());
                }
            }
        }
    }
}
