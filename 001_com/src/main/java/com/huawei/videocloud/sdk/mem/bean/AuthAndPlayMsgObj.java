/*
 * Immutable pair of the authorised product id and the play URL, set once by the constructor and
 * only read afterwards.
 */
package com.huawei.videocloud.sdk.mem.bean;

/**
 * 鉴权并播放成功的消息内容：产品id及播放地址.
 */
public class AuthAndPlayMsgObj {

    private final String productId;

    private final String playUrl;

    /**
     * @param productId 鉴权通过的产品id
     * @param playUrl 播放地址
     */
    public AuthAndPlayMsgObj(String productId, String playUrl) {
        this.productId = productId;
        this.playUrl = playUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
