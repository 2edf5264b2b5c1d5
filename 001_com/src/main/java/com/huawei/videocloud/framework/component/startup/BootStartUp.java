/*
 * Runs the boot sequence. It first registers the sensitive-word table with the safe logger
 * service, then collects the startup steps into a shared, ordered static map and calls each step's
 * startUp in insertion order: native library loading first, configuration second. It logs the
 * total time in milliseconds. The map is static and keyed by class, so every BootStartUp instance
 * shares its steps. Calling startUp again re-puts the same singletons instead of adding
 * duplicates, so each step runs once more per call.
 */
package com.huawei.videocloud.framework.component.startup;

import com.huawei.videocloud.framework.component.startup.i.IStartUp;
import com.huawei.videocloud.framework.component.startup.impl.LoadConfigStartUp;
import com.huawei.videocloud.framework.component.startup.impl.LoadSoStartUp;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.standard.SensitiveType;

import java.util.LinkedHashMap;
import java.util.Map;

public class BootStartUp {

    private static final String TAG = "BootStartUp";

    /**
     * Startup steps keyed by their concrete class; static, so every BootStartUp instance shares
     * them for the life of the class.
     */
    private static final Map<Class<?>, IStartUp> STARTUPS;

    /**
     * Pairs of a field name and the string form of its SensitiveType level, passed to the safe
     * logger service at startup; each inner array holds exactly two entries, name first.
     */
    private static final String[][] SENSITIVE_WORDS = new String[][] {
            // <editor-fold desc="User">
            {"imsi", String.valueOf(SensitiveType.imsi)},
            {"imei", String.valueOf(SensitiveType.imei)},
            {"phoneNumber", String.valueOf(SensitiveType.phoneNumber)},
            {"mobileNumber", String.valueOf(SensitiveType.phoneNumber)},
            {"accountName", String.valueOf(SensitiveType.phoneNumber)},
            {"accountId", String.valueOf(SensitiveType.phoneNumber)},
            {"password", String.valueOf(SensitiveType.password)},
            {"newPassword", String.valueOf(SensitiveType.password)},
            {"oldPassword", String.valueOf(SensitiveType.password)},
            {"authToken", String.valueOf(SensitiveType.highLevel)},
            {"deviceId", String.valueOf(SensitiveType.middleLevel)},
            {"subimsi", String.valueOf(SensitiveType.imsi)},
            {"subPhoneNum", String.valueOf(SensitiveType.phoneNumber)},
            {"simCntryIso", String.valueOf(SensitiveType.middleLevel)},
            {"simOprtrName", String.valueOf(SensitiveType.middleLevel)},
            {"ntwkCntryIso", String.valueOf(SensitiveType.middleLevel)},
            {"ntwkOprtrName", String.valueOf(SensitiveType.middleLevel)},
            {"userId", String.valueOf(SensitiveType.middleLevel)},
            {"amount", String.valueOf(SensitiveType.middleLevel)},
            {"AppKey", String.valueOf(SensitiveType.highLevel)},
            {"AppSecretDigest", String.valueOf(SensitiveType.middleLevel)},
            {"tradeNo", String.valueOf(SensitiveType.middleLevel)},
            {"netSubtypeName", String.valueOf(SensitiveType.middleLevel)},
            {"lastAuthToken", String.valueOf(SensitiveType.highLevel)},
            {"productId", String.valueOf(SensitiveType.middleLevel)},
            {"receiver", String.valueOf(SensitiveType.phoneNumber)},
            {"content", String.valueOf(SensitiveType.middleLevel)},
            {"consumeStreamId", String.valueOf(SensitiveType.middleLevel)},
            {"thirdAppName", String.valueOf(SensitiveType.middleLevel)},
            {"productName", String.valueOf(SensitiveType.middleLevel)},
            {"currency", String.valueOf(SensitiveType.middleLevel)},
            {"notifyUrl", String.valueOf(SensitiveType.middleLevel)},
            {"carrier", String.valueOf(SensitiveType.middleLevel)},
            {"southAppId", String.valueOf(SensitiveType.middleLevel)},
            {"southAppSecret", String.valueOf(SensitiveType.middleLevel)},
            {"southAppVersion", String.valueOf(SensitiveType.middleLevel)},
            {"macAddr", String.valueOf(SensitiveType.macAddress)},
            {"channelId", String.valueOf(SensitiveType.middleLevel)},
            {"iccid", String.valueOf(SensitiveType.middleLevel)},
            {"phoneType", String.valueOf(SensitiveType.middleLevel)},
            {"thirdAppKey", String.valueOf(SensitiveType.highLevel)},
            {"key", String.valueOf(SensitiveType.middleLevel)},
            {"portalOneAddr", String.valueOf(SensitiveType.middleLevel)},
            {"portalOnePort", String.valueOf(SensitiveType.middleLevel)},
            {"SdkVersion", String.valueOf(SensitiveType.middleLevel)},
            {"EdataReportInterval", String.valueOf(SensitiveType.middleLevel)},
            {"isHttps", String.valueOf(SensitiveType.middleLevel)},
            {"PHONENUMBER", String.valueOf(SensitiveType.phoneNumber)},
            {"IMSI", String.valueOf(SensitiveType.imsi)},
            // </editor-fold>

            // <editor-fold desc="Subscribe">
            {"language", String.valueOf(SensitiveType.middleLevel)},
            {"deviceType", String.valueOf(SensitiveType.middleLevel)},
            {"accessToken", String.valueOf(SensitiveType.highLevel)},
            {"deviceType", String.valueOf(SensitiveType.middleLevel)},
            // </editor-fold>

            // <editor-fold desc="VideoSDK">
            {"sdkDynamicSign", String.valueOf(SensitiveType.middleLevel)},
            {"fileHash", String.valueOf(SensitiveType.middleLevel)},
            {"downloadUrl", String.valueOf(SensitiveType.middleLevel)},
            {"pluginInfos", String.valueOf(SensitiveType.middleLevel)},
            {"appKey", String.valueOf(SensitiveType.highLevel)},
            {"cnonce", String.valueOf(SensitiveType.highLevel)},
            {"appSecretDigest", String.valueOf(SensitiveType.middleLevel)}
            // </editor-fold>
    };

    static {
        // LinkedHashMap keeps insertion order, which makes the steps run in the order they were
        // added; a HashMap would leave that order unspecified.
        STARTUPS = new LinkedHashMap<Class<?>, IStartUp>();
    }

    public BootStartUp () {

    }

    /**
     * Adds the native-library step before the configuration step, so the loop in startUp runs them
     * in that order.
     */
    private void addFirstStartUps() {
        addStartUp(LoadSoStartUp.getInstance());
        addStartUp(LoadConfigStartUp.getInstance());
    }

    private void addStartUp(IStartUp startUp) {
        // Keyed by getClass(), so adding another instance of the same class replaces the earlier
        // entry but keeps its original position in the map.
        BootStartUp.STARTUPS.put(startUp.getClass(), startUp);
    }

    public void startUp() {
        // Registered before the first log line below, so the table is in place when startup
        // logging begins.
        AbilityServiceFactory.getInstance().getSafeLoggerService().initSensitiveWord(SENSITIVE_WORDS);
        long sTime = System.currentTimeMillis();
        Logger.i(TAG, "Starting system startUp ...");

        addFirstStartUps();

        // Each step's boolean result is ignored. An exception thrown by a step ends the loop and
        // propagates to the caller, skipping the later steps and the timing log.
        for (Map.Entry<Class<?>, IStartUp> entry : BootStartUp.STARTUPS.entrySet()) {
            IStartUp startUp = entry.getValue();
            startUp.startUp();
        }
        // Elapsed wall-clock time; for example, a start of 1000 and an end of 1250 logs "System
        // startUp in 250 ms."
        long eTime = System.currentTimeMillis();
        Logger.i(TAG, "System startUp in " + (eTime - sTime) + " ms.");
    }
}
