/*
 * Shows a paged grid of video items for one category, whose id and name come from the launching
 * intent. onCreate wires the views and listeners, shows a loading dialog and calls
 * checkNetworkAndLoad. That call shows a no-network layout or starts requestVodList at the current
 * listOffset. Results come back through showVodList or onLoadFailed, which append pages to
 * vodList, build the grid adapter on the first non-empty page and clear the loadingMore and
 * refreshing flags. A pull-down restarts from offset 0. Stopping a scroll close to the bottom of
 * the outer ScrollView requests the next page, starting at the current list size.
 */
package com.huawei.videocloud.ui.content.secondary;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.content.callback.VodListCallback;
import com.huawei.videocloud.controller.content.impl.VodContentController;
import com.huawei.videocloud.controller.content.impl.VodListTask;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.adapter.VodOtherAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GridSpacingDecoration;
import com.huawei.videocloud.ui.content.secondary.vod.view.MyVodScrollView;
import com.huawei.videocloud.ui.content.secondary.vod.view.PullToRefreshLayout;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.view.FullyGridLayoutManager;
import com.huawei.videocloud.ui.content.view.PullProgressView;
import com.huawei.videocloud.ui.content.view.TouchFinishLayout;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.ViewUtil;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * "首页普通专题/分类列表"
 */
public class DiscoverNormalMoreActivity extends BaseActivity implements VodListCallback {
    private static final String TAG = "DiscoverNormalMoreActivity";

    /**
     * Vod列表的category Id
     */
    private String vodCategoryId;

    /**
     * Vod列表的category Name
     */
    private String vodCategoryName;

    /**
     * 标题Text View
     */
    private TextView titleTextView;

    /**
     * 状态栏
     */
    private View statusBarView;

    private ImageView backImageView;

    /**
     * 控件区
     */
    private LinearLayout noWifiLayout;

    private View backLayout;

    private View searchLayout;

    private View noDataLayout;

    private RecyclerView recyclerView;

    /**
     * 普通分类和全部分类列表适配器
     */
    private VodOtherAdapter vodAdapter;

    /**
     * Every loaded page is appended here in order, and the whole list is handed to the adapter. It
     * is cleared on pull-down refresh, and its size becomes the offset of the next page.
     */
    List<Vod> vodList = new ArrayList<>();

    PullToRefreshLayout pullToRefreshLayout;

    private ScrollView scrollView;

    private TouchFinishLayout touchFinishLayout;

    /**
     * The bottom footer with the progress view. Both scroll callbacks act only while it is
     * visible, so hiding it stops scroll-driven paging.
     */
    View footerView;

    /**
     * Looked up from footerView the first time it is needed, then reused.
     */
    PullProgressView pullProgressView;

    private LoadingProgressDialog loadingDialog;

    /**
     * Start index passed to VodListTask. It is 0 for the first page and after a refresh, and is
     * set to vodList.size() before a load-more request.
     */
    int listOffset = 0;

    private VodContentController contentPresenter;

    /**
     * Total count from the latest response. A load-more request is made only while vodList.size()
     * is below it.
     */
    int totalCount;

    /**
     * Stays true until the first non-empty page is shown. A refresh sets it again so the
     * short-first-page check in showVodList runs again.
     */
    private boolean firstLoad = true;

    /**
     * 当前是否在加载更多
     */
    boolean loadingMore = false;

    /**
     * 当前是否在刷新
     */
    private boolean refreshing = false;

    /**
     * 是不是从Discover页面进来的,会影响ga统计的screen名称。
     */
    private boolean fromDiscover = false;

    private PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout layout) {
            // While a request is pending, a second one would append an overlapping page to
            // vodList, so the refresh is ignored.
            if (loadingMore || refreshing) {
                Logger.d(TAG, "onRefresh: is loading or refreshing return");
                return;
            }
            firstLoad = true;
            // Pull-up is turned off during a refresh. showVodList turns it back on for a short
            // first page, and onScorllStop turns it on once every item is loaded.
            pullToRefreshLayout.setSupportUp(false);
            refreshing = true;
            vodList.clear();
            listOffset = 0;
            requestVodList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout layout) {
            // The layout's own load-more gesture is closed at once with code 0, because paging is
            // driven by onScorllStop instead.
            pullToRefreshLayout.loadmoreFinish(0);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.common_back_layout:
                    finish();
                    break;
                case R.id.no_wifi_layout:
                    // Retry from the no-network layout. If a login is needed, the layout is hidden
                    // and a login is attempted, and loginFinish then requests the list. Otherwise
                    // the network check runs again.
                    showLoadingDialog();
                    if (needLogin()) {
                        noWifiLayout.setVisibility(View.GONE);
                        LoginTool.getInstance().tryLogin();
                    } else {
                        checkNetworkAndLoad();
                    }
                    scrollView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the intent or its extras are missing, vodCategoryId and vodCategoryName stay null and
        // fromDiscover stays false.
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            Bundle bundle = safeIntent.getExtras();
            if (bundle != null) {
                vodCategoryId = bundle.getString("vod_category_id");
                vodCategoryName = bundle.getString("vod_category_name");
                fromDiscover = bundle.getBoolean("is_from_discover", false);
            }
        }
        setContentView(R.layout.activity_phone_recommended_normal_more);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        searchLayout = findViewById(R.id.common_search_layout);
        searchLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.discover_more_pulltorefresh_layout);
        noDataLayout = findViewById(R.id.no_data_or_exception_layout);
        touchFinishLayout = (TouchFinishLayout) findViewById(R.id.discover_normal_more_layout);
        scrollView = (ScrollView) findViewById(R.id.myscroll_view);

        noWifiLayout = (LinearLayout) findViewById(R.id.no_wifi_layout);
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

        footerView = findViewById(R.id.pull_to_load_footer);

        titleTextView = (TextView) findViewById(R.id.common_title_center_tv);
        backLayout = findViewById(R.id.common_back_layout);
        backImageView = (ImageView) findViewById(R.id.common_back_iv);
        backLayout.setOnClickListener(clickListener);
        backLayout.setVisibility(View.VISIBLE);
        titleTextView.setVisibility(View.VISIBLE);
        ViewUtils.setImageAutoMirrored(backImageView, true);
        statusBarView = findViewById(R.id.system_status_bar);
        // Pull-up stays off until the first page shows whether there are more items than fit.
        pullToRefreshLayout.setSupportUp(false);
        pullToRefreshLayout.setOnRefreshListener(refreshListener);
        noWifiLayout.setOnClickListener(clickListener);
        pullToRefreshLayout.isOrNoUserPullHeader(true);
        pullToRefreshLayout.refreshKey("discoverNormalMore");
        // Finishing the swipe gesture closes the activity.
        touchFinishLayout.setOnSildingFinishListener(
                new TouchFinishLayout.SlidingFinishListener() {
                    @Override
                    public void onSlidingFinish() {
                        finish();
                    }
                });
        ((MyVodScrollView) scrollView)
                .setOnScrollListener(
                        new MyVodScrollView.OnScrollListener() {
                            // 这里是当距离倍scrollThreshold 的时候触发动作
                            private int scrollThreshold =
                                    ViewUtil.getInstance().getScaleNum(120);

                            // 当有滚动时调用
                            @Override
                            public void onScrolling(
                                    ScrollView scrollView, int x, int y, int oldx, int oldy) {
                                // Progress feedback is drawn only while the footer is shown. The
                                // remaining distance is content height minus viewport height minus
                                // scrollY, which is the pixels left before the bottom. It stays -1
                                // when there is no child, so the range check below fails.
                                if (footerView.getVisibility() == View.VISIBLE) {
                                    int scrollViewMeasuredHeight = -1;
                                    View contentView = scrollView.getChildAt(0);
                                    if (contentView != null) {
                                        // 计算这时底部还差的距离
                                        scrollViewMeasuredHeight =
                                                contentView.getHeight()
                                                        - scrollView.getHeight()
                                                        - scrollView.getScrollY();
                                    }
                                    // 如果还差不到scrollThreshold时
                                    if (scrollViewMeasuredHeight <= scrollThreshold
                                            && scrollViewMeasuredHeight >= 0) {
                                        // 计算差别的值所占 scrollThreshold的百分比
                                        float percent =
                                                (float) (scrollThreshold
                                                        - scrollViewMeasuredHeight)
                                                        / scrollThreshold;
                                        // 根据这个百分比改变加载的progress的高度
                                        if (pullProgressView == null) {
                                            // Lazily cached so the lookup is not repeated on every
                                            // scroll event.
                                            pullProgressView =
                                                    (PullProgressView)
                                                            footerView.findViewById(
                                                                    R.id
                                                                            .pull_to_load_footer_progress_view);
                                        }
                                        // 设置0.2*scrollThreshold的距离的低端不显示到显示加载动画
                                        int num = (int) ((percent - 0.2f) * 6);
                                        // Worked example with a threshold of 120. At 100 px left,
                                        // percent is 0.167 and num is (int)(-0.2), which is 0, so
                                        // nothing rotates. At 30 px left, percent is 0.75 and num
                                        // is 3. At 0 px left, percent is 1 and num is (int)4.8,
                                        // which is 4.
                                        if (num <= 0 || num > 4) {
                                            Logger.d(
                                                    TAG,
                                                    "showProgressView:"
                                                            + " num <0 or num >4 return");
                                        } else {
                                            // Each scroll event with num from 1 to 4 advances the
                                            // progress view by four rotation steps.
                                            for (int i = 0; i < 4; ++i) {
                                                pullProgressView.rotateStep();
                                            }
                                        }
                                        // 达到4时启动加载动画，否则停止
                                        if (num >= 4) {
                                            // The animation is started only at num 4, which means
                                            // within about 0.033 of the threshold from the bottom,
                                            // and stopped otherwise. The animating check avoids
                                            // restarting it.
                                            if (!pullProgressView.animating) {
                                                pullProgressView.startAnimation(true);
                                            }
                                        } else {
                                            if (pullProgressView.animating) {
                                                pullProgressView.stopAnimation();
                                            }
                                        }
                                    }
                                }
                            }

                            // 当停止滚动时调用
                            @Override
                            public void onScorllStop(ScrollView scrollView) {
                                // While a page is loading, further stops are ignored so the same
                                // offset is not requested twice.
                                if (loadingMore) {
                                    return;
                                }
                                if (footerView.getVisibility() != View.VISIBLE) {
                                    return;
                                }
                                int scrollViewMeasuredHeight = -1;
                                View contentView = scrollView.getChildAt(0);
                                if (contentView != null) {
                                    // 计算这时底部还差的距离
                                    scrollViewMeasuredHeight =
                                            contentView.getHeight()
                                                    - scrollView.getHeight()
                                                    - scrollView.getScrollY();
                                }
                                // 如果没差到scrollThreshold的距离时才有效果
                                if (scrollViewMeasuredHeight >= scrollThreshold
                                        || scrollViewMeasuredHeight < 0) {
                                    // A stop more than the threshold away from the bottom, or with
                                    // no child, does nothing.
                                    return;
                                }
                                // Closer than half the threshold, the view scrolls to the very
                                // bottom and then loads the next page or closes the footer.
                                // Example with a threshold of 120: at 40 px left it scrolls down
                                // 40, and with nothing more to load it then scrolls up 80.
                                if (scrollViewMeasuredHeight < scrollThreshold / 2) {
                                    scrollView.smoothScrollBy(0, scrollViewMeasuredHeight);
                                    // Example: with totalCount 30 and 24 items loaded, loadingMore
                                    // is set and the next request starts at offset 24. An empty
                                    // list never pages.
                                    if (!vodList.isEmpty() && (vodList.size() < totalCount)) {
                                        // 防止频繁请求
                                        loadingMore = true;
                                        // 回调，进行加载
                                        listOffset = vodList.size();
                                        requestVodList();
                                    } else {
                                        scrollView.smoothScrollBy(
                                                0, -(scrollThreshold - scrollViewMeasuredHeight));
                                        // 隐藏footerView
                                        footerView.setVisibility(View.GONE);
                                        // Every item is loaded, so the footer is hidden and
                                        // pull-up is handed to the refresh layout.
                                        pullToRefreshLayout.setSupportUp(true);
                                    }
                                } else {
                                    // Between half and the full threshold, the view scrolls back
                                    // so the footer leaves view. For example, with 90 px left and
                                    // a threshold of 120 it scrolls up 30.
                                    scrollView.smoothScrollBy(
                                            0, -(scrollThreshold - scrollViewMeasuredHeight));
                                }
                            }
                        });

        String category = vodCategoryName;
        // A missing category name gives an empty title instead of null.
        String title = TextUtils.isEmpty(category) ? "" : category;
        titleTextView.setText(title);
        // The dialog and the controller must exist before checkNetworkAndLoad, because
        // requestVodList dereferences contentPresenter.
        loadingDialog = new LoadingProgressDialog(this);
        showLoadingDialog();
        contentPresenter = new VodContentController(this, this);
        checkNetworkAndLoad();
    }

    @Override
    protected String googleAnalyticScreenName() {
        String screenName;
        if (fromDiscover) {
            screenName = "topic";
        } else {
            screenName = "vodlist" + "_" + vodCategoryId;
        }
        return screenName;
    }

    @Override
    protected void setTranslucentStatus(boolean on) {
        super.setTranslucentStatus(on);
        // Adjusts the status bar placeholder view after the base class applies the translucent
        // setting.
        ViewUtils.compatibleTranslucentStatus(statusBarView);
    }

    // 检测是否有网络，无网络显示相关布局并返回
    private void checkNetworkAndLoad() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)
                        getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a null active network is treated as offline. Any non-null NetworkInfo goes to the
        // load path, whatever its type.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            // noWiFi
            hideLoadingDialog();
            scrollView.setVisibility(View.GONE);
            noWifiLayout.setVisibility(View.VISIBLE);
            // Pushes the no-network message down by a scaled offset and centres it horizontally.
            noWifiLayout.setPadding(0, ViewUtil.getInstance().getScaleNum(410), 0, 0);
            noWifiLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView noWiFI = (TextView) findViewById(R.id.no_wifi_textview);
            noWiFI.setText(getResources().getText(R.string.m_no_date));
            TextView noWiFiDetail2 = (TextView) noWifiLayout.findViewById(R.id.no_wifi_textview2);
            // LinkMovementMethod lets links inside the detail text respond to taps.
            noWiFiDetail2.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // 有网络时保持原样并加载数据
            scrollView.setVisibility(View.VISIBLE);
            noWifiLayout.setVisibility(View.GONE);
            requestVodList();
        }
    }

    /**
     * Loads one page for vodCategoryId starting at listOffset, so callers set the offset first.
     * The task is registered with the controller after it starts so that onDestroy can cancel it
     * through cancelAllTask.
     */
    void requestVodList() {
        VodContentController controller = contentPresenter;
        // 创建加载任务并登记，便于销毁时统一取消
        AsyncLoadTask task = new VodListTask(controller, controller.context, vodCategoryId, listOffset);
        task.execute();
        controller.registeTask(task);
    }

    @Override
    public void onDestroy() {
        // Cancels every task registered by requestVodList and, if one exists, the refresh layout's
        // timer.
        super.onDestroy();
        if (contentPresenter != null) {
            contentPresenter.cancelAllTask();
        }

        if (pullToRefreshLayout != null && pullToRefreshLayout.getTimer() != null) {
            pullToRefreshLayout.getTimer().cancel();
        }
    }

    /**
     * Null-safe because the dialog is created late in onCreate. show is called only if the dialog
     * is not already showing.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, so calling it repeatedly from callbacks is
     * harmless.
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showVodList(int totalCount, List<Vod> vodRespList) {
        hideLoadingDialog();
        this.totalCount = totalCount;
        if (ArrayUtils.isEmpty(vodRespList)) {
            noDataLayout.setVisibility(View.VISIBLE);
            pullToRefreshLayout.setSupportUp(false);
            pullToRefreshLayout.setSupportDown(false);
        } else {
            // The adapter and grid are built only once, from the type of the first item of the
            // first non-empty page. For a playlet category the type is forced before the poster
            // orientation check.
            if (vodAdapter == null) {
                Vod vod = vodRespList.get(0);
                int vodType = ColumnHelpUtils.getVodType(vod);
                if (LoginConfig.getInstance().isPlaylet(vodCategoryId)) {
                    vodType = 1002;
                }
                boolean isLandScope = ColumnHelpUtils.isLandscopePoster(vodType);
                vodAdapter = new VodOtherAdapter(vodList, this, !isLandScope, "home");
                // Landscape posters use 2 columns and portrait ones use 3. The adapter gets the
                // opposite flag.
                int spanCount = isLandScope ? 2 : 3;
                FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, spanCount,
                        GridLayoutManager.VERTICAL,
                        false);
                recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount));
                // With nested scrolling off, the outer scroll view alone scrolls, and its listener
                // drives the footer and paging.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(vodAdapter);
                Logger.d(TAG, "firstVod:" + vod + ",vodType:" + vodType
                        + ", isLandScope:" + isLandScope);
            } else {
                Logger.d(TAG, "mVodOtherAdapter has inited, skip adaper step.");
            }
            footerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // The new page is appended, and the whole accumulated list is passed to setData.
            vodList.addAll(vodRespList);
            if (firstLoad) {
                firstLoad = false;
                vodAdapter.setData(vodList);
                // A first page under 12 items is treated as complete. For example, 8 items hide
                // the footer and enable pull-up at once.
                if (vodList.size() < 12) {
                    footerView.setVisibility(View.GONE);
                    pullToRefreshLayout.setSupportUp(true);
                }
            } else if (vodAdapter != null) {
                vodAdapter.setData(vodList);
            }
        }
        // Ends a pull-down refresh with code 0 only if one was in progress.
        if (refreshing) {
            pullToRefreshLayout.refreshFinish(0);
            refreshing = false;
        }
        loadingMore = false;
    }

    @Override
    public void onLoadFailed() {
        hideLoadingDialog();
        // The footer is hidden only when the current network type is -1. Otherwise it stays, so a
        // later scroll stop can retry.
        if (NetWorkUtils.getCurrentNetType(this) == -1) {
            footerView.setVisibility(View.GONE);
        }
        if (pullToRefreshLayout != null) {
            // Pull-down is turned off after any failure, and the refresh layout is finished with
            // code 1.
            pullToRefreshLayout.setSupportDown(false);
            pullToRefreshLayout.refreshFinish(1);
        }
        if (refreshing && pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(1);
            refreshing = false;
        }
        // Cleared so the next scroll stop may request a page again.
        loadingMore = false;
    }

    @Override
    public void loginFinish(String seriveID, boolean flag) {
        // After the base class handles the login result, the list is requested again at the
        // current offset. This is how a retry that needed a login resumes loading.
        super.loginFinish(seriveID, flag);
        requestVodList();
    }
}
