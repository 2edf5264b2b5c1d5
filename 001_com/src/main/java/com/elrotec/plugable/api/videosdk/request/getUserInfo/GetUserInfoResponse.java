/*
 * Extends the points response, so callers check getReturnCode for 0 before reading birthday.
 */
package com.elrotec.plugable.api.videosdk.request.getUserInfo;

import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;

/**
 * 积分用户的资料.
 */
public class GetUserInfoResponse extends BaseMinibossResponse {

    /**
     * 生日，未填写时为空.
     */
    private String birthday;

    public String getBirthday() {
        return birthday;
    }
}
