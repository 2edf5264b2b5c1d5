/*
 * A channel page: reads the channel id and an optional programme id from its intent, shows a 16:9
 * surface above a list of the channel's programmes, and starts playback. Each play goes through
 * AuthorizationController with this activity as the callback; on success the returned play URL is
 * wrapped in a Playable and handed to the MainPlayer, whose view handler then prepares and starts
 * the player core. The programme list comes from LiveVideoService.queryLiveList, filtered to this
 * channel, with programmeIds kept at the same index as the adapter rows. playing records the last
 * requested id, so the authorization answer can tell live from catch-up, and the player core is
 * released when the page is destroyed.
 */
package com.huawei.odin.plugable.livevideo.view.search;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.odin.plugable.livevideo.LiveVideoService;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.controller.auth.callback.AuthCallback;
import com.huawei.videocloud.controller.auth.request.AuthorizationController;
import com.huawei.videocloud.logic.impl.player.MainPlayer;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.AuthAndPlayMsgObj;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.bean.Product;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.ToastUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's page, opened by IServiceLiveVideo.startSearchProgramActivity: it plays the channel, or
 * the programme given, with the play URL the EPG's authorization gives, on the player over the
 * page's surface, and lists the channel's programmes as the operator's live list gives them; a tap
 * on one plays it.
 */
public class SearchProgramActivity extends Activity implements AuthCallback {

    /**
     * Intent extra naming the channel; this id is also what play compares against to tell the
     * channel from a programme.
     */
    public static final String EXTRA_CHANNEL_ID = "channelId";

    /**
     * Optional intent extra; when it is absent or empty the channel itself plays.
     */
    public static final String EXTRA_MEDIA_ID = "mediaId";

    private static final String TAG = "SearchProgramActivity";

    /**
     * The page's player, drawing on the page's surface.
     */
    final MainPlayer player = new MainPlayer();

    /**
     * Entry i is the programme shown in adapter row i.
     */
    private final List<String> programmeIds = new ArrayList<String>();

    private String channelId;

    /**
     * The channel or programme last asked to play.
     */
    private String playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
        String mediaId = getIntent().getStringExtra(EXTRA_MEDIA_ID);
        Logger.d(TAG, "onCreate, channelId: " + channelId + ", mediaId: " + mediaId);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        SurfaceView surface = new SurfaceView(this);
        // The surface height is 9/16 of the screen width in integer pixels, e.g. width 1080 gives
        // 1080 * 9 / 16 = 607.
        page.addView(surface, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().widthPixels * 9 / 16));
        ListView list = new ListView(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new ArrayList<String>()) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Set on every getView because rows are recycled, so a reused row plays the
                // programme at its current position.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play(programmeIds.get(position));
                    }
                });
                return row;
            }
        };
        list.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the space left below the surface.
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        // The surface is attached before any playback is requested at the end of onCreate.
        player.setSurface(this, surface);
        // The handler is built on the main looper.
        player.viewHandler = new ViewHandler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // the player set up (5) prepares; once prepared it asks to start (-1)
                PlayerCore core = player.playerCore;
                // Null checks are needed because the core and its player may not exist yet when a
                // message arrives.
                if (core != null && msg.what == 5 && core.hAPlayer != null) {
                    core.hAPlayer.prepare();
                } else if (core != null && msg.what == -1) {
                    core.play();
                }
            }
        };

        // The cast requires the service registered under this name to be a LiveVideoService.
        LiveVideoService service = (LiveVideoService) Framework.getInstance().findService("livevideo.IServiceLiveVideo");
        service.queryLiveList(new LiveVideoService.LiveListCallback() {
            @Override
            public void onLiveList(List<Category> channels) {
                // Cleared first so a repeated answer does not duplicate rows.
                programmeIds.clear();
                adapter.clear();
                for (Category channel : channels) {
                    // Only the matching channel contributes and sets the title; if none matches or
                    // it has no programmes, the list stays empty and the title unchanged.
                    if (channel.getId().equals(channelId) && channel.getVodList() != null) {
                        setTitle(channel.getName());
                        for (Vod programme : channel.getVodList()) {
                            programmeIds.add(programme.getId());
                            adapter.add(programme.getName());
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                // Only logged; playback does not depend on the list.
                Logger.w(TAG, "no live list, no programmes shown");
            }
        });
        // Playback is requested straight away, alongside the list query.
        play(TextUtils.isEmpty(mediaId) ? channelId : mediaId);
    }

    private void play(String contentId) {
        // Set before authorizing so the success callback knows which id the play URL is for; a
        // later play replaces it.
        playing = contentId;
        // The type follows from the id, e.g. with channelId "c1", play("c1") asks for "CHANNEL"
        // and play("p7") asks for "PROGRAM".
        new AuthorizationController(this, this).authorize(contentId, contentId.equals(channelId) ? "CHANNEL" : "PROGRAM", null);
    }

    @Override
    public void onAuthorizeAndPlaySuccess(AuthAndPlayMsgObj authAndPlayMsgObj) {
        // An answer that arrives after destruction is dropped, since onDestroy has already
        // released the player core.
        if (isDestroyed()) {
            return;
        }
        Playable playable = new Playable();
        // the channel plays live; a programme of it plays as catch-up, its bookmark kept by its id
        if (playing.equals(channelId)) {
            playable.videoType = VideoEnum.TV;
        } else {
            playable.videoType = VideoEnum.TVOD;
            playable.playBill = new PlayBill();
            playable.playBill.setId(playing);
        }
        playable.sourceId = authAndPlayMsgObj.getPlayUrl();
        player.startPlayback(playable);
    }

    @Override
    public void onAuthorizationFailed(int errorCode, ErrorInfo errorInfo) {
        Logger.w(TAG, "not authorized: " + errorCode);
        // The toast shows the server's error message when errorInfo is present.
        ToastUtil.showToastWithLimit(this, errorInfo == null ? null : errorInfo.errorMessage);
    }

    @Override
    public void onException() {
        ToastUtil.showToastWithLimit(this, getString(R.string.m_network_error));
    }

    @Override
    public void onAuthorizationWithProduct(ErrorInfo errorInfo, List<Product> subscribedProducts,
            List<Product> purchasableProducts) {
        // An authorization that offers products is handled as a plain failure with code 0; the
        // products are not shown.
        onAuthorizationFailed(0, errorInfo);
    }

    @Override
    protected void onDestroy() {
        // The core is null when playback never started.
        if (player.playerCore != null) {
            player.playerCore.release();
        }
        super.onDestroy();
    }
}
