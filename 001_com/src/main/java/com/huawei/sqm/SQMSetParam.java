/*
 * Lists the writable parameters, each with an integer from getValue. The values do not follow
 * declaration order: SQM_SESSIONID has ordinal 0 but value 5. No two entries share a value.
 * SQM_SUBSCIBER_SWITCH here has value 34, while the entry of the same name in SQMGetParam has key
 * 113.
 */
package com.huawei.sqm;

/**
 * enumeration for set sqm parameter.
 */
public enum SQMSetParam {

    SQM_SESSIONID(5),
    SQM_TOKEN(6),
    SQM_DEVICEID(7),
    SQM_SUBSCRIBEID(8),
    SQM_DISPATCHINFO(9),

    SQM_SET_CPUUSAGR(11),
    SQM_SET_RAMUSAGE(12),

    SQM_USER_NAME(26),
    SQM_USER_PASSWORD(27),
    SQM_USE_HTTPS(28),
    SQM_USE_HTTPS_CERT(29),
    SQM_HTTPS_CERT_FULLPATH(30),
    SQM_USE_DIGEST_AUTH(31),

    SQM_SUBSCIBER_SWITCH(34),
    SQM_WIFI_RSSI(42),
    SQM_UPDATE_DOWNLOAD_VALUE(44);

    private int value;

    SQMSetParam(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
