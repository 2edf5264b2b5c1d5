/*
 * Builds a vertical page with a player frame above a list frame, and a text over the list that
 * shows while the list is empty. fetchData fills videos from the video SDK, and showVideos turns
 * videos into one row each in the same order, so a row's position is also the index of its Vod for
 * the tap listener. destroy only raises a flag, which makes later list answers be dropped.
 */
package com.huawei.odin.plugable.content.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.player.data.MediaInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.Vod;
import com.elrotec.plugable.api.videosdk.data.VodMediaFile;
import com.elrotec.plugable.api.videosdk.request.content.vodlist.VodListRequest;
import com.elrotec.plugable.api.videosdk.request.content.vodlist.VodListResponse;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The short video page of a playlet category: the category's short videos in a list; a tap plays
 * one through the player service, its player shown above the list (the current one's row shows
 * whether it plays or is paused). A tap on the empty text loads again.
 */
public class ShortVideoView extends BaseViewProxy {

    private static final String TAG = "ShortVideoView";

    /**
     * How many short videos the page asks for.
     */
    private static final int VIDEO_COUNT = 20;

    private final String categoryId;

    private final LinearLayout root;

    private final FrameLayout playerLayout;

    private final TextView emptyView;

    /**
     * One row label per entry of videos, in the same order.
     */
    private final ArrayAdapter<String> adapter;

    /**
     * The videos the rows show; a tapped row's position indexes this list.
     */
    private final List<Vod> videos = new ArrayList<Vod>();

    /**
     * Set by destroy; list answers arriving afterwards are not applied.
     */
    private boolean destroyed;

    public ShortVideoView(Activity activity, String categoryId) {
        super(activity);
        this.categoryId = categoryId;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        playerLayout = new FrameLayout(activity);
        FrameLayout listLayout = new FrameLayout(activity);
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index into videos because showVideos adds one row per Vod in
                // order. The player is placed in playerLayout, and the rows are redrawn to mark
                // the current video.
                player().playShortVideo(playerInfo(videos.get(position)), playerLayout);
                showVideos();
            }
        });
        emptyView = new TextView(activity);
        emptyView.setGravity(Gravity.CENTER);
        // Shows the loading text until the first answer.
        emptyView.setText(R.string.m_loading);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });
        listLayout.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        listLayout.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(playerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A height of 0 with a weight of 1 lets the list take all the height that the player,
        // sized to its content, leaves.
        root.addView(listLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The ListView shows emptyView while the adapter has no rows and hides it otherwise.
        listView.setEmptyView(emptyView);
    }

    /**
     * Lets ContentService tell whether a kept view belongs to the asking activity.
     */
    public Activity getActivity() {
        return activity;
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void fetchData() {
        // Each load starts from the loading text; the rows stay until an answer replaces them.
        emptyView.setText(R.string.m_loading);
        VodListRequest request = new VodListRequest();
        request.setCategoryid(categoryId);
        request.setOffset(0);
        request.setCount(VIDEO_COUNT);
        IServiceVideoSDK videoSdk = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
        videoSdk.send(request, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData result) {
                // An unexpected type takes the failure path.
                if (!(result.getData() instanceof VodListResponse)) {
                    postOnFailed(result);
                    return;
                }
                List<Vod> list = ((VodListResponse) result.getData()).getVodlist();
                if (destroyed) {
                    return;
                }
                // The list is replaced, not appended, so a reload shows only the new answer; a
                // null list leaves the page empty with the no-videos text.
                videos.clear();
                if (list != null) {
                    videos.addAll(list);
                }
                emptyView.setText(R.string.m_playlet_no_videos);
                showVideos();
            }

            @Override
            protected void postOnFailed(ResultData result) {
                Logger.w(TAG, "fetchData failed: " + categoryId);
                // Videos already listed stay; only an empty page switches from the loading text to
                // the no-videos text.
                if (!destroyed && videos.isEmpty()) {
                    emptyView.setText(R.string.m_playlet_no_videos);
                }
            }
        });
    }

    /**
     * The page shown or left: the rows show the player's state again.
     */
    @Override
    public void switchView(boolean isShow) {
        showVideos();
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    private void showVideos() {
        IServicePlayer player = player();
        // Without a player service, no row is marked.
        PlayerInfo current = player == null ? null : player.getCurrentShortVideo();
        List<String> rows = new ArrayList<String>();
        for (Vod vod : videos) {
            String row = vod.getName();
            // Example: with videos A (id a) and B (id b) and the player's current short video b
            // playing, the rows read "A" and the playing text formatted with "B".
            if (current != null && current.getContentId().equals(vod.getId())) {
                row = activity.getString(player.isShortVideoPlaying() ? R.string.m_playlet_playing
                        : R.string.m_playlet_paused, vod.getName());
            }
            rows.add(row);
        }
        // The adapter is refilled whole each time, which also redraws the list.
        adapter.clear();
        adapter.addAll(rows);
    }

    private static IServicePlayer player() {
        return (IServicePlayer) Framework.getInstance().findService("player.IServicePlayer");
    }

    /**
     * A null id becomes an empty content id; one MediaInfo is made per media file, and none when
     * the Vod has no file list.
     */
    private static PlayerInfo playerInfo(Vod vod) {
        PlayerInfo info = PlayerInfo.create(PlayerType.VOD);
        info.setContentId(vod.getId() == null ? "" : vod.getId());
        List<MediaInfo> medias = new ArrayList<MediaInfo>();
        if (vod.getMediafiles() != null) {
            for (VodMediaFile file : vod.getMediafiles()) {
                MediaInfo media = new MediaInfo();
                media.setMediaId(file.getId());
                media.setFileFormat(String.valueOf(file.getFileFormat()));
                media.setVideoCodec(file.getVideoCodec());
                medias.add(media);
            }
        }
        info.setMediaInfoList(medias);
        return info;
    }
}
