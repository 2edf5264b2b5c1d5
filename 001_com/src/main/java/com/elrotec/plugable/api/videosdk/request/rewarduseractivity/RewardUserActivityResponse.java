package com.elrotec.plugable.api.videosdk.request.rewarduseractivity;

import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;

/**
 * 积分行为的上报结果.
 */
public class RewardUserActivityResponse extends BaseMinibossResponse {
}
