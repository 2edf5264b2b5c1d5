/*
 * Starts an asynchronous play request and reports the outcome to a PlayCallback. startPlay builds
 * a PlayRequest, wraps MemService.play in an AsyncLoadTask, registers the task under a new ID and
 * runs it, then returns that ID right away. When the task finishes, it sends a return code of 0 to
 * onPlaySuccess2, another code to onPlayError, and a null response or an exception to
 * onPlayFailed.
 */
package com.huawei.videocloud.adapter.controller.play;

import android.content.Context;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.product.TimeUtil;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.request.PlayRequest;
import com.huawei.videocloud.sdk.mem.response.PlayResponse;
import com.elrotec.framework.plugable.Logger;

public final class PlayController extends BaseController implements PlayApi {

    private static final String TAG = "PlayController";
    /**
     * May be null; every callback site checks it before calling.
     */
    PlayCallback listener = null;
    MemService memService = null;
    private Context context = null;

    /**
     * 构造函数
     *
     * @param context  the context
     * @param listener the listener
     */
    public PlayController(Context context, PlayCallback listener) {
    	this.context = context;
        this.listener = listener;
        memService = MemService.getInstance();
    }

    /**
     * 调用点播业务
     *
     * @param contentId 栏目或点播的唯一标识
     * @param mediaId   点播内容的唯一标识
     * @param playType  点播请求传递参数的类型
     * @return the int
     */
    public int startPlay(String contentId, String mediaId, int playType) {
    	Logger.d(TAG, "play(2): contentid=" + contentId + ", mediaid="
                + mediaId + ", playtype=" + playType);
    	// The ID is returned to the caller and is also captured by the task, so the exception
    	// handler can cancel its own registration.
    	int taskId = generateTaskId();
        final PlayRequest request = new PlayRequest(contentId, mediaId, playType);
        AsyncLoadTask task = new AsyncLoadTask(context) {
			
	public Object call() throws Exception {
	    Logger.d(TAG, "doPlay->call");
	    Logger.i("playtime", "Start requesting play address : " + TimeUtil.stampToDate(System.currentTimeMillis() + ""));
	    return memService.play(request);
	}
	protected void onSuccess(Object response2) {
	    PlayResponse response = (PlayResponse) response2;
	    Logger.i("playtime", "Request to play the address is successful : " + TimeUtil.stampToDate(System.currentTimeMillis() + ""));
	    
		Logger.d(TAG, "doPlay->onSuccess");
		
		// A null response counts as a failure, not as an error, because there is no return code to
		// report.
		if (response == null) {
			Logger.i(TAG, "play response is null");
			if(listener != null)
				listener.onPlayFailed();
			return;
		}
		Logger.d(TAG, "doPlay->onSuccess->retCode = " + response.getRetCode());
		// Only return code 0 is success; any other value goes to onPlayError together with the
		// response's mem type.
		if (0 == response.getRetCode()) {
			if(listener != null)
				listener.onPlaySuccess2(response);
		} else {
			if(listener != null)
		      	listener.onPlayError(response.getMemType(), response.getRetCode());
		}
	}
	protected void handleOnException(Exception ex) {
	    Logger.d(TAG, "doPlay->handleOnException");
		if(listener != null)
			listener.onPlayFailed();
		// Only this exception path cancels the task by ID; the success paths leave the
		// registration as it is.
		cancelTask(taskId);
	}
  };
  // The task is registered before execute, so its ID already points to it when a callback runs
  // cancelTask.
  registeTask(taskId, task);
  task.execute();
  
    	return taskId;
    }
}
