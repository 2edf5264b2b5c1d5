package com.huawei.videocloud.ability.http;

/**
 * 网络异常的界面处理者，由能给用户提示网络错误的界面实现.
 */
public interface NetworkExceptionHandler {

    /**
     * 处理网络异常.
     *
     * @param code 网络异常的错误码，例如HTTP状态码"403"
     */
    void handleNetworkException(String code);
}
