/*
 * Unpacks installed plugin archives, runs the registered meta-file parsers and builds one
 * PluginClassLoader per activated plugin. settlePluginFiles starts a coordinating background
 * thread, and that thread starts one thread per plugin. Each plugin thread extracts the
 * ABI-specific .so files and the root-level odin*.xml files, unless the plugin is configured for
 * fast load. It then parses the meta files, creates a loader and adds it to a shared list. A
 * Barrier holds the coordinator until the plugin threads arrive, and the list then goes to the
 * listener on the UI thread. Parsers should be added before settling starts, because the plugin
 * threads iterate the parser list.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.config.CustomizedConfig;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.Barrier;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class PluginSettler {

  private final static String TAG = "PluginSettler";
  private static final String LIB_32_FILE_FILTER = "lib/armeabi/";
  private static final String LIB_64_FILE_FILTER = "lib/arm64-v8a/";
  private static final String LIB_FILES_SUFFIX = ".so";
  /**
   * Static and reassigned by every constructor, so the ABI detected by the most recently built
   * instance applies to all instances.
   */
  private static String LIB_FILE_FILTER = LIB_32_FILE_FILTER;

  interface OnSettleListener {
    void onSettled(List<PluginClassLoader> loaders);
  }

  /**
   * Its values are the plugins that get settled, and its size sets the barrier count.
   */
  private HashMap<String, PluginDetailInfo> activatedPlugins = null;

  /**
   * Applied in insertion order, with each parser run on every meta file of a plugin.
   */
  private final List<MetaFileParser> metaFileParsers = new ArrayList<MetaFileParser>();

  private PluginFileHelper fileHelper = null;

  private Application application = null;

  PluginSettler(HashMap<String, PluginDetailInfo> activatedPlugins,
                PluginFileHelper fileHelper, Application application) {
    this.activatedPlugins = activatedPlugins;
    this.fileHelper = fileHelper;
    this.application = application;

    LIB_FILE_FILTER = isUseArm64() ? LIB_64_FILE_FILTER : LIB_32_FILE_FILTER;
  }

  void settlePluginFiles(final OnSettleListener listener) {
    ThreadUtil.runOnNewBackgroundThread(new Runnable() {
      @Override public void run() {

        final List<PluginClassLoader> loaders = new ArrayList<PluginClassLoader>();
        // One party per plugin thread plus this coordinating thread, so 3 plugins give a barrier
        // of 4.
        final Barrier barrier = new Barrier(activatedPlugins.size() + 1);
        Logger.v(TAG, "begin to settle plugin files");

        for (final PluginDetailInfo plugin : activatedPlugins.values()) {
          ThreadUtil.runOnNewBackgroundThread(new Runnable() {
            @Override public void run() {

              parsePluginFile(plugin);

              PluginClassLoader loader = createPluginClassLoader(plugin, application);
              // Plugin threads add at the same time and ArrayList is not thread-safe; the list
              // follows completion order, not map order.
              synchronized (loaders) {
                loaders.add(loader);
              }
              barrier.waitOthers();
            }
          });
        }

        barrier.waitOthers();
        Logger.v(TAG, "All plugin file has been settled");

        ThreadUtil.runOnUiThread(new Runnable() {
          @Override public void run() {
            listener.onSettled(loaders);
          }
        });
      }
    });
  }

  private void parsePluginFile(PluginDetailInfo info) {

    // Fast-load plugins skip extraction and meta parsing, but settlePluginFiles still creates a
    // loader for them.
    if (needFastLoad(info)) {
      Logger.d(TAG, "Fast load config is found, no need settle plugin: "
              + info.getPluginName());
      return;
    }

    long start = System.currentTimeMillis();

    settlePluginFile(info);
    parseMetaFile(info);

    long end = System.currentTimeMillis();
    Logger.v(TAG, "Plugin file has been settled: " + info.getPluginName()
            + ", last " + (end - start) + " ms");
  }

  void addMetaFileParser(MetaFileParser parser) {
    metaFileParsers.add(parser);
  }

  /**
   * The native library directory is passed only if it exists, otherwise null; the plugin path is
   * the installed plugin dir plus "/" plus the full name, and the parent is the context's class
   * loader.
   */
  private PluginClassLoader createPluginClassLoader(PluginDetailInfo pluginDetailInfo, Context mContext) {
    File libLocation = fileHelper.getInstalledPluginLibDir(pluginDetailInfo);
    String libPath = null;
    if (libLocation.exists()) {
      libPath = libLocation.getAbsolutePath();
    }

    String pluginFilePath =
            fileHelper.getInstalledPluginDir().getAbsolutePath() + "/" + pluginDetailInfo.getFullName();

    long start = System.currentTimeMillis();
    PluginClassLoader loader = new PluginClassLoader(pluginFilePath,
            FileUtil.getFilePath(pluginFilePath), libPath, mContext.getClassLoader());
    long end = System.currentTimeMillis();
    Logger.v(TAG, "Create pathClassloader finished: " + pluginDetailInfo.getFullName()
            + ", last " + (end - start) + " ms");
    loader.pluginDetailInfo = pluginDetailInfo;
    return loader;
  }

  /**
   * True only when the fast-load config list holds an entry equal to this plugin's PluginInfo; a
   * missing config gives false.
   */
  private boolean needFastLoad(PluginDetailInfo info) {
    List<PluginInfo> infos =
            (List<PluginInfo>) CustomizedConfig.getInstance().getConfig(ConfigType.FastLoadPlugin);
    if (infos != null) {
      PluginInfo targetInfo = info.toInfo();
      for (PluginInfo tmpInfo : infos) {
        if (tmpInfo.equals(targetInfo)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * An existing plugin root directory is taken to mean the plugin is already settled, and nothing
   * is extracted.
   */
  private void settlePluginFile(PluginDetailInfo info) {

    File pluginRootDir = fileHelper.getInstalledPluginRootDir(info);
    if (pluginRootDir.exists()) {
      return;
    }

    File file = fileHelper.getInstalledPluginFileByFullName(info.getFullName());
    ZipFile zipFile = null;
    try {
      zipFile = new ZipFile(file);
      Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();

      File libDir = fileHelper.getInstalledPluginLibDir(info);
      File metaFileDir = fileHelper.getInstalledPluginMetaDir(info);

      while (zipEntries.hasMoreElements()) {
        ZipEntry entry = zipEntries.nextElement();

        if (entry.isDirectory()) {
          continue;
        }

        String entryName = entry.getName();
        // Every "../" is removed before the name is used as a path, so "../odin_a.xml" becomes
        // "odin_a.xml".
        entryName = entryName.replace("../", "");
        // True when a slash comes after the first character, as in "res/odin.xml"; such meta files
        // are skipped, so only meta files at the archive root are kept.
        boolean patchInSubDir = entryName.indexOf("/") > 0;

        // Library entries are flattened to their last name segment, so "lib/arm64-v8a/libfoo.so"
        // is written as libDir/libfoo.so.
        if (entryName.startsWith(LIB_FILE_FILTER)
                && entryName.endsWith(LIB_FILES_SUFFIX)) {
          FileUtil.makeSureFullDirExisted(libDir);
          String desName =
                  entryName.substring(entryName.lastIndexOf("/") + 1);
          FileUtil.zipFileToDest(zipFile.getInputStream(entry),
                  libDir.getAbsolutePath() + "/" + desName);
          Logger.v(TAG, "Extract lib file " + desName + " from plugin "
                  + info.getRawName());
        } else if (entryName.startsWith("odin") && entryName.endsWith(".xml") && !patchInSubDir) {
          FileUtil.makeSureFullDirExisted(metaFileDir);
          FileUtil.zipFileToDest(zipFile.getInputStream(entry),
                  metaFileDir.getAbsolutePath() + "/" + entryName);
          Logger.v(TAG, "Extract meta file " + entryName + " from plugin "
                  + info.getRawName());
        }
      }
    } catch (IOException e) {
      // On an I/O failure the partly extracted lib and meta directories are removed; the root is
      // deleted only if it is empty by then.
      Logger.e(TAG, "Settle plugin " + info.getPluginName() + " failed:", e);
      deleteRecursively(fileHelper.getInstalledPluginLibDir(info));
      deleteRecursively(fileHelper.getInstalledPluginMetaDir(info));
      pluginRootDir.delete();
    } finally {
      FileUtil.safeCloseZipFile(zipFile);
    }
  }

  /**
   * Deletes children first because File.delete fails on a non-empty directory; listFiles returns
   * null for plain files and missing paths, which ends the recursion.
   */
  private static void deleteRecursively(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteRecursively(child);
      }
    }
    file.delete();
  }

  private void parseMetaFile(PluginDetailInfo info) {
    File metaDir = fileHelper.getInstalledPluginMetaDir(info);
    // Nothing is parsed when the meta directory is missing or empty; otherwise every parser sees
    // every file, with the parsers in the outer loop.
    if (metaDir.exists()) {
      File[] metaFiles = metaDir.listFiles();
      if (metaFiles == null || metaFiles.length == 0) {
        return;
      }
      for (MetaFileParser parser : metaFileParsers) {
        for (File file : metaFiles) {
          Logger.v(TAG,
                  "Begin to parse meta file " + file.getName() + " by parser " + parser.name());
          parser.parse(file.getAbsolutePath(), info.getPluginName());
        }
      }
    }
  }

  /**
   * Reads the hidden primaryCpuAbi field of ApplicationInfo by reflection; a value starting with
   * "arm64" selects the 64-bit lib filter, while a null value or any reflection failure keeps the
   * 32-bit default.
   */
  private boolean isUseArm64() {
    boolean used = false;
    try {
      Class<?> cls = Class.forName(ApplicationInfo.class.getName());
      Field field = cls.getDeclaredField("primaryCpuAbi");
      field.setAccessible(true);
      String abi = (String) field.get(application.getApplicationInfo());
      Logger.d(TAG, "Get primary CPU abi: " + abi);
      if (abi != null) {
        used = abi.startsWith("arm64");
      }
    } catch (Exception e) {
      Logger.d(TAG, "Get primary CPU abi failed, use default");
    }
    return used;
  }
}
