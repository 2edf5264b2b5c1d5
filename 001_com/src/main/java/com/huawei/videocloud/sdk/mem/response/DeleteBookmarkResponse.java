/*
 * The result of deleting a bookmark, with no fields beyond BaseActionResponse's; Simple XML
 * ignores any other content of the DeleteBookmarkResp element. CREATOR rebuilds it through the
 * Parcel constructor, which reads only the base part.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Root;

/**
 * 删除书签应答：结果码及描述.
 */
@Root(name = "DeleteBookmarkResp", strict = false)
public class DeleteBookmarkResponse extends BaseActionResponse implements Parcelable {

    public static final Parcelable.Creator<DeleteBookmarkResponse> CREATOR =
            new Parcelable.Creator<DeleteBookmarkResponse>() {
                public final DeleteBookmarkResponse[] newArray(int size) {
                    return new DeleteBookmarkResponse[size];
                }

                public final DeleteBookmarkResponse createFromParcel(Parcel in) {
                    return new DeleteBookmarkResponse(in);
                }
            };

    public DeleteBookmarkResponse() {
    }

    public DeleteBookmarkResponse(Parcel in) {
        super(in);
    }
}
