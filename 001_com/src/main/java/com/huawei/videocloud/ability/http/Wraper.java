/*
 * Describes one HTTP request as a value built through Builder. The builder collects the response
 * class, path, method (POST unless set), payload, both formats and a raw message, and create
 * copies them into a new Wraper. Each Wraper takes a process-wide sequence number when it is
 * constructed. The is* methods classify the request only by matching its path, so they depend on
 * the last path given to the builder. The params map is the one mutable part: it starts empty and
 * getParams returns the live map.
 */
package com.huawei.videocloud.ability.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一次HTTP请求的描述：路径、方法、请求体及其格式、应答类型. Built with {@link Builder}.
 * <p>
 * Formats: 0 is XML (the default), 1 is JSON, 2 sends the message text as it is.
 *
 * @param <P> 请求体类型
 * @param <R> 应答类型
 */
public final class Wraper<P, R> {

    /**
     * Shared by every instance; incrementAndGet keeps IDs unique and increasing across threads,
     * and the first ID is 1.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger(0);

    private static final String EPG_LOGIN = "/EPG/XML/Login";

    private static final String EDS_PATH = "/EDS/";

    private static final String LOGIN = "Login";

    private static final String AUTHENTICATE = "Authenticate";

    private static final String LOGOUT = "Logout";

    private final int msgID;

    private final Class<R> responseClass;

    private final String path;

    private final HttpMethod method;

    private final P payload;

    private final int responseFormat;

    private final int payloadFormat;

    /**
     * The builder does not fill this map; it can be changed only through the map that getParams
     * returns.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    private final String message;

    private Wraper(Builder<P, R> builder) {
        // The ID is taken at construction, so two Wrapers created from the same builder get
        // different IDs.
        this.msgID = SEQUENCE.incrementAndGet();
        this.responseClass = builder.responseClass;
        this.path = builder.path;
        this.method = builder.method;
        this.payload = builder.payload;
        this.responseFormat = builder.responseFormat;
        this.payloadFormat = builder.payloadFormat;
        this.message = builder.message;
    }

    /**
     * @return 请求序号，用于日志
     */
    public int getMsgID() {
        return msgID;
    }

    public Class<R> getResponseClass() {
        return responseClass;
    }

    /**
     * @return 请求路径，登录时为完整地址
     */
    public String getPath() {
        return path;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public P getPayload() {
        return payload;
    }

    /**
     * @return 应答格式：0为XML，1为JSON
     */
    public int getResponseFormat() {
        return responseFormat;
    }

    /**
     * @return 请求体格式：0为XML，1为JSON
     */
    public int getPayloadFormat() {
        return payloadFormat;
    }

    /**
     * @return URL查询参数
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * @return 直接发送的文本，没有时为null
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return 是否EPG登录请求（路径为完整的EPG登录地址）
     */
    public boolean isLogin() {
        // Uses contains rather than equals, so the EPG login segment may sit inside a full address
        // with a host and prefix in front.
        return path != null && path.contains(EPG_LOGIN);
    }

    /**
     * @return 是否EDS登录请求（路径为完整的EDS地址）
     */
    public boolean isLoginEDS() {
        // Needs /EDS/ somewhere in the path and a path that ends in Login; the suffix has no
        // leading slash, so a path ending in /EDS/UserLogin also matches.
        return path != null && path.contains(EDS_PATH) && path.endsWith(LOGIN);
    }

    /**
     * @return 是否认证请求
     */
    public boolean isAuthenticate() {
        // The leading slash keeps a path ending in /ReAuthenticate from matching.
        return path != null && path.endsWith("/" + AUTHENTICATE);
    }

    /**
     * @return 是否退出请求
     */
    public boolean isLogout() {
        return path != null && path.endsWith("/" + LOGOUT);
    }

    /**
     * Wraper的构造器.
     *
     * @param <P> 请求体类型
     * @param <R> 应答类型
     */
    public static final class Builder<P, R> {

        private final Class<R> responseClass;

        private String path;

        private HttpMethod method = HttpMethod.POST;

        private P payload;

        private int responseFormat = 0;

        private int payloadFormat = 0;

        private String message;

        /**
         * @param responseClass 应答类型
         * @param path 请求路径（可由setPath替换）
         */
        public Builder(Class<R> responseClass, String path) {
            this.responseClass = responseClass;
            // setPath may replace this later; create copies whichever path was set last.
            this.path = path;
        }

        public Builder<P, R> setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder<P, R> setPayload(P payload) {
            this.payload = payload;
            return this;
        }

        public Builder<P, R> setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder<P, R> setResponseFormat(int responseFormat) {
            this.responseFormat = responseFormat;
            return this;
        }

        public Builder<P, R> setPayloadFormat(int payloadFormat) {
            this.payloadFormat = payloadFormat;
            return this;
        }

        public Builder<P, R> setMessage(String message) {
            this.message = message;
            return this;
        }

        public Wraper<P, R> create() {
            // Each call builds a new Wraper with a fresh ID from the builder's current values, so
            // one builder can produce several requests.
            return new Wraper<P, R>(this);
        }
    }
}
