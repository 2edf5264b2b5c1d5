/*
 * Holds the reply to a bookmark-management request, read from an XML "BMMgmtResp" element, and
 * adds one optional error code to the parent's return message. Parcel reading follows the same
 * order as writing, with the parent's part first.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BMMgmtResp")
public class BMMgmtResponse extends BaseActionResponse implements Parcelable {
    /**
     * With no name given, the XML element name comes from the field, errorCode; when the element
     * is absent the value stays 0.
     */
    @Element(required = false)
    private int errorCode;

    public BMMgmtResponse() {
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public static final Parcelable.Creator<BMMgmtResponse> CREATOR =
            new Parcelable.Creator<BMMgmtResponse>() {
                public final BMMgmtResponse[] newArray(int size) {
                    return new BMMgmtResponse[size];
                }

                public final BMMgmtResponse createFromParcel(Parcel in) {
                    return new BMMgmtResponse(in);
                }
            };

    public BMMgmtResponse(Parcel in) {
        super(in);
        this.errorCode = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.errorCode);
    }

    public int describeContents() {
        return 0;
    }
}
