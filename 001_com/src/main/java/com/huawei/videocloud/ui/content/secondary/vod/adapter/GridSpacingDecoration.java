package com.huawei.videocloud.ui.content.secondary.vod.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.vc.telenor.R;

/**
 * Even spacing between the cells of a grid with the given number of columns: each column gets
 * the same share of the gaps, so all cells keep the same width, and every row but the first gets
 * the same gap above it.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;

    public GridSpacingDecoration(int spanCount) {
        // A count below 1 becomes 1, so the modulo and divisions below never divide by zero.
        this.spanCount = spanCount < 1 ? 1 : spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spacing = view.getResources().getDimensionPixelSize(R.dimen.vod_grid_spacing);
        int column = position % spanCount;
        // column 0 of 3 gets 0 left and 2/3 right, column 1 gets 1/3 and 1/3, column 2 gets 2/3
        // and 0: every cell gives up 2/3 of a gap in all
        outRect.left = column * spacing / spanCount;
        // right is the gap minus the next column's left, so rounding never changes a gap. With a
        // spacing of 10 and 3 columns: 0/7, 3/4, 6/0, and both gaps are exactly 10.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // The first row has no gap above it. Only the rows below get one.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
