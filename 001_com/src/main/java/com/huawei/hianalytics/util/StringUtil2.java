/*
 * Holds small string helpers. Parameter checks fall back to an empty or default value, and
 * toJsonString wraps text into a JSON object string. deriveKey combines four ByteCodec-decoded
 * inputs by XOR into a password, runs PBKDF2 over it with a decoded salt and returns the
 * ByteCodec-encoded key. rotateChars is a separate character rotation, and none of the methods
 * keep state.
 */
package com.huawei.hianalytics.util;

import android.text.TextUtils;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.hianalytics.log.Logger2;

public abstract class StringUtil2 {
    /**
     * Returns the value when it is set and at most maxLength characters long, else an empty
     * string; the name only labels the log line.
     */
    public static String sanitize(String name, String value, int maxLength) {
        // Example: with maxLength 5, "abc" is returned, while "abcdef" and null both give "".
        if (TextUtils.isEmpty(value)) {
            Logger2.info("HiAnalytics/stringUtil", "checkParam() " + name + " is empty");
            return "";
        }
        if (value.length() > maxLength) {
            Logger2.warn("HiAnalytics/stringUtil", "checkParam() " + name + " is too long! length: %d",
                    Integer.valueOf(value.length()));
            return "";
        }
        return value;
    }

    /**
     * Returns the value when it matches the pattern as a whole, else the default.
     */
    public static String sanitize(String name, String value, String regex, String defValue) {
        // Null and empty values both take the default without being matched.
        if (TextUtils.isEmpty(value)) {
            Logger2.info("HiAnalytics/stringUtil", "checkParam() " + name + " is empty, default is used");
            return defValue;
        }
        if (!PermissionUtil.matchesRegex(value, regex)) {
            Logger2.warn("HiAnalytics/stringUtil", "checkParam() " + name + " does not match, default is used");
            return defValue;
        }
        return value;
    }

    /**
     * Returns a positive value as it is; zero or a negative value gives the default.
     */
    public static int sanitize(int value, int defValue) {
        // Example: (0, 10) and (-3, 10) give 10, while (7, 10) gives 7.
        return value > 0 ? value : defValue;
    }

    // Rotates the string right by four characters.
    static String rotateChars(String a_pw) {
        if (TextUtils.isEmpty(a_pw)) {
            return a_pw;
        }
        // Strings of four or fewer characters come back unchanged.
        if (a_pw.length() <= 4) {
            return a_pw;
        }
        int lengthValue = a_pw.length();
        // Each pass moves the last character to the front; lengthValue stays correct because the
        // length never changes. Example: "abcdef" becomes "fabcde", "efabcd", "defabc", then
        // "cdefab".
        for (int i = 0; i < 4; i++) {
            String tmpValue = a_pw.substring(0, lengthValue - 1);
            a_pw = a_pw.substring(lengthValue - 1) + tmpValue;
        }
        return a_pw;
    }

    /**
     * If the value parses as a JSON object, it is returned re-serialized and the key is unused;
     * otherwise it becomes a one-entry object. Example: ("m", "x") gives {"m":"x"}, while ("m",
     * "{\"a\":1}") gives {"a":1}.
     */
    public static String toJsonString(String key, String value) {
        JSONObject json;
        try {
            json = new JSONObject(value);
        } catch (JSONException ex) {
            Logger2.info("HiAnalytics/stringUtil", "collectErrorLog() MetaData is not a JSON format!");
            json = new JSONObject();
            try {
                json.put(key, value);
            } catch (JSONException ex2) {
                // If put fails, the empty object is still returned, as "{}".
                Logger2.warn("HiAnalytics/stringUtil", "checkMetaMsg() An exception occurred in json.put ");
            }
        }
        return json.toString();
    }

    // XORs the four decoded parts into a password and derives a PBKDF2 key from it.
    static String deriveKey(String e1, String e2, String e3, String e4, String strSalt) {
        byte[] deEv3 = ByteCodec.decode(e1);
        byte[] deEv4 = ByteCodec.decode(e2);
        byte[] deEv5 = ByteCodec.decode(e3);
        byte[] deEv6 = ByteCodec.decode(e4);
        // The password length is the shortest decoded length, so extra bytes in the longer inputs
        // are ignored.
        int len = deEv3.length;
        if (len > deEv4.length) {
            len = deEv4.length;
        }
        if (len > deEv5.length) {
            len = deEv5.length;
        }
        if (len > deEv6.length) {
            len = deEv6.length;
        }
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            // The XOR runs on sign-extended ints, so an odd number of negative bytes sets the
            // upper bits and the char becomes 0xFFxx rather than a byte-sized value. Example: 0x01
            // ^ 0x02 ^ 0x04 ^ 0x08 gives 0x0F.
            chars[i] = (char) (((deEv3[i] ^ deEv4[i]) ^ deEv5[i]) ^ deEv6[i]);
        }
        return derivePbkdf2(chars, ByteCodec.decode(strSalt));
    }

    private static String derivePbkdf2(char[] chars, byte[] bytes) {
        try {
            // Uses 10000 iterations and a 128-bit key length with HmacSHA1, so the encoded key
            // comes from 16 bytes.
            PBEKeySpec spec = new PBEKeySpec(chars, bytes, 10000, 128);
            return ByteCodec.encode(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded());
        } catch (InvalidKeySpecException e1) {
            Logger2.error("HiAnalytics/stringUtil", "encryptPBKDF2 Exception,The Exception Code is %d !", Integer.valueOf(980300020));
            // Both failures are logged and give null, so callers of deriveKey can receive a null
            // key.
            return null;
        } catch (NoSuchAlgorithmException e2) {
            Logger2.error("HiAnalytics/stringUtil", "encryptPBKDF2 Exception has happened!The Exception Code is %d !", Integer.valueOf(980300027));
            return null;
        }
    }
}
