/*
 * A LinearLayout whose content slides sideways through a Scroller. slide starts an animation and
 * requests a redraw; computeScroll, which runs during drawing, moves the view to the scroller's
 * current offset and posts another redraw until the animation ends. The two public flags are only
 * stored; nothing in this class reads them.
 */
package com.huawei.videocloud.ui.mine.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.elrotec.framework.plugable.Logger;

public class MyHistoryItemLinearLayout extends LinearLayout {
    private Scroller scroller;
    public boolean scrollToLeft;
    public boolean scrollToRight;

    public MyHistoryItemLinearLayout(Context context) {
        super(context);
        this.scrollToLeft = false;
        this.scrollToRight = false;
        initScroller(context);
    }

    public MyHistoryItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollToLeft = false;
        this.scrollToRight = false;
        initScroller(context);
    }

    public MyHistoryItemLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scrollToLeft = false;
        this.scrollToRight = false;
        initScroller(context);
    }

    private void initScroller(Context context) {
        this.scroller = new Scroller(context);
    }

    public void computeScroll() {
        super.computeScroll();
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Each slide starts from scroll x 0, not from the current offset, and runs over the Scroller's
     * default duration. For example, slide(120) moves scrollX from 0 to 120 and shifts the content
     * 120 pixels left, while a negative value shifts it right.
     */
    public final void slide(int scrollx) {
        Logger.d("MyHistoryItemLinearLayout", "action====dx=" + scrollx);
        this.scroller.startScroll(0, this.scroller.getFinalY(), scrollx, 0);
        invalidate();
    }

    public void setIsScrollToLeft(boolean scrollToLeft) {
        this.scrollToLeft = scrollToLeft;
    }

    public void setScrollToRight(boolean scrollToRight) {
        this.scrollToRight = scrollToRight;
    }
}
