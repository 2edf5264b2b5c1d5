package com.huawei.videocloud.ability.util;

/**
 * <AES crypt utils><br>
 * Encrypts values the app keeps in its preferences (user and nick names) with the device-bound
 * AES-128 key of CommonLibUtil, in its format: the CBC vector as 32 hexadecimal characters
 * followed by the Base64 ciphertext. The key is set up on first use.
 */
public final class AesCryptUtils {
    /**
     * Read and written only inside the synchronized prepareKey.
     */
    private static boolean keyReady = false;

    private AesCryptUtils() {
    }

    /**
     * Encrypt string.
     *
     * @param plain the value
     * @return the encrypted value, or null for a null value or when encryption fails
     */
    public static String encrypt(String plain) {
        prepareKey();
        return CommonLibUtil.encrypt(plain);
    }

    /**
     * Decrypt string.
     *
     * @param encrypted a value from encrypt
     * @return the value, or null for a null or unreadable value
     */
    public static String decrypt(String encrypted) {
        prepareKey();
        return CommonLibUtil.decrypt(encrypted);
    }

    /**
     * Synchronized, so setAESKey runs once even when the first encrypt and the first decrypt race
     * each other.
     */
    private static synchronized void prepareKey() {
        if (!keyReady) {
            CommonLibUtil.setAESKey();
            keyReady = true;
        }
    }
}
