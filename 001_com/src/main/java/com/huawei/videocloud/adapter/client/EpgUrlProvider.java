package com.huawei.videocloud.adapter.client;

import android.text.TextUtils;

import com.google.inject.Singleton;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.elrotec.framework.plugable.Logger;

@Singleton
public final class EpgUrlProvider extends BaseClient {

    private SessionService sessionService2;

    /**
     * 构造函数
     *
     * @param sessionService the sessionService
     */
    public EpgUrlProvider(SessionService sessionService) {
        super(sessionService);
        sessionService2 = sessionService;
    }

    /**
     * 获取基础Url
     *
     * @return String
     */
    @Override
    protected final String getBaseUrl() {
        // The plain base URL comes from the shared SessionService instance, not the injected one;
        // an empty or missing host becomes "" so callers never receive null.
        String epgHost = SessionService.getInstance().getEpgUrl();
        if (TextUtils.isEmpty(epgHost)) {
            Logger.i("MemClient", "epgHost is null!");
            epgHost = "";
        }
        return epgHost;
    }

    /**
     * 获取Https基础Url
     *
     * @return String
     */
    @Override
    protected final String getHttpsBaseUrl() {
        // The injected session's HTTPS URL wins when set; otherwise falls back to the shared
        // SessionService value, which may itself be null.
        Session session = sessionService2.getSession();
        if (session != null && session.getEpgHttpsUrl() != null) {
            return session.getEpgHttpsUrl();
        }
        return SessionService.getInstance().getEpgHttpsUrl();
    }
}
