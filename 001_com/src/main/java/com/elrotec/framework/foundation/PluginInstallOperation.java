/*
 * An immutable record of one install step: the version to install, where it comes from, and the
 * installed version it replaces, if any. needUninstall is derived from origin, so the two cannot
 * disagree.
 */
package com.elrotec.framework.foundation;

/**
 * 一次插件安装操作：把latest安装到安装目录，needUninstall为true时先卸载已安装的origin
 */
class PluginInstallOperation {

    /**
     * 待安装插件的来源
     */
    enum Source {
        RAW, ASSETS, PENDING
    }

    final PluginDetailInfo latest;
    final Source source;
    final PluginDetailInfo origin;
    final boolean needUninstall;

    PluginInstallOperation(PluginDetailInfo latest, Source source, PluginDetailInfo origin) {
        this.latest = latest;
        this.source = source;
        this.origin = origin;
        this.needUninstall = origin != null;
    }

    boolean fromRaw() {
        return source == Source.RAW;
    }

    boolean fromAssets() {
        return source == Source.ASSETS;
    }

    @Override
    public String toString() {
        return "install " + latest + " from " + source + (needUninstall ? ", uninstall " + origin : "");
    }
}
