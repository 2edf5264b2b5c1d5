/*
 * Carries the user id and optional terminal type of a login call as a LoginReq XML element. Each
 * instance turns off buffer caching in its constructor, and plain getters and setters fill the two
 * fields.
 */
package com.huawei.videocloud.sdk.mem.request;

import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 登录请求：发往登录入口（EDS），应答LoginResp给出为该用户服务的EPG地址. Never cached.
 */
@Root(name = "LoginReq")
public class LoginRequest extends BaseRequest {

    /** 用户标识：用户账号，游客为设备标识 */
    @Element(name = "userid", required = true)
    private String userId;

    /** 终端类型 */
    @Element(name = "terminaltype", required = false)
    private String terminalType;

    public LoginRequest() {
        setBufferCacheType(CacheType.CACHE_NONE);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
