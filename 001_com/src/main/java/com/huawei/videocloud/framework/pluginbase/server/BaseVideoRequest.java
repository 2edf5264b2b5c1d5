package com.huawei.videocloud.framework.pluginbase.server;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 视频请求的父类. SenderManager finds the sender of a request by its class's simple name; each
 * request gets an id unique in the process, so a caller can match answers to it.
 */
public class BaseVideoRequest {

    private static final AtomicLong REQUEST_ID = new AtomicLong(0);

    /**
     * Ids start at 1 and rise by one per instance. The atomic counter is shared by every subclass
     * and every thread, so no two requests in a process share an id.
     */
    private final long requestId = REQUEST_ID.incrementAndGet();

    /**
     * @return 请求id
     */
    public long getRequestId() {
        return requestId;
    }
}
