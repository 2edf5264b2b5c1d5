package com.huawei.videocloud.adapter.controller.play;

import com.huawei.videocloud.controller.ControllerApi;

/**
 * 点播业务模块归一化接口
 */
public interface PlayApi extends ControllerApi {

}
