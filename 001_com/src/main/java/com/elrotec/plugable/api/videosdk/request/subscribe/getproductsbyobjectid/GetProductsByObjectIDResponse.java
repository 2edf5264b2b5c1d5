package com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class GetProductsByObjectIDResponse extends BaseVideoResponse {
}
