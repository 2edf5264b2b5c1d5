package com.huawei.playerinterface.version;

/**
 * PlayerVersion
 */
public final class PlayerVersion
{
    /**
     * player version
     */
    public static final String PLAYER_VERSION = "20.0.19.25";

    /**
     * get the version string
     *
     * @return version string
     */
    public static String getVersion()
    {
        // Unlike the inlined constant, this returns this class's current value.
        return PLAYER_VERSION;
    }
}
