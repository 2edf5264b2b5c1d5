package com.huawei.videocloud.sdk.mem.response;

import org.simpleframework.xml.Root;

/**
 * 添加书签返回信息.
 */
@Root(name = "AddBMResponse")
public class AddBMResponse extends BaseActionResponse {
}
