package com.huawei.PEPlayerInterface;

/**
 * Data the engine hands out through pePlayer_GetData; the ordinal is the key sent to it.
 */
public enum PEDataType {
    /**
     * The ordinal is the key sent to the engine, so add new values only at the end.
     */
    PE_DATA_TYPE_VIDEO_FRAME
}
