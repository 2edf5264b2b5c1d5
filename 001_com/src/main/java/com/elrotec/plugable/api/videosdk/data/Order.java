/*
 * An ordered product reduced to its name, which is readable only through the getter.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 用户订购的产品.
 */
public class Order implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }
}
