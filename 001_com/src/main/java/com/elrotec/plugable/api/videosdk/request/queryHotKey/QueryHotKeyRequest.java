package com.elrotec.plugable.api.videosdk.request.queryHotKey;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class QueryHotKeyRequest extends BaseVideoRequest {
}
