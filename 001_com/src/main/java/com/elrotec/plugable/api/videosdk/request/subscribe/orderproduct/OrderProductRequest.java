package com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class OrderProductRequest extends BaseVideoRequest {
}
