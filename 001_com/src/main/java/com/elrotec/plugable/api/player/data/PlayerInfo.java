/*
 * Describes what to play: a content type fixed at creation, a content id and a list of media
 * files. Instances come only from create, because the constructor is private.
 */
package com.elrotec.plugable.api.player.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放的内容：类型、内容标识和媒体文件.
 */
public class PlayerInfo {

    private final PlayerType playerType;

    /**
     * An empty string rather than null until setContentId is called.
     */
    private String contentId = "";

    private List<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();

    private PlayerInfo(PlayerType playerType) {
        this.playerType = playerType;
    }

    /**
     * @param playerType 内容的类型
     * @return 该类型的播放内容，内容标识为空
     */
    public static PlayerInfo create(PlayerType playerType) {
        return new PlayerInfo(playerType);
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public List<MediaInfo> getMediaInfoList() {
        return mediaInfoList;
    }

    /**
     * Replaces the list outright, so passing null here makes getMediaInfoList return null.
     */
    public void setMediaInfoList(List<MediaInfo> mediaInfoList) {
        this.mediaInfoList = mediaInfoList;
    }
}
