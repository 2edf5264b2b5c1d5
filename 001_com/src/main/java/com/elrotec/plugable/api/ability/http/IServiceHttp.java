package com.elrotec.plugable.api.ability.http;

import com.elrotec.framework.foundation.ExposedService;

/**
 * HTTP能力服务
 */
@ExposedService(impl = "com.huawei.odin.plugable.ability.http.HttpService")
public interface IServiceHttp {

    /**
     * 清空接口应答的缓存，例如切换语言后旧语言的应答不再可用
     */
    void clearHttpCache();
}
