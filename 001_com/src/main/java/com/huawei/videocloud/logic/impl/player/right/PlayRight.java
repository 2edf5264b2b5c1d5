/*
 * Abstract base for play authorization flows that keeps the state a flow shares: context, player,
 * check status, the Vod and play type being authorized, and the Playable being built. The
 * authorize methods here only record the Vod and the play type, and prepare does nothing.
 * Subclasses override them to start the checks, fill their Playable through setPlayUrl and
 * setBookmarkTime, and then call startPlayer.
 */
package com.huawei.videocloud.logic.impl.player.right;

import android.content.Context;
import android.os.Message;

import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.logic.impl.player.MainPlayer;
import com.huawei.videocloud.logic.impl.player.right.data.AuthResultData;
import com.huawei.videocloud.logic.impl.player.right.data.CheckStatusResult;
import com.huawei.videocloud.logic.impl.player.right.data.PlayCheckStatus;
import com.huawei.videocloud.logic.impl.player.right.data.UIPlayType;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.vod.detail.VodDetailCallback;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.dialog.BlockedProgressDialog;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * 播放鉴权相关的业务逻辑
 */
public abstract class PlayRight {
    protected Context context;
    protected MainPlayer player;

    protected PlayCheckStatus checkStatus;
    /**
     * 记录当前播放类型
     */
    protected UIPlayType playType;
    protected Vod vod;
    protected int trailerIndex;
    protected ViewHandler handler;
    /**
     * Subclasses must create this before setPlayUrl or setBookmarkTime runs, because both write to
     * it.
     */
    protected Playable playable;
    /**
     * UI页对鉴权流程的反馈消息需要经过此回调
     */
    protected VodDetailCallback callback;

    //此flag用于订阅完top商品后，回调看是否需要重新查询TOP鉴权
    protected boolean pendingRecheck = false;

    public PlayRight(Context pContext, PlayCheckStatus pCheckStatus, MainPlayer pPlayer) {
        context = pContext;
        checkStatus = pCheckStatus;
        player = pPlayer;
    }

    public final void setCallback(final VodDetailCallback pCallback) {
        callback = pCallback;
    }

    public void authorizeVod(Vod vod) {
        Logger.d("PlayRight", "PlayRight->authorizationVod()");
        this.vod = vod;
        playType = UIPlayType.VOD;
    }

    /**
     * The base version ignores the paired Vod and the list and keeps only the current Vod.
     */
    public void authorizeSeries(Vod pPairedVod, List<Vod> pVods, Vod pCurrentVod) {
        Logger.d("PlayRight", "PlayRight->authorizationSeries()");
        vod = pCurrentVod;
        playType = UIPlayType.SERIES;
    }

    public void authorizeTrailer(Vod vod, int pTrailerIndex) {
        Logger.d("PlayRight", "PlayRight->authorizationTrailer()");
        this.vod = vod;
        trailerIndex = pTrailerIndex;
        playType = UIPlayType.TRAILER;
    }

    public void prepare() {

    }

    /**
     * 设置播放地址
     *
     * @param pPlayUrl pPlayUrl
     */
    protected final void setPlayUrl(String pPlayUrl) {
        Logger.i("PlayRight", "->setPlayablePlayUrl(),playUrl = " + pPlayUrl);
        playable.sourceId = pPlayUrl;
    }

    protected final void setBookmarkTime(int pBookmarkTime) {
        Logger.i("PlayRight", "setPlayableBookmarkTime(), time = " + pBookmarkTime);
        // Converts seconds to milliseconds, so 90 becomes 90000; the int product holds values only
        // up to 2147483 seconds.
        playable.position = pBookmarkTime * 1000;
    }

    /**
     * For a released player this only closes the progress dialog, which is dismissed in every
     * case. Otherwise the Playable and its sourceId are stored on the player before startPlayback
     * runs and before the player callback is told, and paused and seeking are cleared only when a
     * player core exists.
     */
    protected final void startPlayer(Playable pPlayable) {
        Logger.d("PlayRight", "PlayRight->startPlayerActivity(),");
        MainPlayer mainPlayer = player;
        if (!mainPlayer.released) {
            mainPlayer.playable = pPlayable;
            mainPlayer.url = pPlayable.sourceId;
            mainPlayer.startPlayback(pPlayable);
            if (mainPlayer.callback != null) {
                mainPlayer.callback.startPlay(mainPlayer.playable, mainPlayer.playerCore);
            }
            if (mainPlayer.playerCore != null) {
                mainPlayer.paused = false;
                mainPlayer.seeking = false;
            }
        }
        BlockedProgressDialog.dismissProgress();
    }

    /**
     * Marks DRM as failed in every case, but passes an error to the player only when obj is an
     * AuthResultData, whose error field is used, or an ErrorInfo; any other obj, including null,
     * leaves the player uninformed.
     */
    protected final void handleAuthFailure(Message pMsg) {
        checkStatus.drmStatus = CheckStatusResult.FAILED;
        Object drmData = pMsg.obj;
        if (drmData instanceof AuthResultData) {
            ErrorInfo error = ((AuthResultData) drmData).error;
            player.setAudioConfig(error);
        } else if (drmData instanceof ErrorInfo) {
            ErrorInfo error = (ErrorInfo) drmData;
            player.setAudioConfig(error);
        }
    }
}
