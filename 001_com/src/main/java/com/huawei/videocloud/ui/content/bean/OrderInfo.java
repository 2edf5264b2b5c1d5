package com.huawei.videocloud.ui.content.bean;

import java.io.Serializable;

/**
 * A sort order of VOD lists: the name shown in the filter bar and the order type sent with the
 * list request. Passed between screens as an intent extra.
 */
public class OrderInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps an OrderInfo passed as an intent extra readable across
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String name;

    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
