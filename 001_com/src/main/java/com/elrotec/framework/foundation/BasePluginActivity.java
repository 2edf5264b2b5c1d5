/*
 * Base class for plugin activities written against the platform Activity API. It is a
 * ContextWrapper rather than an Activity: it offers empty lifecycle hooks for subclasses and
 * forwards window, view, result, permission, theme and finish calls to the ProxyActivityBase
 * stored in proxyComponent. Launching an activity or service goes through ProxyActivityBase or
 * ProxyServiceBase to get a rewritten intent, falling back to the caller's intent when none is
 * produced. Because every forwarding method dereferences proxyComponent, setProxy has to be called
 * before any of them.
 */
package com.elrotec.framework.foundation;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotec.framework.versionsafe.AvailableAfterVersion;

/**
 * 代理Activity或者它的子Activity会将自己的行为代理给插件Activity继承的基类
 *
 */
public class BasePluginActivity extends BasePluginComponent<ProxyActivityBase> {

    /**
     * Empty default. onCreate, onResume and onDestroy are public here while the other hooks stay
     * protected, and Java forbids narrowing visibility, so subclasses overriding these three must
     * keep them public.
     */
    public void onCreate(Bundle savedInstanceState) {
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onStart() {
    }

    protected void onRestart() {
    }

    public void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    public void onDestroy() {
    }
    
    @AvailableAfterVersion("0.6.7")
    @TargetApi(Build.VERSION_CODES.M)
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        
    }
    
    /**
     * A default of false tells the caller the key was not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    @AvailableAfterVersion("0.9.5")
    public void onSaveInstanceState(Bundle outState) {
        
    }
    
    /**
     * generateProxyIntent receives the proxy activity as its context. When it yields null the
     * original intent is started as is; otherwise the rewritten intent is launched from the proxy.
     */
    public void startActivity(Intent intent) {
        Intent ourIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
        if (ourIntent == null) {
            // 找不到交给系统去找
            proxyComponent.startActivity(intent);
        } else {
            proxyComponent.startActivity(ourIntent);
        }
    }
    
    /**
     * The request code is kept on both branches, so the result reaches the proxy activity tagged
     * with the caller's code.
     */
    @AvailableAfterVersion("0.5.0")
    public void startActivityForResult(Intent intent, int requestCode) {
        Intent ourIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
        if (ourIntent == null) {
            // 找不到交给系统去找
            proxyComponent.startActivityForResult(intent, requestCode);
        } else {
            proxyComponent.startActivityForResult(ourIntent, requestCode);
        }
    }
    
    /**
     * Same fallback with an options Bundle, passed along untouched on either path.
     */
    @AvailableAfterVersion("0.5.0")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Intent ourIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
        if (ourIntent == null) {
            // 找不到交给系统去找
            proxyComponent.startActivityForResult(intent, requestCode, options);
        } else {
            proxyComponent.startActivityForResult(ourIntent, requestCode, options);
        }
    }

    @AvailableAfterVersion("0.6.7")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setResult(int resultCode) {
        proxyComponent.setResult(resultCode);
    }
    
    @AvailableAfterVersion("0.6.7")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setResult(int resultCode, Intent data) {
        proxyComponent.setResult(resultCode, data);
    }
    
    @AvailableAfterVersion("0.6.7")
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int requestCode) {
        proxyComponent.requestPermissions(permissions, requestCode);
    }

    /**
     * The proxy service intent is built from getBaseContext(), not from the proxy, so a base
     * context must already be attached through setBaseContext.
     */
    public ComponentName startService(Intent intent) {
        Intent ourIntent = ProxyServiceBase.generateProxyIntent(getBaseContext(), intent);
        if (ourIntent == null) {
            // 找不到交给系统去找
            return proxyComponent.startService(intent);
        }

        return proxyComponent.startService(ourIntent);
    }

    public void finish() {
        proxyComponent.finish();
    }

    public Window getWindow() {
        return proxyComponent.getWindow();
    }

    public View findViewById(int id) {
        return proxyComponent.findViewById(id);
    }

    public void setContentView(int layoutResID) {
        proxyComponent.setContentView(layoutResID);
    }

    public boolean requestWindowFeature(int featureId) {
        return proxyComponent.requestWindowFeature(featureId);
    }

    public WindowManager getWindowManager() {
        return proxyComponent.getWindowManager();
    }

    public void setRequestedOrientation(int requestedOrientation) {
        proxyComponent.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Declared final, so plugin subclasses cannot redirect UI-thread work elsewhere.
     */
    public final void runOnUiThread(Runnable action) {
        proxyComponent.runOnUiThread(action);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return proxyComponent.dispatchKeyEvent(event);
    }
    
    /**
     * Only the platform FragmentManager is exposed here; the support-library one is offered by
     * BasePluginFragmentActivity.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public android.app.FragmentManager getFragmentManager() {
        return proxyComponent.getFragmentManager();
    }
    
    @AvailableAfterVersion("0.5.0")
    public Intent getIntent() {
        return proxyComponent.getIntent();
    }
    
    /**
     * Overriding ContextWrapper.setTheme sends the theme to the proxy activity instead of to the
     * wrapper's base context.
     */
    @Override
    @AvailableAfterVersion("0.7.0")
    public void setTheme(int resid) {
        proxyComponent.setTheme(resid);
    }
    
    @AvailableAfterVersion("0.7.0")
    public boolean isFinishing() {
        return proxyComponent.isFinishing();
    }
}
