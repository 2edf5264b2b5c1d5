package com.huawei.videocloud.framework.component.eventbus.data;

/**
 * A message on an event bus: its type (one of CommonEvevtConstants, or another agreed string)
 * and an optional value.
 */
public class EventMessage {
    private final String type;
    /**
     * Unlike type, this field is not final: it may be set after construction and stays null if
     * never set.
     */
    private EventValue value;

    public EventMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public EventValue getValue() {
        return value;
    }

    public void setValue(EventValue value) {
        this.value = value;
    }
}
