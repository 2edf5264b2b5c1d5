/*
 * Launch status overlay with a loading spinner and logo, plus two retry panels: one for missing
 * content and one for login errors. Its views are public fields, so callers can toggle them
 * directly. showLoadingState makes the overlay visible with only the spinner and logo showing.
 * Retry taps go to the registered listener's onRetry or onLoginRetry, and are only logged when no
 * listener is set.
 */
package com.huawei.videocloud.launch.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.widget.NoDataView;
import com.elrotec.framework.plugable.Logger;

/**
 * 启动异常界面显示类
 */
public final class LaunchExceptionView extends RelativeLayout {

    /**
     * ProgressBar
     */
    public ProgressBar progressBar;

    /**
     * logo
     */
    public ImageView logoView;

    /**
     * 无数据界面
     */
    public NoDataView noDataView;

    /**
     * 登录异常界面
     */
    public NoDataView loginErrorView;

    /**
     * 应用程序Context
     */
    private Context context;

    /***
     * LaunchExceptionViewTabListener
     */
    private LaunchExceptionViewTabListener listener;

    /**
     * LaunchExceptionView构造方法
     *
     * @param context application context
     */
    public LaunchExceptionView(Context context) {
        super(context, null);
        this.context = context;
        // Inflated into this view before the lookups below, which rely on the layout's ids.
        LayoutInflater.from(context).inflate(R.layout.view_boot_exception, this, true);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        logoView = (ImageView) findViewById(R.id.iv_loading_logo);
        noDataView = (NoDataView) findViewById(R.id.boot_nodata);
        loginErrorView = (NoDataView) findViewById(R.id.boot_login_error);
        // Both panels show the same no-content reminder text; they differ only in which retry
        // callback they trigger.
        noDataView.setRemindView(context.getString(R.string.m_no_content));
        loginErrorView.setRemindView(context.getString(R.string.m_no_content));

        noDataView.setTryAgainListener(new NoDataView.TryAgainListener() {
            @Override
            public void tryAgain() {
                // Retry taps made before a listener is set are only logged.
                if (listener == null) {
                    Logger.d("LaunchExceptionView", "launchExceptionViewTabListener is null , return !");
                } else {
                    listener.onRetry();
                }
            }
        });
        loginErrorView.setTryAgainListener(new NoDataView.TryAgainListener() {
            @Override
            public void tryAgain() {
                if (listener == null) {
                    Logger.d("LaunchExceptionView", "launchExceptionViewTabListener is null , return !");
                } else {
                    listener.onLoginRetry();
                }
            }
        });
    }

    /***
     * 显示加载中状态
     */
    public void showLoadingState() {
        // Shows the overlay itself with only the spinner and logo, hiding both retry panels.
        this.setVisibility(View.VISIBLE);
        loginErrorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);
    }

    /***
     * 设置 LaunchExceptionViewTabListener
     *
     * @param listener LaunchExceptionViewTabListener
     */
    public void setLaunchExceptionViewTabListener(LaunchExceptionViewTabListener listener) {
        // Both retry callbacks read this field at tap time, so a replaced listener applies to
        // later taps on either panel.
        this.listener = listener;
    }

    /***
     * LaunchExceptionViewTabListener
     */
    public interface LaunchExceptionViewTabListener {
        /***
         * 无数据页面的重试逻辑
         */
        void onRetry();

        /***
         * 登录错误页面的重试逻辑
         */
        void onLoginRetry();
    }
}
