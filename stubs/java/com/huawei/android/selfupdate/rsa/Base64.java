// Stand-in for the maker's self-update SDK's Base64 codec (com.huawei.android.selfupdate.rsa.Base64),
// not served. Only the members the app calls (SignUtil): standard Base64 (RFC 4648, with padding,
// no line breaks), done by android.util.Base64.
package com.huawei.android.selfupdate.rsa;

public final class Base64 {

    private Base64() {
    }

    /**
     * @param data the bytes, may be null
     * @return their Base64 encoding, null for null
     */
    public static byte[] encodeBase64(byte[] data) {
        return data == null ? null : android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    /**
     * @param data the bytes, may be null
     * @return their Base64 encoding as text, null for null
     */
    public static String encodeBase64String(byte[] data) {
        return data == null ? null : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
