package com.elrotec.plugable.api.videosdk.request.subscribe.querysubscription;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询用户已付费的订购（用户取自请求头）.
 */
public class QuerySubscriptionRequest extends BaseVideoRequest {
}
