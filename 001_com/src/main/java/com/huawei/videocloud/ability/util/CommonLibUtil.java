/*
 * Encrypts and decrypts strings with AES-CBC through AesCbc, using a process-wide key that
 * setAESKey derives from fixed text, the device model and the OS release. setAESKey must run
 * first; until then the key is null, so the cipher call throws and the method logs and returns
 * null. encrypt prepends a fresh random IV as 32 hex chars to the Base64 ciphertext, and decrypt
 * splits that prefix off again.
 */
package com.huawei.videocloud.ability.util;

import android.os.Build;
import android.util.Base64;

import com.elrotec.framework.plugable.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public class CommonLibUtil
{
    public static final String TAG = "CommonLibUtil";
    private static final int K_S = 256;
    private static byte[] mSecretKey;
    /**
     * 16 IV bytes at two hex chars each; encrypt's 16-byte buffer must match this length.
     */
    private static final int IV_LENGTH = 32;//十六进制向量字符串的长度  
    
    public static String encrypt(final String plainString)
    {
        try
        {
            SecureRandom iv = new SecureRandom();
            byte[] buffer = new byte[16];
            // A new IV on each call, so the same text encrypts differently each time.
            iv.nextBytes(buffer);
            return parseByte2HexStr(buffer)
                    + AesCbc.encryptBase64(plainString, getAESKey(), buffer);
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.e(TAG, "encrypt, NoSuchAlgorithmException:" + e);
        }
        catch (NoSuchPaddingException e)
        {
            Logger.e(TAG, "encrypt, NoSuchPaddingException:" + e);
        }
        catch (InvalidKeyException e)
        {
            Logger.e(TAG, "encrypt, InvalidKeyException:" + e);
        }
        catch (IllegalBlockSizeException e)
        {
            Logger.e(TAG, "encrypt, IllegalBlockSizeException:" + e);
        }
        catch (BadPaddingException e)
        {
            Logger.e(TAG, "encrypt, BadPaddingException:" + e);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "encrypt, exception:" + e);
        }
        // Reached only after an exception, including a null input or an unset key.
        return null;
    }
    
    public static String decrypt(String plainString)
    {
        String sRet = null;
        try
        {
            // Shorter input, including empty, returns null without logging; null input throws
            // inside the try and is logged.
            if (plainString.length() >= IV_LENGTH)
            {
                String sCbcInfo = plainString.substring(0, IV_LENGTH);
                plainString = plainString.substring(IV_LENGTH);
                sRet = AesCbc.desEncryptBase64(plainString, getAESKey(),
                        parseHexStr2Byte(sCbcInfo));
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "decrypt, exception:" + e);
        }
        return sRet;
    }
    
    private static byte[] getAESKey()
    {
        return mSecretKey;
    }

    public static void setAESKey()
    {
        // AES-128密钥：固定标识的反向与 型号+OS版本号 进行异或生成
        String sVenderTime = AppTypeUtils.OTT_HIMOVIE;
        //手机型号
        String sHardwareModel = Build.MODEL;
        //Android版本号
        String sAndroidVersion = "Android " + Build.VERSION.RELEASE;
        // A different Build.MODEL or OS release gives a different key, so text encrypted under one
        // cannot be decrypted under the other.
        mSecretKey = AES128.createPasswd(sVenderTime, sHardwareModel, sAndroidVersion);
    }
    
    public static String generateKey()
    {
        // 生成AES密钥
        KeyGenerator keyGen = null;
        SecureRandom sc = null;
        String encodedKey = "";
        try
        {
            sc = new SecureRandom();
            keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(K_S, sc);
            byte[] keyBytes = keyGen.generateKey().getEncoded();
            // 256 bits is 32 bytes, which Base64 turns into 44 characters plus the line break
            // DEFAULT adds. On failure the empty string is returned, and the key is never stored
            // in mSecretKey.
            encodedKey = Base64.encodeToString(keyBytes, Base64.DEFAULT); // Base64编码，字符串
        }
        catch (Exception e)
        {
            Logger.e(TAG, "generateKey, exception:" + e);
        }
        
        return encodedKey;
    }
    
    public static String parseByte2HexStr(byte[] buffer)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buffer.length; i++)
        {
            // Masking keeps negative bytes positive, e.g. -1 becomes 255, "ff", then "FF"; 5 gives
            // "5", padded to "05".
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() == 1)
            {
                temp = "0" + temp;
            }
            sb.append(temp.toUpperCase());
        }
        return sb.toString();
    }
    
    public static byte[] parseHexStr2Byte(String string)
    {
        if (string.length() <= 0)
        {
            // Null input throws instead, since length is read first.
            return null;
        }
        byte[] retbuffer = new byte[string.length() / 2];
        for (int i = 0; i < (string.length() / 2); i++)
        {
            try
            {
                // E.g. "A1" gives 10*16 + 1 = 161, stored as byte -95; an odd final char is
                // ignored.
                retbuffer[i] = (byte) (Integer.parseInt(
                        string.substring(i * 2, i * 2 + 1), 16) * 16 + Integer
                        .parseInt(string.substring(i * 2 + 1, i * 2 + 2), 16));
            }
            catch (NumberFormatException e)
            {
                // The bad pair is logged and its byte left at zero, and parsing goes on.
                Logger.e(TAG, "parseHexStr2Byte  parseInt has err : " + e.getMessage());
            }
        }
        return retbuffer;
    }
}
