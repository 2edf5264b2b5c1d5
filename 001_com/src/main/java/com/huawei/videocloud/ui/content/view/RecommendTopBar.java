/*
 * Inflates a top bar of five image buttons and forwards each tap to the matching method of one
 * registered TopBarItemListener. A tap is dropped while no listener is set, or while taps are
 * switched off through setVisible. Every button handler reads the same clickEnabled flag.
 */
package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.vc.telenor.R;

public class RecommendTopBar extends RelativeLayout {

    /**
     * Every button handler checks this flag. It starts true, so taps are forwarded as soon as a
     * listener is set.
     */
    private boolean clickEnabled = true;

    private ImageView logoView;
    private ImageView vipView;
    private ImageView historyView;
    private ImageView downloadView;
    private ImageView searchView;

    private TopBarItemListener itemListener;

    public RecommendTopBar(Context context) {
        this(context, null);
    }

    public RecommendTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view itself. The five lookups below need ImageViews with
        // these ids in that layout, or setting their listeners throws a NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.fragment_phone_recommended_topbar,
                this);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemListener && clickEnabled) {
                    itemListener.onLogoClick();
                }
            }
        });
        vipView = (ImageView) findViewById(R.id.iv_vip);
        vipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemListener && clickEnabled) {
                    itemListener.onVipClick();
                }
            }
        });
        historyView = (ImageView) findViewById(R.id.iv_history);
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemListener && clickEnabled) {
                    itemListener.onHistoryClick();
                }
            }
        });
        downloadView = (ImageView) findViewById(R.id.iv_download);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemListener && clickEnabled) {
                    itemListener.onDownloadClick();
                }
            }
        });
        searchView = (ImageView) findViewById(R.id.iv_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemListener && clickEnabled) {
                    itemListener.onSearchClick();
                }
            }
        });
    }

    /**
     * Only switches tap forwarding on or off and leaves the view's visibility unchanged. After
     * false, every button tap is ignored until this is called again with true.
     */
    public void setVisible(boolean flag) {
        clickEnabled = flag;
    }

    /**
     * Replaces any earlier listener. Passing null silences all five buttons.
     */
    public void setOnTopBarItemSelectedListener(TopBarItemListener listener) {
        this.itemListener = listener;
    }

    public interface TopBarItemListener {
        void onLogoClick();

        void onVipClick();

        void onHistoryClick();

        void onDownloadClick();

        void onSearchClick();
    }
}
