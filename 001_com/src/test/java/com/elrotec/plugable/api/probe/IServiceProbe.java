package com.elrotec.plugable.api.probe;

import com.elrotec.framework.foundation.ExposedService;

/**
 * A plug-in service API as the framework's tests need one: exposed the way the plug-ins' APIs are,
 * with a creation counter in its implementation.
 */
@ExposedService(impl = "com.elrotec.plugable.api.probe.IServiceProbe$Impl")
public interface IServiceProbe {

    class Impl implements IServiceProbe {

        /**
         * Never reset. Tests read it before and after a lookup and compare the difference.
         */
        public static int created;

        public Impl() {
            created++;
        }
    }
}
