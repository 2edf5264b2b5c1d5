/*
 * Checks HSSPlayer.switchPEcode2Hacode, which turns an engine error code and a spec value into the
 * player's error number. Some codes give one number whatever the spec. Others choose their number
 * by the spec, and a raw code that no case covers gives -1.
 */
package com.huawei.playerinterface;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.PEPlayerInterface.PEErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The engine's error codes as the player's errors (ErrorCodeMapping).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HSSPlayerTest {
    /**
     * Passes the enum's raw code, so each test names its code by the enum constant.
     */
    private static int map(PEErrorCode code, int spec) {
        return HSSPlayer.switchPEcode2Hacode(code.getPeErroCode(), spec);
    }

    @Test
    public void codesWithAPlayerErrorOfTheirOwn() {
        assertEquals(108, map(PEErrorCode.PE_ERROR_UNKNOWN, 0));
        assertEquals(103, map(PEErrorCode.PE_ERROR_IO_FAILED, 0));
        // Passes raw 999 directly, skipping the enum, so an unlisted code yields -1.
        assertEquals(-1, HSSPlayer.switchPEcode2Hacode(999, 0));
    }

    @Test
    public void codesTheSpecDecides() {
        assertEquals(104, map(PEErrorCode.PE_ERROR_IO_TIMEOUT, 0));
        // The same code as above, but with spec 3001 instead of 0, gives 126 instead of 104.
        assertEquals(126, map(PEErrorCode.PE_ERROR_IO_TIMEOUT, 3001));
        assertEquals(105, map(PEErrorCode.PE_ERROR_PROTOCOL_SPEC, 404));
        assertEquals(127, map(PEErrorCode.PE_ERROR_PROTOCOL_SPEC, 4001));
        assertEquals(111, map(PEErrorCode.PE_ERROR_EXTERNAL, 33583906));
        assertEquals(109, map(PEErrorCode.PE_ERROR_EXTERNAL, 1));
        assertEquals(115, map(PEErrorCode.PE_ERROR_SEEK_FAILED, 490854283));
        // With a spec other than 490854283, a failed seek yields 0.
        assertEquals(0, map(PEErrorCode.PE_ERROR_SEEK_FAILED, 7));
        assertEquals(128, map(PEErrorCode.PE_ERROR_INVALID_STREAM, 410887070));
        assertEquals(132, map(PEErrorCode.PE_ERROR_INVALID_STREAM, 1));
    }
}
