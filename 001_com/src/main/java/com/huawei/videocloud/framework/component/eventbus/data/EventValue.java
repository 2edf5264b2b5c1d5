/*
 * Mutable holder for an event's code, message and an untyped payload, with every field null until
 * it is set. Each setter returns this, so a value can be built in one chained expression.
 */
package com.huawei.videocloud.framework.component.eventbus.data;

public class EventValue {
    private String eventCode;
    private String eventMsg;
    /**
     * Readers must cast the payload back to whatever type the sender stored.
     */
    private Object obj;

    public String getEventCode() {
        return eventCode;
    }

    /**
     * The code set here can be read back through getEventCode.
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
