package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false makes Simple XML skip elements this class does not declare, so extra server
 * fields do not fail the parse. Because every element is optional, a missing one leaves the field
 * at its Java default: null for objects and lists, 0 for ints, false for booleans.
 */
@Root(name = "Channel", strict = false)
public class Channel extends ContentCheckFavorite implements Parcelable,
        Serializable {

    /**
     * Fixes the Java serialization identity, so serialized channels still read back after
     * compatible changes. Change it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 994174915592833063L;

    // ID element
    @Element(name = "id", required = false)
    private String channelId;

    // Name elemnet
    @Element(name = "name", required = false)
    private String channelName;

    // ContentType elemnet
    @Element(name = "type", required = false)
    private ContentType channelContentType;

    // Introduce elemnet
    @Element(name = "introduce", required = false)
    private String channelIntroduce;

    // Logo elemnet
    @Element(name = "logo", required = false)
    private ChannelLogo channelLogo;

    // Picture elemnet
    @Element(name = "picture", required = false)
    private Picture channelPicture;

    // previewenable
    @Element(name = "previewenable", required = false)
    private boolean channelPreviewEnable;

    // previewlength
    @Element(name = "previewlength", required = false)
    private int channelPreviewLength;

    // previewcount
    @Element(name = "previewcount", required = false)
    private int channelPreviewCount;

    // multicast source IP
    @Element(name = "multicastsourceip", required = false)
    private String channelMulticastSourceIp;

    // Has the pip
    @Element(name = "haspip", required = false)
    private boolean channelHaspIp;

    // PIP multicast IP
    @Element(name = "pipmulticastip", required = false)
    private String channelPipMulticastIp;

    // PIP multicast port
    @Element(name = "pipmulticastport", required = false)
    private int channelPipMulticastPort;

    // PIP multicast source IP
    @Element(name = "pipmulticastsourceip", required = false)
    private String channelPipMulticastSourceIp;

    // PIP fccenable
    @Element(name = "pipfccenable", required = false)
    private int channelPipFccEnable;

    /**
     * Status is an integer code taken straight from the XML. It is 0 when the element is absent.
     */
    @Element(name = "status", required = false)
    private int channelStatus;

    // Channel number
    @Element(name = "channo", required = false)
    private String channelNumber;

    // fccenable
    @Element(name = "fccenable", required = false)
    private int channelFccEnable;

    // Play URL
    @Element(name = "playurl", required = false)
    private String channelPlayUrl;

    // Encrypt
    @Element(name = "encrypt", required = false)
    private boolean channelEncrypt;

    // Bitrate
    @Element(name = "bitrate", required = false)
    private int channelBitrate;

    // Definition
    @Element(name = "definition", required = false)
    private int channelDefinition;

    // cpvr sign
    @Element(name = "iscpvr", required = false)
    private boolean channelIsCpvr;

    // pltv sign
    @Element(name = "ispltv", required = false)
    private boolean channelIsPltv;

    // local timeshift sign
    @Element(name = "islocaltimeshift", required = false)
    private boolean channelIsLocalTimeshift;

    // istvod sign
    @Element(name = "istvod", required = false)
    private boolean channelIstTod;

    // Category ids
    @ElementList(name = "categoryIds", required = false)
    private List<String> categoryIds;

    // isfavorited sign
    @Element(name = "isfavorited", required = false)
    private boolean channelIsFavorited;

    // Rating id sign
    @Element(name = "ratingid", required = false)
    private int channelRatingId;

    // issubscribed sign
    @Element(name = "issubscribed", required = false)
    private boolean channelIsSubscribed;

    // subscribe type sign
    @ElementList(name = "subscribeType", required = false)
    private List<NamedParameter> channelSubscribeType;

    // isppv sign
    @Element(name = "isppv", required = false)
    private boolean channelIsPpv;

    // cpvrsubscribed sign
    @Element(name = "cpvrsubscribed", required = false)
    private boolean channelCpvrSubscribed;

    // Record lenght
    @Element(name = "recordlength", required = false)
    private int channelRrecordLength;

    // SLS type
    @Element(name = "slstype", required = false)
    private int channelSlsType;

    // pltvsubscribed sign
    @Element(name = "pltvsubscribed", required = false)
    private boolean channelPltvSubscribed;

    // pltv lenght
    @Element(name = "pltvlength", required = false)
    private int channelPltvLength;

    // localtimeshiftsubscribed sign
    @Element(name = "localtimeshiftsubscribed", required = false)
    private boolean channelLocalTimeshiftSubscribed;

    // tvodsubscribed sign
    @Element(name = "tvodsubscribed", required = false)
    private boolean channelTvodSubscribed;

    // pip biterate
    @Element(name = "pipbitrate", required = false)
    private int channelPipBitrate;

    // hdcpenable sign
    @Element(name = "HDCPEnable", required = false)
    private boolean channelHdcpEnable;

    // languages
    @Element(name = "languages", required = false)
    private String channelLanguages;

    // deviceGroups
    @ElementList(name = "deviceGroups", required = false)
    private List<DeviceGroup> channelDeviceGroups;

    // Macrovision
    @Element(name = "macrovision", required = false)
    private int channelMacrovision;

    // restrictions
    @ElementList(name = "restrictions", required = false)
    private List<NamedParameter> channelRestrictions;

    // Static times
    @Element(name = "statictimes", required = false)
    private int channelStaticTimes;

    // Average score
    @Element(name = "averagescore", required = false)
    private int channelAverageScore;

    // NPVR sign
    @Element(name = "isnpvr", required = false)
    private boolean channelIsNpvr;

    // NPVR lenght
    @Element(name = "npvrlength", required = false)
    private int channelNpvrLength;

    // NPVR subscribe sign
    @Element(name = "npvrsubscribed", required = false)
    private int channelNpvrSubscribed;

    // DVB information
    @Element(name = "dvbInfo", required = false)
    private DvbInfo channelDvbInfo;

    // mediaid
    @Element(name = "mediaid", required = false)
    private String channelMediaId;

    // price
    @Element(name = "price", required = false)
    private String channelPrice;

    // supportTerminal
    @Element(name = "supportTerminal", required = false)
    private String channelSupportTerminal;

    // fileFormat
    @Element(name = "fileFormat", required = false)
    private int channelFileFormat;

    // CGMSA
    @Element(name = "CGMSA", required = false)
    private int channelCgmsa;

    // blockedNetwork
    @Element(name = "blockedNetwork", required = false)
    private String channelBlockedNetwork;

    // inCondition
    @Element(name = "inCondition", required = false)
    private String channelInCondition;

    // playEnable
    @Element(name = "playEnable", required = false)
    private boolean channelPlayEnable;

    /**
     * Rebuilds a channel from a parcel written by writeToParcel. Reads must run in exactly the
     * same order and with the same types as the writes there, because a parcel has no field names.
     * Adding, removing or reordering one field on only one side shifts every later value onto the
     * wrong field or makes a read fail.
     */
    public Channel(Parcel in) {
        channelId = in.readString();
        channelName = in.readString();
        channelIntroduce = in.readString();
        channelMulticastSourceIp = in.readString();
        channelPipMulticastIp = in.readString();
        channelPipMulticastSourceIp = in.readString();
        channelNumber = in.readString();
        channelPlayUrl = in.readString();
        channelLanguages = in.readString();
        channelMediaId = in.readString();
        channelPrice = in.readString();
        channelSupportTerminal = in.readString();
        channelBlockedNetwork = in.readString();
        channelInCondition = in.readString();

        // readArrayList returns null when writeList was given a null list, so a channel parsed
        // without restrictions stays null here rather than becoming empty. Callers must still
        // check for null.
        channelRestrictions = (List<NamedParameter>) in
                .readArrayList(NamedParameter.class.getClassLoader());
        // Written second, so it must be read second. Restrictions and subscribe type hold the same
        // element type, so swapping them would not fail but would silently exchange their
        // contents.
        channelSubscribeType = (List<NamedParameter>) in
                .readArrayList(NamedParameter.class.getClassLoader());

        channelPipFccEnable = in.readInt();
        channelPipMulticastPort = in.readInt();
        channelStatus = in.readInt();
        channelFccEnable = in.readInt();
        channelBitrate = in.readInt();
        channelDefinition = in.readInt();
        channelPreviewLength = in.readInt();
        channelPreviewCount = in.readInt();
        channelPltvLength = in.readInt();
        channelRatingId = in.readInt();
        channelRrecordLength = in.readInt();
        channelSlsType = in.readInt();
        channelPipBitrate = in.readInt();
        channelMacrovision = in.readInt();
        channelStaticTimes = in.readInt();
        channelAverageScore = in.readInt();
        channelNpvrLength = in.readInt();
        channelNpvrSubscribed = in.readInt();
        channelFileFormat = in.readInt();
        channelCgmsa = in.readInt();

        // writeValue boxed the primitive boolean, so the read gives back a Boolean that is never
        // null here, and unboxing it cannot throw. This holds only while the matching write passes
        // a primitive field. A nullable Boolean written here could come back null and throw when
        // unboxed.
        channelHaspIp = (Boolean) in.readValue(Boolean.class.getClassLoader());
        channelEncrypt = (Boolean) in.readValue(Boolean.class.getClassLoader());
        channelIsCpvr = (Boolean) in.readValue(Boolean.class.getClassLoader());
        channelPreviewEnable = (Boolean) in.readValue(Boolean.class
                .getClassLoader());
        channelIsPltv = (Boolean) in.readValue(Boolean.class.getClassLoader());
        channelIstTod = (Boolean) in.readValue(Boolean.class.getClassLoader());
        channelIsLocalTimeshift = (Boolean) in.readValue(Boolean.class
                .getClassLoader());
        channelIsFavorited = (Boolean) in.readValue(Boolean.class
                .getClassLoader());
        channelIsSubscribed = (Boolean) in.readValue(Boolean.class
                .getClassLoader());
        channelIsPpv = (Boolean) in.readValue(Boolean.class.getClassLoader());
        channelCpvrSubscribed = (Boolean) in.readValue(Boolean.class
                .getClassLoader());
        channelPltvSubscribed = (Boolean) in.readValue(Boolean.class
                .getClassLoader());
        channelLocalTimeshiftSubscribed = (Boolean) in.readValue(Boolean.class
                .getClassLoader());
        channelTvodSubscribed = (Boolean) in.readValue(Boolean.class
                .getClassLoader());
        channelHdcpEnable = (Boolean) in.readValue(Boolean.class
                .getClassLoader());
        channelIsNpvr = (Boolean) in.readValue(Boolean.class.getClassLoader());
        channelPlayEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readParcelable returns null for a parcelable that was written as null, so a missing
        // picture, type or logo stays null after the round trip.
        channelPicture = in.readParcelable(Picture.class.getClassLoader());
        channelContentType = in.readParcelable(ContentType.class
                .getClassLoader());
        channelLogo = in.readParcelable(ChannelLogo.class.getClassLoader());

        channelDeviceGroups = (List<DeviceGroup>) in
                .readArrayList(DeviceGroup.class.getClassLoader());

        // Category ids are plain strings, so the class loader is only needed to satisfy the call.
        // The list keeps the order it had when written.
        categoryIds = (List<String>) in.readArrayList(String.class
                .getClassLoader());
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild channels from a parcel,
     * so it must keep this name and type.
     */
    public static final Parcelable.Creator<Channel> CREATOR = new Creator<Channel>() {
        // Returns an array of the requested size with every slot null. The parcel framework fills
        // the slots itself.
        public Channel[] newArray(int size) {
            return new Channel[size];
        }

        // Delegates to the Parcel constructor, which assumes the parcel was produced by
        // writeToParcel on a Channel.
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }
    };

    /**
     * Simple XML builds instances through this no-argument constructor and then fills the
     * annotated fields, so it must stay. Fields with no matching element keep their Java defaults.
     */
    public Channel() {
    }

    /**
     * Get category ids.
     * 
     * @return Category ids
     */

    public List<String> getCategoryIds() {
        // Returns the stored list itself, so changes made by the caller change this channel. It is
        // null when no categoryIds element was parsed.
        return categoryIds;
    }

    /**
     * Set category ids.
     * 
     * @param categoryIds
     *            Category ids
     */

    public void setCategoryIds(List<String> categoryIds) {
        // Keeps the given list rather than a copy. Null is accepted and is later written to a
        // parcel as a null list.
        this.categoryIds = categoryIds;
    }

    /**
     * Get channel subscribe type.
     * 
     * @return Channel subscribe type.
     */

    public List<NamedParameter> getChannelSubscribeType() {
        // Returns the stored list itself, which may be null when the element was absent.
        return channelSubscribeType;
    }

    /**
     * Set channel subscribe type.
     * 
     * @param channelSubscribeType
     *            Channel subscribe type
     */

    public void setChannelSubscribeType(
            List<NamedParameter> channelSubscribeType) {
        this.channelSubscribeType = channelSubscribeType;
    }

    /**
     * Get channel ID.
     * 
     * @return Channel ID
     */

    public String getId() {
        // Null when the XML carried no id element.
        return channelId;
    }

    /**
     * Set channel ID.
     * 
     * @param channelId
     *            Channel ID
     */

    public void setId(String channelId) {
        // This id is also what getFavoriteContentId returns, so changing it changes the favorite
        // identity of this channel.
        this.channelId = channelId;
    }

    /**
     * Set channel name.
     * 
     * @param channelName
     *            Channel name
     */

    public void setName(String channelName) {
        // This name is part of what toString prints.
        this.channelName = channelName;
    }

    /**
     * Get channel content type.
     * 
     * @return Channel content type
     */

    public ContentType getChannelContentType() {
        return channelContentType;
    }

    /**
     * Set channel content type.
     * 
     * @param channelContentType
     *            Channel content type
     */

    public void setChannelContentType(ContentType channelContentType) {
        // This value is also what getFavoriteContentType returns.
        this.channelContentType = channelContentType;
    }

    /**
     * Get channel introduce.
     * 
     * @return Channel introduce
     */

    public String getIntroduce() {
        return channelIntroduce;
    }

    /**
     * Set channel introduce.
     * 
     * @param channelIntroduce
     *            Channel introduce
     */

    public void setIntroduce(String channelIntroduce) {
        this.channelIntroduce = channelIntroduce;
    }

    /**
     * Get channel preview enable sign.
     * 
     * @return Channel preview enable sign
     */

    public boolean isPreviewEnable() {
        // False when the previewenable element was absent.
        return channelPreviewEnable;
    }

    /**
     * Set channel preview enable sign.
     * 
     * @param channelPreviewEnable
     *            Channel preview enable sign
     */

    public void setPreviewEnable(boolean channelPreviewEnable) {
        this.channelPreviewEnable = channelPreviewEnable;
    }

    /**
     * Get channel preview length.
     * 
     * @return Channel preview length
     */

    public int getPreviewLength() {
        // 0 when the previewlength element was absent.
        return channelPreviewLength;
    }

    /**
     * Set channel preview length.
     * 
     * @param channelPreviewLength
     *            Channel preview length
     */

    public void setPreviewLength(int channelPreviewLength) {
        this.channelPreviewLength = channelPreviewLength;
    }

    /**
     * Get channel preview count.
     * 
     * @return Channel preview count
     */

    public int getPreviewCount() {
        // 0 when the previewcount element was absent.
        return channelPreviewCount;
    }

    /**
     * Set channel preview count.
     * 
     * @param channelPreviewCount
     *            Channel preview count
     */

    public void setPreviewCount(int channelPreviewCount) {
        this.channelPreviewCount = channelPreviewCount;
    }

    /**
     * Get multicast source IP.
     * 
     * @return Multicast source IP
     */

    public String getMulticastSourceIp() {
        return channelMulticastSourceIp;
    }

    /**
     * Set multicast source IP.
     * 
     * @param channelMulticastSourceIp
     *            Multicast source IP
     */

    public void setMulticastSourceIp(String channelMulticastSourceIp) {
        this.channelMulticastSourceIp = channelMulticastSourceIp;
    }

    /**
     * Get has PIP sign.
     * 
     * @return Has PIP sign
     */

    public boolean isHaspIp() {
        return channelHaspIp;
    }

    /**
     * Set has PIP sign.
     * 
     * @param channelHaspIp
     *            Has PIP sign
     */

    public void setHaspIp(boolean channelHaspIp) {
        this.channelHaspIp = channelHaspIp;
    }

    /**
     * Get PIP multicast IP.
     * 
     * @return PIP multicast IP
     */

    public String getPipMulticastIp() {
        return channelPipMulticastIp;
    }

    /**
     * Set PIP multicast IP.
     * 
     * @param channelPipMulticastIp
     *            PIP multicast IP
     */

    public void setPipMulticastIp(String channelPipMulticastIp) {
        this.channelPipMulticastIp = channelPipMulticastIp;
    }

    /**
     * Get PIP multicast port.
     * 
     * @return PIP multicast port
     */
    public int getPipMulticastPort() {
        // 0 when the element was absent. No range check is applied to the port.
        return channelPipMulticastPort;
    }

    /**
     * Set PIP multicast port.
     * 
     * @param channelPipMulticastPort
     *            PIP multicast port
     */
    public void setPipMulticastPort(int channelPipMulticastPort) {
        // Stored without checking that the value falls in a port range.
        this.channelPipMulticastPort = channelPipMulticastPort;
    }

    /**
     * Get PIP multicast source IP.
     * 
     * @return PIP multicast source IP
     */
    public String getPipMulticastSourceIp() {
        return channelPipMulticastSourceIp;
    }

    /**
     * Set PIP multicast source IP.
     * 
     * @param channelPipMulticastSourceIp
     *            PIP multicast source IP
     */
    public void setPipMulticastSourceIp(String channelPipMulticastSourceIp) {
        this.channelPipMulticastSourceIp = channelPipMulticastSourceIp;
    }

    /**
     * Get PIP FCC enable.
     * 
     * @return PIP FCC enable
     */
    public int getPipFccEnable() {
        // Kept as an int exactly as parsed, not a boolean.
        return channelPipFccEnable;
    }

    /**
     * Set PIP FCC enable.
     * 
     * @param channelPipFccEnable
     *            PIP FCC enable
     */
    public void setPipFccEnable(int channelPipFccEnable) {
        this.channelPipFccEnable = channelPipFccEnable;
    }

    /**
     * Get channel status.
     * 
     * @return Channel status
     */
    public int getStatus() {
        return channelStatus;
    }

    /**
     * Set channel status.
     * 
     * @param channelStatus
     *            Channel status
     */
    public void setStatus(int channelStatus) {
        this.channelStatus = channelStatus;
    }

    /**
     * Get channel number.
     * 
     * @return Channel number
     */
    public String getChannelNumber() {
        return channelNumber;
    }

    /**
     * Set channel number.
     * 
     * @param channelNumber
     *            Channel number
     */
    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    /**
     * Get channel FCC support sign.
     * 
     * @return Channel FCC support sign
     */
    public int getFccEnable() {
        // Kept as an int exactly as parsed, not a boolean.
        return channelFccEnable;
    }

    /**
     * Set channel FCC support sign.
     * 
     * @param channelFccEnable
     *            Channel FCC support sign
     */
    public void setFccEnable(int channelFccEnable) {
        this.channelFccEnable = channelFccEnable;
    }

    /**
     * Get channel encrypt sign.
     * 
     * @return Channel encrypt sign
     */
    public boolean isEncrypt() {
        return channelEncrypt;
    }

    /**
     * Set channel encrypt sign.
     * 
     * @param channelEncrypt
     *            Channel encrypt sign
     */
    public void setEncrypt(boolean channelEncrypt) {
        this.channelEncrypt = channelEncrypt;
    }

    /**
     * Get channel bitrate.
     * 
     * @return Channel bitrate
     */
    public int getBitrate() {
        return channelBitrate;
    }

    /**
     * Set channel bitrate.
     * 
     * @param channelBitrate
     *            Channel bitrate
     */
    public void setBitrate(int channelBitrate) {
        this.channelBitrate = channelBitrate;
    }

    /**
     * Set channel play url.
     * 
     * @param channelPlayUrl
     *            Channel play url
     */
    public void setPlayUrl(String channelPlayUrl) {
        // The play URL has no getter in this class. It is still written to and read from the
        // parcel.
        this.channelPlayUrl = channelPlayUrl;
    }

    /**
     * Get channel definition.
     * 
     * @return Channel definition
     */
    public int getDefinition() {
        return channelDefinition;
    }

    /**
     * Set channel definition.
     * 
     * @param channelDefinition
     *            Channel definition
     */
    public void setDefinition(int channelDefinition) {
        this.channelDefinition = channelDefinition;
    }

    /**
     * Get channel picture.
     * 
     * @return Channel picture
     */
    public Picture getPicture() {
        return channelPicture;
    }

    /**
     * Set channel picture.
     * 
     * @param channelPicture
     *            Channel picture
     */
    public void setPicture(Picture channelPicture) {
        this.channelPicture = channelPicture;
    }

    /**
     * Get channel cpvr signe.
     * 
     * @return Channel cpvr signe
     */
    public boolean isChannelCpvr() {
        return channelIsCpvr;
    }

    /**
     * Set channel cpvr signe.
     * 
     * @param channelIsCpvr
     *            Channel cpvr signe
     */
    public void setCpvr(boolean channelIsCpvr) {
        this.channelIsCpvr = channelIsCpvr;
    }

    /**
     * Get channel PLTV signe.
     * 
     * @return Channel PLTV signe
     */
    public boolean isChannelPltv() {
        return channelIsPltv;
    }

    /**
     * Set channel PLTV signe.
     * 
     * @param channelIsPltv
     *            Channel PLTV signe
     */
    public void setPltv(boolean channelIsPltv) {
        this.channelIsPltv = channelIsPltv;
    }

    /**
     * Get channel PLTV length.
     * 
     * @return Channel PLTV length
     */
    public int getPltvLength() {
        return channelPltvLength;
    }

    /**
     * Set channel PLTV length.
     * 
     * @param channelPltvLength
     *            Channel PLTV length
     */
    public void setPltvLength(int channelPltvLength) {
        this.channelPltvLength = channelPltvLength;
    }

    /**
     * Get channel istvod signe.
     * 
     * @return Channel istvod signe
     */
    public boolean isIstTod() {
        return channelIstTod;
    }

    /**
     * Set channel istvod signe.
     * 
     * @param channelIstTod
     *            Channel istvod signe
     */
    public void setIstTod(boolean channelIstTod) {
        this.channelIstTod = channelIstTod;
    }

    /**
     * Get channel local timeshift signe.
     * 
     * @return Channel local timeshift signe
     */
    public boolean isChannelLocalTimeshift() {
        return channelIsLocalTimeshift;
    }

    /**
     * Set channel local timeshift signe.
     * 
     * @param channelIsLocalTimeshift
     *            Channel local timeshift signe
     */
    public void setLocalTimeshift(boolean channelIsLocalTimeshift) {
        this.channelIsLocalTimeshift = channelIsLocalTimeshift;
    }

    /**
     * Get channel logo.
     * 
     * @return Channel logo
     */
    public ChannelLogo getLogo() {
        return channelLogo;
    }

    /**
     * Set channel logo.
     * 
     * @param channelLogo
     *            Channel logo
     */
    public void setLogo(ChannelLogo channelLogo) {
        this.channelLogo = channelLogo;
    }

    /**
     * Get channel favorite sign.
     * 
     * @return Channel favorite sign
     */
    public boolean isChannelFavorited() {
        return channelIsFavorited;
    }

    /**
     * Set channel favorite sign.
     * 
     * @param channelIsFavorited
     *            Channel favorite sign.
     */
    public void setFavorited(boolean channelIsFavorited) {
        this.channelIsFavorited = channelIsFavorited;
    }

    /**
     * Get channel rating id.
     * 
     * @return Channel rating id
     */
    public int getRatingId() {
        return channelRatingId;
    }

    /**
     * Set channel rating id.
     * 
     * @param channelRatingId
     *            Channle rating id
     */
    public void setRatingId(int channelRatingId) {
        this.channelRatingId = channelRatingId;
    }

    /**
     * Get channel subscribe sign.
     * 
     * @return Channel subscribe sign
     */
    public boolean isChannelSubscribed() {
        return channelIsSubscribed;
    }

    /**
     * Set channel subscribe sign.
     * 
     * @param channelIsSubscribed
     *            Channel subscribe sign
     */
    public void setSubscribed(boolean channelIsSubscribed) {
        this.channelIsSubscribed = channelIsSubscribed;
    }

    /**
     * Get channel PPV sign.
     * 
     * @return Channel PPV sign
     */
    public boolean isChannelPpv() {
        return channelIsPpv;
    }

    /**
     * Set channel PPV sign.
     * 
     * @param channelIsPpv
     *            Channel PPV sign
     */
    public void setPpv(boolean channelIsPpv) {
        this.channelIsPpv = channelIsPpv;
    }

    /**
     * Get channel CPVR subscribe sign.
     * 
     * @return Channel CPVR subscribe sign
     */
    public boolean isCpvrSubscribed() {
        return channelCpvrSubscribed;
    }

    /**
     * Set channel CPVR subscribe sign.
     * 
     * @param channelCpvrSubscribed
     *            Channel CPVR subscribe sign.
     */
    public void setCpvrSubscribed(boolean channelCpvrSubscribed) {
        this.channelCpvrSubscribed = channelCpvrSubscribed;
    }

    /**
     * Get channel record length.
     * 
     * @return Channel record length
     */
    public int getRecordLength() {
        // Reads the field spelled channelRrecordLength, which maps to the recordlength element.
        return channelRrecordLength;
    }

    /**
     * Set channel record length.
     * 
     * @param channelRrecordLength
     *            Channel record length
     */
    public void setRecordLength(int channelRrecordLength) {
        this.channelRrecordLength = channelRrecordLength;
    }

    /**
     * Get channel SLS type.
     * 
     * @return Channel SLS type
     */
    public int getSlsType() {
        return channelSlsType;
    }

    /**
     * Set channel SLS type.
     * 
     * @param channelSlsType
     *            Channel SLS type
     */
    public void setSlsType(int channelSlsType) {
        this.channelSlsType = channelSlsType;
    }

    /**
     * Get channel PLTV subscribe sign.
     * 
     * @return Channel PLTV subscribe sign
     */
    public boolean isPltvSubscribed() {
        return channelPltvSubscribed;
    }

    /**
     * Set channel PLTV subscribe sign.
     * 
     * @param channelPltvSubscribed
     *            Channel PLTV subscribe sign
     */
    public void setPltvSubscribed(boolean channelPltvSubscribed) {
        this.channelPltvSubscribed = channelPltvSubscribed;
    }

    /**
     * Get channel local timeshift subscribe sign.
     * 
     * @return Channel local timeshift subscribe sign
     */
    public boolean isLocalTimeshiftSubscribed() {
        return channelLocalTimeshiftSubscribed;
    }

    /**
     * Set channel local timeshift subscribe sign.
     * 
     * @param channelLocalTimeshiftSubscribed
     *            Channel local timeshift subscribe sign
     */
    public void setLocalTimeshiftSubscribed(
            boolean channelLocalTimeshiftSubscribed) {
        this.channelLocalTimeshiftSubscribed = channelLocalTimeshiftSubscribed;
    }

    /**
     * Get channel TVOD subscrice sign.
     * 
     * @return Channel TVOD subscrice sign
     */
    public boolean isTvodSubscribed() {
        return channelTvodSubscribed;
    }

    /**
     * Set channel TVOD subscrice sign.
     * 
     * @param channelTvodSubscribed
     *            Channel TVOD subscrice sign
     */
    public void setTvodSubscribed(boolean channelTvodSubscribed) {
        this.channelTvodSubscribed = channelTvodSubscribed;
    }

    /**
     * Get channel PIP bitrate.
     * 
     * @return Channel PIP bitrate
     */
    public int getPipBitrate() {
        return channelPipBitrate;
    }

    /**
     * Set channel PIP bitrate.
     * 
     * @param channelPipBitrate
     *            Channel PIP bitrate
     */
    public void setPipBitrate(int channelPipBitrate) {
        this.channelPipBitrate = channelPipBitrate;
    }

    /**
     * Get channel HDCP enable sign.
     * 
     * @return Channel HDCP enable sign
     */
    public boolean isHdcpPEnable() {
        // Maps to the element named HDCPEnable. The element name is case sensitive.
        return channelHdcpEnable;
    }

    /**
     * Set channel HDCP enable sign.
     * 
     * @param channelHdcpEnable
     *            Channel HDCP enable sign
     */
    public void setHdcpPEnable(boolean channelHdcpEnable) {
        this.channelHdcpEnable = channelHdcpEnable;
    }

    /**
     * Get channel languages.
     * 
     * @return Channel languages
     */
    public String getLanguages() {
        return channelLanguages;
    }

    /**
     * Set channel languages.
     * 
     * @param channelLanguages
     *            Channel languages
     */
    public void setLanguages(String channelLanguages) {
        this.channelLanguages = channelLanguages;
    }

    /**
     * Get channel macrovision.
     * 
     * @return Channel macrovision
     */
    public int getMacrovision() {
        return channelMacrovision;
    }

    /**
     * Set channel macrovision.
     * 
     * @param channelMacrovision
     *            Channel macrovision
     */
    public void setMacrovision(int channelMacrovision) {
        this.channelMacrovision = channelMacrovision;
    }

    /**
     * Get channel static times.
     * 
     * @return Channel static times
     */
    public int getStaticTimes() {
        return channelStaticTimes;
    }

    /**
     * Set channel static times.
     * 
     * @param channelStaticTimes
     *            Channel static times
     */
    public void setStaticTimes(int channelStaticTimes) {
        this.channelStaticTimes = channelStaticTimes;
    }

    /**
     * Get channel average score.
     * 
     * @return Channel average score
     */
    public int getAverageScore() {
        return channelAverageScore;
    }

    /**
     * Set channel average score.
     * 
     * @param channelAverageScore
     *            Channel average score
     */
    public void setAverageScore(int channelAverageScore) {
        this.channelAverageScore = channelAverageScore;
    }

    /**
     * Get channel NPVR sign.
     * 
     * @return Channel NPVR sign
     */
    public boolean isChannelNpvr() {
        return channelIsNpvr;
    }

    /**
     * Set channel NPVR sign.
     * 
     * @param channelIsNpvr
     *            Channel NPVR sign
     */
    public void setNpvr(boolean channelIsNpvr) {
        this.channelIsNpvr = channelIsNpvr;
    }

    /**
     * Get channel NPVR length.
     * 
     * @return Channel NPVR length
     */
    public int getNpvrLength() {
        return channelNpvrLength;
    }

    /**
     * Set channel NPVR length.
     * 
     * @param channelNpvrLength
     *            Channel NPVR length
     */
    public void setNpvrLength(int channelNpvrLength) {
        this.channelNpvrLength = channelNpvrLength;
    }

    /**
     * Get channel NPVR subscribe sign.
     * 
     * @return Channel NPVR subscribe sign
     */
    public boolean isNpvrSubscribed() {
        // Only the stored value 1 counts as subscribed. 0, 2 or any other value read from the XML
        // or set through the int setter gives false.
        return channelNpvrSubscribed == 1;
    }

    /**
     * Set channel NPVR subscribe sign.
     * 
     * @param isNpvrSubscribed
     *            Channel NPVR subscribe sign
     */
    public void setNpvrSubscribed(boolean isNpvrSubscribed) {
        // Stores 1 for true and 0 for false, so isNpvrSubscribed reads back what was set here. The
        // int overload below stores its argument unchanged.
        if (isNpvrSubscribed) {
            this.channelNpvrSubscribed = 1;
        } else {
            this.channelNpvrSubscribed = 0;
        }
    }

    /**
     * Get DVB information.
     * 
     * @return DVB information
     */
    public DvbInfo getDvbInfo() {
        // The DVB information is parsed from XML and is not written into the parcel by
        // writeToParcel.
        return channelDvbInfo;
    }

    /**
     * Set DVB information.
     * 
     * @param channelDvbInfo
     *            DVB information
     */
    public void setDvbInfo(DvbInfo channelDvbInfo) {
        this.channelDvbInfo = channelDvbInfo;
    }

    /**
     * Get channel media id.
     * 
     * @return Channel media id.
     */
    public String getMediaId() {
        return channelMediaId;
    }

    /**
     * Set channel media id.
     * 
     * @param mediaId
     *            Channel media id.
     */
    public void setMediaId(String mediaId) {
        this.channelMediaId = mediaId;
    }

    /**
     * Get channel price.
     * 
     * @return Channel price
     */
    public String getPrice() {
        return channelPrice;
    }

    /**
     * Set channel price.
     * 
     * @param channelPrice
     *            Channel price
     */
    public void setPrice(String channelPrice) {
        this.channelPrice = channelPrice;
    }

    /**
     * Get channel support terminal.
     * 
     * @return Channel support terminal
     */
    public String getSupportTerminal() {
        return channelSupportTerminal;
    }

    /**
     * Set channel support terminal.
     * 
     * @param channelSupportTerminal
     *            Channel support terminal
     */
    public void setSupportTerminal(String channelSupportTerminal) {
        this.channelSupportTerminal = channelSupportTerminal;
    }

    /**
     * Get channel file format.
     * 
     * @return Channel file format
     */
    public int getFileFormat() {
        return channelFileFormat;
    }

    /**
     * Set channel file format.
     * 
     * @param channelFileFormat
     *            Channel file format
     */
    public void setFileFormat(int channelFileFormat) {
        this.channelFileFormat = channelFileFormat;
    }

    /**
     * Get channel CGMSA.
     * 
     * @return Channel CGMSA
     */
    public int getChannelCgmsa() {
        // Maps to the element named CGMSA.
        return channelCgmsa;
    }

    /**
     * Set channel CGMSA.
     * 
     * @param channelCgmsa
     *            Channel CGMSA
     */
    public void setChannelCgmsa(int channelCgmsa) {
        this.channelCgmsa = channelCgmsa;
    }

    /**
     * Get channel block network.
     * 
     * @return Channel block network
     */
    public String getBlockedNetwork() {
        return channelBlockedNetwork;
    }

    /**
     * Set channel block network.
     * 
     * @param channelBlockedNetwork
     *            Channel block network
     */
    public void setBlockedNetwork(String channelBlockedNetwork) {
        this.channelBlockedNetwork = channelBlockedNetwork;
    }

    /**
     * Get channel in condition.
     * 
     * @return Channel in condition
     */
    public String getInCondition() {
        return channelInCondition;
    }

    /**
     * Set channel in condition.
     * 
     * @param channelInCondition
     *            Channel in condition
     */
    public void setInCondition(String channelInCondition) {
        this.channelInCondition = channelInCondition;
    }

    /**
     * Get play enable sign.
     * 
     * @return Play enable sign
     */
    public boolean isPlayEnable() {
        // False when the playEnable element was absent.
        return channelPlayEnable;
    }

    /**
     * Set channel play enable sign.
     * 
     * @param channelPlayEnable
     *            Play enable sign
     */
    public void setPlayEnable(boolean channelPlayEnable) {
        this.channelPlayEnable = channelPlayEnable;
    }

    /**
     * Get DeviceGroup(s) that are associated with channel.
     * 
     * @return Device groups information
     */
    public List<DeviceGroup> getDeviceGroups() {
        // Returns the stored list itself, which may be null when no deviceGroups element was
        // present.
        return channelDeviceGroups;
    }

    /**
     * Set DeviceGroup(s) that are associated with channel.
     * 
     * @param deviceGroups
     *            Device groups information
     */
    public void setDeviceGroups(List<DeviceGroup> deviceGroups) {
        // Keeps the caller's list, so later changes to it show through this channel.
        this.channelDeviceGroups = deviceGroups;
    }

    /**
     * Get Restriction(s) associated with channel.
     * 
     * @return Restriction(s)
     */
    public List<NamedParameter> getRestrictions() {
        // Returns the stored list itself, which may be null when no restrictions element was
        // parsed.
        return channelRestrictions;
    }

    /**
     * Set Restriction(s) associated with channel.
     * 
     * @param channelRestrictions
     *            Restriction(s)
     */
    public void setRestrictions(List<NamedParameter> channelRestrictions) {
        // Keeps the given list rather than a copy, and null is allowed.
        this.channelRestrictions = channelRestrictions;
    }

    /**
     * Get channel name.
     * 
     * @return Channel name
     */
    public String getName() {
        // Null when the XML carried no name element.
        return channelName;
    }

    /**
     * Get channel NPVR subscribe sign
     * 
     * @return Channel NPVR subscribe sign
     */
    public int getNpvrSubscribed() {
        // Returns the raw stored value, which may be something other than 0 or 1 if it came from
        // the XML or the int setter.
        return channelNpvrSubscribed;
    }

    /**
     * Set channel NPVR subscribe sign.
     * 
     * @param channelNpvrSubscribed
     *            Channel NPVR subscribe sign
     */
    public void setNpvrSubscribed(int channelNpvrSubscribed) {
        // Stores the raw value with no range check. Only 1 makes isNpvrSubscribed return true. For
        // example, 2 is kept as 2, but isNpvrSubscribed reports false.
        this.channelNpvrSubscribed = channelNpvrSubscribed;
    }

    @Override
    public String toString() {
        // Only the id and name appear. For example, id 12 and name News gives <Channel: 12,
        // 'News'>. A null field prints as the word null.
        return "<Channel: " + channelId + ", '" + channelName + "'>";
    }

    /**
     * Zero means the parcel written by writeToParcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format that the Parcel constructor reads back. Keep the
        // two lists in step: strings, then two lists, then ints, then booleans, then parcelables,
        // then two lists.
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeString(channelIntroduce);
        dest.writeString(channelMulticastSourceIp);
        dest.writeString(channelPipMulticastIp);
        dest.writeString(channelPipMulticastSourceIp);
        dest.writeString(channelNumber);
        dest.writeString(channelPlayUrl);
        dest.writeString(channelLanguages);
        dest.writeString(channelMediaId);
        dest.writeString(channelPrice);
        dest.writeString(channelSupportTerminal);
        dest.writeString(channelBlockedNetwork);
        dest.writeString(channelInCondition);

        dest.writeList(channelRestrictions);
        dest.writeList(channelSubscribeType);

        dest.writeInt(channelPipFccEnable);
        dest.writeInt(channelPipMulticastPort);
        dest.writeInt(channelStatus);
        dest.writeInt(channelFccEnable);
        dest.writeInt(channelBitrate);
        dest.writeInt(channelDefinition);
        dest.writeInt(channelPreviewLength);
        dest.writeInt(channelPreviewCount);
        dest.writeInt(channelPltvLength);
        dest.writeInt(channelRatingId);
        dest.writeInt(channelRrecordLength);
        dest.writeInt(channelSlsType);
        dest.writeInt(channelPipBitrate);
        dest.writeInt(channelMacrovision);
        dest.writeInt(channelStaticTimes);
        dest.writeInt(channelAverageScore);
        dest.writeInt(channelNpvrLength);
        dest.writeInt(channelNpvrSubscribed);
        dest.writeInt(channelFileFormat);
        dest.writeInt(channelCgmsa);

        // writeValue adds a type tag before each boolean, so these must be read back with
        // readValue, not readInt. Their order must match the reads in the Parcel constructor
        // exactly.
        dest.writeValue(channelHaspIp);
        dest.writeValue(channelEncrypt);
        dest.writeValue(channelIsCpvr);
        dest.writeValue(channelPreviewEnable);
        dest.writeValue(channelIsPltv);
        dest.writeValue(channelIstTod);
        dest.writeValue(channelIsLocalTimeshift);
        dest.writeValue(channelIsFavorited);
        dest.writeValue(channelIsSubscribed);
        dest.writeValue(channelIsPpv);
        dest.writeValue(channelCpvrSubscribed);
        dest.writeValue(channelPltvSubscribed);
        dest.writeValue(channelLocalTimeshiftSubscribed);
        dest.writeValue(channelTvodSubscribed);
        dest.writeValue(channelHdcpEnable);
        dest.writeValue(channelIsNpvr);
        dest.writeValue(channelPlayEnable);

        // The flags passed in are forwarded so nested parcelables receive the same write context
        // as this channel.
        dest.writeParcelable(channelPicture, flags);
        dest.writeParcelable(channelContentType, flags);
        dest.writeParcelable(channelLogo, flags);
        // Device groups and category ids come last. They must stay last here and in the Parcel
        // constructor.
        dest.writeList(channelDeviceGroups);
        dest.writeList(categoryIds);
    }

    @Override
    public String getFavoriteContentId() {
        // Supplies the favorite id from the channel id, so it is null when the XML had no id
        // element.
        return channelId;
    }

    @Override
    public ContentType getFavoriteContentType() {
        // Supplies the favorite type from the parsed type element. It may be null when that
        // element is absent.
        return channelContentType;
    }
}
