package com.huawei.hianalytics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hianalytics.log.Logger2;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Encoding of the data the library keeps on the device (cached events and config files): AES with
 * a random key made once per installation and kept in the library's private preferences, and a
 * fresh IV in front of each text. Also closes streams and reads system properties.
 */
public abstract class CacheCodec {
    private static final Object KEY_LOCK = new Object();

    private static String cacheKey;

    /**
     * Gives the IV and the ciphertext as one hex text; empty input stays empty.
     */
    public static String encode(String data, Context context) {
        // Null or empty data, or no context, is returned as it is: null stays null and nothing is
        // encrypted.
        if (TextUtils.isEmpty(data) || context == null) {
            return data;
        }
        // A new IV on every call makes the same data encode differently each time, so encoded
        // texts cannot be compared with each other.
        byte[] iv = Crypter.generateRandomBytes();
        return Crypter.prependHex(iv, Crypter.aesEncryptToHex(getKey(context), iv, data));
    }

    /**
     * Text that was not made by {@link #encode} with this installation's key gives an empty string.
     */
    public static String decode(String data, Context context) {
        if (TextUtils.isEmpty(data) || context == null) {
            return data;
        }
        // This splits what encode joined: the IV in front and the ciphertext after it.
        Pair<byte[], String> ivAndData = Crypter.splitIvAndData(data);
        return Crypter.aesDecrypt2(getKey(context), ivAndData.first, ivAndData.second);
    }

    private static String getKey(Context context) {
        synchronized (KEY_LOCK) {
            // The key is read once per process and then kept. Later changes to the stored
            // preference are not seen. The lock keeps two first callers from each making and
            // storing a different key.
            if (cacheKey == null) {
                SharedPreferences preferences = PreferenceUtil.getSharedPreferences(context, "global_v2");
                String key = (String) PreferenceUtil.getValue(preferences, "cache_key", "");
                // When the stored key is missing, a new one is made. Data encoded under an earlier
                // key then decodes to an empty string.
                if (TextUtils.isEmpty(key)) {
                    key = Crypter.generateRandomHex();
                    // Committed at once: data encoded with the key must never outlive it.
                    preferences.edit().putString("cache_key", key).commit();
                }
                cacheKey = key;
            }
            return cacheKey;
        }
    }

    /**
     * Closes a stream that may be null; a failure is logged with the stream's kind (0 output,
     * 1 input).
     */
    public static void release(int kind, Closeable stream) {
        // A null stream is ignored, so this can run in a finally block before the stream was ever
        // opened.
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // Any kind other than 0 is logged as an input stream.
            Logger2.warn("CacheCodec", "closeQuietly(): Exception when closing the %s stream",
                    kind == 0 ? "output" : "input");
        }
    }

    /**
     * Reads a system property through android.os.SystemProperties; where that is not reachable
     * the default is returned.
     */
    public static String getSystemProperty(String key, String defValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is static, so invoke gets null as its target.
            Object value = properties.getMethod("get", String.class, String.class).invoke(null, key, defValue);
            // A result that is not a String gives the default.
            return value instanceof String ? (String) value : defValue;
        } catch (ClassNotFoundException e) {
            Logger2.warn("CacheCodec", "getSystemProperty() no SystemProperties");
        } catch (NoSuchMethodException e) {
            Logger2.warn("CacheCodec", "getSystemProperty() no get method");
        } catch (IllegalAccessException e) {
            Logger2.warn("CacheCodec", "getSystemProperty() IllegalAccessException");
        } catch (InvocationTargetException e) {
            Logger2.warn("CacheCodec", "getSystemProperty() InvocationTargetException");
        }
        // Every reflection failure ends here, including an exception thrown inside get itself.
        return defValue;
    }
}
