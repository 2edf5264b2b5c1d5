package com.huawei.odin.plugable.stat;

import android.content.Context;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.IServiceStat;
import com.elrotec.plugable.api.IstatLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * 类功能描述: Stat服务实现类 (the edata stat plug-in). Each created instance records its events
 * and forwards them to the in-app analytics library, which the app initialises with its context.
 */
public class StatService implements IServiceStat {

    private static final String TAG = "StatService";

    /**
     * Instances by id. None is ever removed, so each one lives as long as the service.
     */
    private final Map<String, IstatLogic> instances = new HashMap<String, IstatLogic>();

    private int instanceCount;

    /**
     * Every call makes a new instance, e.g. "edata_1", then "edata_2".
     */
    @Override
    public synchronized String create(Context context, String statType, Map<String, String> params) {
        // The count only grows, so ids never repeat, even across stat types.
        instanceCount++;
        String instanceId = statType + "_" + instanceCount;
        instances.put(instanceId, new StatLogic(params));
        Logger.d(TAG, "create, instance " + instanceId);
        return instanceId;
    }

    @Override
    public synchronized IstatLogic getStatLogic(String instanceId) {
        // Returns null for an unknown id.
        return instances.get(instanceId);
    }
}
