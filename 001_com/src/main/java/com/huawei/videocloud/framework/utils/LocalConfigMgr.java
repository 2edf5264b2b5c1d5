/*
 * Loads a JSON configuration file through a single shared instance and maps it onto a caller-given
 * class with Gson. loadJson hands off to loadConfig2String, which prefers a file of the same name
 * in the app's external "config" files directory and otherwise opens the bundled asset.
 * loadJsonConfig then parses the text it read. A null context or any read failure yields null
 * instead of an object.
 */
package com.huawei.videocloud.framework.utils;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 获取本地配置
 */
public class LocalConfigMgr {
    private static final String TAG = "LocalConfigMgr";

    private static final LocalConfigMgr INSTANCE = new LocalConfigMgr();

    private LocalConfigMgr() {

    }

    /**
     * 获取本地配置实例
     *
     * @return 本地配置实例
     */
    public static LocalConfigMgr getInstance() {
        return INSTANCE;
    }

    /**
     * 从本地文件读取json
     *
     * @param context   上下文
     * @param fileName  文件名
     * @param class_Way 类名
     * @return json对象
     */
    public <T> T loadJson(Context context, String fileName, Class<T> class_Way) {
        return loadJsonConfig(context, fileName, class_Way);
    }

    private <T> T loadJsonConfig(Context context, String fileName, Class<T> class_Way) {
        StringBuffer data = loadConfig2String(context, fileName);
        // Null here covers a null context, a missing asset and any I/O error alike, so callers
        // cannot tell these cases apart.
        if (data == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(data.toString(), class_Way);
    }

    private StringBuffer loadConfig2String(Context context, String fileName) {
        StringBuffer data = null;
        if (context == null) {
            Logger.i(TAG, "loadConfig, context is null.");
            return data;
        }

        InputStream inputStream = null;
        InputStreamReader reader1 = null;
        BufferedReader reader = null;

        try {
            File file = getConfigFileFromSdcard(context, fileName);
            // The external copy is used only if it exists; otherwise the same name is opened from
            // assets, and a missing asset throws and ends in null.
            if (file != null && file.exists()) {
                inputStream = new FileInputStream(file);
            } else {
                inputStream = context.getAssets().open(fileName);
            }
            reader1 = new InputStreamReader(inputStream, "UTF-8");
            reader = new BufferedReader(reader1);
            String str = null;
            data = new StringBuffer();

            // readLine drops line breaks, so the lines are joined without separators; JSON keeps
            // its meaning as long as no token is split across lines.
            while ((str = reader.readLine()) != null) {
                data.append(str);
            }
        } catch (Exception e) {
            Logger.e(TAG, "loadConfig failed." + e.getMessage());
            // Discarding partly read text keeps a truncated file from reaching Gson.
            data = null;
        } finally {
            FileUtil.safeCloseStream(reader);
            FileUtil.safeCloseStream(reader1);
            FileUtil.safeCloseStream(inputStream);
        }

        return data;
    }

    /**
     * 获取SD卡配置信息
     *
     * @param context  上下文
     * @param cfgFname 配置文件
     * @return SD卡配置信息
     */
    private File getConfigFileFromSdcard(Context context, String cfgFname) {
        try {
            String state = Environment.getExternalStorageState();
            // The external directory is used when storage is mounted or built in; otherwise the
            // null result sends the caller to the assets.
            if (Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()) {
                File cacheDir = context.getExternalFilesDir("config");

                return new File(cacheDir, cfgFname);
            }
        } catch (Exception exception) {
            Logger.e(TAG, "get getConfigFileFromSdcard failed.", exception);
        }
        return null;
    }
}
