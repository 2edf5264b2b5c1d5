package com.elrotec.plugable.api.videosdk;

import com.elrotec.framework.foundation.ExposedService;
import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;

@ExposedService(impl = "com.huawei.odin.plugable.videosdk.VideoSDKService")
public interface IServiceVideoSDK extends IConfigConsumer {
    void send(BaseVideoRequest request, IVideoHttpCallback callback);
}
