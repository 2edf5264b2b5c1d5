/*
 * Preference keys and the expiry span for the registration record that GcmRegistration keeps in
 * SharedPreferences.
 */
package com.huawei.videocloud.logic.push;

/**
 * <p/>
 * 提供GcmRegistration的注册等操作所用到的常量。
 */

public interface GcmConstant {

    String PROPERTY_REG_ID = "registration_id";

    String PROPERTY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";

    String PROPERTY_APP_VERSION = "appVersion";

    /**
     * 注册信息最长有效期为一个星期。
     */
    long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;


}
