package com.huawei.playerinterface.parameter;

/**
 * Values a player answers through getProperties. value is the value's number across the player
 * service, and peKey the engine's key for the values the player reads straight from it (0 for the
 * ones it works out itself).
 */
public enum HAGetParam {
    /** Boolean. */
    IS_PLAYING(1, 0),
    /** Ms. */
    CURRENT_POSITION(2, 0),
    /** Ms. */
    MEDIA_DURATION(3, 0),
    MEDIA_WIDTH(4, 0),
    MEDIA_HEIGHT(5, 0),
    /** Buffered play time ahead of the position, ms. */
    BUFFER_LENTH(6, 209520535),
    /** Bitrate playing now, bits per second. */
    PLAY_BITRATE(7, 442118945),
    /** Languages of the audio tracks (String[]). */
    AUDIO_TRACK_INFO(8, 192505694),
    /** Index of the audio track playing. */
    PRESENT_AUDIO(9, 442119182),
    VIDOE_FPS(10, 192514007),
    I_FRAME_NUM(11, 210077655),
    VIDEO_DROPPED_FRAMES(12, 240768654),
    VIDEO_INFO_FPS(13, 540608279),
    SMPTE_SWITCH_STATUS(14, 292910744),
    CC_PRESENT_CCID(15, 288675664),
    CC_SWITCH(16, 288674646),
    DOLBY_DAA_END_POINT(17, 240698255),
    DOLBY_DAA_DAP_ONOFF(18, 240698265),
    DOLBY_DAA_DIALOG_ENHANCEMENT(19, 240698330),
    GET_QP_FOR_UVMOS(20, 323012696),
    /** Play time the subtitles follow, ms. */
    GET_PLAYING_TIME(21, 292910928),
    /** Wall-clock time of the picture playing (Long, ms). */
    PLAYING_ABSOLUTE_TIME(22, 442119204),
    /** Next one-key diagnose record, empty when none is waiting. */
    ONE_KEY_DATA(23, 442118878),
    /** Language of the subtitle track shown. */
    PRESENT_SUBTITLE(24, 0),
    /** Languages of the subtitle tracks (String[]). */
    SUBTITLES_TRACK_INFO(25, 0),
    /**
     * From PRESENT_SUBTITLE on, peKey is 0: the player works these values out itself.
     */
    SMPTE_PRESENT_ID(26, 0),
    SMPTE_SUBTITLE_DATA(27, 0),
    CC_SUBTITLE_DATA(28, 0),
    REAL_TIME_BITRATE(29, 0),
    MEDIA_CODEC_TYPE(30, 0),
    PLAYER_VERSION(31, 0),
    /** Bitrates of the stream (int[]). */
    MEDIA_BITRATES(32, 0),
    DOWNLOAD_SPEED(33, 0),
    DOWNLOADED_SIZE(34, 0),
    /** The engine's state. */
    PRESENT_STATE(35, 0),
    BITRATE_NUMBER(36, 0),
    ORIGINAL_URL(37, 0),
    FINAL_URL(38, 0),
    /** The VIDEO_TYPE set. */
    PLAY_TYPE(39, 0),
    /** Index of the playing bitrate in MEDIA_BITRATES. */
    BITRATE_IDENTIFIER(40, 0),
    PLAYER_RECEIVED_BYTE_NUMBER(41, 0),
    PLAYER_CHUNCK_SOURCE_IP(42, 0),
    PLAYER_CHUNCK_SOURCE_PORT(43, 0),
    PLAYER_CHUNCK_SOURCE_HOST(44, 0),
    MEDIA_PLAYING_STATUS(45, 0),
    LAST_ERROR(46, 0),
    FIRST_PACKAGE_TIME(47, 0),
    GET_VIDEO_FRAM(48, 0),
    /**
     * Values run from 1 to 49 without gaps, in declaration order; a new value takes 50.
     */
    GET_CURRENT_DECODETYPE(49, 0);

    /**
     * Clients send this as the key of getParameter, so each value must stay unique and unchanged
     * on both sides.
     */
    private final int value;
    /**
     * 0 means the engine has no key for this value. A non-zero key goes to the engine as it
     * stands.
     */
    private final int peKey;

    HAGetParam(int value, int peKey) {
        this.value = value;
        this.peKey = peKey;
    }

    public int getValue() {
        return value;
    }

    public int getPeKey() {
        return peKey;
    }
}
