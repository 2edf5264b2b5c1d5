/*
 * Sends a mobile number in a SendVerifyCodeReq element with buffer caching off; the mobile element
 * is required, so setMobile must be called before the request is serialized.
 */
package com.huawei.videocloud.sdk.mem.request;

import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 发送登录验证码请求：EPG向手机号发送短信验证码，用户以验证码代替密码认证. Never cached.
 */
@Root(name = "SendVerifyCodeReq")
public class SendVerifyCodeRequest extends BaseRequest {

    @Element(name = "mobile", required = true)
    private String mobile;

    public SendVerifyCodeRequest() {
        setBufferCacheType(CacheType.CACHE_NONE);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
