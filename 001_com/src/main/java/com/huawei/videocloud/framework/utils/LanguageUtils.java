/*
 * Maps "he", "yi" and "id" to "iw", "ji" and "in", and returns every other input unchanged,
 * including null and empty.
 */
package com.huawei.videocloud.framework.utils;

import android.text.TextUtils;

import com.elrotec.framework.plugable.Logger;

/**
 * 语言配置类
 */
public class LanguageUtils {
    private static final String TAG = "LanguageUtils";

    /**
     * convert oldISO to newISO
     *
     * @param oldISOCode oldISO
     * @return newISO
     */
    public static String convertOldISOCodes(String oldISOCode) {
        String newISOCode = oldISOCode;
        if (TextUtils.isEmpty(oldISOCode)) {
            Logger.d(TAG, "convertOldISOCodes, input is empty, return.");
        } else if ("he".equals(oldISOCode)) {
            newISOCode = "iw";
        } else if ("yi".equals(oldISOCode)) {
            newISOCode = "ji";
        } else if ("id".equals(oldISOCode)) {
            newISOCode = "in";
        } else {
            newISOCode = oldISOCode;
        }
        return newISOCode;
    }
}
