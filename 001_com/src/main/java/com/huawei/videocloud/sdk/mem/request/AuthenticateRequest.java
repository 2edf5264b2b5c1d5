/*
 * Builds the XML body of an authentication call. The caller sets the user id, the user type and,
 * for a user, the password, plus optional terminal, timezone and language fields. Simple XML
 * writes each set field as an element under AuthenticateReq, and the constructor turns off buffer
 * caching for every instance.
 */
package com.huawei.videocloud.sdk.mem.request;

import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 认证请求：向EPG认证用户（账号和密码）或游客（设备标识），成功后EPG下发会话cookie. Never
 * cached.
 */
@Root(name = "AuthenticateReq")
public class AuthenticateRequest extends BaseRequest {

    /** 游客认证 */
    public static final int USER_TYPE_GUEST = 0;

    /** 用户认证 */
    public static final int USER_TYPE_USER = 1;

    /**
     * Required by Simple XML, so serializing with a null userId fails instead of leaving the
     * element out.
     */
    @Element(name = "userid", required = true)
    private String userId;

    /** 用户密码，游客不填 */
    @Element(name = "password", required = false)
    private String password;

    /**
     * A primitive, so it is always written; if never set, it goes out as 0, which is
     * USER_TYPE_GUEST.
     */
    @Element(name = "usertype", required = true)
    private int userType;

    /** 设备标识 */
    @Element(name = "terminalid", required = false)
    private String terminalId;

    @Element(name = "terminaltype", required = false)
    private String terminalType;

    @Element(name = "timezone", required = false)
    private String timezone;

    @Element(name = "lang", required = false)
    private String lang;

    public AuthenticateRequest() {
        setBufferCacheType(CacheType.CACHE_NONE);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
