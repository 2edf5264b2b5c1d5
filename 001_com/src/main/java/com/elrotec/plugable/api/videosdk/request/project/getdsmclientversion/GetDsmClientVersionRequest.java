package com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class GetDsmClientVersionRequest extends BaseVideoRequest {
}
