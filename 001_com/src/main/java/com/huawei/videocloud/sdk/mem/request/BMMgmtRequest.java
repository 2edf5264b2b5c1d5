/*
 * Holds a bookmark management request for one content item: the action, a time value, a bookmark
 * type and optional parent and device details. It is serialized by Simple XML as a BMMgmtReq root
 * and passed between components as a Parcelable. The two value constructors fill the core fields,
 * while the service token and device fields are set only through their setters. The parcel
 * constructor reads values in the exact order writeToParcel writes them, base fields first, so a
 * field added to one must be added at the same place in the other.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 书签管理请求实体对象
 */
@Root(name = "BMMgmtReq")
public class BMMgmtRequest extends BaseRequest implements Parcelable {
    /**
     * Every element is optional; a null String field is simply absent from the serialized request.
     */
    @Element(name = "contentid", required = false)
    private String contentId;

    @Element(name = "fathervodid", required = false)
    private String fathervodId;

    @Element(name = "action", required = false)
    private String action;

    /**
     * Primitive, so despite required = false it is always written, as 0 when never set.
     */
    @Element(name = "time", required = false)
    private int time;

    @Element(name = "bookMarkType", required = false)
    private Integer bookMarkType;

    @Element(name = "serviceToken", required = false)
    private String serviceToken;

    @Element(name = "deviceId", required = false)
    private String deviceId;

    @Element(name = "deviceType", required = false)
    private String deviceType;

    @Element(name = "terminalType", required = false)
    private String terminalType;

    /**
     * Each read must match the write at the same position in writeToParcel; reading out of order
     * would assign values to the wrong fields.
     */
    public BMMgmtRequest(Parcel in) {
        super(in);
        this.contentId = in.readString();
        this.fathervodId = in.readString();
        this.action = in.readString();
        this.time = in.readInt();
        // readValue restores a null bookMarkType as null, unlike readInt.
        this.bookMarkType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.serviceToken = in.readString();
        this.deviceId = in.readString();
        this.deviceType = in.readString();
        this.terminalType = in.readString();
    }

    /**
     * Constructor
     *
     * @param contentId 授权Id
     * @param fathervodId 单季节目Id
     * @param action 操作行为
     * @param time 记录时间
     * @param bookMarkType bookmark type
     */
    public BMMgmtRequest(String contentId, String fathervodId, String action, int time, int bookMarkType) {
        this.contentId = contentId;
        this.fathervodId = fathervodId;
        this.action = action;
        this.time = time;
        // The int argument is boxed, so bookMarkType is non-null after either value constructor.
        this.bookMarkType = bookMarkType;
    }

    /**
     * Constructor
     *
     * @param contentId 授权Id
     * @param action 操作行为
     * @param time 记录时间
     * @param bookMarkType bookmark类型
     */
    public BMMgmtRequest(String contentId, String action, int time, int bookMarkType) {
        // This form leaves fathervodId null, so the fathervodid element is omitted from the XML.
        this.contentId = contentId;
        this.action = action;
        this.time = time;
        this.bookMarkType = bookMarkType;
    }

    /**
     * Constructor
     */
    public BMMgmtRequest() {
    }

    /**
     * setContentId
     *
     * @param contentId contentId
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * setFathervodId
     *
     * @param fathervodId fathervodId
     */
    public void setFathervodId(String fathervodId) {
        this.fathervodId = fathervodId;
    }

    /**
     * setAction
     *
     * @param action Action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * setTime
     *
     * @param time time
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     * getContentId
     *
     * @return ContentId
     */
    public String getContentId() {
        return this.contentId;
    }

    /**
     * getFathervodId
     *
     * @return String
     */
    public String getFathervodId() {
        return this.fathervodId;
    }

    /**
     * getAction
     *
     * @return String
     */
    public String getAction() {
        return this.action;
    }

    /**
     * getTime
     *
     * @return int
     */
    public int getTime() {
        return this.time;
    }

    /**
     * getBookMarkType
     *
     * @return Integer
     */
    public Integer getBookMarkType() {
        // Returns null when the no-argument constructor was used and no type was set.
        return bookMarkType;
    }

    /**
     * setBookMarkType
     *
     * @param bookMarkType bookMarkType
     */
    public void setBookMarkType(Integer bookMarkType) {
        // Passing null clears the type, so the bookMarkType element is left out of the XML.
        this.bookMarkType = bookMarkType;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    /**
     * This is the only way to set the service token; no constructor assigns it.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.contentId);
        dest.writeString(this.fathervodId);
        dest.writeString(this.action);
        dest.writeInt(this.time);
        // Written with writeValue so a null bookMarkType round-trips as null.
        dest.writeValue(this.bookMarkType);
        // The service token and device fields follow in the same order the parcel constructor
        // reads them; null strings read back as null.
        dest.writeString(this.serviceToken);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceType);
        dest.writeString(this.terminalType);
    }

    public static final Creator<BMMgmtRequest> CREATOR = new Creator<BMMgmtRequest>() {
        @Override
        public BMMgmtRequest createFromParcel(Parcel in) {
            return new BMMgmtRequest(in);
        }

        @Override
        public BMMgmtRequest[] newArray(int size) {
            return new BMMgmtRequest[size];
        }
    };
}
