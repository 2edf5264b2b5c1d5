/*
 * Hosts a plugin screen inside this support-library FragmentActivity, which is the class the
 * platform actually starts. onCreate asks ProxyBase.createTarget for the
 * BasePluginFragmentActivity named in the launching Intent. It hands that instance a
 * PluginContextWrapper around this activity, a reference back to this proxy and the Intent extras.
 * After that it forwards each lifecycle, result, permission, key, configuration and save-state
 * callback to it. The target field is the only shared state. Every forwarding method checks it for
 * null, because creation can fail and the activity then finishes without one.
 */
package com.elrotec.framework.extend.support;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.elrotec.framework.foundation.PluginContextWrapper;
import com.elrotec.framework.foundation.ProxyBase;
import com.elrotec.framework.plugable.Logger;

/**
 * Support库FragmentActivity代理的基类：创建Intent中记录的插件{@link BasePluginFragmentActivity}，并把生命周期转交给它
 */
public class ProxyFragmentActivityBase extends FragmentActivity {

    private static final String TAG = "ProxyFragmentActivityBase";

    private BasePluginFragmentActivity target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns null when the Intent has no target class name, when the class finder is unset,
        // when the class is missing or not a BasePluginFragmentActivity, or when its constructor
        // throws; the branch below handles every one of these.
        target = ProxyBase.createTarget(getIntent(), BasePluginFragmentActivity.class);
        if (target == null) {
            Logger.e(TAG, "No plugin activity to host, finish");
            finish();
            return;
        }
        // Context, proxy and extras are set before target.onCreate so the plugin can use them from
        // its first callback; the wrapper serves merged plugin resources once they exist.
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

    /**
     * For pause, stop and destroy the plugin is told before the framework callback, the reverse of
     * the start and resume order, so it tears down while the host activity is still in its earlier
     * state.
     */
    @Override
    protected void onPause() {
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
        // The plugin sees the key first; the default FragmentActivity handling runs only when the
        // plugin returns false.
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
        super.onSaveInstanceState(outState);
        if (target != null) {
            target.onSaveInstanceState(outState);
        }
    }
}
