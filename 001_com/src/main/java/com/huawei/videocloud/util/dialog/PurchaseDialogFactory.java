/*
 * Builds a purchase confirmation dialog on a custom background, with a purchase button and a
 * cancel button. Purchase runs the caller's listener; cancel only closes the dialog. The dialog is
 * returned without being shown.
 */
package com.huawei.videocloud.util.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.vc.telenor.R;

public final class PurchaseDialogFactory {
    public static CustomDialog createPurchaseDialog(final Context context, final String message, final DialogInterface.OnClickListener yesClickListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.message = message;
        builder.backgroundRes = R.drawable.dialog_shape;
        builder.setPositiveButton(R.string.m_detail_purchase, yesClickListener);
        builder.negativeText = String.valueOf(builder.context.getText(R.string.oper_cancel));
        // This listener dismisses the dialog, and CustomDialog's button handler then calls dismiss
        // again after it returns.
        builder.negativeListener = new CustomDialog.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        };
        return builder.build();
    }
}
