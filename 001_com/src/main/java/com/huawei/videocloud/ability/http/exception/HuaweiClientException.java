package com.huawei.videocloud.ability.http.exception;

/**
 * 客户端处理请求时发生的错误（连接、读写、实例化响应失败等）.
 * Unchecked, so that the request methods which declare it can be called without a try block.
 */
public class HuaweiClientException extends RuntimeException {

    private static final long serialVersionUID = 4169634315925012563L;

    /**
     * @param cause 原始异常
     */
    public HuaweiClientException(Throwable cause) {
        // Keeps only the cause; getMessage() then returns the cause's toString().
        super(cause);
    }
}
