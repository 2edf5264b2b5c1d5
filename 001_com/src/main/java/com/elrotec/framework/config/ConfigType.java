package com.elrotec.framework.config;

import com.elrotec.framework.versionsafe.AvailableAfterVersion;

/**
 * <p/>
 * This enum defines all currently supported odin framework configurations.
 */


@AvailableAfterVersion("0.9.1")
public enum ConfigType {

    /**
     * Which plugins should be loaded during odin initialization.
     *
     * <p/>Config value type: java.util.List&lt;com.elrotec.framework.foundation.PluginInfo&gt;
     */
    FastLoadPlugin,


    /**
     * Which classes should be intercepted in odin framework.
     *
     * <p/>Config value type: java.util.List&lt;String&gt;
     */
    InterceptClass,


    /**
     * Whether odin framework should check the existence of build-in plugins.
     *
     * <p/>Config value type: Boolean
     */
    CheckBuildInPluginExistence,


    /**
     * Whether Odin should restart the whole application if the activity is reinitialized without Odin init.
     *
     * <p/>Config value type: Boolean
     */
    RestartWhenActivityReinitialized,


    /**
     * Which package name should be used for raw plugins.
     *
     * <p/>Config value type: String
     */
    PackageNameForRawPlugin;
}
