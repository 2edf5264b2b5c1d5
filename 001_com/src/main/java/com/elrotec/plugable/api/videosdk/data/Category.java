/*
 * A content category as shown in the client. The id, name, count and picture come with the data.
 * The client-side state and the content lists are set later through setters. Leaf detection,
 * channel lookup for YouTube categories and the two content lists all hang off this one object,
 * and each setter stores the given value or list reference without copying.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目.
 * 布局、刷新、"猜你喜欢"/"我的片单"标记和影片列表由客户端在展示前设置.
 */
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    /**
     * YouTube栏目中为频道标识.
     */
    private String introduce;

    /**
     * "0"表示叶子栏目.
     */
    private String haschildren;

    /**
     * contentNum is a string taken from the data and is separate from countTotal, which is an int
     * that can be changed through its setter.
     */
    private String contentNum;

    private String pictureUrl;

    /**
     * Defaults to 0 until setCountTotal is called.
     */
    private int countTotal;

    /**
     * Defaults to 0, so a category whose layout was never set reads as layout 0.
     */
    private int layoutValue;

    private boolean refresh;

    private boolean youMayLike;

    private boolean yourList;

    /**
     * Both lists default to null. A category may carry Vod items, YouTube items or neither,
     * depending on which setter was called.
     */
    private List<Vod> vodList;

    private List<YoutubeData> youtubeDataList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getHaschildren() {
        return haschildren;
    }

    public String getContentNum() {
        return contentNum;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getCountTotal() {
        return countTotal;
    }

    public void setCountTotal(int countTotal) {
        this.countTotal = countTotal;
    }

    public int getLayoutValue() {
        return layoutValue;
    }

    public void setLayoutValue(int layoutValue) {
        this.layoutValue = layoutValue;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isYouMayLike() {
        return youMayLike;
    }

    public void setYouMayLike(boolean youMayLike) {
        this.youMayLike = youMayLike;
    }

    public boolean isYourList() {
        return yourList;
    }

    public void setYourList(boolean yourList) {
        this.yourList = yourList;
    }

    public List<Vod> getVodList() {
        return vodList;
    }

    public void setVodList(List<Vod> vodList) {
        this.vodList = vodList;
    }

    public List<YoutubeData> getYoutubeDataList() {
        return youtubeDataList;
    }

    public void setYoutubeDataList(List<YoutubeData> youtubeDataList) {
        this.youtubeDataList = youtubeDataList;
    }
}
