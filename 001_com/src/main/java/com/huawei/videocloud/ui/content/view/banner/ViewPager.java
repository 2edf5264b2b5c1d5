package com.huawei.videocloud.ui.content.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.Scroller;

import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.Field;

/**
 * The pager of the poster banners: a support ViewPager with a settable scroller (for the scroll
 * speed), a callback once a page is selected, and a refresh that keeps the current page.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    private static final String TAG = "BannerViewPager";

    /**
     * Told when a page has been selected.
     */
    public interface PageChangeCallback {
        void onPageChanged();
    }

    private PageChangeCallback pageChangeCallback;

    public ViewPager(Context context) {
        super(context);
        init();
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The callback may be unset. It is read at each selection, so setting it later
                // takes effect at once.
                if (pageChangeCallback != null) {
                    pageChangeCallback.onPageChanged();
                }
            }
        });
    }

    public void setOnPageChangeListener(PageChangeCallback callback) {
        pageChangeCallback = callback;
    }

    /**
     * Scrolls to the page, with its scroll animation.
     */
    public void moveToItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Sets the adapter again (its pages are made anew) and shows the given page at once.
     */
    public void refreshAdapter(PagerAdapter adapter, int item) {
        setAdapter(adapter);
        // false: the page shows without a scroll animation from wherever the new adapter left the
        // pager.
        setCurrentItem(item, false);
    }

    /**
     * Replaces the scroller that moves between pages (the support pager keeps it in a private
     * field).
     */
    public void setmScroller(Scroller scroller) {
        try {
            // Looked up on the support class itself, not on this subclass, because
            // getDeclaredField sees only the fields declared by that class.
            Field field = android.support.v4.view.ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Without the field the pager keeps its default scroller and still pages, only at its
            // own speed.
            Logger.w(TAG, "setmScroller, the pager keeps its scroller: " + e.getMessage());
        }
    }
}
