/*
 * Carries the result of subscribe, unsubscribe and renewal calls, read from a SubscribeResp
 * element whose unknown elements are skipped. It adds four optional strings to BaseActionResponse:
 * product description, fee, subscription key and expiry time. The fee and the expiry time are kept
 * as the raw text sent and are not parsed. The Parcel holds the base state and then the four
 * strings.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 订购、退订、续订接口响应消息
 * <br/>
 * <p/>
 * -----------------------------------------------------------------------------<br/>
 *
 */
@Root(name = "SubscribeResp", strict = false)
public class SubscribeResponse extends BaseActionResponse implements Parcelable {

    public static final Creator<SubscribeResponse> CREATOR = new Creator<SubscribeResponse>() {
        @Override
        public SubscribeResponse[] newArray(int size) {
            return new SubscribeResponse[size];
        }

        @Override
        public SubscribeResponse createFromParcel(Parcel in) {
            return new SubscribeResponse(in);
        }
    };
    /**
     * 产品的文字描述
     */
    @Element(name = "productDesc", required = false)
    private String productDesc;
    /**
     * 订购产品需要的费用
     */
    @Element(name = "fee", required = false)
    private String fee;
    /**
     * 订购标识
     */
    @Element(name = "subscriptionKey", required = false)
    private String subscriptionKey;
    /**
     * 订购的过期时间
     */
    @Element(name = "expiretime", required = false)
    private String expiretime;

    public SubscribeResponse() {
    }

    /**
     * The parcel order is fee, subscriptionKey, productDesc, expiretime, which differs from the
     * order the fields are declared in. writeToParcel uses the same sequence, and both must change
     * together or values land in the wrong fields.
     */
    public SubscribeResponse(Parcel in) {
        super(in);
        this.fee = in.readString();
        this.subscriptionKey = in.readString();
        this.productDesc = in.readString();
        this.expiretime = in.readString();
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    /**
     * The base state goes first so that the BaseActionResponse part is read before the Parcel
     * constructor reads the four strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.fee);
        dest.writeString(this.subscriptionKey);
        dest.writeString(this.productDesc);
        dest.writeString(this.expiretime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
