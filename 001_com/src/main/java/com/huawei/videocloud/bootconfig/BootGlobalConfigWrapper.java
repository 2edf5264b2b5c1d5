/*
 * Holds global config values in two tiers, an in-memory store and a persistent store under the
 * "VCConfigCenter" name, both taken from AbilityServiceFactory when the single instance is built.
 * Writes go to both tiers. String reads try memory first, and on a miss they read the persistent
 * store and copy a found value into memory. refreshAgreementUrl loads a language-to-URL map, picks
 * a URL for the app language or builds one from the mobile web base URL, and saves it through
 * putString.
 */
package com.huawei.videocloud.bootconfig;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.ability.store.IServiceStoreMem;
import com.elrotec.plugable.api.ability.store.IServiceStoreSP;

import java.util.HashMap;
import java.util.Map;

public final class BootGlobalConfigWrapper
{
    private static final BootGlobalConfigWrapper instance = new BootGlobalConfigWrapper();

    /**
     * Namespace passed to every persistent-store call, so all keys of this class live under it.
     */
    private String configCenterName = "VCConfigCenter";

    private IServiceStoreMem memStore;

    private IServiceStoreSP spStore;

    private BootGlobalConfigWrapper()
    {
        this.memStore = AbilityServiceFactory.getInstance().getMemStoreService();
        this.spStore = AbilityServiceFactory.getInstance().getSPStoreService();
    }

    public static BootGlobalConfigWrapper getInstance()
    {
        return instance;
    }

    public final void refreshAgreementUrl()
    {
        Map<String, String> extAgreemrntUrlMap = null;
        if (this.memStore.contains("cfg_top_ext_agreement_url"))
        {
            // Only an object whose class is exactly HashMap is used; any other type leaves the map
            // null. The persistent store is then not consulted, because the memory store already
            // holds the key.
            Object obj = this.memStore.getObj("cfg_top_ext_agreement_url");
            if (obj != null && obj.getClass().equals(HashMap.class))
            {
                extAgreemrntUrlMap = (Map<String, String>) obj;
            }
        }
        else if (this.spStore.contains(this.configCenterName, "cfg_top_ext_agreement_url"))
        {
            // The persistent copy is JSON, such as putObject writes; it is parsed into a HashMap
            // and cached in memory for later calls.
            String extAgreemrntUrlStr = this.spStore.getString(this.configCenterName, "cfg_top_ext_agreement_url");
            Gson gson = new Gson();
            extAgreemrntUrlMap = (HashMap<String, String>) gson.fromJson(extAgreemrntUrlStr, HashMap.class);
            this.memStore.put("cfg_top_ext_agreement_url", extAgreemrntUrlMap);
        }

        String agreementUrl = null;
        if (!ArrayUtils.isEmpty(extAgreemrntUrlMap))
        {
            Logger.i("BootGlobalConfigWrapper", "extAgreementUrlMap = " + extAgreemrntUrlMap);
            // Lookup order: the entry for the stored app language ("en" when none is stored), then
            // "en", then the first non-empty entry in iteration order. For example, with language
            // "fr" and only a "de" entry, the "de" URL wins.
            String appLang = this.getString("cfg_app_system_lang");
            if (StringUtil.isEmpty(appLang))
            {
                agreementUrl = extAgreemrntUrlMap.get("en");
            }
            else
            {
                agreementUrl = extAgreemrntUrlMap.get(appLang);
            }

            if (StringUtil.isEmpty(agreementUrl))
            {
                agreementUrl = extAgreemrntUrlMap.get("en");
            }

            if (!StringUtil.isEmpty(agreementUrl))
            {
                Logger.d("BootGlobalConfigWrapper", "get extAgreementUrl success, extAgreementUrl is : " + agreementUrl + ".");
            }
            else
            {
                for (Map.Entry<String, String> entry : extAgreemrntUrlMap.entrySet())
                {
                    String tempUrl = entry.getValue();
                    String tempLan = entry.getKey();
                    if (!StringUtil.isEmpty(tempUrl))
                    {
                        Logger.d("BootGlobalConfigWrapper", "get extAgreementUrl : " + tempUrl + ", language : " + tempLan);
                        agreementUrl = tempUrl;
                        break;
                    }
                }
            }
        }
        else
        {
            Logger.d("BootGlobalConfigWrapper", "getExtAgreementUrl, extAgreemrntUrlMap is empty.");
        }

        if (agreementUrl == null)
        {
            agreementUrl = "";
        }

        Logger.i("hwx", "getExtAgreementUrl = " + agreementUrl);

        // With no usable map entry, the URL is built from the mobile web base URL. For example,
        // base B and language "fr" give B + "/agreement.html?lang=fr"; the language defaults to
        // "en". With no base URL the result is "".
        if (StringUtil.isEmpty(agreementUrl))
        {
            String mobileWebBaseUrl = instance.getString("cfg_mobile_web_base_url");
            if (StringUtil.isEmpty(mobileWebBaseUrl))
            {
                agreementUrl = "";
            }
            else
            {
                String lang = instance.getString("cfg_app_system_lang");
                String agreementUrlPostfix = "/agreement.html?lang=";
                if (TextUtils.isEmpty(lang))
                {
                    lang = "en";
                }
                agreementUrl = mobileWebBaseUrl + agreementUrlPostfix + lang;
            }
        }

        // Stored even when empty, so an earlier agreement URL is overwritten in both tiers.
        this.putString("cfg_agreement_url", agreementUrl);
    }

    public final void putString(String tag, String value)
    {
        if (StringUtil.isEmpty(tag))
        {
            Logger.w("BootGlobalConfigWrapper", "setSPString, key is null, return");
        }
        else if (value == null)
        {
            // A null value is stored as "" in both tiers, so a later getString returns "" rather
            // than an older persistent value.
            Logger.w("BootGlobalConfigWrapper", "setSPString, value is null, return key = " + tag);
            this.memStore.put(tag, "");
            this.spStore.put(this.configCenterName, tag, "");
        }
        else
        {
            if ("null".equals(value))
            {
                Logger.w("BootGlobalConfigWrapper", "value is 'null'.");
            }

            this.memStore.put(tag, value);
            this.spStore.put(this.configCenterName, tag, value);
        }
    }

    public final String getString(String tag)
    {
        if (StringUtil.isEmpty(tag))
        {
            Logger.w("BootGlobalConfigWrapper", "key is null, return");
            return null;
        }
        else
        {
            // A memory hit skips the persistent store. Only non-null results are cached, so a
            // missing key is read from the persistent store again on every call.
            String value = this.memStore.getString(tag);
            if (value == null)
            {
                value = this.spStore.getString(this.configCenterName, tag);
                if (value != null)
                {
                    this.memStore.put(tag, value);
                }
            }
            return value;
        }
    }

    public final void putObject(String key, Object object)
    {
        if (StringUtil.isEmpty(key))
        {
            Logger.w("BootGlobalConfigWrapper", "setSPObject, key is null, return");
        }
        else if (object == null)
        {
            // A null object removes the key from both tiers instead of storing a placeholder,
            // unlike putString.
            Logger.w("BootGlobalConfigWrapper", "setSPObject, value is null, return key = " + key);

            if (this.memStore.contains(key))
            {
                this.memStore.remove(key);
            }
            if (this.spStore.contains(this.configCenterName, key))
            {
                this.spStore.remove(this.configCenterName, key);
            }
        }
        else
        {
            // Memory keeps the live object while the persistent store gets its Gson JSON, so the
            // two tiers hold different forms of the same value.
            this.memStore.put(key, object);
            String val = new Gson().toJson(object);
            this.spStore.put(this.configCenterName, key, val);
        }
    }
}
