/*
 * Models a purchasable offer: its price, timing, subscription state, content reference, package,
 * promotions and triggers. It is filled from XML by Simple XML, with the package key also mapped
 * for Gson, and passed between Android components as a Parcel. Most numeric fields are boxed
 * Integers, so an element missing from the XML stays null. The getters treat that null
 * differently: some return 0, the is-style ones return false, getMain returns it as is, and the
 * int-returning ones unbox directly. The Parcel constructor reads every field in exactly the order
 * writeToParcel writes them, so a new field must go at the same position in both.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Cloneable backs the clone override below. strict = false lets Simple XML skip child elements
 * with no matching field.
 */
@Root(name = "product", strict = false)
public class Product implements Parcelable, Cloneable {

    @Element(name = "id", required = false)
    private String id;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "introduce", required = false)
    private String introduce;

    @Element(name = "price", required = false)
    private String price;

    /**
     * type is boxed and stays null when the XML omits it. getType unboxes it without a check,
     * while isTimeBased checks for null first.
     */
    @Element(name = "type", required = false)
    private Integer type;

    @Element(name = "subscriptionState", required = false)
    private Integer subscriptionState;

    @Element(name = "priceobjectid", required = false)
    private String priceobjectid;

    @Element(name = "priceobjecttype", required = false)
    private Integer priceobjecttype;

    @Element(name = "starttime", required = false)
    private String starttime;

    @Element(name = "endtime", required = false)
    private String endtime;

    @Element(name = "ordertime", required = false)
    private String ordertime;

    @Element(name = "continueable", required = false)
    private Integer continueable;

    @Element(name = "telecompoint", required = false)
    private Integer telecompoint;

    @Element(name = "point", required = false)
    private Integer point;

    @Element(name = "servicecode", required = false)
    private String servicecode;

    @Element(name = "spacesize", required = false)
    private String spacesize;

    @Element(name = "contentid", required = false)
    private String contentid;

    @Element(name = "contenttype", required = false)
    private String contenttype;

    @Element(name = "contentname", required = false)
    private String contentname;

    @Element(name = "contentprice", required = false)
    private String contentprice;

    @Element(name = "restriction", required = false)
    private String restriction;

    @Element(name = "points", required = false)
    private Integer points;

    @Element(name = "rentPeriod", required = false)
    private Integer rentPeriod;

    /**
     * The XML element isMain is stored here. Read it through isMain() for a boolean where null
     * counts as false, or through getMain() for the raw value.
     */
    @Element(name = "isMain", required = false)
    private Integer isMainProduct;

    /**
     * The field is named productPackage because package is a Java keyword. SerializedName maps it
     * back to the JSON key package, and the XML element name does the same for Simple XML.
     */
    @Element(name = "package", required = false)
    @SerializedName("package")
    private Package productPackage;

    /**
     * type = Promotion.class tells Simple XML which class to build for each child of
     * promotionList. A missing list stays null.
     */
    @ElementList(name = "promotionList", required = false, type = Promotion.class)
    private List<Promotion> promotionList;


    @Element(name = "continuetype", required = false)
    private Integer continuetype;

    @Element(name ="btnStatus",required = false)
    private Integer btnStatus;

    @Element(name = "inCondition", required = false)
    private String inCondition;
    @Element(name = "issubscribed",required = false)
    private Integer issubscribed;
    @Element(name = "isEnableOnlinePurchase",required = false)
    private Integer isEnableOnlinePurchase;
    /**
     * Works the same way as promotionList, with each child built as a Trigger. getTriggerList and
     * setTriggerList read and write this field.
     */
    @ElementList(name = "triggers", required = false, type = Trigger.class)
    private List<Trigger> triggers;

    @Element(name = "totalChooseNum",required = false)
    private Integer totalChooseNum;
    @Element(name = "contentRefreshMode",required = false)
    private Integer contentRefreshMode;
    @Element(name = "residualChooseNum",required = false)
    private Integer residualChooseNum;
    @Element(name = "cycleEndTime",required = false)
    private String cycleEndTime;
    @Element(name = "contentRentPeriod",required = false)
    private Integer contentRentPeriod;

    @Element(name = "chargeMode",required = false)
    private Integer chargeMode;
    @Element(name = "periodLength",required = false)
    private Integer periodLength;
    @Element(name = "businessType",required = false)
    private Integer businessType;

    /**
     * Leaves every field null so that deserializers can fill the fields after construction.
     */
    public Product() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; one mismatch shifts every
     * later read. Boxed Integers go through readValue, so a null written by writeValue comes back
     * as null, not 0.
     */
    public Product(Parcel source) {
        id = source.readString();
        name = source.readString();
        introduce = source.readString();
        price = source.readString();
        type = (Integer) source.readValue(Integer.class.getClassLoader());
        subscriptionState = (Integer) source.readValue(Integer.class.getClassLoader());
        priceobjectid = source.readString();
        priceobjecttype = (Integer) source.readValue(Integer.class.getClassLoader());
        starttime = source.readString();
        endtime = source.readString();
        ordertime = source.readString();
        continueable = (Integer) source.readValue(Integer.class.getClassLoader());
        telecompoint = (Integer) source.readValue(Integer.class.getClassLoader());
        point = (Integer) source.readValue(Integer.class.getClassLoader());
        servicecode = source.readString();
        spacesize = source.readString();
        contentid = source.readString();
        contenttype = source.readString();
        contentname = source.readString();
        contentprice = source.readString();
        restriction = source.readString();
        points = (Integer) source.readValue(Integer.class.getClassLoader());
        rentPeriod = (Integer) source.readValue(Integer.class.getClassLoader());
        isMainProduct = (Integer) source.readValue(Integer.class.getClassLoader());
        // Rebuilds the nested Package using Package's class loader, or yields null when null was
        // written.
        productPackage = source.readParcelable(Package.class.getClassLoader());
        // readArrayList returns a new ArrayList whose elements are rebuilt with the Promotion
        // class loader. A null list written by writeList comes back as null.
        promotionList = source.readArrayList(Promotion.class.getClassLoader());
        continuetype = (Integer) source.readValue(Integer.class.getClassLoader());
        btnStatus = (Integer) source.readValue(Integer.class.getClassLoader());
        inCondition = source.readString();
        issubscribed = (Integer) source.readValue(Integer.class.getClassLoader());
        isEnableOnlinePurchase = (Integer) source.readValue(Integer.class.getClassLoader());
        triggers = source.readArrayList(Trigger.class.getClassLoader());

        // These eight fields follow triggers in the stream. writeToParcel writes them at the same
        // point.
        totalChooseNum = (Integer) source.readValue(Integer.class.getClassLoader());
        contentRefreshMode = (Integer) source.readValue(Integer.class.getClassLoader());
        residualChooseNum = (Integer) source.readValue(Integer.class.getClassLoader());
        cycleEndTime = source.readString();
        contentRentPeriod = (Integer) source.readValue(Integer.class.getClassLoader());
        chargeMode = (Integer) source.readValue(Integer.class.getClassLoader());
        periodLength = (Integer) source.readValue(Integer.class.getClassLoader());
        businessType = (Integer) source.readValue(Integer.class.getClassLoader());

    }

    /**
     * Returns 0 instead of null when btnStatus was never set, so callers can compare the result
     * without a null check.
     */
    public Integer getBtnStatus() {
        return btnStatus == null ? 0 : btnStatus;
    }

    public void setBtnStatus(Integer btnStatus) {
        this.btnStatus = btnStatus;
    }

    /**
     * Reads continuetype with the same null-to-0 rule as getBtnStatus.
     */
    public Integer getProductContinuetype() {
        return continuetype == null ? 0 : continuetype;
    }

    public void setProductContinuetype(Integer continuetype) {
        this.continuetype = continuetype;
    }

    /**
     * Returns the raw isMain value, which may be null. isMain() gives the boolean view.
     */
    public Integer getMain() {
        return isMainProduct;
    }

    public void setMain(Integer isMainProduct) {
        this.isMainProduct = isMainProduct;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns true only when type is present and equals 1. For example, type 1 gives true, while
     * null or 2 gives false.
     */
    public boolean isTimeBased() {
        return null != type && type == 1;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Unboxes type, so it throws NullPointerException while type is null. isTimeBased is the check
     * that tolerates null.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductPriceobjectId() {
        return priceobjectid;
    }

    public void setProductPriceobjectId(String priceobjectid) {
        this.priceobjectid = priceobjectid;
    }

    /**
     * Unboxes priceobjecttype, so it needs the field to be set. The same rule holds for
     * getContinueable, getProductTelecompoint, getPoint, getPoints, getRentPeriod and
     * getSubscriptionState.
     */
    public int getPriceObjectType() {
        return priceobjecttype;
    }

    /**
     * The int argument is boxed into the field, so after this call getPriceObjectType returns it
     * without unboxing a null.
     */
    public void setPriceObjectType(int priceObjectType) {
        this.priceobjecttype = priceObjectType;
    }

    public String getStartTime() {
        return starttime;
    }

    public void setStartTime(String startTime) {
        this.starttime = startTime;
    }

    public String getEndTime() {
        return endtime;
    }

    public void setEndTime(String endTime) {
        this.endtime = endTime;
    }

    public String getOrderTime() {
        return ordertime;
    }

    public void setOrderTime(String orderTime) {
        this.ordertime = orderTime;
    }

    public int getContinueable() {
        return continueable;
    }

    public void setContinueable(int continueable) {
        this.continueable = continueable;
    }

    public int getProductTelecompoint() {
        return telecompoint;
    }

    public void setProductTelecompoint(int telecompoint) {
        this.telecompoint = telecompoint;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getServiceCode() {
        return servicecode;
    }

    public void setServiceCode(String serviceCode) {
        this.servicecode = serviceCode;
    }

    public String getSpaceSize() {
        return spacesize;
    }

    public void setSpaceSize(String spaceSize) {
        this.spacesize = spaceSize;
    }

    public String getProductContentId() {
        return contentid;
    }

    public void setProductContentId(String contentId) {
        this.contentid = contentId;
    }

    public String getProductContentType() {
        return contenttype;
    }

    public void setProductContentType(String contentType) {
        this.contenttype = contentType;
    }

    public String getContentName() {
        return contentname;
    }

    public void setContentName(String contentname) {
        this.contentname = contentname;
    }

    public String getContentPrice() {
        return contentprice;
    }

    public void setContentPrice(String price) {
        this.contentprice = price;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getRentPeriod() {
        return rentPeriod;
    }

    public void setRentPeriod(int rentPeriod) {
        this.rentPeriod = rentPeriod;
    }

    /**
     * Maps 1 to true and anything else, including null, to false. For example, 0 or 2 give false.
     */
    public boolean isMain() {
        return isMainProduct == null ? false : (isMainProduct == 1 ? true : false);
    }

    /**
     * This overload takes an int. A call with an int literal such as setMain(1) binds here, while
     * an Integer argument, which may be null, binds to the Integer overload above. Both store into
     * the same field.
     */
    public void setMain(int isMain) {
        this.isMainProduct = isMain;
    }

    /**
     * Returns the same Package reference this product holds, so changes made through it show up
     * here.
     */
    public Package getaPackage() {
        return productPackage;
    }

    public void setaPackage(Package aPackage) {
        this.productPackage = aPackage;
    }

    /**
     * Returns the stored list reference, which is null when the XML had no promotionList.
     */
    public List<Promotion> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<Promotion> promotionList) {
        this.promotionList = promotionList;
    }

    public int getSubscriptionState() {
        return subscriptionState;
    }

    public void setSubscriptionState(int status) {
        this.subscriptionState = status;
    }

    public String getInCondition() {
        return inCondition;
    }

    public void setInCondition(String inCondition) {
        this.inCondition = inCondition;
    }

    /**
     * The Boolean returned is never null: it is true only when issubscribed equals 1.
     */
    public Boolean isSubscribed() {
        return issubscribed == null ? false : (issubscribed == 1 ? true : false);
    }

    public void setIsSubscribed(Integer isSubscribed) {
        this.issubscribed = isSubscribed;
    }

    /**
     * Uses the same rule as isSubscribed: only 1 means true, and a missing value reads as false.
     */
    public Boolean isEnableOnlinePurchase() {
        return isEnableOnlinePurchase == null ? false : (isEnableOnlinePurchase == 1 ? true : false);
    }

    public void setIsEnableOnlinePurchase(Integer isEnableOnlinePurchase) {
        this.isEnableOnlinePurchase = isEnableOnlinePurchase;
    }

    public List<Trigger> getTriggerList() {
        return triggers;
    }

    public void setTriggerList(List<Trigger> trigger) {
        this.triggers = trigger;
    }

    /**
     * The getters for choose counts, refresh mode, content rent period, charge mode, period length
     * and business type all return 0 for a null field.
     */
    public Integer getTotalChooseNum() {
        return totalChooseNum == null ? 0 : totalChooseNum;
    }

    public void setTotalChooseNum(Integer totalChooseNum) {
        this.totalChooseNum = totalChooseNum;
    }

    public Integer getContentRefreshMode() {
        return contentRefreshMode == null ? 0 : contentRefreshMode;
    }

    public void setContentRefreshMode(Integer contentRefreshMode) {
        this.contentRefreshMode = contentRefreshMode;
    }

    public Integer getResidualChooseNum() {
        return residualChooseNum == null ? 0 : residualChooseNum;
    }

    public void setResidualChooseNum(Integer residualChooseNum) {
        this.residualChooseNum = residualChooseNum;
    }

    public String getCycleEndTime() {
        return cycleEndTime;
    }

    public void setCycleEndTime(String cycleEndTime) {
        this.cycleEndTime = cycleEndTime;
    }

    public Integer getContentRentPeriod() {
        return contentRentPeriod == null ? 0 : contentRentPeriod;
    }

    public void setContentRentPeriod(Integer contentRentPeriod) {
        this.contentRentPeriod = contentRentPeriod;
    }

    public Integer getChargeMode() {
        return chargeMode == null ? 0 : chargeMode;
    }

    public void setChargeMode(Integer chargeMode) {
        this.chargeMode = chargeMode;
    }

    public Integer getPeriodLength() {
        return periodLength == null ? 0 : periodLength;
    }

    public void setPeriodLength(Integer periodLength) {
        this.periodLength = periodLength;
    }

    public Integer getBusinessType() {
        return businessType == null ? 0 : businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    /**
     * super.clone() already copies every field shallowly. The setter calls below reassign the same
     * references, so lists and the Package stay shared with the original. type is assigned directly
     * so that a null type is kept.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone() needs this class to implement Cloneable; otherwise it throws
        // CloneNotSupportedException.
        Product p = (Product) super.clone();
        p.setId(id);
        p.setName(name);
        p.setIntroduce(introduce);
        p.setPrice(price);
        p.type = type;
        return p;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // This write order is the read order of the Parcel constructor. Integers go through
        // writeValue, which tags the value's type and allows null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(introduce);
        dest.writeString(price);
        dest.writeValue(type);
        dest.writeValue(subscriptionState);
        dest.writeString(priceobjectid);
        dest.writeValue(priceobjecttype);
        dest.writeString(starttime);
        dest.writeString(endtime);
        dest.writeString(ordertime);
        dest.writeValue(continueable);
        dest.writeValue(telecompoint);
        dest.writeValue(point);
        dest.writeString(servicecode);
        dest.writeString(spacesize);
        dest.writeString(contentid);
        dest.writeString(contenttype);
        dest.writeString(contentname);
        dest.writeString(contentprice);
        dest.writeString(restriction);
        dest.writeValue(points);
        dest.writeValue(rentPeriod);
        dest.writeValue(isMainProduct);
        // writeParcelable records the Package class name before its data so the reading side can
        // rebuild it, and it passes the flags on.
        dest.writeParcelable(productPackage, i);
        // writeList writes the size, then each element with a type tag. Each Promotion must be a
        // value Parcel can write, or the call throws.
        dest.writeList(promotionList);
        dest.writeValue(continuetype);
        dest.writeValue(btnStatus);
        dest.writeString(inCondition);
        dest.writeValue(issubscribed);
        dest.writeValue(isEnableOnlinePurchase);
        dest.writeList(triggers);

        // Written at the same point where the constructor reads them back after triggers.
        dest.writeValue(totalChooseNum);
        dest.writeValue(contentRefreshMode);
        dest.writeValue(residualChooseNum);
        dest.writeString(cycleEndTime);
        dest.writeValue(contentRentPeriod);

        dest.writeValue(chargeMode);
        dest.writeValue(periodLength);
        dest.writeValue(businessType);
    }


    /**
     * The Android runtime looks up this static field to rebuild a Product from a Parcel.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the runtime then fills.
            return new Product[size];
        }

        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }
    };
}
