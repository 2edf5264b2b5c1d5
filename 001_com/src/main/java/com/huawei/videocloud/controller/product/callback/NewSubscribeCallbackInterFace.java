/*
 * Receives the outcome of a product query and of a product order; each callback carries a success
 * flag, a message and the matching response type.
 */
package com.huawei.videocloud.controller.product.callback;

import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDResponse;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductResponse;

/**
 * Results of the product query and of an order.
 */
public interface NewSubscribeCallbackInterFace {

    void getProductsByObjectCallback(boolean success, String msg, GetProductsByObjectIDResponse response);

    void orderProductCallback(boolean success, String msg, OrderProductResponse response);
}
