/*
 * Holds the result of an authorize-and-play call: the same points, product, restriction, condition
 * and Product lists as AuthorizationResponse, plus a play URL. It carries no XML mapping
 * annotations and no Parcel code. It implements Serializable and builds a readable text form in
 * toString.
 */
package com.huawei.videocloud.sdk.mem.response;

import com.huawei.videocloud.sdk.mem.bean.Product;

import java.io.Serializable;
import java.util.List;

public class AuthorizeAndPlayResponse extends BaseActionResponse implements Serializable {
    private int point;
    private int telecomPoint;
    private String productId;
    private String restriction;
    private String playUrl;
    /**
     * Lists are stored and returned by reference, since the setters do not copy them.
     */
    private List<Product> monthlist;
    private List<Product> timelist;
    private List<Product> preorderlist;
    private String inCondition;

    public int getPoint() {
        return this.point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getTelecomPoint() {
        return this.telecomPoint;
    }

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

    public String getPlayUrl() {
        return this.playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * These accessors are spelled getMonthlist, getTimelist and getPreorderlist, unlike the
     * getMonthList style in AuthorizationResponse.
     */
    public List<Product> getMonthlist() {
        return this.monthlist;
    }

    public void setMonthlist(List<Product> monthlist) {
        this.monthlist = monthlist;
    }

    public List<Product> getTimelist() {
        return this.timelist;
    }

    public void setTimelist(List<Product> timelist) {
        this.timelist = timelist;
    }

    public List<Product> getPreorderlist() {
        return this.preorderlist;
    }

    public void setPreorderlist(List<Product> preorderlist) {
        this.preorderlist = preorderlist;
    }

    public String getInCondition() {
        return this.inCondition;
    }

    public void setInCondition(String inCondition) {
        this.inCondition = inCondition;
    }

    /**
     * Strings are wrapped in single quotes, lists print through their own toString, and a null
     * value appears as the text null. For point 5, telecomPoint 0, productId "p1" and everything
     * else null, the result begins AuthorizeAndPlayResponse{point=5, telecomPoint=0,
     * productId='p1', restriction='null' and ends inCondition='null'}.
     */
    public String toString() {
        StringBuilder strResult = new StringBuilder();
        strResult.append("AuthorizeAndPlayResponse{");
        strResult.append("point=");
        strResult.append(this.point);
        strResult.append(", telecomPoint=");
        strResult.append(this.telecomPoint);
        strResult.append(", productId='");
        strResult.append(this.productId);
        strResult.append('\'');
        strResult.append(", restriction='");
        strResult.append(this.restriction);
        strResult.append('\'');
        strResult.append(", playUrl='");
        strResult.append(this.playUrl);
        strResult.append('\'');
        strResult.append(", monthlist=");
        strResult.append(this.monthlist);
        strResult.append(", timelist=");
        strResult.append(this.timelist);
        strResult.append(", preorderlist=");
        strResult.append(this.preorderlist);
        strResult.append(", inCondition='");
        strResult.append(this.inCondition);
        strResult.append('\'');
        strResult.append('}');
        return strResult.toString();
    }
}
