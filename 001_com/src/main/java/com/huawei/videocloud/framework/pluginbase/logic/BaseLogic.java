package com.huawei.videocloud.framework.pluginbase.logic;

/**
 * 业务处理类基类。
 */
public abstract class BaseLogic implements ILogicBase {

    /**
     * 默认构造方法。
     */
    protected BaseLogic() {
    }

    /**
     * 初始化逻辑，默认空实现。
     */
    public void init() {
    }

    /**
     * 发送消息。
     *
     * @param messageId 消息的唯一标识
     * @param obj 消息内容
     */
    protected void sendMessage(int messageId, Object obj) {
        // Delegates to the shared HandlerManager singleton, so every logic posts through one
        // dispatcher rather than owning a handler.
        HandlerManager.getInstance().sendMessage(messageId, obj);
    }

    /**
     * 发送消息。
     *
     * @param messageId 消息的唯一标识
     * @param delayTime 延迟的时间
     * @param obj 消息内容
     */
    protected void sendMessage(int messageId, int delayTime, Object obj) {
        // Note the argument order here is (id, delay, obj), while sendMessageDelayed takes (id,
        // obj, delay); swapping them still compiles when obj is an Integer.
        HandlerManager.getInstance().sendMessage(messageId, delayTime, obj);
    }

    /**
     * 发送消息。
     *
     * @param messageId 消息的唯一标识
     */
    protected void sendEmptyMessage(int messageId) {
        HandlerManager.getInstance().sendEmptyMessage(messageId);
    }

    /**
     * 发送消息。
     *
     * @param messageId 消息的唯一标识
     * @param obj 消息内容
     * @param delayTime 延迟的时间
     */
    protected void sendMessageDelayed(int messageId, Object obj, int delayTime) {
        HandlerManager.getInstance().sendMessageDelayed(messageId, obj, delayTime);
    }

    /**
     * 发送消息。
     *
     * @param messageId 消息的唯一标识
     * @param delayTime 延迟的时间
     */
    protected void sendEmptyMessageDelayed(int messageId, int delayTime) {
        HandlerManager.getInstance().sendEmptyMessageDelayed(messageId, delayTime);
    }
}
