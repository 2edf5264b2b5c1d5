package com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * 内容可订购的产品.
 */
public class GetProductsByObjectIDResponse extends BaseVideoResponse {
}
