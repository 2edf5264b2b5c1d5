package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 内容类型. In XML and in parcels the constant's name is used, e.g. "VIDEO_VOD".
 */
public enum ContentType implements Parcelable {
    /**
     * 点播
     */
    VOD,
    /**
     * 音频点播
     */
    AUDIO_VOD,
    /**
     * 视频点播
     */
    VIDEO_VOD,
    /**
     * 连续剧
     */
    TELEPLAY_VOD,
    /**
     * 片花
     */
    CREDIT_VOD,
    /**
     * 频道
     */
    CHANNEL,
    /**
     * 视频频道
     */
    VIDEO_CHANNEL,
    /**
     * 节目
     */
    PROGRAM,
    /**
     * 栏目（专题）
     */
    SUBJECT,
    /**
     * 增值业务
     */
    VAS,
    /**
     * 未知类型
     */
    UNKOWN;

    /**
     * Reads back the single name string that writeToParcel writes.
     */
    public static final Parcelable.Creator<ContentType> CREATOR = new Parcelable.Creator<ContentType>() {

        @Override
        public ContentType[] newArray(int size) {
            return new ContentType[size];
        }

        @Override
        public ContentType createFromParcel(Parcel source) {
            // valueOf throws for a name that matches no constant, or for null. UNKOWN is matched
            // only under that exact spelling, and nothing maps unknown text to it here.
            return ContentType.valueOf(source.readString());
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written, not the ordinal, so constants can be reordered without breaking
        // existing parcels.
        dest.writeString(name());
    }
}
