package com.huawei.videocloud.controller.auth.callback;

import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.sdk.mem.bean.AuthAndPlayMsgObj;
import com.huawei.videocloud.sdk.mem.bean.Product;

import java.util.List;

/**
 * The answer of one play authorization (AuthorizationController.authorize): exactly one of these is
 * called.
 */
public interface AuthCallback {

    /**
     * The title may be played.
     *
     * @param authAndPlayMsgObj the product that allowed it and the play URL
     */
    void onAuthorizeAndPlaySuccess(AuthAndPlayMsgObj authAndPlayMsgObj);

    /**
     * Refused, with no product that would allow it.
     *
     * @param errorCode the server's return code
     * @param errorInfo the message for the user
     */
    void onAuthorizationFailed(int errorCode, ErrorInfo errorInfo);

    /**
     * No answer (network error, unreadable answer).
     */
    void onException();

    /**
     * Refused; the server names the products that would allow it.
     *
     * @param errorInfo the message for the user
     * @param subscribedProducts products named that the user already has
     * @param purchasableProducts products named that the user can order
     */
    void onAuthorizationWithProduct(ErrorInfo errorInfo, List<Product> subscribedProducts,
            List<Product> purchasableProducts);
}
