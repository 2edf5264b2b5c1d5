/*
 * Gets a fresh live view from the live video service each time the fragment's view is made, and
 * drops it when that view is destroyed, so liveView is set only between onCreateView and
 * onDestroyView. While the view exists, externalInitFragment refreshes it at once. Otherwise the
 * ask is recorded in initPending and carried out by the next onCreateView before it returns the
 * view.
 */
package com.huawei.videocloud.ui.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.videocloud.ui.base.BaseFragment;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.live.ILiveViewProxy;

/**
 * The live tab: the live service's live page. Its list is loaded when the main screen asks
 * (externalInitFragment); an ask before the page exists is kept until it does.
 */
public class LiveFragment extends BaseFragment {

    private static final String TAG = "LiveFragment";

    private ILiveViewProxy liveView;

    private boolean initPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IServiceLiveVideo liveService = (IServiceLiveVideo) Framework.getInstance()
                .findService("livevideo.IServiceLiveVideo");
        liveView = liveService.createLiveView(getActivity());
        // The flag is cleared before the refresh, so a later view creation refreshes again only if
        // another ask arrives first.
        if (initPending) {
            initPending = false;
            liveView.refresh();
        }
        return liveView.getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the reference gone, an ask from now on waits for the next onCreateView instead of
        // refreshing a view that is no longer shown.
        liveView = null;
    }

    @Override
    public void externalInitFragment() {
        super.externalInitFragment();
        if (liveView == null) {
            Logger.d(TAG, "externalInitFragment, view not created yet, load later.");
            initPending = true;
            return;
        }
        liveView.refresh();
    }
}
