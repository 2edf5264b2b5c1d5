package com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class SubmitDeviceInfoRequest extends BaseVideoRequest {
}
