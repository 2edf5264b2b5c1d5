package com.huawei.videocloud.adapter.db.model;

/**
 * A row of the local watch history (HistoryDatabase's "history" table): the VOD watched, where
 * playback stopped and whether the row was synced to the server. Values are kept as the table's
 * text: bookmarkJson is the entry as JSON (JsonUtil, ComboBookmark), progressTime the position in
 * seconds, hasLogin "1" once the server has the entry, hasDelete "1" for an entry deleted offline
 * whose delete is still to be sent.
 */
public class BookmarkRecord {
    /**
     * Fields start null and nothing here checks them, neither the "1" flags nor the number in
     * progressTime.
     */
    public String vodId;
    public String bookmarkJson;
    public String contentId;
    public String fatherId;
    public String progressTime;
    public String bookmarkType;
    public String hasLogin;
    public String hasDelete;
    public String userId;
}
