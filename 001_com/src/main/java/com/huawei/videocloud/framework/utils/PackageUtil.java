/*
 * Tells which of several fixed package names the running app was installed under by comparing each
 * exactly with the package name of EnvironmentEx's application context. It also hands out the
 * fixed package names of other apps for callers to use. Each is* method reads the package name
 * afresh and compares it case-sensitively, so at most one of them is true for a given install.
 */
package com.huawei.videocloud.framework.utils;

import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

/**
 * 包名工具类
 */
public class PackageUtil {
    private static final String GH_MTN_PACKAGE_NAME = "com.huawei.vc.gh.mtn";
    private static final String MOBILINK_PACKAGE_NAME = "com.huawei.android.jazz";
    private static final String TELNOR_PACKAGE_NAME = "com.huawei.vc.telenor";
    /**
     * These three names are only returned by the getters below and never compared with the running
     * package.
     */
    private static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
    private static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    private static final String WHATSAPP_PACKAGE_NAME = "com.whatsapp";
    private static final String CMPARK_PACKAGE_NAME = "com.huawei.android.cmpak";


    public static boolean isMobilink() {
        return MOBILINK_PACKAGE_NAME.equals(EnvironmentEx.getApplicationContext().getPackageName());
    }

    public static boolean isGhana() {
        return GH_MTN_PACKAGE_NAME.equals(EnvironmentEx.getApplicationContext().getPackageName());
    }

    public static boolean isTelnor() {
        return TELNOR_PACKAGE_NAME.equals(EnvironmentEx.getApplicationContext().getPackageName());
    }

    public static boolean isCmaprk() {
        return CMPARK_PACKAGE_NAME.equals(EnvironmentEx.getApplicationContext().getPackageName());
    }

    public static String getPackageName() {
        return EnvironmentEx.getApplicationContext().getPackageName();
    }

    public static String getTelenorPackageName() {
        return TELNOR_PACKAGE_NAME;
    }

    public static String getFacebookPackageName() {
        return FACEBOOK_PACKAGE_NAME;
    }

    public static String getTwitterPackageName() {
        return TWITTER_PACKAGE_NAME;
    }

    public static String getWhatsappPackageName() {
        return WHATSAPP_PACKAGE_NAME;
    }
}
