package com.elrotec.framework.extend.support;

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

import com.elrotec.framework.foundation.BasePluginComponent;
import com.elrotec.framework.foundation.ProxyActivityBase;
import com.elrotec.framework.foundation.ProxyServiceBase;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

/**
 * Support库FragmentActivity插件基类
 *
 */
public class BasePluginFragmentActivity extends BasePluginComponent<ProxyFragmentActivityBase> {

    /**
     * The hooks from here through onDestroy, plus onRequestPermissionsResult,
     * onConfigurationChanged and onSaveInstanceState, do nothing, so a subclass overrides only
     * what it needs and calling super is harmless.
     */
    protected void onCreate(Bundle savedInstanceState) {
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onStart() {
    }

    protected void onRestart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }
    
    @TargetApi(Build.VERSION_CODES.M)
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        
    }
    
    /**
     * Returning false reports the key as not consumed unless a subclass overrides this.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
    
    @AvailableAfterVersion("0.0.3")
    public void onSaveInstanceState(Bundle outState) {
        
    }

    /**
     * The proxy activity is the context both for generateProxyIntent and for the launch. A null
     * result means no proxy intent was built, so the untouched intent goes to the system resolver;
     * otherwise the rewritten one is started.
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
     * Same null check as startActivity; the request code passes through unchanged in both
     * branches, so the result comes back to the proxy activity under that code.
     */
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
     * Options variant of the same pattern; the options bundle is forwarded as given on both paths.
     */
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
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setResult(int resultCode) {
        proxyComponent.setResult(resultCode);
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setResult(int resultCode, Intent data) {
        proxyComponent.setResult(resultCode, data);
    }
    
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int requestCode) {
        proxyComponent.requestPermissions(permissions, requestCode);
    }

    /**
     * Unlike the activity launches, the proxy intent is built from getBaseContext(), so
     * setBaseContext must have attached a context first; the ComponentName returned is whatever
     * the proxy's startService reports.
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
     * Final, so a subclass cannot reroute UI-thread posting away from the proxy activity.
     */
    public final void runOnUiThread(Runnable action) {
        proxyComponent.runOnUiThread(action);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return proxyComponent.dispatchKeyEvent(event);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public android.app.FragmentManager getFragmentManager() {
        return proxyComponent.getFragmentManager();
    }
    
    /**
     * The support fragment manager belongs to the proxy, so fragments the plugin adds are managed
     * by the proxy activity.
     */
    public android.support.v4.app.FragmentManager getSupportFragmentManager() {
        return proxyComponent.getSupportFragmentManager();
    }
    
    public Intent getIntent() {
        return proxyComponent.getIntent();
    }
    
    /**
     * Overrides ContextWrapper.setTheme so the theme reaches the proxy activity rather than this
     * wrapper's base context.
     */
    @Override
    public void setTheme(int resid) {
        proxyComponent.setTheme(resid);
    }
    
    public boolean isFinishing() {
        return proxyComponent.isFinishing();
    }
}
