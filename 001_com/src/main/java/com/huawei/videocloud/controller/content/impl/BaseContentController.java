/*
 * Base for content controllers: each instance reads the current user id and looks up the video SDK
 * service by name when it is built, for subclasses to send requests with.
 */
package com.huawei.videocloud.controller.content.impl;

import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;

public abstract class BaseContentController {

	/**账号*/
	protected String userId;

	/** 内容管理,负责取数据 */
	protected IServiceVideoSDK videoSdk;

    public BaseContentController() {
        userId = IntegralUtils.getUserId();
        // The service is looked up once per instance, so a service registered later is not seen by
        // an existing controller.
        videoSdk = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
    }
}
