/*
 * Turns a key and an encrypted secret into a local key when the object is built, then uses that
 * local key to decrypt single values through CipherUtils.
 */
package com.huawei.videocloud.cache;

import com.huawei.videocloud.framework.utils.CipherUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

/**
 * 解密初始数据
 *
 */
public final class CipherDataLoader {

    private String secret; // 解密后的secret
    private String localKey; // 由secret生成的本地密钥

    /**
     * 构造函数
     *
     * @param key    秘钥
     * @param secret 加密后的secret
     */
    public CipherDataLoader(String key, String secret) {
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(secret)) {
            Logger.e("CipherDataLoader", "commonKey or commonSecret is null.");
            // On empty input, or when a later step fails, construction stops early with a log
            // entry and leaves secret or localKey null. The object is still created.
            return;
        }
        this.secret = CipherUtils.decrypt(secret, key, null);
        if (StringUtil.isEmpty(this.secret)) {
            Logger.e("CipherDataLoader", "decrypt common secret failed");
            return;
        }

        this.localKey = CipherUtils.generateKey(this.secret);
        if (StringUtil.isEmpty(this.localKey)) {
            Logger.e("CipherDataLoader", "generate local key failed");
        }
    }

    /**
     * 解密数据
     *
     * @param encryData 加密的数据
     * @return 解密后的数据
     */
    public String decryptData(String encryData) {
        // Empty input returns null without calling CipherUtils. Otherwise the result depends on
        // the constructor having produced localKey.
        return StringUtil.isEmpty(encryData) ?
                null : CipherUtils.decrypt(encryData, localKey, null);
    }
}
