package com.elrotec.plugable.api.videosdk.request.project.getprojectparameter;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class GetProjectParameterRequest extends BaseVideoRequest {
}
