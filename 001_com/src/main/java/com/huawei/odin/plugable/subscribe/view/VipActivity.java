/*
 * Shows the VIP page: the user's VIP state and a list of packages, each with a buy button that
 * orders it. onCreate registers a receiver for the VIP refresh broadcast, which onDestroy
 * unregisters. It then shows the state and asks for the product list, which arrives later in a
 * callback. Each order's answer comes back through that broadcast, which opens the result dialog
 * and re-reads the state.
 */
package com.huawei.odin.plugable.subscribe.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.odin.plugable.subscribe.SubscribeService;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.ui.mine.subscribe.view.SubscribeResultDialog;
import com.huawei.videocloud.util.ToastUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Product;

import java.util.List;

/**
 * The VIP page: the user's state and the VIP packages on sale, each with a button that orders it
 * (logged-in users only). The order's result shows in the subscribe result dialog.
 */
public class VipActivity extends Activity {

    /**
     * Where the page was opened from ("play", "boot", "other").
     */
    public static final String EXTRA_SOURCE = "source";

    /**
     * The title the page was opened for, if any.
     */
    public static final String EXTRA_ASSET_NAME = "assetName";

    /**
     * The kind of that title ("movie", "series", "playlet").
     */
    public static final String EXTRA_ASSET_TYPE = "assetType";

    private static final String TAG = "VipActivity";

    private SubscribeService subscribeService;

    private TextView stateText;

    private LinearLayout productLayout;

    /**
     * Only resultCode "0" counts as success. Any other code, including a missing one (null), opens
     * the dialog as a failure carrying that code.
     */
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String resultCode = intent.getStringExtra("resultCode");
            SubscribeResultDialog dialog = new SubscribeResultDialog(VipActivity.this);
            dialog.setSuccess("0".equals(resultCode));
            dialog.setResultCode(resultCode);
            dialog.show();
            // The state is read again because a finished order may have changed whether the user
            // is VIP.
            showState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_vip);
        subscribeService = (SubscribeService) Framework.getInstance().findService("subscribe.IServiceSubscribe");
        stateText = (TextView) findViewById(R.id.subscribe_vip_state);
        productLayout = (LinearLayout) findViewById(R.id.subscribe_vip_products);
        TextView assetText = (TextView) findViewById(R.id.subscribe_vip_asset);
        String assetName = getIntent().getStringExtra(EXTRA_ASSET_NAME);
        // A missing or empty title extra hides the title line rather than filling the template
        // with nothing.
        if (assetName == null || assetName.isEmpty()) {
            assetText.setVisibility(View.GONE);
        } else {
            assetText.setText(getString(R.string.subscribe_vip_for, assetName));
        }
        findViewById(R.id.subscribe_vip_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Logger.i(TAG, "open from " + getIntent().getStringExtra(EXTRA_SOURCE));
        // The receiver is registered before any buy button can exist, so every order placed from
        // this page has a listener for its result.
        BroadcastManagerUtil.registerReceiver(this, resultReceiver,
                new IntentFilter(SubscribeService.ACTION_REFRESH_VIP_STATUS));
        showState();
        // The query passes no product id, unlike the purchase dialog's single-product query. The
        // answer comes back through the callback, possibly after the page has started finishing.
        subscribeService.queryProducts(null, new SubscribeService.ProductsCallback() {
            @Override
            public void onProducts(List<Product> products) {
                showProducts(products);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate. Without it, the receiver would stay
        // registered after the activity is gone.
        BroadcastManagerUtil.unregisterReceiver(this, resultReceiver);
        super.onDestroy();
    }

    private void showState() {
        // When isVip is true, getSubscribedProduct is dereferenced with no null check, so a VIP
        // state must come with a subscribed product.
        if (subscribeService.isVip()) {
            stateText.setText(getString(R.string.subscribe_vip_state_vip, subscribeService.getSubscribedProduct().getName()));
        } else {
            stateText.setText(R.string.subscribe_vip_state_none);
        }
    }

    private void showProducts(List<Product> products) {
        // This guards against the product callback arriving after finish() has been called.
        if (isFinishing()) {
            return;
        }
        // Clearing the list first means a repeated call replaces the items instead of appending to
        // them.
        productLayout.removeAllViews();
        if (products == null || products.isEmpty()) {
            TextView empty = new TextView(this);
            // A null list means the load failed, while an empty list means nothing is on sale;
            // each case gets its own message.
            empty.setText(products == null ? R.string.subscribe_vip_load_failed : R.string.subscribe_vip_no_product);
            productLayout.addView(empty);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final Product product : products) {
            // The item is inflated against productLayout so it takes its layout params, but it is
            // not attached here. It is added once its fields and button are set.
            View item = inflater.inflate(R.layout.subscribe_product_item, productLayout, false);
            ((TextView) item.findViewById(R.id.subscribe_product_name)).setText(product.getName());
            ((TextView) item.findViewById(R.id.subscribe_product_price)).setText(
                    getString(R.string.subscribe_product_price, product.getPrice(), product.getRentPeriod()));
            Button buy = (Button) item.findViewById(R.id.subscribe_product_buy);
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in only sees a toast, and no order is sent.
                    if (!LoginTool.getInstance().checkLogin()) {
                        ToastUtil.showToast(VipActivity.this, getString(R.string.subscribe_login_first));
                        return;
                    }
                    subscribeService.orderProduct(product.getId(), null);
                }
            });
            productLayout.addView(item);
        }
    }
}
