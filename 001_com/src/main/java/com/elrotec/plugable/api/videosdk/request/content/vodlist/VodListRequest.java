package com.elrotec.plugable.api.videosdk.request.content.vodlist;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class VodListRequest extends BaseVideoRequest {
}
