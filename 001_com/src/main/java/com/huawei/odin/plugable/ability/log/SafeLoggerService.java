/*
 * Keeps registered sensitive types in a map keyed by field name. Calls add to the map, and a later
 * pair for the same name replaces the earlier one.
 */
package com.huawei.odin.plugable.ability.log;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.ability.log.IServiceSafeLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 类功能描述: 安全日志服务实现类，按字段名保存登记的敏感类型
 */
public class SafeLoggerService implements IServiceSafeLogger {

    private static final String TAG = "SafeLoggerService";

    private final Map<String, String> sensitiveWords = new HashMap<String, String>();

    @Override
    public synchronized void initSensitiveWord(String[][] words) {
        for (String[] word : words) {
            // Each inner array needs a name at 0 and a type at 1. A shorter one throws and stops
            // the loop, keeping the pairs already put.
            sensitiveWords.put(word[0], word[1]);
        }
        Logger.d(TAG, "initSensitiveWord, " + sensitiveWords.size() + " sensitive words.");
    }
}
