/*
 * Holds the parameters of a content authorization request, serialized by Simple XML as an
 * AuthorizationReq root and passed between components as a Parcelable. Callers fill it through the
 * constructor or setters. The optional boxed fields stay null until set, and Simple XML leaves
 * null optional elements out of the document, while the primitive businesstype is always written.
 * The parcel constructor reads fields in exactly the order writeToParcel writes them, base fields
 * first, so both methods must change together.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.mem.bean.ContentType;
import com.huawei.videocloud.sdk.mem.bean.Prop;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 节目鉴权接口请求实体对象
 */
@Root(name = "AuthorizationReq")
public class AuthorizationRequest extends BaseRequest implements Parcelable {

    @Element(name = "contentid", required = false)
    private String contentid;

    @Element(name = "playtype", required = false)
    private Integer playtype;

    /**
     * Primitive, so it defaults to 0 and is present in the XML even when never set.
     */
    @Element(name = "businesstype", required = true)
    private int businesstype;

    @Element(name = "contenttype", required = false)
    private ContentType contenttype;

    @Element(name = "islocalAction", required = false)
    private Integer islocalAction;

    @Element(name = "priceType", required = false)
    private Integer priceType;

    /**
     * Null when no properties were set, in which case the element is left out of the XML.
     */
    @ElementArray(name = "properties", required = false)
    private Prop[] properties;

    /**
     * Constructor
     */
    public AuthorizationRequest() {

    }

    /**
     * Constructor
     *
     * @param contentid 授权Id
     * @param playtype 播放类型
     * @param businesstype 业务类型
     * @param contenttype 内容类型
     */
    public AuthorizationRequest(String contentid, int playtype, int businesstype, ContentType contenttype) {
        this.contentid = contentid;
        // The int argument is boxed, so playtype is non-null after this constructor.
        this.playtype = playtype;
        this.businesstype = businesstype;
        this.contenttype = contenttype;
    }

    public AuthorizationRequest(Parcel in) {
        super(in);
        contentid = in.readString();
        // readValue pairs with writeValue and restores a null Integer as null, which readInt could
        // not do.
        playtype = (Integer) in.readValue(Integer.class.getClassLoader());
        businesstype = in.readInt();
        // The content type travels as a nested Parcelable; a null value is written and read back
        // as null.
        contenttype = in.readParcelable(ContentType.class.getClassLoader());
        islocalAction = (Integer) in.readValue(Integer.class.getClassLoader());
        priceType = (Integer) in.readValue(Integer.class.getClassLoader());
        // the parcel returns an Object[], so the elements are copied into a typed array
        Object[] values = in.readArray(Prop.class.getClassLoader());
        if (values != null) {
            properties = Arrays.copyOf(values, values.length, Prop[].class);
        }
    }

    /**
     * @return 返回contentid
     */
    public String getContentid() {
        return this.contentid;
    }

    /**
     * 属性Setter，设置contentid
     *
     * @param contentid 授权Id
     */
    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    /**
     *  @return 返回playtype
     */
    public int getPlaytype() {
        // Maps an unset playtype to 0, for example after the no-argument constructor or a parcel
        // that carried null.
        if (this.playtype == null) {
            return 0;
        }
        return this.playtype;
    }

    /**
     * 属性Setter，设置playtype
     *
     * @param playtype 播放类型
     */
    public void setPlaytype(int playtype) {
        this.playtype = playtype;
    }

    /**
     *  @return 返回businesstype
     */
    public int getBusinesstype() {
        return this.businesstype;
    }

    /**
     * 属性Setter，设置businesstype
     *
     * @param businesstype 业务类型
     */
    public void setBusinesstype(int businesstype) {
        this.businesstype = businesstype;
    }

    /**
     *  @return 返回Authorizationcontenttype
     */
    public ContentType getAuthorizationContentType() {
        // Reads the same contenttype field as getContenttype; the two accessor pairs are
        // interchangeable.
        return this.contenttype;
    }

    /**
     * 属性Setter，设置Authorizationcontenttype
     *
     * @param contenttype content type
     */
    public void setAuthorizationContentType(ContentType contenttype) {
        this.contenttype = contenttype;
    }

    /**
     * setPlayType
     *
     * @param playtype play type
     */
    public void setPlayType(Integer playtype) {
        // Unlike setPlaytype, this accepts null, which clears playtype so the element is omitted
        // and getPlaytype returns 0.
        this.playtype = playtype;
    }

    /**
     * 内容类型
     *
     * @return 内容类型
     */
    public ContentType getContenttype() {
        return this.contenttype;
    }

    /**
     * set 内容类型
     *
     * @param contenttype 内容类型
     */
    public void setContenttype(ContentType contenttype) {
        this.contenttype = contenttype;
    }

    /**
     * 是否本地行为
     *
     * @return 是否本地行为
     */
    public Integer getIslocalAction() {
        return this.islocalAction;
    }

    /**
     * set 是否本地行为
     *
     * @param islocalAction 是否本地行为
     */
    public void setIslocalAction(Integer islocalAction) {
        this.islocalAction = islocalAction;
    }

    /**
     * 价格类型
     *
     * @return 价格类型
     */
    public Integer getPriceType() {
        return this.priceType;
    }

    /**
     * set 价格类型
     *
     * @param priceType 价格类型
     */
    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    /**
     * 鉴权附加属性信息列表
     *
     * @return 鉴权附加属性信息列表
     */
    public Prop[] getProperties() {
        // Returns a copy so callers cannot change the stored array; returns null if no properties
        // were set.
        return this.properties == null ? null : this.properties.clone();
    }

    /**
     * set 鉴权附加属性信息列表
     *
     * @param props 鉴权附加属性信息列表
     */
    public void setProperties(Prop[] props) {
        // Stores a copy so later changes to the caller's array do not affect the request; a null
        // argument throws NullPointerException.
        this.properties = props.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(contentid);
        // Written with writeValue so a null playtype survives the round trip; the order here is
        // what the parcel constructor expects.
        dest.writeValue(playtype);
        dest.writeInt(businesstype);
        dest.writeParcelable(contenttype, flags);
        dest.writeValue(islocalAction);
        dest.writeValue(priceType);
        // writeArray writes a null marker for a null array, so readArray in the parcel constructor
        // returns null and properties stays unset.
        dest.writeArray(properties);
    }

    public static final Creator<AuthorizationRequest> CREATOR = new Creator<AuthorizationRequest>() {
        @Override
        public AuthorizationRequest createFromParcel(Parcel in) {
            return new AuthorizationRequest(in);
        }

        @Override
        public AuthorizationRequest[] newArray(int size) {
            return new AuthorizationRequest[size];
        }
    };

}
