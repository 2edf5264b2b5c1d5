package com.huawei.videocloud.ui.content.secondary.download.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The download definitions: per band of the resolution's height (below 300, 600, 900, above) the
 * smallest stream; a band with none stays -1.
 */
public class DefinitionSelectorTest {

    @Test
    public void eachBandTakesItsSmallestStream() {
        // The heights are 270, 720, 720 and 1080. Both 720 streams fall in the 600 to 900 band,
        // and the 700 stream at index 2 beats the 900 one. No height falls between 300 and 600.
        DefinitionSelector selector = new DefinitionSelector(new StreamInfo[] {
            stream("1280x720", 900), stream("480x270", 300), stream("1280x720", 700), stream("1920x1080", 2000)});
        assertEquals(1, selector.lowIndex);
        assertEquals(-1, selector.midIndex);
        assertEquals(2, selector.highIndex);
        assertEquals(3, selector.otherIndex);
    }

    private static StreamInfo stream(String resolution, long size) {
        StreamInfo info = new StreamInfo();
        info.resolution = resolution;
        info.size = size;
        return info;
    }
}
