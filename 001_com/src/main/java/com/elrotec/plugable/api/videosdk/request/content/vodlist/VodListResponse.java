package com.elrotec.plugable.api.videosdk.request.content.vodlist;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class VodListResponse extends BaseVideoResponse {
}
