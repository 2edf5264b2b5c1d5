package com.huawei.hianalytics.util;

/**
 * Hex text of byte arrays, two lowercase characters per byte.
 */
public abstract class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign extension: byte 0xff (-1) >> 4 is -1, and & 0x0F gives 15,
            // which is 'f'.
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Text of odd length or with a character that is not a hex digit gives an empty array.
     */
    public static byte[] hexToBytes(String hex) {
        // An odd length cannot be split into pairs, so the result is an empty array, not null.
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit accepts both cases, so "AB" and "ab" give the same byte.
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return new byte[0];
            }
            // For example, "7f" gives high 7 and low 15, so (7 << 4) | 15 = 127.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * The second part of the log server's RSA public key. It is kept out of the source; the
     * placeholder is no hex, so an RSA encryption with this key fails and reports so.
     */
    static String getPublicKeySuffix() {
        return "<rsa-public-key-suffix>";
    }
}
