/*
 * Requests a bookmark list as the XML element GetBMReq, and also travels between Android
 * components as a Parcelable. The two ints select the bookmark and ordering types, and the
 * optional strings carry service and device details. writeToParcel and the Parcel constructor must
 * keep the same field order, with the BaseRequest part first.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetBMReq")
public class GetBMRequest extends BaseRequest implements Parcelable {

    /**
     * With no name given, the element takes the field name bookMarkType; as an int it is always
     * written, 0 by default.
     */
    @Element(required = false)
    private int bookMarkType;

    @Element(required = false)
    private int orderType;

    @Element(name = "serviceToken", required = false)
    private String serviceToken;

    @Element(name = "deviceId", required = false)
    private String deviceId;

    @Element(name = "deviceType", required = false)
    private String deviceType;

    @Element(name = "terminalType", required = false)
    private String terminalType;

    public GetBMRequest() {
        super();
    }

    /**
     * Sets only the two ints, leaving the token and device strings null so they are left out of
     * the XML.
     */
    public GetBMRequest(int bookMarkType, int orderType) {
        super();
        this.bookMarkType = bookMarkType;
        this.orderType = orderType;
    }

    /**
     * Reads in writeToParcel's order: base fields, the two ints, then the four strings.
     */
    public GetBMRequest(Parcel parcel) {
        super(parcel);
        bookMarkType = parcel.readInt();
        orderType = parcel.readInt();
        serviceToken = parcel.readString();
        deviceId = parcel.readString();
        deviceType = parcel.readString();
        terminalType = parcel.readString();
    }

    public int getBookMarkType() {
        return bookMarkType;
    }

    public void setBookMarkType(int bookMarkType) {
        this.bookMarkType = bookMarkType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(bookMarkType);
        dest.writeInt(orderType);
        dest.writeString(serviceToken);
        dest.writeString(deviceId);
        dest.writeString(deviceType);
        dest.writeString(terminalType);
    }

    /**
     * Used by Android to rebuild a GetBMRequest, through the Parcel constructor.
     */
    public static final Parcelable.Creator<GetBMRequest> CREATOR = new Creator<GetBMRequest>() {
        public GetBMRequest[] newArray(int size) {
            return new GetBMRequest[size];
        }

        public GetBMRequest createFromParcel(Parcel source) {
            return new GetBMRequest(source);
        }
    };
}
