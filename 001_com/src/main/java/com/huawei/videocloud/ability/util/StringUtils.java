/*
 * Static string helpers: null- and blank-aware checks and defaults, trimming and case conversion,
 * joining, regex matching, and version formatting. They also pick items from comma-separated image
 * URL lists and convert strings to ints with a fallback. Text-width measurement uses Android's
 * TextPaint. Most helpers build on isEmpty, isBlank and emptyIfBlank, which treat null as empty
 * instead of throwing.
 */
package com.huawei.videocloud.ability.util;

import android.content.res.Resources;
import android.text.TextPaint;
import android.widget.TextView;

import com.elrotec.framework.plugable.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

/**
 * 字符串相关的辅助方法类
 */
public final class StringUtils
{

    /**
     * Log tag used when string-to-int conversion fails.
     */
    private static final String TAG = StringUtils.class.getSimpleName();
    /**
     * 空字符串
     */
    public static final String EMPTY = "";

    /**
     * 十六进制开头
     */
    private static final String HEXSTRING = "0x";

    /**
     * 构造函数
     */
    private StringUtils()
    {
    }

    /**
     * 字符是否为空
     * 
     * @param src
     * @return
     */
    public static boolean isEmpty(String src)
    {
        return (null == src) || (src.length() == 0);
    }

    /**
     * 字符串是否为空,去除空格后的值
     * 
     * @param str
     * @return
     */
    public static boolean isBlank(String str)
    {
        // Whitespace-only strings count as blank; plain isEmpty would treat them as non-empty.
        return null == str || str.length() == 0 || "".equals(str.trim());
    }

    public static boolean isNoBlank(String str)
    {
        return !isBlank(str);
    }

    /**
     * 字符串为空或空格组成时返回默认值。
     */
    public static String defaultIfBlank(String str, String defaultStr)
    {
        return !isBlank(str) ? str.trim() : defaultStr;
    }

    /**
     * 字符串为null时返回默认值。
     */
    public static String defaultIfNull(String str, String defaultStr)
    {
        // Unlike defaultIfBlank, a whitespace-only string is not replaced; it is returned trimmed
        // to "".
        return null != str ? str.trim() : defaultStr;
    }

    public static String emptyIfBlank(String str)
    {
        // Null becomes "", and any other string is returned trimmed.
        return (null == str) ? EMPTY : str.trim();
    }

    /**
     * 版本号格式化
     * 
     * @param version
     * @return
     */
    public static String formatVersion(String version)
    {
        // version must not be null, because split is called on it directly.
        StringBuffer buffer = new StringBuffer();
        String[] array = version.split("\\.");
        for (int index = 0; index < array.length; ++index)
        {
            String t = array[index];
            if (t.length() == 1)
            {
                // Single-digit segments get a leading zero, so "1.2.10" becomes "01.02.10"; an
                // empty segment has length 0 and is left as is.
                t = '0' + t;
            }
            buffer.append(t);
            if (index != array.length - 1)
            {
                buffer.append(".");
            }
        }

        return buffer.toString();
    }

    public static boolean noMatches(String str, String regexStr)
    {
        return !matches(str, regexStr);
    }

    public static boolean matches(String str, String regexStr)
    {
        // The whole string must match, and a null argument gives false instead of an exception.
        return ((null != str) && (null != regexStr) ? str.matches(regexStr) : false);
    }

    public static boolean trimAndmatches(String str, String regexStr)
    {
        return ((null != str) && (null != regexStr) ? str.trim().matches(regexStr) : false);
    }

    public static String trimAndLowerCase(String str)
    {
        return emptyIfBlank(str).toLowerCase(Locale.getDefault());
    }

    public static String trimAndUpperCase(String str)
    {
        return emptyIfBlank(str).toUpperCase(Locale.getDefault());
    }

    public static String trimAndToString(Object obj)
    {
        return ((null == obj) ? EMPTY : obj.toString().trim());
    }

    public static boolean isNull(String str)
    {
        // Gives the same result as isBlank: null or whitespace-only is true.
        return null == str || 0 == str.trim().length();
    }

    /**
     * Picks not empty string of specified objects.
     * 
     * @param str
     *            The specified strings.
     * @return the first non-empty string, returns {@code null} if not found
     */
    public static String pickNotEmptyString(final String... str)
    {
        if (null == str || 0 == str.length)
        {
            return null;
        }

        for (final String x : str)
        {
            // Uses isEmpty, so a whitespace-only string counts as non-empty and can be returned.
            if (!isEmpty(x))
            {
                return x;
            }
        }

        return null;
    }

    public static String join(Collection<?> datas, String middleStr)
    {
        StringBuilder sb = new StringBuilder();
        Iterator<?> iterator = datas.iterator();
        while (iterator.hasNext())
        {
            // StringBuilder.append(Object) writes a null element as "null"; the separator goes
            // only between elements.
            sb.append(iterator.next());
            if (iterator.hasNext())
            {
                sb.append(middleStr);
            }
        }
        return sb.toString();
    }

    public static String join(int[] datas, String middleStr)
    {
        StringBuilder sb = new StringBuilder();

        int len = datas.length;
        for (int i = 0; i < len; ++i)
        {
            sb.append(String.valueOf(datas[i]));
            if (i != len - 1)
            {
                sb.append(middleStr);
            }
        }

        return sb.toString();
    }

    public static String join(String[] datas, String middleStr)
    {
        StringBuilder sb = new StringBuilder();

        int len = datas.length;
        for (int i = 0; i < len; ++i)
        {
            sb.append(datas[i]);
            if (i != len - 1)
            {
                sb.append(middleStr);
            }
        }
        return sb.toString();
    }

    public static boolean isValidMsisdn(String phoneNumber)
    {
        // Requires one or more digits and nothing else, so "" is false; null throws.
        return phoneNumber.matches("\\d+");
    }

    /**
     * 根据size获取list里面的图片
     * 
     * @param imageUrls
     * @param size
     * @return
     */
    public static String getImageOfSize(String imageUrls, String size)
    {
        String imageurls = imageUrls;
        if (imageurls != null)
        {
            // split drops trailing empty strings, so "a.jpg," has one item and is returned whole.
            String[] imagesArr = imageurls.split(",");
            String keySizeSuffix = "_" + size;
            // 只有一项时没有size列表,返回自己
            if (1 == imagesArr.length)
            {
                return imageurls;
            }
            else
            {
                for (String image : imagesArr)
                {
                    // Size is matched on the part just before the last dot. For "a_s.jpg,a_m.jpg"
                    // with size "m", "a_s" fails the "_m" check and "a_m" passes, so "a_m.jpg" is
                    // returned.
                    String[] array = image.split("\\.");
                    if (array.length < 2)
                    {
                        // An item without a dot stops the search and returns the whole original
                        // list.
                        return imageurls;
                    }
                    if (array[array.length - 2].endsWith(keySizeSuffix))
                    {
                        imageurls = image;
                        return imageurls;
                    }

                }
                if (imagesArr.length > 1)
                {
                    // When no item carries the size suffix, the last item of the list is used.
                    imageurls = imagesArr[imagesArr.length - 1];

                }
                return imageurls;
            }

        }
        return imageurls;

    }

    /**
     * 获得gif图片链接
     * 
     * @param imageUrls
     * @return
     */
    public static String getGifImageUrl(String imageUrls)
    {
        String imageurl = imageUrls;
        if (imageurl != null)
        {
            // For input such as "," every piece is empty and split returns an empty array, so the
            // original string is returned unchanged.
            String[] imagesArr = imageurl.split(",");
            // 如果给出多个url，仅取第一个
            if (imagesArr.length > 0)
            {
                imageurl = imagesArr[0];
            }
        }
        return imageurl;
    }

    public static boolean presents(String str)
    {
        return null != str && !str.isEmpty();
    }

    /**
     * 获取系统固定字符串方法
     * 
     * @param resourceId
     * @return
     */
    public static String getStringResource(int resourceId)
    {
        // Resources.getSystem() reaches only framework resources, so application resource ids
        // cannot be resolved here.
        Resources localResource = Resources.getSystem();
        return localResource.getString(resourceId);
    }

    /**
     * 获取','分割字符串第一项
     * 
     * @param str
     * @return
     */
    public static String getFirstSubString(String str)
    {
        if (str == null)
        {
            return null;
        }
        // 查找','第一次出现的位置,其左侧即为第一项
        int index = str.indexOf(',');
        if (index >= 0)
        {
            return str.substring(0, index);
        }
        // 剩下没找到的为全字符串
        return str;
    }

    /**
     * 强转String到int
     * 
     * @param src
     *            源字符串
     * @param initValue
     *            错误时默认值
     * @return 转换值
     */
    public static int stringToInt(String src, int initValue)
    {
        int result = initValue;

        // An empty or null source returns initValue without logging; only parse failures are
        // logged.
        if (null == src || StringUtils.EMPTY.equals(src))
        {
            return result;
        }

        try
        {

            // "0x" may appear anywhere: "0x1F" parses the "1F" after it as hex, giving 31.
            // Uppercase "0X" does not match and falls through to the decimal path.
            if (src.contains(HEXSTRING))
            {
                result = Integer.valueOf(src.substring(src.indexOf(HEXSTRING) + 2), 16);
            }
            else
            {
                result = com.huawei.videocloud.framework.utils.MathUtils.parseInt(src);
            }

        }
        catch (Exception e)
        {
            result = initValue;

            Logger.e(TAG, "stringToInt failed.", e);
        }
        return result;
    }

    public static String strToIntWithNoExp(String src, int initValue)
    {

        String result = String.valueOf(initValue);

        if (src == null || "".equals(src))
        {
            return result;
        }

        try
        {

            // Round-trips through Integer, so "007" becomes "7". Only NumberFormatException is
            // caught, and on failure initValue is returned as text.
            int value = Integer.valueOf(src);
            result = "" + value;

        }
        catch (NumberFormatException e)
        {

            Logger.e(TAG, "strToIntWithNoExp, NumberFormatException:" + e);

        }
        return result;
    }

    /**
     * 获取textSize的宽度
     * 
     * @param text
     * @param textSize
     * @return
     */
    public static float getTextWidth(String text, float textSize)
    {
        // A fresh TextPaint has the default typeface, so the width reflects only textSize, not any
        // view's font.
        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setTextSize(textSize);
        return mTextPaint.measureText(text);
    }

    /**
     * 获取当前控件的宽度
     * 
     * @param text
     * @param view
     * @return
     */
    public static float getTextWidth(String text, TextView view)
    {
        // Uses the view's own paint, so its current font, size and style apply to the measurement.
        TextPaint mTextPaint = view.getPaint();
        return mTextPaint.measureText(text);
    }
}
