/*
 * A logout result with no fields beyond BaseActionResponse's; Simple XML skips unknown content of
 * LogoutResp. CREATOR restores an instance through the Parcel constructor, which reads only what
 * the base class reads.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Root;

/**
 * 退出应答. A session-expired answer to a logout does not broadcast the session timeout.
 */
@Root(name = "LogoutResp", strict = false)
public class LogoutResponse extends BaseActionResponse implements Parcelable {

    public static final Parcelable.Creator<LogoutResponse> CREATOR =
            new Parcelable.Creator<LogoutResponse>() {
                public final LogoutResponse[] newArray(int size) {
                    return new LogoutResponse[size];
                }

                public final LogoutResponse createFromParcel(Parcel in) {
                    return new LogoutResponse(in);
                }
            };

    public LogoutResponse() {
    }

    public LogoutResponse(Parcel in) {
        super(in);
    }
}
