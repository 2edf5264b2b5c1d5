package com.huawei.odin.plugable.livevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.odin.plugable.livevideo.view.live.LoadListView;
import com.huawei.odin.plugable.livevideo.view.search.SearchProgramActivity;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.live.ILiveViewProxy;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListRequest;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述: 直播服务实现类. The live list is what the operator gives under its live root
 * category (cfg_epg_live_category_root_id), asked of the server through the video SDK, each channel
 * with its programmes; the live page lists it, the channel page plays a channel and lists its
 * programmes, and the programme search asks the EPG.
 */
public class LiveVideoService implements IServiceLiveVideo {

    private static final String TAG = "LiveVideoService";

    /**
     * Also returned by registerReadableConfig; queryLiveList reads it through the config fetcher.
     */
    private static final String CFG_LIVE_ROOT_ID = "cfg_epg_live_category_root_id";

    /**
     * How many channels one request asks for.
     */
    private static final String LIVE_LIST_COUNT = "100";

    /**
     * Volatile so queryLiveList sees a fetcher set on another thread.
     */
    private volatile IConfigFetcher configFetcher;

    /**
     * The live list's answer, on the main thread.
     */
    public interface LiveListCallback {

        /**
         * @param channels the channels, empty when the operator gives none
         */
        void onLiveList(List<Category> channels);

        void onFailed();
    }

    public LiveVideoService() {
    }

    @Override
    public void addProperty(String propertyName, Object property) {
        if (propertyName == null) {
            Logger.w(TAG, "addProperty, invalid key, ignore it.");
        }
    }

    @Override
    public void setConfigFetcher(IConfigFetcher fetcher) {
        configFetcher = fetcher;
    }

    @Override
    public String[] registerReadableConfig() {
        return new String[] {CFG_LIVE_ROOT_ID};
    }

    @Override
    public String[] registerWritableConfig() {
        return new String[0];
    }

    @Override
    public void onConfigChange(String key, Object value) {
    }

    @Override
    public void startSearchProgramActivity(Context context, String channelId, String mediaId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            Logger.w(TAG, "startSearchProgramActivity, no context or channel id, ignore it.");
            return;
        }
        Intent intent = new Intent(context, SearchProgramActivity.class);
        intent.putExtra(SearchProgramActivity.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(SearchProgramActivity.EXTRA_MEDIA_ID, mediaId);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public ILiveViewProxy createLiveView(Activity activity) {
        return new LoadListView(activity, this);
    }

    @Override
    public ISearchViewProxy createSearchProgramView(Activity activity) {
        return new LoadListView(activity, this);
    }

    /**
     * Asks for the live list. Without a live root category the list is empty at once; a cached
     * answer comes first when there is one, then the server's.
     */
    public void queryLiveList(final LiveListCallback callback) {
        IConfigFetcher fetcher = configFetcher;
        // Without a fetcher the live root is taken as missing.
        Object rootId = fetcher == null ? null : fetcher.get(CFG_LIVE_ROOT_ID, this);
        // The config value may be any object; it is used as text.
        if (rootId == null || TextUtils.isEmpty(String.valueOf(rootId))) {
            Logger.i(TAG, "queryLiveList, no live root category");
            // Called at once, on the calling thread, with no request sent.
            callback.onLiveList(new ArrayList<Category>());
            return;
        }
        CategoryListRequest request = new CategoryListRequest();
        request.setCategoryid(String.valueOf(rootId));
        request.setType("CHANNEL");
        request.setOffset("0");
        request.setCount(LIVE_LIST_COUNT);
        IServiceVideoSDK videoSdk = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
        videoSdk.send(request, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData result) {
                // An answer of another kind reaches the callback as onFailed.
                if (!(result.getData() instanceof CategoryListResponse)) {
                    postOnFailed(result);
                    return;
                }
                List<Category> channels = ((CategoryListResponse) result.getData()).getCategorylist();
                // Cached answers are not passed over here: each answer the SDK delivers reaches
                // the callback, never with a null list.
                callback.onLiveList(channels == null ? new ArrayList<Category>() : channels);
            }

            @Override
            protected void postOnFailed(ResultData result) {
                Logger.w(TAG, "queryLiveList failed");
                callback.onFailed();
            }
        });
    }
}
