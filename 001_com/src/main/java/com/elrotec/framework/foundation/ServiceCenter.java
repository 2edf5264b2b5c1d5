/*
 * Resolves a service name to one shared implementation instance. Mappings come from two places:
 * onService records entries from mapping files, and onClassArrived, acting as the Interceptor
 * observer, records the ExposedService annotation of plugin classes under the API namespace.
 * findService loads the interface through the context's class loader and looks up the
 * implementation name in the recorded mappings, then in the annotation. It caches the created
 * instance by implementation class name. Registration, lookup and status all hold the instance
 * lock. Because Java locks are reentrant, a registration the same thread triggers while loading
 * the interface inside findService does not block.
 */
package com.elrotec.framework.foundation;

import android.content.Context;

import com.elrotec.framework.config.FixedConfig;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务中心：按服务名找到服务接口的实现类，并为每个实现类创建唯一的实例<br/>
 *
 * <pre>
 * 服务名是相对于com.elrotec.plugable.api的接口名，例如"mine.IServiceMine"对应接口
 * com.elrotec.plugable.api.mine.IServiceMine，"IServiceStat"对应com.elrotec.plugable.api.IServiceStat。
 * 实现类按以下顺序确定：
 * 1. 插件服务映射元文件（见{@link ServiceMappingFileParser}）或经拦截器到达的插件接口登记的映射，
 *    指定了插件名时只取该插件的映射；
 * 2. 接口上{@link ExposedService}注解的impl。接口来自插件且指定了其他插件名时视为没有找到；
 *    接口在宿主中时不区分插件名。
 * 实现类需要实现该接口并有public的无参构造方法，实例在第一次查找时创建，此后一直复用。
 * </pre>
 */
class ServiceCenter implements Interceptor.Observer, ServiceMappingFileParser.OnServiceListener {

    private static final String TAG = "ServiceCenter";
    /**
     * Service names get this namespace and a dot in front: "mine.IServiceMine" becomes the
     * namespace followed by ".mine.IServiceMine".
     */
    private static final String API_NAME_SPACE = FixedConfig.Constants.PLUGABLE_EXPOSED_API_NAME_SPACE + ".";

    private final Context context;
    private final PluginClassFinder classFinder;
    /**
     * Kept in registration order; findImplClassName returns the first match, so an earlier mapping
     * for a service name wins over later ones.
     */
    private final List<ServiceMapping> mappings = new ArrayList<ServiceMapping>();
    /**
     * Keyed by implementation class name, so two service names mapped to the same class share one
     * instance.
     */
    private final Map<String, Object> services = new HashMap<String, Object>();

    ServiceCenter(Context context, PluginClassFinder classFinder) {
        this.context = context;
        this.classFinder = classFinder;
    }

    @Override
    public synchronized void onService(String pluginName, String serviceName, String implClassName) {
        mappings.add(new ServiceMapping(pluginName, serviceName, implClassName));
        Logger.v(TAG, "Service mapping registered: " + serviceName + " -> " + implClassName + " in plugin " + pluginName);
    }

    /**
     * 插件中的服务接口到达时登记它的实现类
     */
    @Override
    public void onClassArrived(Class<?> cls) {
        ExposedService exposed = cls.getAnnotation(ExposedService.class);
        // Only annotated classes under the namespace are registered. The service name is the class
        // name with the namespace and dot removed, and the plugin name comes from the class's
        // loader.
        if (exposed != null && cls.getName().startsWith(API_NAME_SPACE)) {
            onService(classFinder.getPluginName(cls), cls.getName().substring(API_NAME_SPACE.length()), exposed.impl());
        }
    }

    /**
     * 查找服务
     *
     * @param pluginName 服务所属插件，null表示服务的唯一实现
     * @param serviceName 服务名，相对于com.elrotec.plugable.api的接口名
     * @param flags 查找标识，目前只有默认值0
     * @return 服务实例，没有找到或无法创建时返回null
     */
    synchronized Object findService(String pluginName, String serviceName, int flags) {
        if (StringUtil.isEmpty(serviceName)) {
            return null;
        }
        // The interface may fail to load and give null; the lookup then relies on the mappings
        // alone, and createService skips its type check.
        Class<?> serviceInterface = loadClass(API_NAME_SPACE + serviceName);
        String implClassName = findImplClassName(pluginName, serviceName, serviceInterface);
        if (implClassName == null) {
            Logger.i(TAG, "Service not found: " + serviceName + (pluginName == null ? "" : " in plugin " + pluginName));
            return null;
        }

        // A failed creation is not cached, so the next call tries again.
        Object service = services.get(implClassName);
        if (service == null) {
            service = createService(implClassName, serviceInterface);
            if (service != null) {
                services.put(implClassName, service);
            }
        }
        return service;
    }

    void status() {
        Logger.d(TAG, "Service center status begin to output");
        synchronized (this) {
            for (ServiceMapping mapping : mappings) {
                Logger.d(TAG, "Mapping: " + mapping.serviceName + " -> " + mapping.implClassName + " in plugin " + mapping.pluginName);
            }
            Logger.d(TAG, "Created services: " + services.keySet());
        }
        Logger.d(TAG, "Service center status end output");
    }

    private String findImplClassName(String pluginName, String serviceName, Class<?> serviceInterface) {
        for (ServiceMapping mapping : mappings) {
            // A null pluginName accepts the first mapping for the service from any plugin,
            // including one recorded with a null plugin name.
            if (mapping.serviceName.equals(serviceName) && (pluginName == null || pluginName.equals(mapping.pluginName))) {
                return mapping.implClassName;
            }
        }
        if (serviceInterface == null) {
            return null;
        }
        // owner is null for an interface in the host, so a requested plugin name is not enforced
        // against host interfaces.
        String owner = classFinder.getPluginName(serviceInterface);
        if (pluginName != null && owner != null && !pluginName.equals(owner)) {
            return null;
        }
        ExposedService exposed = serviceInterface.getAnnotation(ExposedService.class);
        return exposed == null ? null : exposed.impl();
    }

    private Object createService(String implClassName, Class<?> serviceInterface) {
        Class<?> implClass = loadClass(implClassName);
        if (implClass == null) {
            Logger.w(TAG, "Service implementation not found: " + implClassName);
            return null;
        }
        // An implementation that does not implement the loaded interface is refused before it is
        // constructed.
        if (serviceInterface != null && !serviceInterface.isAssignableFrom(implClass)) {
            Logger.w(TAG, "Service implementation " + implClassName + " does not implement " + serviceInterface.getName());
            return null;
        }
        try {
            Object service = implClass.getConstructor().newInstance();
            Logger.d(TAG, "Service created: " + implClassName);
            return service;
        } catch (ReflectiveOperationException e) {
            Logger.e(TAG, "Create service " + implClassName + " failed:", e);
            return null;
        }
    }

    private Class<?> loadClass(String className) {
        try {
            // Passing true runs the static initializers of the loaded class.
            return Class.forName(className, true, context.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * One recorded link from a service name to an implementation class name, with the plugin it
     * came from; the plugin name may be null.
     */
    private static class ServiceMapping {
        final String pluginName;
        final String serviceName;
        final String implClassName;

        ServiceMapping(String pluginName, String serviceName, String implClassName) {
            this.pluginName = pluginName;
            this.serviceName = serviceName;
            this.implClassName = implClassName;
        }
    }
}
