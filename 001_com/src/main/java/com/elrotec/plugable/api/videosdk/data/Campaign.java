/*
 * A welfare campaign with title, list image, detail page, time window and running flag. All fields
 * are read-only through getters.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 福利活动.
 */
public class Campaign implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    private String listImgUrl;

    private String detailUrl;

    /**
     * 格式yyyyMMddHHmmss.
     */
    private String startTime;

    /**
     * endTime is kept as unparsed text, like startTime.
     */
    private String endTime;

    private boolean onGoing;

    public String getTitle() {
        return title;
    }

    public String getListImgUrl() {
        return listImgUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * onGoing is a stored flag taken from the data. Nothing here derives it from startTime or
     * endTime.
     */
    public boolean isOnGoing() {
        return onGoing;
    }
}
