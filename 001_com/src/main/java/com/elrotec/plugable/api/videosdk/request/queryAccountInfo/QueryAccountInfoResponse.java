package com.elrotec.plugable.api.videosdk.request.queryAccountInfo;

import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;

public class QueryAccountInfoResponse extends BaseMinibossResponse {
}
