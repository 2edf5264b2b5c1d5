/*
 * Turns a raw HTTP response into a logical success or failure callback for subclasses. onResult
 * switches on the response's HTTP status: HttpSuccess is further split by isServerSuccess into
 * postOnSuccess or postOnFailed, while HttpError and SocketError, or IllegalInputParam, InnerError
 * and UserCancel, go to the failure hook. Every hook call receives a ResultData holding the
 * response and the tag given at construction. A null response or null status only logs and
 * produces no callback.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fundation;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;
import com.elrotec.framework.plugable.Logger;

public abstract class CallbackBridge implements IVideoHttpCallback
{
    private static final String TAG = "CallbackBridge";
    // 调用标记，如果用户声明调用接口时，提供了该变量，那么可以在响应时候使用
    private Object invokerTag;
    
    /**
     * 构造函数. <br>
     */
    protected CallbackBridge()
    {
        // With no tag, ResultData objects from this bridge carry a null invoker tag.
        this(null);
    }
    
    /**
     *  构造函数. <br>
     *【功能详细描述】
     * @param tag 调用标识
     */
    protected CallbackBridge(Object tag)
    {
        this.invokerTag = tag;
    }
    
    /**
     *  结果数据. <br>
     */
    @Override
    public void onResult(BaseVideoResponse responseBase)
    {
        if (responseBase == null)
        {
            Logger.i(TAG, "onResult, response == null, return.");
            return;
        }
        
        BaseVideoResponse.HttpStatus resultStatus = responseBase.getResultStatus();
        if (resultStatus == null)
        {
            Logger.i(TAG, "onResult, resultStatus == null, return.");
            return;
        }
        
        // HttpError and SocketError go to onHttpFailed, and IllegalInputParam, InnerError and
        // UserCancel go to onInnerFailed; both build the same ResultData and call postOnFailed,
        // differing only in the log line.
        switch (resultStatus)
        {
            // http 请求成功
            case HttpSuccess:
                onHttpSuccess(responseBase);
                break;
            // Http请求错误
            case HttpError:
            // socket连接错误
            case SocketError:
                onHttpFailed(responseBase);
                break;
            
            // 非法的参数
            case IllegalInputParam:
            // 内部错误
            case InnerError:
            // 用户取消请求
            case UserCancel:
                onInnerFailed(responseBase);
                break;  
            // Any status not listed above produces no callback at all.
            default:
                break;

        }
    }
    
    /**
     * http 请求成功. <br>
     * @param responseBase 响应
     */
    private void onHttpSuccess(BaseVideoResponse responseBase)
    {
        Logger.d(TAG,
                "http request success: " + responseBase.getRequestUrl()
                        + "isServerSuccess:" + responseBase.isServerSuccess());
        // Exceptions thrown by postOnSuccess or postOnFailed in this path are caught and only
        // their message is logged; the two failure paths below have no such wrapper.
        try
        {
            ResultData<BaseVideoResponse> data = new ResultData<BaseVideoResponse>();
            data.setInvokerTag(this.invokerTag);
            data.setData(responseBase);
            // An HTTP-level success can still be a logical failure when the server reports it as
            // unsuccessful, so it is sent to postOnFailed.
            boolean isServerSuccess = responseBase.isServerSuccess();
            if (!isServerSuccess)
            {
                // 逻辑失败
                postOnFailed(data);
            }
            else
            {
                // 逻辑成功的
                postOnSuccess(data);
            }
        }
        catch (Exception exception)
        {
            Logger.e(TAG, "Exception occurs, exception:" + exception.getMessage());
        }
    }
    
    /**
     * http 请求错误. <br>
     * @param responseBase 响应
     */
    private void onHttpFailed(BaseVideoResponse responseBase)
    {
        // HttpError and SocketError arrive here; the response is passed on unchanged so the
        // subclass can read its details.
        Logger.w(TAG, "http request failed: " + responseBase.getRequestUrl());
        ResultData<BaseVideoResponse> data = new ResultData<BaseVideoResponse>();
        data.setInvokerTag(this.invokerTag);
        data.setData(responseBase);
        postOnFailed(data);
    }
    
    /**
     * 执行http 请求遇到内部错误：如用户取消请求、非法输入参数等 <br>
     * 类似http错误 <br>
     * 
     * @param responseBase 响应
     */
    private void onInnerFailed(BaseVideoResponse responseBase)
    {
        Logger.w(TAG, "http request failed: " + responseBase.getRequestUrl());
        ResultData<BaseVideoResponse> data = new ResultData<BaseVideoResponse>();
        data.setInvokerTag(this.invokerTag);
        data.setData(responseBase);
        postOnFailed(data);
    }
    
    /**
     * 逻辑成功. <br>
     * @param result 结果
     */
    protected abstract void postOnSuccess(ResultData result);
    
    /**
     * 逻辑失败. <br>
     * @param result 结果
     */
    protected abstract void postOnFailed(ResultData result);
}
