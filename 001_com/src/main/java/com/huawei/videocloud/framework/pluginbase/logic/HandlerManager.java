package com.huawei.videocloud.framework.pluginbase.logic;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分发：业务逻辑发出的消息发送给所有已注册的Handler（界面注册、销毁时注销）.
 * Each registered handler receives its own copy of the message, on the handler's own looper.
 */
public final class HandlerManager {

    private static final HandlerManager INSTANCE = new HandlerManager();

    /**
     * This list is guarded by synchronizing on itself. Handlers receive messages in registration
     * order.
     */
    private final List<Handler> handlers = new ArrayList<Handler>();

    private HandlerManager() {
    }

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    /**
     * 注册Handler，重复注册只保留一份.
     *
     * @param handler 接收消息的Handler
     */
    public void register(Handler handler) {
        if (handler == null) {
            // A null handler is ignored without notice.
            return;
        }
        synchronized (handlers) {
            // contains relies on Handler equality, which is identity, so one handler gets one copy
            // per message.
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    /**
     * 注销Handler.
     *
     * @param handler 已注册的Handler
     */
    public void unRegister(Handler handler) {
        synchronized (handlers) {
            // A handler that is not registered, or null, changes nothing.
            handlers.remove(handler);
        }
    }

    /**
     * 发送消息。
     *
     * @param messageId 消息的唯一标识
     * @param obj 消息内容
     */
    public void sendMessage(int messageId, Object obj) {
        sendMessageDelayed(messageId, obj, 0);
    }

    /**
     * 延迟发送消息。
     *
     * @param messageId 消息的唯一标识
     * @param delayTime 延迟的毫秒数
     * @param obj 消息内容
     */
    public void sendMessage(int messageId, int delayTime, Object obj) {
        // Note the order of the parameters: the delay comes before obj, the reverse of
        // sendMessageDelayed.
        sendMessageDelayed(messageId, obj, delayTime);
    }

    /**
     * 发送空消息。
     *
     * @param messageId 消息的唯一标识
     */
    public void sendEmptyMessage(int messageId) {
        sendMessageDelayed(messageId, null, 0);
    }

    /**
     * 延迟发送空消息。
     *
     * @param messageId 消息的唯一标识
     * @param delayTime 延迟的毫秒数
     */
    public void sendEmptyMessageDelayed(int messageId, int delayTime) {
        sendMessageDelayed(messageId, null, delayTime);
    }

    /**
     * 延迟发送消息。
     *
     * @param messageId 消息的唯一标识
     * @param obj 消息内容
     * @param delayTime 延迟的毫秒数
     */
    public void sendMessageDelayed(int messageId, Object obj, int delayTime) {
        List<Handler> targets;
        synchronized (handlers) {
            // The handler list is copied under the lock, so registration during dispatch cannot
            // break the loop. A handler unregistered after the copy still gets this message.
            targets = new ArrayList<Handler>(handlers);
        }
        for (Handler handler : targets) {
            // A Message can be queued only once, so each handler gets its own, but all of them
            // share the same obj reference.
            Message message = handler.obtainMessage(messageId, obj);
            // The delay is counted from now, so 0 queues the message at once; with no handlers
            // nothing is sent.
            handler.sendMessageDelayed(message, delayTime);
        }
    }
}
