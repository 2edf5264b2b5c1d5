/*
 * Builds a content detail query that groups content ids by kind into separate vod, channel,
 * category, vas and playbill elements. It is serialized by Simple XML as a ContentDetailReq root
 * and passed between components as a Parcelable. Each id group is held as a single String, either
 * produced by CollectionUtils.listToString or supplied already joined. setDetailContentList sorts
 * a mixed content list into the groups and fills all five at once. The parcel constructor reads
 * fields in the order writeToParcel writes them, after the base fields.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.ability.util.CollectionUtils;
import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.mem.bean.Content;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 内容详情请求实体对象
 */
@Root(name = "ContentDetailReq", strict = false)
public class ContentDetailRequest extends BaseRequest implements Parcelable {

    /**
     * Holds ids already joined into one String; the List setters do the joining, and there is no
     * reverse conversion here.
     */
    @Element(name = "vod", required = false)
    private String vodIdList;

    @Element(name = "channel", required = false)
    private String channelIdList;

    @Element(name = "category", required = false)
    private String categoryIdList;

    @Element(name = "vas", required = false)
    private String vasIdList;

    @Element(name = "playbill", required = false)
    private String playbillIdList;

    @Element(name = "idType", required = false)
    private Integer idType;

    /**
     * Optional and boxed; when left null it is omitted from the XML.
     */
    @Element(name = "filterType", required = false)
    private Integer filterType;

    /**
     * @return Integer filter type
     */
    public Integer getFilterType() {
        return filterType;
    }

    /**
     * set filterType
     * @param filterType filter type
     */
    public void setFilterType(Integer filterType) {
        this.filterType = filterType;
    }

    /**
     * Constructor
     */
    public ContentDetailRequest() {

    }

    public ContentDetailRequest(Parcel in) {
        super(in);
        this.vodIdList = in.readString();
        this.channelIdList = in.readString();
        this.categoryIdList = in.readString();
        this.vasIdList = in.readString();
        this.playbillIdList = in.readString();
        // Read in the same order writeToParcel writes: the five id strings, then idType, then
        // filterType.
        this.idType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filterType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * 属性Setter，设置vod类型id列表
     *
     * @param list List
     */
    public void setVodIdList(List<String> list) {
        this.vodIdList = CollectionUtils.listToString(list);
    }

    /**
     * 属性Setter，设置channel类型id列表
     *
     * @param idList channel id list
     */
    public void setChannelIdString(String idList) {
        // Stores the string as given, bypassing listToString, so the caller must supply it already
        // in the joined form.
        this.channelIdList = idList;
    }

    /**
     * 属性Setter，设置channel类型id列表
     *
     * @param list List<String>
     */
    public void setChannelIdList(List<String> list) {
        this.channelIdList = CollectionUtils.listToString(list);
    }

    public void setCategoryIdList(List<String> list) {
        this.categoryIdList = CollectionUtils.listToString(list);
    }

    public void setVasIdList(List<String> list) {
        this.vasIdList = CollectionUtils.listToString(list);
    }

    /**
     * 属性Setter，设置节目单id列表
     *
     * @param list List
     */
    public void setPlaybillIdList(List<String> list) {
        this.playbillIdList = CollectionUtils.listToString(list);
    }

    /**
     * setPlaybillIds
     *
     * @param playbillIdList playbill id list
     */
    public void setPlaybillIds(String playbillIdList) {
        this.playbillIdList = playbillIdList;
    }


    /**
     * @return 返回 id类型
     */
    public int getIdType() {
        // Unboxes idType, so it throws NullPointerException if idType was never set, as after the
        // no-argument constructor.
        return this.idType;
    }

    /**
     * 属性Setter，设置 idType
     *
     * @param idType id type
     */
    public void setIdType(int idType) {
        this.idType = idType;
    }

    /**
     * Overwrites all five id groups, including ones that get an empty list, so values set earlier
     * through setChannelIdString or setPlaybillIds are replaced.
     */
    public void setDetailContentList(List<Content> mContentsList) {
        //List to holder vod_id
        List<String> vodList = new ArrayList<>(8);
        //List to holder live_id
        List<String> liveList = new ArrayList<>(8);
        //List to holder program_id
        List<String> playProgramList = new ArrayList<>(8);
        //List to holder category_id
        List<String> categoryList = new ArrayList<>(8);
        //List to holder vas_id
        List<String> vasList = new ArrayList<>(8);

        //for traversal content list
        for (Content content:mContentsList) {
            // A content with a null type makes this enum switch throw NullPointerException; a null
            // list throws before the loop starts.
            switch (content.getContentType()) {
                // VOD and VIDEO_VOD share the vod group, as CHANNEL and VIDEO_CHANNEL share the
                // channel group; for example VOD a, CHANNEL b, VIDEO_VOD c give vod ids [a, c] and
                // channel ids [b].
                case VOD:
                case VIDEO_VOD:
                    vodList.add(content.getId());
                    break;
                case CHANNEL:
                case VIDEO_CHANNEL:
                    liveList.add(content.getId());
                    break;
                case PROGRAM:
                    playProgramList.add(content.getId());
                    break;
                case SUBJECT:
                    categoryList.add(content.getId());
                    break;
                case VAS:
                    vasList.add(content.getId());
                    break;
                // Types not listed here are dropped without error.
                default:
                    break;
            }
        }
        //set content list
        setVodIdList(vodList);
        setChannelIdList(liveList);
        setPlaybillIdList(playProgramList);
        setCategoryIdList(categoryList);
        setVasIdList(vasList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.vodIdList);
        dest.writeString(this.channelIdList);
        dest.writeString(this.categoryIdList);
        dest.writeString(this.vasIdList);
        dest.writeString(this.playbillIdList);
        // writeValue keeps a null idType or filterType as null when the parcel constructor reads
        // it back with readValue.
        dest.writeValue(this.idType);
        dest.writeValue(this.filterType);
    }

    public static final Creator<ContentDetailRequest> CREATOR = new Creator<ContentDetailRequest>() {
        @Override
        public ContentDetailRequest createFromParcel(Parcel in) {
            return new ContentDetailRequest(in);
        }

        @Override
        public ContentDetailRequest[] newArray(int size) {
            return new ContentDetailRequest[size];
        }
    };
}
