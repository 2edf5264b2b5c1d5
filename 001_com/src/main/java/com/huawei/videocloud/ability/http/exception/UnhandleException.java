/*
 * Unchecked exception for failures passed to the caller, built from either a message text or an
 * underlying cause.
 */
package com.huawei.videocloud.ability.http.exception;

/**
 * 无法处理的异常（如应答无法解析、上下文未设置），交给调用者.
 */
public class UnhandleException extends RuntimeException {

    private static final long serialVersionUID = -6210935573934271453L;

    /**
     * @param message 描述
     */
    public UnhandleException(String message) {
        super(message);
    }

    /**
     * @param cause 原始异常
     */
    public UnhandleException(Throwable cause) {
        super(cause);
    }
}
