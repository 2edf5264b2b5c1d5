/*
 * Holds the reply to a bookmark query, read from an XML "GetBMResp" element: a list of Bookmark
 * entries and an error code on top of the parent's return message. The Parcel constructor reads
 * the list and then the code, matching writeToParcel after the parent's part.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.mem.bean.Bookmark;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GetBMResp", strict = true)
public class GetBMResponse extends BaseActionResponse implements Parcelable {
    /**
     * The list is optional, so a reply without a bklist element leaves it null rather than empty.
     * The getter returns the stored list itself.
     */
    @ElementList(name = "bklist", required = false)
    private List<Bookmark> bklist;
    @Element(name = "errorCode", required = false)
    private int errorCode;

    public GetBMResponse() {
    }

    public List<Bookmark> getBookmarkList() {
        return this.bklist;
    }

    public void setBookmarkList(List<Bookmark> bklist) {
        this.bklist = bklist;
    }

    public int getGetBMErrorCode() {
        return this.errorCode;
    }

    public void setGetBMErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public static final Parcelable.Creator<GetBMResponse> CREATOR =
            new Parcelable.Creator<GetBMResponse>() {
                public final GetBMResponse[] newArray(int size) {
                    return new GetBMResponse[size];
                }

                public final GetBMResponse createFromParcel(Parcel in) {
                    return new GetBMResponse(in);
                }
            };

    public GetBMResponse(Parcel in) {
        super(in);
        // readArrayList turns a list written as null back into null. For writeList to succeed,
        // Bookmark must be a type Parcel.writeValue can write.
        this.bklist = in.readArrayList(Bookmark.class.getClassLoader());
        this.errorCode = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.bklist);
        dest.writeInt(this.errorCode);
    }

    public int describeContents() {
        return 0;
    }
}
