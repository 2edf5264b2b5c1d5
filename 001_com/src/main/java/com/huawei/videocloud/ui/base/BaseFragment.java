/*
 * Provides a base fragment that host activities drive through hooks: selection and unselection,
 * key and back handling, login results and external initialization. Selecting a fragment sends its
 * analytics screen name when a subclass supplies one. It also keeps the hosting activity as
 * mContext and stores an auto-selected flag for callers.
 */
package com.huawei.videocloud.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.elrotec.framework.plugable.Logger;

/**
 * base Fragment<br> 
 */
public class BaseFragment extends Fragment {
    /**
     * mContext Context.
     */
    public Context mContext = null;

    private static final String TAG = "BaseFragment"; // tag
    
    private boolean isAutoSelected = false;
    
    /**
     * init params.
     * 
     * @param savedInstanceState Bundle
     */


    // Lifecycle Api
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null until onCreate runs. It is not cleared when the fragment is detached.
        mContext = getActivity();

    }

    /**
     * call in onResume.
     */
    @Override
    public void onResume() {
        Logger.d(TAG, "BaseFragment, onResume.");
        // Resets the last network error hint on each resume, as the base activities also do.
        AsyncLoadTask.clearLatNetworkErrorHint();
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "BaseFragment, onPause.");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void externalInitFragment(){
        Logger.d(TAG, "BaseFragment externalInitFragment start.");
    }
    
    /**
     * Returns false by default. Subclasses override it to handle the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void loginFinish(String loginType, boolean isSuccess) {
        Logger.d(TAG, "loginFinish : " + isSuccess + " loginOccasion " + loginType);
    }

    public void onFragmentSelected() {
        // Selection is the point where analytics is reported; onResume does not report it.
        startReportGooleAnalytics();
    }

    public void startReportGooleAnalytics() {
        // A null or empty name, as the default returns, sends nothing.
        if (!TextUtils.isEmpty(googleAnalyticScreenName())) {
            AnalyticsManager.getInstance().sendScreenName(googleAnalyticScreenName());
        }
    }
    public String googleAnalyticScreenName() {
        return null;
    }

    public void onFragmentUnSelected() {
        Logger.d(TAG, "fragment unSeleted");
    }

    /**
     * Returns false by default. Subclasses override it to take the back action.
     */
    public boolean onBackClick() {
        return false;
    }

    /**
     * Stored only; no logic here reads it.
     */
    public void setAutoSelected(boolean isAutoSelected) {
        this.isAutoSelected = isAutoSelected;
    }

    public boolean isAutoSelected() {
        return isAutoSelected;
    }
}
