/*
 * Finds and clears the folder that caches advertising images, and checks whether a file is a GIF.
 * The singleton fixes cachePath once, at construction. getCommonPath works the same path out again
 * on each call and also creates the folder. clearCache deletes the entries under cachePath and
 * resets the boot ad cache name in BootConfig, while isGifFile uses no shared state.
 */
package com.huawei.videocloud.cache;

import android.os.Environment;

import com.huawei.videocloud.bootconfig.BootConfig;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 广告图片缓存工具类
 *
 */
public class AdPicCache {

    private static AdPicCache instance;

    /**
     * 缓存目录
     */
    public String cachePath;

    private AdPicCache() {
        String cacheDirPath = ViewUtil.getInstance().getExternalFilesDirPath();
        // If the external files directory is not available, cachePath stays null and clearCache
        // then deletes nothing. The folder is not created here.
        if (null == cacheDirPath) {
            cachePath = null;
        } else {
            cachePath = cacheDirPath + "/Cache";
        }
    }

    /**
     * 单例模式,获取单例
     *
     * @return AdPicCache对象
     */
    public static AdPicCache getInstance() {
        if (instance == null) {
            synchronized (AdPicCache.class) {
                // Checked again inside the class lock, so that callers arriving together on first
                // use do not each build an instance.
                if (instance == null) {
                    instance = new AdPicCache();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存路径
     *
     * @return 可以缓存返回路径，否则返回空字符串
     */
    public static String getCommonPath() {
        String path = "";
        // Without mounted external storage the empty string comes back, so callers must read "" as
        // meaning there is no cache location.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String cacheDirPath = ViewUtil.getInstance().getExternalFilesDirPath();
            if (null == cacheDirPath) {
                return path;
            }
            path = cacheDirPath + "/Cache";
            File dir = new File(path);
            // A failed mkdirs is only logged, and the path is still returned even though the
            // folder may not exist.
            if (!dir.exists() && !dir.mkdirs()) {
                Logger.w("AdPicUtils", "getCommonPath, mkdirs failed.");
            }
        }
        return path;
    }

    /**
     * 删除广告图片
     */
    public final void clearCache() {
        if (null != cachePath) {
            File dir = new File(cachePath);
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (null != files) {
                        // Only direct entries are deleted, because File.delete does not remove a
                        // subdirectory that still has files in it. Each result is only logged.
                        for (File file : files) {
                            Logger.d("AdPicUtils", "delBootAdPicture, del: " + file.delete());
                        }
                    }
                }
            }
        }
        // Runs even when cachePath is null or the deletes failed, so the stored ad cache name is
        // cleared anyway.
        BootConfig.getInstance().setBootAdCacheName("");
    }

    /**
     * 判断是否是gif文件
     * 前四个字节为“GIF8”，且最后一个字节为0X3B
     *
     * @param file 待判断的文件
     * @return bool 是GIF则为true
     */
    public static boolean isGifFile(File file) {
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
            int[] b = new int[5];
            b[0] = fs.read();
            b[1] = fs.read();
            b[2] = fs.read();
            b[3] = fs.read();
            // After four reads, available() counts the bytes left, and skipping one fewer lands on
            // the last byte. For a 100-byte file, 96 bytes remain and 95 are skipped, so the next
            // read returns the byte at index 99.
            long skipByte = fs.skip(fs.available() - 1);
            Logger.i("AdPicUtils", "isGifFile, skipByte = " + skipByte);
            b[4] = fs.read();
            // A file shorter than five bytes cannot pass this test.
            if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8' && b[4] == ';') {
                return true;
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            Logger.e("AdPicUtils", "isGifFile, has exception:" + e.getMessage());
            return false;
        } catch (IOException e) {
            Logger.e("AdPicUtils", "isGifFile, has exception:" + e.getMessage());
            return false;
        } catch (Exception e) {
            Logger.e("AdPicUtils", "isGifFile, has exception:" + e.getMessage());
            return false;
        } finally {
            FileUtil.safeCloseStream(fs);
        }
    }
}
