package com.huawei.odin.plugable.usermgr.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.huawei.odin.plugable.usermgr.UserMgrService;
import com.huawei.vc.telenor.R;

/**
 * The password page: sets the user's first password or, where one is set (the extra "modify"),
 * changes it, the current one asked. The EPG checks and keeps it; on success the page answers
 * RESULT_PASSWORD_SET to its opener (settings) and finishes, else it shows the EPG's refusal text.
 */
public class ModifyPwdActivity extends Activity implements View.OnClickListener {

    /** true when the user has a password (change it), false to set the first one. */
    public static final String EXTRA_MODIFY = "isMDtp";

    public static final int REQUEST_CODE = 0;

    /** The result the settings page takes for "the user has a password now". */
    public static final int RESULT_PASSWORD_SET = 10;

    private UserMgrService service;

    private boolean modify;

    private EditText oldEdit;

    private EditText newEdit;

    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermgr_modify_pwd);
        service = (UserMgrService) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        // With no extra this defaults to false, so the page sets a first password and the
        // old-password field stays hidden.
        modify = getIntent().getBooleanExtra(EXTRA_MODIFY, false);
        ((TextView) findViewById(R.id.usermgr_title)).setText(
                modify ? R.string.m_my_settings_modifypasswd : R.string.m_my_settings_setpasswd);
        oldEdit = (EditText) findViewById(R.id.usermgr_old_password);
        oldEdit.setVisibility(modify ? View.VISIBLE : View.GONE);
        newEdit = (EditText) findViewById(R.id.usermgr_new_password);
        messageText = (TextView) findViewById(R.id.usermgr_message);
        findViewById(R.id.usermgr_back).setOnClickListener(this);
        findViewById(R.id.usermgr_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.usermgr_back) {
            finish();
            return;
        }
        messageText.setText("");
        // The old password is null when setting the first one. Both texts go as typed, untrimmed
        // and unchecked for emptiness; the EPG decides.
        service.modifyPassword(modify ? oldEdit.getText().toString() : null, newEdit.getText().toString(),
                new UserMgrService.ResultListener() {
                    @Override
                    public void onResult(boolean success, String message) {
                        if (success) {
                            // Set before finish so the opener receives it; a back tap finishes
                            // without a result.
                            setResult(RESULT_PASSWORD_SET);
                            finish();
                        } else {
                            // A refusal without text shows the page's own "did not work" text.
                            messageText.setText(message == null ? getString(R.string.usermgr_failed) : message);
                        }
                    }
                });
    }
}
