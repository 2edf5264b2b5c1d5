package com.huawei.odin.plugable.subscribe.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.odin.plugable.subscribe.SubscribeService;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.elrotec.plugable.api.videosdk.data.Product;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductRequest;

import java.util.List;

/**
 * The one-title purchase dialog: the title, the product and its price; "Pay" orders the product
 * for the title through the billing, with the service id and subscribe mode given, whose answer goes
 * out as the "refresh_vip_status" broadcast: "0" paid, "-1" waiting for payment, else the billing's code.
 */
public class SubscribeDialogView implements IViewProxy {

    /**
     * resultCode of an order waiting for its payment, which the pay overlay shows as being processed.
     */
    private static final String RESULT_PROCEEDING = "-1";

    private final Activity activity;

    private final SubscribeService subscribeService;

    private final String productId;

    private final String contentId;

    private final String price;

    private final String contentName;

    private final String serviceId;

    private final int mode;

    private View view;

    private TextView productText;

    private AlertDialog dialog;

    public SubscribeDialogView(Activity activity, SubscribeService subscribeService, String productId,
            String contentId, String price, String contentName, String serviceId, int mode) {
        this.activity = activity;
        this.subscribeService = subscribeService;
        this.productId = productId;
        this.contentId = contentId;
        this.price = price;
        this.contentName = contentName;
        this.serviceId = serviceId;
        this.mode = mode;
    }

    /**
     * Shows the dialog (once) and returns its content.
     */
    @Override
    public View getView() {
        // Inflated and shown only on the first call. Later calls return the same view without
        // showing the dialog again. That holds after destroy too, which clears the dialog but
        // keeps the view.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.dialog_subscribe_product, null);
            ((TextView) view.findViewById(R.id.subscribe_dialog_title)).setText(contentName);
            ((TextView) view.findViewById(R.id.subscribe_dialog_price)).setText(
                    activity.getString(R.string.subscribe_dialog_price, price));
            // Kept for fetchData, which fills it when the products arrive. Until getView has run
            // it is null, and fetchData's answer is dropped.
            productText = (TextView) view.findViewById(R.id.subscribe_dialog_product);
            dialog = new AlertDialog.Builder(activity).setView(view)
                    .setPositiveButton(R.string.subscribe_dialog_pay, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs when "Pay" is tapped, and the AlertDialog closes itself on the
                            // button. The order's result comes only through the broadcast, not
                            // here.
                            subscribeService.orderProduct(
                                    new OrderProductRequest(productId, contentId, serviceId, mode), RESULT_PROCEEDING);
                        }
                    })
                    .setNegativeButton(R.string.oper_cancel, null)
                    .show();
        }
        return view;
    }

    /**
     * Loads the product's name and validity into the dialog.
     */
    @Override
    public void fetchData() {
        subscribeService.queryProducts(productId, new SubscribeService.ProductsCallback() {
            @Override
            public void onProducts(List<Product> products) {
                // Either null ends quietly, and the product line keeps its layout text.
                if (productText == null || products == null) {
                    return;
                }
                // Every match is written, so when the id appears twice the last one shows.
                for (Product product : products) {
                    if (productId != null && productId.equals(product.getId())) {
                        productText.setText(activity.getString(R.string.subscribe_dialog_product,
                                product.getName(), product.getRentPeriod()));
                    }
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Dismissed only while showing. The reference is cleared either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
