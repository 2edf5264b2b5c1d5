package com.huawei.videocloud.framework.component.eventbus.data;

/**
 * Fluent holder for a bus event: each setter returns this so calls can be chained; fields stay
 * null until set.
 */
public class EventValue {
    private String eventCode;
    private String eventMsg;
    private Object obj;

    /**
     * There is no getter for eventCode, so the code set here cannot be read back through this
     * class.
     */
    public EventValue setEventCode(String eventCode) {
        this.eventCode = eventCode;
        return this;
    }

    public String getEventMsg() {
        return eventMsg;
    }

    public EventValue setEventMsg(String eventMsg) {
        this.eventMsg = eventMsg;
        return this;
    }

    public Object getObj() {
        return obj;
    }

    public EventValue setObj(Object obj) {
        this.obj = obj;
        return this;
    }
}
