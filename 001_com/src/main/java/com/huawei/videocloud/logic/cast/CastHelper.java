/*
 * Wraps the Cast framework's session manager for one screen. create checks its arguments and Play
 * services, wires the route button and builds a helper that listens for session events. Session
 * and media callbacks move one status value through Disconnect, Connecting, Connected, CastLoading
 * and Cast, and setStatus reports each real change to the CastListener. Media calls obtain a
 * RemoteMediaClient only when status is neither Disconnect nor Connecting; loadMedia registers the
 * media callback and progress listener there, and endSession removes them before ending the
 * session.
 */
package com.huawei.videocloud.logic.cast;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.images.WebImage;
import com.elrotec.framework.plugable.Logger;

/**
 * 投屏Helper类
 * 针对Google投屏服务进行封装，提供简单易用的接口
 * 本类封装了Google投屏中的状态同步、建立连接、投屏播放、播放暂停、播放进度等功能
 */
public final class CastHelper {
    /**
     * log tag
     */
    private static final String TAG = "CastHelper";

    /**
     * 投屏状态监听器
     */
    CastListener statusListener;

    /**
     * google投屏服务管理器
     */
    private SessionManager sessionManager;

    /**
     * 投屏Helper构造函数
     *
     * @param activity       作为CastContext上下文的Activity
     * @param statusListener 投屏状态 监听器
     */
    private CastHelper(Activity activity, CastListener statusListener) {
        // The shared CastContext supplies the session manager used by every later call.
        CastContext castContext = CastContext.getSharedInstance(activity);

        sessionManager = castContext.getSessionManager();
        // Field initializers run before this body, so sessionListener is already built here and
        // status already starts as Disconnect.
        sessionManager.addSessionManagerListener(sessionListener);

        this.statusListener = statusListener;
    }

    /**
     * 创建CastHelper对象的静态方法
     *
     * @param activity       活动上下文Context
     * @param menuButton     投屏按钮
     * @param statusListener 投屏状态监听器对象
     * @return 投屏Helper对象
     */
    static public CastHelper create(Activity activity, MediaRouteButton menuButton,
                                    CastListener statusListener) {
        boolean invalid = false;

        // Any null argument makes create return null instead of a helper, so callers must check
        // the result.
        if(menuButton == null || statusListener == null || activity == null) {
            invalid = true;
        }

        if(invalid) {
            Logger.i(TAG, "build cast helper failed, params can't be null");
            return null;
        }

        // Without Play services at SUCCESS no button is wired and null is returned.
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) !=
                ConnectionResult.SUCCESS) {
            Logger.w(TAG, "checkPlayServices failed");
            invalid = true;
        }

        if(!invalid) {
            // Hooks the given button to the Cast route picker using the application context.
            CastButtonFactory.setUpMediaRouteButton(activity.getApplicationContext(), menuButton);
        }else {
            Logger.i(TAG, "play service is invalid");
            return null;
        }

        return new CastHelper(activity, statusListener);
    }

    void setStatus(CastStatus remoteStatus) {
        // Only real changes are reported, new value first. Example: onSessionEnding then
        // onSessionEnded both set Disconnect, and the listener hears about it once.
        if(status != remoteStatus) {
            CastStatus oldStatus = status;
            status = remoteStatus;
            statusListener.onCastStatusChanged(status, oldStatus);
        }
    }

    /**
     * google投屏服务监听器
     * 监听投屏各种事件，比如连接、投屏开始、暂停等
     */
    private final SessionManagerListener sessionListener = new SessionManagerListener() {

        @Override
        public void onSessionStarting(Session session) {
            Logger.i(TAG, "Case session manager onSessionStarting");
            setStatus(CastStatus.Connecting);
        }

        @Override
        public void onSessionStartFailed(Session session, int throwable) {
            Logger.i(TAG, "Case session manager onSessionStartFailed");
            setStatus(CastStatus.Disconnect);
        }

        @Override
        public void onSessionEnding(Session session) {
            Logger.i(TAG, "Case session manager onSessionEnding");
            setStatus(CastStatus.Disconnect);
        }

        // Resuming and suspension leave status unchanged; only onSessionResumed or a failure moves
        // it.
        @Override
        public void onSessionResuming(Session session, String s) {
            Logger.i(TAG, "Case session manager onSessionResuming");
        }

        @Override
        public void onSessionResumeFailed(Session session, int throwable) {
            Logger.i(TAG, "Case session manager onSessionResumeFailed");
            setStatus(CastStatus.Disconnect);
        }

        @Override
        public void onSessionSuspended(Session session, int throwable) {
            Logger.i(TAG, "Case session manager onSessionSuspended");
        }

        @Override
        public void onSessionStarted(Session session, String s) {
            Logger.i(TAG, "Case session manager onSessionStarted");
            setStatus(CastStatus.Connected);
        }

        @Override
        public void onSessionResumed(Session session, boolean b) {
            Logger.i(TAG, "Case session manager onSessionResumed");
            setStatus(CastStatus.Connected);
        }

        @Override
        public void onSessionEnded(Session session, int throwable) {
            Logger.i(TAG, "Case session manager onSessionEnded");
            setStatus(CastStatus.Disconnect);
        }
    };

    /**
     * 根据当前状态获取投屏客户端
     *
     * @return 返回远程投屏客户端
     */
    public RemoteMediaClient getRemoteMediaClient() {
        Logger.e(TAG, "getRemoteMediaClient ");
        Logger.e(TAG, "The current status is:" + status);
        // True for Connected, CastLoading and Cast; even then null comes back when no current cast
        // session exists.
        boolean isCanLoadMedia = (CastStatus.Disconnect != status) &&
                (CastStatus.Connecting != status);
        if(isCanLoadMedia) {
            CastSession castSession = sessionManager.getCurrentCastSession();

            if(castSession != null) {
                Logger.e(TAG, "isCanLoadMedia is true castSession is " + castSession);
                return castSession.getRemoteMediaClient();
            }

            Logger.w(TAG, "getRemoteMediaClient failed, current cast session is null");
        }else {
            Logger.w(TAG, "getRemoteMediaClient failed, current cast status is " + status);
        }

        return null;
    }

    /**
     * 重新注册投屏会话监听
     */
    public void resumeCast() {
        Logger.i(TAG, "onResumeCast");
        // Pairs with pauseCast; the constructor already adds this listener once.
        sessionManager.addSessionManagerListener(sessionListener);
    }

    /**
     * 注销投屏会话监听
     */
    public void pauseCast() {
        Logger.i(TAG, "onPauseCast");
        sessionManager.removeSessionManagerListener(sessionListener);
    }

    /**
     * 注销投屏
     */
    public void destroyCast() {
        Logger.i(TAG, "onDestroyCast");
        // Ends the session with the same steps as endSession.
        endSession();
    }

    /**
     * 投屏加载媒体，初始化及开始投屏播放
     *
     * @param mediaInfo 媒体信息
     * @see CastMediaInfo
     */
    public void loadMedia(CastMediaInfo mediaInfo) {
        // Loading needs a client, so before a session is connected nothing is sent and only a log
        // line is written.
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if(remoteMediaClient != null) {
            MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            mediaMetadata.putString(MediaMetadata.KEY_TITLE, mediaInfo.title);
            mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, mediaInfo.subTitle);

            // The image is attached only for a non-empty imageUrl; title and subtitle are always
            // set.
            if(!TextUtils.isEmpty(mediaInfo.imageUrl)) {
                mediaMetadata.addImage(new WebImage(Uri.parse(mediaInfo.imageUrl)));
            }

            // Built as a buffered stream using the caller's content URL, content type and
            // duration.
            com.google.android.gms.cast.MediaInfo cMediaInfo = new com.google.android.gms.cast.MediaInfo
                    .Builder(mediaInfo.contentUrl)
                    .setStreamType(com.google.android.gms.cast.MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType(mediaInfo.contentType)
                    .setMetadata(mediaMetadata)
                    .setStreamDuration(mediaInfo.duration).build();

            // Registered before load so status updates from this load reach mediaCallback.
            remoteMediaClient.registerCallback(mediaCallback);
            // An interval of 0 asks for progress as often as the main thread turns (while playing).
            remoteMediaClient.addProgressListener(progressListener, 0);
            // autoPlay and playPosition decide whether the receiver starts playing and where.
            remoteMediaClient.load(cMediaInfo, mediaInfo.autoPlay, mediaInfo.playPosition);

            // Stays CastLoading until onStatusUpdated sees buffering or playing and moves it to
            // Cast.
            setStatus(CastStatus.CastLoading);
        }else {
            Logger.i(TAG, "load media failed, remote client or media info is null");
        }
    }

    /**
     * 投屏暂停播放
     */
    public void pause() {
        Logger.i(TAG, "pause");
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if(remoteMediaClient != null) {
            remoteMediaClient.pause();
        }else {
            Logger.e(TAG, "pause failed, remote client or media info is null");
        }
    }

    /**
     * 关闭投屏会话
     */
    public void endSession() {
        // When status is Disconnect or Connecting no client is returned, so only the session is
        // ended below.
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if(remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(mediaCallback);
            remoteMediaClient.removeProgressListener(progressListener);
        }

        // The true argument asks the receiver to stop casting as well.
        sessionManager.endCurrentSession(true);
        // Set at once rather than waiting for the session callbacks; setStatus then ignores their
        // repeated Disconnect.
        setStatus(CastStatus.Disconnect);
    }

    /**
     * 投屏状态码
     */
    public CastStatus status = CastStatus.Disconnect;

    /**
     * 元数据更新后置为false，队列状态回调后恢复为true
     */
    public boolean metadataReady = true;

    /**
     * Optional; queue updates are simply not forwarded while it is null.
     */
    public CastQueueListener queueListener;

    public interface CastQueueListener {
        /**
         * metaDataReady is false when metadata changed since the previous queue update.
         */
        void onQueueStatus(int playerState, boolean metaDataReady);
    }

    //播放进度监听
    private final RemoteMediaClient.ProgressListener progressListener = new RemoteMediaClient
            .ProgressListener() {
        @Override
        public void onProgressUpdated(long progressMs, long durationMs) {
            // Forwards position and duration in milliseconds unchanged to the CastListener.
            statusListener.onProgressUpdated(progressMs, durationMs);
        }
    };

    //投屏事件监听
    private final RemoteMediaClient.Callback mediaCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            Logger.i(TAG, "onStatusUpdated");
            RemoteMediaClient remoteMediaClient = getRemoteMediaClient();

            // Null while status is Disconnect or Connecting, so updates are ignored then.
            if(remoteMediaClient == null) {
                return;
            }

            int playState = remoteMediaClient.getPlayerState();
            Logger.i(TAG, "PlayerState:" + playState);

            // Only the CastLoading to Cast move happens here; idle or paused states never change
            // status.
            if((MediaStatus.PLAYER_STATE_BUFFERING == playState ||
                    MediaStatus.PLAYER_STATE_PLAYING == playState)
                    && status == CastStatus.CastLoading) {
                setStatus(CastStatus.Cast);
            }
        }

        @Override
        public void onMetadataUpdated() {
            Logger.i(TAG, "onMetadataUpdated");
            // Marks the metadata as changed until the next queue update reports it.
            metadataReady = false;
        }

        @Override
        public void onQueueStatusUpdated() {
            Logger.i(TAG, "onQueueStatusUpdated");
            RemoteMediaClient remoteMediaClient = getRemoteMediaClient();

            if(remoteMediaClient != null) {
                int playState = remoteMediaClient.getPlayerState();
                Logger.i(TAG, "PlayerState:" + playState);
                if(queueListener != null) {
                    queueListener.onQueueStatus(playState, metadataReady);
                }
            }

            // Reset even without a client or listener, so a metadata change affects only the next
            // queue update. Example: metadata, queue, queue gives false then true.
            metadataReady = true;
        }

        // Preload, request-sent and ad-break events are only logged and never change status.
        @Override
        public void onPreloadStatusUpdated() {
            Logger.i(TAG, "onPreloadStatusUpdated");
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            Logger.i(TAG, "onSendingRemoteMediaRequest");
        }

        @Override
        public void onAdBreakStatusUpdated() {
            Logger.i(TAG, "onAdBreakStatusUpdated");
        }
    };
}
