package com.huawei.videocloud.ui.content.secondary.download.bean;

/**
 * One download read from the ';'-separated config string that DownloadInfoTask builds: name,
 * type, url, poster, title, rent period, vod id, the "isGone" flag, father vod id and name, then
 * the offsets of the first two chapters. A missing field reads as "".
 */
public final class Media {
    public String name;
    public String type;
    public String url;
    public String poster;
    public String title;
    public String rentPeriod;
    public String vodId;
    public String isGone;
    public String fatherVodId;
    public String fatherVodName;
    public String startOffTime;
    public String offTime;

    public Media(String content) {
        // Limit -1 keeps trailing empty fields: "a;b;;" gives four fields, not two.
        String[] fields = content.split(";", -1);
        name = field(fields, 0);
        type = field(fields, 1);
        url = field(fields, 2);
        poster = field(fields, 3);
        title = field(fields, 4);
        rentPeriod = field(fields, 5);
        vodId = field(fields, 6);
        isGone = field(fields, 7);
        fatherVodId = field(fields, 8);
        fatherVodName = field(fields, 9);
        startOffTime = field(fields, 10);
        offTime = field(fields, 11);
    }

    private static String field(String[] fields, int index) {
        // A short string gives "" for the missing fields instead of throwing.
        return index < fields.length ? fields[index] : "";
    }
}
