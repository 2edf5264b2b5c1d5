package com.huawei.videocloud.framework.utils.system;

import android.os.SystemProperties;

/**
 * <EMUI system information><br>
 */
public final class EmuiUtils {
    /**
     * Holds only static members and is never instantiated.
     */
    private EmuiUtils() {
    }

    /**
     * Version of the EMUI system the app runs on.
     */
    public static final class VERSION {
        /**
         * The EMUI API level, read from the system property "ro.build.hw_emui_api_level"; 0 on a
         * system that is not EMUI.
         */
        public static final int EMUI_SDK_INT = SystemProperties.getInt("ro.build.hw_emui_api_level", 0);

        /**
         * Only the constant is used. No instances are made.
         */
        private VERSION() {
        }
    }
}
