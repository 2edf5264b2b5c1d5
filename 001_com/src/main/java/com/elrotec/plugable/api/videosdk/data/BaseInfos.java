/*
 * Project-wide base parameters: currency, calling code, network and area identifiers, default user
 * language and subscription modes. Every field is a read-only String with no setter and no
 * default, so any value missing from the data reads as null.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 项目的基本参数.
 */
public class BaseInfos implements Serializable {

    private static final long serialVersionUID = 1L;

    private String currencyCode;

    /**
     * The currency rate is kept as text, not a number, so a caller that computes with it must
     * parse it and handle a null or badly formed value.
     */
    private String currencyRate;

    private String callingCode;

    private String hvsSubNetId;

    private String hvsAreaID;

    private String hvsBossID;

    private String userDefaultLanguage;

    private String tvodSubMode;

    private String svodSubMode;

    private String objectCategory;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyRate() {
        return currencyRate;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public String getHvsSubNetId() {
        return hvsSubNetId;
    }

    public String getHvsAreaID() {
        return hvsAreaID;
    }

    public String getHvsBossID() {
        return hvsBossID;
    }

    public String getUserDefaultLanguage() {
        return userDefaultLanguage;
    }

    public String getTvodSubMode() {
        return tvodSubMode;
    }

    public String getSvodSubMode() {
        return svodSubMode;
    }

    public String getObjectCategory() {
        return objectCategory;
    }
}
