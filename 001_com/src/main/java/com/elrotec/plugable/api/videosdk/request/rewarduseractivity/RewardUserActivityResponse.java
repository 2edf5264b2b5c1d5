package com.elrotec.plugable.api.videosdk.request.rewarduseractivity;

import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;

public class RewardUserActivityResponse extends BaseMinibossResponse {
}
