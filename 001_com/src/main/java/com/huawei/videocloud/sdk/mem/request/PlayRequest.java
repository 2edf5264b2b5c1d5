/*
 * Describes one unicast play call, made of a content id, a media id and a play type. Simple XML
 * serializes it under PlayReq, and it passes between components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same three fields, in the same order, after
 * BaseRequest's part.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 单播播放请求：内容、媒体文件及播放类型.
 */
@Root(name = "PlayReq", strict = false)
public class PlayRequest extends BaseRequest implements Parcelable {

    /**
     * 栏目或点播的唯一标识
     */
    @Element(name = "contentid", required = false)
    private String contentId;

    /**
     * 点播内容（媒体文件）的唯一标识
     */
    @Element(name = "mediaid", required = false)
    private String mediaId;

    /**
     * 播放类型
     */
    @Element(name = "playtype", required = false)
    private int playType;

    /**
     * Leaves all fields unset; playType is a primitive, so it is still written to XML as 0.
     */
    public PlayRequest() {
    }

    /**
     * @param contentId 栏目或点播的唯一标识
     * @param mediaId 点播内容的唯一标识
     * @param playType 播放类型
     */
    public PlayRequest(String contentId, String mediaId, int playType) {
        super();
        this.contentId = contentId;
        this.mediaId = mediaId;
        this.playType = playType;
    }

    /**
     * The order must match writeToParcel: base fields, then contentId, mediaId and playType.
     * Reordering either side shifts every value read after it.
     */
    public PlayRequest(Parcel in) {
        super(in);
        contentId = in.readString();
        mediaId = in.readString();
        playType = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(contentId);
        dest.writeString(mediaId);
        dest.writeInt(playType);
    }

    public static final Parcelable.Creator<PlayRequest> CREATOR = new Creator<PlayRequest>() {
        public PlayRequest[] newArray(int size) {
            return new PlayRequest[size];
        }

        public PlayRequest createFromParcel(Parcel source) {
            return new PlayRequest(source);
        }
    };
}
