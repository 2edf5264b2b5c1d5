/*
 * Sends an optional old password and a required new one in a ModifyPasswordReq element, with
 * buffer caching off for each instance.
 */
package com.huawei.videocloud.sdk.mem.request;

import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 设置或修改当前用户的密码请求：未设置过密码时不填旧密码. Never cached.
 */
@Root(name = "ModifyPasswordReq")
public class ModifyPasswordRequest extends BaseRequest {

    /**
     * Left null when no password was set before; Simple XML then omits the element because it is
     * not required.
     */
    @Element(name = "oldpassword", required = false)
    private String oldPassword;

    @Element(name = "newpassword", required = true)
    private String newPassword;

    public ModifyPasswordRequest() {
        setBufferCacheType(CacheType.CACHE_NONE);
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
