package com.huawei.videocloud.logic.impl.player.core.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a Playable plays. In parcels the constant's name is used, e.g. "SERIES".
 */
public enum VideoEnum implements Parcelable {
    /**
     * a film
     */
    VOD,
    /**
     * an episode of a series
     */
    SERIES,
    /**
     * a trailer or clip
     */
    CLIPS,
    /**
     * a live channel
     */
    TV,
    /**
     * time-shifted live TV
     */
    TSTV,
    /**
     * catch-up TV (a past programme)
     */
    TVOD,
    /**
     * a network recording
     */
    NPVR;

    /**
     * Reads back what writeToParcel writes: a single string holding the constant's name.
     */
    public static final Parcelable.Creator<VideoEnum> CREATOR = new Parcelable.Creator<VideoEnum>() {

        @Override
        public VideoEnum[] newArray(int size) {
            return new VideoEnum[size];
        }

        @Override
        public VideoEnum createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException for a name that is not one of these
            // constants, and NullPointerException for null. Renaming a constant therefore breaks
            // parcels written under the old name.
            return VideoEnum.valueOf(source.readString());
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written, not the ordinal, so reordering or adding constants keeps parcels
        // readable.
        dest.writeString(name());
    }
}
