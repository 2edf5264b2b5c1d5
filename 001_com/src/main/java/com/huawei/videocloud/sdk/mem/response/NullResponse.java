package com.huawei.videocloud.sdk.mem.response;

import com.huawei.videocloud.sdk.base.response.BaseResponse;

/**
 * 无应答体的接口（如上报播放记录）的应答类型：请求成功后客户端不解析应答，返回null.
 */
public class NullResponse extends BaseResponse {
}
