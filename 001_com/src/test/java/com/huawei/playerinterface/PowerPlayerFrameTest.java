package com.huawei.playerinterface;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A video frame snapshot's pixels as the player converts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PowerPlayerFrameTest {
    @Test
    public void aRedFrameStaysRed() {
        // 4x2 luma 76, then the V and the U plane: full V, neutral U
        byte[] yuv = new byte[] {76, 76, 76, 76, 76, 76, 76, 76, (byte) 255, (byte) 255, (byte) 128, (byte) 128};
        int[] argb = new int[8];
        Arrays.fill(argb, 0xFFFE004C);
        assertEquals(Arrays.toString(argb), Arrays.toString(PowerPlayer.convertYUV420_NV21toARGB8888(yuv, 4, 2)));
    }
}
