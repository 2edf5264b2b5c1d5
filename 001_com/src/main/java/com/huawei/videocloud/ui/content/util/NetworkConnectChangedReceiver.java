/*
 * Listens for Wi-Fi network-state broadcasts and, when the reported network state is CONNECTED and
 * NetStateUtils sees Wi-Fi open, posts a "net_wifi" EventMessage on the common event bus. A mobile
 * connection is only logged, and other actions or a missing network-info extra are ignored.
 */
package com.huawei.videocloud.ui.content.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.elrotec.framework.plugable.Logger;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkConnectChangedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The intent is read through SafeIntent rather than directly.
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            // Only WifiManager.NETWORK_STATE_CHANGED_ACTION is handled, and its NetworkInfo extra
            // must be present.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra =
                        safeIntent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    // 获取联网状态的NetWorkInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    // 获取的State对象则代表着连接成功与否等状态
                    NetworkInfo.State state = networkInfo.getState();
                    // 判断网络是否已经连接
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Logger.d(TAG, "isConnected in NETWORK_STATE_CHANGED_ACTION" + isConnected);
                    if (isConnected) {
                        // The Wi-Fi check runs first, so when NetStateUtils reports Wi-Fi open,
                        // the event is posted and the mobile branch is not reached.
                        if (NetStateUtils.isOpenWifi()) {
                            Logger.i(TAG, "is wifi connect");
                            EventMessage msg = new EventMessage("net_wifi");
                            EventBusFactory.getInstance().getCommon().getPublisher().post(msg);
                        } else if (NetStateUtils.isMobileConnect(context)) {
                            Logger.i(TAG, "is mobile connect");
                        }
                    }
                }
            }
        }
    }

}
