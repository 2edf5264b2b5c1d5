/*
 * Feeds SmsRetrieverReceiver intents shaped like the SMS Retriever broadcast and records every
 * code it passes to its listener. setUp registers the application context and runs
 * LoadConfigStartUp so BootGlobalConfigWrapper can hold the pattern. Each test sets
 * cfg_top_sms_code_pattern before calling onReceive directly, with no broadcast involved.
 */
package com.huawei.videocloud.ui.main.sms;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.startup.impl.LoadConfigStartUp;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SMS code that the main screen fills in: found with the top server's pattern in the message
 * the SMS Retriever hands over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsRetrieverReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private final List<String> codes = new ArrayList<>();

    private final SmsRetrieverReceiver receiver = new SmsRetrieverReceiver();

    @Before
    public void setUp() {
        EnvironmentEx.registAppContext(app);
        LoadConfigStartUp.getInstance().startUp();
        // The listener collects the codes in arrival order, so the assertions also show how many
        // were passed.
        receiver.listener = new SmsCodeListener() {
            @Override
            public void onSmsCodeReceived(String smsCode) {
                codes.add(smsCode);
            }
        };
    }

    @Test
    public void theCodeFoundWithTheTopPatternIsPassedOn() {
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_sms_code_pattern", "code is (\\d{4,6})");
        receiver.onReceive(app, retrieved(CommonStatusCodes.SUCCESS, "Your code is 482913. Do not share it."));
        // The result is the pattern's capture group, 482913, not the whole match "code is 482913".
        assertEquals(Arrays.asList("482913"), codes);
    }

    @Test
    public void aTimeoutAMessageWithoutCodeOrNoPatternPassNothing() {
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_sms_code_pattern", "\\d{6}");
        // Timeout status with no message, then a message with no six digits, then an empty
        // pattern: none of the three adds a code.
        receiver.onReceive(app, retrieved(CommonStatusCodes.TIMEOUT, null));
        receiver.onReceive(app, retrieved(CommonStatusCodes.SUCCESS, "Welcome to the service."));
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_sms_code_pattern", "");
        receiver.onReceive(app, retrieved(CommonStatusCodes.SUCCESS, "Your code is 482913."));
        assertEquals(0, codes.size());
    }

    private static Intent retrieved(int statusCode, String message) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode));
        // The message extra is left out when null, as in a timeout broadcast that carries only the
        // status.
        if (message != null) {
            intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        }
        return intent;
    }
}
