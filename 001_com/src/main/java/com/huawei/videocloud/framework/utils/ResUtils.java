package com.huawei.videocloud.framework.utils;

import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

/**
 * <Resource utils><br>
 * Reads resources through the registered application context.
 */
public final class ResUtils {
    private ResUtils() {
    }

    /**
     * Gets a string resource.
     *
     * @param resId the string resource id
     * @return the string
     */
    public static String getString(int resId) {
        // An unknown id throws Resources.NotFoundException, which is not caught here.
        return EnvironmentEx.getApplicationContext().getResources().getString(resId);
    }

    /**
     * Gets a dimension resource as a pixel size.
     *
     * @param resId the dimension resource id
     * @return the size in pixels
     */
    public static int getDimensionPixelSize(int resId) {
        // The size is rounded to whole pixels, and a non-zero size gives at least 1 pixel.
        return EnvironmentEx.getApplicationContext().getResources().getDimensionPixelSize(resId);
    }
}
