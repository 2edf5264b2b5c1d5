/*
 * Builds share links for on-demand and live video and hands them to Facebook's share dialog,
 * Twitter's tweet composer, WhatsApp, or a filtered system chooser. One lazily created instance
 * holds the state these calls share: the Facebook app id set by the caller, the last built web
 * share link and its title, and the Facebook callback manager. Server addresses and feature
 * switches are read from ConfigCenterWrapper on each call, so results follow the current
 * configuration. The two init methods set up the Twitter and Facebook SDKs used by the matching
 * share paths. After a Facebook share, the host activity forwards onActivityResult so the caller's
 * callback fires.
 */
package com.huawei.videocloud.framework.component.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import bolts.AppLinks;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.R;
import com.huawei.videocloud.framework.component.facebookLogger.FacebookLoggerManager;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享对外处理类
 * <p/>
 * 包括facebook,twitter等第三方分享
 */
public class ShareManager {
    private static final String TAG = "ShareManager";

    private static final String TEXT_MIME_TYPE = "text/plain";// 分享文本类型
    /**
     * shareToTwitter cuts the description to this many characters; the URL is attached separately
     * and is not counted here.
     */
    private static final int MAX_TWITTER_LENGTH = 140;// 推特的内容分享字数限制
    /**
     * Fallback pair, used by initShareTwitterLogic only when either configured Twitter value is
     * empty.
     */
    private static final String TWITTER_KEY = "YOUR_TWITTER_CONSUMER_KEY";// 推特key
    private static final String TWITTER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";// 推特密钥
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile ShareManager instance;
    /**
     * Stays empty until setFacebookAppId is called; getAppLinkIntent copies it into the app-link
     * extras.
     */
    private String facebookAppId = "";
    /**
     * Written by shareContent and read right after it by shareToWhatsapp and nativeShareVod; null
     * until shareContent first finds a configured server.
     */
    private StringBuilder shareBuilder;
    /**
     * Created anew for each Facebook dialog in showShareDialog and cleared in onActivityResult
     * once one result has been forwarded.
     */
    private CallbackManager callbackManager;
    /**
     * Loaded by shareContent with a fallback of "Share"; the live share methods reuse whatever
     * value is already here.
     */
    private String shareTitle = null;

    private ShareManager() {
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Facebook的appid
     *
     * @param facebookAppId
     */
    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    /**
     * 初始化推特
     */
    public void initShareTwitterLogic() {
        Logger.d(TAG, "initShareTwitterLogic start.");
        // The config keys are looked up exactly as spelled, including "aceess".
        final String cfgTwitterAccess = (String) ConfigCenterWrapper.getInstance().get("cfg_top_twitter_aceess_key");
        final String cfgTwitterAccessSecret = (String) ConfigCenterWrapper.getInstance().get("cfg_top_twitter_aceess_secret");
        String tweetKey = TWITTER_KEY;
        String tweetSecret = TWITTER_SECRET;
        // Only when both configured values are non-empty do they replace the fallback pair, so the
        // key and the secret always come from the same source.
        if (!StringUtil.isEmpty(cfgTwitterAccess) && !StringUtil.isEmpty(cfgTwitterAccessSecret)) {
            tweetKey = cfgTwitterAccess;
            tweetSecret = cfgTwitterAccessSecret;
        }
        TwitterAuthConfig authConfig = new TwitterAuthConfig(tweetKey, tweetSecret);
        // Registers the Twitter core and composer kits with Fabric using the application context,
        // so the setup is not tied to any Activity.
        Fabric.with(EnvironmentEx.getApplicationContext(), new TwitterCore(authConfig), new TweetComposer());
    }

    /**
     * 初始化FacebookSdk
     */
    public void initShareFacebookLogic() {
        Logger.d(TAG, "initShareFacebookLogic start.");
        // Posting to the main looper runs the setup on the UI thread even when the caller is on a
        // background thread. This method returns before the setup has run.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "initFacebook|run()");
                // The SDK is initialized before activateApp and the logger manager, which both
                // depend on it.
                FacebookSdk.sdkInitialize(EnvironmentEx.getApplicationContext());
                AppEventsLogger.activateApp(EnvironmentEx.getApplicationContext());
                FacebookLoggerManager.getManager().initFacebookLoggerManager();
            }
        });
    }

    /**
     * 分享到facebook
     *
     * @param context
     * @param name
     * @param picUrl
     * @param description
     * @param urlTemplate
     * @param urlValue
     * @param shareType
     * @param mFacebookCallback
     */
    public void shareToFacebook(Context context, String name, String picUrl,
                                String description, String urlTemplate, String urlValue,
                                ShareType shareType, IShareFacebookCallback mFacebookCallback) {
        // Passes an empty mediaId, so a LIVE share through this overload produces "&mediaid=" with
        // no value.
        shareToFacebook(context, name, picUrl, description, urlTemplate, urlValue, "", shareType, mFacebookCallback);
    }

    /**
     * 分享到facebook
     *
     * @param context
     * @param name
     * @param picUrl
     * @param description
     * @param urlTemplate
     * @param urlValue
     * @param mediaId
     * @param shareType
     * @param mFacebookCallback
     */
    public void shareToFacebook(Context context, String name, String picUrl,
                                String description, String urlTemplate, String urlValue,
                                String mediaId, ShareType shareType, IShareFacebookCallback mFacebookCallback) {

        String sharePostorServer = (String) ConfigCenterWrapper.getInstance().get("cfg_top_share_postor_server");
        Logger.d("ShareManager", "sharePostorServer = " + sharePostorServer);
        if (!StringUtils.isEmpty(sharePostorServer) && !StringUtils.isEmpty(picUrl)) {
            String source = picUrl;
            Uri target = Uri.parse(source);
            String path = target.getEncodedPath();
            int index = source.indexOf(path);
            String content = source.substring(index);
            picUrl = sharePostorServer + content;
        }
        // After placeholder substitution, a description longer than 300 characters is cut to 297
        // characters plus "...", so the result is exactly 300 characters long.
        description = shareDescFormat(name, description);
        if (!TextUtils.isEmpty(description) && description.length() > 300) {
            description = description.substring(0, 297) + "...";
        }

        StringBuffer schemeBuffer = new StringBuffer("videocloud://mvideocloud/");
        StringBuffer pathBuffer = new StringBuffer();

        if (shareType == ShareType.LIVE) {
            pathBuffer.append("live?channelid=").append(urlValue)
                    .append("&mediaid=").append(mediaId);
        } else {
            pathBuffer.append("showvod?vodid=").append(urlValue);
        }
        String applinkUrl = pathBuffer.toString();

        try {
            // URLEncoder.encode throws on null, so name and description must be non-null here.
            // Every Java platform must support UTF-8, so the catch only logs.
            name = URLEncoder.encode(name, "utf-8");
            description = URLEncoder.encode(description, "utf-8");
            applinkUrl = URLEncoder.encode(applinkUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "URLEncoder share url exception", e);
        }

        applinkUrl = schemeBuffer.append(applinkUrl).toString();

        // The share URL is urlTemplate plus a fixed endpoint and four query parameters. Title,
        // description and app link are encoded above; picUrl is appended as it is.
        StringBuffer buffer = new StringBuffer(urlTemplate);
        buffer.append("/videocloud/ardLinkShare/v1?");
        buffer.append("url=").append(applinkUrl).append("&"); // 应用链接地址
        buffer.append("title=").append(name).append("&"); // 节目名称
        buffer.append("description=").append(description).append("&"); // 节目简介
        buffer.append("image=").append(picUrl); // 图片地址

        String shareUrl = buffer.toString();
        Logger.d(TAG, "shareToFacebook, shareUrl = " + shareUrl);
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        if (!StringUtil.isEmpty(shareUrl)) {
            // The synthetic intent carries shareUrl as target_url inside its applink data.
            // AppLinks reads that value back, so the web share URL becomes the content URL posted
            // to Facebook.
            Intent intent = getAppLinkIntent(shareUrl, applinkUrl);
            builder.setContentUrl(AppLinks.getTargetUrlFromInboundIntent(context, intent));
        }

        showShareDialog(context, mFacebookCallback, builder.build());
    }

    /**
     * 获取分享链接的内容
     *
     * @param url
     * @param sharedAppLinkUrl
     * @return
     */
    private Intent getAppLinkIntent(String url, String sharedAppLinkUrl) {
        // Builds an intent shaped like an inbound app link. Its data URI is the app link with
        // target_url appended, and its "al_applink_data" bundle holds target_url plus extras with
        // the Facebook app id and the fixed fb_expires_in of 3600.
        Intent intent = new Intent();
        Bundle appLinkDataBundle = new Bundle();
        Bundle extras = new Bundle();
        extras.putString("fb_app_id", facebookAppId);
        extras.putInt("fb_expires_in", 3600);

        appLinkDataBundle.putString("target_url", url);
        appLinkDataBundle.putBundle("extras", extras);

        // url is concatenated after "?" without further encoding.
        Uri uri = Uri.parse(sharedAppLinkUrl + "?" + "target_url=" + url);
        intent.setData(uri);
        intent.putExtra("al_applink_data", appLinkDataBundle);
        return intent;
    }

    /**
     * 显示分享的视图
     *
     * @param context
     * @param mFacebookCallback
     * @param build
     */
    private void showShareDialog(Context context, final IShareFacebookCallback mFacebookCallback, ShareLinkContent build) {
        // A non-Activity context gets no dialog and no callback of any kind.
        if (context instanceof Activity) {
            ShareDialog shareDialog = new ShareDialog((Activity) context);
            // A fresh callback manager replaces any earlier one, so onActivityResult delivers only
            // the latest dialog's result.
            callbackManager = CallbackManager.Factory.create();
            Logger.i(TAG, "start share to facebook");
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Logger.i(TAG, "share to facebook, onSuccess");
                    // The caller's callback may be null; the outcome is then only logged.
                    if (null != mFacebookCallback) {
                        mFacebookCallback.shareSuccess();
                    }
                }

                @Override
                public void onCancel() {
                    Logger.i(TAG, "share to facebook, onCancel");
                    if (null != mFacebookCallback) {
                        mFacebookCallback.shareCancel();
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    Logger.i(TAG, "share to facebook, onError :" + error);
                    if (null != mFacebookCallback) {
                        mFacebookCallback.shareFailed();
                    }
                }
            });
            shareDialog.show(build);
        }
    }

    /**
     * 相应内容分享地址
     *
     * @param context
     * @param contentId
     */
    private void shareContent(Context context, String contentId) {
        String shareServer = (String) ConfigCenterWrapper.getInstance().get("cfg_mobile_web_base_url");
        if (TextUtils.isEmpty(shareServer)) {
            Logger.d(TAG, "show mobileWebDomain string is empty.");
            return;
        }
        shareTitle = context.getApplicationContext().getResources().getString(R.string.m_share_android_txt);
        if (StringUtils.isEmpty(shareTitle)) {
            Logger.i(TAG, "nativeShareVod: read resource failed");
            shareTitle = "Share";
        }
        shareBuilder = new StringBuilder(shareServer);
        shareBuilder.append("/mobile/m/h/play/play.html?source=share");
        shareBuilder.append("&id=");
        shareBuilder.append(contentId);
    }

    /**
     * 分享到Whatsapp
     *
     * @param context
     * @param contentId
     */
    public void shareToWhatsapp(Context context, String contentId, Bitmap shareImgBitmap) {
        shareContent(context, contentId);
        if (shareBuilder == null) {
            return;
        }

        String imagePath;
        // Either the caller's bitmap or the bundled icon is written to MediaStore, so each call
        // adds a new gallery image. insertImage returns null on failure, and the stream extra is
        // then null.
        if (shareImgBitmap != null) {
            imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), shareImgBitmap, "title", null);
        } else {
            Bitmap shareImgBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_whatsapp);
            imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), shareImgBitmap2, "title", null);
        }
        Uri uri = imagePath == null ? null : Uri.parse(imagePath);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Restricting the intent to the WhatsApp package limits the chooser to that app. An
        // ActivityNotFoundException is caught and only logged.
        sendIntent.setPackage("com.whatsapp");
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBuilder.toString());
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // This second setType replaces "text/plain", so the intent goes out as an image with the
        // link as its text.
        sendIntent.setType("image/*");
        // The read grant lets the receiving app open the MediaStore URI.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(sendIntent, "Share this"));
        } catch (ActivityNotFoundException e) {
            Logger.d(TAG, "install whatsapp");
        }
    }

    /**
     * 分享点播内容
     *
     * @param context
     * @param contentId
     */
    public void nativeShareVod(Context context, String contentId) {
        // Uses the same link as shareToWhatsapp but offers it through the filtered chooser with
        // shareTitle.
        shareContent(context, contentId);
        if (shareBuilder == null) {
            return;
        }

        nativeShareWithoutFbAndTw(context, shareBuilder.toString(), shareTitle);
    }

    /**
     * 分享直播内容
     *
     * @param context
     * @param channelId
     * @param mediaId
     * @param channelName
     */
    public void nativeShareLive(Context context, String channelId, String mediaId, String channelName) {
        // Only channelName is encoded; channelId and mediaId go in raw. Example: ids "c1" and "m2"
        // with name "News 24" give
        // "…/mobile/?faceBookChannelId=c1&faceBookMediaId=m2&faceBookChannelName=News+24", because
        // URLEncoder turns a space into "+".
        String shareServer = (String) ConfigCenterWrapper.getInstance().get("cfg_mobile_web_base_url");
        if (TextUtils.isEmpty(shareServer)) {
            Logger.d(TAG, "show mobileWebDomain string is empty.");
            return;
        }
        try {
            channelName = URLEncoder.encode(channelName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "nativeShareLive: " + e.getMessage());
            return;
        }
        context.getApplicationContext().getResources().getString(R.string.m_more);
        // shareTitle keeps any value an earlier shareContent stored; only an empty value falls
        // back to "Share".
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = "Share";
        }
        StringBuilder liveBuilder = new StringBuilder(shareServer);
        liveBuilder.append("/mobile/?faceBookChannelId=");
        liveBuilder.append(channelId);
        liveBuilder.append("&faceBookMediaId=");
        liveBuilder.append(mediaId);
        liveBuilder.append("&faceBookChannelName=");
        liveBuilder.append(channelName);
        Logger.d(TAG, "nativeShareVod: share live url " + liveBuilder.toString());
        nativeShareWithoutFbAndTw(context, liveBuilder.toString(), shareTitle);
    }

    /**
     * Builds the same live link as nativeShareLive, then sends it to WhatsApp with an image,
     * exactly like shareToWhatsapp.
     */
    public void nativeShareLiveToWhatsapp(Context context, String channelId, String mediaId, String channelName, Bitmap shareBitmap) {
        String shareServer = (String) ConfigCenterWrapper.getInstance().get("cfg_mobile_web_base_url");
        if (TextUtils.isEmpty(shareServer)) {
            Logger.d(TAG, "show mobileWebDomain string is empty.");
            return;
        }
        try {
            channelName = URLEncoder.encode(channelName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "nativeShareLive: " + e.getMessage());
            return;
        }
        context.getApplicationContext().getResources().getString(R.string.m_more);
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = "Share";
        }
        StringBuilder liveBuilder = new StringBuilder(shareServer);
        liveBuilder.append("/mobile/?faceBookChannelId=");
        liveBuilder.append(channelId);
        liveBuilder.append("&faceBookMediaId=");
        liveBuilder.append(mediaId);
        liveBuilder.append("&faceBookChannelName=");
        liveBuilder.append(channelName);
        Logger.d(TAG, "nativeShareVod: share live url " + liveBuilder.toString());

        String imagePath;
        if (shareBitmap != null) {
            imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), shareBitmap, "title", null);
        } else {
            Bitmap shareImgBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_whatsapp);
            imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), shareImgBitmap2, "title", null);
        }
        Uri uri = imagePath == null ? null : Uri.parse(imagePath);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setPackage("com.whatsapp");
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, liveBuilder.toString());
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("image/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(sendIntent, "Share this"));
        } catch (ActivityNotFoundException e) {
            Logger.d(TAG, "install whatsapp");
        }
    }

    /**
     * 第三方分享setting
     *
     * @param context
     * @param shareUrl
     * @param shareTitle
     */
    private void nativeShareWithoutFbAndTw(Context context, String shareUrl, String shareTitle) {
        // The chooser wraps a bare ACTION_SEND; the entries it actually offers come from
        // EXTRA_INITIAL_INTENTS below.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        PackageManager pm = context.getPackageManager();
        Intent teleIntent = new Intent(Intent.ACTION_SEND);

        teleIntent.setType("text/plain");

        Intent mChooserIntent = Intent.createChooser(sendIntent, shareTitle);


        // Lists every activity that accepts a text/plain send.
        List<ResolveInfo> launchables = pm.queryIntentActivities(
                teleIntent, 0);
        List<Intent> allIntents = new ArrayList<Intent>();
        for (ResolveInfo rInfo : launchables) {
            String packageName = rInfo.activityInfo.packageName;
            // Facebook and Twitter apps are always left out. WhatsApp is left out only when
            // isMobilink or isCmaprk is true, the same condition under which supportWhatsapp
            // reports it. Matching uses contains, so any package whose name includes these names
            // is dropped too.
            if (packageName.contains(PackageUtil.getFacebookPackageName())
                    || packageName.contains(PackageUtil.getTwitterPackageName())
                    || (packageName.contains(PackageUtil.getWhatsappPackageName()) && (PackageUtil.isMobilink() || PackageUtil.isCmaprk()))) {
                Logger.i(TAG, "nativeShare: this is fb or tw just continue");
                continue;
            }
            // Each remaining app gets an explicit component intent carrying the URL as text.
            // LabeledIntent keeps the app's own label and icon in the chooser.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setComponent(new ComponentName(packageName,
                    rInfo.activityInfo.name));
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            allIntents.add(new LabeledIntent(intent, packageName,
                    rInfo.loadLabel(pm), rInfo.icon));
        }

        // 设置第三方内容分享的跳转界面
        mChooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                allIntents.toArray(new LabeledIntent[allIntents
                        .size()]));
        // Unlike the WhatsApp paths, this start is not wrapped in a try/catch.
        context.startActivity(mChooserIntent);
    }

    /**
     * 分享到twitter
     *
     * @param context
     * @param programName
     * @param description
     * @param urlTemplate
     * @param urlValue
     */
    public void shareToTwitter(Context context, String programName, String description, String urlTemplate, String urlValue) {
        // Fills in the name and id placeholders, then keeps at most the first 140 characters of
        // the description. A 150-character description loses its last 10 characters.
        description = shareDescFormat(programName, description);
        urlTemplate = shareUrlFormat(urlTemplate, urlValue);
        Logger.i(TAG, "@@@@shareDesc:" + description);
        Logger.i(TAG, "@@@@TWUrl:" + urlTemplate);
        Logger.i(TAG, "@@@@programName:" + programName);
        if (!TextUtils.isEmpty(description)) {
            if (description.length() > MAX_TWITTER_LENGTH) {
                description = description.substring(0, MAX_TWITTER_LENGTH);
            }
        }
        URL url = null;
        try {
            // If substitution leaves something that is not a URL, the method logs and returns
            // without showing the composer.
            url = new URL(urlTemplate);
        } catch (MalformedURLException e) {
            Logger.e(TAG, "share to twitter, MalformedURLException " + e.getMessage());
            return;
        }

        TweetComposer.Builder builder = new TweetComposer.Builder(context);
        // A null description leaves the tweet text unset, and the composer opens with only the
        // URL.
        if (description != null) {
            builder.text(description);
        }
        builder.url(url);
        builder.show();
    }


    /**
     * 是否支持Facebook分享
     *
     * @return
     */
    public boolean supportFacebookShare() {
        // Sharing is enabled unless the config value is exactly "0"; a missing value or any other
        // value enables it.
        String supportFacebookShare = (String) ConfigCenterWrapper.getInstance().get("cfg_top_support_facebookshare");
        boolean isSupportFacebookShare = true;
        if (!TextUtils.isEmpty(supportFacebookShare) && "0".equals(supportFacebookShare)) {
            isSupportFacebookShare = false;
        }

        Logger.d(TAG, "supportFacebookShare :" + isSupportFacebookShare);
        return isSupportFacebookShare;
    }

    /**
     * 是否支持Twitter分享
     *
     * @return
     */
    public boolean supportTwitterShare() {
        String supportTwittershare = (String) ConfigCenterWrapper.getInstance().get("cfg_top_support_twittershare");
        boolean isSupportTwitterShare = true;
        if (!TextUtils.isEmpty(supportTwittershare) && "0".equals(supportTwittershare)) {
            isSupportTwitterShare = false;
        }

        // Twitter also needs both configured keys. The fallback pair in initShareTwitterLogic does
        // not count here.
        final String cfgTwitterKey = (String) ConfigCenterWrapper.getInstance().get("cfg_top_twitter_aceess_key");
        final String cfgTwitterSecret = (String) ConfigCenterWrapper.getInstance().get("cfg_top_twitter_aceess_secret");
        if (TextUtils.isEmpty(cfgTwitterKey) || TextUtils.isEmpty(cfgTwitterSecret)) {
            isSupportTwitterShare = false;
        }

        Logger.d(TAG, "supportTwitterShare :" + isSupportTwitterShare);
        return isSupportTwitterShare;
    }

    /**
     * 是否支持分享到whatsapp
     * <p>
     * whatsapp仅支持mobilink 和cmaprk
     *
     * @param context
     * @return
     */
    public Boolean supportWhatsapp(Context context) {
        // Returns true on the first text/plain send handler whose package contains "com.whatsapp",
        // and only if isMobilink or isCmaprk is also true; otherwise it returns false, never null.
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> lai = pm.queryIntentActivities(i, 0);
        if (lai != null && lai.size() > 0) {
            for (int j = 0; j < lai.size(); j++) {
                if (lai.get(j).activityInfo.packageName.contains("com.whatsapp") && (PackageUtil.isMobilink() || PackageUtil.isCmaprk()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Forwards one result and then drops the manager, so later calls do nothing until another
     * dialog is shown.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            callbackManager = null;
        }
    }

    /**
     * FackBook的分享状态
     */
    public interface IShareFacebookCallback {
        /**
         * The dialog registered in showShareDialog calls one of these three methods for each
         * forwarded result.
         */
        public void shareSuccess();

        public void shareFailed();

        public void shareCancel();
    }

    /**
     * 分享类型：直播或者点播
     */
    public enum ShareType {
        /**
         * LIVE selects the live app-link path with channel and media ids; VOD uses the showvod
         * path.
         */
        VOD, LIVE
    }

    /**
     * 重新格式化分享内容的简介内容
     *
     * @param programName
     * @param description
     * @return
     */
    private String shareDescFormat(String programName, String description) {
        // Replaces every "${ProgramName}" and "${VodName}" with programName; a null or empty
        // description is returned unchanged. Example: "Watch ${VodName} now" with "Up" gives
        // "Watch Up now". String.replace throws if programName is null and a placeholder is
        // present.
        if (!StringUtil.isEmpty(description)) {
            if (description.contains("${ProgramName}")) {
                description = description.replace("${ProgramName}", programName);
            }
        }
        if (!TextUtils.isEmpty(description)) {
            if (description.contains("${VodName}")) {
                description = description.replace("${VodName}", programName);
            }
        }
        return description;
    }

    /**
     * 重新格式化分享地址
     *
     * @param urlTemplate
     * @param urlValue
     * @return
     */
    private String shareUrlFormat(String urlTemplate, String urlValue) {
        if (!TextUtils.isEmpty(urlTemplate)) {
            if (urlTemplate.contains("${VodId}")) {
                urlTemplate = urlTemplate.replace("${VodId}", urlValue);
            }
        }
        if (!TextUtils.isEmpty(urlTemplate)) {
            if (urlTemplate.contains("${ChannelId}")) {
                urlTemplate = urlTemplate.replace("${ChannelId}", urlValue);
            }
        }
        return urlTemplate;
    }
}
