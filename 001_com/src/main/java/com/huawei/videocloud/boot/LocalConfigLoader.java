/*
 * Builds configuration objects from XML files, preferring a copy of the named file in the app's
 * external files "config" folder and falling back to the same name in the APK assets; it also
 * reports the app's version name. Both static methods read the context held by BootConfig, so that
 * context must be set before either runs. The singleton holds no state, and the methods that do
 * the work are static.
 */
package com.huawei.videocloud.boot;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import com.huawei.videocloud.bootconfig.BootConfig;
import com.huawei.videocloud.framework.component.parser.XMLParser;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 本地配置文件管理类
 */
public final class LocalConfigLoader {
    /***
     * {@link #getInstance() getInstance()}
     */
    private static final LocalConfigLoader instance = new LocalConfigLoader();

    /**
     * 构造方法
     */
    private LocalConfigLoader() {
    }

    /**
     * 获取配置文件loader单例
     *
     * @return LocalConfigLoader object
     */
    public static LocalConfigLoader getInstance() {
        return instance;
    }

    /**
     * 从assets目录文件中获取配置
     *
     * @param defaultFile 配置文件名
     * @param clazz       要初始化的配置类
     * @param <T>         配置类的类型
     * @return 配置对象
     */
    static <T> T loadConfig(String defaultFile, Class<T> clazz) {
        // Stays null, and is returned as null, when the context is missing or any I/O step fails.
        T config = null;
        Context context = BootConfig.getInstance().context;
        if (context != null) {
            // Declared before the try so the finally block can close whichever of the three
            // streams were opened.
            BufferedReader bufferedReader = null;
            InputStreamReader reader = null;
            InputStream inputStream = null;
            try {
                // May return null or a path that does not exist, and both cases fall through to
                // the asset of the same name. A file placed at config/<name> under external files
                // therefore overrides the bundled one.
                File file = getConfigFile(context, defaultFile);
                // 优先获取SD卡上的配置文件
                if (file != null && file.exists()) {
                    inputStream = new FileInputStream(file);
                } else {
                    //读取assets下的配置文件
                    AssetManager assetMgr = context.getAssets();
                    // A missing asset throws an IOException, which is caught below and leaves
                    // config null.
                    inputStream = assetMgr.open(defaultFile);
                }
                reader = new InputStreamReader(inputStream, "UTF-8");
                bufferedReader = new BufferedReader(reader);
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine strips line ends, so the XML is parsed as one joined line, and text
                    // that spanned lines loses its breaks.
                    builder.append(line);
                }
                config = XMLParser.fromXML(clazz, builder.toString());
            } catch (FileNotFoundException e) {
                Logger.e("LocalConfigMgr", "loadConfig failed.", e);
            } catch (UnsupportedEncodingException e) {
                Logger.e("LocalConfigMgr", "loadConfig failed.", e);
            } catch (IOException e) {
                Logger.e("LocalConfigMgr", "loadConfig failed.", e);
            } finally {
                // Closed outermost first; any of the three may still be null if an earlier step
                // threw.
                FileUtil.safeCloseStream(bufferedReader);
                FileUtil.safeCloseStream(reader);
                FileUtil.safeCloseStream(inputStream);
            }
        } else {
            Logger.i("LocalConfigMgr", "loadConfig, context is null.");
        }
        return config;
    }

    /**
     * 从SD卡中获取配置文件
     *
     * @param context     Context object
     * @param defaultFile 配置文件名
     * @return 要加载的配置文件
     */
    private static File getConfigFile(Context context, String defaultFile) {
        try {
            // A file path is offered when external storage is mounted, or when primary storage is
            // built in and not removable; otherwise the result is null.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                File path = context.getExternalFilesDir("config");
                File file = new File(path, defaultFile);
                return file;
            }
        } catch (Exception e) {
            // Any exception from the storage queries is logged and becomes a null result, which
            // sends the caller to assets.
            Logger.e("LocalConfigMgr", "get getConfigFileFromSdcard failed.", e);
        }
        return null;
    }

    /**
     * 获取App版本号
     *
     * @return App版本号
     */
    public static String getAppVersion() {
        Context context = BootConfig.getInstance().context;
        // Returned as an empty string when the package manager cannot find this app's own package.
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("LocalConfigMgr", "error :" + e.toString());
        }
        return appVersion;
    }
}
