/*
 * Builds a tab page of content columns. It registers a tab handler with the content service, asks
 * for the tab's category list, and draws each returned category as a column inside one vertical
 * container that supports pull-down refresh and pull-up loading. initData reads the layout
 * configuration and starts a first-page request through requestFirstPage and sendRequest. Results
 * come back as Messages on dataHandler: one message code builds empty column shells filled with
 * placeholder items, and another fills those shells with real items through updateColumnContents.
 * requestDataMode records which kind of request is running, and finishRequest sets it back to
 * NONE. Subclasses supply the tab wrapper, the pre-check key, the page source and the action that
 * opens a category.
 */
package com.huawei.videocloud.ui.content;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.ShowHomeDelayEvent;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.framework.utils.ProjectUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.framework.widget.refresh.PullToRefreshScrollView;
import com.huawei.videocloud.framework.widget.refresh.core.PullToRefreshBase;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.base.ColumnInfo;
import com.huawei.videocloud.ui.content.adapter.HorizontalVodAdapter;
import com.huawei.videocloud.ui.content.adapter.VodOneAdapter;
import com.huawei.videocloud.ui.content.adapter.VodOtherAdapter;
import com.huawei.videocloud.ui.content.adapter.callback.RefreshCallback;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GridSpacingDecoration;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.view.NetworkExceptionView;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.framework.utils.ThreadUtil;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.content.data.CategoryWrapper;
import com.elrotec.plugable.api.content.data.ContentWrapper;
import com.elrotec.plugable.api.content.data.TabIdWrapper;
import com.elrotec.plugable.api.content.data.TabMsgObjWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for column pages. The shared state lives in the maps keyed by category id or name,
 * and it stays consistent only if clearColumns runs before each first or refresh request. All view
 * and map changes happen in dataHandler callbacks and UI listeners, so they are expected to run on
 * the thread that owns dataHandler.
 */
public abstract class BaseColumnFragment extends BaseFragment
{
    /**
     * Nine empty Vod objects, created once and shared by every instance. Column shells take slices
     * of this list so that each layout shows blank cells until real items arrive.
     */
    private static List<Vod> placeholderVods;
    private static List<Vod> emptyPlaceholderVods;
    
    /**
     * Runs once when the class loads, so every fragment instance slices the same placeholder
     * objects.
     */
    static
    {
        BaseColumnFragment.placeholderVods = new ArrayList<Vod>();
        BaseColumnFragment.emptyPlaceholderVods = new ArrayList<Vod>();
        BaseColumnFragment.emptyPlaceholderVods.add(Vod.newInstance());
        for (int i = 0; i < 9; i++) {
            BaseColumnFragment.placeholderVods.add(Vod.newInstance());
        }
    }
    
    /**
     * Set when externalInitFragment is called before onViewCreated. onViewCreated then replays the
     * call once the views exist.
     */
    private boolean externalInitPending;
    protected LinearLayout contentContainer;
    protected View subVodUpLoadView;
    /**
     * Looked up by name in onCreateView. Every fetch, every more-pages check and every handler
     * registration goes through this service.
     */
    protected IServiceContent contentService;
    PullToRefreshScrollView refreshLayout;
    /**
     * Identifies this tab to the content service and carries dataHandler, so the service knows
     * where to post results. onCreateView always replaces it with a fresh instance.
     */
    TabIdWrapper tabIdWrapper;
    private RelativeLayout loadingLayout;
    private AnimationDrawable loadingAnimation;
    /**
     * Prevents showLoading from restarting an animation that is already running. Every path that
     * stops the animation also clears this flag.
     */
    private boolean loadingAnimating;
    NetworkExceptionView networkErrorView;
    private View noDataLayout;
    /**
     * Scratch pointer to the column currently being updated. It is overwritten on each
     * sub-category result and on each updateColumnContents call.
     */
    private ColumnInfo currentColumnInfo;
    /**
     * Taken from LoginConfig when a banner column shell is built. It is one of the inputs that
     * decide whether a column's separator is shown.
     */
    protected boolean hasGenre;
    /**
     * When true, banner categories are converted as ordinary categories and the banner-filling
     * branch is skipped.
     */
    protected boolean isFromDiscover;
    RequestProxy requestProxy;
    ScrollView contentScrollView;
    /**
     * Maps category id to layout type, parsed from configuration. A category without an entry
     * still gets a shell, using layout 1.
     */
    private Map<String, Integer> categoryLayoutMap;
    /**
     * Maps category id to the refresh flag. A value of 1 shows the column's shuffle control and
     * wires its click handler.
     */
    private Map<String, Integer> categoryRefreshMap;
    /**
     * Keyed by category name, not id, because setupMoreButton finds the category from the column
     * title text.
     */
    private Map<String, Category> categoryMap;
    /**
     * Maps category id to the column view added to contentContainer. Only categories present here
     * receive content in the fill pass.
     */
    private Map<String, View> columnViewMap;
    /**
     * Maps category id to the ColumnInfo that holds the column's adapters and RecyclerViews.
     * clearColumns empties it together with columnViewMap.
     */
    private Map<String, ColumnInfo> columnInfoMap;
    /**
     * Ensures the bottom no-content footer is added at most once. It is reset on every first or
     * refresh request.
     */
    boolean noMoreContentShown;
    /**
     * Ensures the show_content event and the home-delay statistic are considered only once per
     * fragment instance.
     */
    private boolean showContentEventSent;
    RequestDataMode requestDataMode;
    /**
     * Set when a FIRST-mode result has been shown. After that, externalInitFragment skips loadData
     * unless a retry is pending.
     */
    private boolean hasExternalInitData;
    /**
     * Set as soon as any column shell is built or filled. Once set, an empty category list no
     * longer replaces the page with the no-data layout.
     */
    private boolean dataLoaded;
    private boolean listErrorReported;
    private boolean viewCreated;
    /**
     * Set by a tap on the error view. The next externalInitFragment call then reruns initData
     * instead of loadData.
     */
    boolean retryRequested;
    /**
     * True when page 1 of the current load contained a banner wrapper. clearColumns resets it.
     */
    private boolean bannerPresent;
    /**
     * Shared scratch total, reused for each category in the fill pass. A failed number parse
     * leaves the previous category's value in place.
     */
    private int countTotal;
    private int bannerCountTotal;
    private List<Category> categoryList;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment.
     */
    private Handler dataHandler;
    
    public BaseColumnFragment() {
        this.hasGenre = false;
        this.isFromDiscover = false;
        this.requestProxy = new RequestProxy();
        this.contentScrollView = null;
        this.categoryLayoutMap = new HashMap<String, Integer>();
        this.categoryRefreshMap = new HashMap<String, Integer>();
        this.categoryMap = new HashMap<String, Category>();
        this.columnViewMap = new HashMap<String, View>();
        this.columnInfoMap = new HashMap<String, ColumnInfo>();
        this.noMoreContentShown = false;
        this.showContentEventSent = false;
        this.requestDataMode = RequestDataMode.NONE;
        this.hasExternalInitData = false;
        this.dataLoaded = false;
        this.listErrorReported = false;
        this.viewCreated = false;
        this.retryRequested = false;
        this.bannerPresent = false;
        this.countTotal = 0;
        this.bannerCountTotal = 0;
        this.categoryList = new ArrayList<Category>();
        this.dataHandler = new Handler() {
            public final void handleMessage(final Message message) {
                final int what = message.what;
                Logger.d("BaseColumnFragment", "handleMessage: msg.what is " + what);
                // Handles message code 60000005. It always ends the pull-down animation. If
                // nothing was ever drawn and no list result has arrived since the last clear, it
                // shows the error view and resets the mode without calling finishRequest, so the
                // waiting dialog is not dismissed on this path.
                if (what == 60000005) {
                    BaseColumnFragment.this.refreshLayout.onPullDownRefreshComplete();
                    Logger.d("BaseColumnFragment", "onGetCategoryListExecption" + BaseColumnFragment.this.contentContainer.getChildCount());
                    if (BaseColumnFragment.this.contentContainer.getChildCount() == 0 && !BaseColumnFragment.this.listErrorReported) {
                        BaseColumnFragment.this.showNetworkError();
                        Logger.d("BaseColumnFragment", "handleMessage: show network error view");
                        BaseColumnFragment.this.requestDataMode = RequestDataMode.NONE;
                        return;
                    }
                    Logger.d("BaseColumnFragment", " root layout has child layout ,just return");
                    // When some columns are already shown, this is treated as the end of the
                    // request: a pending pull-up is completed and the mode is reset.
                    if (BaseColumnFragment.this.requestDataMode == RequestDataMode.LOAD) {
                        BaseColumnFragment.this.refreshLayout.onPullUpRefreshComplete();
                    }
                    BaseColumnFragment.this.finishRequest();
                }
                else {
                    // Every message other than 60000005 is handled as a category list result; from
                    // here until the columns are next cleared, a later 60000005 no longer shows the
                    // network error view, even if the container is empty.
                    listErrorReported = true;
                    // Every code other than 60000005 must carry a TabMsgObjWrapper, otherwise this
                    // cast throws.
                    final TabMsgObjWrapper obj = (TabMsgObjWrapper)message.obj;
                    // An empty full category list shows the page-level no-data layout, but only if
                    // no column has loaded data before.
                    if (ArrayUtils.isEmpty(obj.getAllCategoryWrapperList())) {
                        Logger.w("BaseColumnFragment", "content--root category list callback, no data.");
                        if (dataLoaded) {
                            Logger.d("BaseColumnFragment", "showNoDataView but data did load finish return");
                        }
                        else {
                            loadingAnimation.stop();
                            loadingAnimating = false;
                            networkErrorView.setVisibility(8);
                            loadingLayout.setVisibility(8);
                            refreshLayout.setVisibility(8);
                            noDataLayout.setVisibility(0);
                        }
                    }
                    else {
                        // First pass: converts every non-null wrapper of the current page to a
                        // Category and records it in categoryMap by name. Categories are indexed
                        // here even when the message code later matches no branch.
                        final List<Category> allCategoryList = (List<Category>)new ArrayList<Category>();
                        final List<CategoryWrapper> categoryWrappers = obj.getCurCategoryWrapperList();
                        if (!ArrayUtils.isEmpty(categoryWrappers)) {
                            // For example, an identifier "tab@1" gives page 1, and page 1 is the
                            // only page that can set bannerPresent.
                            final int b = BaseColumnFragment.parsePageIndex(obj);
                            final Iterator<CategoryWrapper> iterator = categoryWrappers.iterator();
                            while (iterator.hasNext()) {
                                final CategoryWrapper categoryWrapper = iterator.next();
                                if (categoryWrapper == null) {
                                    Logger.d("BaseColumnFragment", "categoryWrapper is null , do not process");
                                }
                                else {
                                    if (b == 1 && categoryWrapper.isBanner()) {
                                        bannerPresent = true;
                                    }
                                    Category category;
                                    // Banners are converted with the banner transfer only outside
                                    // Discover; otherwise they go through the ordinary conversion.
                                    if (categoryWrapper.isBanner() && !BaseColumnFragment.this.isFromDiscover) {
                                        category = Category.transferBannerCategory(categoryWrapper.getCategory());
                                    }
                                    else {
                                        category = Category.transferLogicCategory(categoryWrapper.getCategory());
                                    }
                                    BaseColumnFragment.this.categoryMap.put(category.getName(), category);
                                    allCategoryList.add(category);
                                }
                            }
                        }
                        final List<CategoryWrapper> list = obj.getCurCategoryWrapperList();
                        // Stops when no valid category was converted or the current list is empty,
                        // so neither shells nor content are touched.
                        if (ArrayUtils.isEmpty((List)allCategoryList) || ArrayUtils.isEmpty((List)list)) {
                            Logger.i("BaseColumnFragment", "handleMessage: list is empty return");
                        }
                        else {
                            final int i = BaseColumnFragment.parsePageIndex(obj);
                            Logger.d("BaseColumnFragment", "handleMessage: page is " + i);
                            // Code 60000004 builds column shells from the converted list. Code
                            // 60000007 fills existing shells. Any other code ends here.
                            if (what == 60000004) {
                                Logger.d("BaseColumnFragment", "handleMessage: fetch categoryList success");
                                BaseColumnFragment.this.onGetRootCategoryListSuccess(allCategoryList);
                            }
                            else if (what == 60000007) {
                                Logger.d("BaseColumnFragment", "handleMessage: fetch content data success");
                                Logger.d("BaseColumnFragment", "isFromDiscover" + BaseColumnFragment.this.isFromDiscover);
                                // The global flag in ViewUtil limits the show_content post and the
                                // background statistics task to the first content load across
                                // instances. The local flag stops this instance from checking
                                // again.
                                if (!BaseColumnFragment.this.showContentEventSent) {
                                    final boolean contentViewLoadFinished = ViewUtil.getInstance().isContentViewLoadFinished();
                                    Logger.d("BaseColumnFragment", "showConntentView" + contentViewLoadFinished);
                                    if (!contentViewLoadFinished) {
                                        EventBusFactory.getInstance().getCommon().getPublisher().post(new EventMessage("show_content"));
                                        ViewUtil.getInstance().setContentViewLoadFinished(true);
                                        ThreadUtil.runOnNewBackgroundThread(new HomeDelayStatTask());
                                    }
                                    BaseColumnFragment.this.showContentEventSent = true;
                                }
                                Logger.e("BaseColumnFragment", "--keySet-- " + BaseColumnFragment.this.columnViewMap.keySet());
                                // Second pass: each wrapper is converted again, and only
                                // categories that already have a shell in columnViewMap are
                                // filled.
                                for (int j = 0; j < list.size(); ++j) {
                                    final CategoryWrapper categoryWrapper3;
                                    final CategoryWrapper categoryWrapper2 = categoryWrapper3 = list.get(j);
                                    Category category;
                                    if (categoryWrapper3.isBanner() && !BaseColumnFragment.this.isFromDiscover) {
                                        category = Category.transferBannerCategory(categoryWrapper3.getCategory());
                                    }
                                    else {
                                        category = Category.transferLogicCategory(categoryWrapper3.getCategory());
                                    }
                                    // The YOUMAYLIKE category is renamed to the localized title
                                    // and re-keyed in categoryMap. This lets the more button,
                                    // which looks categories up by their displayed title, still
                                    // find it.
                                    if (category.getCategoryId().equals("YOUMAYLIKE")) {
                                        final String name = BaseColumnFragment.this.getActivity().getResources().getString(R.string.m_recommand_for_you);
                                        BaseColumnFragment.this.categoryMap.remove(category.getName());
                                        category.setName(name);
                                        BaseColumnFragment.this.categoryMap.put(name, category);
                                    }
                                    Logger.e("BaseColumnFragment", "category id: " + category.getCategoryId());
                                    Logger.d("BaseColumnFragment", "category.getCategoryId()===" + category.getCategoryId() + ",categoryWrapper.isBanner()" + categoryWrapper2.isBanner());
                                    if (BaseColumnFragment.this.columnViewMap.containsKey(category.getCategoryId())) {
                                        // Only page 1 banners are filled. Vas and Vod entries are
                                        // collected in order and other types are skipped. The
                                        // total comes from contentNum when present, otherwise from
                                        // the item count: for example, 4 items with contentNum
                                        // "10" give 10, and with an empty contentNum they give 4.
                                        if (i == 1 && categoryWrapper2.isBanner() && !BaseColumnFragment.this.isFromDiscover) {
                                            final List<ContentWrapper> contentWrapperList = categoryWrapper2.getContentWrapperList();
                                            final List<Vod> bannerVods = new ArrayList<Vod>();
                                            if (contentWrapperList != null && contentWrapperList.size() != 0) {
                                                for (int k = 0; k < contentWrapperList.size(); ++k) {
                                                    final ContentWrapper contentWrapper = contentWrapperList.get(k);
                                                    if (contentWrapper.getType() == ContentWrapper.ContentWrapperType.VasContentWrapper) {
                                                        bannerVods.add(Vod.transferLogicVas(contentWrapper.getVas()));
                                                    }
                                                    else {
                                                        if (contentWrapper.getType() != ContentWrapper.ContentWrapperType.VodContentWrapper) {
                                                            continue;
                                                        }
                                                        bannerVods.add(Vod.transferLogicVod(contentWrapper.getVod()));
                                                    }
                                                }
                                                if (StringUtil.isEmpty(category.getContentNum())) {
                                                    BaseColumnFragment.this.bannerCountTotal = bannerVods.size();
                                                }
                                                else {
                                                    BaseColumnFragment.this.bannerCountTotal = MathUtils.parseInt(category.getContentNum());
                                                }
                                            }
                                            else {
                                                Logger.d("BaseColumnFragment", "contentWrapperList is empty");
                                            }
                                            Logger.d("BaseColumnFragment", "doGetColumnContentsSuccess-" + category + ",categoryId:" + category.getCategoryId() + ",vodListContent" + bannerVods + ",bannerCountTotal" + BaseColumnFragment.this.bannerCountTotal);
                                            BaseColumnFragment.this.updateColumnContents(category, bannerVods, BaseColumnFragment.this.bannerCountTotal, false);
                                        }
                                        else if (category.getHasChildren() == 1) {
                                            if (categoryWrapper2.getCategoryList() == null || categoryWrapper2.getCategoryList().isEmpty()) {
                                                continue;
                                            }
                                            final List<com.elrotec.plugable.api.videosdk.data.Category> categoryList = categoryWrapper2.getCategoryList();
                                            final List<Category> subCategories = new ArrayList<Category>();
                                            for (int index = 0; index < categoryList.size(); ++index) {
                                                subCategories.add(Category.transferLogicCategory(categoryList.get(index)));
                                            }
                                            // The total is the number of sub-categories, so three
                                            // children give a total of 3.
                                            BaseColumnFragment.this.countTotal = subCategories.size();
                                            final int countTotal = BaseColumnFragment.this.countTotal;
                                            BaseColumnFragment.this.currentColumnInfo = BaseColumnFragment.this.columnInfoMap.get(category.getCategoryId());
                                            // A shell registered in columnViewMap but missing from
                                            // columnInfoMap is only logged and left unchanged.
                                            if (BaseColumnFragment.this.currentColumnInfo == null) {
                                                Logger.w("BaseColumnFragment", "doGetSubColumnListSuccess, columnInfo is null, ingore.");
                                            }
                                            else {
                                                final View columnView = BaseColumnFragment.this.currentColumnInfo.columnView;
                                                final View viewById = columnView.findViewById(R.id.view_for_no_data);
                                                final View viewById2 = columnView.findViewById(R.id.has_result_layout);
                                                final View viewById3 = columnView.findViewById(R.id.tv_more);
                                                final View viewById4 = columnView.findViewById(R.id.title_tv_layout);
                                                ((TextView)columnView.findViewById(R.id.category_name)).setText(category.getName());
                                                // The view visibilities below follow the same
                                                // hidden, no-data and shown states that
                                                // updateColumnContents uses for item lists.
                                                if (-1 == countTotal) {
                                                    columnView.setVisibility(8);
                                                    viewById.setVisibility(0);
                                                    viewById2.setVisibility(8);
                                                    viewById4.setVisibility(8);
                                                    BaseColumnFragment.this.subVodUpLoadView.setVisibility(8);
                                                }
                                                else if (countTotal == 0 || subCategories.isEmpty()) {
                                                    columnView.setVisibility(8);
                                                    viewById.setVisibility(8);
                                                    viewById2.setVisibility(8);
                                                    viewById4.setVisibility(8);
                                                }
                                                else {
                                                    BaseColumnFragment.this.dataLoaded = true;
                                                    viewById4.setVisibility(0);
                                                    viewById2.setVisibility(0);
                                                    // A column whose layout tag is -1 passes its
                                                    // sub-categories to the onSubColumnsLoaded hook so a
                                                    // subclass can present them.
                                                    if ((int)columnView.getTag(-16777215) == -1) {
                                                        BaseColumnFragment.this.onSubColumnsLoaded(subCategories);
                                                        columnView.setVisibility(8);
                                                        viewById.setVisibility(8);
                                                        viewById2.setVisibility(8);
                                                        viewById4.setVisibility(8);
                                                        BaseColumnFragment.this.subVodUpLoadView.setVisibility(8);
                                                    }
                                                    viewById3.setVisibility(0);
                                                    columnView.setVisibility(0);
                                                }
                                            }
                                        }
                                        else if (!Boolean.valueOf(categoryWrapper2.isVodListSuccess())) {
                                            if (BaseColumnFragment.this.columnInfoMap.containsKey(category.getCategoryId())) {
                                                BaseColumnFragment.this.columnViewMap.remove(category.getCategoryId());
                                                BaseColumnFragment.this.contentContainer.removeView(BaseColumnFragment.this.findColumnInfo(category.getCategoryId()).columnView);
                                                BaseColumnFragment.this.columnInfoMap.remove(category.getCategoryId());
                                            }
                                            Logger.d("BaseColumnFragment", "categoryWrapper.getVodList() is not isGetSuccess");
                                        }
                                        else if (ArrayUtils.isEmpty(categoryWrapper2.getVodList())) {
                                            Logger.d("BaseColumnFragment", "categoryWrapper.getVodList() is null");
                                            BaseColumnFragment.this.updateColumnContents(category, null, 0, true);
                                        }
                                        else {
                                            final List<com.elrotec.plugable.api.videosdk.data.Vod> vodList = categoryWrapper2.getVodList();
                                            final List<Vod> vods = new ArrayList<Vod>();
                                            for (int index2 = 0; index2 < vodList.size(); ++index2) {
                                                vods.add(Vod.transferLogicVod(vodList.get(index2)));
                                            }
                                            // The total uses contentNum when present, otherwise
                                            // the number of converted items. If contentNum does
                                            // not parse, only a log entry is written and
                                            // countTotal keeps its previous value.
                                            if (StringUtil.isEmpty(category.getContentNum())) {
                                                BaseColumnFragment.this.countTotal = vods.size();
                                            }
                                            else {
                                                try {
                                                    BaseColumnFragment.this.countTotal = Integer.parseInt(category.getContentNum());
                                                }
                                                catch (NumberFormatException ex) {
                                                    Logger.e("BaseColumnFragment", "doGetRootColumnContentSuccess  countTotal parseInt has error " + ex.getMessage());
                                                }
                                            }
                                            // For categories with hasChildren of -1, the wrapper's
                                            // own item total overrides the value computed above.
                                            if (category.getHasChildren() == -1) {
                                                BaseColumnFragment.this.countTotal = categoryWrapper2.getVodCountTotal();
                                            }
                                            Logger.d("BaseColumnFragment", "category.getCategoryId()" + category.getCategoryId() + "countTotal" + BaseColumnFragment.this.countTotal);
                                            // The separator is shown when a banner with a non-zero
                                            // total was seen, when this wrapper is not at index 1
                                            // of the current list, or when hasGenre is set. For
                                            // example, the wrapper at index 1 with no banner and
                                            // no genre gets no separator.
                                            final boolean b2 = (BaseColumnFragment.this.bannerPresent && BaseColumnFragment.this.bannerCountTotal != 0) || j != 1 || BaseColumnFragment.this.hasGenre;
                                            BaseColumnFragment.this.updateColumnContents(category, vods, BaseColumnFragment.this.countTotal, b2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
    }
    
    /**
     * Entry point for the host. It defers until the view exists, reruns initData if a retry was
     * requested, and otherwise calls loadData once; after a first page has been shown, later calls
     * return early.
     */
    public void externalInitFragment() {
        Logger.e("BaseColumnFragment", "TIMECOUNT.external:" + System.currentTimeMillis());
        if (!this.viewCreated) {
            this.externalInitPending = true;
            return;
        }
        this.externalInitPending = false;
        if (this.retryRequested) {
            this.retryRequested = false;
            this.initData();
            return;
        }
        if (this.hasExternalInitData) {
            Logger.w("BaseColumnFragment", "externalInitFragment: hasExternalInitData");
            return;
        }
        this.loadData();
    }
    
    protected static void onRetry() {
    }
    
    /**
     * Needs a non-empty pre-check key, otherwise it shows the error view and returns. On success
     * it rebuilds both layout maps from configuration, optionally adds the YOUMAYLIKE layout,
     * keeps a saved copy of the configuration, and then starts the first-page request.
     */
    protected final void initData() {
        Logger.d("BaseColumnFragment", "initData start.");
        boolean b = false;
        if (!TextUtils.isEmpty(this.getPreCheckKey())) {
            b = true;
            this.refreshLayout.getRefreshableView().setOnTouchListener(null);
        }
        else {
            this.showNetworkError();
        }
        if (!b) {
            Logger.i(this.getLogTag(), "initView, preCheck return false.");
            return;
        }
        this.categoryLayoutMap.clear();
        this.categoryRefreshMap.clear();
        final String allCategoryLayout = LoginConfig.getInstance().getAllCategoryLayout();
        ColumnHelpUtils.parseCategoryLayout(allCategoryLayout, this.categoryLayoutMap, this.categoryRefreshMap);
        // Measured before the YOUMAYLIKE entry is added, so that injected entry does not count as
        // parsed configuration when deciding whether to save it or fall back.
        final boolean hasParsedLayout = !this.categoryLayoutMap.isEmpty();
        if (!ProjectUtils.youMayLikeSwitchOn()) {
            Logger.i("BaseColumnFragment", "addYouMayLikeColume: do not config you may like return");
        }
        else {
            int refreshValue = 0;
            if (ProjectUtils.refreshValue()) {
                refreshValue = 1;
            }
            final int layoutValue = ProjectUtils.layoutValue();
            Logger.i("BaseColumnFragment", "addYouMayLikeColume: configRefresh is " + refreshValue + " configLayout " + layoutValue);
            this.categoryLayoutMap.put("YOUMAYLIKE", layoutValue);
            final String name = this.getActivity().getResources().getString(R.string.m_recommand_for_you);
            // initData can run before onCreateView has created a wrapper; in that case a wrapper
            // is created here so the YOUMAYLIKE fields have somewhere to go.
            if (this.tabIdWrapper == null) {
                this.tabIdWrapper = this.createTabIdWrapper();
            }
            this.tabIdWrapper.setYouMayLikeCategoryName(name);
            this.tabIdWrapper.setYouMayLikeCategoryId("YOUMAYLIKE");
        }
        // A configuration that parsed into at least one entry is saved under "category_layout".
        // When the live configuration parses to nothing, the saved copy is parsed instead.
        if (hasParsedLayout) {
            ViewUtils.saveSPData(this.getActivity(), "category_layout", allCategoryLayout);
        }
        if (!hasParsedLayout) {
            ColumnHelpUtils.parseCategoryLayout((String)ViewUtils.getSPData(this.getActivity(), "category_layout", (Object)null), this.categoryLayoutMap, this.categoryRefreshMap);
        }
        // The first-page request clears all columns before fetching, so initData can be rerun on
        // retry without leaving duplicate columns.
        this.requestProxy.requestFirst();
    }
    
    /**
     * Hides loading, no-data and content, then picks the error variant: a server-error view when
     * the network is available, otherwise a no-network view.
     */
    private void showNetworkError() {
        this.loadingAnimation.stop();
        this.loadingAnimating = false;
        this.loadingLayout.setVisibility(8);
        this.noDataLayout.setVisibility(8);
        this.refreshLayout.setVisibility(8);
        this.networkErrorView.setVisibility(0);
        if (NetWorkUtils.isNetworkAvailable(this.getActivity())) {
            this.networkErrorView.showNetworkErrorView();
            return;
        }
        this.networkErrorView.showNetworkNoView();
    }
    
    /**
     * Any wrapper still registered from an earlier view is unregistered before a new one carrying
     * dataHandler is registered. Without this step, results for the old wrapper could still reach
     * this handler.
     */
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.contentService = (IServiceContent)Framework.getInstance().findService("content.IServiceContent");
        if (this.tabIdWrapper != null) {
            this.contentService.unRegisterTabHandler(this.tabIdWrapper);
        }
        (this.tabIdWrapper = this.createTabIdWrapper()).setHandler(this.dataHandler);
        this.contentService.registerTabHandler(this.tabIdWrapper);
        final View inflate = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_columns_common_layout, (ViewGroup)null);
        this.loadingLayout = (RelativeLayout)inflate.findViewById(R.id.loading_layout);
        final ImageView imageView = (ImageView)inflate.findViewById(R.id.iv_loading);
        // The skin check chooses between two animation drawables. A missing resource is only
        // logged, and the image is left without the animation.
        try {
            if (AppUtils.isTelnorDarkSkin()) {
                this.loadingAnimation = (AnimationDrawable)this.getResources().getDrawable(R.drawable.loadingview_anim_telnor_dark);
            }
            else {
                this.loadingAnimation = (AnimationDrawable)this.getResources().getDrawable(R.drawable.loadingview_anim);
            }
            imageView.setImageDrawable(this.loadingAnimation);
        }
        catch (Resources.NotFoundException ex) {
            Logger.e("BaseColumnFragment", ex.getMessage());
        }
        this.noDataLayout = (View)inflate.findViewById(R.id.no_data_layout);
        (this.networkErrorView = (NetworkExceptionView)inflate.findViewById(R.id.server_failed_layout)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(final View view) {
                if (NetStateUtils.getNetWorkState(BaseColumnFragment.this.mContext) == -1) {
                    BaseColumnFragment.this.networkErrorView.setVisibility(0);
                }
                else {
                    BaseColumnFragment.this.networkErrorView.setVisibility(8);
                    BaseColumnFragment.this.showLoading();
                }
                BaseColumnFragment.this.retryRequested = true;
                BaseColumnFragment.onRetry();
            }
        });
        (this.refreshLayout = (PullToRefreshScrollView)inflate.findViewById(R.id.scrollview_layout)).setPage(3);
        this.refreshLayout.setPullRefreshEnabled(true);
        this.refreshLayout.setPullLoadEnabled(true);
        this.refreshLayout.initHeaderLayout();
        this.refreshLayout.setOnRefreshListener((PullToRefreshBase.OnRefreshListener)new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            // A pull-down starts a full reload. The mode must be set to REFRESH before
            // sendRequest, because sendRequest re-registers the wrapper only in that mode, and the
            // footer flag is cleared so the no-content footer can appear again.
            public final void onPullDownToRefresh(final PullToRefreshBase<ScrollView> pullToRefreshBase) {
                Logger.d("DebugProcedure", "RequestProxy refresh");
                BaseColumnFragment.this.requestDataMode = RequestDataMode.REFRESH;
                BaseColumnFragment.this.noMoreContentShown = false;
                BaseColumnFragment.this.clearColumns();
                BaseColumnFragment.this.sendRequest();
                BaseColumnFragment.this.refreshLayout.setPullLoadEnabled(true);
            }
            
            // A pull-up asks the service whether more pages exist. When more exist, a sendRequest
            // result of 0 keeps loading enabled and any other result ends the pull-up at once.
            public final void onPullUpToRefresh(final PullToRefreshBase<ScrollView> pullToRefreshBase) {
                final boolean tabCategoryHasMore = BaseColumnFragment.this.contentService.tabCategoryHasMore(BaseColumnFragment.this.tabIdWrapper);
                Logger.d("BaseColumnFragment", "hasMore :" + tabCategoryHasMore);
                if (tabCategoryHasMore) {
                    BaseColumnFragment.this.refreshLayout.getFooterLoadingLayout().setVisibility(0);
                    BaseColumnFragment.this.requestDataMode = RequestDataMode.LOAD;
                    Logger.e("BaseColumnFragment", "requestDataMode-doLoadRequest" + BaseColumnFragment.this.requestDataMode);
                    if (BaseColumnFragment.this.sendRequest() == 0) {
                        BaseColumnFragment.this.refreshLayout.setPullLoadEnabled(true);
                    }
                    else {
                        BaseColumnFragment.this.refreshLayout.onPullUpRefreshComplete();
                    }
                }
                else {
                    BaseColumnFragment.this.refreshLayout.getFooterLoadingLayout().setVisibility(8);
                    // With no more pages, the footer is added once and the page scrolls by its
                    // height. The scroll is posted because the footer's measured height is known
                    // only after the next layout pass.
                    if (!BaseColumnFragment.this.noMoreContentShown) {
                        final View inflate = LayoutInflater.from(BaseColumnFragment.this.mContext).inflate(R.layout.bottom_no_content, (ViewGroup)null);
                        BaseColumnFragment.this.contentContainer.addView(inflate);
                        BaseColumnFragment.this.noMoreContentShown = true;
                        BaseColumnFragment.this.contentScrollView.setFocusable(false);
                        BaseColumnFragment.this.contentScrollView.post((Runnable)new Runnable() {
                            @Override
                            public final void run() {
                                BaseColumnFragment.this.contentScrollView.smoothScrollTo(0, BaseColumnFragment.this.contentScrollView.getScrollY() + inflate.getMeasuredHeight());
                            }
                        });
                    }
                    BaseColumnFragment.this.refreshLayout.onPullUpRefreshComplete();
                }
            }
        });
        // The column container sits inside the scroll view's content layout, so every column view
        // added later scrolls with the page.
        final View inflate2 = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_columns_content_layout, (ViewGroup)null);
        this.refreshLayout.getRefreshableView().addView(inflate2);
        this.contentContainer = (LinearLayout)inflate2.findViewById(R.id.column_layout_container);
        this.subVodUpLoadView = inflate.findViewById(R.id.category_sub_vod_up_load);
        this.contentScrollView = this.refreshLayout.getRefreshableView();
        // Called last, so subclasses can use every view field assigned above.
        this.setupViews();
        Logger.d("BaseColumnFragment", "fragment oncreate" + System.currentTimeMillis());
        return inflate;
    }
    
    protected abstract void setupViews();
    
    /**
     * viewCreated is set before the pending external init is replayed; otherwise
     * externalInitFragment would defer itself again.
     */
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.showLoading();
        this.viewCreated = true;
        if (this.externalInitPending) {
            this.externalInitFragment();
        }
    }
    
    /**
     * Reads the second '@' segment as the page number, defaulting to 0. Identifiers of two
     * characters or fewer, or ones without '@', give 0. For example "tab@2@x" gives 2, "a@1" gives
     * 1 and "ab" gives 0.
     */
    private static int parsePageIndex(final TabMsgObjWrapper tabMsgObjWrapper) {
        int pageIndex = 0;
        if (tabMsgObjWrapper.getCurrentPageIdentifier().length() > 2) {
            final String[] split = tabMsgObjWrapper.getCurrentPageIdentifier().split("@");
            if (split.length >= 2) {
                pageIndex = MathUtils.parseInt(split[1], 0);
                Logger.d("BaseColumnFragment", "strs==========" + pageIndex);
            }
        }
        return pageIndex;
    }
    
    /**
     * Builds one shell per category that is not hidden and has no ColumnInfo yet. A shell holds
     * placeholder items sized to its layout, and is added to the container in list order.
     * Afterwards it shows the content area and completes the running request according to its
     * mode.
     */
    private void onGetRootCategoryListSuccess(final List<Category> list) {
        for (int i = 0; i < list.size(); ++i) {
            final Category category = list.get(i);
            if (this.isHiddenCategory(category)) {
                Logger.d("BaseColumnFragment", "doGetRootColumnListSuccess: is hidden category.id " + category.getCategoryId());
            }
            else if (this.findColumnInfo(category.getCategoryId()) == null) {
                boolean b2 = true;
                // A category without a layout entry is still built, with layout 1. A layout-8
                // category with hasChildren of -1 is skipped when configuration neither shows it
                // nor marks it as a banner.
                if (this.categoryLayoutMap.get(category.getCategoryId()) == null) {
                    Logger.d("BaseColumnFragment", "category.getCategoryId() is null return");
                }
                else {
                    Logger.d("BaseColumnFragment", "category.getCategoryId()-id值" + category.getCategoryId() + "布局类型" + this.categoryLayoutMap.get(category.getCategoryId()) + "是否要筛选" + (category.getHasChildren() == -1) + "是否展示" + LoginConfig.getInstance().showCategory(category.getCategoryId()));
                    if (this.categoryLayoutMap.get(category.getCategoryId()) == 8 && category.getHasChildren() == -1 && !LoginConfig.getInstance().showCategory(category.getCategoryId()) && !LoginConfig.getInstance().isBanner(category.getCategoryId())) {
                        b2 = false;
                    }
                }
                Logger.d("BaseColumnFragment", "isShowEight" + b2);
                if (b2) {
                    final ColumnInfo columnInfo = new ColumnInfo();
                    final String categoryId = category.getCategoryId();
                    final Integer value = this.categoryLayoutMap.get(categoryId);
                    final Integer value2 = this.categoryRefreshMap.get(categoryId);
                    Logger.d(this.getLogTag(), "getColumnView: " + value + ", refresh: " + value2);
                    Integer value3;
                    // Missing configuration falls back to layout 1 and refresh 0.
                    if (value == null) {
                        value3 = 1;
                    }
                    else {
                        value3 = value;
                    }
                    Integer value4;
                    if (value2 == null) {
                        value4 = 0;
                    }
                    else {
                        value4 = value2;
                    }
                    // Banners are forced to view type -1 with refresh off. hasGenre is taken from
                    // this banner, so when several banners appear the last one decides.
                    final boolean banner = LoginConfig.getInstance().isBanner(categoryId);
                    Integer value5;
                    if (banner) {
                        value5 = -1;
                        value3 = -1;
                        value4 = 0;
                        this.hasGenre = LoginConfig.getInstance().hasGenre(categoryId);
                    }
                    else {
                        value5 = value3;
                    }
                    // The view type and refresh flag choose the inflated column view. The category
                    // is stored as the view's default tag.
                    final View viewByType = ColumnHelpUtils.getViewByType(this.getActivity(), value5, value4);
                    columnInfo.columnView = viewByType;
                    viewByType.setTag((Object)category);
                    // Initial shell state: loading container and no-data view hidden, result area
                    // and title shown, more link hidden until content arrives.
                    viewByType.findViewById(R.id.load_data_container).setVisibility(8);
                    final View viewById = viewByType.findViewById(R.id.view_for_no_data);
                    viewById.setVisibility(8);
                    final View viewById2 = viewByType.findViewById(R.id.has_result_layout);
                    viewById2.setVisibility(0);
                    final View viewById3 = viewByType.findViewById(R.id.tv_more);
                    viewById3.setVisibility(8);
                    final View viewById4 = viewByType.findViewById(R.id.title_tv_layout);
                    viewById4.setVisibility(0);
                    ((TextView)viewByType.findViewById(R.id.category_name)).setText((CharSequence)category.getName());
                    final LinearLayout linearLayout = (LinearLayout)viewByType.findViewById(R.id.ll_iv_more);
                    final ImageView imageView = (ImageView)viewByType.findViewById(R.id.iv_more);
                    imageView.setImageResource(R.mipmap.common_right);
                    ViewUtils.setImageAutoMirrored(imageView, true);
                    // Marking data as loaded here means an empty category list arriving later will
                    // not replace shells already on screen with the no-data layout.
                    this.dataLoaded = true;
                    final RecyclerView recyclerView = (RecyclerView)viewByType.findViewById(R.id.horiz_list_view);
                    final RecyclerView recyclerView2 = (RecyclerView)viewByType.findViewById(R.id.horiz_list_view1);
                    final View viewById5 = viewByType.findViewById(R.id.column_refresh_layout);
                    // The shuffle control is shown only when the view has one and the category's
                    // refresh flag is 1.
                    if (viewById5 != null && value4 == 1) {
                        viewById5.setVisibility(0);
                    }
                    // Banner shells stay fully hidden while the content pass fills them.
                    if (banner) {
                        viewByType.setVisibility(8);
                        viewById.setVisibility(8);
                        viewById2.setVisibility(8);
                        viewById4.setVisibility(8);
                        linearLayout.setVisibility(8);
                        this.subVodUpLoadView.setVisibility(8);
                    }
                    else if (value3.intValue() == 2) {
                        final VodOtherAdapter adapter = new VodOtherAdapter(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 1, 3), this.getActivity(), false, this.getPageSource());
                        recyclerView.setAdapter(adapter);
                        recyclerView.addItemDecoration(new GridSpacingDecoration(2));
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 2, 1, false));
                        final VodOneAdapter oneItemAdapter = new VodOneAdapter(this.getActivity(), 2, this.isFromDiscover, null);
                        oneItemAdapter.sourceName = this.getPageSource();
                        oneItemAdapter.setData(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 0, 1));
                        recyclerView2.setAdapter(oneItemAdapter);
                        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
                        layoutManager.setOrientation(1);
                        recyclerView2.setNestedScrollingEnabled(false);
                        recyclerView2.setLayoutManager(layoutManager);
                        columnInfo.columnType = 2;
                        columnInfo.otherAdapter = adapter;
                        columnInfo.oneItemAdapter = oneItemAdapter;
                        columnInfo.horizRecyclerView = recyclerView;
                        columnInfo.horizView = recyclerView2;
                    }
                    else if (value3.intValue() == 3) {
                        final VodOneAdapter oneItemAdapter2 = new VodOneAdapter(this.getActivity(), 3, this.isFromDiscover, null);
                        oneItemAdapter2.sourceName = this.getPageSource();
                        oneItemAdapter2.setData(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 0, 3));
                        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(this.getContext());
                        recyclerView2.setAdapter(oneItemAdapter2);
                        layoutManager2.setOrientation(1);
                        recyclerView2.setNestedScrollingEnabled(false);
                        recyclerView2.setLayoutManager(layoutManager2);
                        columnInfo.columnType = 3;
                        columnInfo.oneItemAdapter = oneItemAdapter2;
                        columnInfo.horizView = recyclerView2;
                    }
                    else if (value3.intValue() == 4 || value3.intValue() == 18) {
                        final boolean b3 = 18 == value3.intValue();
                        final HorizontalVodAdapter horizontalVodAdapter = new HorizontalVodAdapter(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 0, 6), this.getActivity(), this.getPageSource(), b3);
                        final LinearLayoutManager layoutManager3 = new LinearLayoutManager(this.getContext());
                        recyclerView.setAdapter(horizontalVodAdapter);
                        layoutManager3.setOrientation(0);
                        recyclerView.setNestedScrollingEnabled(true);
                        recyclerView.setLayoutManager(layoutManager3);
                        columnInfo.columnType = 4;
                        columnInfo.horizalAdapter = horizontalVodAdapter;
                        columnInfo.horizRecyclerView = recyclerView;
                    }
                    else if (value3.intValue() == 5) {
                        final VodOtherAdapter adapter2 = new VodOtherAdapter(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 0, 4), this.getActivity(), false, this.getPageSource());
                        recyclerView.setAdapter(adapter2);
                        recyclerView.addItemDecoration(new GridSpacingDecoration(2));
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 2, 1, false));
                        columnInfo.columnType = 5;
                        columnInfo.otherAdapter = adapter2;
                        columnInfo.horizRecyclerView = recyclerView;
                    }
                    else if (value3.intValue() == 6) {
                        final VodOtherAdapter adapter3 = new VodOtherAdapter(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 0, 6), this.getActivity(), true, this.getPageSource());
                        recyclerView.setAdapter(adapter3);
                        recyclerView.addItemDecoration(new GridSpacingDecoration(3));
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 3, 1, false));
                        columnInfo.columnType = 6;
                        columnInfo.otherAdapter = adapter3;
                        columnInfo.horizRecyclerView = recyclerView;
                    }
                    else if (value3.intValue() == 7) {
                        final VodOneAdapter oneItemAdapter3 = new VodOneAdapter(this.getActivity(), 7, this.isFromDiscover, null);
                        oneItemAdapter3.sourceName = this.getPageSource();
                        oneItemAdapter3.setData(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 0, 1));
                        final LinearLayoutManager layoutManager4 = new LinearLayoutManager(this.getContext());
                        recyclerView2.setAdapter(oneItemAdapter3);
                        layoutManager4.setOrientation(1);
                        recyclerView2.setNestedScrollingEnabled(false);
                        recyclerView2.setLayoutManager(layoutManager4);
                        final VodOtherAdapter adapter4 = new VodOtherAdapter(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 1, 5), this.getActivity(), false, this.getPageSource());
                        recyclerView.setAdapter(adapter4);
                        recyclerView.addItemDecoration(new GridSpacingDecoration(2));
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 2, 1, false));
                        columnInfo.columnType = 2;
                        columnInfo.otherAdapter = adapter4;
                        columnInfo.oneItemAdapter = oneItemAdapter3;
                        columnInfo.horizRecyclerView = recyclerView;
                        columnInfo.horizView = recyclerView2;
                    }
                    else if (value3.intValue() == 8) {
                        final VodOneAdapter oneItemAdapter4 = new VodOneAdapter(this.getActivity(), 8, this.isFromDiscover, new RefreshCallback() {
                            @Override
                            public final void refresh() {
                                BaseColumnFragment.this.openCategory(category);
                            }
                        });
                        oneItemAdapter4.category = category;
                        oneItemAdapter4.sourceName = this.getPageSource();
                        oneItemAdapter4.setData(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 0, 1));
                        final LinearLayoutManager layoutManager5 = new LinearLayoutManager(this.getContext());
                        recyclerView2.setAdapter(oneItemAdapter4);
                        layoutManager5.setOrientation(1);
                        recyclerView2.setNestedScrollingEnabled(false);
                        recyclerView2.setLayoutManager(layoutManager5);
                        viewById4.setVisibility(8);
                        columnInfo.columnType = 8;
                        columnInfo.oneItemAdapter = oneItemAdapter4;
                        columnInfo.horizView = recyclerView2;
                    }
                    else if (value3.intValue() == 9) {
                        final VodOneAdapter oneItemAdapter5 = new VodOneAdapter(this.getActivity(), 9, this.isFromDiscover, null);
                        oneItemAdapter5.sourceName = this.getPageSource();
                        oneItemAdapter5.setData(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 0, 1));
                        final LinearLayoutManager layoutManager6 = new LinearLayoutManager(this.getContext());
                        recyclerView2.setAdapter(oneItemAdapter5);
                        layoutManager6.setOrientation(1);
                        recyclerView2.setNestedScrollingEnabled(false);
                        recyclerView2.setLayoutManager(layoutManager6);
                        final VodOtherAdapter adapter5 = new VodOtherAdapter(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 1, 9), this.getActivity(), false, this.getPageSource());
                        recyclerView.setAdapter(adapter5);
                        recyclerView.addItemDecoration(new GridSpacingDecoration(2));
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 2, 1, false));
                        columnInfo.columnType = 9;
                        columnInfo.oneItemAdapter = oneItemAdapter5;
                        columnInfo.otherAdapter = adapter5;
                        columnInfo.horizRecyclerView = recyclerView;
                        columnInfo.horizView = recyclerView2;
                    }
                    else if (value3.intValue() == 10) {
                        final VodOneAdapter oneItemAdapter6 = new VodOneAdapter(this.getActivity(), 10, this.isFromDiscover, null);
                        oneItemAdapter6.sourceName = this.getPageSource();
                        oneItemAdapter6.setData(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 0, 1));
                        final LinearLayoutManager layoutManager7 = new LinearLayoutManager(this.getContext());
                        recyclerView2.setAdapter(oneItemAdapter6);
                        layoutManager7.setOrientation(1);
                        recyclerView2.setNestedScrollingEnabled(false);
                        recyclerView2.setLayoutManager(layoutManager7);
                        final VodOtherAdapter adapter6 = new VodOtherAdapter(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 1, 4), this.getActivity(), true, this.getPageSource());
                        recyclerView.setAdapter(adapter6);
                        recyclerView.addItemDecoration(new GridSpacingDecoration(3));
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 3, 1, false));
                        columnInfo.columnType = 10;
                        columnInfo.oneItemAdapter = oneItemAdapter6;
                        columnInfo.otherAdapter = adapter6;
                        columnInfo.horizRecyclerView = recyclerView;
                        columnInfo.horizView = recyclerView2;
                    }
                    else {
                        final VodOtherAdapter adapter7 = new VodOtherAdapter(ColumnHelpUtils.getVodList(BaseColumnFragment.placeholderVods, 0, 6), this.getActivity(), false, this.getPageSource());
                        recyclerView.setAdapter(adapter7);
                        recyclerView.addItemDecoration(new GridSpacingDecoration(2));
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 2, 1, false));
                        columnInfo.columnType = 1;
                        columnInfo.otherAdapter = adapter7;
                        columnInfo.horizRecyclerView = recyclerView;
                    }
                    // The more-link container is hidden here and shown later by setupMoreButton
                    // only when the total exceeds the cells shown.
                    viewById3.setVisibility(0);
                    linearLayout.setVisibility(8);
                    viewByType.setVisibility(0);
                    this.columnInfoMap.put(category.getCategoryId(), columnInfo);
                    Logger.d("BaseColumnFragment", "getColumnView===testColumnInfoList" + this.columnInfoMap);
                    final View columnView2 = columnInfo.columnView;
                    // A category id is added to the container only once, so repeated list results
                    // for the same tab do not duplicate columns.
                    if (!this.columnViewMap.containsKey(category.getCategoryId())) {
                        this.columnViewMap.put(category.getCategoryId(), columnView2);
                        this.contentContainer.addView(columnView2);
                    }
                }
            }
        }
        Logger.e("BaseColumnFragment", "showContentView");
        this.loadingAnimation.stop();
        this.loadingAnimating = false;
        this.loadingLayout.setVisibility(8);
        this.noDataLayout.setVisibility(8);
        this.networkErrorView.setVisibility(8);
        this.refreshLayout.setVisibility(0);
        Logger.e("BaseColumnFragment", "showContentView--requestDataEnd" + this.requestDataMode);
        // The mode checks run one after another, but finishRequest resets the mode to NONE, so at
        // most one of them applies per call. A FIRST result also marks external init data as
        // present.
        if (this.requestDataMode == RequestDataMode.FIRST) {
            this.hasExternalInitData = true;
            this.finishRequest();
        }
        if (this.requestDataMode == RequestDataMode.REFRESH) {
            Logger.d("BaseColumnFragment", "requestDataMode-requestDataEnd" + this.requestDataMode);
            this.refreshLayout.onPullDownRefreshComplete();
            this.refreshLayout.setRefreshTime(null);
            this.finishRequest();
        }
        // After a pull-up load, the page is nudged down 80 pixels once layout has run, to reveal
        // the newly added columns.
        if (this.requestDataMode == RequestDataMode.LOAD) {
            this.refreshLayout.onPullUpRefreshComplete();
            this.contentScrollView.setFocusable(false);
            this.contentScrollView.post(new Runnable() {
                @Override
                public final void run() {
                    BaseColumnFragment.this.contentScrollView.smoothScrollTo(0, BaseColumnFragment.this.contentScrollView.getScrollY() + 80);
                }
            });
            this.finishRequest();
        }
    }
    
    /**
     * Hook for subclasses; by default every category gets a column.
     */
    protected boolean isHiddenCategory(final Category category) {
        return false;
    }
    
    /**
     * Drops all columns and the banner and error flags; categoryMap and the totals are kept.
     */
    final void clearColumns() {
        Logger.d("BaseColumnFragment", "wo remove " + this.requestDataMode);
        this.bannerPresent = false;
        this.listErrorReported = false;
        if (this.contentContainer.getChildCount() != 0) {
            this.contentContainer.removeAllViews();
        }
        if (!this.columnViewMap.isEmpty()) {
            this.columnViewMap.clear();
        }
        if (!this.columnInfoMap.isEmpty()) {
            this.columnInfoMap.clear();
        }
    }
    
    /**
     * Sets FIRST mode and clears the columns before fetching. sendRequest reads both the mode and
     * the empty column map to decide whether to re-register.
     */
    protected final void requestFirstPage() {
        this.requestDataMode = RequestDataMode.FIRST;
        this.noMoreContentShown = false;
        this.clearColumns();
        this.sendRequest();
    }
    
    protected abstract void loadData();
    
    /**
     * Resets the mode and dismisses the host's waiting indicator. This relies on the host activity
     * being a BaseActivity and skips the step when the fragment is detached.
     */
    private void finishRequest() {
        Logger.d("BaseColumnFragment", "requestDataMode-doRequestEnd" + this.requestDataMode);
        this.requestDataMode = RequestDataMode.NONE;
        if (this.getActivity() != null) {
            ((BaseActivity)this.getActivity()).dismissWaiting();
        }
    }
    
    /**
     * Re-registers the tab wrapper with the service before a refresh, or before a first request
     * when no columns exist, then asks for the category list and returns the service's result
     * code.
     */
    final int sendRequest() {
        Logger.d("BaseColumnFragment", "RequestDataMode-sendRequest" + this.requestDataMode + ",columnInfoMap.isEmpty():" + this.columnInfoMap.isEmpty());
        if (this.requestDataMode == RequestDataMode.REFRESH) {
            this.contentService.unRegisterTabHandler(this.tabIdWrapper);
            this.contentService.registerTabHandler(this.tabIdWrapper);
        }
        else if (this.requestDataMode == RequestDataMode.FIRST && this.columnInfoMap.isEmpty()) {
            this.contentService.unRegisterTabHandler(this.tabIdWrapper);
            this.contentService.registerTabHandler(this.tabIdWrapper);
        }
        return this.contentService.fetcherTabCategoryList(this.tabIdWrapper);
    }
    
    /**
     * Fills one existing column. The list argument is the items, n the total available and b
     * whether the separator shows. A null list or n of -1 shows the column's no-data view; n of 0
     * or an empty list hides the column entirely. Otherwise the adapters receive layout-sized
     * slices and the more link appears when n exceeds the cells shown.
     */
    private void updateColumnContents(final Category category, final List<Vod> list, final int n, final boolean b) {
        this.currentColumnInfo = this.columnInfoMap.get(category.getCategoryId());
        // This assumes a ColumnInfo exists for the category; the fill pass calls this only for ids
        // present in columnViewMap.
        final View columnView = this.currentColumnInfo.columnView;
        Logger.d("BaseColumnFragment", "doGetColumnContentsSuccess---parentCategory" + category.getCategoryId() + "columnInfo-getColumnView" + this.currentColumnInfo.columnView);
        // layout type and refresh flag kept as tags on the column view
        final int intValue = (int)columnView.getTag(-16777215);
        final int intValue2 = (int)columnView.getTag(-16777214);
        final View viewById = columnView.findViewById(R.id.view_for_no_data);
        final View viewById2 = columnView.findViewById(R.id.has_result_layout);
        final View viewById3 = columnView.findViewById(R.id.column_refresh_layout);
        final View viewById4 = columnView.findViewById(R.id.tv_more);
        final View viewById5 = columnView.findViewById(R.id.jiange);
        final View viewById6 = columnView.findViewById(R.id.title_tv_layout);
        final LinearLayout linearLayout = (LinearLayout)columnView.findViewById(R.id.ll_iv_more);
        final ImageView imageView = (ImageView)columnView.findViewById(R.id.iv_more);
        imageView.setImageResource(R.mipmap.common_right);
        ViewUtils.setImageAutoMirrored(imageView, true);
        final TextView textView = (TextView)columnView.findViewById(R.id.category_name);
        textView.setText((CharSequence)category.getName());
        final RecyclerView recyclerView = (RecyclerView)columnView.findViewById(R.id.horiz_list_view);
        final RecyclerView recyclerView2 = (RecyclerView)columnView.findViewById(R.id.horiz_list_view1);
        final HorizontalVodAdapter horizalAdapter = this.currentColumnInfo.horizalAdapter;
        final VodOneAdapter oneItemAdapter = this.currentColumnInfo.oneItemAdapter;
        final VodOtherAdapter otherAdapter = this.currentColumnInfo.otherAdapter;
        // Every adapter present gets the real category, replacing a shell whose adapters were
        // built without one.
        if (horizalAdapter != null) {
            horizalAdapter.category = category;
        }
        if (oneItemAdapter != null) {
            oneItemAdapter.category = category;
        }
        if (otherAdapter != null) {
            otherAdapter.category = category;
        }
        if (list != null && -1 != n) {
            if (n == 0 || list.isEmpty()) {
                columnView.setVisibility(8);
                viewById.setVisibility(8);
                viewById2.setVisibility(8);
                viewById6.setVisibility(8);
                linearLayout.setVisibility(8);
                return;
            }
            // Reaching this point sets dataLoaded, which the empty-list handling relies on.
            this.dataLoaded = true;
            viewById6.setVisibility(0);
            viewById2.setVisibility(0);
            if (viewById3 != null && intValue2 == 1) {
                viewById3.setVisibility(0);
            }
            viewById4.setVisibility(0);
            columnView.setVisibility(0);
            // Layout 8 always hides its separator and title. Other layouts except -1 follow the b
            // flag.
            if (intValue == 8) {
                viewById5.setVisibility(8);
                viewById6.setVisibility(8);
            }
            else if (intValue != -1) {
                if (b) {
                    viewById5.setVisibility(0);
                }
                else {
                    viewById5.setVisibility(8);
                }
            }
            // Banner columns are filled upstream but kept hidden here.
            if (intValue == -1) {
                columnView.setVisibility(8);
                viewById.setVisibility(8);
                viewById2.setVisibility(8);
                viewById6.setVisibility(8);
                linearLayout.setVisibility(8);
                this.subVodUpLoadView.setVisibility(8);
            }
            else if (intValue == 1 || intValue == 6) {
                if (otherAdapter != null) {
                    otherAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 6));
                }
                this.setupMoreButton(linearLayout, n, 6, textView.getText().toString());
                if (viewById3 != null && intValue2 == 1) {
                    // The shuffle reorders the same list instance in place, then re-slices it into
                    // the adapter and reattaches the adapter. Meanwhile the refresh icon turns
                    // once through 360 degrees over 500 ms about its own center.
                    viewById3.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                        public final void onClick(final View view) {
                            Collections.shuffle(list);
                            final ImageView imageView = (ImageView)view.findViewById(R.id.column_refresh_image);
                            final RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                            rotateAnimation.setDuration(500L);
                            rotateAnimation.setRepeatCount(0);
                            imageView.startAnimation(rotateAnimation);
                            if (otherAdapter != null) {
                                otherAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 6));
                                recyclerView.setAdapter(otherAdapter);
                            }
                        }
                    });
                }
            }
            else if (intValue == 2) {
                if (otherAdapter != null) {
                    otherAdapter.setData(ColumnHelpUtils.getVodList(list, 1, 3));
                }
                if (oneItemAdapter != null) {
                    oneItemAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 1));
                }
                this.setupMoreButton(linearLayout, n, 3, textView.getText().toString());
                if (viewById3 != null && intValue2 == 1) {
                    viewById3.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                        public final void onClick(final View view) {
                            Collections.shuffle(list);
                            final ImageView imageView = (ImageView)view.findViewById(R.id.column_refresh_image);
                            final RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                            rotateAnimation.setDuration(500L);
                            rotateAnimation.setRepeatCount(0);
                            imageView.startAnimation(rotateAnimation);
                            oneItemAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 1));
                            recyclerView2.setAdapter(oneItemAdapter);
                            if (otherAdapter != null) {
                                otherAdapter.setData(ColumnHelpUtils.getVodList(list, 1, 3));
                                recyclerView.setAdapter(otherAdapter);
                            }
                        }
                    });
                }
            }
            else if (intValue == 3) {
                if (oneItemAdapter != null) {
                    oneItemAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 3));
                }
                this.setupMoreButton(linearLayout, n, 3, textView.getText().toString());
                if (viewById3 != null && intValue2 == 1) {
                    viewById3.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                        public final void onClick(final View view) {
                            Collections.shuffle(list);
                            final ImageView imageView = (ImageView)view.findViewById(R.id.column_refresh_image);
                            final RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                            rotateAnimation.setDuration(500L);
                            rotateAnimation.setRepeatCount(0);
                            imageView.startAnimation(rotateAnimation);
                            oneItemAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 3));
                            recyclerView2.setAdapter(oneItemAdapter);
                            oneItemAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
            else if (intValue == 4 || intValue == 18) {
                this.setupMoreButton(linearLayout, n, 6, textView.getText().toString());
                if (horizalAdapter != null) {
                    final List<Vod> vodList = ColumnHelpUtils.getVodList(list, 0, 6);
                    if (ArrayUtils.isEmpty((List)vodList)) {
                        Logger.d("VodHorizalAdapter", "HORIZAL==setData is empty, return.");
                    }
                    else {
                        horizalAdapter.vodList.clear();
                        horizalAdapter.vodList.addAll(vodList);
                        horizalAdapter.notifyDataSetChanged();
                        Logger.d("VodHorizalAdapter", "HORIZAL==setData===data" + vodList);
                    }
                }
                recyclerView.addItemDecoration(new GridSpacingDecoration(6));
            }
            else if (intValue == 5) {
                if (otherAdapter != null) {
                    otherAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 4));
                }
                this.setupMoreButton(linearLayout, n, 4, textView.getText().toString());
                if (viewById3 != null && intValue2 == 1) {
                    viewById3.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                        public final void onClick(final View view) {
                            Collections.shuffle(list);
                            final ImageView imageView = (ImageView)view.findViewById(R.id.column_refresh_image);
                            final RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                            rotateAnimation.setDuration(500L);
                            rotateAnimation.setRepeatCount(0);
                            imageView.startAnimation(rotateAnimation);
                            if (otherAdapter != null) {
                                otherAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 4));
                                recyclerView.setAdapter(otherAdapter);
                            }
                        }
                    });
                }
            }
            else if (intValue == 7) {
                if (otherAdapter != null) {
                    otherAdapter.setData(ColumnHelpUtils.getVodList(list, 1, 5));
                }
                if (oneItemAdapter != null) {
                    oneItemAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 1));
                }
                this.setupMoreButton(linearLayout, n, 5, textView.getText().toString());
                if (viewById3 != null && intValue2 == 1) {
                    viewById3.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                        public final void onClick(final View view) {
                            Collections.shuffle(list);
                            final ImageView imageView = (ImageView)view.findViewById(R.id.column_refresh_image);
                            final RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                            rotateAnimation.setDuration(500L);
                            rotateAnimation.setRepeatCount(0);
                            imageView.startAnimation(rotateAnimation);
                            oneItemAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 1));
                            recyclerView2.setAdapter(oneItemAdapter);
                            if (otherAdapter != null) {
                                otherAdapter.setData(ColumnHelpUtils.getVodList(list, 1, 5));
                                recyclerView.setAdapter(otherAdapter);
                            }
                        }
                    });
                }
            }
            else if (intValue == 8) {
                viewById6.setVisibility(8);
            }
            else if (intValue == 9) {
                if (otherAdapter != null) {
                    otherAdapter.setData(ColumnHelpUtils.getVodList(list, 1, 9));
                }
                if (oneItemAdapter != null) {
                    oneItemAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 1));
                }
                this.setupMoreButton(linearLayout, n, 9, textView.getText().toString());
            }
            else if (intValue == 10) {
                if (otherAdapter != null) {
                    otherAdapter.setData(ColumnHelpUtils.getVodList(list, 1, 4));
                }
                if (oneItemAdapter != null) {
                    oneItemAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 1));
                }
                this.setupMoreButton(linearLayout, n, 4, textView.getText().toString());
                if (viewById3 != null && intValue2 == 1) {
                    viewById3.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                        public final void onClick(final View view) {
                            Collections.shuffle(list);
                            final ImageView imageView = (ImageView)view.findViewById(R.id.column_refresh_image);
                            final RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                            rotateAnimation.setDuration(500L);
                            rotateAnimation.setRepeatCount(0);
                            imageView.startAnimation(rotateAnimation);
                            oneItemAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 1));
                            recyclerView2.setAdapter(oneItemAdapter);
                            if (otherAdapter != null) {
                                otherAdapter.setData(ColumnHelpUtils.getVodList(list, 1, 4));
                                recyclerView.setAdapter(otherAdapter);
                            }
                        }
                    });
                }
            }
            else {
                this.setupMoreButton(linearLayout, n, 6, textView.getText().toString());
                if (otherAdapter != null) {
                    otherAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 6));
                }
                if (viewById3 != null && intValue2 == 1) {
                    viewById3.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                        public final void onClick(final View view) {
                            Logger.d("BaseColumnFragment", "this is default, click!");
                            Collections.shuffle(list);
                            final ImageView imageView = (ImageView)view.findViewById(R.id.column_refresh_image);
                            final RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                            rotateAnimation.setDuration(500L);
                            rotateAnimation.setRepeatCount(0);
                            imageView.startAnimation(rotateAnimation);
                            if (otherAdapter != null) {
                                otherAdapter.setData(ColumnHelpUtils.getVodList(list, 0, 6));
                                recyclerView.setAdapter(otherAdapter);
                            }
                        }
                    });
                }
            }
        }
        else {
            columnView.setVisibility(8);
            viewById.setVisibility(0);
            viewById2.setVisibility(8);
            viewById6.setVisibility(8);
            this.subVodUpLoadView.setVisibility(8);
            viewById4.setVisibility(8);
        }
    }
    
    /**
     * Hides the link when the total does not exceed the shown count; for example a total of 4
     * against 4 shown cells hides it. Otherwise a click, ignored when it follows too quickly,
     * opens the category found in categoryMap by the column's title text.
     */
    private void setupMoreButton(final View view, final int n, final int n2, final String s) {
        if (n <= n2) {
            view.setVisibility(8);
            return;
        }
        view.setVisibility(0);
        view.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(final View view) {
                if (!StaticClass.isFastClick()) {
                    BaseColumnFragment.this.openCategory(BaseColumnFragment.this.categoryMap.get(s));
                }
            }
        });
    }
    
    /**
     * Hook for subclasses; it receives the sub-categories of a column whose layout tag is -1.
     */
    protected void onSubColumnsLoaded(final List<Category> list) {
    }
    
    /**
     * Returns null both for an empty id and for an id without a column.
     */
    private ColumnInfo findColumnInfo(final String s) {
        if (TextUtils.isEmpty((CharSequence)s)) {
            Logger.d("BaseColumnFragment", "input categoryId is empty, return null.");
            return null;
        }
        Logger.d("BaseColumnFragment", "testColumnInfoList" + this.columnInfoMap);
        return this.columnInfoMap.get(s);
    }
    
    protected abstract void openCategory(final Category p0);
    
    /**
     * Unregisters the tab wrapper so the service stops posting results to a handler whose views
     * are gone.
     */
    public void onDestroy() {
        if (this.contentService != null) {
            this.contentService.unRegisterTabHandler(this.tabIdWrapper);
        }
        super.onDestroy();
    }
    
    /**
     * Shows only the loading layout and starts the animation unless it is already running.
     */
    final void showLoading() {
        this.networkErrorView.setVisibility(8);
        this.refreshLayout.setVisibility(8);
        this.noDataLayout.setVisibility(8);
        this.loadingLayout.setVisibility(0);
        if (!this.loadingAnimating) {
            this.loadingAnimation.start();
            this.loadingAnimating = true;
        }
    }
    
    protected abstract String getPreCheckKey();
    
    protected abstract TabIdWrapper createTabIdWrapper();
    
    protected abstract String getLogTag();
    
    protected abstract String getPageSource();
    
    /**
     * Tracks the running request. NONE means idle; FIRST, REFRESH and LOAD select how the result
     * completes the pull-to-refresh widget.
     */
    private enum RequestDataMode
    {
        FIRST, 
        REFRESH, 
        LOAD, 
        NONE;
    }
    
    /**
     * Lets other code start a first-page load without reaching requestFirstPage directly.
     */
    protected final class RequestProxy
    {
        public final void requestFirst() {
            BaseColumnFragment.this.requestFirstPage();
        }
    }
    
    /**
     * Runs on a background thread and sends a statistic holding the milliseconds elapsed since the
     * app's recorded home start time, together with the user type.
     */
    private static final class HomeDelayStatTask implements Runnable
    {
        @Override
        public final void run() {
            final long homeStartTime = App.getHomeStartTime();
            final long currentTimeMillis = System.currentTimeMillis();
            final ShowHomeDelayEvent event = new ShowHomeDelayEvent();
            event.setUserType(BuypointUtil.getUserType());
            event.setTime("" + (currentTimeMillis - homeStartTime));
            StatManager.getInstance().sendEvent(event);
        }
    }
}
