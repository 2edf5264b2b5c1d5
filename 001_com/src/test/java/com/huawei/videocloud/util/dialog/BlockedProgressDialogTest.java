/*
 * Builds a plain Activity through Robolectric and checks that a BlockedProgressDialog opened on it
 * reports itself as showing.
 */
package com.huawei.videocloud.util.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The blocking progress dialog, shown over the screen that opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlockedProgressDialogTest {
    @Test
    public void theDialogShowsOverItsScreen() {
        // setup() takes the activity through create, start and resume, so it has a window the
        // dialog can show over.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BlockedProgressDialog dialog = new BlockedProgressDialog(screen);
        dialog.show();
        assertTrue(dialog.isShowing());
    }
}
