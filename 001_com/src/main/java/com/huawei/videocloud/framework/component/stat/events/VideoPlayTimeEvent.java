package com.huawei.videocloud.framework.component.stat.events;

/**
 * Stat event for the time a video was watched; all values are reported as strings.
 */
public class VideoPlayTimeEvent extends BaseEvent {
    private String userType; // user type
    private String source; // where the play was started
    private String playTime; // time watched
    private String bitrate; // bitrate played
    private String movieType; // movie, series or playlet
    private String movieName; // title
    /**
     * Here this is the content id itself, not a series id as in CacheVideoEvent.
     */
    private String id; // content id
    /**
     * categoryId and categoryName give the category the play started from.
     */
    private String categoryId; // category the title was played from
    private String categoryName; // name of that category

    public String getUserType() {
        return userType;
    }

    public String getSource() {
        return source;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getMovieType() {
        return movieType;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String getEventName() {
        // This is the event id for watched video time.
        return "video_play_time";
    }
}
