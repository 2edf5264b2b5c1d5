/*
 * Computes a raw HMAC-SHA256 digest through the standard Mac API, logging and returning an empty
 * array when the algorithm is unavailable or the key is rejected.
 */
package com.huawei.hianalytics.uplogload.signature;

import com.huawei.hianalytics.log.Logger2;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class HmacUtil {
    /**
     * Signs data with key, both taken as UTF-8 bytes, and returns the raw 32-byte
     * HMAC-SHA256 digest.
     */
    static byte[] hmacSha256(String data, String key) {
        byte[] bytes = data.getBytes(Charset.forName("UTF-8"));
        byte[] keyBytes = key.getBytes(Charset.forName("UTF-8"));
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "HmacSHA256");
        try {
            // The algorithm name comes from the key spec, so the Mac and the key always agree on
            // HmacSHA256.
            Mac instance = Mac.getInstance(secretKeySpec.getAlgorithm());
            instance.init(secretKeySpec);
            return instance.doFinal(bytes);
        } catch (NoSuchAlgorithmException e) {
            Logger2.warn("HmacUtil", "When digest2byte executed Exception has happened!The Exception Code is %d !", Integer.valueOf(980300027));
            // Callers get a zero-length array instead of an exception, so they can tell failure
            // from a normal 32-byte digest only by the length.
            return new byte[0];
        } catch (InvalidKeyException e2) {
            Logger2.warn("HmacUtil", "Exception has happened when digest2byte,The Exception Code is %d !", Integer.valueOf(980300019));
            return new byte[0];
        }
    }
}
