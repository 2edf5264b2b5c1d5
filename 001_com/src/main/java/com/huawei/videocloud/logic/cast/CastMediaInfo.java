package com.huawei.videocloud.logic.cast;

/**
 * The media CastHelper loads on the receiver.
 */
public final class CastMediaInfo {
    /**
     * Unset strings stay null and numbers stay 0.
     */
    public String title;
    public String subTitle;
    public String imageUrl;
    /**
     * the play URL the receiver fetches
     */
    public String contentUrl;
    public String contentType;
    /**
     * duration in milliseconds
     */
    public long duration;
    public boolean autoPlay;
    /**
     * where the receiver starts, in milliseconds
     */
    public long playPosition;
}
