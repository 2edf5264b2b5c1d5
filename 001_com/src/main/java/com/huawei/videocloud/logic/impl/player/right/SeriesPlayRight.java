/*
 * Runs the authorization and play-URL steps for a Vod as a chain of messages on one handler, then
 * starts the player with the URL and a locally stored bookmark. authorizeSeries or prepare builds
 * a fresh Playable and posts message 0. That step either authenticates the Vod or asks for its
 * play URL, and each task it starts is given seriesHandler, whose switch handles the outcome
 * codes. A URL from code 8000 or 5000 goes through onPlayUrlReceived, which reads the bookmark
 * from the history database and calls startPlayer. Purchase results (6000, 6001) are rebroadcast,
 * and codes 5000 to 5999 are also forwarded to the UI callback.
 */
package com.huawei.videocloud.logic.impl.player.right;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.logic.impl.player.MainPlayer;
import com.huawei.videocloud.logic.impl.player.right.data.CheckStatusResult;
import com.huawei.videocloud.logic.impl.player.right.data.PlayCheckStatus;
import com.huawei.videocloud.logic.impl.player.right.data.UIPlayType;
import com.huawei.videocloud.logic.impl.player.right.playtype.PlayTypeConverter;
import com.huawei.videocloud.logic.impl.player.right.playurl.AuthenticationTask;
import com.huawei.videocloud.logic.impl.player.right.playurl.GetPlayUrlTask;
import com.huawei.videocloud.sdk.mem.bean.AuthAndPlayMsgObj;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.JsonUtil;
import com.huawei.videocloud.util.dialog.BlockedProgressDialog;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * series播放相关的业务逻辑
 */
public final class SeriesPlayRight extends PlayRight implements BookmarkCallback {

    private ViewHandler seriesHandler = new ViewHandler() {

        @Override
        public void handleMessage(Message pMsg) {
            Logger.i("PlayRightSeries", "[seriesHandler][handleMessage]-->msg.what = " + pMsg.what);
            // Integer division picks out every code from 5000 to 5999. A new Message carrying what
            // and obj is handed on instead of pMsg, because the looper recycles pMsg once
            // handleMessage returns; the switch below still handles the same code afterwards.
            if (pMsg.what / 1000 == 5 && callback != null) {
                Message message = new Message();
                message.what = pMsg.what;
                message.obj = pMsg.obj;
                callback.downloadRightResult(message);
            }
            switch (pMsg.what) {
                case 0:
                    Logger.i("PlayRightSeries", "->startPlayRightSeries()");
                    // Once checkPassed is set, the authorization step is skipped and the play URL
                    // is requested directly.
                    if (!checkStatus.checkPassed) {
                        Logger.i("PlayRightSeries", "->checkAuthorizationSeries()");
                        checkSeriesAuthorization();
                    } else {
                        requestPlayUrl(vod);
                    }

                    break;
                case 8000:// 获取播放地址成功
                    String playUrl = (String) pMsg.obj;
                    onPlayUrlReceived(playUrl);
                    break;
                case 8001:// 获取播放地址失败
                    onPlayUrlFailed((ErrorInfo) pMsg.obj);
                    BlockedProgressDialog.dismissProgress();
                    break;
                case 5000:// 鉴权成功
                    // If obj is not an AuthAndPlayMsgObj, url keeps its initial value and
                    // onPlayUrlReceived sends the flow down the failure path; otherwise the
                    // product id becomes the Playable's title.
                    Object object = pMsg.obj;
                    checkStatus.drmStatus = CheckStatusResult.SUCCESS;
                    playable.fullScreen = true;
                    String title = "";
                    String url = "";
                    if (object instanceof AuthAndPlayMsgObj) {
                        AuthAndPlayMsgObj authAndPlayMsgObj = (AuthAndPlayMsgObj) object;
                        title = authAndPlayMsgObj.getProductId();
                        url = authAndPlayMsgObj.getPlayUrl();
                    }
                    Logger.d("PlayRightSeries", "Series authorization success, productId:" + title
                            + ", playable :" + playable);
                    playable.title = title;
                    playable.sourceId = url;
                    onPlayUrlReceived(url);
                    break;
                case 5001:// 鉴权失败
                    BlockedProgressDialog.dismissProgress();
                    Logger.i("PlayRightSeries", "->checkAuthorizationSeriesFailed()");
                    Intent it = new Intent();
                    it.setAction("com.videocloud.authorization.failed");
                    BroadcastManagerUtil.sendBroadcast(context, it);
                    // obj must be an ErrorInfo or null here, or the cast throws.
                    ErrorInfo errorInfo = (ErrorInfo) pMsg.obj;
                    checkStatus.drmStatus = CheckStatusResult.FAILED;
                    player.setAudioConfig(errorInfo);
                    break;
                // 5002 and 5004 both go through onVodAuthFailed and differ only in whether the
                // dialog is closed before or after it; 5003 fails without an error object.
                case 5002:
                    onVodAuthFailed(pMsg);
                    BlockedProgressDialog.dismissProgress();
                    break;
                case 5003:
                    checkStatus.drmStatus = CheckStatusResult.FAILED;
                    player.setAudioConfig(null);
                    BlockedProgressDialog.dismissProgress();
                    break;
                case 5004:
                    BlockedProgressDialog.dismissProgress();
                    onVodAuthFailed(pMsg);
                    break;
                case 6000:// 订购成功
                    int value = pMsg.arg1;
                    checkStatus.drmStatus = CheckStatusResult.SUCCESS;
                    // Only this arg1 value also marks the device check as passed and the content
                    // as playable; any other value changes only the DRM status.
                    if (-11111111 == value) {
                        checkStatus.deviceStatus = CheckStatusResult.SUCCESS;
                        checkStatus.isPlayable = true;
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.top.authorization.buysuccess");
                    intent.putExtra("playrightcheckstatus", checkStatus);
                    BroadcastManagerUtil.sendBroadcastPermission(context,
                            intent, "com.huawei.himovie.top.authorization.buysuccess", false);
                    //订阅动作完成后重新检查鉴权
                    if (pendingRecheck) {
                        checkSeriesAuthorization();
                    }
                    break;
                case 6001:// 订购失败
                    BlockedProgressDialog.dismissProgress();
                    intent = new Intent();
                    intent.setAction("com.top.authorization.buyfail");
                    BroadcastManagerUtil.sendBroadcastPermission(context,
                            intent, "com.huawei.himovie.top.authorization.buyfail", false);
                    break;
                case 9000:// 书签查询结果
                    // arg1 holds the bookmark in seconds, as posted by onQueryBookmark, and the
                    // player starts from that point.
                    int time = (int) (pMsg.arg1);
                    setBookmarkTime(time);
                    gotoPlayer2();
                    BlockedProgressDialog.dismissProgress();
                    break;
                default:
                    BlockedProgressDialog.dismissProgress();
                    Logger.i("PlayRightSeries", "seriesHandler->seriesHandlerDo: uncatch case");
                    break;
            }
        }
    };

    public SeriesPlayRight(Context pContext, PlayCheckStatus pCheckStatus, MainPlayer pPlayer) {
        super(pContext, pCheckStatus, pPlayer);
    }

    @Override
    public void authorizeSeries(Vod pPairedVod, List<Vod> pVods, Vod pCurrentVod) {
        Logger.d("PlayRightSeries", "PlayRightSeries->authorizationSeries()");
        vod = pCurrentVod;
        playType = UIPlayType.SERIES;
        // A new Playable is built on each call, so nothing from an earlier play carries over;
        // handler is pointed at seriesHandler so that code reading the inherited field reaches the
        // same handler.
        playable = new Playable();
        playable.videoType = PlayTypeConverter.getInstance().toVideoEnum(playType);
        playable.pairedVod = pPairedVod;
        playable.vod = pCurrentVod;
        playable.vodList = pVods;
        handler = seriesHandler;
        seriesHandler.sendEmptyMessage(0);
    }

    /**
     * Starts the same check for what authorizeVod or authorizeTrailer recorded (a film or a
     * trailer, not an episode).
     */
    @Override
    public void prepare() {
        // Unlike authorizeSeries, this leaves the Playable without a paired Vod or list, and uses
        // whatever Vod and play type the inherited authorizeVod or authorizeTrailer stored last.
        Logger.d("PlayRightSeries", "PlayRightSeries->prepare() " + playType);
        playable = new Playable();
        playable.videoType = PlayTypeConverter.getInstance().toVideoEnum(playType);
        playable.vod = vod;
        handler = seriesHandler;
        seriesHandler.sendEmptyMessage(0);
    }


    /**
     * On a retry the failure is ignored and the play URL is requested anyway; otherwise the shared
     * failure handling marks DRM as failed.
     */
    private void onVodAuthFailed(Message pMsg) {
        Logger.i("PlayRightSeries", "->checkAuthorizationVodFailedWithProduct()");
        if (!checkStatus.isRetry) {
            handleAuthFailure(pMsg);
        } else {
            requestPlayUrl(vod);
        }
    }

    /**
     * Once checkStatus.canPlay is set, a URL failure changes nothing: no network status is set and
     * no error goes to the player.
     */
    private void onPlayUrlFailed(ErrorInfo pErrorInfo) {
        Logger.i("PlayRightSeries", "->checkPlayUrlSeriesFailed()");
        if (checkStatus.canPlay) {
            return;
        }
        checkStatus.networkStatus = CheckStatusResult.FAILED;
        player.setAudioConfig(pErrorInfo);
    }

    /**
     * Each request builds a new GetPlayUrlTask and hands it seriesHandler.
     */
    private void requestPlayUrl(Vod pVod) {
        Logger.i("PlayRightSeries", "->getPlayUrlSeriesTask()");
        new GetPlayUrlTask(context, seriesHandler).getVodPlayUrl(pVod);
    }

    @Override
    public void onQueryBookmark(int pTime) {
        Logger.i("PlayRightSeries", "->onQueryBookmark(),time = " + pTime);
        // Posts the time to seriesHandler as code 9000, so the Playable is finished and the player
        // is started on the handler's thread, not the caller's.
        Message message = seriesHandler.obtainMessage();
        message.what = 9000;
        message.arg1 = pTime;
        seriesHandler.sendMessage(message);
    }

    @Override
    public void onQueryBookmarkException(Exception pE) {

    }

    @Override
    public void onAddBookmarkResult(String pS, boolean pB) {

    }

    private void gotoPlayer2() {
        Logger.i("PlayRightSeries", "->gotoPlayer()");
        BlockedProgressDialog.dismissProgress();
        startPlayer(playable);
    }

    /**
     * 检测series点播是否有播放权限
     */
    private void checkSeriesAuthorization() {
        Logger.i("PlayRightSeries", "->checkAuthorizationSeries()");
        // A DRM status already at SUCCESS skips authentication; this is how the recheck after a
        // purchase reaches the URL request.
        if (CheckStatusResult.SUCCESS == checkStatus.drmStatus) {
            requestPlayUrl(vod);
        } else {
            Logger.i("PlayRightSeries", "->doAuthorizationSeriesTask()");
            AuthenticationTask authenticationTask = new AuthenticationTask(
                    context, seriesHandler);
            authenticationTask.authenticateVod(vod);
        }
    }

    private void onPlayUrlReceived(String pPlayUrl) {
        Logger.i("PlayRightSeries", "->checkPlayUrlSeries() " + pPlayUrl);
        // An empty or null URL is treated as a failure with a fresh ErrorInfo, and the player is
        // not started.
        if (TextUtils.isEmpty(pPlayUrl)) {
            onPlayUrlFailed(new ErrorInfo());
            return;
        }
        setPlayUrl(pPlayUrl);
        Logger.d("PlayRightSeries", "queryLocalBookmarkSeries.");
        BookmarkRecord entity = null;
        if (vod != null) {
            Logger.d("PlayRightSeries", "queryLocalBookmarkSeries. vodId: " + vod.getId());
            entity = HistoryDatabase.getInstance(context).queryHistoryByContentId(vod.getId());
        }
        // The bookmark falls back to 0 when there is no Vod, no history record, or JSON that does
        // not parse; otherwise the stored time goes through setBookmarkTime, which multiplies it
        // by 1000.
        if (entity == null || JsonUtil.fromJson(entity.bookmarkJson) == null) {
            Logger.d("PlayRightSeries", "queryLocalBookmarkSeries, entity is null!");
            setBookmarkTime(0);
        } else {
            setBookmarkTime(JsonUtil.fromJson(entity.bookmarkJson).bookmark.getTime());
        }
        gotoPlayer2();
    }
}
