/*
 * Keeps a fixed table of named configuration items and routes each get or set, by key, to the item
 * registered under that name. Each item then reads or writes through the storage methods of
 * ConfigBase. The constructor fills the table once, so only the names listed in registerConfig can
 * ever be read or written; any other key is logged and yields null or false. Four item kinds
 * decide the storage path and the type check: String items with and without the WithSP accessors,
 * and HashMap items with and without them. ConfigCenter relies on the boolean from setConfig to
 * decide whether to notify observers.
 */
package com.huawei.videocloud.framework.center;

import com.huawei.videocloud.framework.pluginbase.config.ConfigBase;
import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Package-private, so only code in this package, such as ConfigCenter, can reach it.
 */
class ConfigHolder extends ConfigBase {
  /**
   * Maps each item name to its item; because register keys entries by getItemName, a lookup key
   * always equals the name of the item it returns.
   */
  private Map<String, IConfigItem> configIndex = new HashMap<>();

  private static final String TAG = "ConfigHolder";

  /**
   * registerConfig runs after the base constructor, so the table is full before any get or set can
   * reach it; the path is passed only to ConfigBase.
   */
  ConfigHolder(String path) {
    super(path);

    registerConfig();
  }

  /**
   * Returns null for an unregistered key, or when the item itself yields null, for example a
   * stored value of the wrong class in an ObjectConfigItem.
   */
  Object getConfig(String key) {
    Object object = null;

    IConfigItem configItem = configIndex.get(key);
    if (configItem == null) {
      Logger.w(TAG, "Config not registered: " + key);
    } else {
      object = configItem.get(key);
    }

    return object;
  }

  /**
   * Returns false for an unregistered key and otherwise whatever the item's set reports; only a
   * true result makes ConfigCenter notify observers.
   */
  boolean setConfig(String key, Object object) {
    boolean result = false;

    IConfigItem configItem = configIndex.get(key);
    if (configItem == null) {
      Logger.w(TAG, "Config not registered: " + key);
    } else {
      result = configItem.set(key, object);
    }

    return result;
  }

  /**
   * A second item with the same name replaces the first, so the last registration for a name
   * decides its kind.
   */
  private void register(IConfigItem configItem) {
    configIndex.put(configItem.getItemName(), configItem);
  }

  /**
   * The kind chosen for each key matters. A StringWithSPConfigItem accepts only String values, and
   * a StringConfigItem uses the plain put and getString accessors. An ObjectConfigItem requires a
   * value whose class is exactly HashMap, while an ObjectWithSPConfigItem hands any value to
   * putObjWithSP. Adding a key here is the only way to make it readable or writable through
   * ConfigCenter, and a consumer still needs the key in its own permission lists.
   */
  private void registerConfig() {

    register(new StringWithSPConfigItem("cfg_AppKey"));
    register(new StringWithSPConfigItem("cfg_AppSecret"));
    register(new StringWithSPConfigItem("cfg_eds_server_login_url"));
    register(new StringWithSPConfigItem("cfg_top_contact_Us"));
    register(new StringWithSPConfigItem("cfg_miniboss_url1"));
    register(new StringWithSPConfigItem("cfg_miniboss_url2"));
    register(new StringWithSPConfigItem("cfg_mobile_Flow_Warn"));
    register(new StringWithSPConfigItem("cfg_cdn_url"));

    register(new StringWithSPConfigItem("cfg_top_guest_need_login"));
    register(new StringWithSPConfigItem("cfg_app_system_lang"));
    register(new StringWithSPConfigItem("cfg_use_https_switch"));
    register(new StringWithSPConfigItem("cfg_epg_subnet_id"));
    register(new StringWithSPConfigItem("cfg_mobile_web_base_url"));

    register(new StringWithSPConfigItem("cfg_top_server_base_url"));
    register(new StringWithSPConfigItem("cfg_top_user_token"));
    register(new StringWithSPConfigItem("cfg_top_be_id"));
    register(new StringWithSPConfigItem("cfg_top_currency_rate"));
    register(new StringWithSPConfigItem("cfg_top_currency_code"));
    register(new StringWithSPConfigItem("cfg_top_calling_code"));

    register(new StringWithSPConfigItem("cfg_top_tvod_sub_mode"));
    register(new StringWithSPConfigItem("cfg_top_svod_sub_mode"));
    register(new StringWithSPConfigItem("cfg_top_object_category"));
    register(new StringWithSPConfigItem("cfg_top_passwd_login_enable"));

    register(new StringWithSPConfigItem("cfg_top_twitter_aceess_key"));
    register(new StringWithSPConfigItem("cfg_top_twitter_aceess_secret"));
    register(new StringWithSPConfigItem("cfg_top_use_country_code"));

    register(new StringWithSPConfigItem("cfg_top_facebook_aceess_key"));
    register(new StringWithSPConfigItem("cfg_top_edata_aceess_key"));
    register(new StringWithSPConfigItem("cfg_top_use_new_authenticator"));

    // vod share text and url
    register(new ObjectWithSPConfigItem<>("cfg_top_vod_share_text_map", HashMap.class));
    register(new StringWithSPConfigItem("cfg_top_vod_tw_share_url"));
    register(new StringWithSPConfigItem("cfg_top_vod_fb_share_url"));

    // live share text and url
    register(new ObjectWithSPConfigItem<>("cfg_top_live_share_text_map ", HashMap.class));
    register(new StringWithSPConfigItem("cfg_top_live_fb_share_url"));
    register(new StringWithSPConfigItem("cfg_top_live_tw_share_url"));

    // serial share text and url
    register(new ObjectWithSPConfigItem<>("cfg_top_serial_share_text_map", HashMap.class));
    register(new StringWithSPConfigItem("cfg_top_serial_fb_share_url"));
    register(new StringWithSPConfigItem("cfg_top_serial_tw_share_url"));

    // playlet share text and url
    register(new ObjectWithSPConfigItem<>("cfg_top_playlet_share_text_map", HashMap.class));
    register(new StringWithSPConfigItem("cfg_top_playlet_fb_share_url"));
    register(new StringWithSPConfigItem("cfg_top_playlet_tw_share_url"));

    register(new StringWithSPConfigItem("cfg_top_language_range"));
    register(new StringWithSPConfigItem("cfg_top_sensitive_word_key"));
    register(new StringWithSPConfigItem("cfg_top_verification_code_login_enable"));
    register(new StringWithSPConfigItem("cfg_top_use_test_edata"));
    register(new StringWithSPConfigItem("cfg_top_log_level"));
    register(new StringWithSPConfigItem("cfg_top_hvs_area_id"));
    register(new StringWithSPConfigItem("cfg_top_hvs_boss_id"));

    register(new StringWithSPConfigItem("cfg_top_vod_lable"));
    register(new StringWithSPConfigItem("cfg_top_live_lable"));

    // This key is a StringConfigItem, so it is stored through the plain put and getString
    // accessors rather than the WithSP ones.
    register(new StringConfigItem("cfg_top_user_id"));

    register(new StringWithSPConfigItem("cfg_epg_server_login_url"));
    register(new StringWithSPConfigItem("cfg_epg_live_category_root_id"));
    register(new StringWithSPConfigItem("cfg_open_live_func_switch"));

    register(new ObjectWithSPConfigItem<>("cfg_top_ext_agreement_url", HashMap.class));
    register(new ObjectWithSPConfigItem<>("top_cfg_hard_decode_devices", HashMap.class));
    register(new StringWithSPConfigItem("top_cfg_special_password_character"));
    register(new StringWithSPConfigItem("top_cfg_estimate_password_strength"));
    register(new StringWithSPConfigItem("top_cfg_landscope_poster"));
    register(new StringWithSPConfigItem("top_cfg_support_download"));

    // This key and the two after it use ObjectConfigItem, so both reads and writes require a value
    // whose class is exactly HashMap.
    register(new ObjectConfigItem<HashMap>("cfg_iso_639_1_code_table", HashMap.class));
    register(new ObjectConfigItem<HashMap>("cfg_iso_639_3_code_table", HashMap.class));
    register(new ObjectConfigItem<HashMap>("cfg_rating_system", HashMap.class));
    register(new ObjectWithSPConfigItem<HashMap>("cfg_user_group", HashMap.class));

    register(new StringWithSPConfigItem("cfg_authorization_token"));

    register(new StringWithSPConfigItem("cfg_c_session_id"));

    register(new StringWithSPConfigItem("cfg_j_session_id"));

    register(new StringWithSPConfigItem("cfg_top_session_id"));

    register(new StringWithSPConfigItem("cfg_hvs_server_url"));
    register(new StringWithSPConfigItem("cfg_hvs_https_server_url"));

    register(new StringWithSPConfigItem("cfg_epg_http_url"));
    register(new StringWithSPConfigItem("cfg_epg_https_url"));

    register(new StringWithSPConfigItem("cfg_login_occasion"));
    register(new StringWithSPConfigItem("cfg_time_zone"));
    register(new StringWithSPConfigItem("cfg_device_id"));
    register(new StringWithSPConfigItem("cfg_is_new_register"));

    // mobile number
    register(new StringWithSPConfigItem("cfg_mobile_number"));

    register(new StringWithSPConfigItem("cfg_agreement_url"));

    register(new StringWithSPConfigItem("cfg_ssl_alerted"));

    register(new StringWithSPConfigItem("cfg_play_ready_server"));

    register(new StringWithSPConfigItem("cfg_static_ad_available"));
    // Unlike the keys around it, this key is a StringConfigItem and skips the WithSP accessors.
    register(new StringConfigItem("top_user_type"));
    register(new StringWithSPConfigItem("cfg_top_static_ad_key"));
    register(new StringWithSPConfigItem("cfg_top_static_ad_show_time"));
    register(new StringWithSPConfigItem("cfg_top_static_ad_show_id"));
    register(new StringWithSPConfigItem("cfg_top_static_ad_show_id_new"));
    register(new StringWithSPConfigItem("cfg_top_static_client_version"));
    register(new StringWithSPConfigItem("cfg_top_gcm_project_id"));
    register(new StringWithSPConfigItem("cfg_top_ad_root_url"));
    register(new StringConfigItem("cfg_app_unavailable"));
    register(new ObjectWithSPConfigItem<>("cfg_top_currency_code_text", HashMap.class));
    register(new StringWithSPConfigItem("cfg_top_show_unsubscribe"));
    register(new StringWithSPConfigItem("cfg_top_block_wifi_access"));
    register(new StringWithSPConfigItem("cfg_top_sms_code_pattern"));
    register(new StringWithSPConfigItem("cfg_top_auto_fill_sms_code"));
    register(new StringWithSPConfigItem("cfg_top_sms_verify_code_key"));
    register(new StringWithSPConfigItem("cfg_top_support_feedback"));
    register(new StringWithSPConfigItem("cfg_top_support_agreement"));
    register(new StringWithSPConfigItem("cfg_top_base_visit_times"));
    register(new StringWithSPConfigItem("cfg_top_support_facebookshare"));
    register(new StringWithSPConfigItem("cfg_top_support_twittershare"));
    register(new StringWithSPConfigItem("cfg_top_support_tstv"));
    register(new StringWithSPConfigItem("cfg_top_support_faq"));
    register(new StringWithSPConfigItem("cfg_top_support_ga"));
    register(new StringWithSPConfigItem("cfg_top_ga_tracking_id"));
    register(new StringWithSPConfigItem("cfg_top_playlet_auto_play"));
    register(new StringWithSPConfigItem("cfg_top_support_catchup_tv"));
    register(new StringWithSPConfigItem("cfg_top_playbill_days"));

    register(new StringWithSPConfigItem("cfg_top_publish_time"));
    register(new StringWithSPConfigItem("cfg_top_recommend_top"));
    register(new StringWithSPConfigItem("cfg_top_visit_times_weekly"));
    register(new StringConfigItem("cfg_top_hot_vod_list"));
    register(new StringWithSPConfigItem("cfg_top_live_icon"));
    register(new StringWithSPConfigItem("agreement_version"));

    register(new StringWithSPConfigItem("cfg_top_you_may_like_switch"));
    register(new StringWithSPConfigItem("cfg_top_you_may_like_layout"));
    register(new StringWithSPConfigItem("cfg_top_integral_info"));
    register(new StringWithSPConfigItem("cfg_top_not_show_price"));
    register(new StringWithSPConfigItem("cfg_top_hide_banner_name"));
    register(new StringWithSPConfigItem("cfg_top_update_by_gp"));
    register(new StringWithSPConfigItem("cfg_top_share_postor_server"));
    register(new StringWithSPConfigItem("cfg_top_youtube_category"));
    register(new StringWithSPConfigItem("cfg_top_apply_gift_product"));
    register(new StringWithSPConfigItem("cfg_top_offers_category"));
    register(new StringWithSPConfigItem("cfg_top_activity_server_url"));
    register(new StringWithSPConfigItem("cfg_top_not_support_auto"));

    // Lookups match names exactly, so these keys are reachable only under the spelling registered
    // here.
    register(new StringWithSPConfigItem("cgf_top_white_url_list"));
    register(new StringWithSPConfigItem("cgf_top_sensitive_white_url_list"));
    register(new StringWithSPConfigItem("cgf_top_try_again_time"));

    register(new StringWithSPConfigItem("cgf_top_search_category"));
    register(new StringWithSPConfigItem("cfg_top_phone_number_white_list"));
    register(new StringWithSPConfigItem("cgf_top_your_list"));
    // unsubscribe service
    register(new StringWithSPConfigItem("cfg_top_un_sub_sms_content"));
    register(new StringWithSPConfigItem("cfg_top_un_sub_sms_number"));

  }

  /**
   * get and set receive the key even though each item holds its own name; the holder always passes
   * the name it looked up, so the two agree.
   */
  private interface IConfigItem {
    String getItemName();

    Object get(String key);

    boolean set(String key, Object object);
  }

  /**
   * Static because it only stores the name; the concrete items below are inner classes because
   * they call the enclosing holder's storage methods.
   */
  private static abstract class ConfigItemBase implements IConfigItem {
    private String itemName;

    ConfigItemBase(String name) {
      itemName = name;
    }

    public String getItemName() {
      return itemName;
    }
  }

  /**
   * Stores values through the plain getObj and put accessors and checks the class with equals, not
   * instanceof. A LinkedHashMap passed for a HashMap item reports getClass() as LinkedHashMap,
   * which does not equal HashMap, so it is rejected.
   */
  private class ObjectConfigItem<T> extends ConfigItemBase {
    private Class<T> objClass;

    ObjectConfigItem(String name, Class<T> clazz) {
      super(name);
      this.objClass = clazz;
    }

    public Object get(String key) {
      Object obj = ConfigHolder.this.getObj(key);
      if (obj == null) {
        Logger.w(TAG, "get config item failed, obj is null, key :  " + key);
        return null;
      }

      // A stored value of any other class, a subclass included, is treated as absent and returns
      // null.
      if (!obj.getClass().equals(objClass)) {
        Logger.w(TAG, "get config item failed, not [" + objClass + "]: " + obj.getClass() + ", key : " + key);
        return null;
      }

      return obj;
    }

    public boolean set(String key, Object object) {
      // Null is refused without logging; ConfigCenter.set already drops null before it reaches
      // here.
      if (object == null) {
        return false;
      }

      if (!object.getClass().equals(objClass)) {
        Logger.w(TAG, "set config item failed, not [" + objClass + "]: " + object.getClass() + ", key : " + key);
        return false;
      }

      ConfigHolder.this.put(key, object);

      return true;
    }
  }

  /**
   * The class is passed to getObjWithSP on reads only; writes hand any value straight to
   * putObjWithSP.
   */
  private class ObjectWithSPConfigItem<T> extends ConfigItemBase {
    private Class<T> objClass;

    ObjectWithSPConfigItem(String name, Class<T> clazz) {
      super(name);
      this.objClass = clazz;
    }

    @Override
    public Object get(String key) {
      return ConfigHolder.this.getObjWithSP(key, objClass);
    }

    /**
     * Always reports success, so ConfigCenter notifies observers after every permitted, non-null
     * write to these keys.
     */
    @Override
    public boolean set(String key, Object object) {
      ConfigHolder.this.putObjWithSP(key, object);
      return true;
    }
  }

  /**
   * A non-String value is refused and returns false, so it triggers no notification.
   */
  private class StringWithSPConfigItem extends ConfigItemBase {
    StringWithSPConfigItem(String name) {
      super(name);
    }

    public Object get(String key) {
      String value = ConfigHolder.this.getStringWithSP(key);
      // A null from getStringWithSP is logged and passed on as null, the same result a permission
      // failure gives at ConfigCenter.get.
      if (value == null) {
        Logger.w(TAG, "get config item with sp failed, value is null, key :  " + key);
        return null;
      }

      return value;
    }

    public boolean set(String key, Object object) {
      // instanceof is false for null, so null also takes the refusal branch here.
      if (object instanceof String) {
        ConfigHolder.this.putWithSP(key, (String) object);
      } else {
        Logger.w(TAG, "set config item with sp failed, not string, key : " + key);
        return false;
      }

      return true;
    }
  }

  /**
   * A String item kept through the plain getString and put accessors instead of the WithSP ones.
   */
  private class StringConfigItem extends ConfigItemBase {
    StringConfigItem(String path) {
      super(path);
    }

    public Object get(String key) {
      String value = ConfigHolder.this.getString(key);
      if (value == null) {
        Logger.w(TAG, "get config item failed, value is null, key :  " + key);
        return null;
      }

      return value;
    }

    public boolean set(String key, Object object) {
      // Non-String values are refused; the log then calls getClass on the value, so this expects a
      // non-null argument, which ConfigCenter.set guarantees.
      if (object instanceof String) {
        ConfigHolder.this.put(key, object);
      } else {
        Logger.w(TAG, "set config item failed, not string: " + object.getClass());
        return false;
      }

      return true;
    }
  }
}
