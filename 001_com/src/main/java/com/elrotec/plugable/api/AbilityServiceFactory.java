/*
 * Hands out the host's basic ability services: memory and SharedPreferences storage, HTTP, and
 * safe logging. Each getter goes through getService, which holds the object lock and looks in a
 * map keyed by interface. On a miss it builds the class named by the interface's @ExposedService
 * impl by reflection and stores it, so every caller gets the same instance. A failed build logs
 * the error, returns null and caches nothing.
 */
package com.elrotec.plugable.api;

import com.elrotec.framework.foundation.ExposedService;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.ability.http.IServiceHttp;
import com.elrotec.plugable.api.ability.log.IServiceSafeLogger;
import com.elrotec.plugable.api.ability.store.IServiceStoreMem;
import com.elrotec.plugable.api.ability.store.IServiceStoreSP;

import java.util.HashMap;
import java.util.Map;

/**
 * 能力服务工厂：存储、HTTP、安全日志等宿主基础能力的入口<br/>
 *
 * <pre>
 * 每个能力接口用{@link ExposedService}的impl指明实现类（与插件服务相同的约定），
 * 实现类在第一次获取时创建，此后一直复用，所以所有使用者共享同一个实例
 * （例如同一份内存存储）。能力服务不经过Framework查找，框架初始化之前也可以使用。
 * </pre>
 */
public final class AbilityServiceFactory {

    private static final String TAG = "AbilityServiceFactory";

    private static final AbilityServiceFactory INSTANCE = new AbilityServiceFactory();

    /**
     * Cache keyed by service interface; all reads and writes happen inside the synchronized
     * getService, because HashMap is not thread-safe.
     */
    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    private AbilityServiceFactory() {
    }

    public static AbilityServiceFactory getInstance() {
        return INSTANCE;
    }

    public IServiceStoreMem getMemStoreService() {
        return getService(IServiceStoreMem.class);
    }

    public IServiceStoreSP getSPStoreService() {
        return getService(IServiceStoreSP.class);
    }

    public IServiceHttp getHttpService() {
        return getService(IServiceHttp.class);
    }

    public IServiceSafeLogger getSafeLoggerService() {
        return getService(IServiceSafeLogger.class);
    }

    /**
     * Returns null, with a log, when the interface names no implementation or it cannot be
     * created.
     */
    private synchronized <T> T getService(Class<T> serviceInterface) {
        Object service = services.get(serviceInterface);
        if (service == null) {
            // Each interface passed here must carry @ExposedService, and the four getters above
            // all pass such interfaces.
            ExposedService exposed = serviceInterface.getAnnotation(ExposedService.class);
            try {
                Class<?> implClass = Class.forName(exposed.impl());
                // Needs a public no-argument constructor. If the class does not implement the
                // interface, the cast throws ClassCastException, which is logged like a reflection
                // failure.
                service = serviceInterface.cast(implClass.getConstructor().newInstance());
                // The instance is stored only after it is built, so a failed creation is tried
                // again on the next call.
                services.put(serviceInterface, service);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Logger.e(TAG, "Create ability service " + serviceInterface.getName() + " failed:", e);
                return null;
            }
        }
        return serviceInterface.cast(service);
    }
}
