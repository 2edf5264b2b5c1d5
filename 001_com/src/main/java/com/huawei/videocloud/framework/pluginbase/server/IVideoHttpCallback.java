package com.huawei.videocloud.framework.pluginbase.server;

/**
 * 视频请求的结果回调.
 */
public interface IVideoHttpCallback {

    /**
     * 请求结束（成功、失败或取消），结果状态在应答中.
     *
     * @param response 应答
     */
    void onResult(BaseVideoResponse response);
}
