package com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class OrderProductResponse extends BaseVideoResponse {
}
