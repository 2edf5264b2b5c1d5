/*
 * Empties MemService's in-memory database when the HTTP cache clear is asked for, after writing
 * one debug log line.
 */
package com.huawei.odin.plugable.ability.http;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.ability.http.IServiceHttp;
import com.huawei.videocloud.sdk.MemService;

/**
 * 类功能描述: HTTP能力服务实现类。接口应答缓存在EPG客户端的缓存库中（MemService的缓存表）。
 */
public class HttpService implements IServiceHttp {

    private static final String TAG = "HttpService";

    @Override
    public void clearHttpCache() {
        Logger.d(TAG, "clearHttpCache");
        MemService.getInstance().clearMemDataBase();
    }
}
