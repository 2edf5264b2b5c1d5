package com.elrotec.plugable.api.videosdk.request;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class BaseMinibossResponse extends BaseVideoResponse {
}
