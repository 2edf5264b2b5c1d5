package com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class SubmitDeviceInfoResponse extends BaseVideoResponse {
}
