package com.huawei.odin.plugable.videosdk.sender;

import android.os.Handler;
import android.os.Looper;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.huawei.odin.plugable.videosdk.VideoSDKService;
import com.huawei.videocloud.ability.http.HttpUtils;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 发送器的父类：把请求以JSON（HTTP POST）发往它的服务器，把应答解析为应答类，经回调返回.
 * <p>
 * The HTTP call runs on a background thread and the callback runs on the main thread. The answer's
 * status follows CallbackBridge: HttpSuccess with isServerSuccess telling the server's own result
 * ("retcode" "0", "returnCode" 0 or "result.code" "0"), HttpError for an HTTP error status,
 * SocketError when the server cannot be reached, InnerError when no address is configured or the
 * answer cannot be read. A cacheable request is first answered from the last successful answer to
 * the same request, marked as cache data, then by the server.
 *
 * @param <Q> 请求类
 * @param <P> 应答类
 */
public abstract class BaseSender<Q extends BaseVideoRequest, P extends BaseVideoResponse> {

    /**
     * 服务器：各自的地址配置项.
     */
    protected enum Server {
        /**
         * top服务器（config.xml的topIp）
         */
        TOP("cfg_top_server_base_url"),
        /**
         * EPG服务器（登录应答给出的地址）
         */
        EPG("cfg_epg_http_url"),
        /**
         * 积分服务器：第一个地址，未配置时用第二个
         */
        MINIBOSS("cfg_miniboss_url1", "cfg_miniboss_url2");

        /**
         * Tried in order; the first non-empty address wins.
         */
        private final String[] configKeys;

        Server(String... configKeys) {
            this.configKeys = configKeys;
        }
    }

    private static final String TAG = "VideoSDKSender";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Applies separately to connecting and to reading, so a slow server can take about 30 s before
     * a SocketError.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * The request id is the client's own: it is not sent.
     */
    static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // Only fields declared on BaseVideoRequest itself are skipped. Fields of its
            // subclasses and of all response classes still go through.
            return field.getDeclaringClass() == BaseVideoRequest.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> cls) {
            return false;
        }
    }).create();

    /**
     * At most four requests run at once, and the rest wait in the queue. Daemon threads do not
     * keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "VideoSDK-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    protected final Q request;

    private final IVideoHttpCallback callback;

    private final Server server;

    private final String path;

    private final Class<P> responseClass;

    /**
     * @param request 请求
     * @param callback 回调，可为null
     * @param server 服务器
     * @param path 服务器地址下的路径
     * @param responseClass 应答类
     */
    protected BaseSender(Q request, IVideoHttpCallback callback, Server server, String path, Class<P> responseClass) {
        this.request = request;
        this.callback = callback;
        this.server = server;
        this.path = path;
        this.responseClass = responseClass;
    }

    /**
     * Whether the last successful answer to the same request is given first, marked as cache data.
     *
     * @return false unless a sender says so
     */
    protected boolean isCacheable() {
        return false;
    }

    /**
     * Called by SenderManager (by reflection): starts the request and returns at once.
     */
    void send() {
        // The configuration is read on the calling thread when send is called, so a later change
        // does not affect a request already started.
        final String baseUrl = baseUrl();
        final String userId = VideoSDKService.getConfig("cfg_top_user_id");
        final String deviceId = VideoSDKService.getConfig("cfg_device_id");
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(baseUrl, userId, deviceId);
            }
        });
    }

    private String baseUrl() {
        for (String key : server.configKeys) {
            String url = VideoSDKService.getConfig(key);
            if (!StringUtil.isEmpty(url)) {
                return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
            }
        }
        return null;
    }

    private void execute(String baseUrl, String userId, String deviceId) {
        String name = request.getClass().getSimpleName();
        if (baseUrl == null) {
            Logger.w(TAG, name + ": no address configured for the " + server + " server.");
            answer(failure(BaseVideoResponse.HttpStatus.InnerError, null));
            return;
        }

        String url = baseUrl + path;
        String body = GSON.toJson(request);
        // The user id is in the key, so one user's answers never serve another user.
        String cacheKey = url + '|' + userId + '|' + body;
        // A cacheable request can call back twice: first with the cached answer (cache data true),
        // then with the server's answer. An unreadable cached text gives only the server's answer.
        if (isCacheable()) {
            String cached = ResponseCache.get(cacheKey);
            if (cached != null) {
                P response = parse(cached, url);
                if (response != null) {
                    Logger.d(TAG, name + ": answer from cache first.");
                    response.setCacheData(true);
                    answer(response);
                }
            }
        }

        HttpURLConnection connection = null;
        P response;
        try {
            connection = HttpUtils.getHttpsURLConnection(new URL(url));
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (!StringUtil.isEmpty(userId)) {
                connection.setRequestProperty("X-User-Id", userId);
            }
            if (!StringUtil.isEmpty(deviceId)) {
                connection.setRequestProperty("X-Device-Id", deviceId);
            }
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes(UTF_8));
            } finally {
                out.close();
            }

            int code = connection.getResponseCode();
            // The body of an error status is not read; its error code is the status as text, for
            // example 404 gives "404".
            if (HttpUtils.isHttpError(code)) {
                Logger.w(TAG, name + ": HTTP error " + code + " from " + url);
                response = failure(BaseVideoResponse.HttpStatus.HttpError, url);
                response.setHttpCode(code);
                response.setErrorCode(String.valueOf(code));
            } else {
                String text = read(connection);
                response = parse(text, url);
                if (response == null) {
                    response = failure(BaseVideoResponse.HttpStatus.InnerError, url);
                } else if (response.isServerSuccess() && isCacheable()) {
                    ResponseCache.put(cacheKey, text);
                }
            }
            if (response != null) {
                response.setHttpCode(code);
                response.setHttpHeader(headers(connection));
            }
        } catch (IOException e) {
            Logger.w(TAG, name + ": cannot reach " + url + ": " + e.getMessage());
            response = failure(BaseVideoResponse.HttpStatus.SocketError, url);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        answer(response);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        try {
            return HttpUtils.streamToString(in);
        } finally {
            in.close();
        }
    }

    private static Map<String, String> headers(HttpURLConnection connection) {
        Map<String, String> headers = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                // Only the first value of each header is kept. The null key, the status line, is
                // dropped.
                headers.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return headers;
    }

    /**
     * Reads an answer: the response class's fields come from the JSON object of the same names.
     *
     * @return the response with HttpSuccess and the server's result, null if the text is no JSON
     *         object
     */
    private P parse(String text, String url) {
        JsonObject json;
        P response;
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                Logger.w(TAG, "answer is no JSON object: " + url);
                return null;
            }
            json = element.getAsJsonObject();
            // Type mismatches in fields also throw JsonParseException and end in null, which the
            // caller turns into InnerError.
            response = GSON.fromJson(json, responseClass);
        } catch (JsonParseException e) {
            Logger.w(TAG, "answer cannot be read: " + url + ", " + e.getMessage());
            return null;
        }
        response.setResultStatus(BaseVideoResponse.HttpStatus.HttpSuccess);
        response.setRequestUrl(url);
        String retcode = serverRetcode(json);
        response.setServerSuccess("0".equals(retcode));
        // The error code is set only on a server failure, for example "retcode":"125" gives server
        // success false and error code "125".
        if (!"0".equals(retcode)) {
            response.setErrorCode(retcode);
        }
        return response;
    }

    /**
     * The server's result code: "retcode" (top and EPG), "returnCode" (miniBOSS) or "result.code";
     * an answer with none of them counts as success.
     */
    private static String serverRetcode(JsonObject json) {
        // The first field found decides, in this order; "result.code" is read only when neither of
        // these is present.
        String[] names = {"retcode", "returnCode"};
        for (String name : names) {
            JsonElement value = json.get(name);
            if (value != null && value.isJsonPrimitive()) {
                return value.getAsString();
            }
        }
        JsonElement result = json.get("result");
        if (result != null && result.isJsonObject()) {
            JsonElement code = result.getAsJsonObject().get("code");
            if (code != null && code.isJsonPrimitive()) {
                return code.getAsString();
            }
        }
        return "0";
    }

    private P failure(BaseVideoResponse.HttpStatus status, String url) {
        P response;
        try {
            // A response class without a public no-arg constructor throws here, on the worker
            // thread, and the callback gets nothing.
            response = responseClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("response class needs a public no-arg constructor: " + responseClass, e);
        }
        response.setResultStatus(status);
        // The url is null when no address is configured.
        response.setRequestUrl(url);
        return response;
    }

    /**
     * Hands the answer to the callback on the main thread; a callback's exception is logged.
     */
    private void answer(final P response) {
        if (callback == null) {
            return;
        }
        // Posted to the main looper in call order, so a cached answer always reaches the callback
        // before the server's answer.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResult(response);
                } catch (RuntimeException e) {
                    Logger.e(TAG, "callback failed for " + request.getClass().getSimpleName(), e);
                }
            }
        });
    }
}
