package com.huawei.hianalytics.util;

import android.util.Base64;

/**
 * Base64 text of byte arrays, without line breaks.
 */
public abstract class ByteCodec {

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            // Null gives an empty text, which decodes back to an empty array, not to null.
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Text that is not Base64 gives an empty array.
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Malformed text is not reported, so callers cannot tell it from empty input.
            return new byte[0];
        }
    }
}
