package com.huawei.videocloud.controller.content.api;

import com.huawei.videocloud.controller.BaseApi;

/**
 * Content controller(fetch data) plugin interfaces.<br/>
 * 
 */
public interface ContentControllerApi extends BaseApi{
	
}
