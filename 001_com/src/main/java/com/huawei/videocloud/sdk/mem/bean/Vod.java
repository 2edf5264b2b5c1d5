/*
 * Models one video-on-demand catalogue item that can be filled from XML through Simple XML
 * annotations, from JSON through Gson, from an Android Parcel, or by static converters that copy a
 * plugin-API Vod or Vas object field by field. Most accessors store and return fields directly. A
 * few derive values: subscription state, favourite state from an int flag, localized names,
 * produce-zone matching and the first media file's duration. Identity is the id string alone,
 * shared by equals, hashCode and compareTo. writeToParcel and the Parcel constructor must list
 * fields in exactly the same order. deepCopyVod rebuilds nested pictures, casts, media files,
 * chapters and parameters as new objects instead of sharing them.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, Simple XML skips child elements that have no matching field instead of
 * failing, so extra server elements do not break parsing. The six members marked required=true
 * (id, name, type, vodtype, extensionInfo and names) must be present, or deserializing the vod
 * element fails.
 */
@Root(name = "vod", strict = false)
public class Vod extends ContentCheckFavorite implements
        Parcelable, ListableContent, Serializable, Comparable<Vod> {
    /**
     * The subscriptionType value for which isSubscribed falls back to the issubscribed flag.
     * isSubscribed compares against the literal 2, not this constant, so both must change
     * together.
     */
    public static final int SUBSCRIPTION_TYPE_NONE = 2;
    /**
     * Rebuilds instances from a Parcel through the Parcel constructor, which reads fields in the
     * order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<Vod> CREATOR = new Parcelable.Creator<Vod>() {
        public Vod createFromParcel(Parcel source) {
            return new Vod(source);
        }

        // Only allocates an array of the requested size; the elements stay null until the
        // framework fills them.
        public Vod[] newArray(int size) {
            return new Vod[size];
        }
    };
    /**
     * A fixed value, so Java serialization does not derive one from the class shape. Changing it
     * makes streams written with the old value unreadable.
     */
    private static final long serialVersionUID = 8503963766667502981L;

    /**
     * Starts at 100 for objects built by the no-arg constructor when the XML has no seriesType
     * element. transferLogicVod overwrites it with 0 when its source value is null.
     */
    @Element(name = "seriesType", required = false)
    private int seriesType = 100;
    /**
     * Stored as an int, where 1 means favourited and any other value means not, and bound to the
     * isfavorited key for both Gson and Simple XML. isVodFavorited and setFavorited translate it
     * to and from a boolean.
     */
    @SerializedName("isfavorited")
    @Element(name = "isfavorited", required = false)
    private int isIntfavorited = 0;
    /**
     * Filled only from XML or the setter. It is neither parcelled nor copied by deepCopyVod, so it
     * is false after either round trip.
     */
    @Element(name = "isTitleOrPoster", required = false)
    private boolean isTitleOrPoster;
    /**
     * vasType, vasUrl and nodeId carry no Simple XML annotation, so XML parsing leaves them at
     * these defaults. transferLogicVas sets vasType to 1 and fills the URL and node id, while
     * transferLogicVod and deepCopyVod reset all three.
     */
    private int vasType = 0;
    private String vasUrl = "";
    private String nodeId = "";

    @Element(name = "id", required = true)
    private String id;

    @Element(name = "name", required = true)
    private String name;

    @Element(name = "type", required = true)
    private String type;

    @Element(name = "introduce", required = false)
    private String introduce;

    @Element(name = "price", required = false)
    private String price;

    @Element(name = "tags", required = false)
    private String tags;

    @Element(name = "genres", required = false)
    private String genres;

    @Element(name = "starttime", required = false)
    private String starttime;

    @Element(name = "endtime", required = false)
    private String endtime;

    @Element(name = "restriction", required = false)
    private String restriction;

    @Element(name = "producedate", required = false)
    private String producedate;

    @Element(name = "foreignsn", required = false)
    private String foreignsn;

    @Element(name = "languages", required = false)
    private String languages;

    @Element(name = "produceZone", required = false)
    private String produceZone;

    /**
     * Kept as text even when the source is numeric. transferLogicVod concatenates the source value
     * onto an empty string, so a value of 42 becomes "42".
     */
    @Element(name = "visittimes", required = false)
    private String visittimes;

    @Element(name = "country", required = false)
    private String country;

    @Element(name = "subtitles", required = false)
    private String subtitles;

    @Element(name = "awards", required = false)
    private String awards;

    @Element(name = "keyword", required = false)
    private String keyword;

    @Element(name = "inCondition", required = false)
    private String inCondition;

    @Element(name = "externalContentCode", required = false)
    private String externalContentCode;

    /**
     * Required in XML. As a primitive it reads 0 when it was never set by any other path.
     */
    @Element(name = "vodtype", required = true)
    private int vodtype;

    @Element(name = "sitcomnum", required = false)
    private int sitcomnum;

    @Element(name = "episodeTotalCount", required = false)
    private int episodeTotalCount;

    @Element(name = "subscriptionType", required = false)
    private int subscriptionType;

    @Element(name = "statictimes", required = false)
    private int statictimes;

    /**
     * 0 is treated as unset: getAverageScore reports 10 in its place, so a real score of 0 cannot
     * be read back through the getter.
     */
    @Element(name = "averagescore", required = false)
    private int averagescore;

    @Element(name = "scoresum", required = false)
    private int scoresum;

    @Element(name = "loyaltyCount", required = false)
    private int loyaltyCount;

    @Element(name = "creditVodSendLoyalty", required = false)
    private int creditVodSendLoyalty;

    @Element(name = "isPlayable", required = false)
    private int isPlayable;

    @Element(name = "ratingid", required = false)
    private int ratingid;

    /**
     * Boxed so that an absent rent period stays null. writeValue and readValue in the parcel code
     * preserve that null.
     */
    @Element(name = "rentperiod", required = false)
    private Long rentperiod;

    /**
     * The raw subscription flag. isSubscribed consults it only when subscriptionType is 2.
     */
    @Element(name = "issubscribed", required = false)
    private boolean issubscribed;

    @Element(name = "isRefresh", required = false)
    private boolean isRefresh;

    @Element(name = "picture", required = false)
    private Picture picture;

    @Element(name = "cast", required = false)
    private Cast cast;

    /**
     * Stays null when the XML omits it. The converters assign a new list only when their source
     * list is non-empty, so null is still possible afterwards.
     */
    @ElementList(name = "genreIds", required = false)
    private List<String> genreIds;

    @ElementList(name = "advisory", required = false)
    private List<String> advisory;

    @ElementList(name = "categoryIds", required = false)
    private List<String> categoryIds;

    /**
     * Required in XML, but the converters leave it null when their source has no extension
     * entries.
     */
    @ElementList(name = "extensionInfo", required = true)
    private List<NamedParameter> extensionInfo;

    /**
     * Localized names as key/value pairs. getLocalName scans this list in order, and the first key
     * that matches wins.
     */
    @ElementList(name = "names", required = true)
    private List<NamedParameter> names;

    @ElementList(name = "casts", required = false)
    private List<CastInfo> casts;

    @ElementList(name = "deviceGroups", required = false)
    private List<DeviceGroup> deviceGroups;

    /**
     * The first entry supplies the duration reported by getElpseSeconds; later entries do not
     * affect it.
     */
    @ElementList(name = "mediafiles", required = false)
    private List<VodMediaFile> mediafiles;

    @ElementList(name = "clipfiles", required = false)
    private List<VodMediaFile> clipfiles;

    @ElementList(name = "chapters", required = false)
    private List<Chapter> chapters;

    @ElementList(name = "fathervodlist", required = false)
    private List<Sitcom> fathervodlist;

    /**
     * Not bound to XML, not written to the parcel and not copied by deepCopyVod. It exists only on
     * the object where setPlayet was called.
     */
    private boolean isPlaylet = false;

    /**
     * Leaves every field at its declared default. newInstance and the static converters start from
     * this constructor and then fill fields through setters.
     */
    public Vod() {
    }

    /**
     * Reads in the same order writeToParcel writes: strings, ints, boxed values, parcelables,
     * string lists, typed lists, then the three VAS fields. A field added to one method must be
     * added at the same position in the other, or every later read picks up the wrong data.
     */
    public Vod(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        introduce = in.readString();
        price = in.readString();
        tags = in.readString();
        genres = in.readString();
        starttime = in.readString();
        endtime = in.readString();
        restriction = in.readString();
        producedate = in.readString();
        foreignsn = in.readString();
        languages = in.readString();
        produceZone = in.readString();
        visittimes = in.readString();
        country = in.readString();
        subtitles = in.readString();
        awards = in.readString();
        keyword = in.readString();
        inCondition = in.readString();
        externalContentCode = in.readString();
        vodtype = in.readInt();
        sitcomnum = in.readInt();
        episodeTotalCount = in.readInt();
        subscriptionType = in.readInt();
        statictimes = in.readInt();
        averagescore = in.readInt();
        scoresum = in.readInt();
        loyaltyCount = in.readInt();
        creditVodSendLoyalty = in.readInt();
        isPlayable = in.readInt();
        ratingid = in.readInt();
        // seriesType and the favourite int sit after the scalar ints in the stream, matching their
        // place in writeToParcel.
        seriesType = in.readInt();
        isIntfavorited = in.readInt();
        rentperiod = (Long) in.readValue(Long.class.getClassLoader());
        // readValue yields a Boolean that is unboxed into the primitive field. writeToParcel
        // always writes a boxed primitive here, so the value read back is non-null.
        issubscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isRefresh = (Boolean) in.readValue(Boolean.class.getClassLoader());
        picture = in.readParcelable(Picture.class.getClassLoader());
        cast = in.readParcelable(Cast.class.getClassLoader());
        // The three string lists are read into freshly created ArrayLists, so these fields are
        // non-null after unparcelling.
        genreIds = new ArrayList<String>();
        in.readStringList(genreIds);
        advisory = new ArrayList<String>();
        in.readStringList(advisory);
        categoryIds = new ArrayList<String>();
        in.readStringList(categoryIds);
        // readArrayList builds a new list and uses the given class loader to rebuild each element.
        // The eight typed lists must be read in the order writeToParcel writes them.
        extensionInfo = in.readArrayList(NamedParameter.class.getClassLoader());
        names = in.readArrayList(NamedParameter.class.getClassLoader());
        casts = in.readArrayList(CastInfo.class.getClassLoader());
        deviceGroups = in.readArrayList(DeviceGroup.class.getClassLoader());
        mediafiles = in.readArrayList(VodMediaFile.class.getClassLoader());
        clipfiles = in.readArrayList(VodMediaFile.class.getClassLoader());
        chapters = in.readArrayList(Chapter.class.getClassLoader());
        fathervodlist = in.readArrayList(Sitcom.class.getClassLoader());
        // The VAS fields come last in the stream, matching their position at the end of
        // writeToParcel.
        vasType = in.readInt();
        vasUrl = in.readString();
        nodeId = in.readString();
    }

    /**
     * 初始化Vod对象
     * @return Vod
     */
    public static Vod newInstance(){

        Vod vod = new Vod();

        // The placeholder gets a non-null Picture with an empty title, a one-space name and an
        // empty id. Because equals and hashCode use only id, all placeholders made here are equal
        // to each other.
        Picture p = new Picture();
        p.setTitle("");
        vod.setPicture(p);
        vod.setName(" ");
        vod.setId("");
        return vod;
    }
    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public int getIsPlayable() {
        return isPlayable;
    }

    public void setIsPlayable(int isPlayable) {
        this.isPlayable = isPlayable;
    }

    /**
     * 0 for ordinary items and 1 for items built by transferLogicVas, which is the only converter
     * here that sets 1.
     */
    public int getVasType() {
        return vasType;
    }

    public void setVasType(int vasType) {
        this.vasType = vasType;
    }

    public String getVasUrl() {
        return vasUrl;
    }

    public void setVasUrl(String url) {
        this.vasUrl = url;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Any subscriptionType other than 2 counts as subscribed, and only for 2 does the issubscribed
     * flag decide. For example, type 0 yields true whatever the flag, while type 2 with
     * issubscribed false yields false.
     */
    @Override
    public boolean isSubscribed() {

        return subscriptionType != 2 || issubscribed;
    }

    /**
     * Splits produceZone on commas and compares each piece with homeTown ignoring case, returning
     * at the first match. Pieces are not trimmed, so produceZone "CN, US" with homeTown "US" gives
     * false because the second piece is " US". A null produceZone gives false. homeTown must be
     * non-null whenever produceZone is set.
     */
    public boolean isNational(String homeTown) {
        boolean isNational = false;

        if (produceZone != null) {
            String[] products = produceZone.split(",");
            for (String produce : products) {
                if (homeTown.equalsIgnoreCase(produce)) {
                    return true;
                }
            }
        }
        return isNational;
    }

    /**
     * Plain negation of isNational, so an item with a null produceZone counts as international.
     */
    public boolean isInternational(String homeTown) {
        return !isNational(homeTown);
    }

    public String getId() {
        return id;
    }

    /**
     * setId, setName, setType, setIntroduce and setGenres store null as an empty string. The other
     * String setters store null as given, which is why the converters map those to "" themselves.
     */
    public void setId(String id) {
        if (id == null) {
            this.id = "";
        } else {
            this.id = id;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (name == null) {
            this.name = "";
        } else {
            this.name = name;
        }
    }

    /**
     * 根据语言键获取本地化名称，找不到时返回空字符串
     *
     * @param nameKey 语言键
     */
    public String getLocalName(String nameKey) {
        // Keys are compared ignoring case, and the first matching entry wins: with keys "EN" then
        // "en", getLocalName("en") returns the first value. A null or empty names list, or no
        // match, yields "". A match returns the entry's value as stored.
        String localName = "";

        if (names == null || names.isEmpty()) {
            return localName;
        }

        for (NamedParameter np : names) {
            if (nameKey.equalsIgnoreCase(np.getKey())) {
                localName = np.getValue();
                break;
            }
        }
        return localName;
    }

    /**
     * Delegates with the fixed key "en", so it inherits getLocalName's empty-string fallback.
     */
    public String getEnName() {
        String enlocalName = "";

        enlocalName = getLocalName("en");
        return enlocalName;
    }

    public List<NamedParameter> getExtensionInfo() {
        return extensionInfo;
    }

    public void setExtensionInfo(List<NamedParameter> extensionInfo) {
        this.extensionInfo = extensionInfo;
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

    /**
     * 获取Vod的Type，使用Enum
     */
    public ContentType getTypeAsContentType() {
        // Matches the type string exactly and case-sensitively against four names. Anything else,
        // including null or "", maps to ContentType.UNKOWN, so this method never throws, unlike
        // getFavoriteContentType.
        if (("AUDIO_VOD").equals(this.type)) {
            return ContentType.AUDIO_VOD;
        } else if (("VIDEO_VOD").equals(this.type)) {
            return ContentType.VIDEO_VOD;
        } else if (("TELEPLAY_VOD").equals(this.type)) {
            return ContentType.TELEPLAY_VOD;
        } else if (("CREDIT_VOD").equals(this.type)) {
            return ContentType.CREDIT_VOD;
        } else {
            return ContentType.UNKOWN;
        }
    }

    public void setType(String type) {
        if (type == null) {
            this.type = "";
        } else {
            this.type = type;
        }

    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        if (introduce == null) {
            this.introduce = "";
        } else {
            this.introduce = introduce;
        }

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
        // Substitutes a new empty list when casts is null, so callers can iterate without a null
        // check. Adding to that substitute list does not change this object. castInfo returns the
        // raw field instead.
        return casts == null ? new ArrayList<CastInfo>(0) : casts;
    }

    public void setCasts(List<CastInfo> casts) {
        this.casts = casts;
    }

    public int getVodtype() {
        return vodtype;
    }

    public void setVodtype(int vodtype) {
        this.vodtype = vodtype;
    }

    /**
     * Exposes the sitcomnum field, which is bound to the sitcomnum XML element.
     */
    public int getSitcomNumber() {
        return sitcomnum;
    }

    public void setSitcomNumber(int sitcomNumber) {
        this.sitcomnum = sitcomNumber;
    }

    public int getEpisodeTotalCount() {
        return episodeTotalCount;
    }

    public void setEpisodeTotalCount(int episodeTotalCount) {

        this.episodeTotalCount = episodeTotalCount;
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

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        if (genres == null) {
            this.genres = "";
        } else {
            this.genres = genres;
        }

    }

    public List<String> getGenreIds() {
        return genreIds;
    }

    public void setGenreIds(List<String> genreIds) {
        this.genreIds = genreIds;

    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller are visible through
     * this object and through getElpseSeconds.
     */
    public List<VodMediaFile> getMediaFiles() {
        return mediafiles;
    }

    public void setMediaFiles(List<VodMediaFile> mediaFiles) {
        this.mediafiles = mediaFiles;
    }

    public List<VodMediaFile> getClipFiles() {
        return clipfiles;
    }

    public void setClipFiles(List<VodMediaFile> clipFiles) {
        this.clipfiles = clipFiles;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public Long getRentPeriod() {
        return rentperiod;
    }

    public void setRentPeriod(Long rentPeriod) {
        this.rentperiod = rentPeriod;
    }

    public int getRatingId() {
        return ratingid;
    }

    /**
     * Takes a boxed Integer and unboxes it into the int field, so callers must not pass null. The
     * converters pass 0 when their source value is null.
     */
    public void setRatingId(Integer ratingid) {
        this.ratingid = ratingid;
    }

    public String getStartTime() {
        return starttime;
    }

    public void setStartTime(String startTime) {
        this.starttime = startTime;
    }

    public void setTitleOrPoster(boolean boo) {
        this.isTitleOrPoster = boo;
    }

    public boolean getTitleOrPoster() {
        return this.isTitleOrPoster;
    }

    public String getEndTime() {
        return endtime;
    }

    public void setEndTime(String endTime) {
        this.endtime = endTime;
    }

    //vod的收藏状态是Integer型(1是收藏、0是未收藏)
    public boolean isVodFavorited() {
        return 1 == isIntfavorited;
    }

    /**
     * Stores true as 1 and false as 0, the only two values this setter produces. XML or JSON input
     * can still load other ints, which isVodFavorited reports as false.
     */
    public void setFavorited(boolean isFavorited) {
        int intFavorite = isFavorited ? 1 : 0;
        this.isIntfavorited = intFavorite;
    }

    /**
     * Returns the raw flag only. isSubscribed also takes subscriptionType into account.
     */
    public boolean isVodsubscribed() {
        return issubscribed;
    }

    public void setVodsubscribed(boolean issubscribed) {
        this.issubscribed = issubscribed;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(int subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public boolean isVodRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        this.isRefresh = refresh;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public String getProduceDate() {
        return producedate;
    }

    public void setProduceDate(String produceDate) {
        this.producedate = produceDate;
    }

    public String getForeignSn() {
        return foreignsn;
    }

    public void setForeignSn(String foreignSn) {
        this.foreignsn = foreignSn;
    }

    public List<Sitcom> getFatherVodList() {
        return fathervodlist;
    }

    public void setFatherVodList(List<Sitcom> fatherVodList) {
        this.fathervodlist = fatherVodList;
    }

    public int getStaticTimes() {
        return statictimes;
    }

    public void setStaticTimes(int staticTimes) {
        this.statictimes = staticTimes;
    }

    /**
     * A stored 0 is reported as 10, and any other value, negative ones included, passes through
     * unchanged. deepCopyVod reads through this getter, so a source holding 0 produces a copy that
     * stores 10.
     */
    public int getAverageScore() {
        return averagescore == 0 ? 10 : averagescore;
    }

    public void setAverageScore(int averageScore) {
        this.averagescore = averageScore;
    }

    public int getScoreSum() {
        return scoresum;
    }

    public void setScoreSum(int scoreSum) {
        this.scoresum = scoreSum;
    }

    public int getLoyaltyCount() {
        return loyaltyCount;
    }

    public void setLoyaltyCount(int loyaltyCount) {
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

    public int getCreditVodSendLoyalty() {
        return creditVodSendLoyalty;
    }

    public void setCreditVodSendLoyalty(int creditVodSendLoyalty) {
        this.creditVodSendLoyalty = creditVodSendLoyalty;
    }

    public String getVisitTimes() {
        return visittimes;
    }

    public void setVisitTimes(String visitTimes) {
        this.visittimes = visitTimes;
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

    public List<DeviceGroup> getDeviceGroups() {
        return deviceGroups;
    }

    public void setDeviceGroups(List<DeviceGroup> deviceGroups) {
        this.deviceGroups = deviceGroups;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getInCondition() {
        return inCondition;
    }

    public void setInCondition(String inCondition) {
        this.inCondition = inCondition;
    }

    public List<String> getAdvisory() {
        return advisory;
    }

    public void setAdvisory(List<String> advisory) {
        this.advisory = advisory;
    }

    public boolean isInGenre(Genre genre) {
        // Converts the genre's id with String.valueOf and looks for that exact string, so genre id
        // 7 matches the entry "7" but not "07". genreIds must be non-null when this is called.
        return this.genreIds.contains(String.valueOf(genre.getGenreId()));
    }

    public String getExternalContentCode() {
        return this.externalContentCode;
    }

    public void setExternalContentCode(String externalContentCode) {
        this.externalContentCode = externalContentCode;
    }

    /**
     * 获取VOD第一个片源的时长（秒），没有片源时返回-1
     */
    public int getElpseSeconds() {
        // Returns -1 both for a null list and for an empty one, so callers can test for a negative
        // value. Only the first file is consulted.
        return mediafiles != null && !mediafiles.isEmpty() ? mediafiles.get(0).getElapsetime() : -1;
    }

    /**
     * Identity rests on id alone: two items with the same id are equal even if their names or
     * media differ. The instanceof check means a subclass instance with the same id is equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Vod) {
            Vod vod = (Vod) o;
            return this.id.equals(vod.getId());

        }
        return false;
    }

    @Override
    public int hashCode() {

        // Derived from id only, so equal objects share a hash as HashSet and HashMap require.
        return this.id.hashCode();
    }

    @Override
    public int compareTo(Vod another) {
        // Orders by the id string lexicographically, so "10" sorts before "9". This agrees with
        // equals, which keeps sorted sets and maps consistent with it.
        return this.id.compareTo(another.getId());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes in the exact order the Parcel constructor reads. isTitleOrPoster and isPlaylet are
     * not written, so they come back false on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(introduce);
        dest.writeString(price);
        dest.writeString(tags);
        dest.writeString(genres);
        dest.writeString(starttime);
        dest.writeString(endtime);
        dest.writeString(restriction);
        dest.writeString(producedate);
        dest.writeString(foreignsn);
        dest.writeString(languages);
        dest.writeString(produceZone);
        dest.writeString(visittimes);
        dest.writeString(country);
        dest.writeString(subtitles);
        dest.writeString(awards);
        dest.writeString(keyword);
        dest.writeString(inCondition);
        dest.writeString(externalContentCode);
        dest.writeInt(vodtype);
        dest.writeInt(sitcomnum);
        dest.writeInt(episodeTotalCount);
        dest.writeInt(subscriptionType);
        dest.writeInt(statictimes);
        dest.writeInt(averagescore);
        dest.writeInt(scoresum);
        dest.writeInt(loyaltyCount);
        dest.writeInt(creditVodSendLoyalty);
        dest.writeInt(isPlayable);
        dest.writeInt(ratingid);
        dest.writeInt(seriesType);
        dest.writeInt(isIntfavorited);
        // writeValue tags each value with its type, so a null rentperiod comes back as null and
        // the two booleans come back boxed.
        dest.writeValue(rentperiod);
        dest.writeValue(issubscribed);
        dest.writeValue(isRefresh);
        dest.writeParcelable(picture, flags);
        dest.writeParcelable(cast, flags);
        // The three string lists use the string-list format and must be read back with
        // readStringList in the same order.
        dest.writeStringList(genreIds);
        dest.writeStringList(advisory);
        dest.writeStringList(categoryIds);
        // writeList writes each element through writeValue. The reader passes each element's class
        // loader so that the elements can be rebuilt.
        dest.writeList(extensionInfo);
        dest.writeList(names);
        dest.writeList(casts);
        dest.writeList(deviceGroups);
        dest.writeList(mediafiles);
        dest.writeList(clipfiles);
        dest.writeList(chapters);
        dest.writeList(fathervodlist);
        dest.writeInt(vasType);
        dest.writeString(vasUrl);
        dest.writeString(nodeId);
    }

    /**
     * Returns the raw name, which can be "" or the single space that newInstance sets. Localized
     * names come only from getLocalName.
     */
    @Override
    public String title() {
        return this.name;
    }

    @Override
    public List<CastInfo> castInfo() {
        return this.casts;
    }

    @Override
    public List<String> genreIds() {
        return this.genreIds;
    }

    @Override
    public Picture picture() {
        return this.picture;
    }

    public int getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(int seriesType) {
        this.seriesType = seriesType;
    }

    @Override
    public String getFavoriteContentId() {
        return this.id;
    }

    @Override
    public ContentType getFavoriteContentType() {
        ContentType cType = Enum.valueOf(ContentType.class, this.type);
        return cType;
    }

    public boolean isPlaylet() {
        return isPlaylet;
    }

    public void setPlayet(boolean playlet) {
        this.isPlaylet = playlet;
    }
    /**
     * Builds a bean from a plugin-API Vod. Null boxed numbers become 0, most null strings become
     * "", nested objects are rebuilt field by field, and the VAS fields are reset. Picture and
     * Cast are always set, to empty objects when the source has none. List fields are set only
     * when the source list is non-empty and otherwise stay null.
     */
    public static Vod transferLogicVod(com.elrotec.plugable.api.videosdk.data.Vod logicVod)
    {
        Vod vod = new Vod();
        // setId, setName and setGenres already turn a null source into "", so these three need no
        // explicit null check.
        vod.setId(logicVod.getId());
        vod.setName(logicVod.getName());
        vod.setGenres(logicVod.getGenres());
        // namedPara is a scratch variable reused by both the names loop and the extension-info
        // loop.
        com.huawei.videocloud.sdk.mem.bean.NamedParameter namedPara = null;
        List<com.huawei.videocloud.sdk.mem.bean.NamedParameter> nameList = new ArrayList<com.huawei.videocloud.sdk.mem.bean.NamedParameter>();
        if (logicVod.getNames() != null && !logicVod.getNames().isEmpty())
        {
            for(int index2=0;index2 < logicVod.getNames().size();index2++)
            {
                com.elrotec.plugable.api.videosdk.data.NamedParameter logicNamedPara =
                        (com.elrotec.plugable.api.videosdk.data.NamedParameter)logicVod.getNames().get(index2);

                namedPara = new com.huawei.videocloud.sdk.mem.bean.NamedParameter();
                namedPara.setKey(logicNamedPara.getKey());
                namedPara.setValue(logicNamedPara.getValue());
                // add(index, ...) appends here, because index always equals the list's current
                // size, so the source order is kept.
                nameList.add(index2,namedPara);
            }

            vod.setNames(nameList);
        }
        vod.setType(logicVod.getType());
        vod.setIntroduce(logicVod.getIntroduce());

        // Created even when the source picture is null, so the result always has a non-null
        // Picture, unlike transferLogicVas.
        Picture picture = new Picture();
        if (logicVod.getPicture() != null)
        {
            picture.setTitle(logicVod.getPicture().getTitle());
            picture.setChannelpic(logicVod.getPicture().getChannelpic());
            picture.setBackground(logicVod.getPicture().getBackground());
            picture.setDraft(logicVod.getPicture().getDraft());
            picture.setAd(logicVod.getPicture().getAd());
            picture.setIcon(logicVod.getPicture().getIcon());
            picture.setDeflate(logicVod.getPicture().getDeflate());
            picture.setPoster(logicVod.getPicture().getPoster());
            picture.setStill(logicVod.getPicture().getStill());
        }
        vod.setPicture(picture);

        // Same pattern as the picture: an empty Cast stands in when the source has none.
        Cast cast = new Cast();
        if (logicVod.getCast() != null)
        {
            cast.setActor(logicVod.getCast().getActor());
            cast.setAdaptor(logicVod.getCast().getAdaptor());
            cast.setDirector(logicVod.getCast().getDirector());
            cast.setProducer(logicVod.getCast().getProducer());

        }
        vod.setCast(cast);

        com.huawei.videocloud.sdk.mem.bean.CastInfo castInfo = null;
        List<com.huawei.videocloud.sdk.mem.bean.CastInfo> castInfoList = new ArrayList<com.huawei.videocloud.sdk.mem.bean.CastInfo>();
        if (logicVod.getCasts() != null && !logicVod.getCasts().isEmpty())
        {
            for(int indexCast=0;indexCast < logicVod.getCasts().size();indexCast++)
            {
                com.elrotec.plugable.api.videosdk.data.CastInfo logicCastInfo =
                        (com.elrotec.plugable.api.videosdk.data.CastInfo) logicVod.getCasts().get(indexCast);

                castInfo = new com.huawei.videocloud.sdk.mem.bean.CastInfo();
                castInfo.setCastId(logicCastInfo.getCastId());
                castInfo.setCastName(logicCastInfo.getCastName());
                // The role type is turned into text by concatenation with "", so a role of 1
                // becomes "1".
                castInfo.setRoleType(""+logicCastInfo.getRoleType());
                castInfoList.add(indexCast,castInfo);

            }

            vod.setCasts(castInfoList);
        }

        // Each boxed source number is null-checked before it reaches an int setter, because
        // unboxing a null would throw. Null maps to 0.
        if (logicVod.getVodtype() == null)
        {
            vod.setVodtype(0);
        }
        else
        {
            vod.setVodtype(logicVod.getVodtype());
        }

        // A null source seriesType becomes 0, which overrides the field default of 100 set when
        // the object was created.
        if (logicVod.getSeriesType() == null)
        {
            vod.setSeriesType(0);
        }
        else
        {
            vod.setSeriesType(logicVod.getSeriesType());
        }

        if (logicVod.getSitcomnum() == null)
        {
            vod.setSitcomNumber(0);
        }
        else
        {
            vod.setSitcomNumber(logicVod.getSitcomnum());
        }
        if (logicVod.getEpisodeTotalCount() == null)
        {
            vod.setEpisodeTotalCount(0);
        }
        else
        {
            vod.setEpisodeTotalCount(logicVod.getEpisodeTotalCount());
        }
        // A null subscriptionType becomes 0, which isSubscribed treats as subscribed whatever the
        // issubscribed flag says.
        if (logicVod.getSubscriptionType() == null)
        {
            vod.setSubscriptionType(0);
        }
        else
        {
            vod.setSubscriptionType(logicVod.getSubscriptionType());
        }

        // setPrice and setTags store null as given, so the converter maps null to "" explicitly.
        if (logicVod.getPrice() == null)
        {
            vod.setPrice("");
        }
        else
        {
            vod.setPrice(logicVod.getPrice());
        }
        if (logicVod.getTags() == null)
        {
            vod.setTags("");
        }
        else
        {
            vod.setTags(logicVod.getTags());
        }

        // Each element is cast to String. The list is assigned only when the source has entries,
        // so an empty source leaves genreIds null.
        List<String> stringList = new ArrayList<String>();
        if (logicVod.getGenreIds() != null && !logicVod.getGenreIds().isEmpty())
        {
            for(int i=0;i < logicVod.getGenreIds().size();i++)
            {
                stringList.add(i,(String)logicVod.getGenreIds().get(i));
            }

            vod.setGenreIds(stringList);
        }

        // Each media file is copied attribute by attribute into a new bean, including the preview
        // window, codec, file format and a fresh Picture. Every source media file must carry a
        // picture, because it is read without a null check.
        com.huawei.videocloud.sdk.mem.bean.VodMediaFile vodMediaFile = null;
        List<com.huawei.videocloud.sdk.mem.bean.VodMediaFile> mediaFileList = new ArrayList<com.huawei.videocloud.sdk.mem.bean.VodMediaFile>();
        if (logicVod.getMediafiles() != null && !logicVod.getMediafiles().isEmpty())
        {
            for(int index=0;index < logicVod.getMediafiles().size();index++)
            {
                com.elrotec.plugable.api.videosdk.data.VodMediaFile logicVodMediaFile =
                        (com.elrotec.plugable.api.videosdk.data.VodMediaFile)logicVod.getMediafiles().get(index);

                vodMediaFile = new com.huawei.videocloud.sdk.mem.bean.VodMediaFile();
                vodMediaFile.setId(logicVodMediaFile.getId());
                vodMediaFile.setElapsetime(logicVodMediaFile.getElapsetime());
                vodMediaFile.setBitrate(logicVodMediaFile.getBitrate());
                vodMediaFile.setIsdownload(logicVodMediaFile.getIsdownload());
                vodMediaFile.setDefinition(logicVodMediaFile.getDefinition());
                vodMediaFile.setHDCPEnable(logicVodMediaFile.getHDCPEnable());
                vodMediaFile.setMacrovision(logicVodMediaFile.getMacrovision());
                vodMediaFile.setDimension(logicVodMediaFile.getDimension());
                vodMediaFile.setFormatOf3D(logicVodMediaFile.getFormatOf3D());
                vodMediaFile.setSupportTerminal(logicVodMediaFile.getSupportTerminal());
                vodMediaFile.setEncrypt(logicVodMediaFile.getEncrypt());
                vodMediaFile.setCGMSA(logicVodMediaFile.getCGMSA());
                vodMediaFile.setAnalogOutputEnable(logicVodMediaFile.getAnalogOutputEnable());

                vodMediaFile.setPreview(logicVodMediaFile.getPreview());
                vodMediaFile.setPreviewStartTime(logicVodMediaFile.getPreviewStartTime());
                vodMediaFile.setPreviewEndTime(logicVodMediaFile.getPreviewEndTime());

                vodMediaFile.setVideoCodec(logicVodMediaFile.getVideoCodec());
                vodMediaFile.setFileFormat(logicVodMediaFile.getFileFormat());

                Picture picture2 = new Picture();
                picture2.setTitle(logicVodMediaFile.getPicture().getTitle());
                picture2.setChannelpic(logicVodMediaFile.getPicture().getChannelpic());
                picture2.setBackground(logicVodMediaFile.getPicture().getBackground());
                picture2.setDraft(logicVodMediaFile.getPicture().getDraft());
                picture2.setAd(logicVodMediaFile.getPicture().getAd());
                picture2.setIcon(logicVodMediaFile.getPicture().getIcon());
                picture2.setDeflate(logicVodMediaFile.getPicture().getDeflate());
                picture2.setPoster(logicVodMediaFile.getPicture().getPoster());
                picture2.setStill(logicVodMediaFile.getPicture().getStill());
                vodMediaFile.setPicture(picture2);
                mediaFileList.add(index,vodMediaFile);
            }

            vod.setMediaFiles(mediaFileList);
        }

        // Clip files follow the media-file pattern, except that no file format is copied onto the
        // clips. Each source clip must also carry a picture.
        List<com.huawei.videocloud.sdk.mem.bean.VodMediaFile> clipFileList = new ArrayList<com.huawei.videocloud.sdk.mem.bean.VodMediaFile>();
        if (logicVod.getClipfiles() != null && !logicVod.getClipfiles().isEmpty())
        {
            for(int i=0;i < logicVod.getClipfiles().size();i++)
            {
                com.elrotec.plugable.api.videosdk.data.VodMediaFile logicClipFile =
                        (com.elrotec.plugable.api.videosdk.data.VodMediaFile)logicVod.getClipfiles().get(i);

                com.huawei.videocloud.sdk.mem.bean.VodMediaFile vodClipFile = new com.huawei.videocloud.sdk.mem.bean.VodMediaFile();
                vodClipFile.setId(logicClipFile.getId());
                vodClipFile.setElapsetime(logicClipFile.getElapsetime());
                vodClipFile.setBitrate(logicClipFile.getBitrate());
                vodClipFile.setIsdownload(logicClipFile.getIsdownload());
                vodClipFile.setDefinition(logicClipFile.getDefinition());
                vodClipFile.setHDCPEnable(logicClipFile.getHDCPEnable());
                vodClipFile.setMacrovision(logicClipFile.getMacrovision());
                vodClipFile.setDimension(logicClipFile.getDimension());
                vodClipFile.setFormatOf3D(logicClipFile.getFormatOf3D());
                vodClipFile.setSupportTerminal(logicClipFile.getSupportTerminal());
                vodClipFile.setEncrypt(logicClipFile.getEncrypt());
                vodClipFile.setCGMSA(logicClipFile.getCGMSA());
                vodClipFile.setAnalogOutputEnable(logicClipFile.getAnalogOutputEnable());

                vodClipFile.setPreview(logicClipFile.getPreview());
                vodClipFile.setPreviewStartTime(logicClipFile.getPreviewStartTime());
                vodClipFile.setPreviewEndTime(logicClipFile.getPreviewEndTime());

                vodClipFile.setVideoCodec(logicClipFile.getVideoCodec());

                Picture picture3 = new Picture();
                picture3.setTitle(logicClipFile.getPicture().getTitle());
                picture3.setChannelpic(logicClipFile.getPicture().getChannelpic());
                picture3.setBackground(logicClipFile.getPicture().getBackground());
                picture3.setDraft(logicClipFile.getPicture().getDraft());
                picture3.setAd(logicClipFile.getPicture().getAd());
                picture3.setIcon(logicClipFile.getPicture().getIcon());
                picture3.setDeflate(logicClipFile.getPicture().getDeflate());
                picture3.setPoster(logicClipFile.getPicture().getPoster());
                picture3.setStill(logicClipFile.getPicture().getStill());
                vodClipFile.setPicture(picture3);

                clipFileList.add(i,vodClipFile);
            }

            vod.setClipFiles(clipFileList);
        }

        // Chapters copy id, offset time, title and a rebuilt Picture. As with media files, each
        // source chapter must have a picture.
        List<com.huawei.videocloud.sdk.mem.bean.Chapter> chapterList = new ArrayList<com.huawei.videocloud.sdk.mem.bean.Chapter>();
        if (logicVod.getChapters() != null && !logicVod.getChapters().isEmpty())
        {
            for(int i=0;i < logicVod.getChapters().size();i++)
            {
                com.elrotec.plugable.api.videosdk.data.Chapter logicChapter =
                        (com.elrotec.plugable.api.videosdk.data.Chapter)logicVod.getChapters().get(i);

                com.huawei.videocloud.sdk.mem.bean.Chapter chapter = new com.huawei.videocloud.sdk.mem.bean.Chapter();
                chapter.setId(logicChapter.getId());
                chapter.setOfftime(logicChapter.getOfftime());
                chapter.setTitle(logicChapter.getTitle());

                Picture picture4 = new Picture();
                picture4.setTitle(logicChapter.getPicture().getTitle());
                picture4.setChannelpic(logicChapter.getPicture().getChannelpic());
                picture4.setBackground(logicChapter.getPicture().getBackground());
                picture4.setDraft(logicChapter.getPicture().getDraft());
                picture4.setAd(logicChapter.getPicture().getAd());
                picture4.setIcon(logicChapter.getPicture().getIcon());
                picture4.setDeflate(logicChapter.getPicture().getDeflate());
                picture4.setPoster(logicChapter.getPicture().getPoster());
                picture4.setStill(logicChapter.getPicture().getStill());
                chapter.setPicture(picture4);
                chapterList.add(i,chapter);
            }

            vod.setChapters(chapterList);
        }

        // Passed through without a null check. The field is a boxed Long and can hold null.
        vod.setRentPeriod(logicVod.getRentperiod());
        if (logicVod.getRatingid() == null)
        {
            vod.setRatingId(0);
        }
        else
        {
            vod.setRatingId(logicVod.getRatingid());
        }
        if (logicVod.getStarttime() == null)
        {
            vod.setStartTime("");
        }
        else
        {
            vod.setStartTime(logicVod.getStarttime());
        }

        if (logicVod.getEndtime() == null)
        {
            vod.setEndTime("");
        }
        else
        {
            vod.setEndTime(logicVod.getEndtime());
        }

        // Any non-zero source flag counts as favourited: 2 becomes true and is stored as 1, while
        // null and 0 become false.
        if (logicVod.getIsfavorited() == null)
        {
            vod.setFavorited(false);
        }
        else
        {
            if(logicVod.getIsfavorited() == 0){
                vod.setFavorited(false);
            } else {
                vod.setFavorited(true);
            }
        }

        // The subscription and refresh flags use the same rule: null and 0 give false, and any
        // other value gives true.
        if (logicVod.getIssubscribed() == null)
        {
            vod.setVodsubscribed(false);
        }
        else
        {
            if(logicVod.getIssubscribed() == 0){
                vod.setVodsubscribed(false);
            }else{
                vod.setVodsubscribed(true);
            }
        }
        if (logicVod.getIsRefresh() == null)
        {
            vod.setRefresh(false);
        }
        else
        {
            if(logicVod.getIsRefresh() == 0){
                vod.setRefresh(false);
            }else{
                vod.setRefresh(true);
            }
        }

        // Restriction, produce date and foreign serial number each map null to "" and otherwise
        // take the source value cast to String.
        if (logicVod.getRestriction() == null)
        {
            vod.setRestriction("");
    }
        else
        {
            vod.setRestriction((String)logicVod.getRestriction());
        }

        if (logicVod.getProducedate() == null)
        {
            vod.setProduceDate("");
        }
        else
        {
            vod.setProduceDate((String)logicVod.getProducedate());
        }

        if (logicVod.getForeignsn() == null)
        {
            vod.setForeignSn("");
        }
        else
        {
            vod.setForeignSn((String)logicVod.getForeignsn());
        }


        // Each parent-series entry is rebuilt as a new Sitcom from its name, vod id and sitcom
        // number.
        List<com.huawei.videocloud.sdk.mem.bean.Sitcom> sitcomList = new ArrayList<com.huawei.videocloud.sdk.mem.bean.Sitcom>();
        if (logicVod.getFathervodlist() != null && !logicVod.getFathervodlist().isEmpty())
        {
            for(int i=0;i < logicVod.getFathervodlist().size();i++)
            {
                com.elrotec.plugable.api.videosdk.data.Sitcom sitcoms =
                        (com.elrotec.plugable.api.videosdk.data.Sitcom)logicVod.getFathervodlist().get(i);

                com.huawei.videocloud.sdk.mem.bean.Sitcom sitcom = new com.huawei.videocloud.sdk.mem.bean.Sitcom();
                sitcom.setName(sitcoms.getName());
                sitcom.setVodid(sitcoms.getVodid());
                sitcom.setSitcomnum(sitcoms.getSitcomnum());
                sitcom.setSitcomVodtype(sitcoms.getSitcomnum());
                sitcomList.add(i,sitcom);
            }

            vod.setFatherVodList(sitcomList);
        }

        if (logicVod.getStatictimes() == null)
        {
            vod.setStaticTimes(0);
        }
        else
        {
            vod.setStaticTimes(logicVod.getStatictimes());
        }

        // A null source average score becomes 0, which getAverageScore then reports as 10.
        if (logicVod.getAveragescore() == null)
        {
            vod.setAverageScore(0);
        }
        else
        {
            vod.setAverageScore(logicVod.getAveragescore());
        }

        if (logicVod.getScoresum() == null)
        {
            vod.setScoreSum(0);
        }
        else
        {
            vod.setScoreSum(logicVod.getScoresum());
        }

        if (logicVod.getLoyaltyCount() == null)
        {
            vod.setLoyaltyCount(0);
        }
        else
        {
            vod.setLoyaltyCount(logicVod.getLoyaltyCount());
        }

        // languages and produceZone are copied without null mapping, so they can stay null.
        // isNational returns false for a null produceZone.
        vod.setLanguages(logicVod.getLanguages());
        vod.setProduceZone(logicVod.getProduceZone());
        if (logicVod.getCreditVodSendLoyalty() == null)
        {
            vod.setCreditVodSendLoyalty(0);
        }
        else
        {
            vod.setCreditVodSendLoyalty(logicVod.getCreditVodSendLoyalty());
        }

        if (logicVod.getVisittimes() == null)
        {
            vod.setVisitTimes("");
        }
        else
        {
            // Concatenation converts the source visit count to text, so 42 becomes "42".
            vod.setVisitTimes(""+logicVod.getVisittimes());
        }

        if (logicVod.getCountry() == null)
        {
            vod.setCountry("");
        }
        else
        {
            vod.setCountry((String)logicVod.getCountry());
        }

        if (logicVod.getSubtitles() == null)
        {
            vod.setSubtitles("");
        }
        else
        {
            vod.setSubtitles((String)logicVod.getSubtitles());
        }

        if (logicVod.getAwards() == null)
        {
            vod.setAwards("");
        }
        else
        {
            vod.setAwards((String)logicVod.getAwards());
        }

        if (logicVod.getKeyword() == null)
        {
            vod.setKeyword("");
        }
        else
        {
            vod.setKeyword((String)logicVod.getKeyword());
        }

        // Advisory and category ids follow the genre-id pattern: each element is cast to String,
        // and the list is set only when the source is non-empty.
        List<String> advisoryList = new ArrayList<String>();
        if (logicVod.getAdvisory() != null && !logicVod.getAdvisory().isEmpty())
        {
            for(int i=0;i < logicVod.getAdvisory().size();i++)
            {
                advisoryList.add(i,(String)logicVod.getAdvisory().get(i));
            }

            vod.setAdvisory(advisoryList);
        }

        List<String> srtList = new ArrayList<String>();
        if (logicVod.getCategoryIds() != null && !logicVod.getCategoryIds().isEmpty())
        {
            for(int i=0;i < logicVod.getCategoryIds().size();i++)
            {
                srtList.add(i,(String)logicVod.getCategoryIds().get(i));
            }

            vod.setCategoryIds(srtList);
        }

        // A null playable flag becomes 0; otherwise the source number is unboxed into the int
        // field.
        if (logicVod.getIsPlayable() == null)
        {
            vod.setIsPlayable(0);
        }
        else
        {
            vod.setIsPlayable(logicVod.getIsPlayable());
        }

        if (logicVod.getExternalContentCode() == null)
        {
            vod.setExternalContentCode("");
        }
        else
        {
            vod.setExternalContentCode((String)logicVod.getExternalContentCode());
        }

        // The result is always marked as a plain item, with vasType 0 and an empty VAS URL and
        // node id.
        vod.setVasType(0);
        vod.setVasUrl("");
        vod.setNodeId("");

        // Extension entries are rebuilt as new NamedParameters in source order. The field stays
        // null when the source has none, even though XML marks it required.
        List<com.huawei.videocloud.sdk.mem.bean.NamedParameter> extensionInfoList = new ArrayList<com.huawei.videocloud.sdk.mem.bean.NamedParameter>();
        if (logicVod.getExtensionInfo() != null && !logicVod.getExtensionInfo().isEmpty())
        {
            for(int i=0;i < logicVod.getExtensionInfo().size();i++)
            {
                com.elrotec.plugable.api.videosdk.data.NamedParameter logicExtParameter =
                        (com.elrotec.plugable.api.videosdk.data.NamedParameter)logicVod.getExtensionInfo().get(i);

                namedPara = new com.huawei.videocloud.sdk.mem.bean.NamedParameter();
                namedPara.setKey(logicExtParameter.getKey());
                namedPara.setValue(logicExtParameter.getValue());
                extensionInfoList.add(i,namedPara);

            }
            vod.setExtensionInfo(extensionInfoList);
        }

        // The returned object shares no nested bean with the source, but string values and the
        // rent period are the source's own references.
        return vod;
    }

    /**
     * Builds an item that stands for a value-added service. It copies id, name, type, introduce,
     * URL, rating, subscription flag, picture, times, category and genre ids, node id and
     * extension info, then sets vasType to 1. Other fields keep the no-arg defaults, such as
     * subscriptionType 0, so isSubscribed reports true for every result whatever the flag says.
     */
    public static Vod transferLogicVas(com.elrotec.plugable.api.videosdk.data.Vas logicVas)
    {
        Vod vod = new Vod();
        // Both branches store an empty string for null, the same result that setId alone would
        // give.
        if (logicVas.getId() == null)
        {
            vod.setId("");
        }
        else
        {
            vod.setId(logicVas.getId());
        }

        if (logicVas.getName() == null)
        {
            vod.setName("");
        }
        else
        {
            vod.setName(logicVas.getName());
        }

        vod.setType(logicVas.getType());
        vod.setIntroduce(logicVas.getIntroduce());
        if (logicVas.getUrl() == null)
        {
            vod.setVasUrl("");
        }
        else
        {
            vod.setVasUrl(logicVas.getUrl());
        }
        // The source rating id goes through Integer.valueOf before reaching setRatingId. Null maps
        // to 0.
        if (logicVas.getRatingid() == null)
        {
            vod.setRatingId(0);
        }
        else
        {
            int ratingid = Integer.valueOf(logicVas.getRatingid());
            vod.setRatingId(ratingid);
        }

        // Only the exact, case-sensitive string "false" clears the flag. Any other non-null value,
        // such as "FALSE" or "0", sets it.
        if (logicVas.getIssubscribed() == null)
        {
            vod.setVodsubscribed(false);
        }
        else
        {
            if("false".equals(logicVas.getIssubscribed())){
                vod.setVodsubscribed(false);
    }else{
                vod.setVodsubscribed(true);
            }
        }

        // Unlike transferLogicVod, the Picture is attached only when the source has one, so
        // getPicture may return null for a value-added-service item.
        Picture picture = new Picture();
        if (logicVas.getPicture() != null)
        {
            picture.setTitle(logicVas.getPicture().getTitle());
            picture.setChannelpic(logicVas.getPicture().getChannelpic());
            picture.setBackground(logicVas.getPicture().getBackground());
            picture.setDraft(logicVas.getPicture().getDraft());
            picture.setAd(logicVas.getPicture().getAd());
            picture.setIcon(logicVas.getPicture().getIcon());
            picture.setDeflate(logicVas.getPicture().getDeflate());
            picture.setPoster(logicVas.getPicture().getPoster());
            picture.setStill(logicVas.getPicture().getStill());
            vod.setPicture(picture);

        }

        if (logicVas.getStarttime() == null)
        {
            vod.setStartTime("");
        }
        else
        {
            vod.setStartTime(logicVas.getStarttime());
        }

        if (logicVas.getEndtime() == null)
        {
            vod.setEndTime("");
        }
        else
        {
            vod.setEndTime(logicVas.getEndtime());
        }

        // Category and genre ids are assigned only when the source lists have entries; otherwise
        // these fields stay null.
        List<String> srtList = new ArrayList<String>();
        if (logicVas.getCategoryIds() != null && !logicVas.getCategoryIds().isEmpty())
        {
            for(int i=0;i < logicVas.getCategoryIds().size();i++)
            {
                srtList.add(i,(String)logicVas.getCategoryIds().get(i));
            }

            vod.setCategoryIds(srtList);
        }

        List<String> genreIds = new ArrayList<String>();
        if (logicVas.getGenreIds() != null && !logicVas.getGenreIds().isEmpty())
        {
            for(int i=0;i < logicVas.getGenreIds().size();i++)
            {
                genreIds.add(i,(String)logicVas.getGenreIds().get(i));
            }

            vod.setGenreIds(genreIds);
        }

        // The node id is kept only for value-added-service items. The other converters reset it to
        // "".
        if(logicVas.getNodeId() == null){
            vod.setNodeId("");
        }else{
            vod.setNodeId(logicVas.getNodeId());
        }

        com.huawei.videocloud.sdk.mem.bean.NamedParameter namedPara = null;
        List<com.huawei.videocloud.sdk.mem.bean.NamedParameter> extensionInfoList = new ArrayList<com.huawei.videocloud.sdk.mem.bean.NamedParameter>();
        if (logicVas.getExtensionInfo() != null && !logicVas.getExtensionInfo().isEmpty())
        {
            for(int i=0;i < logicVas.getExtensionInfo().size();i++)
            {
                com.elrotec.plugable.api.videosdk.data.NamedParameter logicExtParameter =
                        (com.elrotec.plugable.api.videosdk.data.NamedParameter)logicVas.getExtensionInfo().get(i);

                namedPara = new com.huawei.videocloud.sdk.mem.bean.NamedParameter();
                namedPara.setKey(logicExtParameter.getKey());
                namedPara.setValue(logicExtParameter.getValue());
                extensionInfoList.add(i,namedPara);

            }
            vod.setExtensionInfo(extensionInfoList);
    }

        // Set last, marking the result as a value-added-service item. This is the only converter
        // here that sets vasType to 1.
        vod.setVasType(1);
        return vod;
    }
    /**
     * Returns a new item whose nested objects (names, picture, cast, cast infos, media and clip
     * files, chapters, parent series and extension info) are fresh instances, while strings and
     * other leaf values are shared. Many nullable strings are mapped to "", and list fields are
     * set only when the source list is non-empty. The VAS fields, isTitleOrPoster and isPlaylet
     * are not carried over.
     */
    public static Vod deepCopyVod(Vod sourceVod)
    {
        Vod vod = new Vod();
        // The id and name checks give the same result setId and setName would give alone: null
        // becomes "".
        if (sourceVod.getId() == null)
        {
            vod.setId("");
    }
        else
        {
            vod.setId(sourceVod.getId());
        }

        if (sourceVod.getName() == null)
        {
            vod.setName("");
        }
        else
        {
            vod.setName(sourceVod.getName());
        }
        if (sourceVod.getGenres() == null)
        {
            vod.setGenres("");
        }
        else
        {
            vod.setGenres(sourceVod.getGenres());
        }


        NamedParameter namedPara = null;
        List<NamedParameter> nameList = new ArrayList<NamedParameter>();
        if (sourceVod.getNames() != null && !sourceVod.getNames().isEmpty())
        {
            for(int index=0;index < sourceVod.getNames().size();index++)
            {
                NamedParameter logicNamedPara =
                        (NamedParameter)sourceVod.getNames().get(index);

                namedPara = new NamedParameter();
                namedPara.setKey(logicNamedPara.getKey());
                namedPara.setValue(logicNamedPara.getValue());
                nameList.add(index,namedPara);
            }

            vod.setNames(nameList);
        }
        vod.setType(sourceVod.getType());
        vod.setIntroduce(sourceVod.getIntroduce());

        // Picture and Cast are copied only when present, so a null stays null in the copy, unlike
        // transferLogicVod.
        if (sourceVod.getPicture() != null)
        {
            Picture picture = new Picture();

            picture.setTitle(sourceVod.getPicture().getTitle());
            picture.setChannelpic(sourceVod.getPicture().getChannelpic());
            picture.setBackground(sourceVod.getPicture().getBackground());
            picture.setDraft(sourceVod.getPicture().getDraft());
            picture.setAd(sourceVod.getPicture().getAd());
            picture.setIcon(sourceVod.getPicture().getIcon());
            picture.setDeflate(sourceVod.getPicture().getDeflate());
            picture.setPoster(sourceVod.getPicture().getPoster());
            picture.setStill(sourceVod.getPicture().getStill());

            vod.setPicture(picture);
        }

        if (sourceVod.getCast() != null)
        {
            Cast cast = new Cast();

            cast.setActor(sourceVod.getCast().getActor());
            cast.setAdaptor(sourceVod.getCast().getAdaptor());
            cast.setDirector(sourceVod.getCast().getDirector());
            cast.setProducer(sourceVod.getCast().getProducer());

            vod.setCast(cast);
        }

        CastInfo castInfo = null;
        List<CastInfo> castInfoList = new ArrayList<CastInfo>();
        if (sourceVod.getCasts() != null && !sourceVod.getCasts().isEmpty())
        {
            for(int indexCast=0;indexCast < sourceVod.getCasts().size();indexCast++)
            {
                CastInfo logicCastInfo =
                        (CastInfo) sourceVod.getCasts().get(indexCast);

                castInfo = new CastInfo();
                castInfo.setCastId(logicCastInfo.getCastId());
                castInfo.setCastName(logicCastInfo.getCastName());
                // Concatenation with "" leaves a String role type unchanged.
                castInfo.setRoleType(""+logicCastInfo.getRoleType());
                castInfoList.add(indexCast,castInfo);

            }

            vod.setCasts(castInfoList);
        }

        // Primitive fields copy directly, so seriesType keeps whatever the source holds, including
        // its default of 100.
        vod.setVodtype(sourceVod.getVodtype());
        vod.setSeriesType(sourceVod.getSeriesType());
        vod.setSitcomNumber(sourceVod.getSitcomNumber());
        vod.setEpisodeTotalCount(sourceVod.getEpisodeTotalCount());
        vod.setSubscriptionType(sourceVod.getSubscriptionType());

        if (sourceVod.getPrice() != null)
        {
            vod.setPrice(sourceVod.getPrice());
        }
        else
        {
            vod.setPrice("");
        }

        if (sourceVod.getTags() != null)
        {
            vod.setTags(sourceVod.getTags());
        }
        else
        {
            vod.setTags("");
        }

        List<String> stringList = new ArrayList<String>();
        if (sourceVod.getGenreIds() != null && !sourceVod.getGenreIds().isEmpty())
        {
            for(int i=0;i < sourceVod.getGenreIds().size();i++)
            {
                stringList.add(i,(String)sourceVod.getGenreIds().get(i));
            }

            vod.setGenreIds(stringList);
        }

        // Media files are rebuilt with the same attribute list as in transferLogicVod, each with a
        // new Picture. Every source media file must have a picture.
        VodMediaFile vodMediaFile = null;
        List<VodMediaFile> mediaFileList = new ArrayList<VodMediaFile>();
        if (sourceVod.getMediaFiles() != null && !sourceVod.getMediaFiles().isEmpty())
        {
            for(int index=0;index < sourceVod.getMediaFiles().size();index++)
            {
                VodMediaFile logicVodMediaFile =
                        (VodMediaFile)sourceVod.getMediaFiles().get(index);

                vodMediaFile = new VodMediaFile();
                vodMediaFile.setId(logicVodMediaFile.getId());
                vodMediaFile.setElapsetime(logicVodMediaFile.getElapsetime());
                vodMediaFile.setBitrate(logicVodMediaFile.getBitrate());
                vodMediaFile.setIsdownload(logicVodMediaFile.getIsdownload());
                vodMediaFile.setDefinition(logicVodMediaFile.getDefinition());
                vodMediaFile.setHDCPEnable(logicVodMediaFile.getHDCPEnable());
                vodMediaFile.setMacrovision(logicVodMediaFile.getMacrovision());
                vodMediaFile.setDimension(logicVodMediaFile.getDimension());
                vodMediaFile.setFormatOf3D(logicVodMediaFile.getFormatOf3D());
                vodMediaFile.setSupportTerminal(logicVodMediaFile.getSupportTerminal());
                vodMediaFile.setEncrypt(logicVodMediaFile.getEncrypt());
                vodMediaFile.setCGMSA(logicVodMediaFile.getCGMSA());
                vodMediaFile.setAnalogOutputEnable(logicVodMediaFile.getAnalogOutputEnable());

                vodMediaFile.setPreview(logicVodMediaFile.getPreview());
                vodMediaFile.setPreviewStartTime(logicVodMediaFile.getPreviewStartTime());
                vodMediaFile.setPreviewEndTime(logicVodMediaFile.getPreviewEndTime());

                vodMediaFile.setVideoCodec(logicVodMediaFile.getVideoCodec());
                vodMediaFile.setFileFormat(logicVodMediaFile.getFileFormat());

                Picture picture2 = new Picture();
                picture2.setTitle(logicVodMediaFile.getPicture().getTitle());
                picture2.setChannelpic(logicVodMediaFile.getPicture().getChannelpic());
                picture2.setBackground(logicVodMediaFile.getPicture().getBackground());
                picture2.setDraft(logicVodMediaFile.getPicture().getDraft());
                picture2.setAd(logicVodMediaFile.getPicture().getAd());
                picture2.setIcon(logicVodMediaFile.getPicture().getIcon());
                picture2.setDeflate(logicVodMediaFile.getPicture().getDeflate());
                picture2.setPoster(logicVodMediaFile.getPicture().getPoster());
                picture2.setStill(logicVodMediaFile.getPicture().getStill());

                vodMediaFile.setPicture(picture2);
                mediaFileList.add(index,vodMediaFile);
            }

            vod.setMediaFiles(mediaFileList);
        }

        // Clip files copy everything except the file format, matching transferLogicVod. Each
        // source clip needs a picture.
        List<VodMediaFile> clipFileList = new ArrayList<VodMediaFile>();
        if (sourceVod.getClipFiles() != null && !sourceVod.getClipFiles().isEmpty())
        {
            for(int i=0;i < sourceVod.getClipFiles().size();i++)
            {
                VodMediaFile logicClipFile =
                        (VodMediaFile)sourceVod.getClipFiles().get(i);

                VodMediaFile vodClipFile = new VodMediaFile();
                vodClipFile.setId(logicClipFile.getId());
                vodClipFile.setElapsetime(logicClipFile.getElapsetime());
                vodClipFile.setBitrate(logicClipFile.getBitrate());
                vodClipFile.setIsdownload(logicClipFile.getIsdownload());
                vodClipFile.setDefinition(logicClipFile.getDefinition());
                vodClipFile.setHDCPEnable(logicClipFile.getHDCPEnable());
                vodClipFile.setMacrovision(logicClipFile.getMacrovision());
                vodClipFile.setDimension(logicClipFile.getDimension());
                vodClipFile.setFormatOf3D(logicClipFile.getFormatOf3D());
                vodClipFile.setSupportTerminal(logicClipFile.getSupportTerminal());
                vodClipFile.setEncrypt(logicClipFile.getEncrypt());
                vodClipFile.setCGMSA(logicClipFile.getCGMSA());
                vodClipFile.setAnalogOutputEnable(logicClipFile.getAnalogOutputEnable());

                vodClipFile.setPreview(logicClipFile.getPreview());
                vodClipFile.setPreviewStartTime(logicClipFile.getPreviewStartTime());
                vodClipFile.setPreviewEndTime(logicClipFile.getPreviewEndTime());

                vodClipFile.setVideoCodec(logicClipFile.getVideoCodec());

                Picture picture3 = new Picture();
                picture3.setTitle(logicClipFile.getPicture().getTitle());
                picture3.setChannelpic(logicClipFile.getPicture().getChannelpic());
                picture3.setBackground(logicClipFile.getPicture().getBackground());
                picture3.setDraft(logicClipFile.getPicture().getDraft());
                picture3.setAd(logicClipFile.getPicture().getAd());
                picture3.setIcon(logicClipFile.getPicture().getIcon());
                picture3.setDeflate(logicClipFile.getPicture().getDeflate());
                picture3.setPoster(logicClipFile.getPicture().getPoster());
                picture3.setStill(logicClipFile.getPicture().getStill());
                vodClipFile.setPicture(picture3);

                clipFileList.add(i,vodClipFile);
            }

            vod.setClipFiles(clipFileList);
        }

        // Chapters are rebuilt with id, offset time, title and a new Picture, so each source
        // chapter must have a picture.
        List<Chapter> chapterList = new ArrayList<Chapter>();
        if (sourceVod.getChapters() != null && !sourceVod.getChapters().isEmpty())
        {
            for(int i=0;i < sourceVod.getChapters().size();i++)
            {
                Chapter logicChapter =
                        (Chapter)sourceVod.getChapters().get(i);

                Chapter chapter = new Chapter();
                chapter.setId(logicChapter.getId());
                chapter.setOfftime(logicChapter.getOfftime());
                chapter.setTitle(logicChapter.getTitle());

                Picture picture4 = new Picture();
                picture4.setTitle(logicChapter.getPicture().getTitle());
                picture4.setChannelpic(logicChapter.getPicture().getChannelpic());
                picture4.setBackground(logicChapter.getPicture().getBackground());
                picture4.setDraft(logicChapter.getPicture().getDraft());
                picture4.setAd(logicChapter.getPicture().getAd());
                picture4.setIcon(logicChapter.getPicture().getIcon());
                picture4.setDeflate(logicChapter.getPicture().getDeflate());
                picture4.setPoster(logicChapter.getPicture().getPoster());
                picture4.setStill(logicChapter.getPicture().getStill());

                chapter.setPicture(picture4);

                chapterList.add(i,chapter);
            }

            vod.setChapters(chapterList);
        }

        // rentperiod is shared as the same Long, possibly null. The int rating is boxed on its way
        // into setRatingId.
        vod.setRentPeriod(sourceVod.getRentPeriod());
        vod.setRatingId(sourceVod.getRatingId());

        if (sourceVod.getStartTime() != null)
        {
            vod.setStartTime(sourceVod.getStartTime());
        }
        else
        {
            vod.setStartTime("");
    }

        if (sourceVod.getEndTime() != null)
        {
            vod.setEndTime(sourceVod.getEndTime());
        }
        else
        {
            vod.setEndTime("");
        }

        // The favourite flag passes through isVodFavorited and setFavorited, so any stored value
        // other than 1 becomes 0 in the copy: 2 becomes 0, while 1 stays 1.
        vod.setFavorited(sourceVod.isVodFavorited());
        vod.setVodsubscribed(sourceVod.isVodsubscribed());
        vod.setRefresh(sourceVod.isVodRefresh());

        if (sourceVod.getRestriction() != null)
        {
            vod.setRestriction(sourceVod.getRestriction());
        }
        else
        {
            vod.setRestriction("");
        }

        if (sourceVod.getProduceDate() != null)
        {
            vod.setProduceDate(sourceVod.getProduceDate());
        }
        else
        {
            vod.setProduceDate("");
        }

        if (sourceVod.getForeignSn() != null)
        {
            vod.setForeignSn(sourceVod.getForeignSn());
        }
        else
        {
            vod.setForeignSn("");
        }


        // Parent-series entries are rebuilt as new Sitcom objects in the same order, as in
        // transferLogicVod.
        List<Sitcom> sitcomList = new ArrayList<Sitcom>();
        if (sourceVod.getFatherVodList() != null && !sourceVod.getFatherVodList().isEmpty())
        {
            for(int i=0;i < sourceVod.getFatherVodList().size();i++)
            {
                Sitcom sitcoms =
                        (Sitcom)sourceVod.getFatherVodList().get(i);

                Sitcom sitcom = new Sitcom();
                sitcom.setName(sitcoms.getName());
                sitcom.setVodid(sitcoms.getVodid());
                sitcom.setSitcomnum(sitcoms.getSitcomnum());
                sitcom.setSitcomVodtype(sitcoms.getSitcomnum());
                sitcomList.add(i,sitcom);
            }

            vod.setFatherVodList(sitcomList);
        }

        vod.setStaticTimes(sourceVod.getStaticTimes());
        // Read through getAverageScore, so a source storing 0 yields a copy storing 10, and
        // copying that copy again keeps 10.
        vod.setAverageScore(sourceVod.getAverageScore());
        vod.setScoreSum(sourceVod.getScoreSum());
        vod.setLoyaltyCount(sourceVod.getLoyaltyCount());

        // Unlike transferLogicVod, languages and produceZone are mapped from null to "" here, so
        // isNational sees an empty zone that never matches a non-empty homeTown.
        if (sourceVod.getLanguages() != null)
        {
            vod.setLanguages(sourceVod.getLanguages());
        }
        else
        {
            vod.setLanguages("");
        }

        if (sourceVod.getProduceZone() != null)
        {
            vod.setProduceZone(sourceVod.getProduceZone());
        }
        else
        {
            vod.setProduceZone("");
        }

        vod.setCreditVodSendLoyalty(sourceVod.getCreditVodSendLoyalty());

        if (sourceVod.getVisitTimes() != null)
        {
            vod.setVisitTimes(sourceVod.getVisitTimes());
        }
        else
        {
            vod.setVisitTimes("");
        }

        if (sourceVod.getCountry() != null)
        {
            vod.setCountry(sourceVod.getCountry());
        }
        else
        {
            vod.setCountry("");
        }

        if (sourceVod.getSubtitles() != null)
        {
            vod.setSubtitles(sourceVod.getSubtitles());
        }
        else
        {
            vod.setSubtitles("");
        }

        if (sourceVod.getAwards() != null)
        {
            vod.setAwards(sourceVod.getAwards());
        }
        else
        {
            vod.setAwards("");
        }

        if (sourceVod.getKeyword() != null)
        {
            vod.setKeyword(sourceVod.getKeyword());
        }
        else
        {
            vod.setKeyword("");
        }

        // Advisory and category ids are copied into new lists only when non-empty; otherwise the
        // copy's fields stay null.
        List<String> advisoryList = new ArrayList<String>();
        if (sourceVod.getAdvisory() != null && !sourceVod.getAdvisory().isEmpty())
        {
            for(int i=0;i < sourceVod.getAdvisory().size();i++)
            {
                advisoryList.add(i,(String)sourceVod.getAdvisory().get(i));
            }

            vod.setAdvisory(advisoryList);
        }

        List<String> categoryIdList = new ArrayList<String>();
        if (sourceVod.getCategoryIds() != null && !sourceVod.getCategoryIds().isEmpty())
        {
            for(int i=0;i < sourceVod.getCategoryIds().size();i++)
            {
                categoryIdList.add(i,(String)sourceVod.getCategoryIds().get(i));
            }

            vod.setCategoryIds(categoryIdList);
        }

        // Copied as the raw int, with no null handling needed.
        vod.setIsPlayable(sourceVod.getIsPlayable());

        if (sourceVod.getExternalContentCode() != null)
        {
            vod.setExternalContentCode(sourceVod.getExternalContentCode());
        }
        else
        {
            vod.setExternalContentCode("");
        }

        // The VAS fields are reset, so copying a value-added-service item (vasType 1) yields a
        // plain item with an empty URL and node id.
        vod.setVasType(0);
        vod.setVasUrl("");
        vod.setNodeId("");

        // Extension entries become new NamedParameters with the same keys and values, in the same
        // order.
        List<NamedParameter> extensionInfoList = new ArrayList<NamedParameter>();
        if (sourceVod.getExtensionInfo() != null && !sourceVod.getExtensionInfo().isEmpty())
        {
            for(int i=0;i < sourceVod.getExtensionInfo().size();i++)
            {
                NamedParameter logicExtParameter =
                        (NamedParameter)sourceVod.getExtensionInfo().get(i);

                namedPara = new NamedParameter();
                namedPara.setKey(logicExtParameter.getKey());
                namedPara.setValue(logicExtParameter.getValue());
                extensionInfoList.add(i,namedPara);

        }
            vod.setExtensionInfo(extensionInfoList);
    }
        // The copy is independent of the source for nested beans, but it does not equal the source
        // in every field: the favourite int, average score, VAS fields and the unparcelled flags
        // can differ as described above.
        return vod;
    }
}
