package com.huawei.PEPlayerInterface;

/**
 * Aspect ratio of the rendered picture: mode 0 keeps the source ratio, 1 fills the display and 2
 * uses widthRatio:heightRatio.
 */
public class PEAspectRatio {

    public int mode;
    /**
     * Read only in mode 2, as widthRatio:heightRatio, e.g. 16:9.
     */
    public int heightRatio;
    public int widthRatio;
}
