/*
 * Holds the reply to a favorites-management request, read from an XML "FavoMgmtResp" element. It
 * moves through Parcels with the parent's part first and the error code after it.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false the XML reader skips elements that have no matching field instead of
 * failing.
 */
@Root(name = "FavoMgmtResp", strict = false)
public class FavoriteManagementResponse extends BaseActionResponse implements Parcelable {
    /**
     * Although the field name differs, it is filled from the XML element "errorCode" and exposed
     * through getErrorCode; when the element is absent it stays 0.
     */
    @Element(name = "errorCode", required = false)
    private int favoMgmtErrorCode;

    public FavoriteManagementResponse() {
    }

    public int getErrorCode() {
        return this.favoMgmtErrorCode;
    }

    public void setErrorCode(int favoMgmtErrorCode) {
        this.favoMgmtErrorCode = favoMgmtErrorCode;
    }

    public static final Parcelable.Creator<FavoriteManagementResponse> CREATOR =
            new Parcelable.Creator<FavoriteManagementResponse>() {
                public final FavoriteManagementResponse[] newArray(int size) {
                    return new FavoriteManagementResponse[size];
                }

                public final FavoriteManagementResponse createFromParcel(Parcel in) {
                    return new FavoriteManagementResponse(in);
                }
            };

    public FavoriteManagementResponse(Parcel in) {
        super(in);
        this.favoMgmtErrorCode = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.favoMgmtErrorCode);
    }

    public int describeContents() {
        return 0;
    }
}
