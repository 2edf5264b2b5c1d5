package com.huawei.videocloud.ui.content;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.controller.content.bean.VodCategory;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.adapter.CategoryPagerAdapter;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListRequest;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: one page per home category, the category names in a strip above the pages. The
 * home categories are the top of the operator's category tree (a category list asked for with no
 * parent category); CategoryPagerAdapter makes each page a browse, playlet, YouTube or welfare
 * page as the category says. The list is asked for when the tab is created and again on
 * externalInitFragment while none is shown; a failure with none shown offers a retry.
 */
public final class HomeMixFragment extends BaseFragment {

    private static final String TAG = "HomeMixFragment";

    /**
     * How many home categories one request asks for.
     */
    private static final String CATEGORY_COUNT = "50";

    private ViewPager categoryPager;

    private CategoryPagerAdapter pagerAdapter;

    private View errorView;

    private List<VodCategory> shownCategories = new ArrayList<VodCategory>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_mix, container, false);
        categoryPager = (ViewPager) view.findViewById(R.id.home_category_pager);
        errorView = view.findViewById(R.id.home_category_error);
        // Tapping the error view retries the request.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCategories();
            }
        });
        // The child fragment manager holds the pages, so they live and die with this tab.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), null);
        categoryPager.setAdapter(pagerAdapter);
        // The adapter also follows page changes itself.
        categoryPager.addOnPageChangeListener(pagerAdapter);
        // Reset together with the new adapter. Otherwise showCategories would drop an answer equal
        // to the list the old view showed, and the new pager would stay empty.
        shownCategories = new ArrayList<VodCategory>();
        requestCategories();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null pager marks the view as gone; externalInitFragment and both callbacks check it
        // before touching views.
        categoryPager = null;
    }

    @Override
    public void externalInitFragment() {
        super.externalInitFragment();
        // Asks again only while the view exists and no categories are shown; a tab that has pages
        // keeps them.
        if (categoryPager != null && shownCategories.isEmpty()) {
            requestCategories();
        }
    }

    private void requestCategories() {
        Logger.i(TAG, "requestCategories");
        // Hidden while the request is in flight; postOnFailed shows it again only if nothing is
        // shown.
        errorView.setVisibility(View.GONE);
        CategoryListRequest request = new CategoryListRequest();
        // No parent category is set, so the answer is the top of the tree. With offset 0 and a
        // count of 50, at most 50 home categories are shown.
        request.setType("VOD");
        request.setOffset("0");
        request.setCount(CATEGORY_COUNT);
        // The service is looked up by name on every request.
        IServiceVideoSDK videoSdk = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
        videoSdk.send(request, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData result) {
                // Data of any other type is handled like a failure.
                if (!(result.getData() instanceof CategoryListResponse)) {
                    postOnFailed(result);
                    return;
                }
                CategoryListResponse response = (CategoryListResponse) result.getData();
                // As on the browse pages, only the server's own answer is shown.
                if (response.isCacheData()) {
                    Logger.i(TAG, "postOnSuccess: this is cache data return");
                    // A cached answer is neither shown nor treated as a failure; the error view
                    // stays hidden while the server answer is awaited.
                    return;
                }
                List<VodCategory> categories = toVodCategories(response.getCategorylist());
                // An empty list, or one where no category has an id, counts as a failure so that
                // the retry can be offered.
                if (categories.isEmpty()) {
                    postOnFailed(result);
                    return;
                }
                showCategories(categories);
            }

            @Override
            protected void postOnFailed(ResultData result) {
                Logger.w(TAG, "requestCategories failed");
                // A failed refresh leaves shown pages in place; the error view appears only when
                // nothing is shown.
                if (categoryPager != null && shownCategories.isEmpty()) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showCategories(List<VodCategory> categories) {
        // An answer that comes after the tab's view is gone, or that shows nothing new, changes
        // nothing.
        if (categoryPager == null || categories.equals(shownCategories)) {
            return;
        }
        // Remembered so that externalInitFragment and postOnFailed can tell that pages are shown.
        shownCategories = categories;
        pagerAdapter.setData(categories);
    }

    /**
     * Categories without an id are left out; a missing name shows empty.
     */
    private static List<VodCategory> toVodCategories(List<Category> categories) {
        List<VodCategory> vodCategories = new ArrayList<VodCategory>();
        if (categories != null) {
            for (Category category : categories) {
                if (category == null || TextUtils.isEmpty(category.getId())) {
                    continue;
                }
                String name = category.getName();
                // A null name becomes "", so no VodCategory is built with a null name.
                vodCategories.add(new VodCategory(category.getId(), name == null ? "" : name));
            }
        }
        return vodCategories;
    }
}
