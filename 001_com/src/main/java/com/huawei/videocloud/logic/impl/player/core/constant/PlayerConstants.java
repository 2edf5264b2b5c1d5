/*
 * Lazily created singleton that holds an int array; getValues hands out a clone, so callers cannot
 * change the array the instance keeps.
 */
package com.huawei.videocloud.logic.impl.player.core.constant;

public final class PlayerConstants {

    private final int[] values = new int[0];
    private static PlayerConstants instance;


    private PlayerConstants() {

    }

    public static synchronized PlayerConstants getInstance() {
        if (instance == null) {
            instance = new PlayerConstants();
        }
        return instance;
    }

    public final int[] getValues() {
        return values.clone();
    }
}
