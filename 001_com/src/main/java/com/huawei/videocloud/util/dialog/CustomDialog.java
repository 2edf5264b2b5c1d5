/*
 * Shows an alert-style dialog from one shared layout, set up with texts, listeners, size and
 * background. Builder collects these settings, and build() copies them into a new dialog's fields.
 * onCreate reads those fields to configure the views, so they must be in place before the first
 * show(). In single-button mode only the positive button appears, and it just dismisses. In the
 * other mode each button goes through buttonListener, which calls the matching listener and then
 * dismisses.
 */
package com.huawei.videocloud.util.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.util.DensityUtil;
import com.elrotec.framework.plugable.Logger;

import skin.support.content.res.SkinCompatResources;

/**
 * Custom dialog class.
 *
 */
public final class CustomDialog extends Dialog {

	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private View contentView;
	private OnClickListener positiveListener = null;
	private OnClickListener negativeListener = null;
	private Context context;
	private TextView messageView;
	private boolean positiveStyled = false;
	private boolean singleButton = false;
	private int width;
	private int height;
	/**
	 * -1 means keep the background defined in the layout.
	 */
	private int backgroundRes = -1;

	public CustomDialog(final Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);

		// Single-button mode ignores positiveListener, contentView, width, height and
		// backgroundRes; the button only closes the dialog.
		if (singleButton) {
			findViewById(R.id.negativeButton).setVisibility(View.GONE);
			findViewById(R.id.between_btn_line).setVisibility(View.GONE);
			Button positiveBtn = (Button) findViewById(R.id.positiveButton);
			if (positiveStyled) {
				positiveBtn.setTextAppearance(context, R.style.play_from_book);
			}
			positiveBtn.setText(positiveText);
			positiveBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					dismiss();
				}
			});

			TextView titleView = (TextView) findViewById(R.id.title);
			titleView.setVisibility(View.VISIBLE);
			// A null title keeps the title bar with the layout's own text; only an empty string
			// hides it.
			if (title != null) {
				if ("".equals(title)) {
					findViewById(R.id.title_layout).setVisibility(View.GONE);
				} else {
					findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
					titleView.setText(title);
				}
			} else {
				findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
			}

			if (message != null) {
				((TextView) findViewById(R.id.message)).setText(message);
			}
		} else {
			if (negativeText != null) {
				Button bnegative = (Button) findViewById(R.id.negativeButton);
				bnegative.setText(negativeText);
				bnegative.setTextColor(SkinCompatResources.getColor(context, R.color.c2));
				bnegative.setOnClickListener(buttonListener);
			} else {
				findViewById(R.id.negativeButton).setVisibility(View.GONE);
				// The separator is hidden whenever either button is missing, since it only makes
				// sense between two buttons.
				findViewById(R.id.between_btn_line).setVisibility(View.GONE);
			}

			if (positiveText != null) {
				Button bpositive = (Button) findViewById(R.id.positiveButton);
				if (positiveStyled) {
					bpositive.setTextAppearance(context, R.style.play_from_book);
				}
				bpositive.setText(positiveText);
				bpositive.setOnClickListener(buttonListener);
			} else {
				findViewById(R.id.positiveButton).setVisibility(View.GONE);
				findViewById(R.id.between_btn_line).setVisibility(View.GONE);
			}

			TextView titleView = (TextView) findViewById(R.id.title);
			titleView.setVisibility(View.VISIBLE);
			// Unlike single-button mode, here null and empty titles both hide the title bar.
			if (title == null || TextUtils.isEmpty(title)) {
				findViewById(R.id.title_layout).setVisibility(View.GONE);
			} else {
				findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
				titleView.setText(title);
			}

			if (message != null) {
				messageView = ((TextView) findViewById(R.id.message));
				messageView.setText(message);
				// The listener runs after layout, when getLineCount() reflects the wrapped text,
				// and again on each later layout pass.
				messageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}

			// The content view replaces anything in the scroll area, at a fixed width of 284 dp
			// converted to pixels for the device density.
			if (contentView != null) {
				((ScrollView) findViewById(R.id.content)).removeAllViews();
				((ScrollView) findViewById(R.id.content)).addView(contentView, new WindowManager.LayoutParams(DensityUtil.dip2px(
						getContext(), 284), WindowManager.LayoutParams.WRAP_CONTENT));
			}
			// set dialog width or height
			RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.custom_dialog_bg);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
			// Zero or negative sizes leave the layout's own width and height unchanged.
			if (width > 0) {
				params.width = width;
			}
			if (height > 0) {
				params.height = height;
			}
			// set dialog background
			if (backgroundRes != -1) {
				bgLayout.setBackgroundResource(backgroundRes);
			}
		}
	}

	/**
	 * Single-line messages are centred both ways; multi-line ones are centred only vertically, so
	 * they keep their horizontal alignment.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			if (messageView.getLineCount() > 1) {
				messageView.setGravity(Gravity.CENTER_VERTICAL);// when message
																// has multi
																// lines,leave
																// its
																// left-aligned.
			} else {
				messageView.setGravity(Gravity.CENTER);
			}
		}
	};

	private View.OnClickListener buttonListener = new View.OnClickListener() {
		public void onClick(final View v) {
			// Buttons are told apart by view id, so both can share this one listener.
			switch (v.getId()) {
			case R.id.positiveButton:
				if (positiveListener != null) {
					positiveListener.onClick(CustomDialog.this, AlertDialog.BUTTON_POSITIVE);
				}
				break;
			case R.id.negativeButton:
				if (negativeListener != null) {
					negativeListener.onClick(CustomDialog.this, AlertDialog.BUTTON_NEGATIVE);
				}
				break;
			default:
				break;
			}
			// The dialog closes after any button click, even when no listener was set.
			dismiss();
		}
	};

	@Override
	public void onBackPressed() {
		Logger.d("CustomDialog", "onBackPressed");
		super.onBackPressed();
	}

	@Override
	public void show() {
		try {
			// Any exception from showing is only logged, so the dialog stays hidden and the caller
			// sees no error.
			super.show();
		} catch (Exception e) {
			Logger.e("CustomDialog", e.getMessage());
		}
	}

	/**
	 * inner builder class
	 */
	public static final class Builder {
		private String title;

		/**
		 * Package-private so factories in the same package can set it directly without a setter.
		 */
		String message;

		final Context context;

		int backgroundRes = -1;

		private String positiveText;

		String negativeText;

		private OnClickListener positiveListener;

		OnClickListener negativeListener;

		private DialogInterface.OnDismissListener dismissListener;

		private View contentView;

		private Boolean positiveStyled = false;

		private boolean singleButton = false;

		public Builder(final Context context) {
			this.context = context;

			// Writes the language setting back unchanged when it is non-null and non-empty;
			// nothing else here depends on the read.
			String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
			if (null != lang && !"".equalsIgnoreCase(lang)) {
				ConfigCenterWrapper.getInstance().set("cfg_app_system_lang", lang);
			}
		}

		private int width;
		private int height;

		public Builder setPositiveButton(final int positiveButtonText, final DialogInterface.OnClickListener listener) {
			// The resource text goes through String.valueOf, so any styling spans are dropped.
			this.positiveText = String.valueOf(context.getText(positiveButtonText));
			this.positiveListener = listener;
			return this;
		}

		public CustomDialog build() {
			CustomDialog customDialog = new CustomDialog(this.context);
			customDialog.title = this.title;
			customDialog.message = this.message;
			customDialog.positiveText = this.positiveText;
			customDialog.negativeText = this.negativeText;
			customDialog.contentView = this.contentView;
			customDialog.positiveStyled = this.positiveStyled;
			customDialog.positiveListener = this.positiveListener;
			customDialog.negativeListener = this.negativeListener;
			customDialog.singleButton = this.singleButton;
			// Outside touches never close it, but the back key still cancels because cancelable
			// keeps its default.
			customDialog.setCanceledOnTouchOutside(false);
			customDialog.setOnDismissListener(this.dismissListener);
			// Copied only when positive; otherwise the dialog keeps 0 and onCreate leaves the
			// layout size.
			if (height > 0) {
				customDialog.height = this.height;
			}
			if (width > 0) {
				customDialog.width = this.width;
			}
			customDialog.backgroundRes = this.backgroundRes;
			return customDialog;
		}
	}
}
