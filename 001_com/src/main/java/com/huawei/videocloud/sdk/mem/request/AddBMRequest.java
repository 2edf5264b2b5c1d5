/*
 * Carries a list of user bookmarks to add, serialized by Simple XML as an addBMRequest root with a
 * required bookmarkList element whose entries are named userBookmark, and passed between Android
 * components as a Parcelable. Parcel writing and reading both handle the base request fields first
 * and then the bookmark array, so the two methods must keep the same order.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.mem.bean.UserBookmark;

import java.util.Arrays;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "addBMRequest")
public class AddBMRequest extends BaseRequest implements Parcelable {

    @ElementArray(name = "bookmarkList", entry = "userBookmark", required = true)
    private UserBookmark[] bookmarkList;

    public AddBMRequest() {
    }

    public AddBMRequest(UserBookmark[] bookmarkList) {
        this.bookmarkList = bookmarkList;
    }

    public AddBMRequest(Parcel in) {
        super(in);
        Parcelable[] parcelables = in.readParcelableArray(UserBookmark.class.getClassLoader());
        // the parcel returns a Parcelable[], so the elements are copied into a typed array
        if (parcelables != null) {
            bookmarkList = Arrays.copyOf(parcelables, parcelables.length, UserBookmark[].class);
        }
    }

    /**
     * 属性Getter
     *
     * @return 返回bookmarkList
     */
    public UserBookmark[] getBookmarkList() {
        // Returns the stored array itself, so changes made through it show up in this request.
        return this.bookmarkList;
    }

    /**
     * 属性Setter，设置bookmarkList
     *
     * @param bookmarkList bookmarkList
     */
    public void setBookmarkList(UserBookmark[] bookmarkList) {
        this.bookmarkList = bookmarkList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, matching the read order in the parcel constructor; a null
        // list reads back as null.
        dest.writeParcelableArray(this.bookmarkList, flags);
    }

    public static final Creator<AddBMRequest> CREATOR = new Creator<AddBMRequest>() {
        @Override
        public AddBMRequest createFromParcel(Parcel in) {
            return new AddBMRequest(in);
        }

        @Override
        public AddBMRequest[] newArray(int size) {
            return new AddBMRequest[size];
        }
    };
}
