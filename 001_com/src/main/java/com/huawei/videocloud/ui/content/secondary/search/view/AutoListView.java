/*
 * Extends ListView with a loading footer that fetches the next page once scrolling stops with the
 * footer mostly revealed. onScroll records whether the footer row is on screen and shows or hides
 * it from the listener's all-loaded answer. On idle, onScrollStateChanged measures how far the
 * footer rises above the parent's bottom edge. It then either scrolls the footer fully into view
 * and calls onLoad, or scrolls it back out. Both scrolls go through scrollViewBy, which drives a
 * self-reposting Runnable in fixed steps, and a new touch cancels it.
 */
package com.huawei.videocloud.ui.content.secondary.search.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ui.content.view.PullProgressView;
import com.elrotec.framework.plugable.Logger;

public class AutoListView extends ListView implements AbsListView.OnScrollListener {
    private View footView;

    private PullProgressView progressView;
    private TextView loadingText;

    private LayoutInflater inflater;
    private boolean atBottom = false;
    private float lastX;
    private float lastY;
    private float sumDeltaX;
    private float sumDeltaY;
    private LoadListener loadListener;

    public boolean loading;
    private int firstVisibleItem = 0;

    /////：：：：滑动实现代码///////////////////////
    private int scrollDistance;
    private int scrollStep;
    private int scrolledDistance;//滑动距离
    private int scrollDelay;

    //滑动代码
   private Runnable scrollRunnable = new Runnable() {

        @Override
        public final void run() {

            // Clamps the last step so the total lands exactly on scrollDistance; for a distance of
            // 50 with steps of 20 the ticks move 20, 20, then 10.
            if(Math.abs(scrolledDistance + scrollStep) > Math.abs(scrollDistance)){
                scrollStep = scrollDistance - scrolledDistance;
            }

            // scrollListBy exists only from API 19; below that nothing moves, yet scrolledDistance
            // still advances so the loop ends.
            if (Build.VERSION.SDK_INT >= 19)
                scrollListBy(scrollStep);

            scrolledDistance += scrollStep;

            Logger.d("scroll",  "delay:" + scrollStep +  ",,scrollByY:" + scrolledDistance + ",,start:" + scrollDistance);

            // Reposts itself every scrollDelay ms until the full distance is covered.
            if(Math.abs(scrolledDistance) < Math.abs(scrollDistance))
                postDelayed(this, scrollDelay);
        }
    };


    public interface LoadListener {
        // 返回true时隐藏底部加载视图且不再触发加载
        boolean isAllLoaded();

        // 触发加载下一页
        void onLoad();
    }


    public void setOnLoadListener(LoadListener loadListener){
        this.loadListener = loadListener;
    }

    public AutoListView(Context context) {
        super(context);
        init(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Adds the footer as the list's last item, registers this view as its own scroll listener,
     * then sets the footer's animation and loading text running.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        footView = inflater.inflate(R.layout.foot, null);
        progressView = (PullProgressView)footView.findViewById(R.id.search_load);
        loadingText = (TextView)footView.findViewById(R.id.loading_text);
        addFooterView(footView);
        setOnScrollListener(this);
        setloadVisable(false);
        // 加载中的图标和动画
        loadingText.setText(R.string.m_loading);
        loadingText.setVisibility(View.GONE);
        progressView.stopAnimation();

        progressView.startAnimation(false);
        // 加载提示信息
        loadingText.setText(R.string.m_loading);
        loadingText.setVisibility(View.VISIBLE);
    }

    /**
     * A true argument hides the footer and stops its animation, false shows and starts it; work is
     * done only when the visibility actually changes, so the frequent onScroll calls do not
     * restart the animation each time.
     */
    private void setloadVisable(boolean mShowFooterDisabled) {
        int newVis = (mShowFooterDisabled) ? View.GONE : View.VISIBLE;
        if(footView.getVisibility() != newVis) {
            footView.setVisibility(newVis);
            if(newVis == View.GONE){
                progressView.stopAnimation();
                loadingText.setVisibility(View.GONE);
            }else{
                progressView.startAnimation(false);
                loadingText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // The footer counts as an item, so this holds once the footer row is on screen; the footer
        // is then hidden if the listener reports everything loaded.
        if((firstVisibleItem + visibleItemCount) == totalItemCount){
            atBottom = true;
            setloadVisable(isLoadEnabled());
        }else{
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE){
            boolean enabled = !loading && atBottom && !isLoadEnabled();
            // 未在加载中、已滑到底部且还有数据可加载
            if (enabled){
                // Example: footer top 900 in a parent 1000 high gives -100; with a 150px footer,
                // 100 > 75, so the list scrolls 50 to show the whole footer and loads, while a
                // footer top of 940 gives -60, which is not over half, so it scrolls -60 to hide
                // it again.
                int scrollDisY = getFootTopLocation();
                if (scrollDisY<0){
                    if (-scrollDisY > footView.getHeight()/2){
                        scrollViewBy(scrollDisY + footView.getHeight());
                        loadListener.onLoad();
                        // While loading is true, later idle events start no new load.
                        loading = true;
                    } else {
                        scrollViewBy(scrollDisY);
                    }
                }
            }
        }
    }

    /**
     * Compares the footer's top, in list coordinates, with the parent's height, so it is negative
     * by the number of footer pixels above the parent's bottom when the list starts at the
     * parent's top.
     */
    public int getFootTopLocation() {
        return footView.getTop() - ((View) getParent()).getHeight();
    }

    /**
     * True only when a listener is set and reports all data loaded; that result hides the footer
     * in onScroll and blocks loading on idle.
     */
    private boolean isLoadEnabled() {
        return (loadListener != null && loadListener.isAllLoaded());
    }


    /**
     * Scrolls the list by distance in 20px steps, one every 2ms, through scrollRunnable.
     */
    public final void scrollViewBy(int distance){

        if (distance == 0){
            Logger.d("AutoListView", "scrollViewBy: distance is 0 return");
            return;
        }

        // Resets the state shared with scrollRunnable; removing pending callbacks before posting
        // keeps a single chain running, so -100 becomes five steps of -20 two ms apart.
        scrolledDistance = 0;

        scrollDistance = distance;

        if (distance > 0)
            scrollStep = 20;
        else
            scrollStep = -20;

        scrollDelay = 2;
        removeCallbacks(scrollRunnable);
        post(scrollRunnable);
    }

    /**
     * Scrolls the footer back out of view after a page has loaded.
     *
     * @param footTopLocation the footer's top position from getFootTopLocation (negative while
     *                        part of the footer shows)
     */
    public final void updateFootLocation(int footTopLocation) {
        scrollViewBy(footTopLocation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        float currentX;
        float currentY;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                sumDeltaY = 0f;
                sumDeltaX = 0f;
                lastX = event.getX();
                lastY = event.getY();
                // A new touch stops any step scroll in progress so it does not fight the finger.
                removeCallbacks(scrollRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                currentY = event.getY();
                // Absolute deltas are summed, so back-and-forth motion still adds to the total for
                // its axis.
                float deltaX = Math.abs(currentX - lastX);
                float deltaY = Math.abs(currentY - lastY);
                sumDeltaX += deltaX;
                sumDeltaY += deltaY;
                lastX = currentX;
                lastY = currentY;
                // Once total horizontal travel beats vertical, the gesture is left to children
                // rather than intercepted.
                if (sumDeltaX > sumDeltaY) {
                    return false;
                }
            // Falls through after a mainly vertical move, so super decides interception.
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }
}
