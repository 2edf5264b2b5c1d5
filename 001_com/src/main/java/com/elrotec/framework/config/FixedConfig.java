package com.elrotec.framework.config;

/**
 * This class defines all elements which are part of Odin framework and will not be customized. The following elements
 * currently include constants and plugin version.
 *
 */
public class FixedConfig {

    /**
     * Framework version string kept with the fixed constants.
     */
    public static final String VERSION = "0.9.10";


    /**
     * Constant fields usually used as plugin's static library.
     *
     * <p/>
     * <b>Make sure that only final static String elements/constants (without any logic) are defined
     * in this interface</b>.
     *
     */
    public interface Constants {

        String PLUGABLE_EXPOSED_API_NAME_SPACE = "com.elrotec.plugable.api";

        /**
         * Plugin APK file names are built as this prefix, the plugin name, then the suffix.
         */
        String PLUGIN_APK_PREFIX = "odin_plugin_";
        String PLUGIN_APK_SUFFIX = ".apk";
        String PLUGIN_META_FILE_PREFIX = "odin";
        String PLUGIN_META_FILE_SUFFIX = ".xml";
        /**
         * Name of the assets file used to locate plugins.
         */
        String ASSETS_PLUGIN_INDEX_FILE = "odin_plugin_addressing";
    }
}
