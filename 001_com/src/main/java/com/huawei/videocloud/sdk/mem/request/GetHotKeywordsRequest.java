/*
 * Asks for hot search keywords through the GetHotKeywordsReq XML element, whose single count child
 * is also the only field carried through a Parcel after the BaseRequest part.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetHotKeywordsReq")
public class GetHotKeywordsRequest extends BaseRequest implements Parcelable {

    /**
     * An int is never null, so count is always serialized even though it is optional, and it is 0
     * when built through the no-arg constructor.
     */
    @Element(name = "count", required = false)
    private int count;

    public GetHotKeywordsRequest() {

    }

    /**
     * 初始化方法
     *
     * @param count count
     */
    public GetHotKeywordsRequest(int count) {
        super();

        this.count = count;
    }

    /**
     * Reads the base fields first, then count, matching writeToParcel.
     */
    public GetHotKeywordsRequest(Parcel in) {
        super(in);
        count = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
    }

    public static final Parcelable.Creator<GetHotKeywordsRequest> CREATOR = new Creator<GetHotKeywordsRequest>() {
        public GetHotKeywordsRequest[] newArray(int size) {
            return new GetHotKeywordsRequest[size];
        }

        public GetHotKeywordsRequest createFromParcel(Parcel source) {
            return new GetHotKeywordsRequest(source);
        }
    };
}
