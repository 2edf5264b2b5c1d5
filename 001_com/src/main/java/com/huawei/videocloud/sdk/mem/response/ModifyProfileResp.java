/*
 * Carries only BaseActionResponse's fields, parsed from a ModifyProfileResp element.
 */
package com.huawei.videocloud.sdk.mem.response;

import org.simpleframework.xml.Root;

/**
 * 修改用户资料应答：结果码及描述.
 */
@Root(name = "ModifyProfileResp", strict = false)
public class ModifyProfileResp extends BaseActionResponse {

    public ModifyProfileResp() {
    }
}
