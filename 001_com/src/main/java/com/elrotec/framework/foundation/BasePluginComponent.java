/*
 * Shared base for plugin components: a ContextWrapper built without a base context, which the
 * framework fills in afterwards along with the proxy of type T and an extras Bundle.
 */
package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

public class BasePluginComponent<T> extends ContextWrapper {

    private Bundle extraBundle;
    protected T proxyComponent; // 代理Activity

    protected BasePluginComponent() {
        super(null);
    }

    public void setBaseContext(Context baseContext) {
        // ContextWrapper.attachBaseContext refuses a second base, so call this once per instance.
        attachBaseContext(baseContext);
    }

    public void setProxy(T proxy) {
        this.proxyComponent = proxy;
    }

    public void setExtras(Bundle extras) {
        this.extraBundle = extras;
    }

    protected Bundle getExtras() {
        return extraBundle;
    }
}
