/*
 * Sends the user's language in a ModifyProfileReq element with buffer caching off; because the
 * element is optional, a null language is left out of the body.
 */
package com.huawei.videocloud.sdk.mem.request;

import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 修改用户资料请求，目前只有语言. Never cached.
 */
@Root(name = "ModifyProfileReq")
public class ModifyProfileReq extends BaseRequest {

    @Element(name = "language", required = false)
    private String language;

    public ModifyProfileReq() {
        setBufferCacheType(CacheType.CACHE_NONE);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
