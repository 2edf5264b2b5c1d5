package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that lays out all its items (it is measured to its full height) inside a scroll view,
 * which scrolls it: the grid itself does not scroll.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical drags are left to the enclosing scroll view. The grid lays out every item at
        // full height.
        return false;
    }
}
