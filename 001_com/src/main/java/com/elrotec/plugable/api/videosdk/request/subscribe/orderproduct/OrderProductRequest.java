/*
 * Carries one product order, with all four values fixed by the constructor and no setters.
 */
package com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 订购产品（由计费系统扣费）.
 */
public class OrderProductRequest extends BaseVideoRequest {

    private String productId;

    /**
     * 单片订购时的内容标识，订购包月产品时为空.
     */
    private String contentId;

    /**
     * 单片订购时的业务标识和订购方式（0或1），订购包月产品时为空.
     */
    private String serviceId;

    /**
     * A boxed Integer, so it can be null rather than 0 when an order has no mode, such as a
     * monthly product.
     */
    private Integer mode;

    public OrderProductRequest(String productId, String contentId, String serviceId, Integer mode) {
        this.productId = productId;
        this.contentId = contentId;
        this.serviceId = serviceId;
        this.mode = mode;
    }
}
