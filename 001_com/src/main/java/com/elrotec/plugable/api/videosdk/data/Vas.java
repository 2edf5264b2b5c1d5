/*
 * A value-added service item that sits in the same mixed lists as Vod through BaseVideoData.
 * Unlike Vod, it is read-only, with getters only. Most of its fields are strings, including the
 * subscription flag and rating id, which Vod holds as Integers.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.util.List;

/**
 * 增值业务（如活动页面），与点播一起出现在横幅中.
 */
public class Vas extends BaseVideoData {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String type;

    private String introduce;

    /**
     * 打开的页面地址.
     */
    private String url;

    private String ratingid;

    /**
     * "true"或"false".
     */
    private String issubscribed;

    private Picture picture;

    private String starttime;

    private String endtime;

    /**
     * categoryIds and genreIds default to null when the data has no list.
     */
    private List<String> categoryIds;

    private List<String> genreIds;

    private String nodeId;

    private List<NamedParameter> extensionInfo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getUrl() {
        return url;
    }

    public String getRatingid() {
        return ratingid;
    }

    public String getIssubscribed() {
        return issubscribed;
    }

    public Picture getPicture() {
        return picture;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public List<String> getGenreIds() {
        return genreIds;
    }

    public String getNodeId() {
        return nodeId;
    }

    public List<NamedParameter> getExtensionInfo() {
        return extensionInfo;
    }
}
