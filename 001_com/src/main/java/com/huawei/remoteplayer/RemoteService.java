package com.huawei.remoteplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.dmpbase.DmpLog;

/**
 * The player service (ClientBinder binds to it): hands out the ServiceBinder through which
 * clients create and drive players. It runs in the app's own process.
 */
public class RemoteService extends Service {
    private static final String TAG = "RemoteService";

    private ServiceBinder serviceBinder = null;

    @Override
    public void onCreate() {
        super.onCreate();
        DmpLog.iLogcat(TAG, "onCreate");
        // onCreate always runs before onBind, so onBind never sees a null serviceBinder.
        serviceBinder = new ServiceBinder(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        DmpLog.iLogcat(TAG, "onBind:" + intent);
        return serviceBinder.getBinder();
    }

    /**
     * The last client is gone: its players go with it.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        DmpLog.iLogcat(TAG, "onUnbind");
        serviceBinder.releaseBinders();
        // false: no onRebind call when clients bind again.
        return false;
    }

    @Override
    public void onDestroy() {
        // Releases the players in case the service is destroyed without passing through onUnbind.
        serviceBinder.releaseBinders();
        super.onDestroy();
    }
}
