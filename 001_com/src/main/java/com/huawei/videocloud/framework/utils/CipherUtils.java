package com.huawei.videocloud.framework.utils;

import android.util.Base64;

import com.elrotec.framework.plugable.Logger;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <Cipher utils><br>
 * The format of the app's credential values (secret.xml's commonSecret, appKey and appSecret): the
 * 12-byte IV as 24 hexadecimal characters, followed by the Base64 (no wrap) of the AES-GCM output,
 * that is the ciphertext with its 128-bit tag. The AES-256 key is the SHA-256 digest of the UTF-8
 * key string, so any string serves as a key. The tag makes a wrong key or a changed value fail
 * instead of giving garbage.
 */
public final class CipherUtils {
    private static final String TAG = "CipherUtils";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * GCM without padding: the output is as long as the input plus the 16 tag bytes.
     */
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    /**
     * IV length in bytes; it is written as twice as many hexadecimal characters.
     */
    private static final int IV_LENGTH = 12;

    /**
     * With a 128-bit tag, a 5-byte value encrypts to 21 bytes, whose Base64 form is 28 characters.
     * With a generated IV, 24 hex characters come first, giving 52 in all.
     */
    private static final int TAG_BITS = 128;

    private CipherUtils() {
    }

    /**
     * Encrypts a value into the credential format.
     *
     * @param plain the value
     * @param key   the key string
     * @param iv    the IV as hexadecimal, or null to draw a random one and put it before the
     *              ciphertext
     * @return the encrypted value, or null when encryption fails
     */
    public static String encrypt(String plain, String key, String iv) {
        if (plain == null || key == null) {
            Logger.e(TAG, "encrypt, input is null");
            return null;
        }
        try {
            byte[] ivBytes;
            // A fresh random IV on each call keeps two encryptions under the same key from reusing
            // an IV, which GCM requires.
            if (iv == null) {
                ivBytes = new byte[IV_LENGTH];
                new SecureRandom().nextBytes(ivBytes);
            } else {
                // hexToBytes throws IllegalArgumentException on an odd length or a non-hex
                // character; the second catch handles it.
                ivBytes = hexToBytes(iv);
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, toKey(key), new GCMParameterSpec(TAG_BITS, ivBytes));
            String body = Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
            // Only a generated IV is written in front. With a caller IV, only the body is
            // returned, and the same IV must be passed to decrypt.
            return iv == null ? bytesToHex(ivBytes) + body : body;
        } catch (GeneralSecurityException e) {
            Logger.e(TAG, "encrypt failed: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "encrypt, bad iv: " + e.getMessage());
        }
        return null;
    }

    /**
     * Decrypts a value in the credential format.
     *
     * @param data the encrypted value
     * @param key  the key string
     * @param iv   the IV as hexadecimal, or null when it leads the data
     * @return the value, or null when the data is malformed, the key is wrong or the data was
     * changed
     */
    public static String decrypt(String data, String key, String iv) {
        if (data == null || key == null) {
            Logger.e(TAG, "decrypt, input is null");
            return null;
        }
        try {
            String ivHex = iv;
            String body = data;
            if (ivHex == null) {
                // The IV alone takes 24 characters, so data of that length or shorter has no
                // ciphertext to decrypt.
                if (data.length() <= IV_LENGTH * 2) {
                    Logger.e(TAG, "decrypt, data is too short");
                    return null;
                }
                ivHex = data.substring(0, IV_LENGTH * 2);
                body = data.substring(IV_LENGTH * 2);
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Base64.decode throws IllegalArgumentException on bad input. A wrong key or changed
            // data fails the tag check with AEADBadTagException, a GeneralSecurityException. Both
            // end in null.
            cipher.init(Cipher.DECRYPT_MODE, toKey(key), new GCMParameterSpec(TAG_BITS, hexToBytes(ivHex)));
            return new String(cipher.doFinal(Base64.decode(body, Base64.NO_WRAP)), UTF_8);
        } catch (GeneralSecurityException e) {
            Logger.e(TAG, "decrypt failed: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "decrypt, malformed data: " + e.getMessage());
        }
        return null;
    }

    /**
     * Derives the local key from a decrypted secret: the SHA-256 digest of the secret as 64
     * lower-case hexadecimal characters. The same secret always gives the same key.
     *
     * @param secret the secret
     * @return the key, or null when the secret is null
     */
    public static String generateKey(String secret) {
        if (secret == null) {
            return null;
        }
        // The 32 digest bytes become 64 hex characters. The result can serve as a key string for
        // encrypt and decrypt, which hash it again.
        return bytesToHex(sha256(secret.getBytes(UTF_8)));
    }

    private static SecretKeySpec toKey(String key) {
        // SHA-256 always gives 32 bytes, so a key string of any length yields an AES-256 key.
        return new SecretKeySpec(sha256(key.getBytes(UTF_8)), "AES");
    }

    private static byte[] sha256(byte[] input) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(input);
        } catch (GeneralSecurityException e) {
            // Every Java and Android platform provides SHA-256.
            throw new IllegalStateException(e);
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two lower-case digits, high nibble first, e.g. 0x0A gives "0a". The
            // & 0xF drops the sign bits that >> keeps for negative bytes.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static byte[] hexToBytes(String hex) {
        // An odd length cannot map to whole bytes. Callers inside this class catch the exception.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            // E.g. "c8" gives 200, stored as the byte -56, which has the same bit pattern.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
