/*
 * A Gallery with no behaviour of its own: its three constructors only pass their arguments on to
 * Gallery, so it can be built in code or inflated from XML, with or without a default style.
 */
package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery of the full-screen stills viewer (VodSingleStillOrTrailerActivity).
 */
@SuppressWarnings("deprecation")
public class MGalleryView extends Gallery {

    public MGalleryView(Context context) {
        super(context);
    }

    public MGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
