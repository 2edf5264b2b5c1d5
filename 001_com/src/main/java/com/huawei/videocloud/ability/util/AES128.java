/*
 * Derives a 16-byte AES key from three strings. The UTF-8 bytes of the reversed first argument,
 * then those of the second and third joined, are XOR-folded into one zeroed buffer, wrapping every
 * 16 bytes. The same inputs always give the same key.
 */
package com.huawei.videocloud.ability.util;

import java.nio.charset.Charset;

public class AES128
{
    private static final String TAG = "AES128";//类标签  
    private static final int IV_LENGTH = 32;
    private static final int CBC_LENGTH = 4;
    private static final int AES128_KEY_BITES_LENGTH = 16;//AES128的密钥长度
    
    /***********************************************************
    * 方法名称: createPasswd
    * 功能描述: 生成AES128密钥。
    * 输入参数: String vendor         固定标识
    *           String hardwareModel  设备型号
    *           String androidVersion Android版本号
    * 输出参数: 无
    * 返回值  : 密钥数组
    * 异常    : 无
    ***********************************************************/
    public static byte[] createPasswd(String vendor, String hardwareModel, String androidVersion)
    {
        //1、先创建动态密码
        String hardwareModelReverse = new StringBuilder(vendor).reverse().toString();
        // Joined with no separator, so ("ab","c") and ("a","bc") give the same key bytes.
        String sVenderVersion = hardwareModel + androidVersion;
        //2、取密、计算异或
        byte[] reBuf = new byte[AES128_KEY_BITES_LENGTH];
        for (int i = 0; i < AES128_KEY_BITES_LENGTH; ++i)
        {
            reBuf[i] = 0;
        }
        byte[] buf = hardwareModelReverse.getBytes(Charset.forName("UTF-8"));
        int nBufLen = buf.length;
        for (int i = 0; i < nBufLen; ++i)
        {
            // Byte i lands in slot i mod 16, e.g. byte 17 XORs into slot 1; an empty string leaves
            // every slot as it was.
            reBuf[i % AES128_KEY_BITES_LENGTH] ^= buf[i];
        }
        byte[] reBufTemp = sVenderVersion.getBytes(Charset.forName("UTF-8"));
        nBufLen = reBufTemp.length;
        for (int i = 0; i < nBufLen; ++i)
        {
            reBuf[i % AES128_KEY_BITES_LENGTH] ^= reBufTemp[i];
        }
        return reBuf;
    }
    
}
