/*
 * An empty-state panel with an icon and a reminder text, whose whole content area acts as a retry
 * button. init inflates the layout and wires the click. Callers then hide the icon, set the text
 * and register a TryAgainListener.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.videocloud.framework.R;

/**
 * 项目名称： framework
 * <p>
 * 当数据为空时，调用此视图
 *
 */

public class NoDataView extends FrameLayout {

    private ImageView mNoDataIcon;
    private TextView remindView;
    private TryAgainListener tryAgainListener;
    private Context context;
    private View noDataView;

    public NoDataView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.no_data_layout, this, true);
        mNoDataIcon = (ImageView) findViewById(R.id.nodata_icon);
        remindView = (TextView) findViewById(R.id.tv_remind);
        noDataView = findViewById(R.id.ll_no_data_view);
        // The listener is read at click time, so it may be set or changed after init; with none
        // set, a click does nothing.
        noDataView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tryAgainListener != null) {
                    tryAgainListener.tryAgain();
                }
            }
        });
    }

    public void hideIcon(boolean hide) {
        // GONE also frees the icon's space in the layout, unlike INVISIBLE.
        mNoDataIcon.setVisibility(hide ? GONE : View.VISIBLE);
    }

    public void setRemindView(String value) {
        // A null value leaves the current text. The view is looked up again if the field is empty.
        if (value != null) {
            if (remindView == null) {
                remindView = (TextView) findViewById(R.id.tv_remind);
            }
            remindView.setText(value);
        }
    }

    public void setTryAgainListener(TryAgainListener listener) {
        tryAgainListener = listener;
    }

    public interface TryAgainListener {
        void tryAgain();
    }
}
