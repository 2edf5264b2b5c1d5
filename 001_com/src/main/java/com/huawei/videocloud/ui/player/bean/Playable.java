/*
 * Wraps the content to be played: a VOD with its paired VOD and episode list, or a channel, play
 * bill or PVR task, plus the start position and playback flags. It implements Parcelable so it can
 * be passed between Android components. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. Two static helpers read the bookmark start and end times from the
 * current session's custom config and return them in milliseconds.
 */
package com.huawei.videocloud.ui.player.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.CustomConfig;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.bean.PvrTask;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * 类说明： 封装了需要播放的视频内容
 */
public class Playable implements Parcelable {

    /**
     * Public fields are filled by callers directly. Only the private pvrTask and restricted fields
     * have no accessor here and are set only by unparcelling.
     */
    public VideoEnum videoType;
    public Vod vod;
    public Channel channel;
    public PlayBill playBill;
    public String sourceId;

    private PvrTask pvrTask;
    private boolean restricted;
    public int position = 0;
    public boolean offline;
    public boolean fullScreen = false;

    public boolean autoPlay = false;

    public String title;

    public List<Vod> vodList;

    public Vod pairedVod;

    public Playable() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field means
     * changing both methods at the same position, or every later field is read from the wrong
     * bytes.
     */
    public Playable(Parcel in) {
        videoType = in.readParcelable(VideoEnum.class.getClassLoader());
        sourceId = in.readString();
        position = in.readInt();
        vod = in.readParcelable(Vod.class.getClassLoader());
        pairedVod = in.readParcelable(Vod.class.getClassLoader());
        // readArrayList gives back an untyped list whose elements are unmarshalled with the Vod
        // class loader. A null list written by writeList comes back as null.
        vodList = in.readArrayList(Vod.class.getClassLoader());
        channel = in.readParcelable(Channel.class.getClassLoader());
        playBill = in.readParcelable(PlayBill.class.getClassLoader());
        pvrTask = in.readParcelable(PvrTask.class.getClassLoader());
        // The booleans are written with writeValue, so they are read back with readValue and
        // unboxed through a Boolean cast.
        restricted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        offline = (Boolean) in.readValue(Boolean.class.getClassLoader());
        autoPlay = (Boolean) in.readValue(Boolean.class.getClassLoader());
        title = in.readString();
        fullScreen = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * The Android framework looks up this static CREATOR field by name to rebuild Playable
     * instances and arrays from a Parcel.
     */
    public static final Creator<Playable> CREATOR = new Creator<Playable>() {
        @Override
        public Playable createFromParcel(Parcel in) {
            return new Playable(in);
        }

        @Override
        public Playable[] newArray(int size) {
            return new Playable[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(videoType, flags);
        dest.writeString(sourceId);
        dest.writeInt(position);
        dest.writeParcelable(vod, flags);
        dest.writeParcelable(pairedVod, flags);
        dest.writeList(vodList);
        dest.writeParcelable(channel, flags);
        dest.writeParcelable(playBill, flags);
        dest.writeParcelable(pvrTask, flags);
        // writeValue boxes each primitive boolean, which matches the readValue cast in the
        // constructor.
        dest.writeValue(restricted);
        dest.writeValue(offline);
        dest.writeValue(autoPlay);
        dest.writeString(title);
        dest.writeValue(fullScreen);
    }
    /**
     * Returns the configured bookmark end time in milliseconds, or 0 when there is no session, no
     * custom config, a null or empty value, or text that is not an integer. For example, a
     * configured "30" gives 30 * 1000 = 30000.
     */
    public static int getBookmarkEndTime() {
        int endTime = 0;
        Session session = SessionService.getInstance().getSession();
        // load the BookmarkEndTime from session
        if (session != null) {
            CustomConfig customConfig = session.getCustomConfig();
            if (customConfig != null && customConfig.getBookmarkEndtime() != null && !customConfig.getBookmarkEndtime().isEmpty()) {
                try {
                    endTime = Integer.parseInt(customConfig.getBookmarkEndtime()) * 1000;
                } catch (NumberFormatException e) {
                    // A parse failure is only logged, and the method falls back to the initial 0.
                    Logger.e("Playable", "getBookEndTime  parseInt BookmarkEndTime has error " + e.getMessage());
                }
            }
        }
        return endTime;
    }
    /**
     * Mirrors getBookmarkEndTime for the start value. A configured "5" yields 5000, and a missing
     * or non-numeric value yields 0.
     */
    public static int getBookmarkStartTime() {
        int startTime = 0;
        Session session = SessionService.getInstance().getSession();
        // load the BookmarkStartTime from session
        if (session != null) {
            CustomConfig customConfig = session.getCustomConfig();
            if (customConfig != null && customConfig.getBookmarkStarttime() != null && !customConfig.getBookmarkStarttime().isEmpty()) {
                try {
                    startTime = Integer.parseInt(customConfig.getBookmarkStarttime()) * 1000;
                } catch (NumberFormatException e) {
                    Logger.e("Playable", "getBookStartTime  parseInt BookmarkStartTime has error " + e.getMessage());
                }
            }
        }
        return startTime;
    }
}
