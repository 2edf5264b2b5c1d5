/*
 * Maps plugins to their places on disk. A private application directory, odin, holds the
 * subdirectories deified, for installed plugin files, and pending, for committed files not yet
 * installed. Each plugin also gets a root under deified named by its raw name, with lib and meta
 * inside it. The base, installed and pending directories are created on first request and cached
 * in fields; other paths are built fresh on each call and are not created here.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.Context;

import com.elrotec.framework.utils.FileUtil;

import java.io.File;

class PluginFileHelper {
    // begin customized flag about sub dir.
    private static final String PLUGIN_PLACE_BASE_DIR = "odin";
    private static final String INSTALLED_PLUGIN_PLACE_DIR = "deified";
    // pending plugin is a intermediate state for pending plugin install
    private static final String PENDING_PLUGIN_PLACE_DIR = "pending";
    private static final String INSTALLED_LIBS_SUB_DIR = "lib";
    private static final String INSTALLED_METAFILES_SUB_DIR = "meta";
    // end customized flag about sub dir.

    public static final String FILE_SEPARATOR = "/";
    public static final String FILE_UPPER_LEVEL_SEPARATOR = "../";

    private Application application = null;
    private File pluginBaseDir = null;
    // installed plugin place dir
    private File installedPluginDir = null;
    private File pendingPluginDir = null;
    private File intermediatePluginDir = null;

    PluginFileHelper(Application application) {
        this.application = application;
    }

    /**
     * Created once and cached; later calls return the same File without touching the disk.
     */
    private File getPluginBaseDir() {
        if (this.pluginBaseDir != null) {
            return this.pluginBaseDir;
        }
        File baseDir = this.application.getDir(PLUGIN_PLACE_BASE_DIR, Context.MODE_PRIVATE);
        FileUtil.makeSureFullDirExisted(baseDir);
        this.pluginBaseDir = baseDir;
        return this.pluginBaseDir;
    }

    /**
     * Creates the subdirectory only when the cached value is null; callers must store the result
     * back into their field, as the two getters below do, or it is rebuilt on each call.
     */
    private File getPluginInnerDir(File existDir, String subDir) {
        if (existDir == null) {
            existDir = new File(getPluginBaseDir(), subDir);
            FileUtil.makeSureFullDirExisted(existDir);
        }
        return existDir;
    }

    File getInstalledPluginDir() {
        this.installedPluginDir = getPluginInnerDir(this.installedPluginDir, INSTALLED_PLUGIN_PLACE_DIR);
        return this.installedPluginDir;
    }

    File getPendingPluginDir() {
        this.pendingPluginDir = getPluginInnerDir(this.pendingPluginDir, PENDING_PLUGIN_PLACE_DIR);
        return this.pendingPluginDir;
    }

    /**
     * Appends .apk, so raw name foo maps to deified/foo.apk.
     */
    File getInstalledPluginFileByRawName(String rawName) {
        return getInstalledPluginFileByFullName(rawName + ".apk");
    }

    File getInstalledPluginFileByFullName(String fullName) {
        return new File(getInstalledPluginDir(), fullName);
    }

    File getPendingPluginFileByFullName(String fullName) {
        return new File(getPendingPluginDir(), fullName);
    }

    /**
     * The per-plugin root is named by the raw name only and sits directly in deified; lib and meta
     * are built beneath it.
     */
    File getInstalledPluginRootDir(PluginDetailInfo detailInfo) {
        return new File(getInstalledPluginDir(), detailInfo.getRawName());
    }

    File getInstalledPluginLibDir(PluginDetailInfo detailInfo) {
        File installedPluginDir = getInstalledPluginRootDir(detailInfo);
        return new File(installedPluginDir, INSTALLED_LIBS_SUB_DIR);
    }

    File getInstalledPluginMetaDir(PluginDetailInfo detailInfo) {
        File installedPluginDir = getInstalledPluginRootDir(detailInfo);
        return new File(installedPluginDir, INSTALLED_METAFILES_SUB_DIR);
    }
}
