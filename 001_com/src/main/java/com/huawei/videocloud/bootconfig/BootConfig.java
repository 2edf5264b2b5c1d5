/*
 * Persists boot-time settings as key/value pairs on one shared instance, built as soon as the
 * class loads. Each getter and setter pair reads and writes one fixed key through the helpers
 * inherited from ConfigBase. Most values pass through as plain ints, strings or booleans. The top
 * config item is the exception: Gson turns it into JSON on write and parses it back on read. The
 * ad cache name getter turns a stored null into an empty string.
 */
package com.huawei.videocloud.bootconfig;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.videocloud.framework.pluginbase.config.ConfigBase;
import com.huawei.videocloud.ui.App;
import com.elrotec.plugable.api.videosdk.request.project.getprojectparameter.GetProjectParameterResponse;

public final class BootConfig
    extends ConfigBase
{
    /**
     * Built when the class loads, with "BootConfig" passed to ConfigBase as the files name, so
     * every caller of getInstance shares this one object.
     */
    private static final BootConfig instance = new BootConfig("BootConfig");

    /**
     * Taken from App once, when the single instance is constructed; the field is public and
     * callers can reassign it.
     */
    public Context context = App.getContext();

    private BootConfig(String filesName)
    {
        super(filesName);
    }

    public static BootConfig getInstance()
    {
        return instance;
    }

    public final int getLastLaunchVersionCode()
    {
        return this.getIntWithSP("key_boot_last_launch_version_code");
    }

    public final void setLastLaunchVersionCode(int versionCode)
    {
        this.putWithSP("key_boot_last_launch_version_code", versionCode);
    }

    public final void setAdType(int adType)
    {
        this.putWithSP("key_boot_ad_type", adType);
    }

    public final int getAdType()
    {
        return this.getIntWithSP("key_boot_ad_type");
    }

    public final void setAdContent(String content)
    {
        this.putWithSP("key_boot_ad_content", content);
    }

    public final String getAdContent()
    {
        return this.getStringWithSP("key_boot_ad_content");
    }

    public final void setAdLink(String link)
    {
        this.putWithSP("key_boot_ad_link", link);
    }

    public final String getAdLink()
    {
        return this.getStringWithSP("key_boot_ad_link");
    }

    public final boolean isShowPolicyView()
    {
        return this.getBooleanWithSP("key_boot_is_show_policy_view");
    }

    /**
     * Only ever writes true; no method of this class clears the flag back to false.
     */
    public final void markPolicyViewShown()
    {
        this.putWithSP("key_boot_is_show_policy_view", true);
    }

    public final boolean isShowGuideView()
    {
        return this.getBooleanWithSP("key_boot_is_show_guide_view");
    }

    public final void setShowGuideView(boolean showGuideView)
    {
        this.putWithSP("key_boot_is_show_guide_view", showGuideView);
    }

    public final void setBootGuideVersion(int bootGuideVersion)
    {
        this.putWithSP("key_boot_boot_guide_version", bootGuideVersion);
    }

    public final int getBootGuideVersion()
    {
        return this.getIntWithSP("key_boot_boot_guide_version");
    }

    public final void setBootAdCacheName(String bootAdCacheName)
    {
        this.putWithSP("key_boot_boot_ad_cache_name", bootAdCacheName);
    }

    public final String getBootAdCacheName()
    {
        String bootAdCacheName = this.getStringWithSP("key_boot_boot_ad_cache_name");
        // Callers get "" rather than null when nothing is stored, so they can compare or
        // concatenate the result without a null check.
        if (bootAdCacheName == null)
        {
            bootAdCacheName = "";
        }
        return bootAdCacheName;
    }

    public final GetProjectParameterResponse getTopConfigItem()
    {
        String topConfigItemString = this.getStringWithSP("key_boot_top_config_item");
        // Null or empty stored text means no cached config, and the method returns null without
        // calling Gson.
        if (TextUtils.isEmpty(topConfigItemString))
        {
            return null;
        }
        // A new Gson parses the JSON written by setTopConfigItem back into a response object.
        return new Gson().fromJson(topConfigItemString, GetProjectParameterResponse.class);
    }

    public final void setTopConfigItem(GetProjectParameterResponse topConfigItem)
    {
        // A null argument is ignored, which leaves any previously stored JSON in place rather than
        // clearing it.
        if (topConfigItem != null)
        {
            String topConfigItemString = new Gson().toJson(topConfigItem);
            if (!TextUtils.isEmpty(topConfigItemString))
            {
                this.putWithSP("key_boot_top_config_item", topConfigItemString);
            }
        }
    }
}
