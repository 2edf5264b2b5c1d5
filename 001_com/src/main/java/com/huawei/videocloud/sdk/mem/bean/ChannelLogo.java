/*
 * Holds the logo shown for a channel: an image URL plus a display time range, a location and a
 * size, all optional. Simple XML fills the fields from a "logo" element and skips unknown child
 * elements because strict is false. Android copies the object between components by calling
 * writeToParcel and then the Parcel constructor.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "logo", strict = false)
public class ChannelLogo implements Parcelable, Serializable {

    private static final long serialVersionUID = 610132449791473853L;

    @Element(required = false)
    private String url;
    @Element(required = false)
    private TimeRange display;
    @Element(required = false)
    private Location location;
    @Element(required = false)
    private Size size;

    /**
     * Lets Android rebuild ChannelLogo instances from a Parcel; newArray supplies typed arrays for
     * parcelled collections.
     */
    public static final Parcelable.Creator<ChannelLogo> CREATOR = new Parcelable.Creator<ChannelLogo>() {

        @Override
        public ChannelLogo[] newArray(int size) {
            return new ChannelLogo[size];
        }

        @Override
        public ChannelLogo createFromParcel(Parcel source) {
            return new ChannelLogo(source);
        }
    };

    public ChannelLogo() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: url, display, location,
     * size. Changing either side alone shifts every later read, and each nested object comes back
     * null when null was written.
     */
    public ChannelLogo(Parcel source) {
        this.url = source.readString();
        this.display = source.readParcelable(TimeRange.class.getClassLoader());
        this.location = source.readParcelable(TimeRange.class.getClassLoader());
        this.size = source.readParcelable(TimeRange.class.getClassLoader());
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TimeRange getDisplay() {
        return display;
    }

    public void setDisplay(TimeRange display) {
        this.display = display;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable accepts null and records each nested object's class name with its data, so
     * the reading side can instantiate it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(display, flags);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(size, flags);
    }

}
