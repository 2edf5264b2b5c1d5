/*
 * Static file helpers for closing, copying, moving and deleting files, with most errors logged
 * instead of thrown. Copy and move share copyStream, which neither opens nor closes streams, so
 * callers close them, usually with safeCloseStream in a finally block. safeAsyncMove runs the
 * private move on a new thread, and move renames before falling back to copy and delete. The
 * delete helpers match only names directly under the directory and remove matched directories with
 * their contents.
 */
package com.elrotec.framework.utils;

import com.elrotec.framework.plugable.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

/**
 * 文件工具
 */
public final class FileUtil {

    private static final String TAG = "FileUtil";
    private static final int BUFFER_SIZE = 8192;

    /**
     * 异步移动文件的结果监听器
     */
    public interface MoveListener {

        /**
         * @param success 是否移动成功
         */
        void onMove(boolean success);
    }

    /**
     * 文件名匹配规则
     */
    public interface FileNameMatchRule {

        /**
         * @param fileName 不带路径的文件名
         * @return 是否匹配
         */
        boolean match(String fileName);
    }

    private FileUtil() {
    }

    /**
     * 关闭流，null和关闭时的异常都被忽略
     */
    public static void safeCloseStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Logger.w(TAG, "Close stream failed: " + e.getMessage());
        }
    }

    public static void safeCloseZipFile(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }
        try {
            zipFile.close();
        } catch (IOException e) {
            Logger.w(TAG, "Close zip file failed: " + e.getMessage());
        }
    }

    /**
     * 确保目录及其所有上级目录存在
     *
     * @return 目录是否存在
     */
    public static boolean makeSureFullDirExisted(File dir) {
        // The final isDirectory covers mkdirs returning false because the directory appeared
        // between the checks; a plain file at that path gives false.
        return dir.isDirectory() || dir.mkdirs() || dir.isDirectory();
    }

    /**
     * 把输入流全部写入输出流，两个流都不关闭
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        // read returns -1 only at end of stream and may fill less than the buffer, so only count
        // bytes are written each time.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        out.flush();
    }

    /**
     * 把流（例如压缩包中的一项）写到目标文件，已有文件被覆盖，输入流写完后关闭
     */
    public static void zipFileToDest(InputStream in, String destPath) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destPath);
            copyStream(in, out);
        } finally {
            // Output is closed before input, and input is closed even when creating the output
            // file throws.
            safeCloseStream(out);
            safeCloseStream(in);
        }
    }

    /**
     * 取文件所在目录的路径，例如"/a/b/c.apk"得到"/a/b"；没有目录部分时返回"."
     */
    public static String getFilePath(String filePath) {
        String parent = new File(filePath).getParent();
        // Example: "c.apk" has no parent, so "." is returned.
        return parent == null ? "." : parent;
    }

    /**
     * 在新的后台线程把文件移动到目标位置，目标已存在时被替换。不能直接重命名（例如跨分区）时先复制再删除源文件。
     * 结果在该后台线程上通知，listener可以为null
     */
    public static void safeAsyncMove(final File from, final File to, final MoveListener listener) {
        ThreadUtil.runOnNewBackgroundThread(new Runnable() {
            @Override
            public void run() {
                boolean success = move(from, to);
                Logger.v(TAG, "Move " + from.getName() + " to " + to.getAbsolutePath() + ", result: " + success);
                if (listener != null) {
                    listener.onMove(success);
                }
            }
        });
    }

    /**
     * 删除目录下名字以prefix开头的文件和目录（目录连同其内容）
     */
    public static void deleteFilesWithPrefix(File dir, final String prefix) {
        deleteFilesWithRule(dir, new FileNameMatchRule() {
            @Override
            public boolean match(String fileName) {
                return fileName.startsWith(prefix);
            }
        });
    }

    /**
     * 删除目录下名字符合规则的文件和目录（目录连同其内容）
     */
    public static void deleteFilesWithRule(File dir, FileNameMatchRule rule) {
        // listFiles returns null when dir is not a directory or cannot be read, and then nothing
        // is deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (rule.match(file.getName())) {
                // A failed deletion is only logged; nothing is reported to the caller.
                boolean result = deleteRecursively(file);
                Logger.v(TAG, "Delete " + file.getName() + ", result: " + result);
            }
        }
    }

    /**
     * 去掉其他用户对文件的读权限，只保留所有者可读
     */
    public static void removeFileOtherReadPermission(String dirPath, String fileName) {
        File file = new File(dirPath, fileName);
        if (file.exists()) {
            // The first call clears read access for everyone, owner included, and the second
            // restores it for the owner only; if the first fails the second is not tried.
            boolean result = file.setReadable(false, false) && file.setReadable(true, true);
            Logger.v(TAG, "Remove other read permission of " + file.getName() + ", result: " + result);
        }
    }

    private static boolean move(File from, File to) {
        if (!from.exists()) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null) {
            makeSureFullDirExisted(parent);
        }
        // Rename is tried first because it needs no copy; it fails, for example, across
        // partitions, which leads to the copy below.
        if (from.renameTo(to)) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            copyStream(in, out);
        } catch (IOException e) {
            Logger.e(TAG, "Move file failed, io error: " + e.getMessage());
            safeCloseStream(out);
            // out is cleared so the finally block does not close it again, then the partial target
            // is deleted.
            out = null;
            to.delete();
            return false;
        } finally {
            safeCloseStream(in);
            safeCloseStream(out);
        }
        // After a successful copy the result is whether the source was deleted, so false here
        // leaves both files in place.
        return from.delete();
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because a directory can only be deleted when empty; their
                // results are ignored and only this file's deletion result is returned.
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
