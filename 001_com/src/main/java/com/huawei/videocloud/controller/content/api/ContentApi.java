package com.huawei.videocloud.controller.content.api;

import com.huawei.videocloud.controller.BaseApi;

/**
 * Content plugin interfaces.<br/>
 * 
 */
public interface ContentApi extends BaseApi {

}
