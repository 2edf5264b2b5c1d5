/*
 * Sorts the given streams into four bands by the number after "x" in each resolution, and in each
 * band records the array index of the smallest stream. The constructor does all the work, so the
 * public index fields are final once it returns; an index of -1 means no stream fell in that band,
 * and an empty array leaves all four at -1.
 */
package com.huawei.videocloud.ui.content.secondary.download.bean;

import com.huawei.videocloud.framework.utils.MathUtils;

public final class DefinitionSelector {
    /**
     * Index into the constructor's array of the smallest stream below 300, or -1.
     */
    public int lowIndex = -1;
    /**
     * Size of the stream at lowIndex; it is meaningful only while lowIndex is not -1.
     */
    private long lowMinSize;
    public int midIndex = -1;
    private long midMinSize;
    public int highIndex = -1;
    private long highMinSize;
    public int otherIndex = -1;
    private long otherMinSize;

    public DefinitionSelector(StreamInfo[] streamInfos) {
        chooseByDefinition(streamInfos);
    }

    private void chooseByDefinition(StreamInfo[] streamInfos) {
        for (int i = 0; i < streamInfos.length; i++) {
            String resolution = streamInfos[i].resolution;
            // Takes the text after the first "x", so "1280x720" gives 720 (high band) and
            // "640x360" gives 360 (mid band). Without an "x", indexOf returns -1 and the whole
            // string is parsed, with 0 as the fallback, which puts it in the low band.
            int resolutionValue = MathUtils.parseInt(resolution.substring(resolution.indexOf("x") + 1), 0);
            StreamInfo info = streamInfos[i];
            if (resolutionValue < 300) {// low
                if (-1 != lowIndex) {
                    // Strict less-than keeps the earlier stream when two sizes are equal.
                    if (info.size < lowMinSize) {
                        lowIndex = i;
                        lowMinSize = info.size;
                    }
                } else {
                    lowIndex = i;
                    lowMinSize = info.size;
                }
            } else if (resolutionValue < 600) {
                if (-1 != midIndex) {// mid
                    if (info.size < midMinSize) {
                        midIndex = i;
                        midMinSize = info.size;
                    }
                } else {
                    midIndex = i;
                    midMinSize = info.size;
                }
            } else if (resolutionValue < 900) {// high
                if (-1 != highIndex) {
                    if (info.size < highMinSize) {
                        highIndex = i;
                        highMinSize = info.size;
                    }
                } else {
                    highIndex = i;
                    highMinSize = info.size;
                }
            } else if (-1 != otherIndex) {// other
                if (info.size < otherMinSize) {
                    otherIndex = i;
                    otherMinSize = info.size;
                }
            } else {
                otherIndex = i;
                otherMinSize = info.size;
            }
        }
    }

}
