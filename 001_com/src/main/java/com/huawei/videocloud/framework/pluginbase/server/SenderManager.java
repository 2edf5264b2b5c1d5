/*
 * Routes a request to a sender class picked by the request's simple class name. Subclasses fill
 * senderMapping in registerSenders. doSend builds the sender reflectively from the request and
 * callback and calls its no-argument send method. doSend never calls the callback itself. An
 * unmapped request or any of the caught reflection failures is only logged, and nothing is thrown
 * to the caller.
 */
package com.huawei.videocloud.framework.pluginbase.server;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.ReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class SenderManager {
    protected final String tag = getClass().getSimpleName();

    /**
     * Keys are simple class names, so two request classes with the same simple name in different
     * packages map to one sender.
     */
    protected HashMap<String, Class> senderMapping;

    public SenderManager() {
        senderMapping = new HashMap<>();
        // Runs inside the base constructor, before subclass field initialisers, so registerSenders
        // must not use subclass fields.
        registerSenders();
    }

    protected abstract void registerSenders();

    protected void doSend(BaseVideoRequest request, IVideoHttpCallback callback) {
        Class senderClass = senderMapping.get(request.getClass().getSimpleName());
        if (null == senderClass) {
            Logger.w(tag, "Not found sender for request: " + request.getClass().getSimpleName());
        } else {
            // getConstructor matches exactly, so the sender needs a public constructor taking the
            // request's runtime class and IVideoHttpCallback. A constructor declared with a
            // superclass of the request is not found and ends in NoSuchMethodException.
            Class[] classes = {request.getClass(), IVideoHttpCallback.class};
            try {
                Logger.d(tag, "Try create sender: " + senderClass.getSimpleName());
                Object o = senderClass.getConstructor(classes)
                        .newInstance(new Object[]{request, callback});
                Class[] types = new Class[]{};
                Object[] argValues = new Object[]{};
                Method method = ReflectionUtil.getDeclaredMethod(senderClass, "send", types);
                // Allows send to be non-public. An exception thrown inside send comes back wrapped
                // in InvocationTargetException and is logged.
                method.setAccessible(true);
                method.invoke(o, argValues);
                Logger.d(tag, "Finish do send with sender: " + senderClass.getSimpleName());
            } catch (NoSuchMethodException e) {
                Logger.e(tag, "Create sender failed: " +
                        senderClass.getSimpleName() + ", exception:" + e.getMessage());
            } catch (InvocationTargetException e) {
                Logger.e(tag, "Invoke sender method failed: " +
                        senderClass.getSimpleName() + ", exception:" + e.getMessage());
            } catch (InstantiationException e) {
                Logger.e(tag, "Exception found, instantiation drop: " +
                        senderClass.getSimpleName() + ", exception:" + e.getMessage());
            } catch (IllegalAccessException e) {
                Logger.e(tag, "Exception found, illegal access: " +
                        senderClass.getSimpleName() + ", exception:" + e.getMessage());
            }
        }
    }
}
