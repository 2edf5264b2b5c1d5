/*
 * Describes one on-demand item as a mutable bean. Its getters and setters read and write fields
 * directly, with no validation or copying. Numeric fields use wrapper types, so each can be null.
 * Unboxing such a value into a primitive, for example int n = vod.getSitcomnum(), throws
 * NullPointerException when the value is missing, so callers should null-check first or compare
 * with Integer.valueOf(1).equals(...). Nested data lives in Picture, Cast, CastInfo, VodMediaFile,
 * Chapter, Sitcom and NamedParameter objects, and list setters keep the caller's list reference.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.util.List;

/**
 * 点播内容（影片、连续剧或剧集）.
 * 数值字段为包装类型：服务器未给出的字段为null.
 */
public class Vod extends BaseVideoData {

    /**
     * The UID is fixed at 1L, so adding a field still reads older serialized Vod objects. Java
     * serialization leaves the new field null in that case.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String genres;

    /**
     * 各语言的名称.
     */
    private List<NamedParameter> names;

    private String type;

    private String introduce;

    private Picture picture;

    /**
     * Two forms of the same cast: cast holds comma-separated names per role, while casts holds one
     * CastInfo per person with a role type. Either may be null independently.
     */
    private Cast cast;

    private List<CastInfo> casts;

    /**
     * 0表示单片，1表示连续剧.
     */
    private Integer vodtype;

    private Integer seriesType;

    /**
     * 剧集在连续剧中的集号.
     */
    private Integer sitcomnum;

    private Integer episodeTotalCount;

    private Integer subscriptionType;

    /**
     * price is kept as text, like Product.price, so any arithmetic needs parsing first.
     */
    private String price;

    private String tags;

    private List<String> genreIds;

    /**
     * Main media files and preview clips are kept in separate lists of the same VodMediaFile type.
     * Either list may be null.
     */
    private List<VodMediaFile> mediafiles;

    private List<VodMediaFile> clipfiles;

    private List<Chapter> chapters;

    /**
     * rentperiod is a Long, unlike Product's int rentPeriod, so converting needs an explicit null
     * check and narrowing.
     */
    private Long rentperiod;

    /**
     * Integer here but a String in Vas, so the same rating id needs different comparisons
     * depending on the item type.
     */
    private Integer ratingid;

    private String starttime;

    private String endtime;

    /**
     * isfavorited and issubscribed are Integer flags. Based on the existing note, 1 means
     * subscribed, and null means the flag was not provided.
     */
    private Integer isfavorited;

    /**
     * 1表示已订购.
     */
    private Integer issubscribed;

    /**
     * Integer here, while Category keeps its refresh flag as a boolean, so the two cannot be
     * compared directly.
     */
    private Integer isRefresh;

    private String restriction;

    private String producedate;

    private String foreignsn;

    /**
     * Parent series entries. For an episode, this list names the series it belongs to, and it is
     * null when there is none.
     */
    private List<Sitcom> fathervodlist;

    /**
     * Counters and scores are Integers, so each one is null rather than 0 when missing.
     */
    private Integer statictimes;

    private Integer averagescore;

    private Integer scoresum;

    private Integer loyaltyCount;

    private String languages;

    private String produceZone;

    private Integer creditVodSendLoyalty;

    private Integer visittimes;

    private String country;

    private String subtitles;

    private String awards;

    private String keyword;

    private List<String> advisory;

    private List<String> categoryIds;

    private Integer isPlayable;

    private String externalContentCode;

    /**
     * 0表示点播，1表示由增值业务转换而来.
     */
    private Integer vasType;

    private String vasUrl;

    private String nodeId;

    private List<NamedParameter> extensionInfo;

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

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public List<NamedParameter> getNames() {
        return names;
    }

    public void setNames(List<NamedParameter> names) {
        this.names = names;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public Cast getCast() {
        return cast;
    }

    public void setCast(Cast cast) {
        this.cast = cast;
    }

    public List<CastInfo> getCasts() {
        return casts;
    }

    public void setCasts(List<CastInfo> casts) {
        this.casts = casts;
    }

    public Integer getVodtype() {
        return vodtype;
    }

    public void setVodtype(Integer vodtype) {
        this.vodtype = vodtype;
    }

    public Integer getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(Integer seriesType) {
        this.seriesType = seriesType;
    }

    public Integer getSitcomnum() {
        return sitcomnum;
    }

    public void setSitcomnum(Integer sitcomnum) {
        this.sitcomnum = sitcomnum;
    }

    public Integer getEpisodeTotalCount() {
        return episodeTotalCount;
    }

    public void setEpisodeTotalCount(Integer episodeTotalCount) {
        this.episodeTotalCount = episodeTotalCount;
    }

    public Integer getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(Integer subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public List<String> getGenreIds() {
        return genreIds;
    }

    public void setGenreIds(List<String> genreIds) {
        this.genreIds = genreIds;
    }

    public List<VodMediaFile> getMediafiles() {
        return mediafiles;
    }

    public void setMediafiles(List<VodMediaFile> mediafiles) {
        this.mediafiles = mediafiles;
    }

    public List<VodMediaFile> getClipfiles() {
        return clipfiles;
    }

    public void setClipfiles(List<VodMediaFile> clipfiles) {
        this.clipfiles = clipfiles;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public Long getRentperiod() {
        return rentperiod;
    }

    public void setRentperiod(Long rentperiod) {
        this.rentperiod = rentperiod;
    }

    public Integer getRatingid() {
        return ratingid;
    }

    public void setRatingid(Integer ratingid) {
        this.ratingid = ratingid;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public Integer getIsfavorited() {
        return isfavorited;
    }

    public void setIsfavorited(Integer isfavorited) {
        this.isfavorited = isfavorited;
    }

    public Integer getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(Integer issubscribed) {
        this.issubscribed = issubscribed;
    }

    public Integer getIsRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(Integer isRefresh) {
        this.isRefresh = isRefresh;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public String getProducedate() {
        return producedate;
    }

    public void setProducedate(String producedate) {
        this.producedate = producedate;
    }

    public String getForeignsn() {
        return foreignsn;
    }

    public void setForeignsn(String foreignsn) {
        this.foreignsn = foreignsn;
    }

    public List<Sitcom> getFathervodlist() {
        return fathervodlist;
    }

    public void setFathervodlist(List<Sitcom> fathervodlist) {
        this.fathervodlist = fathervodlist;
    }

    public Integer getStatictimes() {
        return statictimes;
    }

    public void setStatictimes(Integer statictimes) {
        this.statictimes = statictimes;
    }

    public Integer getAveragescore() {
        return averagescore;
    }

    public void setAveragescore(Integer averagescore) {
        this.averagescore = averagescore;
    }

    public Integer getScoresum() {
        return scoresum;
    }

    public void setScoresum(Integer scoresum) {
        this.scoresum = scoresum;
    }

    public Integer getLoyaltyCount() {
        return loyaltyCount;
    }

    public void setLoyaltyCount(Integer loyaltyCount) {
        this.loyaltyCount = loyaltyCount;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getProduceZone() {
        return produceZone;
    }

    public void setProduceZone(String produceZone) {
        this.produceZone = produceZone;
    }

    public Integer getCreditVodSendLoyalty() {
        return creditVodSendLoyalty;
    }

    public void setCreditVodSendLoyalty(Integer creditVodSendLoyalty) {
        this.creditVodSendLoyalty = creditVodSendLoyalty;
    }

    public Integer getVisittimes() {
        return visittimes;
    }

    public void setVisittimes(Integer visittimes) {
        this.visittimes = visittimes;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(String subtitles) {
        this.subtitles = subtitles;
    }

    public String getAwards() {
        return awards;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<String> getAdvisory() {
        return advisory;
    }

    public void setAdvisory(List<String> advisory) {
        this.advisory = advisory;
    }

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public Integer getIsPlayable() {
        return isPlayable;
    }

    public void setIsPlayable(Integer isPlayable) {
        this.isPlayable = isPlayable;
    }

    public String getExternalContentCode() {
        return externalContentCode;
    }

    public void setExternalContentCode(String externalContentCode) {
        this.externalContentCode = externalContentCode;
    }

    /**
     * vasType, vasUrl and nodeId have setters but no getters in this class, so values stored
     * through them cannot be read back through its methods.
     */
    public void setVasType(Integer vasType) {
        this.vasType = vasType;
    }

    public void setVasUrl(String vasUrl) {
        this.vasUrl = vasUrl;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public List<NamedParameter> getExtensionInfo() {
        return extensionInfo;
    }

    /**
     * The setter keeps the given list reference, so later changes to that list show through
     * getExtensionInfo.
     */
    public void setExtensionInfo(List<NamedParameter> extensionInfo) {
        this.extensionInfo = extensionInfo;
    }
}
