/*
 * A serializable column holding an id and a name set at construction, plus a picture, a
 * description, lock and check flags and a child count, all of which toString prints.
 */
package com.huawei.videocloud.controller.content.bean;

import com.huawei.videocloud.sdk.mem.bean.Picture;

import java.io.Serializable;

public class VodCategory implements Serializable {
    public String id;
    public String name;
    private Picture picture;
    /**
     * 栏目描述
     */
    private String introduce;
    /**
     * 是否加锁
     */
    private boolean locked = false;
    /**
     * 是否需要验证
     */
    private boolean needCheck = true;

    private int hasChildren;

    public VodCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "VodCategory{"
                + "picture=" + picture
                + ", introduce='" + introduce + '\''
                + ", id='" + id + '\''
                + ", name='" + name + '\''
                + ", locked=" + locked
                + ", needCheck=" + needCheck
                + ", hasChildren=" + hasChildren + '}';
    }

    @Override
    public boolean equals(Object object) {
        // A subclass instance never equals a VodCategory, because the classes must match exactly.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        VodCategory comDetail = (VodCategory) object;
        // Only name and id decide equality; the picture, description, flags and hasChildren are
        // ignored.
        if (name.equals(comDetail.name) && id.equals(comDetail.id)) {
            return true;
        }
        return false;
    }
}
