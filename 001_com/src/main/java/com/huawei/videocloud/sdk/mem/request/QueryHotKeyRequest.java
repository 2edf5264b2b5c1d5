/*
 * Describes a hot-key query sent as an XML "QueryHotKeyReq" element holding a key and a count, and
 * carries it between Android processes as a Parcel. The parcel holds the parent's data first, then
 * key, then count, and the reading constructor must follow exactly that order.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "QueryHotKeyReq")
public class QueryHotKeyRequest extends BaseRequest implements Parcelable {
    @Element(name = "key", required = true)
    private String key;
    @Element(name = "count", required = true)
    private int count;

    /**
     * Defaults the count to 10; for example new QueryHotKeyRequest("ab") gives key "ab" and count
     * 10.
     */
    public QueryHotKeyRequest(String inputKey) {
        this(inputKey, 10);
    }

    public QueryHotKeyRequest(String inputKey, int inputCount) {
        this.key = inputKey;
        this.count = inputCount;

    }

    /**
     * Leaves key null and count 0.
     */
    public QueryHotKeyRequest() {

    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static final Parcelable.Creator<QueryHotKeyRequest> CREATOR =
            new Parcelable.Creator<QueryHotKeyRequest>() {
                public final QueryHotKeyRequest[] newArray(int size) {
                    return new QueryHotKeyRequest[size];
                }

                public final QueryHotKeyRequest createFromParcel(Parcel in) {
                    return new QueryHotKeyRequest(in);
                }
            };

    public QueryHotKeyRequest(Parcel in) {
        // The parent reads its own part first, mirroring writeToParcel, so the stream position is
        // at key when the next read runs.
        super(in);
        this.key = in.readString();
        this.count = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.key);
        dest.writeInt(this.count);
    }

    public int describeContents() {
        return 0;
    }
}
