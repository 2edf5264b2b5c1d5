/*
 * Carries an optional bookmark type and content id for a bookmark deletion request, serialized by
 * Simple XML as a DeleteBookmarkReq root and passed between components as a Parcelable. The parcel
 * constructor reads the base fields, then bookmarkType, then contentId, matching the order
 * writeToParcel writes them.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 删除书签接口请求实体对象
 */
@Root(name = "DeleteBookmarkReq")
public class DeleteBookmarkRequest extends BaseRequest implements Parcelable {

    /**
     * Boxed so it can stay null; a null value leaves the element out of the XML.
     */
    @Element(name = "bookmarkType", required = false)
    private Integer bookmarkType;

    @Element(name = "contentId", required = false)
    private String contentId;

    /**
     * Constructor
     */
    public DeleteBookmarkRequest() {

    }

    /**
     * Constructor
     *
     * @param bmType 书签类型
     * @param contentId 授权Id
     */
    public DeleteBookmarkRequest(Integer bmType, String contentId) {
        // Both arguments are stored as given; either may be null.
        this.bookmarkType = bmType;
        this.contentId = contentId;

    }

    public DeleteBookmarkRequest(Parcel in) {
        super(in);
        // readValue pairs with writeValue in writeToParcel and restores null as null.
        bookmarkType = (Integer) in.readValue(Integer.class.getClassLoader());
        contentId = in.readString();
    }

    /**
     * @return 返回bookmarkType
     */
    public Integer getBookmarkType() {
        return this.bookmarkType;
    }

    /**
     * 属性Setter，设置bookmarkType
     *
     * @param bookmarkType book mark type
     */
    public void setBookmarkType(Integer bookmarkType) {
        this.bookmarkType = bookmarkType;
    }

    /**
     * @return 返回contentId
     */
    public String getContentId() {
        return this.contentId;
    }

    /**
     * 属性Setter，设置contentId
     *
     * @param contentId 授权Id
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay before contentId to match the read order in the parcel constructor.
        dest.writeValue(bookmarkType);
        dest.writeString(this.contentId);
    }

    public static final Creator<DeleteBookmarkRequest> CREATOR = new Creator<DeleteBookmarkRequest>() {
        @Override
        public DeleteBookmarkRequest createFromParcel(Parcel in) {
            return new DeleteBookmarkRequest(in);
        }

        @Override
        public DeleteBookmarkRequest[] newArray(int size) {
            return new DeleteBookmarkRequest[size];
        }
    };
}
