/*
 * Carries one favorite-management call as the XML element FavoMgmtReq and lets the same object
 * cross Android process boundaries as a Parcelable. A caller builds it with one of the convenience
 * constructors or the setters, picking an action string, and the XML layer turns the annotated
 * fields into child elements. writeToParcel and the Parcel constructor mirror each other field by
 * field after the BaseRequest part, so both must change together. CREATOR is the entry point
 * Android uses to rebuild instances from a Parcel.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.mem.bean.ContentType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FavoMgmtReq")
public class FavoriteManagementRequest extends BaseRequest implements Parcelable {

    /**
     * These three values are the expected contents of the action element, so set action from these
     * constants rather than from literal strings.
     */
    public static final String ADD_FAVORITE = "ADD";
    public static final String DELETE_FAVORITE = "DELETE";
    public static final String CLEAR_FAVORITE = "CLEAR";

    @Element(name = "contentid", required = false)
    private String contentId;
    /**
     * This is the only field here marked required, so the XML writer rejects a request whose
     * action is still null; the other elements are simply left out when they are null.
     */
    @Element(name = "action", required = true)
    private String action;

    @Element(name = "contenttype", required = false)
    private ContentType contentType;

    @Element(name = "favoId", required = false)
    private String favoId;
    /**
     * Being a primitive, autoCover is never null, so it is always serialized and defaults to 0
     * when no constructor or setter supplies it.
     */
    @Element(name = "autoCover", required = false)
    private int autoCover;

    @Element(name = "serviceToken", required = false)
    private String serviceToken;

    @Element(name = "deviceId", required = false)
    private String deviceId;

    @Element(name = "deviceType", required = false)
    private String deviceType;

    @Element(name = "terminalType", required = false)
    private String terminalType;

    /**
     * Leaves action null, so setAction must be called before the request is serialized.
     */
    public FavoriteManagementRequest() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, starting with the BaseRequest fields;
     * reordering either side shifts every later value into the wrong field.
     */
    public FavoriteManagementRequest(Parcel parcel) {
        super(parcel);
        contentId = parcel.readString();
        action = parcel.readString();
        contentType = parcel.readParcelable(ContentType.class.getClassLoader());
        favoId = parcel.readString();
        autoCover = parcel.readInt();
        serviceToken = parcel.readString();
        deviceId = parcel.readString();
        deviceType = parcel.readString();
        terminalType = parcel.readString();
    }

    /**
     * Each wider constructor adds one more field; none of them touches serviceToken or the device
     * fields, which stay null until their setters run.
     */
    public FavoriteManagementRequest(String action, ContentType contentType) {
        this.action = action;
        this.contentType = contentType;
    }

    public FavoriteManagementRequest(String action, String contentId, ContentType contentType) {
        this.action = action;
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public FavoriteManagementRequest(String action, String contentId, ContentType contentType, String favoId) {
        this.action = action;
        this.contentId = contentId;
        this.contentType = contentType;
        this.favoId = favoId;
    }

    public FavoriteManagementRequest(String action, String contentId, ContentType contentType, String favoId, int autoCover) {
        this.action = action;
        this.contentId = contentId;
        this.contentType = contentType;
        this.favoId = favoId;
        this.autoCover = autoCover;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ContentType getFavoriteContentType() {
        return contentType;
    }

    public void setFavoriteContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public String getFavoId() {
        return favoId;
    }

    public void setFavoId(String favoId) {
        this.favoId = favoId;
    }

    public int getAutoCover() {
        return autoCover;
    }

    public void setAutoCover(int autoCover) {
        this.autoCover = autoCover;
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
        dest.writeString(contentId);
        dest.writeString(action);
        // writeParcelable also records a null contentType, and readParcelable with ContentType's
        // class loader gives back null in that case.
        dest.writeParcelable(contentType, flags);
        dest.writeString(favoId);
        dest.writeInt(autoCover);
        dest.writeString(serviceToken);
        dest.writeString(deviceId);
        dest.writeString(deviceType);
        dest.writeString(terminalType);
    }

    /**
     * Android looks up this static field by name to recreate the request; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<FavoriteManagementRequest> CREATOR = new Creator<FavoriteManagementRequest>() {
        public FavoriteManagementRequest[] newArray(int size) {
            return new FavoriteManagementRequest[size];
        }

        public FavoriteManagementRequest createFromParcel(Parcel source) {
            return new FavoriteManagementRequest(source);
        }
    };
}
