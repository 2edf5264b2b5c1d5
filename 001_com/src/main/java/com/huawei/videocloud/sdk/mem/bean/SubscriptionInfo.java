/*
 * Holds one product or subscription record read from a "product" XML element by the Simple XML
 * framework, and moves it between Android components as a Parcelable or through Java
 * serialization. Every mapped element is optional and strict is off, so a missing element leaves
 * its field null or zero and an unknown element is ignored. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, because a Parcel stores no
 * field names. Two int flags become booleans through isContinueable and isSubscriptionSubscribed,
 * while getContinueable and getSubscriptionState return the raw numbers.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "product", strict = false)
public class SubscriptionInfo implements Parcelable, Serializable {

    /**
     * A fixed serial version keeps serialized instances readable as long as the serial form of the
     * fields stays the same.
     */
    private static final long serialVersionUID = -4459515596298899468L;

    @Element(name = "id", required = false)
    private String subscriptionId;

    @Element(name = "name", required = false)
    private String subscriptionName;

    @Element(name = "introduce", required = false)
    private String subscriptionIntroduce;

    @Element(name = "price", required = false)
    private String subscriptionPrice;

    @Element(name = "starttime", required = false)
    private String subscriptionStartTime;

    @Element(name = "endtime", required = false)
    private String subscriptionEndTime;

    /**
     * Boxed, so an absent type element stays null instead of becoming 0; it goes through the
     * Parcel with writeValue and readValue, which can carry a null, unlike writeInt.
     */
    @Element(name = "type", required = false)
    private Integer subscriptionType; // 产品类型

    @Element(name = "ordertime", required = false)
    private String subscriptionOrderTime;

    // 1 means continueable, see isContinueable()
    @Element(name = "continueable", required = false)
    private int subscriptionContinueable;

    @Element(name = "priceobjectid", required = false)
    private String subscriptionPriceObjectId; // 产品、套餐、增值服务编码

    @Element(name = "priceobjecttype", required = false)
    private Integer subscriptionPriceObjectType; // 计价对象类型

    @Element(name = "deviceId", required = false)
    private String subscriptionDeviceId;

    @Element(name = "userIdentityId", required = false)
    private String subscriptionUserIdentityId;

    @Element(name = "contentid", required = false)
    private String subscriptionContentId;

    @Element(name = "contenttype", required = false)
    private String subscriptionContentType; // 媒资类型

    @Element(name = "points", required = false)
    private Integer subscriptionPoints; // 用户现有积分值

    @Element(name = "contentname", required = false)
    private String subscriptionContentName; // 媒资名称

    @Element(name = "contentprice", required = false)
    private String subscriptionContentPrice; // 媒资价格

    @Element(name = "inCondition", required = false)
    private String subscriptionInCondition; // 媒资所含有的其他属性

    /**
     * Nested element mapped to its own class; it is parcelled with writeParcelable, so Package has
     * to be a Parcelable.
     */
    @Element(name = "package", required = false)
    private Package subscriptionPackage;

    /**
     * An absent isMain element leaves this false; in the Parcel it is boxed and written with
     * writeValue rather than as an int.
     */
    @Element(name = "isMain", required = false)
    private boolean subscriptionIsMain;

    @Element(name = "restriction", required = false)
    private String subscriptionRestriction;

    // 0 means subscribed, see isSubscriptionSubscribed()
    @Element(name = "subscriptionState", required = false)
    private int subscriptionIsSubscribed;

    /**
     * chargeMode and periodLength are plain ints that default to 0 when their elements are absent,
     * and they are the last two values in the Parcel layout.
     */
    @Element(name = "chargeMode", required = false)
    private int chargeMode;

    @Element(name = "periodLength", required = false)
    private int periodLength;

    /**
     * Empty constructor for code that fills the fields afterwards, such as the XML mapping or
     * callers using the setters.
     */
    public SubscriptionInfo() {

    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading each value at the
     * position it was written; adding, removing or moving a read here without the same change
     * there shifts every later read onto the wrong value.
     */
    public SubscriptionInfo(final Parcel source) {
        this.subscriptionId = source.readString();
        this.subscriptionName = source.readString();
        this.subscriptionIntroduce = source.readString();
        this.subscriptionPrice = source.readString();
        this.subscriptionStartTime = source.readString();
        this.subscriptionEndTime = source.readString();
        // readValue returns the boxed value or null, matching writeValue, so a null type written
        // on one side comes back as null here.
        this.subscriptionType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.subscriptionOrderTime = source.readString();
        this.subscriptionContinueable = source.readInt();

        this.subscriptionPriceObjectId = source.readString();
        this.subscriptionPriceObjectType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.subscriptionDeviceId = source.readString();
        this.subscriptionUserIdentityId = source.readString();
        this.subscriptionContentId = source.readString();
        this.subscriptionContentType = source.readString();
        this.subscriptionPoints = (Integer) source.readValue(Integer.class.getClassLoader());
        this.subscriptionContentName = source.readString();
        this.subscriptionContentPrice = source.readString();
        this.subscriptionInCondition = source.readString();
        // Package's class loader is used to find the nested object's creator; a null package
        // written by writeToParcel comes back as null.
        this.subscriptionPackage = source.readParcelable(Package.class.getClassLoader());
        // writeToParcel always boxes a primitive boolean here, so the value read back is a
        // non-null Boolean and the unboxing cannot meet a null.
        this.subscriptionIsMain = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.subscriptionRestriction = source.readString();
        this.subscriptionIsSubscribed = source.readInt();

        // These two reads match the last two writes in writeToParcel.
        this.chargeMode = source.readInt();
        this.periodLength = source.readInt();
    }

    public int getChargeMode() {
        return chargeMode;
    }

    public void setChargeMode(int chargeMode) {
        this.chargeMode = chargeMode;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }

    /**
     * Returns the raw state number; isSubscriptionSubscribed turns it into a boolean.
     */
    public int getSubscriptionState() {
        return subscriptionIsSubscribed;
    }

    public String getId() {
        return subscriptionId;
    }

    public void setId(String id) {
        this.subscriptionId = id;
    }

    public String getName() {
        return subscriptionName;
    }

    public void setName(String name) {
        this.subscriptionName = name;
    }

    public String getIntroduce() {
        return subscriptionIntroduce;
    }

    public void setIntroduce(String introduce) {
        this.subscriptionIntroduce = introduce;
    }

    public String getPrice() {
        return subscriptionPrice;
    }

    public void setPrice(String price) {
        this.subscriptionPrice = price;
    }

    public String getStartTime() {
        return subscriptionStartTime;
    }

    public void setStartTime(String starttime) {
        this.subscriptionStartTime = starttime;
    }

    public String getEndTime() {
        return subscriptionEndTime;
    }

    public void setEndTime(String endtime) {
        this.subscriptionEndTime = endtime;
    }

    public Integer getType() {
        return subscriptionType;
    }

    public void setType(Integer type) {
        this.subscriptionType = type;
    }

    public String getOrderTime() {
        return subscriptionOrderTime;
    }

    public void setOrderTime(String ordertime) {
        this.subscriptionOrderTime = ordertime;
    }

    /**
     * Only the value 1 counts as continueable: an element value of 1 gives true, while 0, 2 or an
     * absent element, which leaves 0, gives false.
     */
    public boolean isContinueable() {
        return this.subscriptionContinueable == 1 ? true : false;
    }

    public int getContinueable() {
        return this.subscriptionContinueable;
    }

    public void setContinueable(int continueable) {
        this.subscriptionContinueable = continueable;
    }

    public String getPriceObjectId() {
        return this.subscriptionPriceObjectId;
    }

    public void setPriceObjectId(String priceObjectId) {
        this.subscriptionPriceObjectId = priceObjectId;
    }

    public Integer getPriceObjectType() {
        return this.subscriptionPriceObjectType;
    }

    public void setPriceObjectType(Integer priceObjectType) {
        this.subscriptionPriceObjectType = priceObjectType;
    }

    public String getDeviceId() {
        return this.subscriptionDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.subscriptionDeviceId = deviceId;
    }

    public String getUserIdentityId() {
        return this.subscriptionUserIdentityId;
    }

    public void setUserIdentityId(String userIdentityId) {
        this.subscriptionUserIdentityId = userIdentityId;
    }

    public String getContentId() {
        return this.subscriptionContentId;
    }

    public void setContentId(String contentId) {
        this.subscriptionContentId = contentId;
    }

    public String getSubsriptionContentType() {
        return this.subscriptionContentType;
    }

    public void setSubsriptionContentType(String subsriptionContentType) {
        this.subscriptionContentType = subsriptionContentType;
    }

    public Integer getPoints() {
        return this.subscriptionPoints;
    }

    public void setPoints(Integer points) {
        this.subscriptionPoints = points;
    }

    public String getContentName() {
        return this.subscriptionContentName;
    }

    public void setContentName(String contentName) {
        this.subscriptionContentName = contentName;
    }

    public String getContentPrice() {
        return this.subscriptionContentPrice;
    }

    public void setContentPrice(String contentPrice) {
        this.subscriptionContentPrice = contentPrice;
    }

    public String getInCondition() {
        return this.subscriptionInCondition;
    }

    public void setInCondition(String inCondition) {
        this.subscriptionInCondition = inCondition;
    }

    public Package getaPackage() {
        return subscriptionPackage;
    }

    public void setaPackage(Package aPackage) {
        this.subscriptionPackage = aPackage;
    }

    public boolean isSubscriptionMain() {
        return subscriptionIsMain;
    }

    public void setMain(boolean isMain) {
        this.subscriptionIsMain = isMain;
    }

    /**
     * Only 0 counts as subscribed, so a state of 1 gives false. An instance whose
     * subscriptionState element was absent also holds 0 and reports true.
     */
    public boolean isSubscriptionSubscribed() {
        return subscriptionIsSubscribed == 0 ? true : false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subscriptionId);
        dest.writeString(subscriptionName);
        dest.writeString(subscriptionIntroduce);
        dest.writeString(subscriptionPrice);
        dest.writeString(subscriptionStartTime);
        dest.writeString(subscriptionEndTime);
        dest.writeValue(subscriptionType);
        dest.writeString(subscriptionOrderTime);
        dest.writeInt(subscriptionContinueable);

        dest.writeString(subscriptionPriceObjectId);
        dest.writeValue(subscriptionPriceObjectType);
        dest.writeString(subscriptionDeviceId);
        dest.writeString(subscriptionUserIdentityId);
        dest.writeString(subscriptionContentId);
        dest.writeString(subscriptionContentType);
        dest.writeValue(subscriptionPoints);
        dest.writeString(subscriptionContentName);
        dest.writeString(subscriptionContentPrice);
        dest.writeString(subscriptionInCondition);
        // The flags are passed on to the nested package; a null package is written as null.
        dest.writeParcelable(subscriptionPackage, flags);
        dest.writeValue(subscriptionIsMain);
        dest.writeString(subscriptionRestriction);
        dest.writeInt(subscriptionIsSubscribed);

        dest.writeInt(chargeMode);
        dest.writeInt(periodLength);
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    /**
     * Creator that the Parcelable contract requires; Android uses it to rebuild single instances
     * and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SubscriptionInfo> CREATOR = new Creator<SubscriptionInfo>() {

        @Override
        public SubscriptionInfo[] newArray(int size) {
            return new SubscriptionInfo[size];
        }

        @Override
        public SubscriptionInfo createFromParcel(Parcel in) {
            return new SubscriptionInfo(in);
        }
    };
}
