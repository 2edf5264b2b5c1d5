/*
 * Serializable record of one download's metadata, whose public fields callers set directly after
 * the two-argument constructor. toString lists every field, private ones included, for logging.
 */
package com.huawei.videocloud.ui.content.secondary.download.bean;

import java.io.Serializable;

public class DownloadTask implements Serializable {

    /**
     * A fixed serialVersionUID keeps tasks serialized earlier readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = -410743819860750728L;
    public String url;
    public String name;
    /**
     * Starts as an empty string, not null. DownloadTaskParam sets it to the engine's content id.
     */
    public String mContentId = "";
    public boolean isStart = false;

    public boolean isEnd = false;
    public boolean isPreDownload = false;
    public String mFatherVodId;
    public String mFatherVodName;

    public String isGone;
    /**
     * Defaults to 1 for tasks that never set it.
     */
    public int coefficient = 1;
    public long taskSize;
    public int definition;
    public String title;
    /**
     * Both offsets are parsed from the strings stored in the engine config.
     */
    public int startOfftime;
    public int offtime;
    /**
     * The three task* fields default to "0". DownloadTaskParam copies them from an existing
     * database record for the same vod when one exists.
     */
    public String taskType = "0";
    public String taskSitcom = "0";
    public String taskTime = "0";
    public String mPosterUri;
    public String mTitle;
    public String mVodId;
    /**
     * The constructor sets it to null, and no setter appears here.
     */
    private String userInfo;
    public String isReallyData;
    public String rentperiod ;
    public int progress;
    private double mSpeed = 0.0;
    private boolean mIsDelete = false;
    /**
     * -1 until a status is assigned.
     */
    public int mStatus = -1;

    /**
     * Sets only url and name. Every other field keeps its default until the caller assigns it.
     */
    public DownloadTask(String url, String name) {
        this.url = url;
        this.name = name;
        this.userInfo = null;
    }

    @Override
    public String toString() {
        return "DownloadTask{" + "mVodId='" + mVodId + '\'' + ", definition=" + definition + ", isReallyData='" + isReallyData + '\''
                + ", rentperiod='" + rentperiod + '\'' + ", name='" + name + '\''
                + ", url='" + url + '\'' + ", mContentId='" + mContentId + '\''
                + ", isStart=" + isStart + ", isEnd=" + isEnd + ", isPreDownload=" + isPreDownload + ", mFatherVodId='" + mFatherVodId + '\''
                + ", mFatherVodName='" + mFatherVodName + '\'' + ", isGone='" + isGone + '\'' + ", coefficient=" + coefficient
                + ", taskSize=" + taskSize + ", title='" + title + '\'' + ", startOfftime=" + startOfftime + ", offtime=" + offtime
                + ", taskType='" + taskType + '\'' + ", taskSitcom='" + taskSitcom + '\'' + ", taskTime='" + taskTime + '\'' + ", mPosterUri='"
                + mPosterUri + '\'' + ", mTitle='" + mTitle + '\'' + ", userInfo='" + userInfo + '\'' + ", progress=" + progress
                + ", mSpeed=" + mSpeed + ", mIsDelete=" + mIsDelete + ", mStatus=" + mStatus + '}';
    }
}
