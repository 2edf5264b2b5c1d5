package com.elrotec.plugable.api.videosdk;

import com.elrotec.framework.foundation.ExposedService;
import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;

/**
 * 视频SDK服务接口：把请求（request包中的各类请求）发往服务器，应答经回调返回.
 * <p>
 * 服务地址取自配置中心（top服务器、EPG、积分服务器的地址），所以服务也是配置的使用者，
 * 由LoadConfigStartUp注册到配置中心。
 */
@ExposedService(impl = "com.huawei.odin.plugable.videosdk.VideoSDKService")
public interface IServiceVideoSDK extends IConfigConsumer {

    /**
     * 发送请求. 请求在后台线程执行，回调在主线程执行：成功时应答的状态为HttpSuccess，
     * 服务器返回的错误码使isServerSuccess为false；可缓存的请求先以缓存的应答回调一次
     * （isCacheData为true），再以服务器的应答回调。
     *
     * @param request 请求
     * @param callback 回调，通常是CallbackBridge
     */
    void send(BaseVideoRequest request, IVideoHttpCallback callback);
}
