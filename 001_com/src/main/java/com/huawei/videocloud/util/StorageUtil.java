package com.huawei.videocloud.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * <Storage util><br>
 * The primary external storage holds downloads by default; a removable SD card, when present, is
 * the second external files directory of the app.
 */
public final class StorageUtil {
    /**
     * Root path of the primary external storage.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    private StorageUtil() {
    }

    /**
     * Whether a removable SD card is mounted.
     *
     * @param context context
     * @return the boolean
     */
    public static boolean hasSdCard(Context context) {
        return getSdCardFilesDir(context) != null;
    }

    /**
     * Whether downloads can go to the SD card: one is mounted and has free space.
     *
     * @param context context
     * @return the boolean
     */
    public static boolean isStorageAvailable(Context context) {
        File dir = getSdCardFilesDir(context);
        // Any usable byte counts as free space.
        return dir != null && dir.getUsableSpace() > 0;
    }

    private static File getSdCardFilesDir(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        // Entry 0 is the primary storage and entry 1 the first secondary one. An entry is null
        // while its storage is unavailable.
        if (dirs == null || dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        // A card that is unmounted, removed or mounted read-only gives null.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[1])) ? dirs[1] : null;
    }
}
