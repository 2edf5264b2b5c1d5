/*
 * Runs a plugin Activity inside this Activity, which the platform can start. generateProxyIntent
 * rewrites an Intent aimed at a plugin activity so that it targets the proxy class ProxyManager
 * picks. When that Intent arrives, onCreate builds the named BasePluginActivity through
 * ProxyBase.createTarget and hands it a PluginContextWrapper, this proxy and the extras. Every
 * later lifecycle, result, permission, key, configuration and save-state callback is then
 * forwarded to it. target stays null when creation fails, the activity finishes, and each
 * forwarding method checks for that.
 */
package com.elrotec.framework.foundation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;

/**
 * 代理Activity的基类：创建Intent中记录的插件{@link BasePluginActivity}，并把生命周期转交给它
 */
public class ProxyActivityBase extends Activity {

    private static final String TAG = "ProxyActivityBase";

    private BasePluginActivity target;

    /**
     * 把启动插件Activity的Intent转换为启动代理Activity的Intent
     *
     * @return 代理Intent，目标不是插件Activity时返回null
     */
    public static Intent generateProxyIntent(Context context, Intent intent) {
        Class<?> proxyClass = ProxyManager.getProxyClass(intent);
        // The proxy must be an Activity subclass; no proxy, or a proxy of another kind such as a
        // service, yields null.
        if (proxyClass == null || !Activity.class.isAssignableFrom(proxyClass)) {
            return null;
        }
        return ProxyBase.toProxyIntent(context, intent, proxyClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns null when the class name or the class finder is missing, when the class is
        // absent or not a BasePluginActivity, or when its constructor throws; this activity then
        // finishes.
        target = ProxyBase.createTarget(getIntent(), BasePluginActivity.class);
        if (target == null) {
            Logger.e(TAG, "No plugin activity to host, finish");
            finish();
            return;
        }
        // These three setters run before target.onCreate so the plugin already has its context,
        // its proxy and its extras in its first callback.
        target.setBaseContext(new PluginContextWrapper(this));
        target.setProxy(this);
        target.setExtras(getIntent().getExtras());
        target.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (target != null) {
            target.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (target != null) {
            target.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (target != null) {
            target.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (target != null) {
            target.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy notify the plugin before the framework callback, mirroring the
        // start order, so the plugin tears down while the host is still in its earlier state.
        if (target != null) {
            target.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (target != null) {
            target.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (target != null) {
            target.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (target != null) {
            target.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The plugin may consume the key by returning true; otherwise the default Activity
        // handling runs.
        if (target != null && target.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (target != null) {
            target.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The plugin writes into the same Bundle after the framework's own state; that Bundle
        // later comes back as savedInstanceState and is passed to target.onCreate.
        super.onSaveInstanceState(outState);
        if (target != null) {
            target.onSaveInstanceState(outState);
        }
    }
}
