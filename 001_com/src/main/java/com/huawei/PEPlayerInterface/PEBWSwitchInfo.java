/*
 * Packs one bitrate switch as two ints that travel through an Android Parcel; the parcel
 * constructor reads the fields in the same order writeToParcel writes them.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of one bitrate switch (bits per second), passed to the bandwidth-switch
 * monitor listener.
 */
public class PEBWSwitchInfo implements Parcelable {

    public int fromBitrate;
    public int toBitrate;

    public PEBWSwitchInfo() {
    }

    /**
     * Reads fromBitrate before toBitrate; reordering either here or in writeToParcel swaps the two
     * values.
     */
    public PEBWSwitchInfo(Parcel in) {
        fromBitrate = in.readInt();
        toBitrate = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(fromBitrate);
        out.writeInt(toBitrate);
    }

    /**
     * Android needs this public static CREATOR to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<PEBWSwitchInfo> CREATOR = new Parcelable.Creator<PEBWSwitchInfo>() {

        @Override
        public PEBWSwitchInfo createFromParcel(Parcel in) {
            return new PEBWSwitchInfo(in);
        }

        @Override
        public PEBWSwitchInfo[] newArray(int size) {
            return new PEBWSwitchInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PEBWSwitchInfo from:" + fromBitrate + " to:" + toBitrate;
    }
}
