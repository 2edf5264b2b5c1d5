/*
 * Holds the reply to an authorization request, read from an XML "AuthorizationResp" element, and
 * carries it between processes as a Parcel. On top of the parent's return message it has two point
 * counts, product and restriction strings, and three lists of Product. With strict = true the XML
 * reader rejects elements that have no matching field. Every field here is optional, so missing
 * ones stay 0 or null. The Parcel constructor reads fields in the exact order writeToParcel writes
 * them, after the parent's part.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.mem.bean.Product;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AuthorizationResp", strict = true)
public class AuthorizationResponse extends BaseActionResponse implements Parcelable {
    @Element(name = "point", required = false)
    private int point;
    @Element(name = "telecompoint", required = false)
    private int telecomPoint;
    @Element(name = "productId", required = false)
    private String productId;
    @Element(name = "restriction", required = false)
    private String restriction;
    @Element(name = "inCondition", required = false)
    private String inCondition;
    /**
     * The type attribute makes the reader build each entry as a Product. monthlist, timelist and
     * preorderlist share this type but come from separate XML lists.
     */
    @ElementList(name = "monthlist", required = false, type = Product.class)
    private List<Product> monthlist;
    @ElementList(name = "timelist", required = false, type = Product.class)
    private List<Product> timelist;
    @ElementList(name = "preorderlist", required = false, type = Product.class)
    private List<Product> preorderlist;

    public AuthorizationResponse() {
    }

    public String getInCondition() {
        return this.inCondition;
    }

    public void setInCondition(String inCondition) {
        this.inCondition = inCondition;
    }

    public List<Product> getPreorderList() {
        return this.preorderlist;
    }

    public void setPreorderList(List<Product> preorderlist) {
        this.preorderlist = preorderlist;
    }

    public int getPoint() {
        return this.point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getTelecomPoint() {
        return this.telecomPoint;
    }

    /**
     * Stores the value mapped from the XML element "telecompoint"; the Java field and accessors
     * use the camel-case name.
     */
    public void setTelecomPoint(int telecompoint) {
        this.telecomPoint = telecompoint;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRestriction() {
        return this.restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public List<Product> getMonthList() {
        return this.monthlist;
    }

    public void setMonthList(List<Product> monthlist) {
        this.monthlist = monthlist;
    }

    public List<Product> getTimeList() {
        return this.timelist;
    }

    public void setTimeList(List<Product> timelist) {
        this.timelist = timelist;
    }

    public static final Parcelable.Creator<AuthorizationResponse> CREATOR =
            new Parcelable.Creator<AuthorizationResponse>() {
        public final AuthorizationResponse[] newArray(int size) {
            return new AuthorizationResponse[size];
        }

        public final AuthorizationResponse createFromParcel(Parcel in) {
            return new AuthorizationResponse(in);
        }
    };

    /**
     * The three lists are read in the order month, time, preorder. readArrayList returns null for
     * a list written as null, so absent lists are still null after the round trip.
     */
    public AuthorizationResponse(Parcel in) {
        super(in);
        this.point = in.readInt();
        this.telecomPoint = in.readInt();
        this.productId = in.readString();
        this.restriction = in.readString();
        this.inCondition = in.readString();
        this.monthlist = in.readArrayList(Product.class.getClassLoader());
        this.timelist = in.readArrayList(Product.class.getClassLoader());
        this.preorderlist = in.readArrayList(Product.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.point);
        dest.writeInt(this.telecomPoint);
        dest.writeString(this.productId);
        dest.writeString(this.restriction);
        dest.writeString(this.inCondition);
        // writeList passes each element through Parcel.writeValue, so Product must be a type
        // Parcel can write.
        dest.writeList(this.monthlist);
        dest.writeList(this.timelist);
        dest.writeList(this.preorderlist);
    }

    public int describeContents() {
        return 0;
    }
}
