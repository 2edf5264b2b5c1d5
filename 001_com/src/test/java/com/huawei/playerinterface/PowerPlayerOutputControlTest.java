/*
 * Calls PowerPlayer's private checkOutputControl by reflection with JSON strings and checks the
 * constant it returns, NORMAL_PLAY or OUTPUT_BLOCKING. One case checks a side effect instead: that
 * a receiver for battery changes got registered. Each case uses a fresh player on the Robolectric
 * application, released afterwards.
 */
package com.huawei.playerinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.remoteplayer.BinderHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * What the player does with the CA's output-control info: play, drop the bitrate or block.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PowerPlayerOutputControlTest {
    private PowerPlayer player;
    private Method check;

    @Before
    public void setUp() throws Exception {
        player = new PowerPlayer(RuntimeEnvironment.getApplication(), DmpFactory.PLAYER_CODEC_AUTO, new BinderHandler(1));
        // The method is private, so it is looked up as a declared method and made accessible
        // before each test.
        check = PowerPlayer.class.getDeclaredMethod("checkOutputControl", String.class);
        check.setAccessible(true);
    }

    @After
    public void tearDown() {
        player.release();
    }

    private int decide(String vmxInfo) throws Exception {
        // invoke returns the int result boxed; the cast unboxes it for assertEquals.
        return (Integer) check.invoke(player, vmxInfo);
    }

    @Test
    public void noInfoPlays() throws Exception {
        assertEquals(PowerPlayer.NORMAL_PLAY, decide(null));
        // An empty string is treated like null, not as malformed info.
        assertEquals(PowerPlayer.NORMAL_PLAY, decide(""));
    }

    @Test
    public void withoutHdcpOrWithoutAnExternalDisplayItPlays() throws Exception {
        assertEquals(PowerPlayer.NORMAL_PLAY,
            decide("{\"hdcp_enabled\":false,\"best_effort_enabled\":false,\"cit_digital_enabled\":true}"));
        // hdcp_enabled true on its own does not block while cit_digital_enabled is true.
        assertEquals(PowerPlayer.NORMAL_PLAY,
            decide("{\"hdcp_enabled\":true,\"best_effort_enabled\":false,\"cit_digital_enabled\":true}"));
    }

    @Test
    public void withHdcpItWatchesTheBattery() throws Exception {
        // The returned decision is ignored; only the registration for ACTION_BATTERY_CHANGED is
        // checked.
        decide("{\"hdcp_enabled\":true,\"best_effort_enabled\":false,\"cit_digital_enabled\":false}");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Test
    public void infoWithNoItemsBlocks() throws Exception {
        // Unlike null or an empty string, a JSON object with none of the keys blocks.
        assertEquals(PowerPlayer.OUTPUT_BLOCKING, decide("{}"));
    }
}
