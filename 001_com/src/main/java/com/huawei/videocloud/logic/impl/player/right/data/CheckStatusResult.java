/*
 * Marks one play check as passed or failed and carries that outcome across parcels by its constant
 * name, so a value written in one process reads back as the same constant in another.
 */
package com.huawei.videocloud.logic.impl.player.right.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of one play check. In parcels the constant's name is used.
 */
public enum CheckStatusResult implements Parcelable {
    SUCCESS,
    FAILED;

    public static final Parcelable.Creator<CheckStatusResult> CREATOR = new Parcelable.Creator<CheckStatusResult>() {

        @Override
        public CheckStatusResult[] newArray(int size) {
            return new CheckStatusResult[size];
        }

        @Override
        public CheckStatusResult createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException when the string names no constant, and
            // NullPointerException when the parcel yields null.
            return CheckStatusResult.valueOf(source.readString());
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
