/*
 * Holds the width, height and pixel format of a render area as public fields, with accessors and a
 * toString for logging.
 */
package com.huawei.PEPlayerInterface;

/**
 * Size and pixel format of the display area the engine renders into.
 */
public class PEDisplay {

    public int width;
    public int height;
    public int pixFormat;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPixFormat(int pixFormat) {
        this.pixFormat = pixFormat;
    }

    /**
     * For example, 1280 by 720 with pixFormat 0 prints "PEDisplay 1280x720 pixFormat:0".
     */
    @Override
    public String toString() {
        return "PEDisplay " + width + "x" + height + " pixFormat:" + pixFormat;
    }
}
