/*
 * A response with no fields of its own. Simple XML accepts any CategoryListResp content because
 * strict is false, and parcelling restores only BaseResponse's state.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;

import org.simpleframework.xml.Root;

/**
 * 栏目列表应答（JSON接口CategoryList）；调用者不读取其中的数据.
 */
@Root(name = "CategoryListResp", strict = false)
public class CategoryListResponse extends BaseResponse implements Parcelable {

    public static final Creator<CategoryListResponse> CREATOR = new Creator<CategoryListResponse>() {
        @Override
        public CategoryListResponse[] newArray(int size) {
            return new CategoryListResponse[size];
        }

        @Override
        public CategoryListResponse createFromParcel(Parcel in) {
            return new CategoryListResponse(in);
        }
    };

    public CategoryListResponse() {
    }

    /**
     * Reads just BaseResponse's part; this class has no writeToParcel, so the inherited one does
     * the writing and the two stay matched.
     */
    public CategoryListResponse(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
