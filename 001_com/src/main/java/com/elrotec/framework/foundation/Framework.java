/*
 * Process-wide singleton that starts the plugin runtime and serves as its public entry point. On
 * the main thread, init resolves reflection helpers and finds the Application. It then splices an
 * Interceptor class loader in as parent of the app's PathClassLoader, shares one PluginClassFinder
 * with the interceptor, ProxyBase and ProxyManager, and wires a ServiceCenter to observe the
 * interceptor before handing off to PluginCenter to load plugins. initState goes from
 * uninitialised to processing to finished, and queued OnInitListeners are told the result and then
 * dropped. Service lookup, plugin info, plugin commits, class interception and context conversion
 * return null or do nothing until initState is finished.
 */
package com.elrotec.framework.foundation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.config.CustomizedConfig;
import com.elrotec.framework.hack.AssertionArrayException;
import com.elrotec.framework.hack.SysHacks;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.utils.PersistenceUtil;
import com.elrotec.framework.utils.ReflectionUtil;
import com.elrotec.framework.utils.ThreadUtil;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Framework是Odin插件框架的入口，包含了启动Odin框架的逻辑<br/>
 * 
 * <pre>
 * 实例化框架后，调用init方法将初始化框架。
 * </pre>
 * 
 */
@SuppressWarnings("unchecked")
public class Framework {

    /**
     * A registered listener is called once by notifyInitResult and then removed from the queue.
     */
    public interface OnInitListener {
        
        /**
         * Odin框架初始化完成事件
         * 
         * @param success
         *            初始化是否成功，一般来说初始化失败后的框架无法正常工作
         */
        void onInit(boolean success);
    }

    public interface OnCommitPluginListener {
        
        /**
         * 提交插件的操作结果
         * 
         * @param success
         *            是否提交成功
         */
        void onCommitResult(boolean success);
    }
    
    /**
     * When a listener is given, the callback forms of findService call exactly one of these two
     * methods per lookup, on the calling thread.
     */
    public interface OnServiceFindListener {
        
        /**
         * 找到服务事件
         * 
         * @param service
         *            找到的服务
         */
        void onFind(Object service);
        
        /**
         * 没有找到服务事件
         */
        void onNotFind();
    }

    /**
     * Created eagerly when the class is loaded; the private constructor keeps this the only
     * instance.
     */
    private static final Framework instance = new Framework();
    private static final String TAG = "Framework";
    /**
     * Only equality checks are made on these codes, so their numeric values carry no ordering: -1
     * means never started or setup stopped early, 1 means plugins are loading, and 0 means ready.
     */
    private static final int INIT_STATE_UNINITED = -1;
    private static final int INIT_STATE_PROCESSING = 1;
    private static final int INIT_STATE_FINISHED = 0;

    public static Framework getInstance() {
        return instance;
    }

    /**
     * Null until init reaches generateInterceptor; interceptClassesInner refuses to work without
     * it.
     */
    private Interceptor interceptor;
    /**
     * Created lazily by the first interceptClassesInner call, after which it sits between
     * interceptor and the interceptor's former parent.
     */
    private CustomizedInterceptor customizedInterceptor; // 运行时拦截类定制器，配合interceptor使用，实现类拦截
    /**
     * Assigned in loadPlugin, so it is null before plugin loading starts; methods that use it
     * first check that initState is finished.
     */
    private PluginCenter pluginCenter;
    private ServiceCenter serviceCenter;
    private Application application;
    /**
     * Changed only by init and by the load-finished callback.
     */
    private int initState = INIT_STATE_UNINITED;
    /**
     * Listeners waiting for the init result; emptied on every notifyInitResult.
     */
    private final List<OnInitListener> initListeners = new ArrayList<>();

    private Framework() {
    }

    /**
     * 初始化Odin框架<br/>
     * 如果框架已经初始化完成，会立刻返回初始化结果；如果正在初始化，结果会在初始化完成后通知<br/>
     * 初始化状态通过初始化监听器返回<br/>
     * <pre>
     * 调用前应保证以下条件：
     * 1. Context参数不为null
     * 2. 调用init方法的线程为Android系统的UI线程
     * </pre>
     * 
     * @param context
     *            {@link Context}
     * @param listener
     *            初始化监听器
     */
    public void init(final Context context, final OnInitListener listener) {
        // The listener is queued before any branch, so every outcome, including the immediate ones
        // below, reaches it through notifyInitResult. In the processing branch it simply waits for
        // the running load to finish.
        initListeners.add(listener);

        Logger.d(TAG, "Init process go go go!");
        if (initState == INIT_STATE_PROCESSING) {
            Logger.d(TAG, "Another init process is running, notify result later");
        } else if (initState == INIT_STATE_FINISHED) {
            // Setup is not repeated; only the queued listeners are told success.
            Logger.d(TAG, "Init process already finished");
            notifyInitResult(true);
        } else if (context == null) {
            Logger.e(TAG, "Cannot init framework, context is null");
            notifyInitResult(false);
        } else if (!ThreadUtil.isMainThread()) {
            Logger.e(TAG, "Init process must run on main thread");
            notifyInitResult(false);
        } else {
            // Captured for the elapsed-time log in onLoadFinished; final because the anonymous
            // listener reads it.
            final long startTime = System.currentTimeMillis();
            ThreadUtil.prepareForRun(); // 线程预运行准备

            // 初始化反射机制
            if (!initHackTool()) {
                // Every failure return below leaves initState uninitialised, so a later init call
                // runs the whole setup again.
                Logger.e(TAG, "Create reflection tool failed, init process terminated");
                notifyInitResult(false);
                return;
            }

            // 初始化application
            if (!extractApplication(context)) {
                Logger.e(TAG, "Create reflection tool failed, init process terminated");
                notifyInitResult(false);
                return;
            }
            // Runs only after extractApplication has set the application field, which it depends
            // on.
            PersistenceUtil.init(application);

            // 初始化拦截器
            interceptor = generateInterceptor();
            // generateInterceptor returns null when no application is known, and injectInterceptor
            // turns a null interceptor into false, so this one check covers both failures.
            if (!injectInterceptor(interceptor)) {
                Logger.e(TAG, "Install interceptor failed, init process terminated");
                notifyInitResult(false);
                return;
            }

            // 装配并初始化插件载入中心及插件类查找器
            PluginClassFinder pluginClassFinder = new PluginClassFinder();
            // The same finder is also registered as an observer of PluginCenter in loadPlugin, so
            // it is notified by the plugin loading that follows.
            interceptor.setClassFinder(pluginClassFinder); // Interceptor在运行时通过PluginClassFinder获取能加载的所有类列表
            ProxyBase.classFinder = pluginClassFinder; // 设置插件类的类查找器
            ProxyManager.classFinder = pluginClassFinder;// 设置openDex中的类查找器

            // 装配并初始化服务中心,观察自定义拦截器
            Context ctx = new PluginContextWrapper(application);
            // The service center gets the application wrapped in PluginContextWrapper rather than
            // the bare Application.
            serviceCenter = new ServiceCenter(ctx, pluginClassFinder);
            interceptor.setObserver(serviceCenter); // serviceCenter观察interceptor，以知道是否有类到达
            // 注册自定义的类拦截
            List<String> customizedInterceptClsList = (List<String>) CustomizedConfig.getInstance().getConfig(ConfigType.InterceptClass);
            // Classes configured with config(ConfigType.InterceptClass, ...) before init are
            // applied here. interceptClassesInner is called directly because the public
            // interceptClasses ignores calls until initState is finished.
            if (customizedInterceptClsList != null) {
                interceptClassesInner(customizedInterceptClsList);
            }

            // Set only after every synchronous step has succeeded, so a second init call during
            // loading queues its listener instead of repeating setup.
            initState = INIT_STATE_PROCESSING;
            // 载入插件
            loadPlugin(pluginClassFinder, new PluginLoadListener() {

                @Override
                public void onLoadFinished() {
                    Logger.d(TAG, "Load plugin(s) finished, init process is success, last " + (System.currentTimeMillis() - startTime) + " ms");
                    // Marked finished before notifying, so listeners that call findService or
                    // other guarded methods from onInit see a ready framework.
                    initState = INIT_STATE_FINISHED;
                    Logger.attachService();
                    notifyInitResult(true);
                }
            });
        }
    }

    /**
     * 框架是否完成初始化<br/>
     * <pre>
     * 典型用法：
     * if (Framework.getInstance().isInitialized()) {
     *   // do something
     * }
     * else {
     *   // init
     * }
     * </pre>
     * 
     * @return 是否初始化完毕
     * @since 0.9.8
     */
    @AvailableAfterVersion("0.9.8")
    public boolean isInitialized() {
        // False both while loading and after a failed init.
        return initState == INIT_STATE_FINISHED;
    }

    /**
     * 获取已加载的插件信息
     * 
     * @return 已加载的插件信息列表，框架未初始化完成时返回null
     */
    public List<PluginInfo> getLoadedPluginInfo() {
        // Builds a new list with one PluginInfo per activated plugin, converted from
        // PluginDetailInfo; an empty list means loading finished with nothing activated.
        if (initState != INIT_STATE_FINISHED) {
            return null;
        }

        List<PluginInfo> infoList = new ArrayList<PluginInfo>();
        Collection<PluginDetailInfo> activatedPluginInfo = pluginCenter.getActivatedPluginInfo();
        for (PluginDetailInfo pluginDetailInfo : activatedPluginInfo) {
            infoList.add(pluginDetailInfo.toInfo());
        }

        return infoList;
    }

    /**
     * 获取已加载的插件文件流，用于读取插件数据<br/>
     * 
     * @param pluginInfo
     *            通过{@link #getLoadedPluginInfo()}获取的插件信息
     * @return 插件文件流，可以用于读取插件数据
     */
    public InputStream getLoadedPluginStream(PluginInfo pluginInfo) {
        if (initState != INIT_STATE_FINISHED) {
            return null;
        }

        // Null before init finishes; otherwise the plugin center decides which stream, if any, to
        // return.
        return pluginCenter.getInstalledPluginStream(pluginInfo);
    }

    /**
     * 将插件置为待安装状态<br/>
     * 
     * @param pluginFile
     *            待安装的插件文件，必须有本地文件路径可以访问
     */
    public void commitPendingPlugin(File pluginFile) {
        commitPendingPlugin(pluginFile, null);
    }

    /**
     * 将插件置为待安装状态<br/>
     * 框架未初始化完成时调用无效<br/>
     * 
     * @param pluginFile
     *            待安装的插件文件，必须有本地文件路径可以访问
     * @param listener
     *            插件提交结果监听器
     * @since 0.9.0
     */
    @AvailableAfterVersion("0.9.0")
    public void commitPendingPlugin(File pluginFile, final OnCommitPluginListener listener) {
        // Before init finishes the call returns without invoking the listener at all, so callers
        // waiting on onCommitResult get no answer.
        if (initState != INIT_STATE_FINISHED) {
            return;
        }
        // A missing file is reported as failure immediately and never reaches the plugin center.
        if (!pluginFile.exists()) {
            Logger.v(TAG, "Plugin file not exist, no need commit: " + pluginFile.getName());
            if (listener != null) {
                listener.onCommitResult(false);
            }
        } else {
            // A null listener is passed on as null; otherwise the adapter just forwards the plugin
            // center's success flag to onCommitResult.
            pluginCenter.commitPendingPlugin(pluginFile, listener == null ? null : new PluginCenter.CommitListener() {
                
                @Override
                public void onResult(boolean success) {
                    listener.onCommitResult(success);
                }
            });
        }
    }

    /**
     * 获取指定插件的服务实例<br/>
     * <pre>
     * 典型用法：
     * 1. 查找插件唯一服务接口实现命名为TestService的类，可以使用如下方式：
     * TestService testService = (TestService)Framework.getInstance().findService("TestService");
     * 
     * 2. 查找指定插件的服务接口，如Simple插件中的TestService，可以使用如下方式：
     * TestService testService = (TestService)(Framework.getInstance().findService("Simple", "TestService"));
     * </pre>
     * 
     * @param pluginName
     *            服务所属插件，传null表示服务的唯一实现
     * @param serviceClassName
     *            服务需要转换的类名称，类命名是不带包名的Java简单命名规则
     * @return 服务实例，如果没找到返回null，需要转换为指定类型
     */
    public Object findService(String pluginName, String serviceClassName) {
        // Flags default to 0 in every overload that omits them.
        return findService(pluginName, serviceClassName, 0);
    }
    
    /**
     * 获取指定插件的服务实例<br/>
     * <pre>
     * 典型用法：
     * 1. 查找插件唯一服务接口实现命名为TestService的类，可以使用如下方式：
     * TestService testService = (TestService)Framework.getInstance().findService("TestService");
     * 
     * 2. 查找指定插件的服务接口，如Simple插件中的TestService，可以使用如下方式：
     * TestService testService = (TestService)(Framework.getInstance().findService("Simple", "TestService"));
     * </pre>
     * 
     * @param serviceClassName
     *            服务需要转换的类名称，类命名是不带包名的Java简单命名规则
     * @return 服务实例，如果没找到返回null，需要转换为指定类型
     * @see #findService(String, String)
     */
    public Object findService(String serviceClassName) {
        return findService(null, serviceClassName);
    }

    /**
     * 获取指定插件的服务实例，可以通过回调方式对服务进行使用<br/>
     * <pre>
     * 典型用法：
     * 1. 查找插件唯一服务接口实现命名为TestService的类，可以使用如下方式：
     * Framework.getInstance().findService("TestService", new Framework.OnServiceFindListener() { 
     * 
     *      public void onFind(Object service) {
     *          TestService ts = (TestService) service;
     *          // do something with service
     *      }
     * 
     *      public void onNotFind() {
     *          // handle not-found case
     *      }
     * });
     * 2. 查找指定插件的服务接口，如Simple插件中的TestService，可以使用如下方式：
     * Framework.getInstance().findService("Simple", "TestService", new Framework.OnServiceFindListener() { 
     * 
     *      public void onFind(Object service) {
     *          TestService ts = (TestService) service;
     *          // do something with service
     *      }
     * 
     *      public void onNotFind() {
     *          // handle not-found case
     *      }
     * });
     * </pre>
     *            
     * @param pluginName
     *            服务所属插件，传null表示服务的唯一实现
     * @param serviceClassName
     *            服务需要转换的类名称，类命名是不带包名的Java简单命名规则
     * @param listener
     *            服务找到事件监听器
     */
    public void findService(String pluginName, String serviceClassName, final OnServiceFindListener listener) {
        findService(pluginName, serviceClassName, listener, 0);
    }
    
    /**
     * 获取指定插件的服务实例，可以通过回调方式对服务进行使用<br/>
     * <pre>
     * 典型用法：
     * 1. 查找插件唯一服务接口实现命名为TestService的类，可以使用如下方式：
     * Framework.getInstance().findService("TestService", new Framework.OnServiceFindListener() { 
     * 
     *      public void onFind(Object service) {
     *          TestService ts = (TestService) service;
     *          // do something with service
     *      }
     * 
     *      public void onNotFind() {
     *          // handle not-found case
     *      }
     * });
     * </pre>
     * 
     * @param serviceClassName
     *            服务需要转换的类名称，类命名是不带包名的Java简单命名规则
     * @param listener
     *            服务找到事件监听器
     * @see #findService(String, String, OnServiceFindListener)
     */
    public void findService(String serviceClassName, OnServiceFindListener listener) {
        findService(null, serviceClassName, listener);
    }
    
    /**
     * 获取指定插件的服务实例
     * <pre>
     * 典型用法：
     * 1. 查找插件唯一服务接口实现命名为TestService的类，可以使用如下方式：
     * TestService testService = (TestService)Framework.getInstance().findService("TestService", 0);
     * 
     * 2. 查找指定插件的服务接口，如Simple插件中的TestService，可以使用如下方式：
     * TestService testService = (TestService)(Framework.getInstance().findService("Simple", "TestService", 0));
     * </pre>
     * 
     * @param pluginName
     *            服务所属插件，传null表示服务的唯一实现
     * @param serviceClassName
     *            服务需要转换的类名称，类命名是不带包名的Java简单命名规则
     * @param flags
     *            查找服务的标识，默认情况下为0
     * @return 服务实例，如果没找到或框架未初始化完成返回null，需要转换为指定类型
     */
    public Object findService(String pluginName, String serviceClassName, int flags) {
        // Returns null both before init finishes and when the service is missing, so the return
        // value alone cannot tell those cases apart.
        if (initState != INIT_STATE_FINISHED) {
            return null;
        }

        return serviceCenter.findService(pluginName, serviceClassName, flags);
    }
    
    /**
     * 获取指定插件的服务实例
     * <pre>
     * 典型用法：
     * TestService testService = (TestService)Framework.getInstance().findService("TestService", 0);
     * </pre>
     * 
     * @param serviceClassName
     *            服务需要转换的类名称，类命名是不带包名的Java简单命名规则
     * @param flags
     *            查找服务的标识，默认情况下为0
     * @return 服务实例，如果没找到返回null，需要转换为指定类型
     * @see #findService(String, String, int)
     */
    public Object findService(String serviceClassName, int flags) {
        return findService(null, serviceClassName, flags);
    }
    
    /**
     * 获取指定插件的服务实例，可以通过回调方式对服务进行使用<br/>
     * <pre>
     * 典型用法：
     * 1. 查找插件唯一服务接口实现命名为TestService的类，可以使用如下方式：
     * Framework.getInstance().findService("TestService", new Framework.OnServiceFindListener() { 
     * 
     *      public void onFind(Object service) {
     *          TestService ts = (TestService) service;
     *          // do something with service
     *      }
     * 
     *      public void onNotFind() {
     *          // handle not-found case
     *      }
     * }, 0);
     * 
     * 2. 查找指定插件的服务接口，如Simple插件中的TestService，可以使用如下方式：
     * Framework.getInstance().findService("Simple", "TestService", new Framework.OnServiceFindListener() { 
     * 
     *      public void onFind(Object service) {
     *          TestService ts = (TestService) service;
     *          // do something with service
     *      }
     * 
     *      public void onNotFind() {
     *          // handle not-found case
     *      }
     * }, 0);
     * </pre>
     * 
     * @param pluginName
     *            服务所属插件，传null表示服务的唯一实现
     * @param serviceClassName
     *            服务需要转换的类名称，类命名是不带包名的Java简单命名规则
     * @param listener
     *            服务找到事件监听器
     * @param flags
     *            查找服务的标识，默认情况下为0
     */
    public void findService(String pluginName, String serviceClassName, final OnServiceFindListener listener, int flags) {
        // With a listener, exactly one of onFind and onNotFind runs; with a null listener the
        // lookup still happens and its result is discarded.
        Object findService = findService(pluginName, serviceClassName, flags);
        if(findService != null && listener != null){
            listener.onFind(findService);
        }else if(findService == null && listener != null){
            listener.onNotFind();
        }
    }
    
    /**
     * 获取指定插件的服务实例，可以通过回调方式对服务进行使用<br/>
     * <pre>
     * 典型用法：
     * Framework.getInstance().findService("TestService", new Framework.OnServiceFindListener() { 
     * 
     *      public void onFind(Object service) {
     *          TestService ts = (TestService) service;
     *          // do something with service
     *      }
     * 
     *      public void onNotFind() {
     *          // handle not-found case
     *      }
     * }, 0);
     * </pre>
     * 
     * @param serviceClassName
     *            服务需要转换的类名称，类命名是不带包名的Java简单命名规则
     * @param listener
     *            服务找到事件监听器
     * @param flags
     *            查找服务的标识，默认情况下为0
     * @see #findService(String, String, OnServiceFindListener, int)
     */
    public void findService(String serviceClassName, final OnServiceFindListener listener, int flags) {
        findService(null, serviceClassName, listener, flags);
    }

    /**
     * 判断指定插件的服务是否可用<br/>
     * 调用Framework.getInstance().isServiceAvailable(Service)可以简化代码
     * 
     * @param pluginName
     *            服务所属插件，传null表示服务的唯一实现
     * @param serviceClassName
     *            服务需要转换的类名称，类命名是不带包名的Java简单命名规则
     * @return 服务是否可用
     */
    public boolean isServiceAvailable(String pluginName, String serviceClassName) {
        return isServiceAvailable(pluginName, serviceClassName, 0);
    }
    
    /**
     * 判断指定插件的服务是否可用<br/>
     * 
     * @param serviceClassName
     *            服务需要转换的类名称，类命名是不带包名的Java简单命名规则
     * @return 服务是否可用
     */
    public boolean isServiceAvailable(String serviceClassName) {
        return isServiceAvailable(serviceClassName, 0);
    }

    /**
     * 判断指定插件的服务是否可用
     * 
     * @param pluginName
     *            服务所属插件，传null表示服务的唯一实现
     * @param serviceClassName
     *            服务需要转换的类名称，类命名是不带包名的Java简单命名规则
     * @param flags
     *            查找服务的标识，默认情况下为0
     * @return 服务是否可用
     */
    public boolean isServiceAvailable(String pluginName, String serviceClassName, int flags) {
        // Availability means a full lookup returned non-null, so it also reports false before init
        // finishes.
        return findService(pluginName, serviceClassName, flags) != null;
    }
    
    /**
     * 判断指定插件的服务是否可用
     * 
     * @param serviceClassName
     *            服务需要转换的类名称，类命名是不带包名的Java简单命名规则
     * @param flags
     *            查找服务的标识，默认情况下为0
     * @return 服务是否可用
     * @see #isServiceAvailable(String, String, int)
     */
    public boolean isServiceAvailable(String serviceClassName, int flags) {
        return findService(serviceClassName, flags) != null;
    }
    
    /**
     * 获取Odin框架版本<br/>
     * 
     * @return 版本号
     * @since 0.4.0
     */
    @AvailableAfterVersion("0.4.0")
    public String getVersion() {
        // A fixed string, independent of the AvailableAfterVersion values on the methods.
        return "0.9.10";
    }

    /**
     * 输出框架状态信息到日志
     * 
     * @since 0.9.3
     */
    @AvailableAfterVersion("0.9.3")
    public void status() {
        Logger.d(TAG, "Framework status begin to output");
        Logger.d(TAG, "Version: " + getVersion() + ", init state: " + initState + ", application: " + application);
        // Walks from the loader that loaded this class up through each parent, logging the chain
        // so the position of the interceptor loaders can be checked.
        ClassLoader parent = getClass().getClassLoader();
        String chain = "Classloader chain: " + parent;
        while (parent.getParent() != null) {
            chain += (" -> " + parent.getParent());
            parent = parent.getParent();
        }
        Logger.d(TAG, chain);
        
        // Each part may still be null if init never ran or stopped early, hence the checks.
        if (customizedInterceptor != null) {
            customizedInterceptor.status();
        }
        if (pluginCenter != null) {
            pluginCenter.status();
        }
        if (serviceCenter != null) {
            serviceCenter.status();
        }
        
        Logger.d(TAG, "Framework status end output");
    }
    
    /**
     * 判断插件文件的格式是否被插件体系所认可，该API无法保证插件中的服务是否可用<br/>
     * 
     * @param file
     *            待检查的插件文件
     * @return 插件文件格式是否认可
     * @since 0.9.1
     */
    @AvailableAfterVersion("0.9.1")
    public boolean checkPluginFormatValidation(File file) {
        // Only the file name is passed to PluginDetailInfo.fetch, and a null result is the sole
        // rejection; the file's existence is not checked here.
        PluginDetailInfo detail = PluginDetailInfo.fetch(file.getName(), true);
        if (detail == null) {
            Logger.i(TAG, "Plugin file format is not valid: " + file.getName());
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * 动态配置Odin框架<br/>
     * 
     * @param configType
     *            配置类型，参考{@link ConfigType}
     * @param object
     *            配置信息
     * @see ConfigType
     * @since 0.9.1
     */
    @AvailableAfterVersion("0.9.1")
    public void config(ConfigType configType, Object object) {
        // Works in any init state; InterceptClass entries set here before init are read during
        // init.
        CustomizedConfig.getInstance().setConfig(configType, object);
    }
    
    /**
     * 拦截指定的类集合<br/>
     * 框架未初始化完成时调用无效<br/>
     * <pre>
     * 典型用法：
     * 
     * ArrayList<String> interceptList = ...;
     * interceptList.add("android.support.v7.app.AppCompatActivity");
     * interceptList.add("android.support.v7.app.AppCompatViewInflater");
     * Framework.getInstance().interceptClasses(interceptList);
     * </pre>
     * 
     * @param classNames
     *            希望拦截的类列表
     * @since 0.7.0
     */
    @AvailableAfterVersion("0.7.0")
    public void interceptClasses(List<String> classNames) {
        // Before init finishes the call is ignored; classes needed earlier can go through config
        // with ConfigType.InterceptClass instead.
        if (initState != INIT_STATE_FINISHED || classNames == null) {
            return;
        }
        
        interceptClassesInner(classNames);
    }
    
    /**
     * 拦截指定的类<br/>
     * 框架未初始化完成时调用无效<br/>
     * <pre>
     * 典型用法：
     * 
     * Framework.getInstance().interceptClass("android.os.Bundle");
     * </pre>
     * 
     * @param className
     *            需要拦截的类
     * @since 0.7.1
     */
    @AvailableAfterVersion("0.7.1")
    public void interceptClass(String className) {
        if (initState != INIT_STATE_FINISHED) {
            return;
        }
        
        // Wraps the single name so it follows the list path; a null name is added as is.
        List<String> list = new ArrayList<String>();
        list.add(className);
        interceptClassesInner(list);
    }
    
    /**
     * 转换Context用于框架使用<br/>
     * 
     * @param context
     *            被转换的Context
     * @return 转换后的Context，框架未初始化完成时返回null
     */
    public Context convertForPlugin(Context context) {
        if (initState != INIT_STATE_FINISHED) {
            return null;
        }
        
        // A context that is already wrapped is returned unchanged, so repeated calls do not nest
        // wrappers.
        return context instanceof PluginContextWrapper ? context : new PluginContextWrapper(context);
    }
    
    /**
     * 启动使用框架的宿主Activity中的Activity<br/>
     * 该方法的用法和{@link Context#startActivity(Intent)}相同<br/>
     * 
     * @param context
     *            Activity的Context
     * @param intent
     *            Activity的Intent
     * @since 0.9.6
     */
    @AvailableAfterVersion("0.9.6")
    public void startActivity(Context context, Intent intent) {
        // A null context or intent is logged and ignored rather than thrown.
        if (context == null) {
            Logger.w(TAG, "Activity can not be started, original context is null.");
            return;
        } else if (intent == null) {
            Logger.w(TAG, "Activity can not be started, intent is null.");
            return;
        }

        // Unlike the service lookups this does not check initState. The caller's context is used
        // both to build the proxy intent and to start it, and a null result sends the original
        // intent to the system.
        Intent ourIntent = ProxyActivityBase.generateProxyIntent(context, intent);
        if (ourIntent == null) {
            // 找不到交给系统去找
            context.startActivity(intent);
        } else {
            context.startActivity(ourIntent);
        }
    }
    
    /**
     * 启动使用框架的宿主Activity中的Activity
     * 该方法的用法和{@link Activity#startActivityForResult(Intent, int)}相同<br/>
     * 
     * @param activity
     *            Activity
     * @param intent
     *            Activity的Intent
     * @param requestCode
     *            标记码，用于结果的回调
     * @since 0.9.6
     */
    @AvailableAfterVersion("0.9.6")
    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        // Same null guards as startActivity, applied to the activity that will receive the result.
        if (activity == null) {
            Logger.w(TAG, "Activity can not be started for result, original activity is null.");
            return;
        } else if (intent == null) {
            Logger.w(TAG, "Activity can not be started for result, intent is null.");
            return;
        }

        // The request code is kept on both branches, so the result returns to the caller's
        // activity under it.
        Intent ourIntent = ProxyActivityBase.generateProxyIntent(activity, intent);
        if (ourIntent == null) {
            // 找不到交给系统去找
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(ourIntent, requestCode);
        }
    }
    
    /**
     * 启动使用框架的宿主Activity中的Service<br/>
     * 该方法的用法和{@link Context#startService(Intent)}相同<br/>
     * 
     * @param context
     *            Activity的Context
     * @param intent
     *            Service的Intent
     * @since 0.9.6
     */
    @AvailableAfterVersion("0.9.6")
    public void startService(Context context, Intent intent) {
        if (context == null) {
            Logger.w(TAG, "Service can not be started, original context is null.");
            return;
        } else if (intent == null) {
            Logger.w(TAG, "Service can not be started, intent is null.");
            return;
        }

        // ProxyServiceBase builds the proxy service intent from the same context that starts it;
        // null means the original intent is started unchanged.
        Intent ourIntent = ProxyServiceBase.generateProxyIntent(context, intent);
        if (ourIntent == null) {
            // 找不到交给系统去找
            context.startService(intent);
        } else {
            context.startService(ourIntent);
        }
    }
    
    private void interceptClassesInner(List<String> classNames) {
        Logger.d(TAG, "Add intercept classes: " + classNames);
        // Null when init never produced an interceptor.
        if (interceptor == null) {
            Logger.d(TAG, "Add intercept classes failed, no interceptor found. ");
            return;
        }
        
        // On first use this builds a CustomizedInterceptor that takes the interceptor's current
        // parent as its own, records the interceptor as its child and shares its class finder,
        // then rewrites the interceptor's parent field to point to itself. With the chain
        // PathClassLoader -> Interceptor -> X, the result is PathClassLoader -> Interceptor ->
        // CustomizedInterceptor -> X. If the reflective write fails it is only logged, and the
        // object stays assigned, so later calls skip this block.
        if (customizedInterceptor == null) {
            // 创建定制拦截类
            Logger.d(TAG, "Create and install customized interceptor");
            customizedInterceptor = new CustomizedInterceptor(interceptor.getParent());
            customizedInterceptor.setChildClassLoader(interceptor);
            customizedInterceptor.setClassFinder(interceptor.getClassFinder()); // 集成插件的类加载器，这可以让定制类拦截器可以拦截到插件中的类
            try {
                ReflectionUtil.setFieldValue(customizedInterceptor.getChildClassLoader(), "parent", customizedInterceptor, true);
            } catch (IllegalAccessException e) {
                Logger.e(TAG, "Install customized interceptor failed, illegal access");
            } catch (NoSuchFieldException e) {
                Logger.e(TAG, "Install customized interceptor failed, no such field");
            }
        }
        // Later calls only add names to the existing customized interceptor.
        customizedInterceptor.addInterceptClasses(classNames);
    }
    
    private Interceptor generateInterceptor() {
        // Returning null here makes injectInterceptor report failure, which stops init.
        if (application == null) {
            Logger.w(TAG, "generate interceptor failed, no application found.");
            return null;
        }
        
        // The application's loader is walked up to its first PathClassLoader. The interceptor then
        // takes that loader's parent as its own parent and records the loader as its child, ready
        // for injectInterceptor to point the child's parent at it.
        ClassLoader classLoader = application.getClassLoader();
        classLoader = getPathClassLoader(classLoader);
        Interceptor interceptor = new Interceptor(classLoader.getParent());
        interceptor.setChildClassLoader(classLoader);
        return interceptor;
    }

    private ClassLoader getPathClassLoader(ClassLoader origin) {

        ClassLoader classLoader = origin;
        // Returns the first PathClassLoader found walking up from origin, origin itself included,
        // or null when the chain has none.
        while (classLoader != null) {
            if (classLoader instanceof PathClassLoader) {
                Logger.d(TAG, "Get PathClassLoader success: " + classLoader);
                break;
            }
            classLoader = classLoader.getParent();
        }

        return classLoader;
    }

    private void loadPlugin(PluginClassFinder pluginClassFinder, PluginLoadListener listener) {
        // Services the parser reports go to serviceCenter, which is its listener.
        ServiceMappingFileParser parser = new ServiceMappingFileParser();
        parser.setOnServiceListener(serviceCenter);

        // 装配并启动插件载入中心
        pluginCenter = new PluginCenter(application);
        // The class finder and the parser are attached before load, so they are in place for every
        // plugin it loads.
        pluginCenter.addObserver(pluginClassFinder);
        pluginCenter.addMetaFileParser(parser);
        // This listener's onLoadFinished is the only place where initState becomes finished.
        pluginCenter.load(listener);
    }

    private void notifyInitResult(final boolean success) {
        // Listeners are copied and the queue cleared before any callback, so an onInit that calls
        // init again queues into the empty list instead of changing the list being iterated.
        List<OnInitListener> listeners = new ArrayList<OnInitListener>();
        listeners.addAll(initListeners);
        initListeners.clear();
        for (final OnInitListener listener : listeners) {
            listener.onInit(success);
        }
    }

    private boolean initHackTool() {
        try {
            // Any AssertionArrayException from defineAndVerify is logged and turned into false,
            // which stops init.
            SysHacks.defineAndVerify();
        } catch (AssertionArrayException e) {
            Logger.e(TAG, "Init reflection tool failed: ", e);
            return false;
        }

        return true;
    }

    private boolean extractApplication(Context context) {
        boolean success = true;
        // 获取应用的Application
        Context contextApp = context.getApplicationContext();

        // getApplicationContext is preferred. When it is not an Application, the static
        // ActivityThread.currentApplication is invoked through SysHacks.
        if (contextApp instanceof Application) {
            application = (Application) contextApp;
        } else {
            Logger.v(TAG, "Cannot get application from context, try get from activity thread");
            try {
                // 从ActivityThread中取得当前进程的Application
                application = (Application) SysHacks.ActivityThread_currentApplication.invoke(SysHacks.ActivityThread.getmClass());
                // A null from currentApplication also counts as failure, even though no exception
                // was thrown.
                if (application == null) {
                    success = false;
                }
            } catch (InvocationTargetException e) {
                Logger.e(TAG, "Extract application from system failed:", e);
                success = false;
            }
        }

        return success;
    }

    private boolean injectInterceptor(Interceptor interceptor) {
        
        try {
            if (interceptor == null) {
                Logger.w(TAG, "Inject interceptor failed, no interceptor");
                return false;
            }
            // Rewrites the parent field of the app's PathClassLoader to the interceptor. Because
            // ClassLoader.loadClass asks its parent first, every load the path loader delegates
            // upward passes through the interceptor.
            ReflectionUtil.setFieldValue(interceptor.getChildClassLoader(), "parent", interceptor, true);

        } catch (IllegalAccessException e) {
            Logger.e(TAG, "Inject interceptor failed, illegal access");
            return false;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, "Inject interceptor failed, no such field");
            return false;
        }

        return true;
    }
    
    /**
     * Replaces the mClassLoader field of the object reached at mBase.mPackageInfo inside the
     * application, using reflection for both steps; returns true only when both succeed.
     */
    protected boolean substituteClassLoader(ClassLoader classLoader) {
        try {
			ReflectionUtil.setFieldValue(
					ReflectionUtil.getFieldValue(application,
							"mBase.mPackageInfo", true), "mClassLoader",
					classLoader, true);
            return true;
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "Substitute classloader failed, illegal access");
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, "Substitute classloader failed, no such field");
        }

        return false;
    }
}
