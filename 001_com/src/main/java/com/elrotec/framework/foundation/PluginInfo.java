/*
 * A value holder for a plugin's name and dotted version. equals and hashCode both use the two
 * fields and accept null in either. The fields are public and can be reassigned, and changing one
 * changes the hash the object is filed under.
 */
package com.elrotec.framework.foundation;

/**
 * 插件信息：插件名称和版本。两个插件信息的名称和版本都相同时相等
 */
public class PluginInfo {

    /**
     * 插件名称，例如"odin_plugin_mine"
     */
    public String name;

    /**
     * 插件版本，以"."分隔的数字，例如"1.2.9"
     */
    public String version;

    public PluginInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PluginInfo)) {
            return false;
        }
        PluginInfo other = (PluginInfo) o;
        return (name == null ? other.name == null : name.equals(other.name))
                && (version == null ? other.version == null : version.equals(other.version));
    }

    @Override
    public int hashCode() {
        // The two hashes are combined with a multiplier of 31. A null field counts as 0, which
        // matches equals treating two nulls as equal.
        return (name == null ? 0 : name.hashCode()) * 31 + (version == null ? 0 : version.hashCode());
    }

    @Override
    public String toString() {
        return name + "(" + version + ")";
    }
}
