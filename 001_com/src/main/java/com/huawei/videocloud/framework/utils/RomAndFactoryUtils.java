package com.huawei.videocloud.framework.utils;

import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * <ROM and maker detection><br>
 * Each check looks for a system property that only that maker's ROM sets.
 */
public final class RomAndFactoryUtils {
    private RomAndFactoryUtils() {
    }

    /**
     * Is Huawei EMUI.
     *
     * @return the boolean
     */
    public static boolean isEmui() {
        return hasProperty("ro.build.version.emui");
    }

    /**
     * Is Xiaomi MIUI.
     *
     * @return the boolean
     */
    public static boolean isMiui() {
        return hasProperty("ro.miui.ui.version.name");
    }

    /**
     * Is OPPO ColorOS.
     *
     * @return the boolean
     */
    public static boolean isOppo() {
        return hasProperty("ro.build.version.opporom");
    }

    /**
     * Is vivo Funtouch OS.
     *
     * @return the boolean
     */
    public static boolean isVivo() {
        return hasProperty("ro.vivo.os.version");
    }

    private static boolean hasProperty(String key) {
        // An unset property reads as empty, so only a property with some value counts as present.
        return !TextUtils.isEmpty(SystemProperties.get(key));
    }
}
