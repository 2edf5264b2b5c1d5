package com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class GetProductsByObjectIDRequest extends BaseVideoRequest {
}
