/*
 * Keeps one instance of each business logic class, keyed by the name of the interface class it is
 * registered under. The constructor first calls the subclass's initLogicCenter, which is expected
 * to call register for each pair, then calls init on every instance registered by then.
 * Registration, removal, lookup and the init pass all synchronize on one lock.
 */
package com.huawei.videocloud.framework.pluginbase.logic;

import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供业务处理类使用管理功能。
 */
public abstract class BaseLogicCenter {

    private static final String TAG = "BaseLogicCenter";

    /**
     * Static, so every logic center instance, of any subclass, contends on this same lock, not
     * just on its own map.
     */
    private static final Object LOCK = new Object();

    private final Map<String, ILogicBase> interface2ImplMap = new HashMap<String, ILogicBase>();

    /**
     * 构造管理器时，自动初始化业务逻辑、创建业务实例。
     */
    protected BaseLogicCenter() {
        // Runs from the base constructor, before the subclass's own field initializers have run,
        // so initLogicCenter cannot rely on subclass fields being set.
        initLogicCenter();
        initAllLogics();
    }

    /**
     * 初始化管理器，由子类实现。
     *
     * 注意：子类必须在此方法中完成所有业务逻辑的注册工作。
     */
    protected abstract void initLogicCenter();

    /**
     * 初始化管理器创建的所有业务逻辑。
     */
    protected void initAllLogics() {
        synchronized (LOCK) {
            for (ILogicBase logicImpl : interface2ImplMap.values()) {
                logicImpl.init();
            }
        }
    }

    /**
     * 注册业务逻辑。
     *
     * @param interfaceClass 业务逻辑的Class对象
     * @param logicClass 业务逻辑的实现Class对象
     */
    protected void register(Class<? extends ILogicBase> interfaceClass, Class<? extends BaseLogic> logicClass) {
        // 参数校验
        if (null == interfaceClass || null == logicClass) {
            Logger.w(TAG, "register, interfaceClass or implClass is null, return.");
            return;
        }

        String interfaceName = interfaceClass.getName();
        synchronized (LOCK) {
            // The first registration for an interface name wins; a later one with a different
            // implementation is ignored, not replaced.
            if (interface2ImplMap.containsKey(interfaceName)) {
                Logger.i(TAG, interfaceName + " is already register ingore.");
                return;
            }

            // Creation fails quietly: a null result leaves the interface unregistered, and
            // getInstance then returns null for it.
            Object obj = tryConstructorV1(logicClass);
            if (obj == null || !(obj instanceof ILogicBase)) {
                return;
            }
            interface2ImplMap.put(interfaceName, (ILogicBase) obj);
        }
    }

    /**
     * 反注册业务逻辑。
     *
     * @param interfaceClass 业务逻辑的Class对象
     */
    protected void unRegister(Class<? extends ILogicBase> interfaceClass) {
        if (null == interfaceClass) {
            return;
        }

        synchronized (LOCK) {
            interface2ImplMap.remove(interfaceClass.getName());
        }
    }

    /**
     * 获取业务逻辑的实例。
     *
     * @param interfaceClass 业务逻辑的Class对象
     * @return 业务逻辑的实现类对象
     */
    protected ILogicBase getInstance(Class<? extends ILogicBase> interfaceClass) {
        if (null == interfaceClass) {
            return null;
        }

        synchronized (LOCK) {
            ILogicBase objToGet = interface2ImplMap.get(interfaceClass.getName());
            return objToGet;
        }
    }

    /**
     * Uses the class's no-argument constructor; an abstract class or an inaccessible constructor
     * is logged and yields null instead of an exception.
     */
    private Object tryConstructorV1(Class clazz) {
        try {
            Logger.d(TAG, "try constructor v1: " + clazz.getName());
            return clazz.newInstance();
        } catch (InstantiationException e) {
            Logger.d(TAG, "v1 negative, instantiation drop: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "v1 negative, illegal access: " + e.getMessage());
        }
        return null;
    }

}
