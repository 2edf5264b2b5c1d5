package com.huawei.PEPlayerInterface;

/**
 * Receives the subtitle cues the engine decodes for the selected subtitle track.
 */
public interface OnPEPlayerSubtitleListener {
    /**
     * num is passed along with the array; read cues up to num.
     */
    void onPEPlayerSubtitle(PESubtitle[] subtitles, int num);
}
