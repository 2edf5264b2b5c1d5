/*
 * A product that can be ordered, with id, name, introduction, price and rental period. All of them
 * are read-only.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 可订购的产品.
 */
public class Product implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String introduce;

    /**
     * 价格，以最小货币单位计.
     */
    private String price;

    /**
     * 有效期（天）.
     */
    private int rentPeriod;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPrice() {
        return price;
    }

    public int getRentPeriod() {
        return rentPeriod;
    }
}
