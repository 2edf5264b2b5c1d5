package com.elrotec.plugable.api.videosdk.request.getUserInfo;

import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;

public class GetUserInfoResponse extends BaseMinibossResponse {
}
