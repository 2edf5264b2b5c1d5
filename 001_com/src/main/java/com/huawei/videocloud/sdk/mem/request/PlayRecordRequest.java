/*
 * Describes a play-record request as the PlayRecordReq XML element, built from five optional
 * strings, and is Parcelable so it can move between Android components. Because every field is a
 * String with required = false, any field left null is omitted from the XML. The Parcel
 * constructor and writeToParcel must agree on field order after the BaseRequest part.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 功    能：播放记录请求
 */

@Root(name = "PlayRecordReq")
public class PlayRecordRequest extends BaseRequest implements Parcelable {

    /**
     * Element names here are lowercase and differ from Java naming, so renaming a field does not
     * change the XML as long as the name attribute stays.
     */
    @Element(name = "recordtype", required = false)
    private String recordtype;

    @Element(name = "channel", required = false)
    private String channel;

    @Element(name = "playtype", required = false)
    private String playtype;

    @Element(name = "nextchannel", required = false)
    private String nextchannel;
    @Element(name = "productId", required = false)
    private String productId;

    /**
     * Reads the strings in writeToParcel's order; readString returns null for a string written as
     * null.
     */
    public PlayRecordRequest(Parcel parcel) {
        super(parcel);

        recordtype = parcel.readString();
        channel = parcel.readString();
        playtype = parcel.readString();
        nextchannel = parcel.readString();
        productId = parcel.readString();
    }

    public PlayRecordRequest() {
        super();
    }

    public String getRecordtype() {
        return recordtype;
    }

    public void setRecordtype(String recordtype) {
        this.recordtype = recordtype;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPlaytype() {
        return playtype;
    }

    public void setPlaytype(String playtype) {
        this.playtype = playtype;
    }

    public String getNextchannel() {
        return nextchannel;
    }

    public void setNextchannel(String nextchannel) {
        this.nextchannel = nextchannel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the BaseRequest part first, because the Parcel constructor calls super(parcel) before
     * reading these fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(recordtype);
        dest.writeString(channel);
        dest.writeString(playtype);
        dest.writeString(nextchannel);
        dest.writeString(productId);
    }

    /**
     * Lets Android recreate a PlayRecordRequest through the Parcel constructor.
     */
    public static final Parcelable.Creator<PlayRecordRequest> CREATOR = new Creator<PlayRecordRequest>() {
        public PlayRecordRequest[] newArray(int size) {
            return new PlayRecordRequest[size];
        }

        public PlayRecordRequest createFromParcel(Parcel source) {
            return new PlayRecordRequest(source);
        }
    };
}
