/*
 * Mutable key and value pair shared by several XML elements; Simple XML fills the optional fields,
 * the setters can change them afterwards, and the object travels as a Parcelable or through Java
 * serialization.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A key and value pair (names, extension information, filters).
 */
@Root(name = "namedParameter", strict = false)
public class NamedParameter implements Parcelable, Serializable {

    /**
     * An explicit UID keeps serialized instances readable for as long as the two fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    @Element(name = "key", required = false)
    private String key;

    @Element(name = "value", required = false)
    private String value;

    public static final Parcelable.Creator<NamedParameter> CREATOR = new Parcelable.Creator<NamedParameter>() {

        @Override
        public NamedParameter[] newArray(int size) {
            return new NamedParameter[size];
        }

        @Override
        public NamedParameter createFromParcel(Parcel source) {
            return new NamedParameter(source);
        }
    };

    public NamedParameter() {
        super();
    }

    /**
     * Reads the key and then the value, mirroring writeToParcel; either one may come back null.
     */
    public NamedParameter(Parcel source) {
        key = source.readString();
        value = source.readString();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format only; Java serialization writes the fields itself and
        // does not use this method.
        dest.writeString(key);
        dest.writeString(value);
    }
}
