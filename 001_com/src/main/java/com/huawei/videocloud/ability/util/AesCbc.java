/*
 * Wraps AES/CBC with PKCS7 padding for strings and byte arrays, exchanging ciphertext as Base64
 * text. Encryption trims the text, UTF-8-encodes it, zero-fills it to a whole block, encrypts it
 * and Base64-encodes the result. Decryption Base64-decodes and decrypts, and the string form then
 * decodes UTF-8 and trims. No state is kept; the caller passes key and IV on each call, and
 * decryption needs the same pair that was used to encrypt.
 */
package com.huawei.videocloud.ability.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbc {

    /***********************************************************
    * 方法名称: encryptBase64
    * 功能描述: AES128加密实现。
    * 输入参数: String v       需要加密的字符串
    *           byte[] enKey   密钥
    *           byte[] cbcInfo CBC加密向量
    * 输出参数: 无
    * 返回值  : 加密后的字符串
    * 异常    : Exception
    ***********************************************************/
    public static String encryptBase64(String v, byte[] enKey, byte[] cbcInfo) throws Exception
    {
        v = v.trim();
        byte[] input = v.getBytes(Charset.forName("UTF-8"));
        
        String sRet = encryptBase64img(input, enKey, cbcInfo);
        return sRet;
    }
    
    public static String encryptBase64img(byte[] v, byte[] enKey, byte[] cbcInfo) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        
        IvParameterSpec zeroIv = new IvParameterSpec(cbcInfo);
        
        SecretKeySpec key = new SecretKeySpec(enKey, "AES");
        
        int blocksize = cipher.getBlockSize(); 
        
        // 输入先用0补齐到块大小的整数倍
        byte[] input = new byte[v.length % blocksize != 0 ? v.length + (blocksize - (v.length % blocksize)) : v.length];
        
        System.arraycopy(v, 0, input, 0, v.length);
        
        //初始化密码器，第一个参数为加密(Encrypt_mode)或者解密(Decrype_mode)操作，第二个参数为使用的KEY
        
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        
        byte[] result = cipher.doFinal(input);
        // DEFAULT inserts line breaks into the output, and Base64.decode with DEFAULT accepts them
        // on the way back.
        return Base64.encodeToString(result, Base64.DEFAULT);
    }

    /***********************************************************
    * 方法名称: desEncryptBase64
    * 功能描述: AES128解密实现。
    * 输入参数: String v       需要解密的字符串
    *           byte[] enKey   密钥
    *           byte[] cbcInfo CBC加密向量
    * 输出参数: 无
    * 返回值  : 解密后的字符串
    * 异常    : Exception
    ***********************************************************/
    public static String desEncryptBase64(String v, byte[] enKey, byte[] cbcInfo) throws Exception
    {
        byte[] output = desEncryptBase64img(v, enKey, cbcInfo);
        // trim also strips the zero bytes added before encryption, since String.trim removes every
        // char at or below a space.
        return new String(output, Charset.forName("UTF-8")).trim();
    }

    public static byte[] desEncryptBase64img(String v, byte[] enKey, byte[] cbcInfo) throws Exception
    {
        //0.Base64解码密文
        byte[] input = Base64.decode(v, Base64.DEFAULT);
        //1.创建密码器
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        //2.实例化一个IvParameterSpec对象，使用指定的初始化向量
        IvParameterSpec zeroIv = new IvParameterSpec(cbcInfo);
        //3、生成一个SecretKey对象
        SecretKeySpec key = new SecretKeySpec(enKey, "AES");
        //4.初始化密码器
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        //5.执行操作
        byte[] result = cipher.doFinal(input);
        // Only the PKCS7 padding is removed here; any zero fill from encryption stays in the
        // returned bytes.
        return result;
    }

}
