/*
 * Holds what Simple XML parses out of an AuthenticateResp element on top of BaseActionResponse's
 * part: user id, mobile, user type, login occasion, timezone and a list of named login parameters.
 * Every element is optional and strict is false, so missing elements leave fields null and unknown
 * ones are skipped.
 */
package com.huawei.videocloud.sdk.mem.response;

import com.huawei.videocloud.sdk.mem.bean.NamedParameter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * 认证应答：结果码，认证通过时带用户信息和登录参数（栏目、排序、筛选等，键值对）.
 */
@Root(name = "AuthenticateResp", strict = false)
public class AuthenticateResponse extends BaseActionResponse {

    /** EPG分配的用户标识 */
    @Element(name = "userid", required = false)
    private String userId;

    /** 用户手机号，游客没有 */
    @Element(name = "mobile", required = false)
    private String mobile;

    /** 用户类型，如"guest"、"user" */
    @Element(name = "usertype", required = false)
    private String userType;

    @Element(name = "loginOccasion", required = false)
    private String loginOccasion;

    @Element(name = "timezone", required = false)
    private String timezone;

    /**
     * Parsed from a loginParameters wrapper holding NamedParameter entries; note that the user
     * type in this response is text, unlike the int sent in AuthenticateRequest.
     */
    @ElementList(name = "loginParameters", required = false, type = NamedParameter.class)
    private List<NamedParameter> loginParameters;

    public AuthenticateResponse() {
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserType() {
        return userType;
    }

    public String getLoginOccasion() {
        return loginOccasion;
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * @return 登录参数，应答中没有时为null
     */
    public List<NamedParameter> getLoginParameters() {
        return loginParameters;
    }
}
