/*
 * Operator settings parsed from the customConfig XML element, all kept as raw text, and carried
 * between components as a Parcelable whose four strings are written and read in one fixed order.
 * Any element missing from the XML leaves its field null, and nulls survive the parcel round trip.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 运营商的客户化配置，登录后保存在会话中.
 */
@Root(name = "customConfig", strict = false)
public class CustomConfig implements Parcelable {

    /**
     * 客服电话，替换错误提示中的占位符
     */
    @Element(name = "callNumber", required = false)
    private String callNumber;

    /**
     * 片头时长（秒），文本形式
     */
    @Element(name = "bookmarkStarttime", required = false)
    private String bookmarkStarttime;

    /**
     * 片尾时长（秒），文本形式
     */
    @Element(name = "bookmarkEndtime", required = false)
    private String bookmarkEndtime;

    /**
     * 不支持自动码率的设备型号
     */
    @Element(name = "notSupportAuto", required = false)
    private String notSupportAuto;

    public static final Parcelable.Creator<CustomConfig> CREATOR = new Parcelable.Creator<CustomConfig>() {

        @Override
        public CustomConfig[] newArray(int size) {
            return new CustomConfig[size];
        }

        @Override
        public CustomConfig createFromParcel(Parcel source) {
            return new CustomConfig(source);
        }
    };

    public CustomConfig() {
        super();
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public CustomConfig(Parcel source) {
        // The order must match writeToParcel exactly; since all four fields are strings, swapping
        // two reads would mix up the values without any error.
        callNumber = source.readString();
        bookmarkStarttime = source.readString();
        bookmarkEndtime = source.readString();
        notSupportAuto = source.readString();
    }

    public String getCallNumber() {
        return callNumber;
    }

    /**
     * Returned unparsed, so a value such as "90", or a blank, stays a String and any conversion to
     * a number is left to the caller.
     */
    public String getBookmarkStarttime() {
        return bookmarkStarttime;
    }

    public String getBookmarkEndtime() {
        return bookmarkEndtime;
    }

    public String getNotSupportAuto() {
        return notSupportAuto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order in which CustomConfig(Parcel) reads; a new field goes at the same position in
        // both methods.
        dest.writeString(callNumber);
        dest.writeString(bookmarkStarttime);
        dest.writeString(bookmarkEndtime);
        dest.writeString(notSupportAuto);
    }
}
