/*
 * Hosts a plugin Service inside this Service. generateProxyIntent redirects an Intent to the proxy
 * service class. On the first onStartCommand or onBind, ensureTarget builds the plugin instance
 * lazily, attaches a PluginContextWrapper as its base context and then calls its onCreate. Only
 * start, bind and destroy are forwarded. Once target is set it is reused for every later Intent,
 * whatever class that Intent names.
 */
package com.elrotec.framework.foundation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.utils.ReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 代理Service：第一次收到启动或绑定时创建Intent中记录的插件Service，并把调用转交给它
 */
public class ProxyServiceBase extends Service {

    private static final String TAG = "ProxyServiceBase";

    private Service target;

    /**
     * 把启动插件Service的Intent转换为启动代理Service的Intent
     *
     * @return 代理Intent，目标不是插件Service时返回null
     */
    public static Intent generateProxyIntent(Context context, Intent intent) {
        Class<?> proxyClass = ProxyManager.getProxyClass(intent);
        if (proxyClass == null || !Service.class.isAssignableFrom(proxyClass)) {
            return null;
        }
        return ProxyBase.toProxyIntent(context, intent, proxyClass);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ensureTarget(intent)) {
            return target.onStartCommand(intent, flags, startId);
        }
        // Without a target the start is stopped right away, and START_NOT_STICKY keeps the system
        // from restarting the service for this request.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder is returned when the plugin service cannot be created.
        return ensureTarget(intent) ? target.onBind(intent) : null;
    }

    @Override
    public void onDestroy() {
        if (target != null) {
            target.onDestroy();
        }
        super.onDestroy();
    }

    private boolean ensureTarget(Intent intent) {
        if (target != null) {
            return true;
        }
        Service service = ProxyBase.createTarget(intent, Service.class);
        if (service == null) {
            return false;
        }
        try {
            // attachBaseContext is protected in ContextWrapper, so it is reached by reflection and
            // made accessible before the call.
            Method attach = ReflectionUtil.getDeclaredMethod(service.getClass(), "attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, new PluginContextWrapper(this));
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "Attach plugin service failed, no such method");
            return false;
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "Attach plugin service failed, illegal access");
            return false;
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "Attach plugin service failed:", e.getCause());
            return false;
        }
        // target is assigned only after a successful attach, so a failed attempt leaves it null
        // and the next start or bind tries again with a fresh instance.
        target = service;
        // onCreate comes after the attach, so the plugin's onCreate already sees its base context.
        target.onCreate();
        return true;
    }
}
