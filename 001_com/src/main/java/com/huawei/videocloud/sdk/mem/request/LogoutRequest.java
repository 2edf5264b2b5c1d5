/*
 * Wraps a logout call as the LogoutReq XML element with a required type, and is Parcelable for
 * passing between Android components. The no-arg constructor fills in LOGOUT, so type is never
 * left at the int default of 0 on that path.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LogoutReq", strict = false)
public class LogoutRequest extends BaseRequest implements Parcelable {

    public static final int LOGOUT = 1;
    @Element(name = "type", required = true)
    private int type;

    /**
     * Delegates so that the default request carries type 1 rather than 0.
     */
    public LogoutRequest() {
        this(LOGOUT);
    }

    public LogoutRequest(Parcel parcel) {
        super(parcel);
        // Read after the base fields, in the same order writeToParcel writes.
        type = parcel.readInt();
    }
    public LogoutRequest(int type) {
        super();
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<LogoutRequest> CREATOR = new Creator<LogoutRequest>() {
        public LogoutRequest[] newArray(int size) {
            return new LogoutRequest[size];
        }

        public LogoutRequest createFromParcel(Parcel source) {
            return new LogoutRequest(source);
        }
    };
}
