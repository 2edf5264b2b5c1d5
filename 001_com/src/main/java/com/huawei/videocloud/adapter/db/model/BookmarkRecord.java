package com.huawei.videocloud.adapter.db.model;

/**
 * A row of the local watch history (HistoryDatabase's "history" table): the VOD watched, where
 * playback stopped and whether the row was synced to the server. Values are kept as the table's
 * text.
 */
public class BookmarkRecord {
    public String vodId;
    public String serializableStr;
    public String contentId;
    public String fatherId;
    public String progressTime;
    public String bookmarkType;
    public String hasLogin;
    public String hasDelete;
    public String userId;
}
