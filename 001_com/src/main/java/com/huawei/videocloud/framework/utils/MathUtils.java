package com.huawei.videocloud.framework.utils;

import com.elrotec.framework.utils.StringUtil;

import java.math.BigDecimal;

/**
 * 数字运算类
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * 安全的字符串转int
     *
     * @param value      字符串
     * @param defaultVal 默认值
     * @return int
     */
    public static int parseInt(String value, int defaultVal) {
        int res = defaultVal;
        try {
            res = Integer.parseInt(value);
        } catch (Exception exception) {
            res = defaultVal;
        }
        return res;
    }

    /**
     * 安全的字符串转int
     *
     * @param value 字符串
     * @return int
     */
    public static int parseInt(String value) {
        // Integer.MIN_VALUE marks an unparsable or null input, so it cannot be told apart from a
        // real MIN_VALUE.
        return parseInt(value, Integer.MIN_VALUE);
    }

    /**
     * 安全的字符串转float
     *
     * @param value      字符串
     * @param defaultVal 默认值
     * @return float
     */
    public static float parseFloat(String value, float defaultVal) {
        float res = defaultVal;
        try {
            res = Float.parseFloat(value);
        } catch (Exception exception) {
            res = defaultVal;
        }
        return res;
    }

    /**
     * 安全的字符串转long
     *
     * @param value      字符串
     * @param defaultVal 默认值
     * @return long
     */
    public static long parseLong(String value, long defaultVal) {
        long res = defaultVal;
        try {
            res = Long.parseLong(value);
        } catch (Exception exception) {
            res = defaultVal;
        }
        return res;
    }

    /**
     * 安全的字符串转double
     *
     * @param value      字符串
     * @param defaultVal 默认值
     * @return double
     */
    public static double parseDouble(String value, double defaultVal) {
        double res = defaultVal;
        try {
            res = Double.parseDouble(value);
        } catch (Exception exception) {
            res = defaultVal;
        }
        return res;
    }

    /**
     * 异或操作
     *
     * @param a 字符串
     * @param b 字符串
     * @return 异或后的值
     */
    public static byte[] xor(String a, String b) {
        if (StringUtil.isEmpty(a) || StringUtil.isEmpty(b)) {
            return new byte[]{};
        }

        // Strings of different length, or either empty or null, give an empty array.
        if (a.length() != b.length()) {
            return new byte[]{};
        }

        char[] first = a.toCharArray();
        char[] second = b.toCharArray();
        byte[] result = new byte[first.length];

        for (int i = 0, count = a.length(); i < count; ++i) {
            // Each char pair is XORed and narrowed to a byte, so only the low 8 bits survive; 'A'
            // (65) ^ 'a' (97) gives 32.
            result[i] = (byte) (first[i] ^ second[i]);
        }

        return result;
    }

    /**
     * 获取保留小数点位数
     *
     * @param originalValue 原有数值
     * @return 保留后的数值
     */
    public static double getHalfUpNumber(double originalValue) {
        // The double constructor keeps the binary value exactly, so 2.675 is stored just below it
        // and rounds to 2.67, not 2.68.
        BigDecimal nowValueBd = new BigDecimal(originalValue);
        // Keeps two decimals, rounding halves up, e.g. 1.005 as a decimal literal would become
        // 1.01.
        BigDecimal res = nowValueBd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return res.doubleValue();
    }
}
