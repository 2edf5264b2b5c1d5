package com.huawei.playerinterface;

/**
 * Streaming protocol of a play URL (see DmpFactory.parserUrl): anything not HSS or DASH plays as
 * HLS.
 */
public enum NetMedia {
    /**
     * HLS is also the kind given to any URL that is recognised as neither HSS nor DASH.
     */
    HLS,
    HSS,
    DASH
}
