/*
 * Mutable string key/value pair, used for localized names, extension info and filters. Either side
 * may be null, and the setters store values unchanged.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 键值对（名称、扩展信息、过滤条件）.
 */
public class NamedParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
