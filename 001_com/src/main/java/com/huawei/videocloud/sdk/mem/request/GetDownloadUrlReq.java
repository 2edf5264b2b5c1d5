/*
 * Builds the GetDownloadUrlReq XML element and also passes between Android components as a
 * Parcelable. contentId, contentType and mediaId are required, so a caller must set them, usually
 * through setters after the no-arg constructor, before the request is serialized. strict = false
 * on the root only changes reading, where unknown child elements are ignored instead of failing.
 * The Parcel constructor and writeToParcel keep one shared field order after the BaseRequest part.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 功    能： 获取下载地址请求
 */
@Root(name = "GetDownloadUrlReq", strict = false)
public class GetDownloadUrlReq extends BaseRequest implements Parcelable {
    /**
     * The XML writer fails if this field, contentType or mediaId is null at serialization time.
     */
    @Element(name = "contentId", required = true)
    private String contentId;

    @Element(name = "contentType", required = true)
    private String contentType;

    /**
     * As a primitive, businessType is always written and is 0 unless set.
     */
    @Element(name = "businessType", required = false)
    private int businessType;

    @Element(name = "mediaId", required = true)
    private String mediaId;

    @Element(name = "beginTime", required = false)
    private String beginTime;

    @Element(name = "endTime", required = false)
    private String endTime;

    @Element(name = "pvrId", required = false)
    private String pvrId;

    /**
     * Mirrors writeToParcel exactly, with the base fields, then the strings and the single int in
     * the same positions.
     */
    public GetDownloadUrlReq(Parcel in) {
        super(in);
        contentId = in.readString();
        contentType = in.readString();
        businessType = in.readInt();
        mediaId = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        pvrId = in.readString();
    }

    /**
     * Every field starts null or 0, so the three required strings still have to be filled in.
     */
    public GetDownloadUrlReq() {
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPvrId() {
        return pvrId;
    }

    public void setPvrId(String pvrId) {
        this.pvrId = pvrId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here needs a matching read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(contentId);
        dest.writeString(contentType);
        dest.writeInt(businessType);
        dest.writeString(mediaId);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(pvrId);
    }

    public static final Parcelable.Creator<GetDownloadUrlReq> CREATOR = new Creator<GetDownloadUrlReq>() {
        public GetDownloadUrlReq[] newArray(int size) {
            return new GetDownloadUrlReq[size];
        }

        public GetDownloadUrlReq createFromParcel(Parcel source) {
            return new GetDownloadUrlReq(source);
        }
    };

}
