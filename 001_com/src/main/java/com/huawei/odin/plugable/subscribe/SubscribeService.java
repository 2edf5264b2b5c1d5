package com.huawei.odin.plugable.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.odin.plugable.subscribe.view.SubscribeDialogView;
import com.huawei.odin.plugable.subscribe.view.VipActivity;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.config.AbilityConfig;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.CommonEvevtConstants;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.eventbus.data.EventValue;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsUtil;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.Order;
import com.elrotec.plugable.api.videosdk.data.Product;
import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDResponse;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.querysubscription.QuerySubscriptionRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.querysubscription.QuerySubscriptionResponse;

import java.util.List;

/**
 * 类功能描述: 订购服务实现类. The user's subscription state is what the server's billing last
 * answered (getOrdersByPay): VIP while it names a paid order. Products and orders go to the server
 * through the video SDK; an order's result is told with the "refresh_vip_status" broadcast.
 */
public class SubscribeService implements IServiceSubscribe {

    private static final String TAG = "SubscribeService";

    /**
     * Broadcast (and EventBus event) when the user becomes VIP.
     */
    public static final String ACTION_ORDER_VIP_SUCCESS = "order_vip_package_success";

    /**
     * Broadcast with an order's result: extra "resultCode", "0" for success.
     */
    public static final String ACTION_REFRESH_VIP_STATUS = "refresh_vip_status";

    /**
     * resultCode of an order that failed without a server code.
     */
    public static final String RESULT_FAILED = "A991";

    /**
     * The billing's code of an order that waits for its payment.
     */
    public static final String RETCODE_WAITING_FOR_PAYMENT = "002";

    /**
     * The first order from the last successful billing answer; null means not VIP. A failed query
     * leaves it unchanged.
     */
    private volatile Order subscribedProduct;

    private volatile IConfigFetcher configFetcher;

    /**
     * The answer of a product query.
     */
    public interface ProductsCallback {

        /**
         * @param products the products, null when the query failed
         */
        void onProducts(List<Product> products);
    }

    public SubscribeService() {
    }

    @Override
    public void addProperty(String propertyName, Object property) {
        if (propertyName == null) {
            Logger.w(TAG, "addProperty, invalid key, ignore it.");
        }
    }

    @Override
    public void setConfigFetcher(IConfigFetcher fetcher) {
        configFetcher = fetcher;
    }

    @Override
    public String[] registerReadableConfig() {
        return new String[0];
    }

    @Override
    public String[] registerWritableConfig() {
        return new String[0];
    }

    @Override
    public void onConfigChange(String key, Object value) {
    }

    @Override
    public boolean isVip() {
        return subscribedProduct != null;
    }

    @Override
    public Order getSubscribedProduct() {
        return subscribedProduct;
    }

    @Override
    public void clearSubscribedProduct() {
        // The user counts as not VIP until the next successful getOrdersByPay names an order.
        subscribedProduct = null;
    }

    @Override
    public void startVipActivity(String sourceFlag) {
        Context context = AbilityConfig.getInstance().getAppContext();
        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra(VipActivity.EXTRA_SOURCE, sourceFlag);
        // The activity is started from the application context, outside any activity, so it needs
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void jumpToSubscribePage(Activity activity, String assetId, String assetType, String sourceFlag) {
        Intent intent = new Intent(activity, VipActivity.class);
        intent.putExtra(VipActivity.EXTRA_SOURCE, assetId);
        intent.putExtra(VipActivity.EXTRA_ASSET_NAME, assetType);
        intent.putExtra(VipActivity.EXTRA_ASSET_TYPE, sourceFlag);
        activity.startActivity(intent);
    }

    @Override
    public IViewProxy displaySubscribeDialog(Activity activity, String productId, String contentId, String price,
            String contentName, String serviceId, int mode) {
        return new SubscribeDialogView(activity, this, productId, contentId, price, contentName, serviceId, mode);
    }

    @Override
    public void queryUsefulLife(final String productId) {
        queryProducts(productId, new ProductsCallback() {
            @Override
            public void onProducts(List<Product> products) {
                // The product is picked by id from the answer. A null list or no match posts the
                // failure event.
                Product product = find(products, productId);
                EventMessage message;
                if (product == null) {
                    message = new EventMessage(CommonEvevtConstants.EVENT_GET_PRODUCT_INFO_FAILED);
                } else {
                    message = new EventMessage(CommonEvevtConstants.EVENT_GET_PRODUCT_INFO_SUCCESS);
                    Context context = AbilityConfig.getInstance().getAppContext();
                    // The rent period picks the plural form and also fills the count; for example,
                    // 30 picks the form for 30 and formats 30 into it.
                    message.setValue(new EventValue().setObj(context.getResources().getQuantityString(
                            R.plurals.subscribe_useful_life_days, product.getRentPeriod(), product.getRentPeriod())));
                }
                EventBusFactory.getInstance().getCommon().getPublisher().post(message);
            }
        });
    }

    @Override
    public void getOrdersByPay() {
        videoSDK().send(new QuerySubscriptionRequest(), new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                // The cast assumes that a QuerySubscriptionRequest is answered with a
                // QuerySubscriptionResponse.
                List<Order> orders = ((QuerySubscriptionResponse) resultData.getData()).getOrderList();
                // The old state is compared so that the VIP broadcast and event go out only on the
                // change to VIP, not on every query.
                boolean wasVip = isVip();
                // An empty or missing order list ends VIP. Only the first order is kept.
                subscribedProduct = orders == null || orders.isEmpty() ? null : orders.get(0);
                Logger.i(TAG, "getOrdersByPay, vip: " + isVip());
                if (isVip() && !wasVip) {
                    BroadcastManagerUtil.sendBroadcast(AbilityConfig.getInstance().getAppContext(),
                            new Intent(ACTION_ORDER_VIP_SUCCESS));
                    EventBusFactory.getInstance().getCommon().getPublisher()
                            .post(new EventMessage(ACTION_ORDER_VIP_SUCCESS));
                }
                // The analytics success broadcast goes out on every successful query, whether or
                // not the user is VIP.
                BroadcastManagerUtil.sendBroadcast(AbilityConfig.getInstance().getAppContext(),
                        new Intent(AnalyticsUtil.ORDER_VIP_PACKAGE_SUCCESS));
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.w(TAG, "getOrdersByPay failed, the subscription state stays as it was.");
                // On failure only the analytics broadcast goes out; no refresh_vip_status is sent
                // from here.
                BroadcastManagerUtil.sendBroadcast(AbilityConfig.getInstance().getAppContext(),
                        new Intent(AnalyticsUtil.ORDER_VIP_PACKAGE_FAILED));
            }
        });
    }

    /**
     * Asks the server which products sell the given object (a product, a title, or, for null, the
     * VIP packages on sale).
     *
     * @param objectId the object
     * @param callback the answer, on the main thread
     */
    public void queryProducts(String objectId, final ProductsCallback callback) {
        videoSDK().send(new GetProductsByObjectIDRequest(objectId), new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                // A success that carries no list reaches the callback as null, the same as a
                // failure.
                callback.onProducts(((GetProductsByObjectIDResponse) resultData.getData()).getProductList());
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                callback.onProducts(null);
            }
        });
    }

    /**
     * Orders a product through the billing; the result goes out as the "refresh_vip_status"
     * broadcast ("0" paid, else the billing's code), and a paid order refreshes the subscription state.
     *
     * @param productId the product
     * @param contentId the title for a one-title order, null for a package
     */
    public void orderProduct(String productId, String contentId) {
        // For a plain order the waiting code stays the billing's own "002".
        orderProduct(new OrderProductRequest(productId, contentId, null, null), RETCODE_WAITING_FOR_PAYMENT);
    }

    /**
     * Orders as above, telling an order that waits for its payment with the given code.
     *
     * @param request the order
     * @param waitingCode the resultCode of an order the billing keeps waiting for its payment
     */
    public void orderProduct(OrderProductRequest request, final String waitingCode) {
        videoSDK().send(request, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.i(TAG, "orderProduct, paid.");
                // Success is told before the state refresh, so listeners may still see the old
                // isVip until the query below answers.
                notifyOrderResult("0");
                // The VIP state changes only when this query answers.
                getOrdersByPay();
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                BaseVideoResponse response = (BaseVideoResponse) resultData.getData();
                // A missing response or error code is reported as RESULT_FAILED.
                String code = response == null || response.getErrorCode() == null ? RESULT_FAILED
                        : response.getErrorCode();
                Logger.i(TAG, "orderProduct, not paid: " + code);
                // The billing's waiting code is replaced by the caller's waitingCode; every other
                // code passes as it is.
                notifyOrderResult(RETCODE_WAITING_FOR_PAYMENT.equals(code) ? waitingCode : code);
            }
        });
    }

    private static void notifyOrderResult(String resultCode) {
        Intent intent = new Intent(ACTION_REFRESH_VIP_STATUS);
        intent.putExtra("resultCode", resultCode);
        BroadcastManagerUtil.sendBroadcast(AbilityConfig.getInstance().getAppContext(), intent);
    }

    private static Product find(List<Product> products, String productId) {
        if (products != null) {
            for (Product product : products) {
                // Products without an id never match, and a null productId matches nothing.
                if (product.getId() != null && product.getId().equals(productId)) {
                    return product;
                }
            }
        }
        return null;
    }

    private static IServiceVideoSDK videoSDK() {
        // The SDK service is looked up by name on every call.
        return (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
    }
}
