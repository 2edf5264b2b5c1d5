package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;

/**
 * The page of a content tab that has nothing to show; a tap on it (its click listener) loads
 * again.
 */
public class NoDataView extends LinearLayout {

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The text view is not kept: this page has one fixed message, so nothing changes it after
        // construction.
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.m_content_no_data);
        text.setTextColor(getResources().getColor(R.color.c2));
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
