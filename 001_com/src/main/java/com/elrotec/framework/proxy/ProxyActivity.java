package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyActivityBase;

/**
 * 宿主清单中声明的代理Activity，承载插件中的BasePluginActivity
 */
public class ProxyActivity extends ProxyActivityBase {
}
