package com.elrotec.plugable.api.videosdk.request.getUserInfo;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class GetUserInfoRequest extends BaseVideoRequest {
}
