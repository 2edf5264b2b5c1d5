/*
 * Pairs an error code with the text to show the user; toString prints both, and a missing message
 * appears as null.
 */
package com.huawei.videocloud.adapter.conf.errors;

/**
 * 错误信息：错误码及给用户看的提示.
 */
public class ErrorInfo {

    /**
     * 错误码
     */
    public long errorCode;

    /**
     * 提示信息，没有可用提示时为null
     */
    public String errorMessage;

    @Override
    public String toString() {
        return "ErrorInfo[errorCode=" + errorCode + ", errorMessage=" + errorMessage + "]";
    }
}
