/*
 * Parses a plugin file name into a plugin name, a raw name and a version, and compares versions by
 * number. fetch checks the suffix, the prefix, the last underscore and the version digits, and
 * returns null for any name that does not fit. This lets callers pass it arbitrary file names. The
 * version string keeps its "x" separators: the constructor splits it into ints for
 * judgeLatestVersion, and toInfo converts it to the dotted form used by PluginInfo.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.config.FixedConfig;

/**
 * 从插件文件名解析出的插件详细信息<br/>
 *
 * <pre>
 * 插件文件名格式：odin_plugin_&lt;名称&gt;_&lt;版本&gt;.apk，版本是以"x"分隔的数字（资源名不能带"."），
 * 例如odin_plugin_stat_1x2x9.apk：
 * 原始名(raw name) odin_plugin_stat_1x2x9，即raw资源名和安装目录下的插件子目录名；
 * 完整名(full name) odin_plugin_stat_1x2x9.apk，即assets和安装目录中的文件名；
 * 插件名(plugin name) odin_plugin_stat，即最后一个"_"之前的部分，同一插件的不同版本插件名相同；
 * 版本1.2.9。
 * </pre>
 */
class PluginDetailInfo {

    private static final String VERSION_DELIMITER = "x";
    private static final String VERSION_PATTERN = "\\d+(" + VERSION_DELIMITER + "\\d+)*";

    private final String pluginName;
    private final String rawName;
    private final String version;
    private final int[] versionNumbers;

    private PluginDetailInfo(String pluginName, String rawName, String version) {
        this.pluginName = pluginName;
        this.rawName = rawName;
        this.version = version;
        // "1x2x9" splits into [1, 2, 9]; fetch has already matched VERSION_PATTERN, so no part is
        // empty or non-numeric.
        String[] parts = version.split(VERSION_DELIMITER);
        this.versionNumbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            this.versionNumbers[i] = Integer.parseInt(parts[i]);
        }
    }

    /**
     * 解析插件文件名
     *
     * @param name 文件名或原始名
     * @param withSuffix name是否是带".apk"后缀的文件名；为false时name是原始名（raw资源名、assets索引中的名字）
     * @return 插件信息，名字不符合插件格式时返回null
     */
    static PluginDetailInfo fetch(String name, boolean withSuffix) {
        if (name == null) {
            return null;
        }
        String rawName = name;
        if (withSuffix) {
            if (!name.endsWith(FixedConfig.Constants.PLUGIN_APK_SUFFIX)) {
                return null;
            }
            rawName = name.substring(0, name.length() - FixedConfig.Constants.PLUGIN_APK_SUFFIX.length());
        }
        if (!rawName.startsWith(FixedConfig.Constants.PLUGIN_APK_PREFIX)) {
            return null;
        }
        // The last underscore splits name from version, so the name may itself contain
        // underscores: in odin_plugin_stat_1x2x9 the name is odin_plugin_stat and the version is
        // 1x2x9.
        int delimiter = rawName.lastIndexOf('_');
        if (delimiter <= FixedConfig.Constants.PLUGIN_APK_PREFIX.length()) {
            // no name between the prefix and the version
            return null;
        }
        String version = rawName.substring(delimiter + 1);
        // matches() requires the whole string to fit, so "1x2x9" passes while "1.2.9", "1xx2",
        // "x1" and an empty version all give null.
        if (!version.matches(VERSION_PATTERN)) {
            return null;
        }
        try {
            return new PluginDetailInfo(rawName.substring(0, delimiter), rawName, version);
        } catch (NumberFormatException e) {
            // a version part too large for an int
            return null;
        }
    }

    String getPluginName() {
        return pluginName;
    }

    String getRawName() {
        return rawName;
    }

    String getFullName() {
        return rawName + FixedConfig.Constants.PLUGIN_APK_SUFFIX;
    }

    /**
     * 比较两个插件的版本，逐段比较数字，缺少的段按0计
     *
     * @return 版本较新的一个；版本相同时返回this
     */
    PluginDetailInfo judgeLatestVersion(PluginDetailInfo other) {
        // A null other counts as older, so this object wins.
        if (other == null) {
            return this;
        }
        // Parts compare as ints rather than text, so 1x10 beats 1x9, and 1x2 against 1x2x0 ties
        // and returns this.
        int length = Math.max(versionNumbers.length, other.versionNumbers.length);
        for (int i = 0; i < length; i++) {
            int mine = i < versionNumbers.length ? versionNumbers[i] : 0;
            int theirs = i < other.versionNumbers.length ? other.versionNumbers[i] : 0;
            if (mine != theirs) {
                return mine > theirs ? this : other;
            }
        }
        return this;
    }

    PluginInfo toInfo() {
        // For example, version 1x2x9 becomes PluginInfo(pluginName, "1.2.9").
        return new PluginInfo(pluginName, version.replace(VERSION_DELIMITER, "."));
    }

    @Override
    public String toString() {
        return rawName;
    }
}
