/*
 * Static helpers that parse numbers with a fallback value instead of throwing, XOR two
 * equal-length strings into bytes, and compare floats with a fixed tolerance.
 */
package com.huawei.videocloud.ability.util;

/**
 * 数学相关的工具类
 */
public final class MathUtils
{
    /**
     * 最小的float相等值,float比较最多精确到1f==1.0000001f
     */
    private static final double MIN_FLOAT_EQUALS = 1e-7;

    private MathUtils()
    {

    }

    /**
     * 转换Integer异常是的不报错解决方案
     * 
     * @param value
     * @param defaultValue
     * @return
     */
    public static int parseInt(String value, int defaultValue)
    {
        int result;
        try
        {
            // Any exception, including the NumberFormatException thrown for null or non-numeric
            // text, makes the method return defaultValue.
            result = Integer.parseInt(value);
        }
        catch (Exception e)
        {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Same fallback rule as parseInt, using Long.parseLong, so out-of-int-range values such as
     * "3000000000" still parse.
     */
    public static long parseLong(String value, long defaultValue)
    {
        long result;
        try
        {
            result = Long.parseLong(value);
        }
        catch (Exception e)
        {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Same fallback rule, using Double.parseDouble, so text such as "1e3" gives 1000.0.
     */
    public static double parseDouble(String value, double defaultValue)
    {
        double result;
        try
        {
            result = Double.parseDouble(value);
        }
        catch (Exception e)
        {
            result = defaultValue;
        }
        return result;
    }

    /**
     * 对字符串做异或操作
     * 
     * @param first
     * @param second
     * @return
     */
    public static byte[] xor(String first, String second)
    {
        // Blank input or unequal lengths give an empty array rather than null.
        if (StringUtils.isBlank(first) || StringUtils.isBlank(second) || first.length() != second.length())
        {
            return new byte[0];
        }

        char[] firstArray = first.toCharArray();
        char[] secondArray = second.toCharArray();

        byte[] result = new byte[firstArray.length];

        int len = first.length();
        for (int i = 0; i < len; ++i)
        {
            // Each XORed char is cast to byte, so only its low 8 bits are kept.
            result[i] = (byte) (firstArray[i] ^ secondArray[i]);
        }
        return result;
    }

    /**
     * 判断两个Float是否相等
     * 
     * @param one
     * @param another
     * @return
     */
    public static boolean isEqual(float one, float another)
    {
        // The float difference is widened to double and must be strictly below 1e-7 for the values
        // to count as equal.
        if (Math.abs(one - another) < MIN_FLOAT_EQUALS)
        {
            return true;
        }
        return false;
    }
}
