/*
 * Keeps one process-wide store of framework settings keyed by ConfigType, where each key gets a
 * ConfigItem paired with a rule that decides which values it accepts and how they are stored. The
 * private constructor registers a rule for every ConfigType constant before getInstance can hand
 * out the singleton, so lookups for those five keys always find an item. setConfig rejects null,
 * then lets the item's rule check the value's type and merge it with the stored value, while
 * getConfig passes the stored value back through the rule. List rules accumulate: each accepted
 * set appends one element instead of replacing the list.
 */
package com.elrotec.framework.config;

import com.elrotec.framework.foundation.PluginInfo;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple implementation of a generic configuration framework. The configuration framework will check every config's
 * value about whether the specified type of the config is valid and using the adapter to adapt the value if needed.
 *
 */
public class CustomizedConfig {

    private static final String TAG = "CustomizedConfig";

    /**
     * Created eagerly during class initialization, so the rule table is filled before any caller
     * can reach it.
     */
    private static final CustomizedConfig instance = new CustomizedConfig();

    /**
     * One entry per registered ConfigType; a type missing here makes getConfig return null and
     * setConfig ignore the value, both with a warning.
     */
    private final Map<ConfigType, ConfigItem> configHolder = new HashMap<ConfigType, ConfigItem>();

    private CustomizedConfig() {
        registerConfigItemRules();
    }

    public static CustomizedConfig getInstance() {
        return instance;
    }

    /**
     * Returns null both when no rule exists and when the item was never set; for list types the
     * result is the accumulated list, e.g. after setting "a" then "b" for InterceptClass it holds
     * ["a", "b"].
     */
    public Object getConfig(ConfigType type) {

        final ConfigItem configItem = configHolder.get(type);

        Object value = null;
        if (configItem == null) {
            Logger.w(TAG, "Config rule not registered, config type: " + type);
        } else {
            value = configItem.get();
        }

        return value;
    }

    /**
     * Null is dropped before the item lookup, which also guarantees ConfigItem.set never sees null
     * when it logs the rejected value's class name.
     */
    public void setConfig(ConfigType type, Object value) {

        // Validation
        if (value == null) {
            Logger.w(TAG, "Config value is null, config type: " + type);
            return;
        }

        final ConfigItem configItem = configHolder.get(type);

        // Validation
        if (configItem == null) {
            Logger.w(TAG, "Config rule not registered, config type: " + type);
            return;
        }

        // Assignment
        configItem.set(value);
    }

    /**
     * Must cover each ConfigType that callers use; the two list-valued types get rules that
     * append, the others get rules that replace.
     */
    private void registerConfigItemRules() {

        registerRule(ConfigType.FastLoadPlugin, new PluginInfoListConfigItemRule());

        registerRule(ConfigType.InterceptClass, new StringListConfigItemRule());

        registerRule(ConfigType.CheckBuildInPluginExistence, new BooleanConfigItemRule());

        registerRule(ConfigType.RestartWhenActivityReinitialized, new BooleanConfigItemRule());

        registerRule(ConfigType.PackageNameForRawPlugin, new StringConfigItemRule());
    }

    private void registerRule(ConfigType type, ConfigItemRule rule) {
        configHolder.put(type, new ConfigItem(type, rule));
    }


    /**
     * Holds the current value of one setting; value stays null until some value passes the rule's
     * check.
     */
    private class ConfigItem {

        private ConfigType type;

        private ConfigItemRule rule;

        private Object value;


        ConfigItem(ConfigType type, ConfigItemRule configItemRule) {
            this.type = type;
            this.rule = configItemRule;
        }

        Object getValue() {
            return value;
        }

        /**
         * A value of the wrong type is logged and ignored, leaving the previous value in place; an
         * accepted value is handed to the rule together with the old one, so list rules can append
         * to it.
         */
        void set(Object newValue) {

            if (!rule.checkValidation(newValue)) {
                Logger.w(TAG, "Config value's type is not valid: "
                              + newValue.getClass().getName() + ", config type: " + type);
            } else {
                value = rule.adaptForSet(newValue, value);
                Logger.v(TAG, "Set config: " + type + " success, value: " + newValue);
            }
        }

        Object get() {
            return rule.adaptForGet(value);
        }
    }

    /**
     * By default the new value is stored as is and returned unchanged; subclasses only have to
     * decide which runtime type is acceptable.
     */
    private abstract class ConfigItemRule {

        protected Object adaptForSet(Object newValue, Object oldValue) {
            return newValue;
        }

        protected Object adaptForGet(Object value) {
            return value;
        }

        protected abstract boolean checkValidation(Object value);
    }

    /**
     * Turns a setting into a growing list: the first accepted value creates a new ArrayList, later
     * ones are added to that same list object, and nothing here removes entries.
     */
    private abstract class ListConfigItemRuleBase<T> extends ConfigItemRule {

        @SuppressWarnings("unchecked")
        @Override
        protected Object adaptForSet(Object newValue, Object oldValue) {

            Object finalValue;

            List<T> valuesOfList = (List<T>) oldValue;
            if (valuesOfList == null) {
                valuesOfList = new ArrayList<T>();
            }
            // The cast is unchecked; checkValidation in the concrete subclass is what ensures
            // newValue really is a T.
            valuesOfList.add((T) newValue);
            finalValue = valuesOfList;

            return finalValue;
        }
    }

    private class PluginInfoListConfigItemRule extends ListConfigItemRuleBase<PluginInfo> {

        @Override
        protected boolean checkValidation(Object value) {

            return value instanceof PluginInfo;
        }
    }

    private class StringListConfigItemRule extends ListConfigItemRuleBase<String> {

        @Override
        protected boolean checkValidation(Object value) {

            return value instanceof String;
        }
    }

    private class BooleanConfigItemRule extends ConfigItemRule {

        @Override
        protected boolean checkValidation(Object value) {

            return value instanceof Boolean;
        }
    }

    private class StringConfigItemRule extends ConfigItemRule {

        @Override
        protected boolean checkValidation(Object value) {

            return value instanceof String;
        }
    }
}
