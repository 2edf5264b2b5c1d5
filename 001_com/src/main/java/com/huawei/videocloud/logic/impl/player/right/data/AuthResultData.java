/*
 * Carries an authorization outcome: its error plus subscribed and purchasable product lists, which
 * stay null until assigned.
 */
package com.huawei.videocloud.logic.impl.player.right.data;

import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.sdk.mem.bean.Product;

import java.util.List;

public final class AuthResultData
{
    public List<Product> subscribedProducts = null;

    public List<Product> purchasableProducts = null;

    public ErrorInfo error;
}
