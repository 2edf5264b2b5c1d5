/*
 * Key and value pair for a filter element, filled by Simple XML or by the two-argument constructor
 * and carried as a Parcelable; each field is null when its element or argument is missing.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A filter of a VOD list request: only items whose key (e.g. "Genre") has this value.
 */
@Root(name = "filter", strict = false)
public class FilterParameter implements Parcelable {

    @Element(name = "key", required = false)
    private String key;

    @Element(name = "value", required = false)
    private String value;

    public static final Parcelable.Creator<FilterParameter> CREATOR = new Parcelable.Creator<FilterParameter>() {

        @Override
        public FilterParameter[] newArray(int size) {
            return new FilterParameter[size];
        }

        @Override
        public FilterParameter createFromParcel(Parcel source) {
            return new FilterParameter(source);
        }
    };

    public FilterParameter() {
        super();
    }

    /**
     * No validation is done; a null key or value is stored as given and survives the parcel round
     * trip.
     */
    public FilterParameter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads the key and then the value, mirroring writeToParcel; these two methods define the
     * parcel format together.
     */
    public FilterParameter(Parcel source) {
        key = source.readString();
        value = source.readString();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key before value; this order must stay in step with FilterParameter(Parcel), or the two
        // strings come back swapped.
        dest.writeString(key);
        dest.writeString(value);
    }
}
