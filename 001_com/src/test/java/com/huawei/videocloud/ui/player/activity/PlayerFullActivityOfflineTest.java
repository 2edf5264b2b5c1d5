/*
 * Downloads m3 in standard definition through DownloadTestEnv on a throwaway activity, then
 * removes the active network before opening the download list. Tapping the row must start the
 * player with an offline source id built from the record's content id. The player is started in a
 * fresh player process by a new AppRunner and must advance its position from the file.
 */
package com.huawei.videocloud.ui.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.huawei.clientplayer.PlayerHost;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A finished download, tapped in the download list with no network, plays from its file.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerFullActivityOfflineTest {

    @Test
    public void aFinishedDownloadPlaysWithoutNetwork() throws Exception {
        // Must run before the download and before the list activity is built.
        DownloadTestEnv.start();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadRecord record = DownloadTestEnv.download(detail, "m3", R.id.standard_definition);
        // A null active network makes connectivity checks see the device as offline.
        shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // Gives the list time to load its rows before the tap.
        DownloadTestEnv.run(1500);
        DownloadTestEnv.tapRow(list, "The Quiet Fjord");
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("offline://" + record.contentId, ((Playable) play.getParcelableExtra("Playable")).sourceId);

        // Resets the player host for the list's application before the player activity starts.
        PlayerHost.newProcess(list.getApplicationContext());
        AppRunner device = new AppRunner();
        PlayerFullActivity player = (PlayerFullActivity) device.start(play);
        device.run(3000);
        // A position above zero after three simulated seconds shows the file actually played.
        assertTrue(player.viewControl.getCurrentPosition() > 0);
    }
}
