package com.elrotec.plugable.api.videosdk.data;

public class Vod extends BaseVideoData {
}
