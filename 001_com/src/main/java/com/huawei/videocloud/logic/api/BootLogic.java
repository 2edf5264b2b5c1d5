package com.huawei.videocloud.logic.api;

import com.huawei.videocloud.framework.pluginbase.logic.ILogicBase;

/**
 * Lifecycle of the boot screen: prepare, show, hide, and release, plus state queries.
 */
public interface BootLogic
    extends ILogicBase
{
    /**
     * Checks the app and guide versions, loads the local config, then the top config.
     */
    void prepare();

    /**
     * Marks the policy view as shown (the user agreed).
     */
    void show();

    /**
     * Marks the guide view as shown.
     */
    void hide();

    /**
     * Loads the top config again, after a failure.
     */
    void release();

    /**
     * Whether the guide view was already shown.
     */
    boolean isEnabled();

    /**
     * Whether the policy view was already shown.
     */
    boolean isReady();

    /**
     * Whether a cached login is available.
     */
    boolean isShown();

    /**
     * Queries the static (launch) ad policy.
     */
    void queryStaticAd();

    /**
     * Logs in again, after a failure.
     */
    void reset();

    /**
     * Logs in, or reports the existing login.
     */
    void refresh();
}
