/*
 * Pairs a trigger type string with a BaseTrigger detail object, mapped from a "trigger" XML
 * element and passed between components as a Parcelable. Both elements are marked required, so
 * reading XML fails when either is missing, while unknown elements are ignored because strict is
 * off. The type string goes into the Parcel first and the nested detail second, and the Parcel
 * constructor reads them back in that order.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "trigger", strict = false)
public class Trigger implements Parcelable {

    public Trigger() {
    }

    /**
     * required applies only to reading XML; the constructors and setters still accept null.
     */
    @Element(name = "triggerType", required = true)
    private String triggerType;

    @Element(name = "triggerDetail", required = true)
    private BaseTrigger triggerDetail;

    public Trigger(String triggerType, BaseTrigger triggerDetail) {
        this.triggerType = triggerType;
        this.triggerDetail = triggerDetail;
    }

    /**
     * @return the triggerType
     */
    public String getTriggerType() {
        return triggerType;
    }

    /**
     * @param triggerType the triggerType to set
     */
    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * @return the triggerDetail
     */
    public BaseTrigger getTriggerDetail() {
        return triggerDetail;
    }

    /**
     * @param triggerDetail the triggerDetail to set
     */
    public void setTriggerDetail(BaseTrigger triggerDetail) {
        this.triggerDetail = triggerDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(triggerType);
        dest.writeParcelable(triggerDetail, flags);
    }

    public Trigger(Parcel source) {
        triggerType = source.readString();
        // writeParcelable stores the concrete class name of the detail, so a subclass of
        // BaseTrigger is rebuilt as that subclass; a null detail comes back as null.
        triggerDetail = source.readParcelable(BaseTrigger.class.getClassLoader());
    }

    public static final Creator<Trigger> CREATOR = new Creator<Trigger>() {
        @Override
        public Trigger[] newArray(int size) {
            return new Trigger[size];
        }

        @Override
        public Trigger createFromParcel(Parcel source) {

            return new Trigger(source);
        }
    };
}
