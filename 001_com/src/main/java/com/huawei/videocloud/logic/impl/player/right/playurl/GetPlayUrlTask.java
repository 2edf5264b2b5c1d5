/*
 * Requests a play URL for a VOD and reports the outcome to a ViewHandler as messages: 8000 carries
 * the URL and 8001 signals failure. getVodPlayUrl checks the VOD, chooses a media file id through
 * MediaFileSelector and starts the request on the PlayController built with this object as its
 * callback; that controller then calls back onPlaySuccess2, onPlayError or onPlayFailed.
 */
package com.huawei.videocloud.logic.impl.player.right.playurl;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.videocloud.adapter.conf.errors.ErrorMessageFactory;
import com.huawei.videocloud.adapter.controller.play.PlayCallback;
import com.huawei.videocloud.adapter.controller.play.PlayController;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.logic.impl.player.core.media.MediaFileSelector;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.sdk.mem.response.PlayResponse;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * 获取PlayUrl任务逻辑类
 */
public final class GetPlayUrlTask implements PlayCallback
{
    private ViewHandler handler = null;

    public final PlayController playUrlRequester;

    public GetPlayUrlTask(Context context, ViewHandler playVodHandler)
    {
        this.handler = playVodHandler;
        playUrlRequester = new PlayController(context, this);
    }

    public final void getVodPlayUrl(Vod vod)
    {
        Logger.d("GetPlayUrlTask", "GetPlayUrlTask->getVodPlayUrl()");
        // Input errors are reported through onPlayError with fault code Play and 83886081, so the
        // handler still gets an 8001 message.
        if (null == vod || null == vod.getId())
        {
            Logger.d("GetPlayUrlTask", "GetPlayUrlTask->getVodPlayUrl()-> vod exist null element");
            onPlayError("Play", 83886081L);
            return;
        }

        String vodID = vod.getId();
        String mediaID;

        List<VodMediaFile> vodMediaFiles = vod.getMediaFiles();

        if (ArrayUtils.isEmpty(vodMediaFiles) || TextUtils.isEmpty(vodMediaFiles.get(0).getId()))
        {
            Logger.d("GetPlayUrlTask", "GetPlayUrlTask->getVodPlayUrl()-> vodMediaFiles exist null element");
            onPlayError("Play", 83886081L);
            return;
        }
        MediaFileSelector.getInstance();
        Logger.d("GetCorrectMediaFileId", "getPlayMediafileId isSuppot_H265");

        // Searches with codec 4 and an empty language first, then falls back to codec 2; if every
        // lookup returns null, the request is not sent and an 8001 error goes out instead.
        int codec = 4;
        String language = "";

        mediaID = MediaFileSelector.findMediaFileId(codec, language, vodMediaFiles);
        if (null == mediaID)
        {
            codec = 2;
            mediaID = MediaFileSelector.findMediaFileId(codec, language, vodMediaFiles);
            if (null == mediaID)
            {
                codec = 4;
                mediaID = MediaFileSelector.findMediaFileId(codec, language, vodMediaFiles);
            }
            if (null == mediaID)
            {
                codec = 2;
                mediaID = MediaFileSelector.findMediaFileId(codec, language, vodMediaFiles);
            }
        }

        if (null == mediaID)
        {
            Logger.d("GetPlayUrlTask", "getVodPlayUrl: mediaId is null return");
            onPlayError("Play", 83886081L);
            return;
        }
        /* 开始请求 */
        playUrlRequester.startPlay(vodID, mediaID, 1);
    }

    @Override
    public final void onPlaySuccess2(PlayResponse playResponse)
    {
        // A null response or any return code other than 0 is treated as an error with no fault
        // code and return code -1.
        if (null == playResponse)
        {
            Logger.d("GetPlayUrlTask", "GetPlayUrlTask->onPlaySuccess()-> response is null");
            onPlayError(null, -1);
            return;
        }
        else if (0L != playResponse.getRetCode())
        {
            Logger.d("GetPlayUrlTask", "GetPlayUrlTask->onPlaySuccess()-> return code = " + playResponse.getRetCode());
            onPlayError(null, -1);
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 8000;
        // Only the URL reaches the handler.
        msg.obj = playResponse.getUrl();
        handler.sendMessage(msg);
    }

    @Override
    public final void onPlayError(String faultCode, long retCode)
    {
        Message msg = handler.obtainMessage();
        // The ErrorInfo built by ErrorMessageFactory from the fault and return codes goes out as
        // the message object.
        msg.obj = ErrorMessageFactory.getErrorInfo(faultCode, retCode);
        msg.what = 8001;
        handler.sendMessage(msg);
    }

    @Override
    public final void onPlayFailed()
    {
        // Unlike onPlayError, the 8001 message here carries no object, so the handler must accept
        // a null obj for this code.
        Message msg = handler.obtainMessage();
        msg.what = 8001;
        handler.sendMessage(msg);
    }
}
