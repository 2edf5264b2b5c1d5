/*
 * Key and value pair parsed from, or written as, an excluder element and carried between
 * components as a Parcelable; both XML elements are optional, so either field may be null.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An exclusion of a VOD list request: items whose key (e.g. "Publishdate") has this value are left out.
 */
@Root(name = "excluder", strict = false)
public class ExcluderParameter implements Parcelable {

    @Element(name = "key", required = false)
    private String key;

    @Element(name = "value", required = false)
    private String value;

    public static final Parcelable.Creator<ExcluderParameter> CREATOR = new Parcelable.Creator<ExcluderParameter>() {

        @Override
        public ExcluderParameter[] newArray(int size) {
            return new ExcluderParameter[size];
        }

        @Override
        public ExcluderParameter createFromParcel(Parcel source) {
            return new ExcluderParameter(source);
        }
    };

    public ExcluderParameter() {
        super();
    }

    /**
     * Neither argument is checked here; a null passes through the parcel and comes back as null.
     */
    public ExcluderParameter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads the key first and then the value, the same order in which writeToParcel writes them.
     */
    public ExcluderParameter(Parcel source) {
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
        // Key first, then value; reversing this without also changing the Parcel constructor would
        // swap the two fields on read.
        dest.writeString(key);
        dest.writeString(value);
    }
}
