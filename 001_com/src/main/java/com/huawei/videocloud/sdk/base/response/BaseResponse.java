/*
 * Forms the root of the response hierarchy. It holds a memType string, offers an empty domParseXml
 * hook, and writes only memType to a Parcel.
 */
package com.huawei.videocloud.sdk.base.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <h1>基础响应类</h1>
 */
public class BaseResponse implements Parcelable {

    protected String memType = null;

    public BaseResponse() {
    }

    public BaseResponse(Parcel in) {

        memType = in.readString();

    }

    /**
     * <h2>DOM方式解析Xml</h2>
     *
     * @param xmlData xml数据
     */
    public void domParseXml(byte[] xmlData) {
    }

    public String getMemType() {
        return memType;
    }

    public void setMemType(String memType) {
        this.memType = memType;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // BaseErrorResponse calls this method before it writes its own field, so memType comes
        // first in its parcel.
        out.writeString(memType);
    }

    /**
     * The base answer is an empty string. BaseErrorResponse overrides this method to return its
     * raw retcode, which can be null.
     */
    public String getServerRetcode() {
        return "";
    }

    public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }

        public BaseResponse createFromParcel(Parcel in) {
            return new BaseResponse(in);
        }
    };
}
