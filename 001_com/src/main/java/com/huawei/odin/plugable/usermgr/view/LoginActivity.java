package com.huawei.odin.plugable.usermgr.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.huawei.odin.plugable.usermgr.UserMgrService;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.CommonEvevtConstants;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.sms.SMSBroadCastConstant;

/**
 * The login page: the mobile number with a password (where the top config offers the password
 * login) or with a code the EPG sends by SMS. "Get code" starts the main screen's SMS retriever
 * (the common event "event_open_auto_fill_sms_code") and the code field fills from its broadcast.
 * The login is the plug-in's own (UserMgrService.logInUser); the page finishes once the user is
 * logged in, and shows the EPG's refusal text otherwise, the user staying a guest.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /** What opened the page ("my", "play", "setting"...), the login's occasion. */
    public static final String EXTRA_TYPE = "type";

    private static final String TAG = "LoginActivity";

    private UserMgrService service;

    private EditText mobileEdit;

    private EditText passwordEdit;

    private EditText codeEdit;

    private View codeRow;

    private TextView messageText;

    private TextView switchText;

    private View loginButton;

    /** true while the code login is shown, false for the password login */
    private boolean codeLogin;

    /** true from the tap on "Log in" until the login's end */
    private boolean loggingIn;

    private final BroadcastReceiver codeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast can arrive at any time while the page is open, and it fills the code
            // field even while the password login is shown.
            codeEdit.setText(intent.getStringExtra("sms_code"));
        }
    };

    /**
     * Created along with the page, registered in onCreate and unregistered in onDestroy, so login
     * events reach only a live page.
     */
    private final Subscriber subscriber = EventBusFactory.getInstance().getCommon().getSubscriber(
            new IEventListener() {
                @Override
                public void handlerMessage(EventMessage data) {
                    onLoginEvent(data);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermgr_login);
        service = (UserMgrService) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        mobileEdit = (EditText) findViewById(R.id.usermgr_mobile);
        passwordEdit = (EditText) findViewById(R.id.usermgr_password);
        codeEdit = (EditText) findViewById(R.id.usermgr_code);
        codeRow = findViewById(R.id.usermgr_code_row);
        messageText = (TextView) findViewById(R.id.usermgr_message);
        switchText = (TextView) findViewById(R.id.usermgr_switch);
        loginButton = findViewById(R.id.usermgr_login);
        findViewById(R.id.usermgr_back).setOnClickListener(this);
        findViewById(R.id.usermgr_get_code).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        switchText.setOnClickListener(this);
        // Without the password login the switch is hidden and the page stays on the code login.
        switchText.setVisibility(service.isPasswordLoginEnabled() ? View.VISIBLE : View.GONE);
        showMode(!service.isPasswordLoginEnabled());
        Logger.i(TAG, "open for " + getIntent().getStringExtra(EXTRA_TYPE));
        BroadcastManagerUtil.registerReceiver(this, codeReceiver,
                new IntentFilter(SMSBroadCastConstant.AUTO_FILL_SMS_CODE));
        subscriber.register();
    }

    @Override
    protected void onDestroy() {
        subscriber.unregister();
        BroadcastManagerUtil.unregisterReceiver(this, codeReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.usermgr_back) {
            finish();
        } else if (id == R.id.usermgr_switch) {
            showMode(!codeLogin);
        } else if (TextUtils.isEmpty(mobile())) {
            messageText.setText(R.string.usermgr_no_mobile);
        } else if (id == R.id.usermgr_get_code) {
            getCode();
        } else if (id == R.id.usermgr_login) {
            // Set before the call so that onLoginEvent reacts to the events this login raises and
            // to no others.
            loggingIn = true;
            loginButton.setEnabled(false);
            messageText.setText("");
            // The secret comes from whichever field is shown, so switching mode after typing sends
            // the other field.
            String secret = (codeLogin ? codeEdit : passwordEdit).getText().toString();
            service.logInUser(mobile(), secret, getIntent().getStringExtra(EXTRA_TYPE));
        }
    }

    private void showMode(boolean code) {
        codeLogin = code;
        passwordEdit.setVisibility(code ? View.GONE : View.VISIBLE);
        codeRow.setVisibility(code ? View.VISIBLE : View.GONE);
        switchText.setText(code ? R.string.usermgr_with_password : R.string.usermgr_with_code);
    }

    private String mobile() {
        return mobileEdit.getText().toString().trim();
    }

    /** The SMS retriever listens first, then the EPG sends the code. */
    private void getCode() {
        messageText.setText("");
        EventBusFactory.getInstance().getCommon().getPublisher()
                .post(new EventMessage(CommonEvevtConstants.EVENT_AUTO_FILL_SMS_CODE));
        service.sendVerifyCode(mobile(), new UserMgrService.ResultListener() {
            @Override
            public void onResult(boolean success, String message) {
                showResult(success ? getString(R.string.usermgr_code_sent) : message);
            }
        });
    }

    private void onLoginEvent(EventMessage event) {
        // Login events the page did not start, such as the guest login below, are ignored.
        if (!loggingIn) {
            return;
        }
        // A success event counts only while the service also reports a login; otherwise the page
        // keeps waiting.
        if ("event_login_success".equals(event.getType()) && service.isLogin()) {
            loggingIn = false;
            finish();
        } else if ("event_login_failed".equals(event.getType())) {
            // Cleared before tryLogin so the events of that guest login are ignored.
            loggingIn = false;
            loginButton.setEnabled(true);
            // A failure event without a value shows the page's own "did not work" text.
            showResult(event.getValue() == null ? null : event.getValue().getEventMsg());
            // the refused user is a guest again
            service.clearUserDataAfterLogout();
            service.tryLogin();
        }
    }

    /**
     * @param text the text to show, null for the page's own "did not work"
     */
    private void showResult(String text) {
        messageText.setText(text == null ? getString(R.string.usermgr_failed) : text);
    }
}
