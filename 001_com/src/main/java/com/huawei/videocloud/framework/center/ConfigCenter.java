/*
 * Gates configuration reads and writes through one ConfigHolder, allowing a consumer only the keys
 * it declared. registerConsumer must come first: it stores the consumer's readable and writable
 * keys, subscribes the consumer to change callbacks for each readable key, and sets this center as
 * its fetcher. Each accepted set is stored and then pushed synchronously to every subscriber of
 * that key, the writer included if it also reads the key.
 */
package com.huawei.videocloud.framework.center;

import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigCenter implements IConfigFetcher {
    /**
     * Maps each consumer to its parsed read and write key lists; a consumer absent here is denied
     * every get and set.
     */
    private Map<IConfigConsumer, PermissionParser> permissions = new HashMap<>();
    /**
     * Maps each key to the consumers that declared it readable; registering a consumer again adds
     * it again, so it is then notified once per registration.
     */
    private Map<String, List<IConfigConsumer>> observers = new HashMap<>();
    private ConfigHolder holder = new ConfigHolder("VCConfigCenter");

    private static final String TAG = "ConfigCenter";

    public void registerConsumer(IConfigConsumer consumer) {
        if (consumer == null) {
            Logger.w(TAG, "consumer is null, return!");
            return;
        }

        permissions.put(consumer, new PermissionParser(consumer.registerReadableConfig(),
                consumer.registerWritableConfig()));

        registerObserver(consumer, consumer.registerReadableConfig());

        consumer.setConfigFetcher(this);
    }

    public Object get(String config, IConfigConsumer consumer) {
        // Returns null both when read permission is missing and when the holder has no value, so
        // callers cannot tell the two cases apart.
        return checkPermission(config, consumer, 0) ? holder.getConfig(config) : null;
    }

    public void set(String config, Object value, IConfigConsumer consumer) {
        if (!checkPermission(config, consumer, 1)) {
            Logger.i(TAG, "set(), checkPermission false , return.");
            return;
        }

        if (value == null) {
            Logger.w(TAG, "value is null, return");
            return;
        } else {
            // The literal string "null" is only logged; it is still stored and broadcast like any
            // other value.
            if ("null".equals(value)) {
                Logger.w(TAG, "value is 'null'.");
            }
        }

        // setConfig returns false for an unregistered key or a value the item refuses, and in that
        // case no observer is told.
        if (holder.setConfig(config, value)) {
            notifyObserver(config, value);
        }
    }

    /**
     * operation is 0 for reads and 1 for writes, and it is passed unchanged to
     * PermissionParser.permit.
     */
    private boolean checkPermission(String config, IConfigConsumer consumer, int operation) {
        boolean result = true;

        PermissionParser permitParser = permissions.get(consumer);
        if (permitParser == null) {
            Logger.w(TAG, "No permission found for config: " + config + ", permission type: " + operation);

            result = false;
        } else if (!permitParser.permit(config, operation)) {
            Logger.w(TAG, "Permission check failed for config: " + config + ", permission type: " + operation);

            result = false;
        }

        return result;
    }

    private void registerObserver(IConfigConsumer consumer, String[] readables) {
        for (String config : readables) {
            List<IConfigConsumer> consumers = observers.get(config);
            if (consumers == null) {
                consumers = new ArrayList<IConfigConsumer>();
                observers.put(config, consumers);
            }

            consumers.add(consumer);
        }
    }

    private void notifyObserver(String config, Object value) {
        List<IConfigConsumer> consumers = observers.get(config);
        if (consumers == null) {
            Logger.w(TAG, "notifyObserver, consumer == null, return.");
            return;
        }

        Logger.d(TAG, "Begin to notify value change for config: " + config);
        for (IConfigConsumer consumer : consumers) {
            consumer.onConfigChange(config, value);
        }
    }
}
