/*
 * Maps a display XML element to an object with no fields; the root name is display, not the class
 * name. The object is parcelable and Java-serializable, and strict=false makes Simple XML ignore
 * the element's children.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * Display time range of a channel logo; no field of it is read.
 */
@Root(name = "display", strict = false)
public class TimeRange implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<TimeRange> CREATOR = new Parcelable.Creator<TimeRange>() {

        @Override
        public TimeRange[] newArray(int size) {
            return new TimeRange[size];
        }

        @Override
        public TimeRange createFromParcel(Parcel source) {
            return new TimeRange(source);
        }
    };

    public TimeRange() {
        super();
    }

    /**
     * Consumes nothing from the parcel because writeToParcel writes nothing, so the two must
     * change together.
     */
    public TimeRange(Parcel source) {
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
