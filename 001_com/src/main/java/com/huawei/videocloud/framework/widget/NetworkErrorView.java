/*
 * An error panel inflated from network_error_layout; setNetworkBgWhite recolours its background
 * and reminder text afterwards.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.videocloud.framework.R;

import skin.support.content.res.SkinCompatResources;

/**
 * 项目名称： framework
 * <p>
 * 数据出错时调用此视图
 *
 */

public class NetworkErrorView extends FrameLayout {
    private Context context;
    private RelativeLayout networkLayout;
    private TextView remindTV;

    public NetworkErrorView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Uses the stored context, so context must be assigned before init runs, as both constructors
     * do.
     */
    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.network_error_layout, this, true);
        networkLayout = (RelativeLayout) findViewById(R.id.network_layout);
        remindTV = (TextView) findViewById(R.id.tv_remind);
    }

    /**
     * 设置白色背景
     */
    public void setNetworkBgWhite() {
        // Colours come through the skin-aware resources, so they follow the active skin. This must
        // run after init has found both views.
        networkLayout.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.c3));
        remindTV.setTextColor(SkinCompatResources.getColor(getContext(), R.color.c6));
    }
}
