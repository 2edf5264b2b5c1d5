package com.huawei.videocloud.adapter.client;

import android.text.TextUtils;

import com.google.inject.Singleton;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.elrotec.framework.plugable.Logger;

/**
 * EPG接口客户端：请求发送到会话中的EPG地址，XML接口在/EPG/XML/下，JSON接口在/EPG/JSON/下.
 * Request failures that the base client does not turn into a null answer (network errors,
 * unparsable answers) reach the caller as unchecked exceptions.
 */
@Singleton
public final class MemClient extends BaseClient {

    private static final String XML_PATH = "/EPG/XML/";

    private static final String JSON_PATH = "/EPG/JSON/";

    private SessionService sessionService2;

    /**
     * 构造函数
     *
     * @param sessionService the sessionService
     */
    public MemClient(SessionService sessionService) {
        super(sessionService);
        // Kept in a field of this class as well, because getHttpsBaseUrl reads the session from
        // it.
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

    /**
     * 发送XML接口请求.
     *
     * @param interfaceName 接口名，如"VodList"
     * @param clazz 应答类型
     * @param request 请求
     * @return 应答，会话失效或请求失败时为null
     */
    public <R, P> R sendRequest(String interfaceName, Class<R> clazz, P request) {
        // interfaceName is appended as it is, e.g. "VodList" gives "/EPG/XML/VodList"; a leading
        // slash would produce a double slash.
        return post2(XML_PATH + interfaceName, clazz, request);
    }

    /**
     * 发送XML接口请求，无可用网络时先读取缓存的应答.
     *
     * @param interfaceName 接口名
     * @param clazz 应答类型
     * @param request 请求
     * @return 应答
     */
    public <R, P> R postRequest(String interfaceName, Class<R> clazz, P request) {
        return requestCacheWhenOffline(XML_PATH + interfaceName, clazz, request);
    }

    /**
     * 先读取缓存的应答，没有缓存时发送XML接口请求.
     *
     * @param interfaceName 接口名
     * @param clazz 应答类型
     * @param request 请求
     * @return 应答
     */
    public <R, P> R requestFromCache(String interfaceName, Class<R> clazz, P request) {
        return requestCacheFirst(XML_PATH + interfaceName, clazz, request);
    }

    /**
     * 发送JSON接口请求，无可用网络时先读取缓存的应答.
     *
     * @param interfaceName 接口名
     * @param clazz 应答类型
     * @param request 请求
     * @return 应答
     */
    public <R, P> R requestNew(String interfaceName, Class<R> clazz, P request) {
        // This is the only method here that builds a /EPG/JSON/ path.
        return requestJson(JSON_PATH + interfaceName, clazz, request);
    }

    /**
     * 只读取缓存的应答.
     *
     * @param clazz 应答类型
     * @param request 请求
     * @return 缓存的应答，没有时为null
     */
    public <R, P> R requestNewFromCache(Class<R> clazz, P request) {
        // No path is built; the cache is looked up from the type and the request alone.
        return readCache(clazz, request);
    }
}
