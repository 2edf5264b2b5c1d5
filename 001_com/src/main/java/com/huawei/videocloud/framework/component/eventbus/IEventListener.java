package com.huawei.videocloud.framework.component.eventbus;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;

/**
 * Receives the messages of a Subscriber, on the main thread.
 */
public interface IEventListener {
    /**
     * Handles one message.
     *
     * @param eventMessage the message, never null
     */
    void handlerMessage(EventMessage eventMessage);
}
