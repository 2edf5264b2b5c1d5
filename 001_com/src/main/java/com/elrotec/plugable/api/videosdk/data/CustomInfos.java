/*
 * One custom project setting. All three parts are read-only strings, and tag stays null for
 * entries that carry none.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 项目的自定义参数：键、可选的标签（如语言）和值.
 */
public class CustomInfos implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    private String tag;

    private String value;

    public String getKey() {
        return key;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }
}
