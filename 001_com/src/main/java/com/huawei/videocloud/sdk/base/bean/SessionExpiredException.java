/*
 * Unchecked exception for an expired session; the form that takes a response puts the server's
 * return code and error code into the message.
 */
package com.huawei.videocloud.sdk.base.bean;

import com.huawei.videocloud.sdk.base.response.FallbackResponse;

/**
 * 会话失效（超时或被下线）.
 */
public class SessionExpiredException extends RuntimeException {

    private static final long serialVersionUID = 2367154196236542105L;

    public SessionExpiredException() {
        super("session expired");
    }

    /**
     * @param response 服务器返回的会话失效应答
     */
    public SessionExpiredException(FallbackResponse response) {
        // The response must be non-null, since both codes are read from it while the message is
        // built.
        super("session expired, retcode: " + response.getServerRetcode() + ", errorCode: "
                + response.getErrorCode());
    }
}
