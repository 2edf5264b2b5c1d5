/*
 * Holds the points balance as a long; it is 0 when unfilled, so check getReturnCode first.
 */
package com.elrotec.plugable.api.videosdk.request.queryAccountInfo;

import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;

/**
 * 积分账户.
 */
public class QueryAccountInfoResponse extends BaseMinibossResponse {

    private long pointsBalance;

    public long getPointsBalance() {
        return pointsBalance;
    }
}
