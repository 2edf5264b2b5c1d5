/*
 * Shows a purchase or subscription result as an icon and a message, with a close button. Callers
 * set the success flag and result code, then call show(). show() lets Dialog build the layout in
 * onCreate() on first display and then fills the views via setResult(), so both values must be set
 * before show() to take effect.
 */
package com.huawei.videocloud.ui.mine.subscribe.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;

import skin.support.content.res.SkinCompatResources;

/**
 * 订购、购买结果弹窗
 */
public class SubscribeResultDialog extends Dialog {

    private static final String TAG = "SubscribeResultDialog"; //NON-NLS

    private ImageView resultImgView;

    private TextView resultMsgView;

    private Button btnClose;

    private boolean isSuccess;

    /**
     * Passed to ViewUtil to pick the failure text; unused on success.
     */
    private String resultCode = ""; //NON-NLS

    public SubscribeResultDialog(Context context) {
        super(context);
    }

    public SubscribeResultDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setSuccess(boolean success) {
        this.isSuccess = success;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void show() {
        // super.show() runs onCreate() on first display, so the views are bound before setResult()
        // reads them.
        super.show();
        setResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subscribe_result);

        resultImgView = (ImageView) findViewById(R.id.subscribe_result_img);
        resultMsgView = (TextView) findViewById(R.id.result_msg);
        btnClose = (Button) findViewById(R.id.btn_close);

        // The button only dismisses the dialog; no result is reported back.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 根据购买/订购结果
     */
    private void setResult() {
        // Leaves the dialog unchanged if the views have not been bound yet.
        if (resultImgView == null || resultMsgView == null) {
            Logger.i(TAG, "setResult, view is null, ingore.");
            return;
        }

        // Success sets the text to the skin's c2 color; the failure branch leaves the text color
        // as it already is.
        if (isSuccess) {
            resultImgView.setImageDrawable(
                getContext().getResources().getDrawable(R.mipmap.common_successful));
            resultMsgView.setText(getContext().getResources().getString(R.string.d_purchase_success));

            resultMsgView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.c2));
        } else {
            resultImgView.setImageDrawable(
                getContext().getResources().getDrawable(R.mipmap.common_failed));
            resultMsgView
                .setText(ViewUtil.getInstance().getSubscribeResultPrompt(getContext(), resultCode));
        }
    }
}
