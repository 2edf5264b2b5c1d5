package com.huawei.videocloud.logic.impl.player.core.orientation;

/**
 * The bookmark manager slot of a PlayerCore; MainPlayer clears it for every start.
 */
public final class UserInfoHolder {
}
