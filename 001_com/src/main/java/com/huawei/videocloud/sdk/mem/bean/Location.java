/*
 * Stateless holder for a logo's location element; strict=false skips its children, and neither
 * parcelling nor Java serialization carries any data.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * Position of a channel logo; no field of it is read.
 */
@Root(name = "location", strict = false)
public class Location implements Parcelable, Serializable {

    /**
     * A fixed UID keeps serialized instances compatible for as long as the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }

        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }
    };

    public Location() {
        super();
    }

    public Location(Parcel source) {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
