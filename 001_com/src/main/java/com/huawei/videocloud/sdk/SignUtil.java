/*
 * Builds request signatures from the app key and secret read from ConfigCenterWrapper when the
 * class loads. It offers an HMAC-SHA256 of a message and a Base64 SHA-256 password digest over a
 * time value, a random value and the secret.
 */
package com.huawei.videocloud.sdk;

import com.huawei.android.selfupdate.rsa.Base64;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** 签名工具类 */
public class SignUtil
{
    private static final String TAG = "SignUtil";

    /** 应用标识 */
    public static final String APPKEY = (String) ConfigCenterWrapper.getInstance().get("cfg_AppKey");

    /** 应用密钥 */
    public static final String APPSECRET = (String) ConfigCenterWrapper.getInstance().get("cfg_AppSecret");

    /** 生成请求签名
     * @param signkey 待签名的内容
     * @param signValue 签名所用的密钥
     * @return 使用HmacSha256进行加密 */
    public static String hmacSha256(String signkey, String signValue)
    {
        // Returned at this initial value if any step below throws.
        String hash = "";
        try
        {
            // signkey is the signed text and signValue the key, both taken as UTF-8; the 32-byte
            // MAC becomes a 44-character Base64 string.
            Mac sha256Mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(signValue
                .getBytes(Charset.forName("UTF-8")),
                "HmacSHA256");
            sha256Mac.init(secretKey);
            byte[] arrayOfByte =
                sha256Mac.doFinal(signkey.getBytes(Charset.forName("UTF-8")));
            hash = Base64.encodeBase64String(arrayOfByte);
        }
        catch (Exception localException)
        {
            Logger.e(TAG, "hmacSha256:" + localException.toString());
        }
        return hash;
    }

    public static byte[] sha256(String createTime, String random, String appSecret)
    {
        MessageDigest alga;
        byte[] digesta = null;
        try
        {
            // The text is concatenated in parameter order (first, second, secret) and hashed as
            // UTF-8 into 32 bytes; null is returned if SHA-256 is unavailable.
            String string = createTime + random + appSecret;
            alga = MessageDigest.getInstance("SHA-256");
            alga.update(string.getBytes(Charset.forName("UTF-8")));
            digesta = alga.digest();
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.e(TAG, "sha256, NoSuchAlgorithmException:" + e.toString());
        }
        return digesta;
    }

    public static String buildPasswordDigest(String random, String createTime)
    {
        // random is passed as the first argument, so the hashed text is random, then createTime,
        // then the secret; the 32-byte digest encodes to 44 Base64 characters.
        String passwordDigest =
            new String(Base64.encodeBase64(sha256(random, createTime, APPSECRET)), Charset.forName("UTF-8"));
        // Only createTime is logged; the digest itself is not.
        Logger.d(TAG, "buildPasswordDigest->createTime=" + createTime);
        return passwordDigest;
    }
}
