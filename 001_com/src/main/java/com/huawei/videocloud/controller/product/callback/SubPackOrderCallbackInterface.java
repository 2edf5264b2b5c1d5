/*
 * Subscription query outcomes arrive by one of three paths: a list on success, a code plus details
 * on failure, or a lone result code.
 */
package com.huawei.videocloud.controller.product.callback;

import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.sdk.mem.bean.SubscriptionInfo;

import java.util.List;

/**
 * Results of the query of the user's subscriptions.
 */
public interface SubPackOrderCallbackInterface {

    void queryOrderSecceed(List<SubscriptionInfo> infos);

    void queryOrderFailed(int errorCode, ErrorInfo errorInfo);

    void onOrderException(int resultCode);
}
