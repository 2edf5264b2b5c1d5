/*
 * Shows live channel program search results through a view supplied by the live video service,
 * without using the paged result base class. onCreateView looks the service up in the framework,
 * has it build a search view proxy for the hosting activity, and returns that proxy's view.
 * flushResult then forwards non-empty search keys to the proxy, which runs the search itself.
 */
package com.huawei.videocloud.ui.content.secondary.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.videocloud.ui.base.BaseFragment;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;

/**
 * 类描述： 直播频道搜索结果界面
 */

public class SearchResultProgramFragment extends BaseFragment {
    private static final String TAG = "SearchResultProgramFragment";

    private ISearchViewProxy viewProxy;
    private IServiceLiveVideo serviceLiveVideo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        serviceLiveVideo = (IServiceLiveVideo) Framework.getInstance().findService("livevideo.IServiceLiveVideo");
        // mContext is cast to Activity, so this fragment must be hosted in an Activity.
        viewProxy = serviceLiveVideo.createSearchProgramView((Activity) mContext);
        View view = viewProxy.getView();
        // With an empty key this call only logs, so nothing is searched at creation.
        flushResult("");
        Logger.d(TAG, " SearchResultProgramFragment init");
        return view;
    }

    public void flushResult(String key) {
        if (TextUtils.isEmpty(key)) {
            Logger.d(TAG, "Key = null");
        } else {
            // Before onCreateView has run the proxy is null, so a key sent that early is logged
            // and dropped.
            if (viewProxy == null) {
                Logger.d(TAG, "viewProxy is null;");
                return;
            }
            Logger.d(TAG, "program search key is : " + key);
            viewProxy.search(key);
        }
    }

    /**
     * get GoogleAnalyticScreenName
     *
     * @return ScreenName
     */
    @Override
    public String googleAnalyticScreenName() {
        return "search_program";
    }
}
