package com.elrotec.plugable.api.videosdk.data;

public class Vas extends BaseVideoData {
}
