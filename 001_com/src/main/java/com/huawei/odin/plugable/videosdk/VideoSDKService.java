package com.huawei.odin.plugable.videosdk;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.huawei.odin.plugable.videosdk.sender.ResponseCache;
import com.huawei.odin.plugable.videosdk.sender.VideoSenderManager;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;

/**
 * 类功能描述: 视频SDK服务实现类. 请求交给发送管理器按请求类找到发送器；发送器从本服务读取服务器地址等配置。
 * <p>
 * The framework creates the service once; the senders, which SenderManager builds by reflection
 * from the request and the callback alone, reach the configuration through {@link #getConfig}.
 */
public class VideoSDKService implements IServiceVideoSDK {

    private static final String TAG = "VideoSDKService";

    /**
     * The configuration the senders read: server addresses, the user and the device.
     */
    private static final String[] READABLE_CONFIG = {
        "cfg_top_server_base_url", "cfg_epg_http_url", "cfg_miniboss_url1", "cfg_miniboss_url2",
        "cfg_top_user_id", "cfg_device_id", "cfg_app_system_lang"
    };

    /**
     * Static so that senders, which get only the request and the callback, can reach the service;
     * volatile because it is read on the sender threads.
     */
    private static volatile VideoSDKService current;

    private final VideoSenderManager senderManager = new VideoSenderManager();

    private volatile IConfigFetcher configFetcher;

    public VideoSDKService() {
        // The instance constructed last is the one getConfig reads.
        current = this;
    }

    /**
     * Reads a configuration value for the senders.
     *
     * @param key one of the readable keys
     * @return the value, null before the service is registered with the config center or when unset
     */
    public static String getConfig(String key) {
        VideoSDKService service = current;
        // Read once into locals so the fetcher and the service passed to it belong to the same
        // instance.
        IConfigFetcher fetcher = service == null ? null : service.configFetcher;
        if (fetcher == null) {
            Logger.w(TAG, "getConfig, not registered with the config center: " + key);
            return null;
        }
        Object value = fetcher.get(key, service);
        // Values that are not text are turned into text, for example an Integer 5 becomes "5".
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public void send(BaseVideoRequest request, IVideoHttpCallback callback) {
        if (request == null) {
            Logger.w(TAG, "send, request is null, ignore it.");
            return;
        }
        senderManager.send(request, callback);
    }

    @Override
    public void setConfigFetcher(IConfigFetcher fetcher) {
        configFetcher = fetcher;
    }

    @Override
    public String[] registerReadableConfig() {
        // A copy, so callers cannot change the list.
        return READABLE_CONFIG.clone();
    }

    @Override
    public String[] registerWritableConfig() {
        return new String[0];
    }

    /**
     * Cached answers belong to one user and one language: a change of either drops them.
     */
    @Override
    public void onConfigChange(String key, Object value) {
        // The language is not part of the cache key, so a language change must clear the cache. A
        // user change also drops the previous user's answers.
        if ("cfg_top_user_id".equals(key) || "cfg_app_system_lang".equals(key)) {
            Logger.d(TAG, "onConfigChange, " + key + " changed, clear the cached answers.");
            ResponseCache.clear();
        }
    }
}
