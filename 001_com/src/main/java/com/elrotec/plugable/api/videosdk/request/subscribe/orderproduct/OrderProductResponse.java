package com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * 订购产品的结果.
 */
public class OrderProductResponse extends BaseVideoResponse {
}
