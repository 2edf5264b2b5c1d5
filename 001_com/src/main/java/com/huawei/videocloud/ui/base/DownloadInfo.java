package com.huawei.videocloud.ui.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of a download as the download notification shows it; travels in the notification's
 * bundle under "notify_download_key".
 */
public class DownloadInfo implements Parcelable {
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            // Reads title, content, progress, speed and state, which is the order writeToParcel
            // writes them.
            DownloadInfo info = new DownloadInfo();
            info.title = in.readString();
            info.content = in.readString();
            info.progress = in.readInt();
            info.speed = in.readInt();
            info.state = in.readInt();
            return info;
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /**
     * Name of the downloading content.
     */
    public String title;

    /**
     * Text of the notification.
     */
    public String content;

    /**
     * Progress in percent.
     */
    public int progress;

    /**
     * Download speed.
     */
    public int speed;

    /**
     * 2 while downloading, 16 when finished.
     */
    public int state;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with createFromParcel. Changing one without the other misreads
        // every later field.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(progress);
        dest.writeInt(speed);
        dest.writeInt(state);
    }
}
