/*
 * Shows a privacy policy page in a WebView, with agree and disagree buttons, and reports the
 * choice to a PolicyListener. The constructor inflates the layout into this view, wires up the
 * buttons and sets up the WebView. Pressing either button first tears down the WebView and sets
 * the field to null, and only then calls the listener. Until that happens, the back key steps back
 * through the WebView history before normal key handling. No URL is loaded here; the public
 * webView field is the handle for that.
 */
package com.huawei.videocloud.launch.view;

import android.content.Context;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

import skin.support.content.res.SkinCompatResources;

/**
 * 隐私条款视图
 */
public final class PolicyView extends FrameLayout {
    private TextView agreeButton;
    private TextView disagreeButton;
    /**
     * Becomes null once either button tears the WebView down, so any use after that must check for
     * null.
     */
    public WebView webView;
    /**
     * 隐私条款接口
     */
    public PolicyListener listener;

    public PolicyView(Context context) {
        super(context, null);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with attachToRoot set to true puts the layout's views inside this FrameLayout,
        // which is why the findViewById calls below find the buttons and the WebView.
        layoutInflater.inflate(R.layout.view_boot_policy, this, true);
        // 同意
        agreeButton = (TextView) findViewById(R.id.tv_boot_policyagree);
        agreeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the click does nothing, not even the WebView teardown.
                if (null != listener) {
                    if (null != webView) {
                        // The page is blanked and its history cleared before the view is detached
                        // and destroyed. destroy comes only after the view is removed from its
                        // parent, as the platform expects, and setting the field to null keeps
                        // later key handling away from it.
                        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                        webView.clearHistory();
                        ((ViewGroup) webView.getParent()).removeView(webView);
                        webView.destroy();
                        webView = null;
                    }
                    listener.onAgree();
                }
            }
        });
        disagreeButton = (TextView) findViewById(R.id.tv_boot_policydisagree);
        disagreeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // Same teardown as the agree button, so after either choice the WebView is
                    // gone before the listener runs.
                    if (null != webView) {
                        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                        webView.clearHistory();
                        ((ViewGroup) webView.getParent()).removeView(webView);
                        webView.destroy();
                        webView = null;
                    }
                    listener.onDisagree();
                }
            }
        });
        webView = (WebView) findViewById(R.id.wv_boot_policy);
        webView.setWebViewClient(new PolicyWebViewClient());
        webView.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.c3));
        // 界面显示没有水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // The vertical scroll bar shows only when the running app's package name equals this
        // literal; otherwise it is hidden.
        if ("com.huawei.vc.telenor".equals(EnvironmentEx.getApplicationContext().getPackageName())) {
            webView.setVerticalScrollBarEnabled(true);
        } else {
            webView.setVerticalScrollBarEnabled(false);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true); // 支持JavaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持JavaScript打开新窗口
        webSettings.setLoadWithOverviewMode(true); // 支持进入手机自适应界面
        webSettings.setUseWideViewPort(true); // 支持双击、双指放大
        webSettings.setDomStorageEnabled(true); // 开启DOM
        // 8 * 1024 * 1024 caps the application cache at 8,388,608 bytes, which is 8 MiB, kept in
        // the app cache directory set below.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setTextZoom(100);
        webSettings.setAppCachePath(EnvironmentEx.getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccess(false);
        // 不支持 WebView 加载项目包内的html, 如 file:///android_asset
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 实现自适应布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * @param listener 隐私条款接口
     */
    public void setPolicyListener(PolicyListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first back press (not a repeat) is consumed, and only while the page has
        // history to go back to. Everything else, including a back press with no history, goes to
        // normal dispatch.
        boolean ret = false;
        // webView is null after agree or disagree, so a back key after either button skips it here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event
                .getRepeatCount() == 0 && null != webView && webView.canGoBack()) {
            webView.goBack();
            ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * 隐私条款接口
     */
    public interface PolicyListener {
        /**
         * onAgree
         */
        void onAgree();

        /**
         * onDisagree
         */
        void onDisagree();

        /**
         * onDismiss
         */
        void onDismiss();
    }

    /**
     * 加载隐私政策的webView
     */
    private static final class PolicyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.d("PolicyView", "onReceivedSslError " + error);
            // Any SSL error cancels the request, so that page does not load.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
