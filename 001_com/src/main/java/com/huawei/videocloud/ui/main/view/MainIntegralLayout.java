/*
 * A RelativeLayout that can hide itself in two ways. dismiss posts a task that sets it GONE.
 * BirthdayClickListener opens the agreement page at the birthday URL with the MY_PROFILE title
 * type, then sets the layout GONE at once.
 */
package com.huawei.videocloud.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.huawei.videocloud.ui.mine.AgreementActivity;

public class MainIntegralLayout extends RelativeLayout {
    public MainIntegralLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MainIntegralLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainIntegralLayout(Context context) {
        super(context);
    }

    /**
     * Hides this layout. The hiding is posted to the layout's queue, so it runs after the events
     * already waiting there.
     */
    public void dismiss() {
        post(new Runnable() {
            @Override
            public final void run() {
                MainIntegralLayout.this.setVisibility(8);
            }
        });
    }

    /**
     * As an inner class, an instance needs an enclosing layout and is created as layout.new
     * BirthdayClickListener(); this class never attaches it to a view.
     */
    public final class BirthdayClickListener implements OnClickListener {
        @Override
        public final void onClick(View v) {
            AgreementActivity.startPage(MainIntegralLayout.this.getContext(), AgreementActivity.TitleViewType.MY_PROFILE, IntegralUtils.getBirthdayUrl());
            MainIntegralLayout.this.setVisibility(8);
        }
    }
}
