/*
 * Finds, installs and activates plugin packages for an Android application. load first runs on a
 * background thread. There it prunes duplicate installed versions and, as a
 * PluginVersionArbitrator decides, copies or moves newer versions from raw resources, assets and
 * the pending directory into the installed directory. It then switches to the UI thread to record
 * the installed files, inject their resources and an instrumentation hook, and let a PluginSettler
 * build class loaders; when settling finishes it notifies observers and calls the load listener.
 * The activatedPlugins map, keyed by plugin name, is shared with the settler and read by commit,
 * status and stream lookups.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.config.CustomizedConfig;
import com.elrotec.framework.hack.AndroidHack;
import com.elrotec.framework.hack.InstrumentationHook;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.framework.utils.ThreadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class just as a plugin management center
 */

class PluginCenter {
    // begin fields associate with plugin initialize
    private final List<PluginObserver> observers = new ArrayList<PluginObserver>();
    private Application application = null;
    /**
     * Keyed by plugin name and filled by parsePluginResources from the installed directory; the
     * constructor hands this same instance to the settler, so both hold one map.
     */
    private final HashMap<String, PluginDetailInfo> activatedPlugins = new HashMap<String, PluginDetailInfo>();
    private PluginFileHelper fileHelper = null;
    private PluginSettler settler = null;
    private final PluginVersionArbitrator arbitrator = new PluginVersionArbitrator();
    private boolean checkBuildInPluginExistence;
    // end fields associate with plugin initialize

    private static final String TEMP_PENDING_FILES_SUFFIX = ".tmppd";
    private static final String DEX_FILES_SUFFIX = ".dex";

    private static final String TAG = "PluginCenter";

    PluginCenter(Application application) {
        this.application = application;
        this.fileHelper = new PluginFileHelper(this.application);
        this.settler = new PluginSettler(this.activatedPlugins, this.fileHelper, this.application);
        Boolean temp = (Boolean)CustomizedConfig.getInstance().getConfig(ConfigType.CheckBuildInPluginExistence);
        // True only when the config value is a Boolean equal to true; a missing (null) value
        // leaves the existence probes for raw and asset plugins switched off.
        this.checkBuildInPluginExistence = temp != null && temp.equals(true);
    }

    void addObserver(PluginObserver observer) {
        this.observers.add(observer);
    }
    void addMetaFileParser(MetaFileParser parser) {
        this.settler.addMetaFileParser(parser);
    }

    /**
     * The listener fires only from the settle callback, after activation; the order matters
     * because installPlugins writes the installed directory that parsePluginResources then scans.
     */
    void load(final PluginLoadListener listener) {
        ThreadUtil.runOnNewBackgroundThread(new Runnable() {
            @Override
            public void run() {
                File pendingPluginDir = PluginCenter.this.fileHelper.getInstalledPluginDir();
                // Duplicates are pruned before installing, so the installed directory holds the
                // surviving version per plugin name when the arbitrator reads it.
                PluginCenter.this.cleanRedundantPlugins(pendingPluginDir);
                PluginCenter.this.installPlugins();
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // parsePluginResources must run before settling because it fills
                        // activatedPlugins, the map the settler was given.
                        PluginCenter.this.parsePluginResources();
                        PluginCenter.this.settler.settlePluginFiles(new PluginSettler.OnSettleListener() {
                            @Override
                            public void onSettled(List<PluginClassLoader> classLoaders) {
                                PluginCenter.this.activatePlugins(classLoaders);
                                PluginCenter.this.changeOptimizedDexPermission();
                                listener.onLoadFinished();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns the map's live values view, not a copy; it stays empty until parsePluginResources
     * has run during load.
     */
    Collection<PluginDetailInfo> getActivatedPluginInfo() {
        return this.activatedPlugins.values();
    }

    void commitPendingPlugin(File pluginFile, final CommitListener listener) {
        PluginDetailInfo info = PluginDetailInfo.fetch(pluginFile.getName(), true);
        if (info == null) {
            // plugin file get an invalid name
            boolean result = pluginFile.delete();
            Logger.i(TAG, "Commit plugin failed, name is invalid: " + pluginFile.getName() + ", delete plugin: " + result);
            notifyCommitResult(listener, false);
        } else {
            PluginDetailInfo current = this.activatedPlugins.get(info.getPluginName());
            // judgeLatestVersion returns one of the two infos; when it returns the activated one,
            // the offered file is not taken as newer, so it is deleted and the listener gets
            // false.
            if (current != null && current == current.judgeLatestVersion(info)) {
                // just as the name says, plugin version is older than the activated one
                boolean result = pluginFile.delete();
                Logger.i(TAG, "No need commit, plugin version is older than the activated one: " + pluginFile.getName() + ", delete plugin: " + result);
                notifyCommitResult(listener, false);
            } else {
                // Passing the checks only moves the file into the pending directory; it takes
                // effect on the next load, whose installPlugins reads that directory.
                commitPlugin(pluginFile, info, listener);
            }
        }
    }

    void status() {
        Logger.d(TAG, "Plugin center status begin to output");
        for (PluginDetailInfo info : this.activatedPlugins.values()) {
            Logger.d(TAG, "Activated: " + info.toInfo());
        }
        Logger.d(TAG, "Plugin center status end output");
    }

    /**
     * The listener is optional; a null listener simply gets no result.
     */
    private void notifyCommitResult(CommitListener listener, boolean success) {
        if (listener != null) {
            listener.onResult(success);
        }
    }

    /**
     * The file is moved to its full name inside the pending directory, and the outcome arrives
     * asynchronously through the move callback rather than on return.
     */
    private void commitPlugin(File fromFile, PluginDetailInfo detailInfo, final CommitListener listener) {
        File toFile = this.fileHelper.getPendingPluginFileByFullName(detailInfo.getFullName());
        FileUtil.safeAsyncMove(fromFile, toFile, new FileUtil.MoveListener() {
            @Override
            public void onMove(boolean success) {
                notifyCommitResult(listener, success);
            }
        });
    }

    /**
     * Keeps one version per plugin name. When a second version of a name appears, every file
     * starting with the raw name of the one judged older is deleted. For example, if A is listed
     * first and B is newer, A's files go and B replaces A in the map; if A is newer, B's files go
     * and the loop skips the put.
     */
    private void cleanRedundantPlugins(File installedDir) {
        Map<String, PluginDetailInfo> map = new HashMap<String, PluginDetailInfo>();
        for (File file : installedDir.listFiles()) {
            PluginDetailInfo info = PluginDetailInfo.fetch(file.getName(), true);
            if (info != null) {
                PluginDetailInfo exist = map.get(info.getPluginName());
                if (exist != null) {
                    PluginDetailInfo higher = exist.judgeLatestVersion(info);
                    if (higher == exist) {
                        FileUtil.deleteFilesWithPrefix(installedDir, info.getRawName());
                        Logger.v(TAG, "Clean redundant plugin: " + info.getRawName() + ", remain: " + exist.getRawName());
                        continue;
                    } else {
                        FileUtil.deleteFilesWithPrefix(installedDir, exist.getRawName());
                        Logger.v(TAG, "Clean redundant plugin: " + exist.getRawName() + ", remain: " + info.getRawName());
                    }
                }
                map.put(info.getPluginName(), info);
            }
        }
    }

    /**
     * Collects candidates from four places: raw resources, the assets index, the pending directory
     * as a list, and the installed directory as a map by name. The arbitrator then returns the
     * operations to run.
     */
    private void installPlugins() {
        ArrayList<PluginDetailInfo> rawPlugins = new ArrayList<PluginDetailInfo>();
        getAllRawPluginInfos(rawPlugins);
        ArrayList<PluginDetailInfo> assetsPlugins = new ArrayList<PluginDetailInfo>();
        getAllAssetsPluginInfos(assetsPlugins);
        ArrayList<PluginDetailInfo> pendingPlugins = new ArrayList<PluginDetailInfo>();
        HashMap<String, PluginDetailInfo> installedPlugins = new HashMap<String, PluginDetailInfo>();
        getAllPluginInfos(this.fileHelper.getPendingPluginDir(), pendingPlugins);
        getAllPluginInfos(this.fileHelper.getInstalledPluginDir(), installedPlugins);
        Logger.i(TAG, "Begin to install plugin, get " + rawPlugins.size() + " plugin(s) from raw, " + assetsPlugins.size()
                + " plugin(s) from assets, " + pendingPlugins.size() + " plugin(s) from pending, "
                + installedPlugins.size() + " plugin(s) from installed");
        this.arbitrator.setDataSource(rawPlugins, assetsPlugins, pendingPlugins, installedPlugins);
        List<PluginInstallOperation> operations = this.arbitrator.arbitratePluginOperation();
        for (PluginInstallOperation operation :operations) {
            // An upgrade first deletes the old version's installed files, so only the new one
            // remains under that plugin name.
            if (operation.needUninstall) {
                uninstall(operation.origin.getPluginName());
            }
            // Raw plugins are looked up by raw name and saved with .apk appended, while asset and
            // pending plugins keep their full name; any operation neither raw nor assets is
            // treated as pending.
            if (operation.fromRaw()) {
                installRawPlugin(operation.latest.getRawName());
            } else if (operation.fromAssets()) {
                installAssetPlugin(operation.latest.getFullName());
            } else {
                installPendingPlugin(operation.latest.getFullName());
            }
        }
    }

    /**
     * Runs after settling, once the class loaders exist. For each activated plugin it passes the
     * installed directory path and the raw name plus .dex to removeFileOtherReadPermission.
     */
    private void changeOptimizedDexPermission() {
        final String pluginKeyInOdex = this.fileHelper.getInstalledPluginDir().getAbsolutePath();
        for (PluginDetailInfo info :this.activatedPlugins.values()) {
            final String odexName = info.getRawName() + DEX_FILES_SUFFIX;
            FileUtil.removeFileOtherReadPermission(pluginKeyInOdex, odexName);
        }
    }

    /**
     * The map overload of getAllPluginInfos puts entries by plugin name, so a later file with the
     * same name replaces an earlier one. Each activated plugin adds the absolute path of its
     * installed file, such as <installed dir>/<fullName>, to the resource list injected into the
     * application.
     */
    private void parsePluginResources() {
        File pluginResDir = this.fileHelper.getInstalledPluginDir();
        getAllPluginInfos(pluginResDir, this.activatedPlugins);
        List<String> resources = new ArrayList<String>();
        for (PluginDetailInfo info : this.activatedPlugins.values()) {
            resources.add(pluginResDir.getAbsolutePath() + PluginFileHelper.FILE_SEPARATOR + info.getFullName());
        }
        MixedResources.inject(this.application, resources);
        // The instrumentation hook is installed right after the resources are injected, still on
        // the UI thread and before settling.
        injectInstrument();
    }

    /**
     * Each class loader is passed to every observer in registration order, then logged.
     */
    private void activatePlugins(List<PluginClassLoader> classLoaders) {
        for (PluginClassLoader classLoader :classLoaders) {
            notifyObserver(classLoader);
            Logger.i(TAG, "Activate the plugin: " + classLoader.pluginDetailInfo.toInfo());
        }
    }

    private void uninstall(final String pluginName) {
        FileUtil.FileNameMatchRule rule = new FileUtil.FileNameMatchRule() {
            @Override
            public boolean match(String fileName) {
                // Matches the plugin name, one underscore and a tail with no further underscore.
                // For pluginName foo, foo_2.apk has its last underscore at index 3, equal to the
                // name length, so it matches; foo_bar_2.apk has its last one at index 7 and is
                // kept.
                if (fileName.startsWith(pluginName + "_")) {
                    int lastDelimiter = fileName.lastIndexOf("_");
                    return pluginName.length() == lastDelimiter;
                }
                return false;
            }
        };
        FileUtil.deleteFilesWithRule(this.fileHelper.getInstalledPluginDir(), rule);
    }

    private void installPendingPlugin(String pluginName) {
        File fromDir = this.fileHelper.getPendingPluginDir();
        File fromFile = new File(fromDir, pluginName);
        File toFile = this.fileHelper.getInstalledPluginFileByFullName(pluginName);
        // renameTo moves the file in one step; a false result is only logged, and the file then
        // stays in the pending directory.
        boolean result = fromFile.renameTo(toFile);
        Logger.i(TAG, "Install pending plugin finished: " + toFile.getName() + ", result: " + result);
    }

    /**
     * Copies the asset with this full name into the installed directory under the same name; an
     * IOException is only logged, and both streams are closed either way.
     */
    private void installAssetPlugin(String pluginName) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = this.application.getAssets().open(pluginName);
            File pluginFile = this.fileHelper.getInstalledPluginFileByFullName(pluginName);
            out = new FileOutputStream(pluginFile);
            FileUtil.copyStream(in, out);
        } catch (IOException e) {
            Logger.e(TAG, "Install asset plugin failed, io error");
        } finally {
            FileUtil.safeCloseStream(in);
            FileUtil.safeCloseStream(out);
        }
    }

    private void installRawPlugin(String pluginName) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            Resources resources = this.application.getResources();
            // getIdentifier returns 0 when no raw resource has that name, which makes
            // openRawResource throw Resources.NotFoundException, caught below.
            int rawId = resources.getIdentifier(pluginName, "raw", this.application.getPackageName());
            in = resources.openRawResource(rawId);
            File pluginFile = this.fileHelper.getInstalledPluginFileByRawName(pluginName);
            out = new FileOutputStream(pluginFile);
            FileUtil.copyStream(in, out);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "Install raw plugin failed, file not found");
        } catch (IOException e) {
            Logger.e(TAG, "Install raw plugin failed, io error");
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "Install raw plugin failed, res not found");
        } finally {
            FileUtil.safeCloseStream(in);
            FileUtil.safeCloseStream(out);
        }
    }

    /**
     * Probes by opening the asset and closing it again; any IOException counts as absent.
     */
    private boolean checkAssetsPluginExistence(String fullName) {
        boolean exist = true;
        InputStream in = null;
        try {
            in = this.application.getAssets().open(fullName);
        } catch (IOException e) {
            Logger.i(TAG, "Asset plugin file is not existed: " + fullName);
            exist = false;
        } finally {
            FileUtil.safeCloseStream(in);
        }
        return exist;
    }

    /**
     * Only Resources.NotFoundException counts as absent here, including the 0 identifier returned
     * for an unknown name.
     */
    private boolean checkRawPluginExistence(String rawName) {
        boolean exist = true;
        InputStream in = null;
        try {
            Resources resources = this.application.getResources();
            int rawId = resources.getIdentifier(rawName, "raw", this.application.getPackageName());
            in = resources.openRawResource(rawId);
        } catch (Resources.NotFoundException e) {
            Logger.i(TAG, "Raw plugin file is not existed: " + rawName);
            exist = false;
        } finally {
            FileUtil.safeCloseStream(in);
        }
        return exist;
    }

    /**
     * Reads the assets index file odin_plugin_addressing, one plugin name per trimmed line, and
     * skips lines that do not parse. When checkBuildInPluginExistence is on, it also drops names
     * whose asset cannot be opened. A missing index file only yields an empty list.
     */
    private void getAllAssetsPluginInfos(List<PluginDetailInfo> infos) {
        InputStream in = null;
        try {
            in = this.application.getAssets().open("odin_plugin_addressing");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while (true) {
                String name = reader.readLine();
                if (name == null) {
                    break;
                }
                PluginDetailInfo info = PluginDetailInfo.fetch(name.trim(), false);
                if (info != null && (!this.checkBuildInPluginExistence || checkAssetsPluginExistence(info.getFullName()))) {
                    infos.add(info);
                    Logger.v(TAG, "Get plugin name from assets index file: " + info.getRawName());
                }
            }
        } catch (IOException e) {
            Logger.v(TAG, "Cannot read assets index file");
        } finally {
            FileUtil.safeCloseStream(in);
        }
    }

    /**
     * Lists the public fields of the generated R$raw class by reflection and treats each field
     * name as a candidate plugin name. The package comes from the PackageNameForRawPlugin config,
     * falling back to the app package when empty; package a.b gives a.b.R$raw.
     */
    private void getAllRawPluginInfos(List<PluginDetailInfo> infos) {
        ClassLoader classLoader = this.application.getClassLoader();
        String packageName = (String)CustomizedConfig.getInstance().getConfig(ConfigType.PackageNameForRawPlugin);
        if (StringUtil.isEmpty(packageName)) {
            packageName = this.application.getPackageName();
        }
        String rawClassName = packageName + ".R$raw";
        try {
            Class<?> rawClass = classLoader.loadClass(rawClassName);
            Field[] fields = rawClass.getFields();
            for (int i =0; i < fields.length; ++i) {
                PluginDetailInfo info = PluginDetailInfo.fetch(fields[i].getName(), false);
                if (info != null && (!this.checkBuildInPluginExistence || checkRawPluginExistence(info.getRawName()))) {
                    infos.add(info);
                    Logger.v(TAG, "Get plugin from raw: " + info.getRawName());
                }
            }
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "Get raw info failed:", e);
        }
    }

    /**
     * The list form keeps every parsable file name, duplicates included; it is used for the
     * pending directory.
     */
    private void getAllPluginInfos(File pluginDir, List<PluginDetailInfo> infos) {
        for (File file : pluginDir.listFiles()) {
            PluginDetailInfo info = PluginDetailInfo.fetch(file.getName(), true);
            if (info != null) {
                infos.add(info);
            }
        }
    }

    private void getAllPluginInfos(File pluginDir, HashMap<String, PluginDetailInfo> infos) {
        for (File file : pluginDir.listFiles()) {
            PluginDetailInfo info = PluginDetailInfo.fetch(file.getName(), true);
            if (info != null) {
                infos.put(info.getPluginName(), info);
            }
        }
    }

    private void notifyObserver(PluginClassLoader classLoader) {
        for (PluginObserver observer :this.observers) {
            observer.onPluginInstalled(classLoader);
        }
    }

    private void injectInstrument() {
        try {
            Context ctx = this.application.getBaseContext();
            AndroidHack.injectInstrumentationHook(new InstrumentationHook(AndroidHack.getInstrumentation(), ctx, this.application));
        } catch (Exception e) {
            Logger.e(TAG, "Inject instrument failed:", e);
        }
    }

    /**
     * Returns null unless the plugin is activated and its installed file exists and opens; the
     * caller owns the returned stream and must close it.
     */
    InputStream getInstalledPluginStream(PluginInfo pluginInfo) {
        InputStream ins = null;
        if (pluginInfo != null && pluginInfo.name != null) {
            PluginDetailInfo detailInfo = this.activatedPlugins.get(pluginInfo.name);
            if (detailInfo != null) {
                File file = this.fileHelper.getInstalledPluginFileByFullName(detailInfo.getFullName());
                if (file.exists()) {
                    try {
                        ins = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                    }
                }
            }
        }
        return ins;
    }

    /**
     * Called once per settled plugin class loader during load.
     */
    interface PluginObserver {
        void onPluginInstalled(PluginClassLoader pluginLoader);
    }

    interface CommitListener {
        void onResult(boolean success);
    }
}
