package com.huawei.videocloud.controller.product.callback;

/**
 * The end of a purchase.
 */
public interface TopOrderManagerCallback {

    /**
     * The purchase went through; subscribeFailed reports every other ending.
     */
    void subscribeSuccess();

    /**
     * @param errorCode the local error
     * @param retCode the server's result code, may be empty
     */
    void subscribeFailed(int errorCode, String retCode);
}
