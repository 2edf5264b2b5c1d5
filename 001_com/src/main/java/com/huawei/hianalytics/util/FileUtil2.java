package com.huawei.hianalytics.util;

import com.huawei.hianalytics.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * File work of the log server's folders.
 */
public abstract class FileUtil2 {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Appends one line to the file, making its folder first; false when it could not be written.
     */
    public static boolean appendLine(File file, String line) {
        File dir = file.getParentFile();
        // An existing folder is left alone. If the folder cannot be made, the method stops before
        // the file is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Logger2.warn("FileUtil", "appendLine() can not make the folder");
            return false;
        }
        FileOutputStream out = null;
        try {
            // Opening with true appends, so earlier lines are kept.
            out = new FileOutputStream(file, true);
            // The text is UTF-8 whatever the platform default is, and every line ends in "\n".
            out.write((line + "\n").getBytes(Charset.forName("UTF-8")));
            out.flush();
            return true;
        } catch (IOException e) {
            Logger2.warn("FileUtil", "appendLine() Exception,The Exception Code is %d !", Integer.valueOf(980300022));
            return false;
        } finally {
            // This runs after both success and failure; 0 logs a close failure as an output
            // stream.
            CacheCodec.release(0, out);
        }
    }
}
