package com.huawei.videocloud.ui.main.sms;

/**
 * Told the verification code of an SMS that SmsRetrieverReceiver read.
 */
public interface SmsCodeListener {

    /**
     * @param smsCode the code as it stands in the message
     */
    void onSmsCodeReceived(String smsCode);
}
