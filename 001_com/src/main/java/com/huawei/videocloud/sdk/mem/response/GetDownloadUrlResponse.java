/*
 * Holds the server's answer to a download-address request, mapped by Simple XML from a
 * GetDownloadUrlResponse element and passed between Android components through a Parcel. Simple
 * XML creates the object with the no-argument constructor and then fills the annotated fields. The
 * Parcel constructor and writeToParcel carry the base-class state first and then the subclass
 * fields in one fixed order, so the two must stay in step. The root is not strict, so unknown XML
 * elements are skipped, but a reply without retcode fails to parse.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取CMS文件下载地址响应返回消息
 * <br/>
 * <p/>
 * -----------------------------------------------------------------------------<br/>
 *
 */
@Root(name = "GetDownloadUrlResponse", strict = false)
public class GetDownloadUrlResponse extends BaseResponse implements Parcelable {

    /**
     * Parcelable needs this static CREATOR: createFromParcel hands off to the Parcel constructor,
     * and newArray only allocates a typed array of nulls.
     */
    public static final Creator<GetDownloadUrlResponse> CREATOR = new Creator<GetDownloadUrlResponse>() {
        @Override
        public GetDownloadUrlResponse[] newArray(int size) {
            return new GetDownloadUrlResponse[size];
        }

        @Override
        public GetDownloadUrlResponse createFromParcel(Parcel in) {
            return new GetDownloadUrlResponse(in);
        }
    };
    /**
     * 消息响应码
     */
    @Element(name = "retcode", required = true)
    private int retcode;
    /**
     * 消息响应描述
     */
    @Element(name = "retmsg", required = false)
    private String retmsg;
    /**
     * 下载路径
     */
    @Element(name = "downloadUrl", required = false)
    private String downloadUrl;
    /**
     * 内容限制列表
     */
    @ElementList(name = "contentRestriction", required = false)
    private List<NamedParameter> contentRestriction;
    /**
     * 产品限制列表
     */
    @ElementList(name = "productRestriction", required = false)
    private List<NamedParameter> productRestriction;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor, which Simple XML uses to create the object before it fills the fields.
     */
    public GetDownloadUrlResponse() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: base state, retcode, retmsg,
     * downloadUrl, then the two lists. Reordering either side shifts every later read.
     */
    public GetDownloadUrlResponse(Parcel in) {
        super(in);
        this.retcode = in.readInt();
        this.retmsg = in.readString();
        this.downloadUrl = in.readString();

        // readArrayList rebuilds each element with the NamedParameter class loader and returns
        // null where null was written, so both restriction lists may be null after unparceling.
        this.contentRestriction = in.readArrayList(NamedParameter.class.getClassLoader());
        this.productRestriction = in.readArrayList(NamedParameter.class.getClassLoader());
    }

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public List<NamedParameter> getContentRestriction() {
        return contentRestriction;
    }

    public void setContentRestriction(List<NamedParameter> contentRestriction) {
        this.contentRestriction = contentRestriction;
    }

    public List<NamedParameter> getProductRestriction() {
        return productRestriction;
    }

    public void setProductRestriction(List<NamedParameter> productRestriction) {
        this.productRestriction = productRestriction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.retcode);
        dest.writeString(this.retmsg);
        dest.writeString(this.downloadUrl);

        dest.writeList(this.contentRestriction);
        dest.writeList(this.productRestriction);

    }
}
