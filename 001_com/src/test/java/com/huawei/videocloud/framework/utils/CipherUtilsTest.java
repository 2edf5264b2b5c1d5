/*
 * Checks the CipherUtils string format and the two-step decryption CipherDataLoader uses at boot.
 * With no IV passed, an encrypted value is a 24-hex-digit IV followed by Base64 ciphertext. A
 * given IV is used but not written out, so the same IV must be passed to decrypt. generateKey
 * gives a 64-hex-digit digest of the secret. The failing cases tested, from key, data or format,
 * return null rather than throwing.
 */
package com.huawei.videocloud.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.videocloud.cache.CipherDataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The credential format that boot reads from secret.xml (CipherUtils, through CipherDataLoader).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CipherUtilsTest {
    private static final String COMMON_KEY = "test-common-key";
    private static final String SECRET = "test-common-secret";

    /**
     * Boot: the common secret decrypts with the common key, and the app key and secret with the
     * local key derived from it.
     */
    @Test
    public void bootDecryptsCredentialsThroughTheLocalKey() {
        // The local key comes from the plain secret. The loader must therefore first decrypt
        // encryptedSecret with COMMON_KEY and then derive the same key before the app key opens.
        String localKey = CipherUtils.generateKey(SECRET);
        String encryptedSecret = CipherUtils.encrypt(SECRET, COMMON_KEY, null);
        String encryptedAppKey = CipherUtils.encrypt("app-key-1", localKey, null);

        CipherDataLoader loader = new CipherDataLoader(COMMON_KEY, encryptedSecret);

        assertEquals("app-key-1", loader.decryptData(encryptedAppKey));
        // With a different common key the secret does not decrypt, no matching local key results,
        // and the app key comes back null.
        assertNull(new CipherDataLoader("another-key", encryptedSecret).decryptData(encryptedAppKey));
    }

    @Test
    public void formatIsHexIvThenBase64AndEachEncryptionDrawsANewIv() {
        String first = CipherUtils.encrypt("value", COMMON_KEY, null);
        String second = CipherUtils.encrypt("value", COMMON_KEY, null);

        // 24 hex digits are 12 bytes of IV, followed by Base64 text with optional = padding.
        assertTrue(first, first.matches("[0-9a-f]{24}[A-Za-z0-9+/]+=*"));
        // Two encryptions of the same value start with different IVs.
        assertNotEquals(first.substring(0, 24), second.substring(0, 24));
        assertEquals("value", CipherUtils.decrypt(second, COMMON_KEY, null));
    }

    @Test
    public void givenIvIsNotWrittenIntoTheData() {
        String iv = "00112233445566778899aabb";
        String data = CipherUtils.encrypt("value", COMMON_KEY, iv);

        // With a fixed IV the output is repeatable.
        assertEquals(data, CipherUtils.encrypt("value", COMMON_KEY, iv));
        assertEquals("value", CipherUtils.decrypt(data, COMMON_KEY, iv));
        // Without the same IV the data does not decrypt, and null comes back.
        assertNull(CipherUtils.decrypt(data, COMMON_KEY, null));
    }

    @Test
    public void localKeyIsTheStableSha256OfTheSecret() {
        String key = CipherUtils.generateKey(SECRET);

        assertEquals(key, CipherUtils.generateKey(SECRET));
        // 64 lowercase hex digits are the 32 bytes of a SHA-256 digest.
        assertTrue(key.matches("[0-9a-f]{64}"));
        assertNotEquals(key, CipherUtils.generateKey(SECRET + "x"));
        assertNull(CipherUtils.generateKey(null));
    }

    @Test
    public void wrongKeyChangedOrMalformedDataGivesNull() {
        String data = CipherUtils.encrypt("value", COMMON_KEY, null);
        // Character 30 lies past the 24-character IV, in the Base64 part. It is swapped between A
        // and B so it always changes, and decrypt must then return null.
        char last = data.charAt(30);
        String changed = data.substring(0, 30) + (last == 'A' ? 'B' : 'A') + data.substring(31);

        assertNull(CipherUtils.decrypt(data, "wrong-key", null));
        assertNull(CipherUtils.decrypt(changed, COMMON_KEY, null));
        // "0011" is shorter than an IV, and the "zz" prefix makes the IV non-hex; both must give
        // null.
        assertNull(CipherUtils.decrypt("0011", COMMON_KEY, null));
        assertNull(CipherUtils.decrypt("zz" + data.substring(2), COMMON_KEY, null));
        assertNull(CipherUtils.decrypt(null, COMMON_KEY, null));
    }
}
