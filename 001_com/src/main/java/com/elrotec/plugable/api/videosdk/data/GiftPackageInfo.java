/*
 * A gifted package that holds only its effective date, kept as unparsed text.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 赠送的产品包.
 */
public class GiftPackageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String effectiveDate;

    public String getEffectiveDate() {
        return effectiveDate;
    }
}
