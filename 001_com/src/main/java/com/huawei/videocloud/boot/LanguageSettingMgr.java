/*
 * Handles the app language in two separate ways. A language sent by the server is stored in the
 * global config only when none is cached yet, and a given language code can be applied to the
 * resources of the context held by BootConfig.
 */
package com.huawei.videocloud.boot;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.huawei.videocloud.bootconfig.BootConfig;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.Locale;

/**
 * 语言设置模块
 */
public final class LanguageSettingMgr {

    /**
     * Created eagerly, though both methods are static and use no instance state.
     */
    private static final LanguageSettingMgr instance = new LanguageSettingMgr();

    private LanguageSettingMgr() {
    }

    public static LanguageSettingMgr getInstance() {
        return instance;
    }

    /**
     * The first non-empty value wins and is never replaced here. For example, with "en" already
     * cached, a server value of "fr" is ignored. Empty input is dropped.
     */
    public static void cacheServerLanguage(String serverLanguage) {
        if (StringUtil.isEmpty(serverLanguage)) {
            Logger.w("LanguageSettingMgr", "cacheServerLanguage, input language is null, ignore it.");
            return;
        }

        BootGlobalConfigWrapper bootGlobalConfig = BootGlobalConfigWrapper.getInstance();
        // 读取已缓存的语言
        String languageInCache = bootGlobalConfig.getString("cfg_app_system_lang");
        if (!StringUtil.isEmpty(languageInCache)) {
            Logger.w("LanguageSettingMgr", "cacheServerLanguage, already has language in cache, ignore it.");
            return;
        }

        Logger.i("LanguageSettingMgr", "cacheServerLanguage, cache new language: " + serverLanguage);
        bootGlobalConfig.putString("cfg_app_system_lang", serverLanguage);
    }

    /*
     * 设置手机语言（UI字符串）
     */
    public static void switchLanguage(String language) {
        // Only null is rejected, so an empty string still reaches new Locale.
        if (null == language) {
            Logger.w("LanguageSettingMgr", "switchLanguage, input language is null.");
            return;
        }

        // Relies on BootConfig holding a context and returns quietly without one.
        Context context = BootConfig.getInstance().context;
        if (null == context) {
            Logger.w("LanguageSettingMgr", "switchLanguage, context is null.");
            return;
        }

        Logger.w("LanguageSettingMgr", "switchLanguage, new language is " + language);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // The locale is built from the language code alone, with no country. The configuration is
        // changed in place and pushed back to the resources of that context.
        Locale newLocaleimpl = new Locale(language);
        configuration.locale = newLocaleimpl;
        resources.updateConfiguration(configuration, displayMetrics);

    }
}
