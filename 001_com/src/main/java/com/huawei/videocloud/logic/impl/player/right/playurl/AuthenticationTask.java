/*
 * Runs a VOD authorization request and turns each of its callbacks into a message for the supplied
 * ViewHandler, so results reach the handler's thread as message codes rather than direct calls.
 * authenticateVod hands the VOD id, type and first media file id to the AuthorizationController
 * built in the constructor with this object as its callback. Success sends 5000 with the play
 * object, failures send 5001, 5004, 5005 or 5006 with an ErrorInfo, and a result carrying products
 * sends 5002 with an AuthResultData.
 */
package com.huawei.videocloud.logic.impl.player.right.playurl;

import android.content.Context;
import android.os.Message;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.adapter.conf.errors.ErrorMessageFactory;
import com.huawei.videocloud.controller.auth.callback.AuthCallback;
import com.huawei.videocloud.controller.auth.request.AuthorizationController;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.logic.impl.player.right.data.AuthResultData;
import com.huawei.videocloud.sdk.mem.bean.AuthAndPlayMsgObj;
import com.huawei.videocloud.sdk.mem.bean.Product;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * 鉴权任务逻辑
 */
public final class AuthenticationTask implements AuthCallback
{
    public AuthorizationController authorizer;

    private Context context;

    private ViewHandler handler = null;

    public AuthenticationTask(Context context, ViewHandler handler)
    {
        this.context = context;
        this.handler = handler;
        authorizer = new AuthorizationController(context, this);
    }

    public final void authenticateVod(Vod vod)
    {
        Logger.d("AuthenticationTask", "AuthenticationTask->authenticationVod()");

        /* 设置参数 */
        if (null == vod || null == vod.getId() || null == vod.getTypeAsContentType())
        {
            return;
        }

        String vodID = vod.getId();
        // May be an empty string when the VOD has no media files; it is passed to authorize as is.
        String mediaID = getFirstMediaFileId(vod);

        /* 开始请求 */
        authorizer.authorize(vodID, vod.getType(), mediaID);
    }

    @Override
    public final void onAuthorizeAndPlaySuccess(AuthAndPlayMsgObj authAndPlayMsgObj)
    {
        Logger.d("AuthenticationTask", "AuthenticationTask->onAuthorizeAndPlaySuccess()");

        /* 启动播放 */
        Message message = handler.obtainMessage();
        message.what = 5000;
        message.obj = authAndPlayMsgObj;
        message.sendToTarget();
    }

    @Override
    public final void onAuthorizationFailed(int errorCode, ErrorInfo errorInfo)
    {
        Logger.d("AuthenticationTask", "AuthenticationTask->onAuthorizationFailed()");

        Message message = handler.obtainMessage();
        // Picks the message code from the error code: for example 403 gives 5004, and any code not
        // listed here gives 5001; the ErrorInfo travels with each code.
        if (403 == errorCode)
        {
            Logger.d("AuthenticationTask", "AUTHORIZATION_FAIL_NO_PERMISSION");
            message.what = 5004;
        }
        else if (85983372 == errorCode)
        {
            message.what = 5005;
        }
        else if (85983382 == errorCode)
        {
            message.what = 5006;
        }
        else
        {
            message.what = 5001;
        }

        message.obj = errorInfo;
        message.sendToTarget();
    }

    @Override
    public final void onException()
    {
        Logger.d("AuthenticationTask", "AuthenticationTask->onException()");

        Message message = handler.obtainMessage();

        message.what = 5001;

        /* 构造异常信息 */
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = -34001L;
        errorInfo.errorMessage = ErrorMessageFactory.replaceCallNumber(context.getString(R.string.m_network_error));

        message.obj = errorInfo;
        message.sendToTarget();
    }

    @Override
    public final void onAuthorizationWithProduct(ErrorInfo errorInfo, List<Product> subscribedProducts,
            List<Product> purchasableProducts)
    {
        Logger.i("AuthenticationTask", "AuthenticationTask->onAuthorizationWithProduct()");

        AuthResultData resultData = new AuthResultData();
        resultData.error = errorInfo;
        resultData.subscribedProducts = subscribedProducts;
        resultData.purchasableProducts = purchasableProducts;

        Message message = handler.obtainMessage();

        // Products decide the event: with both lists empty the handler gets 5001 and the bare
        // ErrorInfo; if either list has an entry, say one purchasable product and no subscribed
        // ones, it gets 5002 with the full AuthResultData.
        if (ArrayUtils.isEmpty(purchasableProducts) && ArrayUtils.isEmpty(subscribedProducts))
        {
            /* 设置播放错误事件类型 */
            message.what = 5001;
            /* 封装错误数据对象 */
            message.obj = errorInfo;
        }
        else
        {
            /* 设置购买事件类型 */
            message.what = 5002;
            /* 封装资产对应的产品包列表 */
            message.obj = resultData;
        }

        /* 发送消息 */
        message.sendToTarget();
    }

    /**
     * Returns an empty string for a null VOD or an empty media file list, otherwise the id of the
     * first media file.
     */
    public static String getFirstMediaFileId(Vod result)
    {
        String mediaId = "";
        if (result == null)
        {
            return mediaId;
        }

        List<VodMediaFile> vodMediaFiles = result.getMediaFiles();
        if (ArrayUtils.isEmpty(vodMediaFiles))
        {
            return mediaId;
        }

        mediaId = vodMediaFiles.get(0).getId();
        return mediaId;
    }
}
