/*
 * A request with no fields of its own: Simple XML writes an empty CategoryListReq root, and
 * parcelling carries only what BaseRequest writes and reads.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Root;

/**
 * 栏目列表请求（JSON接口CategoryList）；调用者不设置任何参数.
 */
@Root(name = "CategoryListReq", strict = false)
public class CategoryListRequest extends BaseRequest implements Parcelable {

    public CategoryListRequest() {
    }

    /**
     * Reads only BaseRequest's part of the parcel, which is all that writeToParcel writes.
     */
    public CategoryListRequest(Parcel in) {
        super(in);
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Rebuilds the request from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<CategoryListRequest> CREATOR = new Creator<CategoryListRequest>() {
        public CategoryListRequest[] newArray(int size) {
            return new CategoryListRequest[size];
        }

        public CategoryListRequest createFromParcel(Parcel source) {
            return new CategoryListRequest(source);
        }
    };
}
