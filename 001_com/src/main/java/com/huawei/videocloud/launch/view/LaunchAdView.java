/*
 * Launch advertisement screen that shows a cached ad image, either a GIF or a bitmap, over a
 * splash background with a skip button. It closes itself after a configured number of seconds
 * unless the user acts first. The ad link from BootConfig decides what a tap on the image does:
 * http links open in an embedded WebView, and other links are handed to the AdvertisementListener
 * as a jump type. The countdown and the click handlers share the autoExit flag, so the timer's
 * finish is ignored once the ad has been tapped or closed. Exiting tears down the WebView and
 * reports onAdClosed.
 */
package com.huawei.videocloud.launch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.cache.AdPicCache;
import com.huawei.videocloud.bootconfig.BootConfig;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.util.HostParser;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.io.File;
import java.io.IOException;

/**
 * 启动广告界面显示类
 */
public final class LaunchAdView extends RelativeLayout implements View.OnClickListener {

    /**
     * 配置文件URL，web页面加载跳转
     */
    private String adUrl;

    /**
     * 跳转类型，URL加载或播放
     */
    private String jumpType;

    /**
     * 应用程序上下文
     */
    private Context context;

    /**
     * 页面显示秒数
     */
    private long showSeconds;

    /***
     * AdvertisementListener
     */
    private AdvertisementListener advertisementListener;

    /**
     * 广告展示等待页面，背景页
     */
    private View splashView;

    /**
     * WebView容器
     */
    private View webContainer;

    /**
     * WebView控件
     */
    private WebView webView;

    /**
     * 顶部状态条区域
     */
    private View statusBar;

    /**
     * “跳过”按钮
     */
    private ImageView skipButton;

    /**
     * 广告内容图片
     */
    private ImageView adContentView;

    /**
     * 返回按钮区域
     */
    private View backLayout;

    /**
     * 是否自动退出开关，用于区别点击事件
     */
    private boolean autoExit = true;

    /**
     * LaunchAdView构造方法，加载并展示广告界面
     *
     * @param context application context
     */
    private LaunchAdView(Context context, byte unused) {
        super(context, null);
        this.context = context;

        Logger.d("LaunchAdView", "initData start.");
        String showTime;
        adUrl = BootConfig.getInstance().getAdLink();
        if (adUrl.startsWith("http")) {
            jumpType = "jump_type_web";
        } else if (adUrl.startsWith("content:")) {
            jumpType = "jump_type_vod";
        } else if (adUrl.startsWith("jumppage:")) {
            jumpType = "jump_type_vip";
        } else {
            jumpType = "";
        }
        showTime = BootGlobalConfigWrapper.getInstance().getString("cfg_top_static_ad_show_time");
        // The configured display time must be a non-empty number: "5" gives 5 seconds, while "abc"
        // or an empty value gives the default of 3.
        if (!StringUtil.isEmpty(showTime) && StringUtil.isNumber(showTime)) {
            showSeconds = MathUtils.parseInt(showTime);
        } else {
            showSeconds = 3L;
        }
        // Values outside 1 to 6 seconds also fall back to 3, so "0" and "10" both become 3.
        if (showSeconds < 1L || showSeconds > 6L) {
            showSeconds = 3L;
        }

        Logger.d("LaunchAdView", "initView start.");
        LayoutInflater.from(context).inflate(R.layout.view_boot_ad, this, true);
        splashView = findViewById(R.id.ad_splash);
        webContainer = findViewById(R.id.ad_web);
        statusBar = findViewById(R.id.system_status);
        skipButton = (ImageView) findViewById(R.id.ad_skip_btn);
        backLayout = findViewById(R.id.common_back_layout);
        webView = (WebView) findViewById(R.id.wv_boot_ad);
        adContentView = (ImageView) findViewById(R.id.ad_content);
        // The splash with the ad image shows first; the web container stays hidden until the ad is
        // tapped with a web link.
        splashView.setVisibility(View.VISIBLE);
        webContainer.setVisibility(View.GONE);
        adContentView.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        //加载广告内容
        String adPicDir = AdPicCache.getInstance().cachePath;
        // Without a cache folder no image is loaded, but the skip button and timer still work.
        if (null == adPicDir) {
            Logger.w("LaunchAdView", "loadAdContentIv, adPicDir == null, reutnr.");
        } else {
            File adFile = new File(adPicDir, BootConfig.getInstance().getBootAdCacheName());
            Logger.d("LaunchAdView", "loadAdContentIv, adFile.exists = " + adFile.exists());
            if (adFile.exists()) {
                // GIFs go through the image loader so they animate; any other cached file is
                // decoded as a still bitmap.
                if (AdPicCache.getInstance().isGifFile(adFile)) {
                    Logger.d("LaunchAdView", "Ad is gif file");
                    ImageLoader.getImageLoader().loadGif(adContentView, adFile);
                } else {
                    Logger.d("LaunchAdView", "Ad is jpg file");
                    Bitmap adBitmap = null;
                    try {
                        adBitmap = BitmapFactory.decodeFile(adFile.getCanonicalPath());
                    } catch (IOException e) {
                        Logger.e("LaunchAdView", "Load ad pic exception", e);
                    }
                    // decodeFile returns null for a file it cannot decode, and adBitmap also stays
                    // null after an IOException, which leaves the image view empty.
                    adContentView.setImageBitmap(adBitmap);
                }
            }
        }

        //可见，再可点击
        skipButton.setVisibility(VISIBLE);
        adContentView.setClickable(true);

        Logger.d("LaunchAdView", "initSchedule start.");
        //创建一个定时器，多少秒推出引导界面
        new CountDownTimer(showSeconds * 1000, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // autoExit is cleared by a tap on the ad or by an earlier exit, so in those cases
                // the timer leaves the view alone.
                if(autoExit) {
                    exitAdView();
                }
            }

        }.start();
    }

    /***
     * {@link #LaunchAdView(Context, byte)}
     */
    public LaunchAdView(Context context) {
        this(context, (byte) 0);
    }

    /**
     * 退出广告引导页面
     */
    public void exitAdView() {
        Logger.d("LaunchAdView", "exitAdView start.");
        // Without a listener nothing is torn down and autoExit stays true.
        if (advertisementListener == null) {
            Logger.d("LaunchAdView", "the callback is null.");
        } else {
            if (null != webView) {
                // Loads a blank page and clears history, then detaches the WebView from its parent
                // before destroying it. webView is set to null so a second exit skips this block.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }
            // Set before onAdClosed so a countdown that is still running will not close the view a
            // second time.
            autoExit = false;
            advertisementListener.onAdClosed();
        }
    }

    /***
     * {@link OnClickListener#onClick(View)}
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Skip and the back area both close the ad at once.
            case R.id.ad_skip_btn:
            case R.id.common_back_layout:
                exitAdView();
                break;

            case R.id.ad_content:
                Logger.d("LaunchAdView", "jumpAdContent start,jumpType is " + jumpType);
                if (advertisementListener == null) {
                    Logger.d("LaunchAdView", "the callback is null.");
                } else {
                    // Cleared so the countdown does not close the ad while the user follows the
                    // tapped content.
                    autoExit = false;
                    if ("jump_type_web".equals(jumpType)) {
                        Logger.d("LaunchAdView", "jumpAdContent web.");
                        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
                        // From API 19 the status bar spacer above the web page takes the status
                        // bar's height; on older versions it collapses to zero height.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            params.width = ScreenUtils.getDisplayWidth();
                            params.height = ScreenUtils.getStatusBarHeight();
                        } else {
                            params.width = ScreenUtils.getDisplayWidth();
                            params.height = 0;
                        }
                        statusBar.setLayoutParams(params);
                        webContainer.setVisibility(View.VISIBLE);
                        splashView.setVisibility(View.GONE);
                        //设置背景色
                        webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        //去除滑动条
                        webView.setHorizontalScrollBarEnabled(false);
                        webView.setVerticalScrollBarEnabled(false);
                        //setting
                        WebSettings webSettings = webView.getSettings();
                        // Turns JavaScript and DOM storage on and caps the app cache at 8 * 1024 *
                        // 1024 = 8,388,608 bytes in the app's cache directory. File and content
                        // access, including access from file URLs, stays off.
                        webSettings.setSavePassword(false);
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        webSettings.setLoadWithOverviewMode(true);
                        webSettings.setUseWideViewPort(true);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
                        String appCacheDir = EnvironmentEx.getApplicationContext().getCacheDir().getAbsolutePath();
                        webSettings.setAppCachePath(appCacheDir);
                        webSettings.setAllowFileAccess(false);
                        webSettings.setAllowContentAccess(false);
                        webSettings.setAppCacheEnabled(true);
                        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        webSettings.setAllowFileAccessFromFileURLs(false);
                        webSettings.setAllowUniversalAccessFromFileURLs(false);
                        //设置加载client
                        webView.setWebViewClient(new AdWebViewClient());
                        //加载网页

                        if (HostParser.isValidUrl(adUrl)) {
                            // Only links that HostParser accepts are loaded. For any other link
                            // the web container still shows a blank page, and onAdWebShown still
                            // fires.
                            webView.loadUrl(adUrl);
                        }
                        advertisementListener.onAdWebShown();
                    } else {
                        // Non-web links go to the listener by jump type, and the view stays open
                        // until something calls exitAdView.
                        advertisementListener.onAdJump(jumpType);
                    }
                }
                break;

            default:
                break;
        }
    }

    /***
     * 设置AdvertisementListener
     *
     * @param listener AdvertisementListener
     */
    public void setAdvertisementListener(AdvertisementListener listener) {
        // May be null; in that case taps on the ad and exit requests are only logged.
        advertisementListener = listener;
    }

    /***
     * AdvertisementListener
     */
    public interface AdvertisementListener {
        /***
         * 网页展示后回调接口
         */
        void onAdWebShown();

        /***
         * 广告跳转接口
         *
         * @param type 跳转类型
         */
        void onAdJump(String type);

        /***
         * 广告关闭回调函数
         */
        void onAdClosed();
    }

    /***
     * AdWebViewClient
     */
    private static final class AdWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            Logger.d("LaunchAdView", "onReceivedSslError " + error);
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only defers to the default handling.
            super.onReceivedError(view, request, error);
        }
    }
}
