package com.huawei.videocloud.ability.http.exception;

/**
 * 网络异常：连接失败、超时或服务器返回HTTP错误码. The code travels to the screen's
 * NetworkExceptionHandler.
 */
public class NetworkException extends RuntimeException {

    private static final long serialVersionUID = -2934476128375412780L;

    /**
     * 错误码，例如HTTP状态码
     */
    private final String code;

    /**
     * @param code 错误码，例如HTTP状态码
     */
    public NetworkException(String code) {
        // The code doubles as the exception message, so logs show it without a call to getCode.
        // The cause constructor below does the same.
        super(code);
        this.code = code;
    }

    /**
     * @param cause 原始异常
     * @param code 错误码
     */
    public NetworkException(Throwable cause, String code) {
        super(code, cause);
        this.code = code;
    }

    /**
     * @return 错误码，可能为空字符串
     */
    public String getCode() {
        return code;
    }
}
