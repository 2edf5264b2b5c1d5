/*
 * Shows a light-dimmed progress dialog that neither a touch outside nor the base cancel path can
 * close, and tears down one shared static instance. dismissProgress reads the instance's weak
 * context reference. It closes the dialog only if that context is still reachable, is not a
 * finishing Activity, and the dialog is showing. It clears the static reference in every case. A
 * back key press runs the same teardown.
 */
package com.huawei.videocloud.util.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.vc.telenor.R;
import com.elrotec.framework.plugable.Logger;

import java.lang.ref.WeakReference;

public final class BlockedProgressDialog extends ProgressDialog {
  private static final String TAG = BlockedProgressDialog.class.getSimpleName();

  private WeakReference<Context> contextRef;

  private static BlockedProgressDialog instance = null;

  protected BlockedProgressDialog(final Context context) {
    // The base dialog takes its theme and window from the context. No code shown here assigns
    // instance or contextRef.
    super(context);
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.blocked_progress_dialog);

    final Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // 0.1 leaves the content behind the dialog only slightly darkened; 0 would not dim it and 1
    // would black it out.
    lp.dimAmount = 0.1f;
    window.setAttributes(lp);

    this.setCanceledOnTouchOutside(false);
    // With cancel disabled, the back key reaches dispatchKeyEvent, which closes the dialog through
    // dismissProgress.
    this.setCancelable(false);
  }

  /**
   * Synchronized on the class, so calls from different threads take turns reading and clearing the
   * shared instance.
   */
  public static synchronized void dismissProgress() {
    Logger.d(TAG, "dismissProgress...");
    if (instance != null) {
      boolean toDismiss = false;
      Context context = null;

      if (instance.contextRef != null) {
        context = instance.contextRef.get();
      }

      // only dismiss while the owning activity is still alive
      if (context != null) {
        // A context that is not an Activity always counts as alive; an Activity counts only while
        // isFinishing() is false.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
          toDismiss = true;
        }
      }

      if (toDismiss && instance.isShowing()) {
        instance.contextRef = null;
        instance.dismiss();
      }
      // Cleared even when no dismiss happened, so a second call logs and returns without touching
      // the old dialog.
      instance = null;
    }
  }

  @Override
  public final boolean dispatchKeyEvent(final KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      dismissProgress();
    }

    // The back event still goes to the base class after the teardown.
    return super.dispatchKeyEvent(event);
  }

}
