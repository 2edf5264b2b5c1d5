/*
 * Holds two broadcast action strings for opening SMS code auto-fill and for auto-filling a code.
 */
package com.huawei.videocloud.framework.component.sms;

public class SMSBroadCastConstant {
    public SMSBroadCastConstant() {
    }

    public static final String OPEN_AUTO_FILL_SMS_CODE = "action_open_auto_fill_sms_code";
    public static final String AUTO_FILL_SMS_CODE = "action_auto_fill_sms_code";
}
