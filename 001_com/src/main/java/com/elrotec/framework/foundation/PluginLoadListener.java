package com.elrotec.framework.foundation;

/**
 * 插件载入监听器
 */
interface PluginLoadListener {

    /**
     * 所有插件载入完成，在UI线程上通知
     */
    void onLoadFinished();
}
