/*
 * Serves as the base for the action replies in this package: it adds an optional "retmsg" return
 * message to BaseErrorResponse and passes it through Parcels after the parent's data. Subclasses
 * that add fields call super(in) and super.writeToParcel first, so retmsg comes before their own
 * fields in the parcel.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseErrorResponse;

import org.simpleframework.xml.Element;

public class BaseActionResponse extends BaseErrorResponse implements Parcelable {
    @Element(name = "retmsg", required = false)
    private String retmsg;

    public BaseActionResponse() {
    }

    public String getRetMsg() {
        return this.retmsg;
    }

    public void setRetMsg(String retmsg) {
        this.retmsg = retmsg;
    }

    /**
     * Subclasses declare their own CREATOR, and Android looks this field up on the concrete class,
     * so this one only rebuilds plain BaseActionResponse objects.
     */
    public static final Parcelable.Creator<BaseActionResponse> CREATOR =
            new Parcelable.Creator<BaseActionResponse>() {
                public final BaseActionResponse[] newArray(int size) {
                    return new BaseActionResponse[size];
                }

                public final BaseActionResponse createFromParcel(Parcel in) {
                    return new BaseActionResponse(in);
                }
            };

    public BaseActionResponse(Parcel in) {
        super(in);
        this.retmsg = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.retmsg);
    }

    public int describeContents() {
        return 0;
    }
}
