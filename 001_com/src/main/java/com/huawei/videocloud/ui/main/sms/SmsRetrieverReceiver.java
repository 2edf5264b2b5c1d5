package com.huawei.videocloud.ui.main.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Receives the SMS that the SMS Retriever API hands over after SmsRetrieverClient.startSmsRetriever
 * and passes its verification code to the listener. The code is found with the top server's
 * pattern (cfg_top_sms_code_pattern): its first group when it has groups, else the whole match. A
 * timeout, a message without a code or no pattern tells the listener nothing.
 */
public class SmsRetrieverReceiver extends BroadcastReceiver {

    private static final String TAG = "SmsRetrieverReceiver";

    public SmsCodeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast that reaches this receiver is ignored.
        if (intent == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        // The status comes in the extras. A timeout arrives with a status code other than SUCCESS
        // and ends here.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
            Logger.i(TAG, "onReceive, no message, status: " + (status == null ? null : status.getStatusCode()));
            return;
        }
        String code = findCode(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE),
                (String) ConfigCenterWrapper.getInstance().get("cfg_top_sms_code_pattern"));
        if (code == null) {
            Logger.i(TAG, "onReceive, no code in the message");
            return;
        }
        if (listener != null) {
            listener.onSmsCodeReceived(code);
        }
    }

    static String findCode(String message, String pattern) {
        // With no message or no configured pattern there is no code, and the listener is not
        // called.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        try {
            Matcher matcher = Pattern.compile(pattern).matcher(message);
            if (!matcher.find()) {
                return null;
            }
            // A pattern with groups yields only its first group, e.g. "code (\d{6})" on "Your code
            // 123456" gives "123456"; without groups the whole match is returned.
            return matcher.group(matcher.groupCount() > 0 ? 1 : 0);
        } catch (PatternSyntaxException e) {
            // A malformed configured pattern is logged and treated as no code, so the exception
            // does not leave onReceive.
            Logger.w(TAG, "findCode, invalid pattern: " + pattern);
            return null;
        }
    }
}
