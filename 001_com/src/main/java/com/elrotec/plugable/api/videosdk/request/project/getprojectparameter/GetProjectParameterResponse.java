package com.elrotec.plugable.api.videosdk.request.project.getprojectparameter;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class GetProjectParameterResponse extends BaseVideoResponse {
}
