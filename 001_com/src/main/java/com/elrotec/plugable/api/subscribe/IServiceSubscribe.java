package com.elrotec.plugable.api.subscribe;

import android.app.Activity;

import com.huawei.videocloud.framework.pluginbase.service.IVideoBaseService;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.plugable.api.videosdk.data.Order;

/**
 * 订购服务接口：用户的订购状态（VIP）、VIP页、单片订购弹窗和产品有效期，数据来自服务器.
 */
@ExposedService(impl = "com.huawei.odin.plugable.subscribe.SubscribeService")
public interface IServiceSubscribe extends IVideoBaseService {

    /**
     * @return 用户当前是否订购了VIP产品（最近一次从服务器查询的结果）
     */
    boolean isVip();

    /**
     * 打开VIP页.
     *
     * @param sourceFlag 来源，如"play"、"boot"、"other"
     */
    void startVipActivity(String sourceFlag);

    /**
     * 从内容打开订购页.
     *
     * @param activity 所在的Activity
     * @param assetId 调用方给出的第一项（来源标识或内容标识）
     * @param assetType 内容名称
     * @param sourceFlag 内容类型，如"movie"、"series"、"playlet"
     */
    void jumpToSubscribePage(Activity activity, String assetId, String assetType, String sourceFlag);

    /**
     * 显示单片订购弹窗：getView显示，fetchData载入产品信息，destroy关闭.
     * 结果以广播"refresh_vip_status"（extra "resultCode"，"0"为成功，"-1"为等待支付，其他为计费的失败码）通知.
     *
     * @param activity 所在的Activity
     * @param productId 产品标识
     * @param contentId 内容标识
     * @param price 显示的价格
     * @param contentName 内容名称
     * @param serviceId 业务标识
     * @param mode 订购方式（0或1）
     * @return 弹窗
     */
    IViewProxy displaySubscribeDialog(Activity activity, String productId, String contentId, String price,
            String contentName, String serviceId, int mode);

    /**
     * 查询产品的有效期；结果以EventBus事件event_get_product_info_success（值为有效期文字）或
     * event_get_product_info_failed通知.
     *
     * @param productId 产品标识
     */
    void queryUsefulLife(String productId);

    /**
     * @return 用户订购的VIP产品，未订购时为null
     */
    Order getSubscribedProduct();

    /**
     * 清除订购状态（登出）.
     */
    void clearSubscribedProduct();

    /**
     * 从服务器查询用户的订购，更新VIP状态；成为VIP时发出"order_vip_package_success"；
     * 查询有答复时发出"util_order_vip_package_success"，失败时发出"util_order_vip_package_failed".
     */
    void getOrdersByPay();
}
