/*
 * Declares no fields or methods, so it only gives Vod and Vas a shared Serializable type.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 视频内容的父类：横幅等混合列表里的点播（{@link Vod}）和增值业务（{@link Vas}）.
 */
public class BaseVideoData implements Serializable {

    private static final long serialVersionUID = 1L;
}
