/*
 * Shows a row of page indicator dots in a GridView backed by a PointAdapter. The dot layout starts
 * hidden. setPosterSize resets the adapter to a new dot count with the first dot current, sizes
 * the grid to fit exactly that many columns and then shows the layout. Callers use getPointAdapter
 * to move the current dot.
 */
package com.huawei.videocloud.ui.content.view.banner.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.util.DensityUtil;

public class AdsBannerPoint extends FrameLayout {
    /**
     * Dot column width and gap in dp; the constructor converts them to pixels.
     */
    private static final int ITEM_WIDTH = 12;
    private static final int ITEM_SPACING = 0;

    private Context context;
    private LinearLayout pointLayout;
    private GridView pointGrid;
    private PointAdapter pointAdapter;

    private int posterSize = 0;

    private int itemWidth = ITEM_WIDTH;
    private int itemSpacing = ITEM_SPACING;

    public AdsBannerPoint(Context context) {
        this(context, null, 0);
    }

    public AdsBannerPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsBannerPoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ads_banner_point_layout, this, true);

        pointLayout = (LinearLayout) findViewById(R.id.point_recommend_layout);
        pointLayout.setVisibility(View.GONE);

        pointGrid = (GridView) findViewById(R.id.point_recommend_gridview);
        // The listener consumes MOVE events so the grid never scrolls, while DOWN and UP still
        // reach it.
        pointGrid.setOnTouchListener(new PointTouchListener());

        itemWidth = DensityUtil.dip2px(this.context, itemWidth);
        itemSpacing = DensityUtil.dip2px(this.context, itemSpacing);

        // posterSize is still 0 here, so the adapter has no dots until setPosterSize is called.
        if (null == pointAdapter) {
            pointAdapter = new PointAdapter(this.context, posterSize);
        }

        pointGrid.setAdapter(pointAdapter);
        pointGrid.setColumnWidth(itemWidth);
        pointGrid.setHorizontalSpacing(itemSpacing);
        pointGrid.setStretchMode(GridView.NO_STRETCH);

    }

    public PointAdapter getPointAdapter() {
        if (null == pointAdapter) {
            pointAdapter = new PointAdapter(context, posterSize);
        }
        return pointAdapter;
    }

    public void setPosterSize(int size) {
        // A repeated size returns early, so the current dot is not reset to the first one.
        if (posterSize == size) {
            return;
        }
        posterSize = size;
        // Every constructor delegates to the three-argument one, which creates pointAdapter.
        pointAdapter.pointCount = size;
        pointAdapter.currentIndex = 0;
        pointAdapter.initPoints();
        pointAdapter.notifyDataSetChanged();
        pointAdapter.setCurrentPoint(0);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pointGrid.getLayoutParams();
        // Example: 12 dp at density 2 is 24 px. With 5 posters and no spacing, the grid is 120 px
        // wide and 48 px high, twice the dot width.
        params.width = posterSize * itemWidth + (posterSize - 1) * itemSpacing;
        params.height = itemWidth * 2;
        pointGrid.setLayoutParams(params);
        // One column per poster keeps every dot on a single row.
        pointGrid.setNumColumns(posterSize);
        pointLayout.setVisibility(View.VISIBLE);
    }

    private static final class PointTouchListener implements View.OnTouchListener {
        private PointTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent me) {
            return me.getAction() == MotionEvent.ACTION_MOVE;
        }
    }
}
