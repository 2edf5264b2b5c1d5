/*
 * Follows the VIP page from its "my" tab entry to a refused order, with MyTabTestEnv starting a
 * user, opening activities and waiting on conditions. SubscribeHelper.startVip starts an activity,
 * so the test reads the started intent from the shadow application and opens VipActivity with it.
 * It waits for the package list and taps the buy button. It then waits for the result dialog and
 * checks that neither the dialog nor the page's state line reports a purchase.
 */
package com.huawei.odin.plugable.subscribe.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.ui.mine.MyTabTestEnv;
import com.huawei.videocloud.ui.mine.subscribe.view.SubscribeResultDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The VIP page as the "my" tab opens it: the packages the stand-in billing sells, and an order
 * that the billing refuses (it takes no payment), told in the result dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @After
    public void tearDown() {
        MyTabTestEnv.closeAll();
    }

    @Test
    public void thePackagesShowAndAnOrderIsRefused() throws Exception {
        MyTabTestEnv.start(MyTabTestEnv.newUser());
        SubscribeHelper.getInstance();
        SubscribeHelper.startVip("other");
        // The intent startVip issued; opening the page with it gives the page the extras it was
        // started with.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final VipActivity page = MyTabTestEnv.open(VipActivity.class, opened);
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The package list has loaded once the monthly package's name is visible.
                return AppRunner.visibleTexts(page).contains("VIP monthly");
            }
        });
        // Before any order, the state line shows the no-VIP text.
        assertEquals(page.getString(R.string.subscribe_vip_state_none),
                ((TextView) page.findViewById(R.id.subscribe_vip_state)).getText().toString());

        assertTrue(AppRunner.tap(page, page.getString(R.string.subscribe_product_buy)));
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The order's answer is shown in a SubscribeResultDialog, so the wait ends when
                // that dialog is the latest.
                return ShadowDialog.getLatestDialog() instanceof SubscribeResultDialog;
            }
        });
        Dialog result = ShadowDialog.getLatestDialog();
        // The message must differ from the purchase-success text, and the page must still show no
        // VIP afterwards.
        assertNotEquals(page.getString(R.string.d_purchase_success),
                ((TextView) result.findViewById(R.id.result_msg)).getText().toString());
        assertEquals(page.getString(R.string.subscribe_vip_state_none),
                ((TextView) page.findViewById(R.id.subscribe_vip_state)).getText().toString());
    }
}
