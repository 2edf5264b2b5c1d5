/*
 * Maps the UI play types onto the player's VideoEnum values; the mapping is static, so it needs no
 * instance, while getInstance lazily creates one shared object.
 */
package com.huawei.videocloud.logic.impl.player.right.playtype;

import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.logic.impl.player.right.data.UIPlayType;

public final class PlayTypeConverter
{
    private static volatile PlayTypeConverter instance;

    private PlayTypeConverter(){}

    public static PlayTypeConverter getInstance()
    {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null)
        {
            synchronized (PlayTypeConverter.class)
            {
                if (null == instance)
                {
                    instance = new PlayTypeConverter();
                }
            }
        }
        return instance;
    }

    public static VideoEnum toVideoEnum(UIPlayType type)
    {
        switch (type)
        {
            case SERIES:
                return VideoEnum.SERIES;
            case TRAILER:
                return VideoEnum.CLIPS;
            case CHANNEL:
                return VideoEnum.TV;
            case TVOD:
                return VideoEnum.TVOD;
            case NPVR:
                return VideoEnum.NPVR;
            default:
                return VideoEnum.VOD;
        }
    }
}
