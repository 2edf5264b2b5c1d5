/*
 * String checks that treat null the same as an empty string.
 */
package com.elrotec.framework.utils;

/**
 * 字符串工具
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @return 字符串为null或长度为0时返回true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否是非负十进制整数，例如"0"、"128"；空串、符号和小数点都不算
     */
    public static boolean isNumber(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // Only ASCII 0-9 pass, and there is no length limit, so "99999999999" is true though
            // it does not fit an int.
            if (ch < '0' || ch > '9') {
                return false;
            }
        }
        return true;
    }
}
