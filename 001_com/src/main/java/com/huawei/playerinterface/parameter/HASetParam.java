package com.huawei.playerinterface.parameter;

import android.graphics.Rect;

import com.huawei.PEPlayerInterface.PEScaling;
import com.huawei.PEPlayerInterface.PEVisualization;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.vr.VRPosition;

/**
 * Settings a player takes through setProperties. value is the setting's number across the player
 * service, valueType the class its value must have exactly, and peKey the engine's key for the
 * settings the player passes straight on to it (0 for the ones it handles itself).
 */
public enum HASetParam {
    /** 1 lets the engine adapt decoding to the device's performance. */
    PERFORMANCE_ADAPTIVE(1, Integer.class, 540608280),
    /** 1 reports every HTTP download (PEHttpDownInfo). */
    HTTP_MONITOR(2, Integer.class, 309978775),
    /** 1 reports every downloaded segment (PESegDownInfo). */
    SEGMENT_MONITOR(3, Integer.class, 490542999),
    /** 1 reports every bitrate switch (PEBWSwitchInfo). */
    BWSWITCH_MONITOR(4, Integer.class, 210098263),
    NETWORK_SUSPEND(5, Integer.class, 406710044),
    /** The URL to go on with after the network came back. */
    NETWORK_RESUME(6, String.class, 406710045),
    SET_LOCALCACHE(7, Integer.class, 376006120),
    SET_LOCALCACHE_PARAM(8, String.class, 376006121),
    SET_LOCALCACHE_THREAD_NUM(9, Integer.class, 376006122),
    SET_AUDIO_FADE_OUT(10, Integer.class, 188318430),
    SET_LOG_OUTPUT_DIR(11, String.class, 442045341),
    SET_LOG_LEVEL(12, Integer.class, 442045342),
    /** 0 to 100. */
    SET_VOLUME(13, Integer.class, 188318424),
    SET_VIDEO_SCALING(14, PEScaling.class, 192259022),
    SET_DOLBY_DAA_END_POINT(15, Integer.class, 240698256),
    SET_DOLBY_DAA_DAP_ONOFF(16, Integer.class, 240698266),
    SET_DOLBY_DAA_DIALOG_ENHANCEMENT(17, Integer.class, 240698331),
    SET_BUFFERING_SIZE_LIMIT(18, Integer.class, 209520285),
    /** Highest bitrate the engine may pick, bits per second. */
    MAX_PLAYER_BITRATE(19, Integer.class, 388900630),
    /** Lowest bitrate the engine may pick, bits per second. */
    MIN_PLAYER_BITRATE(20, Integer.class, 388900631),
    SET_QP_FOR_UVMOS_ENABLE(21, Integer.class, 323012697),
    /** Bitrate to start with, bits per second. */
    DEFAULT_BITRATE(22, Integer.class, 204309410),
    SWITCH_VR_PCM_DELAY(23, Integer.class, 188318431),
    SET_VR_PCM_DELAY_VALUE(24, Integer.class, 188318432),
    SET_VR_POSTURE(25, Integer.class, 558728098),
    /** 0 smooth switching, 1 immediate. */
    SWITCH_BANDWIDTH_MODE(26, Integer.class, 210098067),
    /**
     * peKey is 0 from here on: the player handles these settings itself instead of passing them to
     * the engine.
     */
    SET_THREE_TCP_THREADS(27, Integer.class, 0),
    SET_THREE_TCP_SLICE_SIZE(28, Integer.class, 0),
    /** 0 VOD, 1 live TV, 2 time shift, 3 advert. */
    VIDEO_TYPE(29, Integer.class, 0),
    /** Time-shift window, ms. */
    TSTV_LENGTH(30, Integer.class, 0),
    MAX_BITRATE(31, Integer.class, 0),
    MIN_BITRATE(32, Integer.class, 0),
    /**
     * The DRMInfo travels in a RemoteParameter, so it must be of a kind Parcel.writeValue can
     * write.
     */
    DRM(33, DRMInfo.class, 0),
    /** 0 keeps the aspect ratio, 1 fills the view. */
    SCALE_MODE(34, Integer.class, 0),
    /** Bitrate to play, 0 lets the engine choose. */
    DESIGNATED_BITRATE(35, Integer.class, 0),
    SWITCH_BANDWIDTH_SMOOTH(36, Integer.class, 0),
    /** Language of the audio track to play. */
    SWITCH_AUDIO_TRACK(37, String.class, 0),
    /** Language of the subtitle track to show, empty for none. */
    SWITCH_SUBTITLES_TRACK(38, String.class, 0),
    SET_CC_ONOFF(39, Integer.class, 0),
    /** Seconds between the server's clock and the device's. */
    TIME_DIFF_UTC(40, Long.class, 0),
    PROXY_ON(41, Integer.class, 0),
    /** Position to start playing from, ms. */
    HISTORY_PLAY_POINT(42, Integer.class, 0),
    AUDIO_PREFER_LANG(43, String.class, 0),
    TEXT_PREFER_LANG(44, String.class, 0),
    SET_PLAY_BUFFER_PARA(45, String.class, 0),
    /**
     * Must be a Float exactly: 1.0f matches, a Double 1.0 does not.
     */
    PLAY_RATE(46, Float.class, 0),
    SUBTITLE_FONT_FILE_PATH(47, String.class, 0),
    SET_CC_SUBITITLE(48, String.class, 0),
    SET_SMPTE_LANGUAGE(49, String.class, 0),
    SWITCH_SMPTE_SUBTITLE(50, String.class, 0),
    SET_VR_ASPECT(51, Float.class, 0),
    SET_SUBSCRIBE_ID(52, String.class, 0),
    SET_CONTENT_CODE(53, String.class, 0),
    SET_PHYSICAL_DEVICE_ID(54, String.class, 0),
    /** 1 blacks the picture out, 0 shows it again. */
    SET_BLACK_SWITCH(55, Integer.class, 0),
    ASPECT_RATIO_USER(56, Float.class, 0),
    HLS_LIVE_PLAYLIST_SIZE_LIMIT(57, Integer.class, 0),
    SET_VISUALIZATION(58, PEVisualization.class, 0),
    SET_BUFFERING_TIME(59, Integer.class, 0),
    SET_PE_SELECT(60, String.class, 0),
    SET_HTTP_LONG_CONNECTION(61, Integer.class, 0),
    SET_COOKIE(62, String.class, 0),
    SET_USER_AGENT(63, String.class, 0),
    SET_CLOSE_IPV6(64, Integer.class, 0),
    SET_REGIST_NOVEL(65, Integer.class, 0),
    SET_X_ONLINE(66, String.class, 0),
    USE_VR_SURFACE(67, Integer.class, 0),
    SET_VR_ROTATE(68, VRPosition.class, 0),
    SET_CDN_DISASTER_RECOVERY(69, Integer.class, 0),
    SET_NO_CACHE(70, Integer.class, 0),
    SET_SURFACE_SIZE(71, Rect.class, 0),
    /** 1 stops requesting the stream, 0 goes on. */
    STOP_REQUEST_STREAM(72, Integer.class, 0),
    DEFAULT_BUFFER_SIZE(73, Integer.class, 0),
    /** 1 shows the engine's subtitles in the app's window. */
    SET_SHOW_HARD_SUBTITLE(74, Integer.class, 0),
    /** 1 shows the fingerprint over the picture. */
    FINGER_PRINT(75, Integer.class, 0),
    /**
     * Declared String, though HAFingerPrint turns any value into text with String.valueOf.
     */
    FINGER_PRINT_CONTENT(76, String.class, 0),
    /** Seconds the fingerprint stays. */
    FINGER_PRINT_DURATION(77, Integer.class, 0),
    /** Seconds between two showings. */
    FINGER_PRINT_INTERVAL(78, Integer.class, 0),
    /** 0 or 1 opens the one-key diagnose window, any other value closes it. */
    ONE_KEY_SWITCH(79, Integer.class, 0),
    SET_VR_USE_GYROSCOPE(80, Integer.class, 0),
    SWITCH_VR_ROTATION(81, Integer.class, 0);

    private final int value;
    /**
     * Compared as the exact class, so a subclass, or any boxed type other than this one, does not
     * fit.
     */
    private final Class<?> valueType;
    private final int peKey;

    HASetParam(int value, Class<?> valueType, int peKey) {
        this.value = value;
        this.valueType = valueType;
        this.peKey = peKey;
    }

    /**
     * Numbers run from 1 to 81 in declaration order, and clients send them as the setParameter
     * key. A new setting takes 82 and must never reuse a number.
     */
    public int getValue() {
        return value;
    }

    public Class<?> getValueType() {
        return valueType;
    }

    public int getPeKey() {
        return peKey;
    }

    /**
     * The setting with this number, or null.
     */
    public static HASetParam valueOf(int value) {
        // Linear search; the first match wins, so numbers must not repeat.
        for (HASetParam item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        // Callers must check for null before switching on the result, since a switch on a null
        // enum throws NullPointerException.
        return null;
    }
}
