/*
 * Callbacks through which PlayController reports a play result: success, failure, or an error with
 * a return code.
 */
package com.huawei.videocloud.adapter.controller.play;

import com.huawei.videocloud.sdk.mem.response.PlayResponse;

public interface PlayCallback {
    void onPlaySuccess2(PlayResponse response);

    void onPlayFailed();

    void onPlayError(String memType, long retCode);
}
