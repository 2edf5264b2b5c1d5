/*
 * Builds one analytics event as typed fields, an Android Bundle of parameters and a running text
 * summary for logs. Each string setter stores its field, skips null or empty values, and otherwise
 * puts the value into the Bundle under a FacebookEventConstants key and appends it to the summary.
 * The int setters always write, even 0. Builder collects values, and create calls every setter
 * exactly once in a fixed order. FacebookLoggerManager.sendEvent reads only the event name and the
 * Bundle.
 */
package com.huawei.videocloud.framework.component.facebookLogger.events;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.videocloud.framework.component.facebookLogger.constants.FacebookEventConstants;
import com.elrotec.framework.plugable.Logger;

public class FacebookLoggerEvent {
    private static final String TAG = "FacebookLoggerEvent";

    /**
     * 事件名称
     **/
    private String mEventName;

    /**
     * 视频名称
     **/
    private String mVideoTitle;

    /**
     * 目录名称
     **/
    private String mCategoryName;

    /**
     * 视频时长
     **/
    private int mDuration;

    /**
     * 续播时长
     **/
    private int mDurationToContinue;

    /**
     * 观看时长
     **/
    private int mWatchDuration;

    /**
     * Ints default to 0 and their setters never filter, so an unset count still reaches the Bundle
     * as 0 through create.
     */
    private int mEpisodesNumber;

    private String mLanguage;

    private String mVideoQuality;

    private String mAccount;

    private String mCreatedDate;

    private String mSearchInfo;

    /**
     * 调试信息
     **/
    private StringBuilder mStringBuilder = new StringBuilder("FacebookLoggerEvent ");

    /**
     * Bundle对象
     **/
    private Bundle mBundle = new Bundle();

    /**
     * Only collects values and checks nothing before create. One builder can call create
     * repeatedly, and each call makes a new event with its own Bundle and summary.
     */
    public static class Builder {
        private String eventName;

        private String videoTitle;

        private String categoryName;

        private int duration;

        private int watchDuration;

        private int episodesNumber;

        private String language;

        private String videoQuality;

        private String account;

        private String createdDate;

        private int durationToContinue;

        private String searchInfo;

        public Builder searchInfo(String searchInfo) {
            this.searchInfo = searchInfo;
            return this;
        }

        public Builder eventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder videoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        public Builder categoryName(String categoryName) {

            this.categoryName = categoryName;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder episodesNumber(int episodesNumber) {
            this.episodesNumber = episodesNumber;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder videoQuality(String videoQuality) {
            this.videoQuality = videoQuality;
            return this;
        }

        public Builder watchDuration(int watchDuration) {
            this.watchDuration = watchDuration;
            return this;
        }

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        public Builder createdDate(String createdDate) {
            this.createdDate = createdDate;
            return this;
        }

        public Builder durationToContinue(int durationToContinue) {
            this.durationToContinue = durationToContinue;
            return this;
        }

        /**
         * The setter order fixes the summary order. Example: eventName("play"), videoTitle("Ep1"),
         * duration(120) and nothing else gives "FacebookLoggerEvent  mEventName play mVideoTitle
         * Ep1 mDuration 120 mDurationToContinue 0 mEpisodesNumber 0 mWatchDuration 0", with a
         * double space after the prefix. The Bundle then holds the title and the four ints, and
         * the null strings are skipped.
         */
        public com.huawei.videocloud.framework.component.facebookLogger.events.FacebookLoggerEvent create() {
            FacebookLoggerEvent event = new FacebookLoggerEvent();
            event.setEventName(eventName);
            event.setVideoTitle(videoTitle);
            event.setCategoryName(categoryName);
            event.setAccount(account);
            event.setCreatedDate(createdDate);
            event.setDuration(duration);
            event.setDurationToContinue(durationToContinue);
            event.setEpisodesNumber(episodesNumber);
            event.setLanguage(language);
            event.setWatchDuration(watchDuration);
            event.setSearchInfo(searchInfo);
            event.setVideoQuality(videoQuality);
            return event;
        }
    }

    public String getEventName() {
        return mEventName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    /**
     * Returns the live Bundle held in the field, so a caller's edits change what sendEvent sends
     * and what later setters add to.
     */
    public Bundle getBundle() {
        return mBundle;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getWatchDuration() {
        return mWatchDuration;
    }

    public int getEpisodesNumber() {
        return mEpisodesNumber;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getVideoQuality() {
        return mVideoQuality;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getCreatedDate() {
        return mCreatedDate;
    }

    public int getDurationToContinue() {
        return mDurationToContinue;
    }

    public String getSearchInfo() {
        return mSearchInfo;
    }

    /**
     * Returns the live builder, so anything appended to it also shows in toString.
     */
    public StringBuilder getStringBuilder() {
        return mStringBuilder;
    }

    /**
     * Replaces the Bundle without touching the fields or the summary. Values set earlier stay in
     * the fields and the summary but not in the new Bundle. After a null argument, any setter that
     * writes the Bundle throws NullPointerException.
     */
    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    /**
     * The name is never put into the Bundle, because it is passed to logEvent separately. It is
     * not checked for empty, so a null name is appended to the summary as the text null.
     */
    public void setEventName(String eventName) {
        mEventName = eventName;
        mStringBuilder.append(" mEventName " + eventName);
    }

    public void setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        // On null or empty the field still changes, but any title already in the Bundle stays
        // there, so setting an empty title does not clear an earlier one.
        if (TextUtils.isEmpty(videoTitle)) {
            Logger.i(TAG, "video title is empty return");
            return;
        }

        // putString overwrites an earlier title in the Bundle, but the summary gains a second
        // entry, so a title set twice shows twice in toString.
        mBundle.putString(FacebookEventConstants.FB_PARAMETER_VIDEO_TITLE, mVideoTitle);
        mStringBuilder.append(" mVideoTitle " + videoTitle);
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;

        // The same empty check as the title applies here and in every other string setter below.
        if (TextUtils.isEmpty(categoryName)) {
            Logger.i(TAG, "categoryName is empty return");
            return;
        }
        mBundle.putString(FacebookEventConstants.FB_PARAMETER_CATEGORY, mCategoryName);
        mStringBuilder.append(" mCategoryName " + categoryName);
    }

    public void setDuration(int duration) {
        mDuration = duration;

        // There is no range check, so zero and negative values are stored and sent unchanged.
        mBundle.putInt(FacebookEventConstants.FB_PARAMETER_DURATION, mDuration);
        mStringBuilder.append(" mDuration " + duration);
    }

    public void setWatchDuration(int watchDuration) {
        mWatchDuration = watchDuration;

        mBundle.putInt(FacebookEventConstants.FB_PARAMETER_WATCHED_DURATION, watchDuration);
        mStringBuilder.append(" mWatchDuration " + watchDuration);
    }

    public void setEpisodesNumber(int episodesNumber) {
        mEpisodesNumber = episodesNumber;
        mBundle.putInt(FacebookEventConstants.FB_PARAMETER_EPISODES_NUMBER, episodesNumber);
        mStringBuilder.append(" mEpisodesNumber " + episodesNumber);
    }

    public void setLanguage(String language) {
        mLanguage = language;

        if (TextUtils.isEmpty(language)) {
            Logger.i(TAG, "language is empty return ");
            return;
        }

        mBundle.putString(FacebookEventConstants.FB_PARAMETER_LANGUAGE, mLanguage);
        mStringBuilder.append(" mLanguage " + language);
    }

    public void setVideoQuality(String videoQuality) {
        mVideoQuality = videoQuality;

        if (TextUtils.isEmpty(videoQuality)) {
            Logger.i(TAG, "videoQuality is empty return ");
            return;
        }

        mBundle.putString(FacebookEventConstants.FB_PARAMETER_VIDEO_QUALITY, mVideoQuality);
        mStringBuilder.append(" mVideoQuality " + videoQuality);
    }

    public void setAccount(String account) {
        mAccount = account;

        if (TextUtils.isEmpty(account)) {
            Logger.i(TAG, "account is return ");
            return;
        }
        // The account is reported as a plain event parameter whenever it is non-empty.
        mBundle.putString(FacebookEventConstants.FB_PARAMETER_ACCOUNT, mAccount);
        mStringBuilder.append(" mAccount " + account);
    }

    public void setCreatedDate(String createdDate) {
        mCreatedDate = createdDate;

        if (TextUtils.isEmpty(createdDate)) {
            Logger.i(TAG, "createdDate is empty return");
            return;
        }

        mBundle.putString(FacebookEventConstants.FB_PARAMETER_CREATED_DATE, mCreatedDate);
        mStringBuilder.append(" mCreatedDate " + createdDate);
    }

    public void setSearchInfo(String searchInfo) {
        mSearchInfo = searchInfo;

        if (TextUtils.isEmpty(searchInfo)) {
            Logger.i(TAG, "searchInfo is empty return ");
            return;
        }

        mBundle.putString(FacebookEventConstants.FB_PARAMETER_SEARCH_INFO, mSearchInfo);
        mStringBuilder.append(" mSearchInfo " + searchInfo);
    }

    public void setDurationToContinue(int durationToContinue) {
        mDurationToContinue = durationToContinue;

        // Like the other int setters, this one writes even when the value is 0, so a built event
        // always carries this key.
        mBundle.putInt(FacebookEventConstants.FB_PARAMETER_DURATION_TO_CONTINUE, durationToContinue);
        mStringBuilder.append(" mDurationToContinue " + durationToContinue);
    }

    /**
     * Returns every set call in the order made, including repeats, and never the Bundle's actual
     * contents.
     */
    @Override
    public String toString() {
        return mStringBuilder.toString();
    }
}
