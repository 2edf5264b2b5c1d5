/*
 * Programme from a channel's schedule, holding its id, name and the id of its channel; it is
 * parsed from playbill XML with every element optional and passed between components as a
 * Parcelable.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 节目单（回看节目）.
 */
@Root(name = "playbill", strict = false)
public class PlayBill implements Parcelable {

    @Element(name = "id", required = false)
    private String id;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "channelid", required = false)
    private String channelid;

    public static final Parcelable.Creator<PlayBill> CREATOR = new Parcelable.Creator<PlayBill>() {

        @Override
        public PlayBill[] newArray(int size) {
            return new PlayBill[size];
        }

        @Override
        public PlayBill createFromParcel(Parcel source) {
            return new PlayBill(source);
        }
    };

    public PlayBill() {
        super();
    }

    /**
     * Reads id, name and channelid in the order writeToParcel writes them; nulls come back as
     * null.
     */
    public PlayBill(Parcel source) {
        id = source.readString();
        name = source.readString();
        channelid = source.readString();
    }

    public String getId() {
        return id;
    }

    /**
     * Only the id has a setter; name and channel id are set only by XML parsing or by the parcel
     * constructor.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getChannelId() {
        return channelid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order of the three strings, which must match the reads in PlayBill(Parcel).
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(channelid);
    }
}
