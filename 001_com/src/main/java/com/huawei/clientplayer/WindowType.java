package com.huawei.clientplayer;

/**
 * The popup windows DisPlayController keeps over a player view.
 */
public enum WindowType {
    /**
     * Declaration order sets ordinal(): SUBTITLE is 0, FINGER_PRINT is 1.
     */
    SUBTITLE,
    FINGER_PRINT
}
