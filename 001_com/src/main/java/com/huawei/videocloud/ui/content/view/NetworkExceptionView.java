package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;

/**
 * The page shown when content cannot be had: "no network" without a connection, "network error"
 * with one; a tap on it (its click listener) tries again.
 */
public class NetworkExceptionView extends LinearLayout {

    /**
     * Kept so that the two show methods can swap its text after construction.
     */
    private final TextView textView;

    public NetworkExceptionView(Context context) {
        this(context, null);
    }

    public NetworkExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.c2));
        // Starts on the network-error text; a caller with no connection switches it with
        // showNetworkNoView.
        textView.setText(R.string.m_content_network_error);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The server could not be reached over a connection.
     */
    public void showNetworkErrorView() {
        textView.setText(R.string.m_content_network_error);
    }

    /**
     * There is no connection.
     */
    public void showNetworkNoView() {
        textView.setText(R.string.m_content_no_network);
    }
}
