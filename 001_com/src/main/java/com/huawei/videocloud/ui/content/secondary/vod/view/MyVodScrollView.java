package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.videocloud.framework.widget.scrollview.MyScrollView;

/**
 * The scroll view of the filter browse and "discover more" lists: the framework's MyScrollView
 * (scroll and stop reports to MyScrollView.OnScrollListener), under the name their layouts use.
 */
public class MyVodScrollView extends MyScrollView {

    /**
     * These constructors only pass their arguments through. All scrolling behaviour and the scroll
     * reports come from MyScrollView.
     */
    public MyVodScrollView(Context context) {
        super(context);
    }

    public MyVodScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVodScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
