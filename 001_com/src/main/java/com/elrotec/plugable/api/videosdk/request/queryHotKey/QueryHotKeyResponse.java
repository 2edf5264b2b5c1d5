package com.elrotec.plugable.api.videosdk.request.queryHotKey;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class QueryHotKeyResponse extends BaseVideoResponse {
}
