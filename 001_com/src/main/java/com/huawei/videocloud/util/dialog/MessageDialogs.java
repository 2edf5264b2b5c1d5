package com.huawei.videocloud.util.dialog;

import android.content.Context;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;

public final class MessageDialogs {

    /**
     * Nothing is shown when error is null or error.errorMessage is null. The OK button has no listener
     * and only closes the dialog.
     */
    public static void showMessage(final Context context, final ErrorInfo error) {
        CustomDialog dialog;

        if (error != null) {
            String fullMessage = error.errorMessage;

            if (fullMessage != null) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.message = fullMessage;
                dialog = builder
                        .setPositiveButton(R.string.oper_ok, null)
                        .build();
                dialog.show();
            }
        }
    }
}
