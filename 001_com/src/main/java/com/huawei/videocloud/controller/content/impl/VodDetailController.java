/*
 * Drives the VOD detail page. Each load method starts one background task, registers it with
 * BaseController and reports to a VodDetailCallback. The sitcom and season loaders send the same
 * request and then replace each item's comma-separated language codes with display names in the
 * configured app language. loadSitcomListLocal sends that request through LocalSitcomListTask
 * without the rewrite. Recommendations go through DynamicRecmFilmTask. Download-URL loads also
 * fire a tracked event.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.framework.component.adjust.AdjustManager;
import com.huawei.videocloud.framework.component.adjust.data.AdjustEventTokenInfo;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.GetDownloadUrlReq;
import com.huawei.videocloud.sdk.mem.request.SitcomListRequest;
import com.huawei.videocloud.sdk.mem.response.GetDownloadUrlResponse;
import com.huawei.videocloud.sdk.mem.response.SitcomListResponse;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Vod page controller.
 * 点播详情页逻辑
 */
public final class VodDetailController extends BaseController {

    /**
    * Tag for vod			.
    */
    private static final String TAG = "VodDetailController";

    /**
    * callback引用.
    */
    protected VodDetailCallback callback;

    /**
     * Context引用.
     */
    protected Context context;

    /**
     * memService引用.
     */
    protected MemService memService;

	/**
	 * Built once, from the configured system language, and used as the target language for display
	 * names in both sitcom loaders.
	 */
	private java.util.Locale locale;

    /**
     * 构造函数.
     *
     * @param callback VodDetailCallback
     * @param context  Context
     */
    public VodDetailController(VodDetailCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
        // 构造MEM server stub
        this.memService = MemService.getInstance();
     // 获取当前系统语言

        String language = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
		// A missing or empty config value falls back to "en", so the locale is never built from an
		// empty tag.
		if(StringUtils.isEmpty(language)){
			language = "en";
		}
        locale = new java.util.Locale(language);
    }


    /**
     * 加载连续剧列表.
     *
     * @param vodId  输入参数
     * @param offset 输入参数
     */
    public void loadSitcomList(final String vodId, final int offset) {

       AsyncLoadTask<SitcomListResponse> task = new AsyncLoadTask<SitcomListResponse>(context) {

            @Override
            public SitcomListResponse call() throws Exception {

                // This is the same -1 count that LocalSitcomListTask sends; only vodId and offset
                // come from the caller.
                final int count = -1;
                SitcomListRequest request = new SitcomListRequest(count, offset, vodId);

                return memService.getSitcomList(request);
            }

            @Override
            protected void onSuccess(SitcomListResponse result) {
                if (result == null) {
                    callback.showSitcomList(null);
                } else {
                    List<Vod> vodList = result.getVodList();
                    if (vodList != null) {
                        Logger.d(TAG, "getSitcomlist, listSize = " + vodList.size());
                        for(Vod vod : vodList) {
                            Logger.d(TAG, "getSitcomlist, vodType = " + vod.getVodtype()
                                    + ",vodName = " + vod.getName());
							/** 将连续剧列表的语言标识码转为对应的语言 **/
							String languages = vod.getLanguages();
							// Stays null when the item has no language codes, which leaves the
							// item's languages unchanged.
							String displayLanguages = null;
							if (!TextUtils.isEmpty(languages)) {
								// Each code becomes a Locale and is named in the app language. For
								// example, "en,fr" under an English app locale becomes
								// "English,French".
								String[] languagesArry = languages.split(",");
								List<String> languageList = new ArrayList<>(languagesArry.length);
								for (String language : languagesArry) {
									java.util.Locale locale = new java.util.Locale(language);
									languageList.add(locale.getDisplayLanguage(VodDetailController.this.locale));
								}
								StringBuilder languageBuilder = new StringBuilder();
								int i = 0;
								// Every name except the last gets a trailing comma, and the last
								// is appended alone. With two names the loop stops at i = 1, and
								// index 1 is added after the loop.
								while (i < languageList.size() - 1) {
									languageBuilder.append(languageList.get(i++)).append(',');
								}

								languageBuilder.append(languageList.get(i++));
								displayLanguages = languageBuilder.toString();
							}
							// Only a non-empty result replaces the field, and it does so in place
							// on the Vod objects in the list.
							if (!StringUtil.isEmpty(displayLanguages)) {
								vod.setLanguages(displayLanguages);
							}


						}

                        // The same list object, now carrying display names, is passed to the view.
                        callback.showSitcomList(vodList);
                    } else {
                        Logger.d(TAG, "getSitcomlist, list is null!");
                        callback.showSitcomList(null);
                    }
                }

            }

            @Override
            protected void handleOnException(Exception e) {
                callback.onException("getSitcomlistTask: " + e.getMessage());
                Logger.e(TAG, "getSitcomlistTask: " + e.toString());

            }
        };
        registeTask(task);
		task.execute();
    }

    /**
     * 加载单集列表.
     *
     * @param vodId  输入参数
     * @param offset 输入参数
     */
    public void loadSeasonSitcomList(final String vodId, final int offset) {

        AsyncLoadTask<SitcomListResponse> task = new AsyncLoadTask<SitcomListResponse>(context) {

            @Override
            public SitcomListResponse call() throws Exception {

                final int count = -1;
                SitcomListRequest request = new SitcomListRequest(count, offset, vodId);

                return memService.getSitcomList(request);

            }

            @Override
            protected void onSuccess(SitcomListResponse result) {
                // Behaves like loadSitcomList, but results go to showSeasonSitcomList and log
                // lines use the season prefix.
                if (result == null) {
                    callback.showSeasonSitcomList(null);
                } else {

                    List<Vod> vodList = result.getVodList();
                    // As in loadSitcomList, a null vodList here is passed on to showSeasonSitcomList
                    // as null.
                    if (vodList != null) {
                    	Logger.d(TAG, "getSeasonSitcomlist, listSize = " + vodList.size());
                    	for(Vod vod : vodList) {
                    		Logger.d(TAG, "getSeasonSitcomlist, vodType = " + vod.getVodtype()
                    				+ ",vodName = " + vod.getName());


							String languages = vod.getLanguages();
							String displayLanguages = null;
							// The same code-to-name rewrite as in loadSitcomList: codes are joined
							// with commas and written back in place.
							if (!TextUtils.isEmpty(languages)) {
								String[] languagesArry = languages.split(",");
								List<String> languageList = new ArrayList<>(languagesArry.length);
								for (String language : languagesArry) {
									java.util.Locale locale = new java.util.Locale(language);
									languageList.add(locale.getDisplayLanguage(VodDetailController.this.locale));
								}
								StringBuilder languageBuilder = new StringBuilder();
								int i = 0;
								while (i < languageList.size() - 1) {
									languageBuilder.append(languageList.get(i++)).append(',');
								}

								languageBuilder.append(languageList.get(i++));
								displayLanguages = languageBuilder.toString();
							}
							if (!StringUtil.isEmpty(displayLanguages)) {
								vod.setLanguages(displayLanguages);
							}
						}

                        callback.showSeasonSitcomList(vodList);
                    } else {
                        Logger.d(TAG, "getSeasonSitcomlist, list is null!");
                        callback.showSeasonSitcomList(null);
                    }
                }

            }

            @Override
            protected void handleOnException(Exception e) {
                callback.onException("getSeasonSitcomlistTask: " + e.getMessage());
                Logger.e(TAG, "getSeasonSitcomlistTask: " + e.toString());

            }
        };
        registeTask(task);
		task.execute();
    }

    /**
     * 动态推荐，点播类型.
     *
     * @param vodId        int
     * @param startOffset int
     */
    public void loadDynamicRecmFilmVod(final int vodId, final int startOffset) {
        Logger.d(TAG, "getDynamicRecmFilmVod, vodId = " + vodId);
        // Raw AsyncLoadTask type: DynamicRecmFilmTask fixes its own response type and reports
        // through this controller's callback.
        AsyncLoadTask task = new DynamicRecmFilmTask(this, context, vodId,
                startOffset);
        registeTask(task);
		task.execute();
    }

    /**
     * 下载资产.
     *
     * @param contentId   下载点播或者是集ID
     * @param contentType 点播或者是集
     * @param mediaId     媒体ID
     */
    public void loadVodDownloadUrl(final String contentId, final String contentType, final String mediaId) {
        Logger.d(TAG, "getVodDownloadUrl, contentId = " + contentId);
        AsyncLoadTask<GetDownloadUrlResponse> task = new AsyncLoadTask<GetDownloadUrlResponse>(context) {
            @Override
            public GetDownloadUrlResponse call() throws Exception {
                GetDownloadUrlReq req = new GetDownloadUrlReq();
                req.setContentId(contentId);
                req.setContentType(contentType);
                req.setBusinessType(1);//点播业务
                req.setMediaId(mediaId);
                // Gets the service from getInstance() directly, not through the memService field.
                return MemService.getInstance().getDownloadUrl(req);
            }

            @Override
            protected void onSuccess(final GetDownloadUrlResponse result) {
                // A response without a URL is reported the same way as no response at all, as
                // showDownloadUrl(null).
                if (result == null || result.getDownloadUrl() == null) {
                    callback.showDownloadUrl(null);
                } else {
                    callback.showDownloadUrl(result.getDownloadUrl());
                }
            }

            @Override
        	protected void handleOnException(final Exception e) {
                callback.onException("getVodDownloadUrl, " + e.getMessage());
                Logger.e(TAG, "getVodDownloadUrl, " + e.toString());

            }
        };

        registeTask(task);
		task.execute();

		// The tracked event fires as soon as the task starts, whether or not a URL comes back.
		AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getDownloadContent());
    }

    /**
     * @param vodId  String
     * @param offset int
     */
    public void loadSitcomListLocal(final String vodId, final int offset) {
        Logger.d(TAG, "getSitcomlistLocal, vodId = " + vodId);
        // Delegates to LocalSitcomListTask, which sends the same request as loadSitcomList but
        // passes the list on without rewriting the language codes.
        AsyncLoadTask task = new LocalSitcomListTask(this, context,
                offset, vodId);
        registeTask(task);
		task.execute();

    }

}
