package com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class GetDsmClientVersionResponse extends BaseVideoResponse {
}
