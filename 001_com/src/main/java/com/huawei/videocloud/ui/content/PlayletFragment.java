/*
 * Hosts a short-video tab for one category. onCreateView looks up the content and player services
 * by name, reads CategoryId from the arguments, asks the returned view proxy to fetch data and
 * returns the proxy's view as the fragment's view. The selected flag gates playback: onResume and
 * onPause start or pause short-video play only while the tab is selected. Leaving the tab switches
 * the proxy's view and clears the player's current short-video view.
 */
package com.huawei.videocloud.ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.player.IServicePlayer;

public final class PlayletFragment extends BaseFragment {
    private static final String TAG = "ContentPlayletFragment";
    private BaseViewProxy viewProxy;
    private String categoryId;
    private IServiceContent serviceContent;
    private IServicePlayer servicePlayer;
    private boolean selected = false;
    private boolean viewCreated = false;
    private boolean pendingInit = false;

    /**
     * onCreateView reads CategoryId from getArguments, so instances need arguments; one created
     * without them would throw there.
     */
    public static PlayletFragment newInstance(String categoryId, String categoryName) {
        PlayletFragment fragment = new PlayletFragment();
        Bundle args = new Bundle();
        args.putString("CategoryId", categoryId);
        args.putString("CategoryName", categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, and also stores position as an int under "position".
     */
    public static PlayletFragment newInstanceWithPosition(int position, String categoryId, String categoryName) {
        PlayletFragment fragment = new PlayletFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("CategoryId", categoryId);
        args.putString("CategoryName", categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Services are found by string keys. servicePlayer is null-checked wherever it is used,
        // but a null content service would make the getShortVideoView call below throw.
        serviceContent = (IServiceContent) Framework.getInstance().findService("content.IServiceContent");
        servicePlayer = (IServicePlayer) Framework.getInstance().findService("player.IServicePlayer");

        // get tab id
        Bundle bundle = getArguments();
        categoryId = bundle.getString("CategoryId");

        // 短视频直接给具体 controller
        viewProxy = (BaseViewProxy) (Object) serviceContent.getShortVideoView(getActivity(), categoryId);
        // viewCreated is set before the view is returned, so later externalInitFragment calls no
        // longer mark a pending init.
        viewCreated = true;

        View view = viewProxy.getView();
        viewProxy.fetchData();
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.d(TAG, "onViewCreated start.");
        super.onViewCreated(view, savedInstanceState);
        // Replays an init that was requested before the view existed.
        if (pendingInit) {
            externalInitFragment();
        }
    }

    @Override
    public final void externalInitFragment() {
        Logger.d(TAG, "externalInitFragment start.");
        // Only records the request when the view does not exist yet.
        if (!viewCreated) {
            pendingInit = true;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        // Playback follows both the lifecycle and the selection state: an unselected tab neither
        // starts nor pauses the player.
        if (selected && servicePlayer != null) {
            servicePlayer.startShortVideoPlay();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");
        if (selected && servicePlayer != null) {
            servicePlayer.pauseShortVideoPlay();
        }
    }


    @Override
    public final void onFragmentSelected() {
        super.onFragmentSelected();
        Logger.i(TAG, "enter fragment, category id is " + categoryId);
        selected = true;
        this.externalInitFragment();
        // viewProxy is null before onCreateView runs, so a selection that arrives earlier only
        // sets the flag.
        if (viewProxy != null) {
            viewProxy.switchView(false);
        }
    }

    @Override
    public final String googleAnalyticScreenName() {
        // categoryId stays null until onCreateView runs, so an earlier call gives "home_null".
        return "home_" + categoryId;
    }

    @Override
    public final void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        Logger.i(TAG, "leave fragment, my category id is " + categoryId);
        selected = false;
        // If no proxy exists yet but both the category and the content service are known, one is
        // created just so its view can be switched.
        if (viewProxy != null) {
            viewProxy.switchView(false);
        } else if (categoryId != null && serviceContent != null) {
            viewProxy = (BaseViewProxy) (Object) serviceContent.getShortVideoView(getActivity(), categoryId);
            viewProxy.switchView(false);
        }
        // The player's current short-video view is cleared on every unselect, even when no proxy
        // could be made.
        if (servicePlayer != null) {
            servicePlayer.clearCurrentShortVideoView();
        }
    }
}
