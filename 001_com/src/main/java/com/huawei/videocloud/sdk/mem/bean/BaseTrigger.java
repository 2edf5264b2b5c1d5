/*
 * Holds the domain server ID and the custom data of a trigger and moves the pair across a Parcel.
 * Both values are bound from required XML elements, so Simple XML rejects input that lacks either
 * one.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

/**
 * <h1>基础触发类</h1>
 */
public class BaseTrigger implements Parcelable {

    /**
     * 触发项的域ID
     */
    @Element(name = "domainServerID", required = true)
    private String domainServerID;

    /**
     * 触发项的自定义数据
     */
    @Element(name = "customData", required = true)
    private String customData;

    /**
     * 默认构造函数
     */
    public BaseTrigger() {
    }

    public BaseTrigger(Parcel in) {
        // Reads in the order that writeToParcel writes: domainServerID first, then customData.
        // Swapping the order on either side would exchange the two values.
        this.domainServerID = in.readString();
        this.customData = in.readString();

    }

    public String getDomainServerID() {
        return domainServerID;
    }

    public void setDomainServerID(String domainServerID) {
        this.domainServerID = domainServerID;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // Null values are allowed here, and readString returns them as null.
        out.writeString(domainServerID);
        out.writeString(customData);

    }

    /**
     * Android uses this creator to rebuild a BaseTrigger from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BaseTrigger> CREATOR = new Parcelable.Creator<BaseTrigger>() {
        public BaseTrigger[] newArray(int size) {
            return new BaseTrigger[size];
        }

        public BaseTrigger createFromParcel(Parcel in) {
            return new BaseTrigger(in);
        }
    };

}
