/*
 * Carries the in-memory cache policy that a request starts with, which defaults to CACHE_PERM, and
 * moves that policy across a Parcel as one value so that a request can be handed between Android
 * components.
 */
package com.huawei.videocloud.sdk.base.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.bean.CacheType;

/**
 * <h1>基础请求类</h1>
 */
public class BaseRequest implements Parcelable {


    /**
     * This field is set through setBufferCacheType and read through getBufferCacheType, and it is
     * the only state that this class writes to a Parcel.
     */
    protected CacheType memCacheType = CacheType.CACHE_PERM;

    public BaseRequest() {

    }

    public BaseRequest(Parcel in) {

        // The CacheType class loader lets readValue rebuild the object that writeToParcel stored
        // with writeValue.
        this.memCacheType = (CacheType) in.readValue(CacheType.class.getClassLoader());

    }

    public void setBufferCacheType(CacheType cacheType) {
        this.memCacheType = cacheType;
    }

    public CacheType getBufferCacheType() {
        return memCacheType;
    }

    public boolean isSelfParse() {
        return false;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {

        out.writeValue(memCacheType);

    }

    public static final Parcelable.Creator<BaseRequest> CREATOR = new Parcelable.Creator<BaseRequest>() {
        public BaseRequest[] newArray(int size) {
            return new BaseRequest[size];
        }

        public BaseRequest createFromParcel(Parcel in) {
            return new BaseRequest(in);
        }
    };

}
