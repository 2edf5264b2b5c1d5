package com.huawei.videocloud.controller.content.callback;

import com.huawei.videocloud.controller.content.impl.BaseContentController;
import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;

/**
 * Lets a response be routed back to the controller that sent the request.
 */
public interface ContentResponseCallback {

    /**
     * When fetch component content succeed.
     * 
     * @param controller the component that is loading
     * @param res the response
     */
    void onResponse(BaseContentController controller, BaseMinibossResponse res);

    /**
     * When fetch component content fails.
     */
    void onFailed();

}
