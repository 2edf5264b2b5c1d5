/*
 * Shows every adapter item in a single horizontal row whose scroll position is offsetX. A
 * GestureDetector turns drags into scrollRowTo calls, flings into Scroller runs that computeScroll
 * steps through, and taps into performItemClick. Every scroll change calls requestLayout, and
 * onLayout then places the children shifted left by offsetX and recomputes maxOffsetX. The
 * adapter's views are rebuilt only when dataChanged is set, which happens on setAdapter or an
 * observer callback.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out in one row that scrolls sideways (drag and fling), for the detail's stills and
 * trailers. The adapter's views are made once per data change; a tap on an item reports it to
 * the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * May be null; in that case rebuildItems adds no children.
     */
    private ListAdapter adapter;

    /**
     * Holds the children in adapter order, so an item's index here is its adapter position.
     */
    private final List<View> itemViews = new ArrayList<>();

    /**
     * Starts true so the first measure builds the items.
     */
    private boolean dataChanged = true;

    /**
     * How far the row is scrolled, in pixels from its start.
     */
    private int offsetX;

    /**
     * The largest allowed offsetX: the row's width plus padding, minus the view's width, and never
     * below 0. It is set in onLayout.
     */
    private int maxOffsetX;

    private Scroller scroller;

    private GestureDetector gestureDetector;

    /**
     * A content change only rebuilds the items and keeps the scroll position. An invalidation also
     * resets the position to the start.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            offsetX = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the row stops any running fling. Returning true claims the gesture, so
                // the detector goes on to see its moves and its up event.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x. A finger moving left gives a
                // positive value, so the row scrolls further right.
                scrollRowTo(offsetX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a finger moving right must lower offsetX. The
                // fling is bounded to 0..maxOffsetX, and computeScroll then applies it one frame
                // at a time.
                scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, maxOffsetX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only x is compared, since every child spans the row's height. All children are
                // item views, so indexOf gives the adapter position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = itemViews.indexOf(child);
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer is moved from the old adapter to the new one, so only one adapter drives
        // rebuilds.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the row's start.
        offsetX = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls the row so that the item at position starts at the left edge.
     */
    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < itemViews.size()) {
            // An item's left is its start minus offsetX, so adding offsetX back gives its distance
            // from the row's start. For example, with padding 10, a first item 200 wide and
            // offsetX 50, item 1 has left 160, and the row scrolls to 210.
            scrollRowTo(itemViews.get(position).getLeft() + offsetX);
        }
    }

    private void rebuildItems() {
        itemViews.clear();
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView means every item gets a fresh view. The in-layout add below
                // avoids asking for another layout while a measure or layout pass is running.
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
                itemViews.add(child);
            }
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (dataChanged) {
            rebuildItems();
        }
        // An unspecified height stays unspecified; otherwise each child may use at most the given
        // height. Width is always unspecified, so each child takes its natural width.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int tallest = 0;
        for (View child : itemViews) {
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // When the height is not exact, it becomes the tallest child plus vertical padding. The
        // width stays as super.onMeasure set it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), tallest + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Covers a data change that reaches layout before any measure: the items are rebuilt and
        // measured at the final size before they are placed.
        if (dataChanged) {
            rebuildItems();
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        int x = getPaddingLeft() - offsetX;
        int rowWidth = 0;
        for (View child : itemViews) {
            int width = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + width, getPaddingTop() + child.getMeasuredHeight());
            x += width;
            rowWidth += width;
        }
        // For example, three items 200 wide with padding 10 and 10 in a 400-wide view give 600 +
        // 20 - 400 = 220.
        maxOffsetX = Math.max(0, rowWidth + getPaddingLeft() + getPaddingRight() - (right - left));
        // If the row shrank after a data change or resize, the position is pulled back so the end
        // of the row stays at the right edge.
        if (offsetX > maxOffsetX) {
            scrollRowTo(maxOffsetX);
        }
    }

    private void scrollRowTo(int x) {
        // A layout is requested only for a real change, which ends a drag or fling that is held at
        // either bound.
        int clamped = Math.max(0, Math.min(x, maxOffsetX));
        if (clamped != offsetX) {
            offsetX = clamped;
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame moves the row to the Scroller's position and asks for
        // another frame.
        if (scroller.computeScrollOffset()) {
            scrollRowTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    /**
     * The row reads its taps and drags before its listeners and items do: the hosting screen's
     * OnTouchListener takes every event to keep the parent from a sideways drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees the event before the children. The event still counts as handled when
        // only the detector used it.
        boolean handled = gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event) || handled;
    }
}
