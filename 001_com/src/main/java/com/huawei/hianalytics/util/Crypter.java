/*
 * Groups static helpers for hex-encoded cryptography: AES-CBC encryption and decryption keyed by a
 * hex string, RSA-OAEP encryption under one built-in public key, SHA-256 hashing, and random keys
 * and IVs from SecureRandom. The public helpers report failure by logging a numeric code and
 * returning an empty string or array, or null from createAesEncryptCipher, rather than throwing.
 * Only the private RSA methods declare a checked exception, which rsaEncryptString turns into an
 * empty string. prependHex and splitIvAndData form a pair: the first puts an IV's hex in front of
 * ciphertext hex, and the second splits it back off at 32 characters.
 */
package com.huawei.hianalytics.util;

import android.text.TextUtils;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.huawei.hianalytics.log.Logger2;

public abstract class Crypter {
    /**
     * Single checked exception for every RSA failure, so callers handle one type instead of the
     * seven JCE exceptions caught in rsaEncrypt2.
     */
    public static class RsaEncryptException extends Exception {
        public RsaEncryptException() {
            super("Fail to encrypt with RSA");
        }
    }

    private static byte[] rsaEncrypt2(byte[] data)throws RsaEncryptException {
        try {
            // X.509-encoded RSA public key in hex, split into two parts
            byte[] keyBytes = HexUtil.hexToBytes(
                    "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c54db230ca0e0f37b105a3cd364dd20c76d3574a781f884aeb7d7548fb33928eaafe7cf9d94b3dcb553bbb9e61821738b359da9f8cf1e9281cfbf842d1e55658d041b98ce28d81f5c7fe8b85b528f6afea350f28da6e833df875e19a6c71c59050298b28323c8910980c12a8e731e0c47dc14da076e88e25a8b7e9a7c33b27baf12e1c9de861523af15f577789389b700578670b6e37ff5e"
                            + HexUtil.getPublicKeySuffix());

            // KeyFactory parses the decoded bytes as an X.509 public key, and malformed bytes end
            // in InvalidKeySpecException and so in RsaEncryptException.
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
            // The null check reuses UnsupportedEncodingException only to reach the shared catch
            // path below, which logs and rethrows.
            if (publicKey == null) {
                throw new UnsupportedEncodingException();
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-1ANDMGF1PADDING");
            // Mode 1 is Cipher.ENCRYPT_MODE; OAEP padding is randomized, so encrypting the same
            // data twice gives different ciphertext bytes.
            cipher.init(1, publicKey);
            return cipher.doFinal(data);
        } catch (UnsupportedEncodingException e2) {
            Logger2.warn("Crypter", "rsaEncrypt(): Exception has happened!The"
                    + " Exception Code is %d !", 980300042);
            throw new RsaEncryptException();
        } catch (NoSuchAlgorithmException e3) {
            Logger2.warn("Crypter", "rsaEncrypt(): Exception has happened!The "
                    + "Exception Code is %d !", 980300027);
            throw new RsaEncryptException();
        } catch (InvalidKeyException e4) {
            Logger2.warn("Crypter", "rsaEncrypt(): The Exception Code is %d !",
                    980300019);
            throw new RsaEncryptException();
        } catch (NoSuchPaddingException e5) {
            Logger2.warn("Crypter", "rsaEncrypt(): Exception has happened!The"
                    + " Exception Code is %d !", 980300030);
            throw new RsaEncryptException();
        } catch (BadPaddingException e6) {
            Logger2.warn("Crypter", "rsaEncrypt(): Exception has happened,The "
                    + "Exception Code is %d !", 980300000);
            throw new RsaEncryptException();
        } catch (InvalidKeySpecException e7) {
            Logger2.warn("Crypter", "rsaEncrypt(): The Exception Code is %d !",
                    980300020);
            throw new RsaEncryptException();
        } catch (IllegalBlockSizeException e8) {
            Logger2.warn("Crypter", "rsaEncrypt(): Exception has happened!The "
                    + "Exception Code is %d !", 980300014);
            throw new RsaEncryptException();
        }
    }

    // The first 32 hex characters hold the IV, the rest is the ciphertext.
    public static Pair<byte[], String> splitIvAndData(String encryptedHex) {
        // Null or empty input comes back unchanged with an empty IV, and aesDecrypt2 treats an
        // empty IV as invalid and returns an empty string.
        if (TextUtils.isEmpty(encryptedHex)) {
            return new Pair<>(new byte[0], encryptedHex);
        }
        int cipherSize = 32;
        // Input under 32 characters cannot hold a full IV, so it is also returned whole with an
        // empty IV.
        if (encryptedHex.length() < cipherSize) {
            return new Pair<>(new byte[0], encryptedHex);
        }
        // For example, 40 characters split into a 32-character IV, decoded to 16 bytes, and an
        // 8-character ciphertext that stays as hex.
        String iv = encryptedHex.substring(0, cipherSize);
        String ciphertext = encryptedHex.substring(cipherSize);
        return new Pair<>(HexUtil.hexToBytes(iv), ciphertext);
    }

    /**
     * Sixteen random bytes give a 32-character hex string, which hexToBytes turns back into a
     * 128-bit key usable as the key argument of aesEncrypt2 or aesDecrypt2.
     */
    public static String generateRandomHex() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] secretKey = new byte[16];
        secureRandom.nextBytes(secretKey);
        return HexUtil.bytesToHex(secretKey);
    }

    public static String aesEncryptToHex(String key, byte[] iv, String orginData) {
        // A null key, IV or data, or an empty IV, yields an empty string; otherwise the data is
        // encoded as UTF-8 before encryption and the ciphertext is returned as hex.
        if (!(orginData == null || key == null || iv == null)) {
            if (iv.length != 0) {
                try {
                    return HexUtil.bytesToHex(aesEncrypt2(key, iv, orginData.getBytes("UTF-8")));
                } catch (UnsupportedEncodingException e2) {
                    Logger2.warn("Crypter",
                            "aesEncrypt(): Exception has happened!The Exception Code is %d !",
                            Integer.valueOf(980300042));
                }
            }
        }
        return "";
    }

    /**
     * Encodes the text as UTF-8 and hex-encodes the RSA ciphertext; failures from rsaEncrypt2 pass
     * through unchanged.
     */
    private static String rsaEncryptHex(String srcData) throws RsaEncryptException {
        try {
            return HexUtil.bytesToHex(rsaEncrypt2(srcData.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e2) {
            Logger2.warn("Crypter", "rsaEncrypt(): Exception has happened!The Exception"
                    + " Code is %d !", 980300042);
            throw new RsaEncryptException();
        }
    }

    /**
     * A null or empty prefix returns data as is, even when data is null; otherwise null data
     * becomes an empty string, so a 16-byte IV alone yields 32 hex characters.
     */
    public static String prependHex(byte[] prefix, String data) {
        if (prefix == null || prefix.length == 0) {
            return data;
        }
        if (data == null) {
            data = "";
        }
        // This produces the IV-then-ciphertext layout that splitIvAndData takes apart when the
        // prefix is a 16-byte IV.
        return HexUtil.bytesToHex(prefix).concat(data);
    }

    /**
     * Unlike aesEncrypt2, this takes a ready Key and returns an initialized encrypting Cipher for
     * the caller to feed, or null after logging any setup failure, so callers must check for null.
     */
    public static Cipher createAesEncryptCipher(Key key, byte[] iv) {
        Cipher cipher = null;
        try {
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(1, key, paramSpec);
            return cipher;
        } catch (NoSuchPaddingException e) {
            Logger2.warn("Crypter", "AES:encrypt Exception!The Exception "
                    + "Code is %d !", 980300030);
            return null;
        } catch (NoSuchAlgorithmException e2) {
            Logger2.warn("Crypter", "AES:encrypt Exception has happened!"
                    + "The Exception Code is %d !",
                    Integer.valueOf(980300027));
            return null;
        } catch (InvalidAlgorithmParameterException e3) {
            Logger2.warn("Crypter", "AES:encrypt Exception,The Exception "
                    + "Code is %d !", 980300017);
            return null;
        } catch (InvalidKeyException e4) {
            Logger2.warn("Crypter",
                    "AES:encrypt Exception,The Exception Code is %d !",
                    980300019);
            return null;
        }
    }

    public static byte[] aesEncrypt2(String key, byte[] iv, byte[] plainText) {
        // The empty array doubles as the failure value; a successful result is never empty because
        // PKCS5 padding always adds at least one byte, so 0 plaintext bytes give 16 and 20 give
        // 32.
        if (key == null || iv == null || iv.length == 0) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key string is decoded from hex, and a length AES rejects, such as 10 bytes, ends
            // in InvalidKeyException and the empty result.
            cipher.init(1, new SecretKeySpec(HexUtil.hexToBytes(key),
                    "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(plainText);
        } catch (NoSuchAlgorithmException e) {
            Logger2.warn("Crypter", "aesEncrypt(): fail to encrypt!The Exception "
                    + "Code is %d !", 980300027);
            return new byte[0];
        } catch (InvalidKeyException e2) {
            Logger2.warn("Crypter",
                    "aesEncrypt(): fail to encrypt,The Exception Code is %d !",
                    980300019);
            return new byte[0];
        } catch (InvalidAlgorithmParameterException e3) {
            Logger2.warn("Crypter",
                    "aesEncrypt(): fail to encrypt,The Exception Code is %d !",
                    980300017);
            return new byte[0];
        } catch (NoSuchPaddingException e4) {
            Logger2.warn("Crypter", "aesEncrypt(): fail to encrypt!The Exception"
                    + " Code is %d !", 980300030);
            return new byte[0];
        } catch (BadPaddingException e5) {
            Logger2.warn("Crypter",
                    "Exception has happened,The Exception Code is %d !",
                    980300000);
            return new byte[0];
        } catch (IllegalBlockSizeException e6) {
            Logger2.warn("Crypter", "aesEncrypt(): fail to encrypt!The Exception"
                    + " Code is %d !", 980300014);
            return new byte[0];
        }
    }

    /**
     * Returns the hex ciphertext, or an empty string after logging when rsaEncryptHex throws, so
     * callers test for empty rather than catch.
     */
    public static String rsaEncryptString(String srcString) {
        try {
            return rsaEncryptHex(srcString);
        } catch (RsaEncryptException e) {
            Logger2.warn("Crypter", "rsaEncrypt(): Exception has happened!The"
                            + " Exception Code is %d !",
                    980300004);
            return "";
        }
    }

    public static String aesDecrypt2(String key, byte[] iv, String encryptedHex) {
        // Decryption runs only with a key, a non-empty IV and non-null hex; any other case, and
        // every caught failure, returns an empty string.
        if (!(key == null || iv == null || iv.length == 0) && encryptedHex != null) {
            try {
                Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Mode 2 is Cipher.DECRYPT_MODE; a wrong key or IV usually surfaces as
                // BadPaddingException when doFinal checks the padding.
                aesCipher.init(2, new SecretKeySpec(HexUtil.hexToBytes(key),
                        "AES"), new IvParameterSpec(iv));
                // An empty string here can also be the real result of an empty plaintext, so an
                // empty return does not by itself prove failure.
                return new String(aesCipher.doFinal(HexUtil.hexToBytes(encryptedHex)), "UTF-8");
            } catch (NoSuchAlgorithmException e) {
                Logger2.warn("Crypter",
                        "aesDecrypt(): fail to decrypt!The Exception Code is %d !",
                        980300027);
            } catch (InvalidKeyException e2) {
                Logger2.warn("Crypter",
                        "aesDecrypt(): fail to decryptThe,Exception Code is %d !",
                        Integer.valueOf(980300019));
            } catch (InvalidAlgorithmParameterException e3) {
                Logger2.warn("Crypter",
                        "aesDecrypt(): Exception: fail to decrypt,The Exception"
                                + " Code is %d !", 980300017);
            } catch (NoSuchPaddingException e4) {
                Logger2.warn("Crypter",
                        "aesDecrypt(): fail to decrypt!The Exception Code is %d !",
                        980300030);
            } catch (BadPaddingException e5) {
                Logger2.warn("Crypter",
                        "Exception has happened,The Exception Code is %d !",
                        980300000);
            } catch (UnsupportedEncodingException e6) {
                Logger2.warn("Crypter",
                        "aesDecrypt(): Exception has happened!The Exception Code is %d !",
                        980300042);
            } catch (IllegalBlockSizeException e7) {
                Logger2.warn("Crypter",
                        "aesDecrypt(): fail to decrypt!The Exception Code is %d !",
                        980300014);
            }
        }
        return "";
    }

    /**
     * Sixteen bytes match the AES block size, which is the IV length that splitIvAndData expects
     * as its 32-character hex prefix.
     */
    public static byte[] generateRandomBytes() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[16];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    /**
     * 128 random bytes hex-encode to a 256-character string.
     */
    public static String generateRandomKeyHex() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] serverKey = new byte[128];
        secureRandom.nextBytes(serverKey);
        return HexUtil.bytesToHex(serverKey);
    }

    public static String sha256Hex(String inStr) {
        String str = "";
        // Null or empty input returns an empty string rather than the digest of the empty string.
        if (TextUtils.isEmpty(inStr)) {
            return str;
        }
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("SHA-256");
            messagedigest.update(inStr.getBytes("UTF-8"));
            // The 32-byte digest hex-encodes to 64 characters; failures are logged at error level
            // and also return an empty string.
            return HexUtil.bytesToHex(messagedigest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger2.error("Crypter", "getSHA256StrJava, Exception has "
                            + "happened!The Exception Code is %d !",
                    980300027);
            return str;
        } catch (UnsupportedEncodingException e2) {
            Logger2.error("Crypter", "getSHA256StrJava, Exception has happened!"
                            + "The Exception Code is %d !",
                    980300042);
            return str;
        }
    }
}
