package com.huawei.videocloud.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.elrotec.framework.plugable.Logger;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * <App signature hashes><br>
 * Computes the 11-character app hash that the SMS Retriever API matches against an SMS: the
 * Base64 of the first 9 bytes of the SHA-256 of "package-name signature", one hash per signing
 * certificate.
 */
public class AppSignatureHelper extends ContextWrapper {
    private static final String TAG = "AppSignatureHelper";

    /**
     * Base64 of 9 bytes is exactly 12 characters (9 / 3 * 4) with no padding, so the 11-character
     * hash is a prefix of that.
     */
    private static final int NUM_HASHED_BYTES = 9;

    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * Gets the app hashes of the signing certificates.
     *
     * @return the hashes, empty when the package information cannot be read
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<String>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // Without any signing certificates the list comes back empty, just as when the package
            // cannot be read.
            if (signatures == null) {
                return appCodes;
            }
            for (Signature signature : signatures) {
                // Each certificate is hashed separately, so an app signed with several
                // certificates gets several hashes.
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    appCodes.add(hash);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getAppSignatures, package not found: " + e.getMessage());
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        // The single space between package name and signature is part of the hashed text, so
        // changing it changes every hash.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(appInfo.getBytes(Charset.forName("UTF-8")));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            // Drops the 12th character, e.g. 9 bytes give 12 characters, of which 11 are kept.
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "hash, no SHA-256: " + e.getMessage());
            return null;
        }
    }
}
