/*
 * Column of the content catalogue, built either from server XML by Simple XML, where every element
 * is optional, or from a content plug-in category, and passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the five fields in the same order, with the
 * picture written and read as a nested Parcelable.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.ability.util.MathUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 栏目.
 */
@Root(name = "category", strict = false)
public class Category implements Parcelable {

    @Element(name = "id", required = false)
    private String categoryId;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "picture", required = false)
    private Picture picture;

    /**
     * 1表示有子栏目
     */
    @Element(name = "haschildren", required = false)
    private int hasChildren;

    /**
     * 栏目下的内容数，文本形式
     */
    @Element(name = "contentnum", required = false)
    private String contentNum;

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }

        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }
    };

    public Category() {
        super();
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public Category(Parcel source) {
        categoryId = source.readString();
        name = source.readString();
        // Picture's class loader is needed to re-create the nested Parcelable; a null picture
        // written by writeParcelable reads back as null.
        picture = source.readParcelable(Picture.class.getClassLoader());
        hasChildren = source.readInt();
        contentNum = source.readString();
    }

    /**
     * 由内容插件的栏目转换. The plug-in's picture URL becomes the title picture, and its
     * "haschildren" text becomes the number (anything but a number counts as 0).
     *
     * @param logicCategory 内容插件的栏目
     * @return 栏目
     */
    public static Category transferLogicCategory(com.elrotec.plugable.api.videosdk.data.Category logicCategory) {
        Category category = new Category();
        category.categoryId = logicCategory.getId();
        category.name = logicCategory.getName();
        category.hasChildren = MathUtils.parseInt(logicCategory.getHaschildren(), 0);
        category.contentNum = logicCategory.getContentNum();
        // Only the title slot of the new Picture is filled, so getPicture().getTitle() gives the
        // plug-in's URL and every other picture field stays null.
        Picture categoryPicture = new Picture();
        categoryPicture.setTitle(logicCategory.getPictureUrl());
        category.picture = categoryPicture;
        return category;
    }

    /**
     * 由内容插件的banner栏目转换. A banner shows its own contents, never sub-columns, so the
     * converted banner has no children.
     *
     * @param logicCategory 内容插件的栏目
     * @return 栏目
     */
    public static Category transferBannerCategory(com.elrotec.plugable.api.videosdk.data.Category logicCategory) {
        // Reuses the plain conversion so that id, name, content count and picture match, then
        // overrides only hasChildren; for example, a plug-in value of "1" still ends as 0.
        Category category = transferLogicCategory(logicCategory);
        category.hasChildren = 0;
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Picture getPicture() {
        return picture;
    }

    /**
     * This is 0 when the XML omits the element, because an int field defaults to 0.
     */
    public int getHasChildren() {
        return hasChildren;
    }

    public String getContentNum() {
        return contentNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read back by Category(Parcel); a new field must go at the
        // same position in both methods.
        dest.writeString(categoryId);
        dest.writeString(name);
        dest.writeParcelable(picture, flags);
        dest.writeInt(hasChildren);
        dest.writeString(contentNum);
    }
}
