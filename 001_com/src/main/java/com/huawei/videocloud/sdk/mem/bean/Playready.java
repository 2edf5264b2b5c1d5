/*
 * Holds two URL strings for a Playready entry, filled from XML by Simple XML, from JSON by Gson,
 * or from an Android Parcel. The Parcel constructor reads the strings in the same order
 * writeToParcel writes them: laUrl first, then luiUrl. If the two orders differ, the values come
 * back swapped.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes Simple XML skip child elements that have no matching field.
 */
@Root(name = "Playready", strict = false)
public class Playready implements Parcelable {

    /**
     * With required = false, a missing element leaves the field null. Gson reads the value from
     * the JSON key LA_Url.
     */
    @Element(required = false)
    @SerializedName("LA_Url")
    private String laUrl;

    @Element(required = false)
    @SerializedName("LUI_Url")
    private String luiUrl;

    public Playready() {
    }

    public Playready(Parcel source) {
        laUrl = source.readString();
        luiUrl = source.readString();
    }

    public String getLAUrl() {
        return laUrl;
    }

    public void setLAUrl(String laUrl) {
        this.laUrl = laUrl;
    }

    public String getLUIUrl() {
        return luiUrl;
    }

    public void setLUIUrl(String luiUrl) {
        this.luiUrl = luiUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(laUrl);
        dest.writeString(luiUrl);
    }

    public static final Parcelable.Creator<Playready> CREATOR = new Parcelable.Creator<Playready>() {
        @Override
        public Playready createFromParcel(Parcel source) {
            return new Playready(source);
        }

        @Override
        public Playready[] newArray(int size) {
            return new Playready[size];
        }
    };
}
